// Stand-in for the game's physics library (com.solnolio.math, not to be had): a plain 2D vector.
package com.solnolio.math;

/**
 * A 2D point or direction in world units. Values are copied into and out of the physics engine,
 * so changing a vector after handing it over changes nothing there.
 */
public final class Vector2 {

    public float x;
    public float y;

    public Vector2() {
    }

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** Sets both components and returns this vector. */
    public Vector2 set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }
}
