// Stand-in for androidx.fragment.app.FragmentManager, under the obfuscated name e0_2 the first
// commit uses.
package androidx.fragment.app;

import java.util.ArrayDeque;

/**
 * Keeps a host's fragments.
 */
public class e0_2 {

    /** Launches for a result not yet answered, oldest first. */
    public final ArrayDeque<b0_2> C = new ArrayDeque<>();

    /** The store the fragments are found in by their who id. */
    public final k0_2 c_2 = new k0_2();

    /** executePendingTransactions: the stand-in queues no transactions, so there is nothing to run. */
    public boolean L() {
        return false;
    }
}
