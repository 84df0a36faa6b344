// Stand-in for the Play Games SDK's entry point to the achievements screen client (the games
// service is not part of this project).
package services;

import api.GamesApiHolder;

import gameservices.ApiClient;
import gameservices.GamesClientFactory;
import gameservices.SdkRegistry;

public final class ServiceProvider {

    private ServiceProvider() {
    }

    /** A holder whose client is an ApiClient for the attached application. */
    public static GamesApiHolder getApiHolder() {
        return new GamesApiHolder(new ApiClient(GamesClientFactory.create(SdkRegistry.getApplication())));
    }
}
