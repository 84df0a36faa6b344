// Stand-in for androidx.fragment.app.Fragment, under the name n_2 that the fragment store in k0_2
// uses.
package androidx.fragment.app;

import android.content.Intent;

/**
 * A fragment: the part of a screen a fragment manager keeps.
 */
public class n_2 {

    /** The host the fragment is attached to, or null. */
    public FragmentHostCallback host;

    /** A plain fragment ignores the result. */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    }
}
