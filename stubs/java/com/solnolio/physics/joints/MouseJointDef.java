// Stand-in for the game's physics library (com.solnolio.physics.joints, not to be had): the
// settings World.createJoint copies into a JBox2D org.jbox2d.dynamics.joints.MouseJointDef.
package com.solnolio.physics.joints;

import com.solnolio.math.Vector2;
import com.solnolio.physics.Joint;
import com.solnolio.physics.JointDef;

/**
 * A soft pull of bodyB's point at target towards a moving target, with at most maxForce. bodyA
 * only anchors the joint. Frequency and damping stay at JBox2D's defaults (5 Hz, 0.7).
 */
public final class MouseJointDef extends JointDef {

    public final Vector2 target = new Vector2();
    public float maxForce;

    @Override
    protected Joint create(org.jbox2d.dynamics.World world) {
        org.jbox2d.dynamics.joints.MouseJointDef def = new org.jbox2d.dynamics.joints.MouseJointDef();
        copyTo(def);
        def.target.set(target.x, target.y);
        def.maxForce = maxForce;
        return new MouseJoint((org.jbox2d.dynamics.joints.MouseJoint) world.createJoint(def));
    }
}
