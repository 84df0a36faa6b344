// Stand-in for the Play Games SDK's task class (the games service is not part of this project).
package tasks;

import games.GamesCall;

import gameservices.GamesClient;

import java.util.ArrayDeque;

/**
 * The outcome of a games service call. The stand-in answers every call at once, so a task is
 * complete and successful from its creation; listeners still run later, on the main thread.
 */
public final class TaskResult {

    /** Success listeners waiting for dispatch(). */
    public final ArrayDeque<ResultListener> listeners = new ArrayDeque<>();

    public final Object result;

    public TaskResult(final Object result) {
        this.result = result;
    }

    /** The request for the client's signed-in player: holds that PlayerInfo. */
    public TaskResult(final GamesClient client) {
        this(client.playerProvider.get());
    }

    public final Object getResult() {
        return result;
    }

    /** Always true: no stand-in call fails. */
    public final boolean isSuccessful() {
        return true;
    }

    /** A task holding what call makes of this task's result. */
    public final TaskResult then(final GamesCall call) {
        return new TaskResult(call.apply(result));
    }

    /** Hands the task to listener on the main thread. */
    public final void addCallback(final IStatusListener listener) {
        DefaultExecutors.executor.execute(() -> listener.onComplete(this));
    }

    /** Takes every queued listener off the queue and hands it the task. */
    public final void dispatch() {
        ResultListener listener;
        while ((listener = listeners.poll()) != null) {
            listener.onComplete(this);
        }
    }
}
