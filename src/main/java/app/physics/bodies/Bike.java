/*
 * Runs a rig made of two mirrored sets of part bodies and motor joints, only one set active at a
 * time. setFacing copies the pose, speeds and motor speeds from the set being left onto the other
 * set and swaps which set activeParts and activeMotors point to. A step sequence is walked by
 * nextStep and carried out by applyStep. Steps 4 to 9 turn part 6, and step 1 judges the angle
 * stored by captureAngle and locks parts 4 and 11 to a whole turn. The static flag arrays,
 * rewritten by setDifficulty, decide which values advanceLeftPhase and advanceRightPhase may write
 * into sequence slots 3 and 4. reset needs sequence and both part and motor sets in place.
 */
package app.physics.bodies;

import android.opengl.GLES10;

import com.solnolio.math.MathUtils;
import com.solnolio.math.Vector2;
import com.solnolio.physics.Body;
import com.solnolio.physics.World;

import app.game.GameEngine;

import java.util.Arrays;

public final class Bike extends PhysicsSprite {

    /**
     * phaseA holds the candidate values for sequence slot 3 and phaseB those for slot 4. flagsA
     * and flagsB enable each index; they are static, so every Bike shares them.
     */
    public static final int[] phaseA = {4, 5, 6, 7, 8};
    public static final int[] phaseB = {0, 4, 5, 6, 7, 8};
    public static final boolean[] flagsA = {true, false, false, false, false};
    public static final boolean[] flagsB = {true, true, false, false, false, false};

    /**
     * stepIndex points into sequence, currentStep is the step last applied, and leftPhase and
     * rightPhase index phaseA and phaseB.
     */
    public int stepIndex, currentStep, leftPhase, rightPhase;
    public int[] sequence;
    public int sequenceLength;
    public boolean active, fallen, pending, facingRight, motorsEnabled;
    public boolean wasFacingRight, angleCaptured;
    public float startAngle, angleOffset, targetAngle, timer, pauseTimer;
    public boolean flipped;
    /**
     * activeParts and activeMotors alias one of the part sets and one of the motor sets, as chosen
     * by setFacing. Other methods reach parts through fixed indices 4, 6 and 11 of the active set.
     */
    public ShapedBody[] activeParts, rightParts, leftParts;
    public LimbJoint[] activeMotors, frontMotors, rearMotors;

    public Bike(int difficulty) {
        super(difficulty);
    }

    @Override
    public void draw(boolean selected) {
        // Lighting is switched off and back on under the same test, so it stays as it was when
        // useLighting is false. Blending uses premultiplied-alpha factors and is disabled at the
        // end.
        if (GameEngine.useLighting)
            GLES10.glDisable(GLES10.GL_LIGHTING);
        GLES10.glEnable(GLES10.GL_BLEND);
        GLES10.glBlendFunc(GLES10.GL_ONE, GLES10.GL_ONE_MINUS_SRC_ALPHA);
        if (facingRight) {
            for (ShapedBody part : activeParts)
                part.draw(selected, false);
        } else {
            // Parts drawn mirrored have their triangle winding reversed, so clockwise front faces
            // keep culling correct; counter-clockwise is restored for later drawing.
            GLES10.glFrontFace(GLES10.GL_CW);
            for (ShapedBody part : activeParts)
                part.draw(selected, true);
            GLES10.glFrontFace(GLES10.GL_CCW);
        }
        if (GameEngine.useLighting)
            GLES10.glEnable(GLES10.GL_LIGHTING);
        GLES10.glDisable(GLES10.GL_BLEND);
    }

    @Override
    public Body createBody(World world, int type) {
        // No body of its own is built; all simulation happens in the part bodies.
        return null;
    }

    @Override
    public int getFrameIndex() {
        return -1;
    }

    @Override
    public int getTypeIndex() {
        return -1;
    }

    public void reset(float x, float y, boolean facingRight) {
        // Motors are enabled and stopped before the parts are moved, so no joint drives them
        // during the reset.
        setMotorsEnabled(true);
        for (LimbJoint limbJoint : activeMotors)
            limbJoint.joint.setMotorSpeed(0);

        for (ShapedBody shapedBody : leftParts)
            shapedBody.reset(x, y);

        for (ShapedBody shapedBody : rightParts)
            shapedBody.reset(x, y);

        float sumX = 0, sumY = 0;

        for (PhysicsSprite sprite : activeParts) {
            sumX += sprite.x;
            sumY += sprite.y;
        }

        // The summed positions of the active parts are divided by a fixed 16.
        this.x = sumX / 16;
        this.y = sumY / 16;

        startAngle = 0;
        angleOffset = 0;
        targetAngle = 0;
        stepIndex = 0;
        // With startAngle zeroed, applyStep(1) takes its success path: wrapped is 0, below both
        // limits, so velocities are damped, the result is 2, and parts 4 and 11 are locked at
        // angle 0.
        currentStep = sequence[0];
        applyStep(1);

        // Mirroring runs only on a change of side, since setFacing copies state across from the
        // set being left.
        if (this.facingRight != facingRight)
            setFacing(facingRight);
    }

