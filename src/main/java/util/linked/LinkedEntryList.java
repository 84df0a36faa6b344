package util.linked;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/***
 * An ordered list of entries
 */
public class LinkedEntryList implements Iterable
{
	/***
	 * The entry list head (first element)
	 */
	public LinkedEntry head;
	
	/***
	 * The entry list tail (last element)
	 */
	public LinkedEntry tail;
	
	/***
	 * Entry iterators are kept in a weak map 
	 * to allow entry removal without garbage collection issues
	 */
	public final WeakHashMap iterators = new WeakHashMap();
	
	/***
	 * Internal size counter
	 */
	public int size = 0;
	
	/***
	 * Searches for an entry with the specified key
	 * @param key is the entry key to find
	 * @return the entry with the specified key
	 */
	public LinkedEntry findEntry (final Object key)
	{
		// Linear scan from head that calls equals on the stored key, so every stored key must be
		// non-null; the first match wins.
		LinkedEntry entry = head;
		while (entry != null)
		{
			if (entry.key.equals (key))
			{
				return (entry);
			}
			
			entry = entry.next;
		}
		
		return (null);
	}
	
	/***
	 * Removes the entry with the specified key
	 * @param key is the entry key to remove
	 * @return the value of the removed entry, or null if not found
	 */
	public Object remove (final Object key)
	{
		final LinkedEntry entry = findEntry (key);
		if (entry == null)
		{
			return (null);
		}
		
		size--;
		
		// Notify all referenced iterators
		if (!iterators.isEmpty())
		{
			// Iterators are told before the entry is unlinked, because EntryIterator and
			// ForwardIterator step off the removed entry using its prev and next links.
			final Set iteratorSet = iterators.keySet();
			final Iterator iteratorSetIterator = iteratorSet.iterator();
			while (iteratorSetIterator.hasNext())
			{
				// Every key in the weak map must implement RemovalListener; iterator() registers
				// EntryIterator instances.
				final RemovalListener iterator = (RemovalListener)iteratorSetIterator.next();
				iterator.onRemove (entry);
			}
		}
		
		// Detach the entry from the list
		final LinkedEntry prev = entry.prev;
		final LinkedEntry next = entry.next;
		if (prev != null)
		{
			prev.next = next;
		}
		else
		{
			head = next;
		}
		if (next != null)
		{
			next.prev = prev;
		}
		else
		{
			tail = prev;
		}
		// Clearing the links keeps the removed entry from holding on to its former neighbours.
		entry.next = null;
		entry.prev = null;
		
		return (entry.value);
	}
	
	/***
	 * Checks whether or not two ordered entry lists match
	 * @param object is the entry list to check equality for
	 * @return true if both entry lists are equal, false if not
	 */
	@Override
	public final boolean equals (final Object object)
	{
		// Check whether or not it is this instance
		if (object == this)
		{
			return (true);
		}
		
		// Check whether or not the other object is an ordered entry list
		if (!(object instanceof LinkedEntryList))
		{
			return (false);
		}
		final LinkedEntryList other = (LinkedEntryList)object;
		
		// Check whether or not the size of both lists is the same
		if (size != other.size)
		{
			return (false);
		}

		// Compare each entry in each list
		final Iterator thisIterator = iterator();
		// Both iterators are registered in their lists' weak maps like any other. The comparison
		// is positional, so the same entries in a different order are unequal.
		final Iterator otherIterator = other.iterator();
		while (((EntryIterator)thisIterator).hasNext() && 
			((EntryIterator)otherIterator).hasNext())
		{
			final Map.Entry thisEntry = (Map.Entry)thisIterator.next();
			final Object otherEntry = otherIterator.next();
			if (thisEntry == null && otherEntry != null ||
				thisEntry != null && !thisEntry.equals (otherEntry))
			{
				return (false);
			}
		}
		
		return (!((EntryIterator)thisIterator).hasNext() && 
			!((EntryIterator)otherIterator).hasNext());
	}
	
	/***
	 * Returns a hash code for this linked entry list.
	 * The hash code of a list is defined to be the sum of the hash
	 * codes of the elements in the list.
	 * An entry's hash code is the bit-wise exclusive-or of the hash
	 * codes of the key and value objects.
	 * @return a hash code value for this list
	 */
	@Override
	public final int hashCode()
	{
		int hash = 0;
		final Iterator entryIterator = iterator();
		while (((EntryIterator)entryIterator).hasNext())
		{
			final Map.Entry thisEntry = (Map.Entry)entryIterator.next();
			// int addition wraps on overflow. The sum ignores order, so lists holding the same
			// entries in different order share a hash, which equals allows.
			hash += thisEntry.hashCode();
		}
		
		return (hash);
	}
	
	/***
	 * Creates a new iterator of entries
	 * @return a new iterator
	 */
	@Override
	public final Iterator iterator()
	{
		// Forward (0) from head, ending after tail; an empty list has a null head, so hasNext is
		// false at once.
		final EntryIterator iterator = new EntryIterator (head, tail, 0);
		// Registered so remove can adjust this iterator. The weak key lets an abandoned iterator
		// be collected, and the Boolean value is only a placeholder.
		iterators.put (iterator, Boolean.FALSE);
		return (iterator);
	}
	
	/***
	 * Converts the linked entry list into a string.
	 * Each entry is added using it's toString() method.
	 * @return a string representation of this linked entry list
	 */
	@Override
	public final String toString()
	{
		final StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append ("[");
		final Iterator iterator = iterator();
		while (((EntryIterator)iterator).hasNext())
		{
			final Map.Entry entry = (Map.Entry)iterator.next();
			stringBuilder.append (entry.toString());
			// A separator goes only between entries, e.g. "[a=1, b=2]".
			if (((EntryIterator)iterator).hasNext())
			{
				stringBuilder.append (", ");
			}
		}
		stringBuilder.append ("]");
		return (stringBuilder.toString());
	}
}
