// Stand-in for Google Play services' object wrapper (not part of this project).
package wrap;

import android.os.Binder;

/**
 * Carries a value as a binder.
 */
public final class BinderWrapper extends Binder {

    public final Object value;

    public BinderWrapper(final Object value) {
        this.value = value;
    }
}
