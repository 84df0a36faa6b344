// Stand-in for the game's physics library (com.solnolio.physics, not to be had): wraps a JBox2D
// org.jbox2d.collision.shapes.EdgeShape.
package com.solnolio.physics;

import com.solnolio.math.Vector2;
import org.jbox2d.common.Vec2;

/**
 * A line segment; it collides from both sides.
 */
public final class EdgeShape extends Shape {

    public EdgeShape() {
        super(new org.jbox2d.collision.shapes.EdgeShape());
    }

    public void set(Vector2 v1, Vector2 v2) {
        ((org.jbox2d.collision.shapes.EdgeShape) shape).set(new Vec2(v1.x, v1.y), new Vec2(v2.x, v2.y));
    }
}