    public void setDifficulty(int level) {
        final float angularDamping, motorTorque;

        // Levels 2 to 5 lower angular damping and raise motor torque step by step. Any other
        // level, including 0 and 1, gets 0.9 and 1100.
        switch (level) {
            case 2:
                angularDamping = 0.7f;
                motorTorque = 1150;
                break;
            case 3:
                angularDamping = 0.5f;
                motorTorque = 1175;
                break;
            case 4:
                angularDamping = 0.3f;
                motorTorque = 1200;
                break;
            case 5:
                angularDamping = 0.001f;
                motorTorque = 1225;
                break;
            default:
                angularDamping = 0.9f;
                motorTorque = 1100;
                break;
        }

        // A level above 5 overruns flagsA (length 5) and flagsB (length 6). The shared static
        // flags past the first level's are cleared first, so a lower level disables them again.
        Arrays.fill(flagsA, 1, flagsA.length, false);
        Arrays.fill(flagsB, 2, flagsB.length, false);
        // Level 3 leaves flagsA as true, true, true, false, false and flagsB as true, true, true,
        // true, false, false. Level 0 skips the loop, so only the cleared tails change.
        for (int i = 0; i < level; i++) {
            flagsA[i] = true;
            flagsB[i + 1] = true;
        }

        for (ShapedBody body : leftParts)
            body.body.setAngularDamping(angularDamping);

        for (ShapedBody body : rightParts)
            body.body.setAngularDamping(angularDamping);

        for (LimbJoint limb : frontMotors)
            limb.setTorque(motorTorque);

        for (LimbJoint limb : rearMotors)
            limb.setTorque(motorTorque);
    }

    @Override
    public void saveState(int bit) {
        super.saveState(bit);
        // Only the active set is saved; wasFacingRight records which set that was.
        for (ShapedBody part : activeParts)
            part.saveState(bit);
        wasFacingRight = facingRight;
    }

    @Override
    public void restoreState(int bit) {
        super.restoreState(bit);
        for (ShapedBody part : activeParts)
            part.restoreState(bit);
    }

    @Override
    public void allocateHistory() {
        super.allocateHistory();
        // Both arrays are walked with one index, so leftParts must be at least as long as
        // rightParts. Each left part points at its right partner's history arrays, so both sides
        // share one set of buffers.
        for (int i = 0, j = 0; i < rightParts.length; i++, j++) {
            ShapedBody rightBody = rightParts[i], leftBody = leftParts[j];
            rightBody.allocateHistory();
            leftBody.historyAngle = rightBody.historyAngle;
            leftBody.historyX = rightBody.historyX;
            leftBody.historyY = rightBody.historyY;
        }
    }

    @Override
    public void releaseHistory() {
        super.releaseHistory();
        for (int i = 0, j = 0; i < rightParts.length; i++, j++) {
            ShapedBody rightBody = rightParts[i], leftBody = leftParts[j];
            // Left references are dropped before the right part releases the buffers they share.
            leftBody.historyAngle = null;
            leftBody.historyX = null;
            leftBody.historyY = null;
            rightBody.releaseHistory();
        }
    }

    @Override
    public void interpolate(float offset) {
        for (ShapedBody body : activeParts)
            body.interpolate(offset);
    }

    @Override
    public void syncFromBody() {
        for (ShapedBody part : activeParts)
            part.syncFromBody();
        // Damp the spin of every part while step 9 is active
        if (currentStep == 9) {
            for (ShapedBody part : activeParts) {
                float angVel = part.body.getAngularVelocity();
                // An angular impulse changes angular velocity by impulse divided by inertia, so
                // each call removes 10% of the spin: 5 rad/s becomes 4.5.
                part.body.applyAngularImpulse(part.body.getInertia() * angVel * -0.1f, true);
            }
        }
    }

    public int advanceLeftPhase() {
        // Cycles leftPhase through 0 to 4, recursing past any index whose value equals the current
        // phaseB value or whose flag is off. The return is one-based. For example, leftPhase 0
        // with rightPhase 2 (value 5) moves to 1, finds 5 taken, and lands on 2 (value 6) if
        // flagsA[2] is on.
        if (++leftPhase > 4)
            leftPhase = 0;
        if (phaseA[leftPhase] == phaseB[rightPhase] || !flagsA[leftPhase])
            advanceLeftPhase();
        sequence[3] = phaseA[leftPhase];
        return leftPhase + 1;
    }

