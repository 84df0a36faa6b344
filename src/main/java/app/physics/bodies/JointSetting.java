/*
 * Plain mutable holder for one pose's angle, torque and damping.
 */
package app.physics.bodies;

public final class JointSetting {
    public float angle;
    public float torque;
    public float damping;
}
