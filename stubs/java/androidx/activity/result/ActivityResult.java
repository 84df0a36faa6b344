// Stand-in for androidx.activity.result.ActivityResult.
package androidx.activity.result;

import android.content.Intent;

/**
 * A launched activity's answer.
 */
public final class ActivityResult {

    public final int resultCode;

    /** The data Intent, or null. */
    public final Intent data;

    public ActivityResult(final int resultCode, final Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
