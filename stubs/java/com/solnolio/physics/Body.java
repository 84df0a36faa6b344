// Stand-in for the game's physics library (com.solnolio.physics, not to be had): hands every call
// on to JBox2D (org.jbox2d.dynamics.Body).
package com.solnolio.physics;

import com.solnolio.math.Vector2;
import org.jbox2d.common.Vec2;

/**
 * A rigid body, made by World.createBody. The JBox2D body's user data holds this wrapper; the
 * game's own user data is kept here.
 */
public final class Body {

    /** The JBox2D body every call goes to. */
    public final org.jbox2d.dynamics.Body body;
    public Object userData;

    Body(org.jbox2d.dynamics.Body body) {
        this.body = body;
        body.setUserData(this);
    }

    public Fixture createFixture(FixtureDef def) {
        org.jbox2d.dynamics.FixtureDef fd = new org.jbox2d.dynamics.FixtureDef();
        fd.shape = def.shape.shape;
        fd.density = def.density;
        fd.friction = def.friction;
        fd.restitution = def.restitution;
        fd.filter.groupIndex = def.filter.groupIndex;
        return new Fixture(body.createFixture(fd));
    }

    /** Attaches the shape with the given density and the default friction (0.2). */
    public Fixture createFixture(Shape shape, float density) {
        return new Fixture(body.createFixture(shape.shape, density));
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public Object getUserData() {
        return userData;
    }

    public BodyDef.BodyType getType() {
        return BodyDef.BodyType.of(body.getType());
    }

    /** Returns a new vector holding the body origin's world position. */
    public Vector2 getPosition() {
        Vec2 p = body.getPosition();
        return new Vector2(p.x, p.y);
    }

    /** In radians. */
    public float getAngle() {
        return body.getAngle();
    }

    public void setTransform(float x, float y, float angle) {
        body.setTransform(new Vec2(x, y), angle);
    }

    public void setTransform(Vector2 position, float angle) {
        body.setTransform(new Vec2(position.x, position.y), angle);
    }

    /** Returns a new vector holding the velocity of the centre of mass. */
    public Vector2 getLinearVelocity() {
        Vec2 v = body.getLinearVelocity();
        return new Vector2(v.x, v.y);
    }

    public void setLinearVelocity(float x, float y) {
        body.setLinearVelocity(new Vec2(x, y));
    }

    public void setLinearVelocity(Vector2 velocity) {
        body.setLinearVelocity(new Vec2(velocity.x, velocity.y));
    }

    public float getAngularVelocity() {
        return body.getAngularVelocity();
    }

    public void setAngularVelocity(float omega) {
        body.setAngularVelocity(omega);
    }

    public void setAngularDamping(float damping) {
        body.setAngularDamping(damping);
    }

    /** A sleeping body takes the torque only when wake is true, which also wakes it. */
    public void applyTorque(float torque, boolean wake) {
        if (!wake && !body.isAwake()) return;
        body.applyTorque(torque);
    }

    /** A sleeping body takes the impulse only when wake is true, which also wakes it. */
    public void applyAngularImpulse(float impulse, boolean wake) {
        if (!wake && !body.isAwake()) return;
        body.applyAngularImpulse(impulse);
    }

    public float getMass() {
        return body.getMass();
    }

    /** Rotational inertia about the body origin. */
    public float getInertia() {
        return body.getInertia();
    }

    public boolean isFixedRotation() {
        return body.isFixedRotation();
    }

    public void setFixedRotation(boolean flag) {
        body.setFixedRotation(flag);
    }

    /** An inactive body takes no part in collisions or steps. */
    public void setActive(boolean flag) {
        body.setActive(flag);
    }

    public void setAwake(boolean flag) {
        body.setAwake(flag);
    }
}
