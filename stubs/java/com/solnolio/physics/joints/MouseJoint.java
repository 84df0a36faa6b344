// Stand-in for the game's physics library (com.solnolio.physics.joints, not to be had): hands
// every call on to JBox2D (org.jbox2d.dynamics.joints.MouseJoint).
package com.solnolio.physics.joints;

import com.solnolio.physics.Joint;
import org.jbox2d.common.Vec2;

/**
 * Drags a body towards a target point.
 */
public final class MouseJoint extends Joint {

    /** The JBox2D joint every call goes to. */
    public final org.jbox2d.dynamics.joints.MouseJoint mouseJoint;

    MouseJoint(org.jbox2d.dynamics.joints.MouseJoint joint) {
        super(joint);
        this.mouseJoint = joint;
    }

    /** Moves the target to the world point (x, y) and wakes the dragged body. */
    public void setTarget(float x, float y) {
        mouseJoint.setTarget(new Vec2(x, y));
    }
}