    public int advanceRightPhase() {
        // Same scheme over 0 to 5 for slot 4, returning the zero-based index; phaseB[0] is 0, a
        // slot value that nextStep skips.
        if (++rightPhase > 5)
            rightPhase = 0;
        if (phaseA[leftPhase] == phaseB[rightPhase] || !flagsB[rightPhase])
            advanceRightPhase();
        sequence[4] = phaseB[rightPhase];
        return rightPhase;
    }

    public int nextStep() {
        int step = sequence[stepIndex];
        // Step 9 holds the sequence: the index stays put until that entry changes.
        if (step == 9)
            return step;

        this.stepIndex++;
        // The index wraps after passing sequenceLength, so slots 0 through sequenceLength are used
        // and sequence needs sequenceLength + 1 entries.
        if (stepIndex > sequenceLength)
            stepIndex = 0;

        int seq = sequence[stepIndex];
        currentStep = seq;
        // Zero entries are skipped by recursing to the next slot.
        if (seq == 0)
            return nextStep();

        applyStep(seq);
        return currentStep;
    }

    public void captureAngle() {
        // applyStep(1) judges this angle, so this must run before it.
        PhysicsSprite sprite = facingRight ? activeParts[11] : activeParts[4];
        startAngle = sprite.body.getAngle();
        angleCaptured = true;
    }

    public void setMotorsEnabled(boolean enabled) {
        motorsEnabled = enabled;
        // Indices 0 to 14 of both motor arrays are touched, so each array needs at least 15
        // joints.
        for (int i = 0; i < 15; i++) {
            frontMotors[i].joint.enableMotor(enabled);
            rearMotors[i].joint.enableMotor(enabled);
        }
    }

    public int applyStep(int step) {
        currentStep = step;
        angleCaptured = false;
        // Each active motor picks its segment for this step and side before any force is applied.
        for (LimbJoint limb : activeMotors)
            limb.selectSegment(facingRight, step);

        int result = 0;

        if (step == 1) {
            pending = true;
            active = true;
            fallen = false;
            // timer starts 2 below the current y; step 2 resets it the same way.
            timer = y - 2;
            float angle = startAngle;
            // The (int) cast truncates toward zero, so wrapped keeps the angle's sign. For
            // example, 6.5 gives fullTurns 1.0345 and wrapped 0.217.
            float fullTurns = angle / ((float) Math.PI * 2f);
            // Rotation left over after removing whole turns
            float wrapped = (fullTurns - (int) fullTurns) * ((float) Math.PI * 2f);
            float distance = wrapped;
            boolean unfolded;

            if (distance < 0)
                distance *= -1;

            // This folds to the shorter way round. A folded value (unfolded false) gets the
            // wider π/4 limit instead of π/5; for example, 5.9 folds to 0.383.
            if (distance > (float) Math.PI) {
                distance = (float) Math.PI * 2f - distance;
                unfolded = false;
            } else
                unfolded = true;

            // For 7.0, wrapped is 0.717, which exceeds π/5 (0.628), so the motors go off and the
            // result is 5; the 0.217 from 6.5 passes.
            boolean ok = unfolded ? distance < (float) Math.PI / 5f : distance < (float) Math.PI / 4f;

            if (ok) {
                for (ShapedBody part : activeParts) {
                    Vector2 velocity = part.body.getLinearVelocity();
                    // Horizontal speed and spin drop to a tenth, and vertical speed is halved.
                    part.body.setLinearVelocity(velocity.x * 0.1f, velocity.y * 0.5f);
                    part.body.setAngularVelocity(part.body.getAngularVelocity() * 0.1f);
                }

                if (wrapped < 0)
                    wrapped *= -1;

                if (wrapped > (float) Math.PI) {
                    wrapped = (float) Math.PI * 2f - wrapped;
                    unfolded = false;
                } else
                    unfolded = true;

                // A tighter test on the same folded angle picks the result: 0.217 is below π/12
                // (0.262), giving 2; a larger angle gives 3.
                ok = unfolded ? wrapped < (float) Math.PI / 12f : wrapped < (float) Math.PI / 8f;

                if (ok) {
                    result = 2;
                } else
                    result = 3;

                // angleOffset uses the previous targetAngle, before it is replaced.
                angleOffset = targetAngle - angle;
                // The nearest whole turn is chosen: for 6.5, round(1.0345) is 1, giving 2π. Parts
                // 11 and 4 are then locked against rotation and snapped to it.
                targetAngle = MathUtils.round(fullTurns) * (float) Math.PI * 2f;
                activeParts[11].setFixedRotation(true);
                activeParts[4].setFixedRotation(true);
                Body partBody = activeParts[11].body;
                partBody.setTransform(partBody.getPosition(), targetAngle);
                partBody = activeParts[4].body;
                partBody.setTransform(partBody.getPosition(), targetAngle);
            } else {
                setMotorsEnabled(false);
                result = 5;
            }
        } else {
            // Only part 11 is tested, and the two parts locked by step 1 are released together.
            if (activeParts[11].body.isFixedRotation()) {
                activeParts[11].setFixedRotation(false);
                activeParts[4].setFixedRotation(false);
            }

            switch (currentStep) {
                case 4:
                    // Steps 4 to 8 apply torques of 150, 300, 750, 1000 and 500 to part 6, with
                    // the sign following the facing side.
                    activeParts[6].body.applyTorque(facingRight ? 150 : -150, true);
                    break;
                case 5:
                    activeParts[6].body.applyTorque(facingRight ? 300 : -300, true);
                    break;
                case 6:
                    activeParts[6].body.applyTorque(facingRight ? 750 : -750, true);
                    break;
                case 7:
                    activeParts[6].body.applyTorque(facingRight ? 1000 : -1000, true);
                    break;
                case 8:
                    activeParts[6].body.applyTorque(facingRight ? 500 : -500, true);
                    break;
                case 9:
                    float angVel = activeParts[6].body.getAngularVelocity();
                    float mass = activeParts[6].body.getMass();
                    // This brake scales with mass, not inertia, times the angular velocity.
                    activeParts[6].body.applyAngularImpulse(mass * angVel * -0.15f, true);
                    break;
                case 2:
                    timer = y - 2;
                    break;
                case 3:
                    pauseTimer = 0;
                    break;
            }
        }

        // Step 1 returns 2, 3 or 5; every other step returns 0.
        return result;
    }

