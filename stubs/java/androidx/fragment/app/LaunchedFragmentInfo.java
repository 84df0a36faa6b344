// Stand-in for androidx.fragment.app.FragmentManager.LaunchedFragmentInfo.
package androidx.fragment.app;

/**
 * A fragment's launch for a result: who launched it and with which request code.
 */
public final class LaunchedFragmentInfo {

    /** The fragment's who id. */
    public final String who;

    /** The request code. */
    public final int requestCode;

    public LaunchedFragmentInfo(final String who, final int requestCode) {
        this.who = who;
        this.requestCode = requestCode;
    }
}
