/*
 * A PhysicsSprite whose mode, fixed at construction, picks the frame and type indices it reports
 * and whether drawing is wrapped in alpha blending; it builds no physics body of its own.
 */
package app.physics.bodies;

import android.opengl.GLES10;

import com.solnolio.physics.Body;
import com.solnolio.physics.World;

public final class BlendedBody extends PhysicsSprite
{
    public final int mode;
    
    public BlendedBody(final float x, final float y, final float z) {
        // Passes a null world and variant -1 to the superclass and fixes mode at 2, which reports
        // frame 25 and type 30 through the default branches below.
        super(null, 22, -1, x, y, z);
        this.mode = 2;
    }
    
    public BlendedBody(final int type, final int mode) {
        super(type);
        this.mode = mode;
    }
    
    @Override
    public void draw(final boolean useVbo) {
        // Mode 0 and any unlisted mode draw without blending; modes 1 and 2 enable source-alpha
        // blending only around the superclass draw and disable it afterwards, so later draws
        // sharing the GL state are not blended.
        switch (this.mode) {
            default: {
                super.draw(useVbo);
                return;
            }
            case 1: {
                GLES10.glEnable(GLES10.GL_BLEND);
                GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);
                super.draw(useVbo);
                GLES10.glDisable(GLES10.GL_BLEND);
                return;
            }
            case 2: {
                GLES10.glEnable(GLES10.GL_BLEND);
                GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);
                super.draw(useVbo);
                GLES10.glDisable(GLES10.GL_BLEND);
                return;
            }
        }
    }
    
    @Override
    public final int getFrameIndex() {
        switch (this.mode) {
            default: {
                return 25;
            }
            case 0: {
                return 14;
            }
            case 1: {
                return 13;
            }
        }
    }
    
    @Override
    public final int getTypeIndex() {
        switch (this.mode) {
            default: {
                return 30;
            }
            case 0: {
                return 35;
            }
            case 1: {
                return 34;
            }
        }
    }
    
    @Override
    public final Body createBody(final World world, final int variant) {
        // Every mode returns null, so no body is built here.
        switch (this.mode) {
            default: {
                return null;
            }
            case 0: {
                return null;
            }
            case 1: {
                return null;
            }
        }
    }
}
