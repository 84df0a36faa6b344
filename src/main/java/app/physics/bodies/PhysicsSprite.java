package app.physics.bodies;

import android.opengl.GLES10;
import android.opengl.GLES11;

import app.game.AssetLoader;
import app.game.GameConfig;
import com.solnolio.math.Vector2;
import com.solnolio.physics.Body;
import com.solnolio.physics.BodyDef;
import com.solnolio.physics.World;

// ---------------------------------------------------------------
//  Base class for all physics-driven sprites.
//  Wraps a single physics Body and keeps the renderer in sync.
// ---------------------------------------------------------------
public abstract class PhysicsSprite {

    public boolean dynamic;
    public int frameIndex;
    public int typeIndex;
    public final int typeId;
    public final float z;

    // Rendering state (interpolated for smooth visuals)
    public int drawMode = GLES10.GL_TRIANGLE_STRIP;
    public int indexCount;
    public int indexOffset;
    public float x, prevX, startX;
    public float y, prevY, startY;
    public float rotation;
    public float prevAngle;
    public float tiltX;
    public float tiltY;

    public Body body;

    // Saved render states, indexed by the caller
    public float[] historyAngle;
    public float[] historyX;
    public float[] historyY;

    // ---- Constructors ----

    public PhysicsSprite(int typeId) {
        this(null, typeId, -1, 0, 0, 0);
    }

    public PhysicsSprite(World world, int typeId, float x, float y) {
        this(world, typeId, -1, x, y, 0);
    }

    public PhysicsSprite(World world, int typeId, int frameIdx) {
        this(world, typeId, frameIdx, 0, 0, 0);
    }

    /**
     * Subclass overrides of getFrameIndex, getTypeIndex and createBody run here, before the
     * subclass's own fields are set, so they must not read those fields. The frame flag comes from
     * getFrameIndex(), not frameIdx; frameIdx only reaches createBody.
     */
    public PhysicsSprite(World world, int typeId, int frameIdx, float x, float y, float z) {
        this.frameIndex = frameIdx;
        this.typeId = typeId;
        this.x = x;
        this.y = y;
        this.z = z;
        this.startX = x;
        this.startY = y;
        this.prevX = x;
        this.prevY = y;

        // Mark associated frame and type as in-use
        if (this.getFrameIndex() != -1) {
            GameConfig.frameUsed[this.getFrameIndex()] = true;
        }
        this.typeIndex = getTypeIndex();
        if (this.typeIndex != -1) {
            AssetLoader.texturesRequired[this.typeIndex] = true;
        }

        // With a null world no body is made, so the sprite stays non-dynamic and the interpolate,
        // sync and history methods do nothing.
        if (world != null) {
            body = createBody(world, frameIdx);
        }
        if (body != null) {
            body.setUserData(this);
            // Shapes are built around the origin; this moves the body to (x, y) with angle 0.
            body.setTransform(x, y, 0);
            // Static bodies don't need per-frame updates
            dynamic = body.getType() != BodyDef.BodyType.StaticBody;
        } else {
            dynamic = false;
        }
    }

    // ---- Abstract factory methods ----

    public abstract int getFrameIndex();
    public abstract int getTypeIndex();
    public abstract Body createBody(World world, int frameIdx);

    // ---- History buffer management (1220 entries each) ----

    /** Lazily allocate history buffers (only dynamic bodies need them). */
    public void allocateHistory() {
        // Calling again does nothing while buffers exist, and sprites that are not dynamic never
        // get buffers.
        if (!dynamic || this.historyX != null) return;
        this.historyX = new float[1220];
        this.historyY = new float[1220];
        this.historyAngle = new float[1220];
    }

    /** Free history buffers. */
    public void releaseHistory() {
        this.historyX = null;
        this.historyAngle = null;
        this.historyY = null;
    }

    // ---- Sprite data loading ----

    /**
     * Look up the draw mode and the vertex index range for this sprite's frame.
     */
    public void loadFrame(boolean useVbo) {
        if (this.getFrameIndex() != -1) {
            this.indexCount = GameConfig.indexCounts[this.getFrameIndex()];
            this.drawMode = GLES10.GL_TRIANGLES;
            if (useVbo) {
                // glDrawElements takes a byte offset and the indices are 2-byte shorts, so index
                // 30 becomes byte 60. Pass the same flag to draw, or the offset is read in the
                // wrong unit.
                this.indexOffset = GameConfig.indexOffsets[this.getFrameIndex()] * 2;
            } else {
                this.indexOffset = GameConfig.indexOffsets[this.getFrameIndex()];
            }
        } else {
            this.drawMode = GLES10.GL_TRIANGLE_STRIP;
        }
    }

    // ---- Per-frame updates ----

    /**
     * Interpolate between previous and current physics state.
     */
    public void interpolate(float alpha) {
        // Blends the last synced pose with the body's current one: prevX 2, body x 4 and alpha
        // 0.25 give 2.5. The constructor sets dynamic only when a body exists.
        if (!dynamic) return;
        float inv = 1.0f - alpha;
        Vector2 pos = body.getPosition();
        this.x = (pos.x * alpha) + (this.prevX * inv);
        this.y = (pos.y * alpha) + (this.prevY * inv);
        float angle = body.getAngle() * alpha + this.prevAngle * inv;
        this.rotation = angle * 57.295776f; // radians -> degrees
    }

    /** Snap rendering position to physics body. */
    public void syncFromBody() {
        // Only this method refreshes prevX, prevY and prevAngle, so run it before stepping the
        // world; interpolate then has the old pose to blend from.
        if (!dynamic) return;
        Vector2 pos = body.getPosition();
        this.x = pos.x;
        this.prevX = this.x;
        this.y = pos.y;
        this.prevY = this.y;
        this.prevAngle = body.getAngle();
        this.rotation = this.prevAngle * 57.295776f;
    }

    // ---- Saved render states ----

    public void saveState(int idx) {
        // A dynamic sprite needs allocateHistory first, and idx must be 0 to 1219. The angle is
        // stored in degrees.
        if (!dynamic) return;
        this.historyX[idx] = this.x;
        this.historyY[idx] = this.y;
        this.historyAngle[idx] = this.rotation;
    }

    public void restoreState(int idx) {
        if (!dynamic) return;
        this.x = this.historyX[idx];
        this.y = this.historyY[idx];
        this.rotation = this.historyAngle[idx];
    }

    // ---- Rendering ----

    public void draw(boolean useVbo) {
        AssetLoader.bindTexture(this.typeIndex);
        GLES10.glPushMatrix();
        // OpenGL applies these to the vertices in reverse order: tiltX, then tiltY, then the Z
        // rotation, then the translation. Push and pop leave the caller's matrix as it was.
        GLES10.glTranslatef(this.x, this.y, this.z);
        GLES10.glRotatef(this.rotation, 0, 0, 1);
        if (this.tiltY != 0) {
            GLES10.glRotatef(this.tiltY, 0, 1, 0);
        }
        if (this.tiltX != 0) {
            GLES10.glRotatef(this.tiltX, 1, 0, 0);
        }
        if (useVbo) {
            // The indices are unsigned shorts, so indexOffset must already be in bytes here.
            GLES11.glDrawElements(this.drawMode, this.indexCount, GLES10.GL_UNSIGNED_SHORT, this.indexOffset);
        } else {
            GLES10.glDrawArrays(this.drawMode, this.indexOffset, this.indexCount);
        }
        GLES10.glPopMatrix();
    }
}
