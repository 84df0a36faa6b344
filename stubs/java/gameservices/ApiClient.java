// Stand-in for the Play Games SDK's API client (the games service is not part of this project).
package gameservices;

import androidx.fragment.app.y_2;

import tasks.TaskResult;

/**
 * Runs the selected call (achievements or leaderboards screen) against a games client.
 */
public final class ApiClient {

    public final GamesClient client;

    public ApiClient(final GamesClient client) {
        this.client = client;
    }

    /** The task holds what the call gives, e.g. the Intent of y_2(3) or y_2(5). */
    public final TaskResult call(final y_2 call) {
        return new TaskResult(call.apply(client));
    }
}
