// Stand-in for the game's physics library (com.solnolio.physics, not to be had): hands every call
// on to JBox2D (org.jbox2d.dynamics.Fixture).
package com.solnolio.physics;

import com.solnolio.math.Vector2;
import org.jbox2d.common.Vec2;

/**
 * A shape attached to a body, made by Body.createFixture. The JBox2D fixture's user data holds
 * this wrapper.
 */
public final class Fixture {

    /** The JBox2D fixture every call goes to. */
    public final org.jbox2d.dynamics.Fixture fixture;

    Fixture(org.jbox2d.dynamics.Fixture fixture) {
        this.fixture = fixture;
        fixture.setUserData(this);
    }

    /** The wrapper of the body this fixture is attached to. */
    public Body getBody() {
        return (Body) fixture.getBody().getUserData();
    }

    /** Whether the world point lies inside the fixture's shape where its body is now. */
    public boolean testPoint(Vector2 point) {
        return fixture.testPoint(new Vec2(point.x, point.y));
    }
}
