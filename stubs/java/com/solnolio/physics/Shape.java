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

    /** The vertices as JBox2D's vectors. */
    static org.jbox2d.common.Vec2[] toVec2(com.solnolio.math.Vector2[] vertices) {
        org.jbox2d.common.Vec2[] v = new org.jbox2d.common.Vec2[vertices.length];
        for (int i = 0; i < v.length; i++) {
            v[i] = new org.jbox2d.common.Vec2(vertices[i].x, vertices[i].y);
        }
        return v;
    }

    /** JBox2D shapes live on the Java heap, so there is nothing to free. */
    public void delete() {
    }
}
