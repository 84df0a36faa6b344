// Stand-in for androidx.fragment.app.FragmentHostCallback, under the obfuscated name p_2 the first
// commit uses.
package androidx.fragment.app;

import android.content.Context;

/**
 * What hosts fragments: a context and its fragment manager.
 */
public class p_2 {

    public final Context l;
    public final e0_2 n;

    public p_2(final Context context) {
        this.l = context;
        this.n = new e0_2();
    }
}
