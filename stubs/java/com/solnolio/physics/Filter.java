// Stand-in for the game's physics library (com.solnolio.physics, not to be had): the collision
// group copied into a JBox2D org.jbox2d.dynamics.Filter.
package com.solnolio.physics;

/**
 * Collision filtering of a fixture. Fixtures sharing a negative group index never collide with
 * each other; a positive shared index makes them always collide; 0 leaves it to JBox2D's category
 * and mask bits, which stay at their defaults (everything collides).
 */
public final class Filter {

    public int groupIndex;
}
