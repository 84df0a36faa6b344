// Stand-in for the game's physics library (com.solnolio.physics, not to be had): wraps a JBox2D
// org.jbox2d.dynamics.joints.Joint.
package com.solnolio.physics;

/**
 * A joint made by World.createJoint. The JBox2D joint's user data holds this wrapper.
 */
public abstract class Joint {

    /** The JBox2D joint. */
    public final org.jbox2d.dynamics.joints.Joint joint;

    protected Joint(org.jbox2d.dynamics.joints.Joint joint) {
        this.joint = joint;
        joint.setUserData(this);
    }
}
