// Stand-in for the game's physics library (com.solnolio.physics, not to be had): the settings
// World.createBody copies into a JBox2D org.jbox2d.dynamics.BodyDef.
package com.solnolio.physics;

import com.solnolio.math.Vector2;

/**
 * What a new body starts with. Defaults are JBox2D's: static, at the origin, no damping, allowed
 * to sleep, awake, not a bullet.
 */
public final class BodyDef {

    /** The three kinds of body JBox2D knows. */
    public enum BodyType {
        StaticBody(org.jbox2d.dynamics.BodyType.STATIC),
        KinematicBody(org.jbox2d.dynamics.BodyType.KINEMATIC),
        DynamicBody(org.jbox2d.dynamics.BodyType.DYNAMIC);

        /** The JBox2D type this stands for. */
        public final org.jbox2d.dynamics.BodyType type;

        BodyType(org.jbox2d.dynamics.BodyType type) {
            this.type = type;
        }

        static BodyType of(org.jbox2d.dynamics.BodyType type) {
            for (BodyType t : values()) {
                if (t.type == type) return t;
            }
            return StaticBody;
        }
    }

    public BodyType type = BodyType.StaticBody;
    public final Vector2 position = new Vector2();
    public float linearDamping;
    public float angularDamping;
    public boolean allowSleep = true;
    public boolean awake = true;
    /** Continuous collision against dynamic bodies as well, for fast small bodies. */
    public boolean bullet;
}
