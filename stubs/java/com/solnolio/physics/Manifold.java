// Stand-in for the game's physics library (com.solnolio.physics, not to be had): wraps a JBox2D
// org.jbox2d.collision.Manifold for ContactListener.preSolve.
package com.solnolio.physics;

/**
 * A contact's manifold from before this step, passed to ContactListener.preSolve.
 */
public final class Manifold {

    /** The JBox2D manifold. */
    public final org.jbox2d.collision.Manifold manifold;

    Manifold(org.jbox2d.collision.Manifold manifold) {
        this.manifold = manifold;
    }
}
