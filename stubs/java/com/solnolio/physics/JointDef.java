// Stand-in for the game's physics library (com.solnolio.physics, not to be had): the settings
// shared by the JBox2D joint defs (org.jbox2d.dynamics.joints.JointDef).
package com.solnolio.physics;

/**
 * What a new joint starts with: the two bodies it joins and whether they still collide with each
 * other.
 */
public abstract class JointDef {

    public Body bodyA;
    public Body bodyB;
    public boolean collideConnected;

    /** Copies the shared settings into JBox2D's def. */
    protected void copyTo(org.jbox2d.dynamics.joints.JointDef def) {
        def.bodyA = bodyA.body;
        def.bodyB = bodyB.body;
        def.collideConnected = collideConnected;
    }

    /** Makes the joint in the JBox2D world and returns its wrapper. */
    protected abstract Joint create(org.jbox2d.dynamics.World world);
}
