package com.solnolio.backflipmadness;

/**
 * Hands over the game secret for the Scoreloop service. The secret is not shipped with this code,
 * so get() gives null; the Scoreloop stand-in needs none.
 */
public final class GameSecret {

    public static String get() {
        return null;
    }
}
