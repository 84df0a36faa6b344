package app.physics.bodies;

import com.solnolio.physics.Body;
import com.solnolio.physics.World;

// ---------------------------------------------------------------
//  Composite sprite with no body or mesh of its own; it draws
//  Pin segments instead.
//
//  singleSegment = true:  one pin at cx - hw and one at cx + hw,
//                         both at depth 0.
//  singleSegment = false: two pins at cx - hw and two at cx + hw,
//                         at depths +spacing and -spacing.
// ---------------------------------------------------------------
public final class LinkedSprite extends PhysicsSprite {

    public boolean active;
    // Segments are only drawn while this is set
    public boolean drawEnabled;
    public float portraitOffsetX;
    public float portraitOffsetY;
    public float portraitDistance;
    public float landscapeOffsetX;
    public float landscapeOffsetY;
    public float landscapeDistance;
    // Construction parameters
    public final boolean hinged;
    public final float pivotX;
    public final float pivotY;
    public final float halfWidth;
    public final boolean singleSegment;
    // Segments at cx - hw, always present
    public final Pin leftSegment;
    public final Pin rightSegment;
    // Segments at cx + hw, only present when singleSegment = false
    public Pin lowerLeft;
    public Pin lowerRight;

    // ---- Constructors ----

    /** One pin per side, hinged set. */
    public LinkedSprite(float x, float y, float cx, float cy, float hw) {
        // hinged is true. The spacing of 1 is ignored because singleSegment is true.
        this(x, y, true, cx, cy, hw, 1.0f, true);
    }

    /** Two pins per side, with a depth spacing of 1. */
    public LinkedSprite(float x, float y, boolean hinged, float cx, float cy, float hw) {
        this(x, y, hinged, cx, cy, hw, 1.0f, false);
    }

    /**
     * Full constructor.
     *
     * @param px             x position
     * @param py             y position
     * @param cx             center x of the pins
     * @param cy             y of the pins
     * @param hw             half the distance between the left and right pins
     * @param spacing        depth offset of the pins (only when !singleSegment)
     * @param singleSegment  true = one pin per side, false = two pins per side
     */
    public LinkedSprite(float px, float py, boolean hinged, float cx, float cy, float hw,
                        float spacing, boolean singleSegment) {
        // Type id 20 and no world, so no body is made and dynamic stays false. The fields below
        // are set only after this returns.
        super(null, 20, px, py);
        this.hinged = hinged;
        this.pivotX = cx;
        this.pivotY = cy;
        this.halfWidth = hw;
        this.singleSegment = singleSegment;

        // Example: cx 5 and hw 2 put the left pins at x 3 and the right pins at x 7.
        if (singleSegment) {
            this.leftSegment = new Pin(cx - hw, cy, 0);
            this.rightSegment = new Pin(cx + hw, cy, 0);
        } else {
            // In this branch leftSegment and rightSegment both sit at cx - hw, and lowerLeft and
            // lowerRight both sit at cx + hw. Each pair is split front and back by spacing.
            this.leftSegment = new Pin(cx - hw, cy, spacing);
            this.rightSegment = new Pin(cx - hw, cy, -spacing);
            this.lowerLeft = new Pin(cx + hw, cy, -spacing);
            this.lowerRight = new Pin(cx + hw, cy, spacing);
        }
        this.portraitOffsetX = 0.0f;
        this.portraitOffsetY = 1.0f;
        this.portraitDistance = 8.0f;
        this.landscapeOffsetX = 0.0f;
        this.landscapeOffsetY = 1.0f;
        this.landscapeDistance = 8.0f;
    }

    // ---- Abstract overrides (composite-only, no body of its own) ----

    @Override
    public int getFrameIndex() { return -1; }

    /**
     * Both indices are -1, so the base constructor marks no frame or asset as used and loadFrame
     * only sets the strip draw mode.
     */
    @Override
    public int getTypeIndex() { return -1; }

    @Override
    public Body createBody(World world, int frameIdx) { return null; }

    // ---- Lifecycle ----

    @Override
    public void loadFrame(boolean useVbo) {
        super.loadFrame(useVbo);
        this.leftSegment.loadFrame(useVbo);
        this.rightSegment.loadFrame(useVbo);
        // lowerLeft and lowerRight are null in single-segment mode, hence the guard.
        if (!this.singleSegment) {
            this.lowerLeft.loadFrame(useVbo);
            this.lowerRight.loadFrame(useVbo);
        }
    }

    // ---- Rendering ----

    /** Draw all segments (only when enabled via drawEnabled). */
    @Override
    public void draw(boolean useVbo) {
        // drawEnabled starts false, so nothing is drawn until a caller sets it. The base draw is
        // not called because this sprite has no mesh of its own.
        if (!this.drawEnabled) return;
        this.leftSegment.draw(useVbo);
        this.rightSegment.draw(useVbo);
        if (!this.singleSegment) {
            this.lowerLeft.draw(useVbo);
            this.lowerRight.draw(useVbo);
        }
    }
}
