/*
 * Wraps one motorised revolute joint between two bodies, together with a table of ten pose
 * settings for it. The constructor picks anchor points and angle limits from frameIndex, mirrors
 * them when flip is set, and creates the joint in the world. It then fills segments with a target
 * angle per pose for that frameIndex, plus a fixed torque and damping per pose. After
 * construction, setTorque can overwrite the torque of the adjustable poses, and selectSegment
 * copies one pose into targetAngle, damping and the joint's maximum motor torque. In the joint
 * definition, frameIndex values are grouped (3 with 4, 5 with 7, 6 with 8, 9 with 10, 11 with 13,
 * 12 with 14), while the pose tables often give grouped values different angles.
 */
package app.physics.bodies;

import com.solnolio.physics.Body;
import com.solnolio.physics.World;
import com.solnolio.physics.joints.RevoluteJoint;
import com.solnolio.physics.joints.RevoluteJointDef;

public final class LimbJoint {
    /**
     * Created once in the constructor from the chosen definition; selectSegment later changes only
     * its maximum motor torque.
     */
    public final RevoluteJoint joint;

    /**
     * Set by selectSegment to the selected pose angle, negated when right is false; nothing in
     * this class applies it to the joint.
     */
    public float targetAngle;
    /**
     * Copied from the selected pose by selectSegment and only stored here; this class does not
     * pass it to the joint.
     */
    public float damping;

    /**
     * Ten pose settings, indexed 0 to 9 and filled in the constructor. The array reference is
     * final but each element's fields are mutable, and setTorque rewrites some of them.
     */
    public final JointSetting[] segments;

