// Stand-in for the interface util.linked's iterators implement (missing from the first commit).
package util.linked;

/**
 * Told by LinkedEntryList.remove about an entry before it is unlinked.
 */
public interface RemovalListener {

    void onRemove(LinkedEntry removed);
}
