// Stand-in for the Play Games SDK's client getters (the games service is not part of this
// project).
package games;

import api.GamesApiHolder;

import gameservices.GamesClientFactory;
import gameservices.SdkRegistry;

public final class GamesClients {

    private GamesClients() {
    }

    /** A holder whose client (a ServiceClient, so a RequestQueue) takes achievement unlocks. */
    public static GamesApiHolder achievements() {
        return new GamesApiHolder(new ServiceClient(GamesClientFactory.create(SdkRegistry.getApplication())));
    }
}
