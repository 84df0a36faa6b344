// Stand-in for the Play Games SDK's games client (the games service is not part of this project).
package gameservices;

import android.app.Application;

import java.util.function.Supplier;

import services.SignInResult;

import tasks.PlayerInfo;
import tasks.TaskResult;

/**
 * A client of the games service for one application.
 */
public final class GamesClient {

    /** The application the client serves. */
    public final Application api;

    /** Gives the player the client signs in: always SdkRegistry.player. */
    public final Supplier<PlayerInfo> playerProvider;

    public GamesClient(final Application application) {
        this.api = application;
        this.playerProvider = () -> SdkRegistry.player;
    }

    /**
     * Signs the player in at once, without any screen: the task holds a SignInResult that is
     * signed in whenever there is a player.
     */
    public static TaskResult request(final Application api, final PlayerInfo player) {
        return new TaskResult(new SignInResult(player != null));
    }
}
