// Stand-in for the game's physics library (com.solnolio.physics, not to be had): wraps a JBox2D
// org.jbox2d.collision.shapes.ChainShape.
package com.solnolio.physics;

import com.solnolio.math.Vector2;
import org.jbox2d.common.Vec2;

/**
 * A chain of line segments with smooth collision at the joins.
 */
public final class ChainShape extends Shape {

    public ChainShape() {
        super(new org.jbox2d.collision.shapes.ChainShape());
    }

    /**
     * A closed chain: the last vertex is joined back to the first, so the first is not repeated.
     * JBox2D throws if two neighbouring vertices lie closer than 0.005 apart.
     */
    public void createLoop(Vector2[] vertices) {
        Vec2[] v = toVec2(vertices);
        ((org.jbox2d.collision.shapes.ChainShape) shape).createLoop(v, v.length);
    }
}
