// Stand-in for Google Play services' internal preconditions (not part of this project).
package core;

public final class Checks {

    private Checks() {
    }

    /** Throws IllegalArgumentException unless condition holds. */
    public static void checkArgument(final boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    /** Throws NullPointerException if reference is null, else returns it. */
    public static <T> T checkNotNull(final T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
