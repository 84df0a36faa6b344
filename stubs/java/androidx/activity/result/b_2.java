// Stand-in for androidx.activity.result.ActivityResult, under the obfuscated name b_2 the first
// commit uses.
package androidx.activity.result;

import android.content.Intent;

/**
 * A launched activity's answer.
 */
public final class b_2 {

    /** The result code. */
    public final int d;

    /** The data Intent, or null. */
    public final Intent e;

    public b_2(final int resultCode, final Intent data) {
        this.d = resultCode;
        this.e = data;
    }
}
