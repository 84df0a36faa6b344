package app.physics.bodies;

import com.solnolio.math.Vector2;
import com.solnolio.physics.Body;
import com.solnolio.physics.Shape;

/**
 * Outline helper for the bodies built from several polygons (Boat, Gate, Vehicle): it closes one
 * shape and opens the next.
 */
public final class FixtureChain {

    /**
     * Adds shape to body as a fixture with the given density, then deletes the shape, so it must
     * not be used again. Returns a new Vector2(x, y), which the callers take as the first vertex of
     * their next shape.
     */
    public static Vector2 addAndStartNext(Body body, Shape shape, float density, float x, float y) {
        body.createFixture(shape, density);
        shape.delete();
        return new Vector2(x, y);
    }
}
