// Stand-in for the game's physics library (com.solnolio.physics, not to be had): hands every call
// on to JBox2D (org.jbox2d.dynamics.World).
package com.solnolio.physics;

import com.solnolio.math.Vector2;
import org.jbox2d.collision.AABB;
import org.jbox2d.common.Vec2;

/**
 * The physics world. Bodies, fixtures and joints made through it each get one wrapper, kept in
 * the JBox2D object's user data, so callbacks hand back the same wrappers the game holds.
 */
public final class World {

    /** The JBox2D world every call goes to. */
    public final org.jbox2d.dynamics.World world;

    public World(Vector2 gravity) {
        this.world = new org.jbox2d.dynamics.World(new Vec2(gravity.x, gravity.y));
    }

    public void setGravity(Vector2 gravity) {
        world.setGravity(new Vec2(gravity.x, gravity.y));
    }

    /** With false, forces stay applied across steps until clearForces is called. */
    public void setAutoClearForces(boolean flag) {
        world.setAutoClearForces(flag);
    }

    /**
     * Contact events reach the listener with wrapped contacts, whose fixtures are the game's
     * Fixture objects.
     */
    public void setContactListener(final ContactListener listener) {
        world.setContactListener(new org.jbox2d.callbacks.ContactListener() {
            @Override
            public void beginContact(org.jbox2d.dynamics.contacts.Contact contact) {
                listener.beginContact(new Contact(contact));
            }

            @Override
            public void endContact(org.jbox2d.dynamics.contacts.Contact contact) {
                listener.endContact(new Contact(contact));
            }

            @Override
            public void preSolve(org.jbox2d.dynamics.contacts.Contact contact,
                    org.jbox2d.collision.Manifold oldManifold) {
                listener.preSolve(new Contact(contact), new Manifold(oldManifold));
            }

            @Override
            public void postSolve(org.jbox2d.dynamics.contacts.Contact contact,
                    org.jbox2d.callbacks.ContactImpulse impulse) {
                listener.postSolve(new Contact(contact), new ContactImpulse(impulse));
            }
        });
    }

    public Body createBody(BodyDef def) {
        org.jbox2d.dynamics.BodyDef bd = new org.jbox2d.dynamics.BodyDef();
        bd.type = def.type.type;
        bd.position.set(def.position.x, def.position.y);
        bd.linearDamping = def.linearDamping;
        bd.angularDamping = def.angularDamping;
        bd.allowSleep = def.allowSleep;
        bd.awake = def.awake;
        bd.bullet = def.bullet;
        return new Body(world.createBody(bd));
    }

    /** Returns the joint's wrapper, a RevoluteJoint or a MouseJoint as the def's class says. */
    public Joint createJoint(JointDef def) {
        return def.create(world);
    }

    public void destroyJoint(Joint joint) {
        world.destroyJoint(joint.joint);
    }

    public void step(float timeStep, int velocityIterations, int positionIterations) {
        world.step(timeStep, velocityIterations, positionIterations);
    }

    public void clearForces() {
        world.clearForces();
    }

    /**
     * Reports to the callback every fixture whose bounding box overlaps the given box, until the
     * callback returns false.
     */
    public void QueryAABB(final QueryCallback callback, float lowerX, float lowerY, float upperX, float upperY) {
        world.queryAABB(new org.jbox2d.callbacks.QueryCallback() {
            @Override
            public boolean reportFixture(org.jbox2d.dynamics.Fixture fixture) {
                return callback.reportFixture((Fixture) fixture.getUserData());
            }
        }, new AABB(new Vec2(lowerX, lowerY), new Vec2(upperX, upperY)));
    }

    /** JBox2D lives on the Java heap, so there is nothing to free. */
    public void delete() {
    }
}
