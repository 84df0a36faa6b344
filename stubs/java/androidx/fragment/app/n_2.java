// Stand-in for androidx.fragment.app.Fragment, under the obfuscated name n_2 the first commit uses.
package androidx.fragment.app;

import android.content.Intent;

/**
 * A fragment: the part of a screen a fragment manager keeps.
 */
public class n_2 {

    /** The host the fragment is attached to, or null. */
    public p_2 s;

    /** onActivityResult: a plain fragment ignores the result. */
    public void t(final int requestCode, final int resultCode, final Intent data) {
    }
}
