package util.linked;

import java.util.Iterator;

/***
 * An iterator for a linked entry list
 */
public final class ForwardIterator implements Iterator, RemovalListener
{
	/***
	 * The last returned entry in the iteration
	 */
	public LinkedEntry cursor;

	/***
	 * The list of entries to iterate
	 */
	public final LinkedEntryList map;
	
	/***
	 * A flag to signal the first entry in the linked entry list
	 */
	public boolean atHead;
	
	/***
	 * Creates a new ordered map iterator
	 * @param map is the ordered entry list
	 */
	public ForwardIterator (final LinkedEntryList map)
	{
		this.map = map;
		atHead = true;
	}
	
	/***
	 * Refresh the iterator if an entry has been removed.
	 * Refreshing the iterator will restore proper access to all following entries, as in
	 * the normal forward iteration direction an entry can be always used as a starting point.
	 */
	@Override
	public final void onRemove (final LinkedEntry removed)
	{
		if (removed == cursor)
		{
			// Stepping back to the predecessor makes the next call return the removed entry's
			// successor. prev is read before remove clears it.
			cursor = cursor.prev;
			// If the head was removed there is no predecessor, so the next call restarts from the
			// new head.
			atHead = (cursor == null);
		}
	}
	
	/***
	 * Checks whether or not the iteration has more entries
	 * @return true if the iteration has (more) entries, false if not
	 */
	@Override
	public final boolean hasNext()
	{
		if (atHead)
		{
			return (map.head != null);
		}
		
		// cursor is the last entry returned, so more remain only if it has a successor.
		return (cursor != null && cursor.next != null);
	}
	
	/***
	 * Returns the next entry
	 * @return the next entry in the iteration
	 */
	@Override
	public final Object next()
	{
		// Return the first entry in the ordered entry list 
		// or the next entry of the last returned entry
		if (atHead)
		{
			atHead = false;
			// On an empty list this returns null.
			cursor = map.head;
		}
		else
		{
			cursor = (cursor != null) ? cursor.next : null;
		}
		
		return (cursor);
	}
}
