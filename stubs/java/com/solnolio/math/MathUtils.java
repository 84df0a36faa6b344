// Stand-in for the game's physics library (com.solnolio.math, not to be had): float helpers.
package com.solnolio.math;

/**
 * Float helpers used next to the physics code.
 */
public final class MathUtils {

    private MathUtils() {
    }

    /** Rounds to the nearest int, halves upward: 1.114 gives 1, 1.5 gives 2, -1.5 gives -1. */
    public static int round(float value) {
        return Math.round(value);
    }
}