    /**
     * bodyA and bodyB become the joint's two ends. frameIndex selects the anchors, limits and pose
     * angles, and any value outside 0 to 14 matches no case. For such a value the anchors and
     * limits keep whatever RevoluteJointDef starts with, and every pose angle stays 0. flip
     * selects the mirrored anchor and limit set.
     */
    public LimbJoint(World world, Body bodyA, Body bodyB, int frameIndex, boolean flip) {
        RevoluteJointDef jointDef = new RevoluteJointDef();
        jointDef.bodyA = bodyA;
        jointDef.bodyB = bodyB;
        jointDef.collideConnected = false;
        jointDef.enableLimit = true;
        // The motor is enabled with speed 0. Its maximum torque is not set here; it stays at the
        // definition's value until selectSegment calls setMaxMotorTorque.
        jointDef.enableMotor = true;
        jointDef.motorSpeed = 0f;

        // The two branches are mirror images: each anchor x is negated, and each limit pair is
        // negated and swapped. Example for frameIndex 3: the flipped branch gives lower -0.2617994
        // and upper 2.3561945, the other gives lower -2.3561945 and upper 0.2617994. An edit to
        // one branch needs the matching edit in the other, or the two sides stop matching.
        if (flip) {
            // For cases 0, 1, 2 and 12/14 the limits are symmetric about zero, so only their
            // anchors differ from the other branch.
            switch (frameIndex) {
                case 0:
                    jointDef.localAnchorA.set(-0.011375001f, -0.120575f);
                    jointDef.localAnchorB.set(-0.022750001f, 0.1092f);
                    jointDef.lowerAngle = -0.7853982f;
                    jointDef.upperAngle = 0.7853982f;
                    break;
                case 1:
                    jointDef.localAnchorA.set(-0.047775f, -0.111475006f);
                    jointDef.localAnchorB.set(-0.047775f, 0.11602501f);
                    jointDef.lowerAngle = -0.43633232f;
                    jointDef.upperAngle = 0.43633232f;
                    break;
                case 2:
                    jointDef.localAnchorA.set(0.006825f, -0.111475006f);
                    jointDef.localAnchorB.set(-0.020475f, 0.1092f);
                    jointDef.lowerAngle = -0.43633232f;
                    jointDef.upperAngle = 0.43633232f;
                    break;
                case 3:
                case 4:
                    jointDef.localAnchorA.set(-0.034125f, -0.077350006f);
                    jointDef.localAnchorB.set(0.0091f, 0.17745f);
                    jointDef.lowerAngle = -0.2617994f;
                    jointDef.upperAngle = 2.3561945f;
                    break;
                case 5:
                case 7:
                    jointDef.localAnchorA.set(-0.029575001f, -0.23205002f);
                    jointDef.localAnchorB.set(0.0273f, 0.24115f);
                    jointDef.lowerAngle = -2.5307274f;
                    jointDef.upperAngle = 0.08726646f;
                    break;
                case 6:
                case 8:
                    jointDef.localAnchorA.set(0.0091f, -0.21612501f);
                    jointDef.localAnchorB.set(-0.075075f, 0.0091f);
                    jointDef.lowerAngle = -1.3089969f;
                    jointDef.upperAngle = 0.43633232f;
                    break;
                case 9:
                case 10:
                    // Anchor B has x 0 here, so negating it in the mirrored branch leaves it
                    // unchanged.
                    jointDef.localAnchorA.set(-0.05005f, -0.0091f);
                    jointDef.localAnchorB.set(0.0f, 0.11602501f);
                    jointDef.lowerAngle = -1.3089969f;
                    jointDef.upperAngle = 3.1415927f;
                    break;
                case 11:
                case 13:
                    jointDef.localAnchorA.set(0.01365f, -0.170625f);
                    jointDef.localAnchorB.set(-0.063700005f, 0.15015f);
                    jointDef.lowerAngle = -0.17453292f;
                    jointDef.upperAngle = 2.0943952f;
                    break;
                case 12:
                case 14:
                    jointDef.localAnchorA.set(0.077350006f, -0.138775f);
                    jointDef.localAnchorB.set(-0.0182f, 0.06825f);
                    jointDef.lowerAngle = -1.4835298f;
                    jointDef.upperAngle = 1.4835298f;
                    break;
            }
        } else {
            // Unflipped anchors and limits. As in the flipped branch, a frameIndex with no case
            // leaves the definition untouched.
            switch (frameIndex) {
                case 0:
                    jointDef.localAnchorA.set(0.011375001f, -0.120575f);
                    jointDef.localAnchorB.set(0.022750001f, 0.1092f);
                    jointDef.lowerAngle = -0.7853982f;
                    jointDef.upperAngle = 0.7853982f;
                    break;
                case 1:
                    jointDef.localAnchorA.set(0.047775f, -0.111475006f);
                    jointDef.localAnchorB.set(0.047775f, 0.11602501f);
                    jointDef.lowerAngle = -0.43633232f;
                    jointDef.upperAngle = 0.43633232f;
                    break;
                case 2:
                    jointDef.localAnchorA.set(-0.006825f, -0.111475006f);
                    jointDef.localAnchorB.set(0.020475f, 0.1092f);
                    jointDef.lowerAngle = -0.43633232f;
                    jointDef.upperAngle = 0.43633232f;
                    break;
                case 3:
                case 4:
                    jointDef.localAnchorA.set(0.034125f, -0.077350006f);
                    jointDef.localAnchorB.set(-0.0091f, 0.17745f);
                    jointDef.lowerAngle = -2.3561945f;
                    jointDef.upperAngle = 0.2617994f;
                    break;
                case 5:
                case 7:
                    jointDef.localAnchorA.set(0.029575001f, -0.23205002f);
                    jointDef.localAnchorB.set(-0.0273f, 0.24115f);
                    jointDef.lowerAngle = -0.08726646f;
                    jointDef.upperAngle = 2.5307274f;
                    break;
                case 6:
                case 8:
                    jointDef.localAnchorA.set(-0.0091f, -0.21612501f);
                    jointDef.localAnchorB.set(0.075075f, 0.0091f);
                    jointDef.lowerAngle = -0.43633232f;
                    jointDef.upperAngle = 1.3089969f;
                    break;
                case 9:
                case 10:
                    jointDef.localAnchorA.set(0.05005f, -0.0091f);
                    jointDef.localAnchorB.set(0.0f, 0.11602501f);
                    jointDef.lowerAngle = -3.1415927f;
                    jointDef.upperAngle = 1.3089969f;
                    break;
                case 11:
                case 13:
                    jointDef.localAnchorA.set(-0.01365f, -0.170625f);
                    jointDef.localAnchorB.set(0.063700005f, 0.15015f);
                    jointDef.lowerAngle = -2.0943952f;
                    jointDef.upperAngle = 0.17453292f;
                    break;
                case 12:
                case 14:
                    jointDef.localAnchorA.set(-0.077350006f, -0.138775f);
                    jointDef.localAnchorB.set(0.0182f, 0.06825f);
                    jointDef.lowerAngle = -1.4835298f;
                    jointDef.upperAngle = 1.4835298f;
                    break;
            }
        }

        // The cast needs createJoint to return a RevoluteJoint for this definition; any other
        // joint type would throw ClassCastException here.
        joint = (RevoluteJoint) world.createJoint(jointDef);

        // Motor target angle, torque and damping per pose for this kind of joint
        segments = new JointSetting[10];
        // Each pose's angle depends on frameIndex, while its torque and damping depend only on the
        // pose index. Final values: pose 0 has angle, torque and damping 0; pose 1 torque 950,
        // damping 5; pose 2 torque 500, damping 3; poses 3 to 8 torque 1100, damping 12; pose 9
        // torque 285, damping 10.
        for (int i = 0; i < segments.length; i++) {
            // A new JointSetting holds 0 in all three fields, and that is all pose 0 ever gets,
            // because case 0 only breaks.
            segments[i] = new JointSetting();

            // Each case assigns 0 before its inner switch, so a frameIndex the inner switch does
            // not list keeps angle 0.
            float poseAngle;

            switch (i) {
                case 0:
                    break;

                // Pose 1 ignores frameIndex, so every joint gets angle 0.
                case 1:
                    poseAngle = 0;

                    segments[i].angle = poseAngle;
                    segments[i].torque = 0;
                    segments[i].damping = 0;

                    // These lines overwrite the zeros just stored, so pose 1 ends with damping 5
                    // and torque 950.
                    segments[i].damping = 5;
                    segments[i].torque = 950;
                    break;

                case 2:
                    poseAngle = 0;
                    // Example: frameIndex 5 gives angle -2.1816616, so selectSegment(true, 2)
                    // targets -2.1816616 and selectSegment(false, 2) targets 2.1816616. Here 5 and
                    // 7 still share a value, as they do in the joint definition.
                    switch (frameIndex) {
                        case 0:
                        case 1:
                        case 2:
                            poseAngle = 0.08726646f;
                            break;
                        case 3:
                        case 4:
                            poseAngle = 2.1816616f;
                            break;
                        case 5:
                        case 7:
                            poseAngle = -2.1816616f;
                            break;
                        case 6:
                        case 8:
                            poseAngle = 0.87266463f;
                            break;
                        case 9:
                        case 10:
                            poseAngle = -1.3962634f;
                            break;
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                            poseAngle = 0;
                            break;
                    }

                    segments[i].angle = poseAngle;
                    segments[i].torque = 0;
                    segments[i].damping = 0;

                    // Pose 2 ends with damping 3 and torque 500, and setTorque leaves both
                    // unchanged.
                    segments[i].damping = 3;
                    segments[i].torque = 500;
                    break;

                case 3:
                    poseAngle = 0;
                    // For frameIndex 9 and 10, angle 3.1415927 equals the flipped joint's upper
                    // limit and the negated lower limit of the unflipped one. Negating it through
                    // selectSegment therefore gives -3.1415927, the unflipped lower limit.
                    switch (frameIndex) {
                        case 0:
                            poseAngle = 0;
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            poseAngle = -0.08726646f;
                            break;
                        case 5:
                        case 7:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                            poseAngle = 0;
                            break;
                        case 6:
                        case 8:
                            poseAngle = -1.0471976f;
                            break;
                        case 9:
                        case 10:
                            poseAngle = 3.1415927f;
                            break;
                    }

                    segments[i].angle = poseAngle;
                    segments[i].torque = 0;
                    segments[i].damping = 0;

                    // Poses 3 to 8 all end with damping 12 and torque 1100. These are the poses,
                    // besides pose 0, whose torque setTorque replaces.
                    segments[i].damping = 12;
                    segments[i].torque = 1100;
                    break;

                case 4:
                    poseAngle = 0;
                    // Several angles here sit exactly on a flipped limit: 2.3561945 for frameIndex
                    // 3 and 4 is their flipped upper limit, and -2.5307274 for 5 and 7 is their
                    // flipped lower limit. Unlike the joint definition, this pose separates
                    // frameIndex 6 (0.12217305) from 8 (0.08726646), 9 from 10, and 11 from 13.
                    switch (frameIndex) {
                        case 0:
                            poseAngle = -0.2617994f;
                            break;
                        case 1:
                        case 2:
                            poseAngle = 0.08726646f;
                            break;
                        case 3:
                        case 4:
                            poseAngle = 2.3561945f;
                            break;
                        case 5:
                        case 7:
                            poseAngle = -2.5307274f;
                            break;
                        case 6:
                            poseAngle = 0.12217305f;
                            break;
                        case 8:
                            poseAngle = 0.08726646f;
                            break;
                        case 9:
                            poseAngle = -0.34906584f;
                            break;
                        case 10:
                            poseAngle = -0.2617994f;
                            break;
                        case 11:
                            poseAngle = 1.5707964f;
                            break;
                        case 12:
                        case 14:
                            poseAngle = 0;
                            break;
                        case 13:
                            poseAngle = 1.6580628f;
                            break;
                    }

                    segments[i].angle = poseAngle;
                    segments[i].torque = 0;
                    segments[i].damping = 0;

                    segments[i].damping = 12;
                    segments[i].torque = 1100;
                    break;

                case 5:
                    poseAngle = 0;
                    // Pairs that share anchors are split again here: frameIndex 5 gets -0.2617994
                    // but 7 gets -0.34906584, and 9 gets 1.134464 but 10 gets 1.0471976.
                    switch (frameIndex) {
                        case 0:
                            poseAngle = -0.34906584f;
                            break;
                        case 1:
                        case 2:
                            poseAngle = 0.17453292f;
                            break;
                        case 3:
                        case 4:
                            poseAngle = 2.0943952f;
                            break;
                        case 5:
                            poseAngle = -0.2617994f;
                            break;
                        case 6:
                        case 8:
                        case 12:
                        case 14:
                            poseAngle = 0;
                            break;
                        case 7:
                            poseAngle = -0.34906584f;
                            break;
                        case 9:
                            poseAngle = 1.134464f;
                            break;
                        case 10:
                            poseAngle = 1.0471976f;
                            break;
                        case 11:
                            poseAngle = 0.17453292f;
                            break;
                        case 13:
                            poseAngle = 0.08726646f;
                            break;
                    }

                    segments[i].angle = poseAngle;
                    segments[i].torque = 0;
                    segments[i].damping = 0;

                    segments[i].damping = 12;
                    segments[i].torque = 1100;
                    break;

                case 6:
                    poseAngle = 0;
                    // Every frameIndex from 0 to 10 gets a negative angle in this pose, 11 and 13
                    // get small positive ones, and 12 and 14 get 0.
                    switch (frameIndex) {
                        case 0:
                        case 1:
                        case 2:
                            poseAngle = -0.43633232f;
                            break;
                        case 3:
                            poseAngle = -0.17453292f;
                            break;
                        case 4:
                            poseAngle = -0.2617994f;
                            break;
                        case 5:
                            poseAngle = -1.6580628f;
                            break;
                        case 6:
                            poseAngle = -0.6981317f;
                            break;
                        case 7:
                            poseAngle = -1.5707964f;
                            break;
                        case 8:
                            poseAngle = -0.7853982f;
                            break;
                        case 9:
                            poseAngle = -0.87266463f;
                            break;
                        case 10:
                            poseAngle = -0.9599311f;
                            break;
                        case 11:
                            poseAngle = 0.17453292f;
                            break;
                        case 12:
                        case 14:
                            poseAngle = 0;
                            break;
                        case 13:
                            poseAngle = 0.08726646f;
                            break;
                    }

                    segments[i].angle = poseAngle;
                    segments[i].torque = 0;
                    segments[i].damping = 0;

                    segments[i].damping = 12;
                    segments[i].torque = 1100;
                    break;

                case 7:
                    poseAngle = 0;
                    // This pose groups frameIndex values differently from the joint definition,
                    // such as 0 with 10 and 4 with 11. It also splits 3 (2.0943952) from 4
                    // (0.08726646).
                    switch (frameIndex) {
                        case 0:
                        case 10:
                            poseAngle = -0.61086524f;
                            break;
                        case 1:
                        case 2:
                            poseAngle = -0.17453292f;
                            break;
                        case 3:
                            poseAngle = 2.0943952f;
                            break;
                        case 4:
                        case 11:
                            poseAngle = 0.08726646f;
                            break;
                        case 5:
                            poseAngle = -0.08726646f;
                            break;
                        case 6:
                        case 12:
                        case 14:
                            poseAngle = 0;
                            break;
                        case 7:
                            poseAngle = -1.7453293f;
                            break;
                        case 8:
                            poseAngle = -0.7853982f;
                            break;
                        case 9:
                            poseAngle = -0.5235988f;
                            break;
                        case 13:
                            poseAngle = 0.17453292f;
                            break;
                    }

                    segments[i].angle = poseAngle;
                    segments[i].torque = 0;
                    segments[i].damping = 0;

                    segments[i].damping = 12;
                    segments[i].torque = 1100;
                    break;

                case 8:
                    poseAngle = 0;
                    // Six frameIndex values, 1 to 5 and 7, share -0.08726646 here, and 6, 8, 12
                    // and 14 share 0.
                    switch (frameIndex) {
                        case 0:
                            poseAngle = -0.43633232f;
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 7:
                            poseAngle = -0.08726646f;
                            break;

                        case 6:
                        case 8:
                        case 12:
                        case 14:
                            poseAngle = 0;
                            break;
                        case 9:
                        case 10:
                            poseAngle = -0.34906584f;
                            break;
                        case 11:
                            poseAngle = 0.17453292f;
                            break;
                        case 13:
                            poseAngle = 0.08726646f;
                            break;
                    }

                    segments[i].angle = poseAngle;
                    segments[i].torque = 0;
                    segments[i].damping = 0;

                    segments[i].damping = 12;
                    segments[i].torque = 1100;
                    break;

                case 9:
                    poseAngle = 0;
                    // frameIndex 6 and 8 are listed apart from 1 and 2 but get the same
                    // 0.17453292. frameIndex 9 and 10 get the largest angles of this pose.
                    switch (frameIndex) {
                        case 0:
                            poseAngle = 0.08726646f;
                            break;
                        case 1:
                        case 2:
                            poseAngle = 0.17453292f;
                            break;
                        case 6:
                        case 8:
                            poseAngle = 0.17453292f;
                            break;
                        case 3:
                        case 4:
                            poseAngle = 0.6981317f;
                            break;
                        case 5:
                        case 7:
                            poseAngle = -0.6981317f;
                            break;
                        case 9:
                            poseAngle = 2.3561945f;
                            break;
                        case 10:
                            poseAngle = 2.268928f;
                            break;
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                            poseAngle = 0;
                            break;
                    }

                    segments[i].angle = poseAngle;
                    segments[i].torque = 0;
                    segments[i].damping = 0;

                    // Pose 9 has its own torque and damping, and like poses 1 and 2 it keeps them
                    // when setTorque is called.
                    segments[i].damping = 10;
                    segments[i].torque = 285;
                    break;
            }
        }
    }

    /**
     * Writes value into the torque of poses 0 and 3 to 8 only; poses 1, 2 and 9 keep their torque.
     * Example: setTorque(800) sets segments[5].torque to 800 and raises pose 0 from 0 to 800, but
     * leaves segments[2].torque at 500. The joint is not updated here; the new torque reaches it
     * on the next selectSegment of an affected pose.
     */
    public final void setTorque(float value) {
        for (int i = 0; i < segments.length; i++) {
            if (i == 2 || i == 9 || i == 1) {
                continue;
            }

            segments[i].torque = value;
        }
    }

    /**
     * index must be 0 to 9, or the array access throws ArrayIndexOutOfBoundsException. Only the
     * torque is pushed into the joint, while the angle and damping go into this object's fields.
     * Example: for frameIndex 9, pose 3 has angle 3.1415927, so right false sets targetAngle to
     * -3.1415927, the joint's maximum motor torque to 1100 (unless setTorque changed it) and
     * damping to 12.
     */
    public final void selectSegment(boolean right, int index) {
        JointSetting segment = segments[index];

        targetAngle = (right) ? segment.angle : -segment.angle;
        joint.setMaxMotorTorque(segment.torque);
        damping = segment.damping;
    }
}
