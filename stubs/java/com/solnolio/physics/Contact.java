// Stand-in for the game's physics library (com.solnolio.physics, not to be had): wraps a JBox2D
// org.jbox2d.dynamics.contacts.Contact for the length of one listener call.
package com.solnolio.physics;

/**
 * A contact between two fixtures, as handed to the ContactListener. JBox2D reuses its contact
 * objects, so this is only valid during the call it is passed to.
 */
public final class Contact {

    /** The JBox2D contact every call goes to. */
    public final org.jbox2d.dynamics.contacts.Contact contact;

    Contact(org.jbox2d.dynamics.contacts.Contact contact) {
        this.contact = contact;
    }

    public Fixture getFixtureA() {
        return (Fixture) contact.getFixtureA().getUserData();
    }

    public Fixture getFixtureB() {
        return (Fixture) contact.getFixtureB().getUserData();
    }

    /** The contact points and normal in world coordinates, as they are now. */
    public WorldManifold getWorldManifold() {
        org.jbox2d.collision.WorldManifold worldManifold = new org.jbox2d.collision.WorldManifold();
        contact.getWorldManifold(worldManifold);
        return new WorldManifold(worldManifold, contact.getManifold().pointCount);
    }
}
