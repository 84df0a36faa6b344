// Stand-in for the Play Games SDK's entry point to the achievements client (the games service is
// not part of this project).
package services;

import api.GamesApiHolder;

import games.ServiceClient;

import gameservices.GamesClientFactory;
import gameservices.SdkRegistry;

public final class GameServices {

    private GameServices() {
    }

    /** A holder whose client is a ServiceClient for the attached application. */
    public static GamesApiHolder getHolder() {
        return new GamesApiHolder(new ServiceClient(GamesClientFactory.create(SdkRegistry.getApplication())));
    }
}
