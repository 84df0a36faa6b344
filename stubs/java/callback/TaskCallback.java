// Stand-in for Google Play services' internal binder callback (not part of this project).
package callback;

import android.os.Binder;

import tasks.ResultHolder;

/**
 * The binder a remote service answers a one-way call through; the answer belongs in result.
 */
public final class TaskCallback extends Binder {

    public final ResultHolder result;

    public TaskCallback(final ResultHolder result) {
        this.result = result;
    }
}
