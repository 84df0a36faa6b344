// Stand-in for the game's physics library (com.solnolio.physics, not to be had): the contact
// callbacks World.setContactListener relays from JBox2D.
package com.solnolio.physics;

/**
 * Called during World.step, while the world is locked: bodies may be read but not moved,
 * created or destroyed.
 */
public interface ContactListener {

    /** Two fixtures begin to touch. */
    void beginContact(Contact contact);

    /** Two fixtures stop touching. */
    void endContact(Contact contact);

    /** Before the solver handles a touching contact. */
    void preSolve(Contact contact, Manifold oldManifold);

    /** After the solver has handled a touching contact. */
    void postSolve(Contact contact, ContactImpulse impulse);
}
