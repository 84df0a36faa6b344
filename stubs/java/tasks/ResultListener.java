// Stand-in for the Play Games SDK's task listener entry (the games service is not part of this
// project).
package tasks;

import java.util.concurrent.Executor;

/**
 * A success callback queued on a task, with the executor it runs on.
 */
public final class ResultListener {

    public final Executor executor;
    public final SuccessCallback callback;

    public ResultListener(final Executor executor, final SuccessCallback callback) {
        this.executor = executor;
        this.callback = callback;
    }

    /** A successful task's result goes to the callback, through the executor. */
    public final void onComplete(final TaskResult task) {
        if (task.isSuccessful()) {
            final Object result = task.getResult();
            executor.execute(() -> callback.onSuccess(result));
        }
    }
}
