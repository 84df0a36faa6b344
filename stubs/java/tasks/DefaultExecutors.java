// Stand-in for the Play Games SDK's default executors (the games service is not part of this
// project).
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class DefaultExecutors {

    /** Posts each runnable to the main thread's looper. */
    public static final Executor executor = runnable -> new Handler(Looper.getMainLooper()).post(runnable);

    private DefaultExecutors() {
    }
}
