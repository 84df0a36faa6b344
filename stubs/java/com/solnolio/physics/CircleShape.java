// Stand-in for the game's physics library (com.solnolio.physics, not to be had): wraps a JBox2D
// org.jbox2d.collision.shapes.CircleShape.
package com.solnolio.physics;

import com.solnolio.math.Vector2;

/**
 * A circle of the given radius around a centre in body coordinates (the origin unless set).
 */
public final class CircleShape extends Shape {

    public CircleShape() {
        super(new org.jbox2d.collision.shapes.CircleShape());
    }

    public void setPosition(Vector2 position) {
        ((org.jbox2d.collision.shapes.CircleShape) shape).m_p.set(position.x, position.y);
    }
}
