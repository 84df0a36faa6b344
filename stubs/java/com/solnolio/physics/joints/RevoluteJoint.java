// Stand-in for the game's physics library (com.solnolio.physics.joints, not to be had): hands
// every call on to JBox2D (org.jbox2d.dynamics.joints.RevoluteJoint).
package com.solnolio.physics.joints;

import com.solnolio.physics.Joint;

/**
 * A hinge between two bodies, with an angle limit and a motor.
 */
public final class RevoluteJoint extends Joint {

    /** The JBox2D joint every call goes to. */
    public final org.jbox2d.dynamics.joints.RevoluteJoint revoluteJoint;

    RevoluteJoint(org.jbox2d.dynamics.joints.RevoluteJoint joint) {
        super(joint);
        this.revoluteJoint = joint;
    }

    /** bodyB's angle minus bodyA's, in radians. */
    public float getJointAngle() {
        return revoluteJoint.getJointAngle();
    }

    public void enableMotor(boolean flag) {
        revoluteJoint.enableMotor(flag);
    }

    /** Target speed of the motor, radians per second. */
    public void setMotorSpeed(float speed) {
        revoluteJoint.setMotorSpeed(speed);
    }

    public float getMotorSpeed() {
        return revoluteJoint.getMotorSpeed();
    }

    /** The most torque the motor may use to reach its speed. */
    public void setMaxMotorTorque(float torque) {
        revoluteJoint.setMaxMotorTorque(torque);
    }
}
