// Stand-in for the Play Games SDK's precondition check (the games service is not part of this
// project).
package util;

public final class Checks {

    private Checks() {
    }

    /** Throws IllegalStateException with message unless condition holds. */
    public static void check(final String message, final boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
