package com.solnolio.backflipmadness;

/**
 * Hands over the game secret for the Scoreloop service. The secret is not shipped with this code,
 * so c() gives null; the Scoreloop stand-in needs none.
 */
public final class p {

    public static String c() {
        return null;
    }
}
