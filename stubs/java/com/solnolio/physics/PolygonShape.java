// Stand-in for the game's physics library (com.solnolio.physics, not to be had): wraps a JBox2D
// org.jbox2d.collision.shapes.PolygonShape.
package com.solnolio.physics;

import com.solnolio.math.Vector2;
import org.jbox2d.common.Vec2;

/**
 * A convex polygon of up to 8 vertices.
 */
public final class PolygonShape extends Shape {

    public PolygonShape() {
        super(new org.jbox2d.collision.shapes.PolygonShape());
    }

    /**
     * The vertices may run either way round: JBox2D takes their convex hull, which it stores
     * counter-clockwise.
     */
    public void set(Vector2[] vertices) {
        Vec2[] v = toVec2(vertices);
        ((org.jbox2d.collision.shapes.PolygonShape) shape).set(v, v.length);
    }

    /** A box centred on the origin, 2 * hx wide and 2 * hy high. */
    public void setAsBox(float hx, float hy) {
        ((org.jbox2d.collision.shapes.PolygonShape) shape).setAsBox(hx, hy);
    }
}
