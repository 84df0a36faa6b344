package util.linked;

import java.util.Iterator;

/***
 * An iterator for an ordered linked entry list
 */
public final class EntryIterator implements Iterator, RemovalListener
{
	/***
	 * Direction of the iteration:
	 * 0 = forward => use entry.next
	 * otherwise = backward => use entry.prev
	 */
	public final int direction;
	
	/***
	 * Stop is a trailing entry to determine the stop point for the iteration.
	 */
	public LinkedEntry stop;
	
	/***
	 * Cursor is the next entry to return, or null when the iteration is done.
	 */
	public LinkedEntry cursor;
	
	/***
	 * Creates a new entry iterator
	 * @param start is the first entry to iterate for
	 * @param stop is the last entry to iterate to
	 * @param direction is the iteration direction: 0 = forward, otherwise backward
	 */
	public EntryIterator (final LinkedEntry start, final LinkedEntry stop, final int direction)
	{
		// A null start gives an empty iteration. A null stop makes the iteration end after start.
		this.direction = direction;
		this.stop = stop;
		cursor = start;
	}
	
	/***
	 * Refresh the iterator if an entry has been removed.
	 * @param removed is the entry that is going to be removed
	 */
	@Override
	public final void onRemove (final LinkedEntry removed)
	{
		// Check whether or not cursor and stop entries are about to be removed
		if (stop == removed && removed == cursor)
		{
			// The entry being removed is both the next to return and the last, so nothing is left
			// and the iteration ends.
			cursor = null;
			stop = null;
		}
		
		// The stop trailing entry and cursor entry will be invalidated 
		// if there is going to be a removal
		if (stop == removed)
		{
			// stop steps back toward the start so the iteration still ends on the last surviving
			// entry. This reads the removed entry's links, so it must run before they are cleared.
			stop = backward (stop);
		}
		if (cursor == removed)
		{
			// The cursor moves past the removed entry, unless that entry was the stop, in which
			// case the iteration ends.
			cursor = (cursor != stop && stop != null) ? forward (cursor) : null;
		}
	}
	
	/***
	 * Returns the entry preceding the given entry as specified by the direction flag
	 * @param entry is the entry to get the predecessor for
	 * @return null if there is no predecessor, or the predecessor for the given entry
	 */
	public final LinkedEntry backward (final LinkedEntry entry)
	{
		// Always the opposite link of forward for the same direction value.
		switch (direction)
		{
			case 0:
				return (entry.prev);
			default:
				return (entry.next);
		}
	}
	
	/***
	 * Returns the entry succeeding the given entry as specified by the direction flag	
	 * @param entry is the entry to get the successor for
	 * @return null if there is no successor, or the successor for the given entry
	 */
	public final LinkedEntry forward (final LinkedEntry entry)
	{
		switch (direction)
		{
			case 0:
				return (entry.next);
			default:
				return (entry.prev);
		}
	}
	
	/***
	 * Checks whether or not the iteration has more entries
	 * @return true if the iteration has (more) entries, false if not
	 */
	@Override
	public final boolean hasNext()
	{
		return (cursor != null);
	}
	
	/***
	 * Returns the next entry
	 * @return the next entry in the iteration
	 */
	@Override
	public final Object next()
	{
		final LinkedEntry result = cursor;
		// After stop is returned, or when stop is null, cursor becomes null. A further next call
		// then returns null instead of throwing.
		cursor = (result != stop && stop != null) ? forward (result) : null;
		return (result);
	}
}
