package util.linked;

import java.util.Map;

/***
 * A key and value element within a linked list map
 */
public final class LinkedEntry implements Map.Entry
{
	/***
	 * Pointer to the next entry in the ordered entry list
	 * (LinkedEntry is immutable with regard to key and value only)
	 */
	public LinkedEntry next;
	
	/***
	 * Pointer to the previous entry in the ordered entry list
	 * (LinkedEntry is immutable with regard to key and value only)
	 */
	public LinkedEntry prev;
	
	/***
	 * The entry key (LinkedEntry is immutable)
	 */
	public final Object key;
	
	/***
	 * The entry value (LinkedEntry is immutable)
	 */
	public final Object value;

	/***
	 * Creates a new entry
	 * @param key is the entry key
	 * @param value is the entry value
	 */
	public LinkedEntry (final Object key, final Object value)
	{
		this.key = key;
		this.value = value;
	}

	/***
	 * Checks whether or not two entrys match
	 * @param object is the entry to check equality for
	 * @return true if both entrys are equal, false if not
	 */
	@Override
	public final boolean equals (final Object object)
	{
		// Check whether or not it is this instance
		if (object == this)
		{
			return (true);
		}
		
		// Check whether or not the other object is a linked entry
		if (!(object instanceof LinkedEntry))
		{
			return (false);
		}
		// Key and value are compared with equals, so this entry's key and value must be non-null.
		// prev and next are ignored, so entries from different lists can be equal.
		final LinkedEntry other = (LinkedEntry)object;
		
		// Check whether or not keys and values are equal
		return (key.equals (other.key) && value.equals (other.value));
	}

	/***
	 * Returns this entry's key.
	 * @return this entry's key 
	 */
	@Override
	public final Object getKey()
	{
		return (key);
	}

	/***
	 * Returns this entry's value.
	 * @return this entry's value 
	 */
	@Override
	public final Object getValue() 
	{
		return (value);
	}

	/***
	 * Returns the hash code of this linked entry.
	 * The entry's hash code is the bit-wise exclusive-or of the hash
	 * codes of the key and value objects.
	 * @return a hash code value for this linked entry
	 */
	@Override
	public final int hashCode()
	{
		// Matches the Map.Entry XOR definition for a non-null key and value; a null key or value
		// throws a NullPointerException here.
		return (key.hashCode() ^ value.hashCode());
	}

	/***
	 * Changes the value associated with this entry
	 * @param object is the new value for this entry
	 * @return nothing
	 * @throws UnsupportedOperationException
	 */
	@Override
	public final Object setValue (final Object object) 
	{
		// value is final, so replacing a value in a LinkedMap takes remove followed by put.
		throw new UnsupportedOperationException (
			"An entry modification is not supported");
	}

	/***
	 * Converts the entry into a string.
	 * The string will contain the entry key, and value.
	 * @return a string representation of this entry
	 */
	@Override
	public final String toString()
	{
		// String concatenation prints a null key or value as "null".
		return (key + "=" + value);
	}
}
