// Stand-in for the game's physics library (com.solnolio.physics, not to be had): wraps a JBox2D
// org.jbox2d.collision.shapes.Shape.
package com.solnolio.physics;

/**
 * Collision geometry in body coordinates. A fixture takes a copy when it is created, so one shape
 * may be changed and attached again.
 */
public abstract class Shape {

    /** The JBox2D shape fixtures are copied from. */
    public final org.jbox2d.collision.shapes.Shape shape;

    Shape(org.jbox2d.collision.shapes.Shape shape) {
        this.shape = shape;
    }

    public void setRadius(float radius) {
        shape.setRadius(radius);
    }

    /** JBox2D shapes live on the Java heap, so there is nothing to free. */
    public void delete() {
    }
}
