// Stand-in for androidx.fragment.app.FragmentManager.
package androidx.fragment.app;

import java.util.ArrayDeque;

/**
 * Keeps a host's fragments.
 */
public class FragmentManager {

    /** Launches for a result not yet answered, oldest first. */
    public final ArrayDeque<LaunchedFragmentInfo> launchedFragments = new ArrayDeque<>();

    /** The store the fragments are found in by their who id. */
    public final k0_2 fragmentStore = new k0_2();

    /** The stand-in queues no transactions, so there is nothing to run. */
    public boolean executePendingTransactions() {
        return false;
    }
}
