// Stand-in for the Play Games SDK's client holder (the games service is not part of this project).
package api;

/**
 * Holds one games client; callers cast client to the kind they asked for.
 */
public final class GamesApiHolder {

    public final Object client;

    public GamesApiHolder(final Object client) {
        this.client = client;
    }

    /** A status report on the holder: the stand-in's client is ready from the start, so nothing is left to finish. */
    public final void complete() {
    }
}
