// Stand-in for the game's physics library (com.solnolio.physics.joints, not to be had): the
// settings World.createJoint copies into a JBox2D org.jbox2d.dynamics.joints.RevoluteJointDef.
package com.solnolio.physics.joints;

import com.solnolio.math.Vector2;
import com.solnolio.physics.Joint;
import com.solnolio.physics.JointDef;

/**
 * A hinge: localAnchorA on bodyA and localAnchorB on bodyB are held together. The joint angle is
 * bodyB's angle minus bodyA's (reference angle 0); the limit keeps it within
 * [lowerAngle, upperAngle] radians. The motor has no torque until setMaxMotorTorque.
 */
public final class RevoluteJointDef extends JointDef {

    public final Vector2 localAnchorA = new Vector2();
    public final Vector2 localAnchorB = new Vector2();
    public boolean enableLimit;
    public float lowerAngle;
    public float upperAngle;
    public boolean enableMotor;
    public float motorSpeed;

    @Override
    protected Joint create(org.jbox2d.dynamics.World world) {
        org.jbox2d.dynamics.joints.RevoluteJointDef def = new org.jbox2d.dynamics.joints.RevoluteJointDef();
        copyTo(def);
        def.localAnchorA.set(localAnchorA.x, localAnchorA.y);
        def.localAnchorB.set(localAnchorB.x, localAnchorB.y);
        def.enableLimit = enableLimit;
        def.lowerAngle = lowerAngle;
        def.upperAngle = upperAngle;
        def.enableMotor = enableMotor;
        def.motorSpeed = motorSpeed;
        return new RevoluteJoint((org.jbox2d.dynamics.joints.RevoluteJoint) world.createJoint(def));
    }
}
