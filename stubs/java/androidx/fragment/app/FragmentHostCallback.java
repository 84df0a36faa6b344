// Stand-in for androidx.fragment.app.FragmentHostCallback.
package androidx.fragment.app;

import android.content.Context;

/**
 * What hosts fragments: a context and its fragment manager.
 */
public class FragmentHostCallback {

    public final Context context;
    public final FragmentManager fragmentManager;

    public FragmentHostCallback(final Context context) {
        this.context = context;
        this.fragmentManager = new FragmentManager();
    }
}
