// Stand-in for the game's physics library (com.solnolio.physics, not to be had): a copy of a
// JBox2D org.jbox2d.collision.WorldManifold.
package com.solnolio.physics;

import com.solnolio.math.Vector2;

/**
 * Contact points of a contact in world coordinates. Only the first getNumberOfContactPoints()
 * entries of getPoints() are meaningful.
 */
public final class WorldManifold {

    public final Vector2[] points;
    public final int numberOfContactPoints;

    WorldManifold(org.jbox2d.collision.WorldManifold worldManifold, int numberOfContactPoints) {
        this.points = new Vector2[worldManifold.points.length];
        for (int i = 0; i < points.length; i++) {
            points[i] = new Vector2(worldManifold.points[i].x, worldManifold.points[i].y);
        }
        this.numberOfContactPoints = numberOfContactPoints;
    }

    public int getNumberOfContactPoints() {
        return numberOfContactPoints;
    }

    public Vector2[] getPoints() {
        return points;
    }
}