    public void setFacing(boolean right) {
        facingRight = right;
        LimbJoint[] motors = frontMotors, motors2 = rearMotors;
        ShapedBody[] bodiesB = rightParts, bodiesA = leftParts;
        float mirrorOffset;

        // After this block, bodiesB/motors are the side being activated and bodiesA/motors2 the side being left
        if (!right) {
            // Facing left activates rightParts and rearMotors, and facing right activates
            // leftParts and frontMotors.
            activeParts = bodiesB;
            activeMotors = motors2;
            mirrorOffset = -0.0011375f;
            LimbJoint[] tmp = motors2;
            motors2 = motors;
            motors = tmp;
        } else {
            activeParts = bodiesA;
            activeMotors = motors;
            mirrorOffset = 0.0011375f;
            ShapedBody[] tmp = bodiesB;
            bodiesB = bodiesA;
            bodiesA = tmp;
        }

        // The mirror axis lies midway between parts 4 and 11 of the set being left, shifted by
        // mirrorOffset.
        float centerX = (bodiesA[4].x + bodiesA[11].x) / 2f + mirrorOffset;

        float posX, posY, angle, angularVelocity;
        Vector2 linearVelocity;
        PhysicsSprite a, b;

        for (int i = 0, j = 0; i < bodiesB.length; i++, j++) {
            a = bodiesB[i];
            b = bodiesA[j];

            // posX is 2·centerX − b.x, so a part 0.3 left of the axis lands 0.3 right of it.
            posX = centerX - b.x + centerX;
            posY = b.y;
            // Non-dynamic parts keep their rotation in degrees, so it is converted to radians
            // here. The negated angle is stored back on the sprite in degrees.
            angle = b.dynamic ? b.body.getAngle() : b.rotation * 0.017453292f;
            angle *= -1;

            // Target bodies are activated before their transform is set, and each source body is
            // deactivated last, so only one set simulates.
            if (a.dynamic)
                a.body.setActive(true);

            if (a.dynamic)
                a.body.setTransform(posX, posY, angle);

            a.x = posX;
            a.y = posY;
            a.rotation = angle * 57.295776f;
            angularVelocity = b.dynamic ? b.body.getAngularVelocity() : 0;

            if (a.dynamic)
                a.body.setAngularVelocity(angularVelocity);

            // Linear velocity is copied unchanged, while position and angle are mirrored.
            linearVelocity = b.dynamic ? b.body.getLinearVelocity() : null;

            if (a.dynamic)
                a.body.setLinearVelocity(linearVelocity);

            if (b.dynamic)
                b.body.setActive(false);
        }

        // Stored angles are negated to match the mirrored pose.
        targetAngle *= -1;
        angleOffset *= -1;

        for (int i = 0, j = 0; i < motors.length; i++, j++) {
            LimbJoint target = motors[i], source = motors2[j];
            // Each target motor takes its source motor's speed, then the source motor is switched
            // off.
            target.joint.enableMotor(true);
            float speed = source.joint.getMotorSpeed();
            target.joint.setMotorSpeed(speed);
            source.joint.enableMotor(false);
        }
    }

}
