// Stand-in for the interface util.linked's iterators implement.
package util.linked;

/**
 * Told by LinkedEntryList.remove about an entry before it is unlinked.
 */
public interface RemovalListener {

    void onRemove(LinkedEntry removed);
}
