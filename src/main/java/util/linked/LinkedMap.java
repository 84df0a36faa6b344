package util.linked;

import java.util.HashMap;

/***
 * An ordered map based on a linked list structure
 */
public final class LinkedMap extends LinkedEntryList
{
	/***
	 * Map entries are indexed if possible
	 * to allow faster entry access
	 */
	public final HashMap index = new HashMap();
	
	/***
	 * Checks whether or not the map contains an entry with the specified key
	 * @param key is the key to look up an entry for
	 * @return the entry with the specified key, or null if not found
	 */
	@Override
	public final LinkedEntry findEntry (Object key)
	{
		// Lookup goes through the hash index instead of a list scan, and the inherited remove also
		// calls this override, so removal finds its entry in constant time.
		return (LinkedEntry)index.get (key);
	}
	
	/***
	 * Removes the entry with the specified key
	 * @param key is the entry key to remove
	 * @return the value of the removed entry, or null if not found
	 */
	@Override
	public final Object remove (final Object key)
	{
		final Object value = super.remove (key);
		// The index entry is dropped only after super.remove, because super.remove finds the entry
		// through findEntry and so still needs it indexed.
		index.remove (key);
		return (value);
	}
	
	/***
	 * Adds a new entry to the map
	 * @param key is the key to address the new entry
	 * @param value is the value of the new entry
	 * @return null if the entry is added, or the existing 
	 * entry value if an entry exists for the given key
	 */
	public final Object put (final Object key, final Object value)
	{
		// An existing key is left unchanged: its current value is returned and the new value is
		// dropped, unlike java.util.Map.put.
		final LinkedEntry entry = findEntry (key);
		if (entry == null)
		{
			// Append the new entry at the tail of the list
			final LinkedEntry newEntry = new LinkedEntry (key, value);
			size++;
			final LinkedEntry last = tail;
			if (last == null)
			{
				head = newEntry;
			}
			else
			{
				last.next = newEntry;
				newEntry.prev = last;
			}
			tail = newEntry;
			// Every appended entry must also be indexed, or findEntry and remove will not see it.
			index.put (key, newEntry);
			return (null);
		}
		// Return the existing entry value
		return (entry.value);
	}
}
