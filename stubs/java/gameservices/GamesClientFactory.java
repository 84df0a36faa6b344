// Stand-in for the Play Games SDK's client factory (the games service is not part of this
// project).
package gameservices;

import android.app.Application;

/**
 * Hands out games clients; every client works on the same SdkRegistry state.
 */
public final class GamesClientFactory {

    private GamesClientFactory() {
    }

    public static GamesClient create(final Application application) {
        return new GamesClient(application);
    }
}
