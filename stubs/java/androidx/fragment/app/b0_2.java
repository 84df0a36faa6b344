// Stand-in for androidx.fragment.app.FragmentManager.LaunchedFragmentInfo, under the obfuscated
// name b0_2 the first commit uses.
package androidx.fragment.app;

/**
 * A fragment's launch for a result: who launched it and with which request code.
 */
public final class b0_2 {

    /** The fragment's who id. */
    public final String d;

    /** The request code. */
    public final int e;

    public b0_2(final String who, final int requestCode) {
        this.d = who;
        this.e = requestCode;
    }
}
