// Stand-in for the game's physics library (com.solnolio.physics, not to be had): the callback
// World.QueryAABB relays from JBox2D.
package com.solnolio.physics;

/**
 * Receives the fixtures whose bounding boxes overlap the queried box.
 */
public interface QueryCallback {

    /** Returns false to end the query, true to go on. */
    boolean reportFixture(Fixture fixture);
}
