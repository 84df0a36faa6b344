package app.game;

import com.solnolio.math.Vector2;
import com.solnolio.physics.Fixture;

/** Finds the fixture under a touched point: keeps the first fixture whose shape contains point. */
public final class QueryCallback implements com.solnolio.physics.QueryCallback {
    public final Vector2 point = new Vector2(0.0f, 0.0f);
    /** The fixture found, or null. */
    public Fixture fixture;

    @Override
    public final boolean reportFixture(Fixture fixture) {
        if (fixture.testPoint(point)) {
            this.fixture = fixture;
            return false;
        }
        return true;
    }
}
