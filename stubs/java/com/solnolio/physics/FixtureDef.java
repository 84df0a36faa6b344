// Stand-in for the game's physics library (com.solnolio.physics, not to be had): the settings
// Body.createFixture copies into a JBox2D org.jbox2d.dynamics.FixtureDef.
package com.solnolio.physics;

/**
 * What a new fixture starts with. The shape is read when the fixture is created, so it may be
 * changed or deleted afterwards. Defaults are JBox2D's: density 0, friction 0.2, restitution 0.
 */
public final class FixtureDef {

    public Shape shape;
    public float density;
    public float friction = 0.2f;
    public float restitution;
    public final Filter filter = new Filter();
}
