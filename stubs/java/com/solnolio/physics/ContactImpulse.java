// Stand-in for the game's physics library (com.solnolio.physics, not to be had): wraps a JBox2D
// org.jbox2d.callbacks.ContactImpulse for ContactListener.postSolve.
package com.solnolio.physics;

/**
 * The impulses the solver applied at a contact, passed to ContactListener.postSolve.
 */
public final class ContactImpulse {

    /** The JBox2D impulses. */
    public final org.jbox2d.callbacks.ContactImpulse impulse;

    ContactImpulse(org.jbox2d.callbacks.ContactImpulse impulse) {
        this.impulse = impulse;
    }
}
