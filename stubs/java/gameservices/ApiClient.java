// Stand-in for the Play Games SDK's API client (the games service is not part of this project).
package gameservices;

import games.GamesCall;

import tasks.TaskResult;

/**
 * Runs the selected call (achievements or leaderboards screen) against a games client.
 */
public final class ApiClient {

    public final GamesClient client;

    public ApiClient(final GamesClient client) {
        this.client = client;
    }

    /** The task holds what the call gives, e.g. the Intent of GamesCall(3) or GamesCall(5). */
    public final TaskResult call(final GamesCall call) {
        return new TaskResult(call.apply(client));
    }
}
