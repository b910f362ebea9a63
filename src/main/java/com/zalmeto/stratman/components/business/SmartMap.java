package com.zalmeto.stratman.components.business;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Generic Map implementation that adds intelligence to the system.
 * SmartMap is based on a HashMap.
 * <p>
 * If a list of values is used to create a SmartMap, then a SmartMap value
 * must be a class which implements ISmartMapValue.  The keys used for
 * the map will be obtained from the ISmartMapValues themselves.
 * <p>
 * It is legal for the keys in a SmartMap to be modified, however care should
 * be taken when removing a value from a SmartMap in such circumstances - testing
 * should be performed on the resultant map to ensure that the value was successfully
 * removed.
 * <p>
 * There are several restrictions on the use of SmartMap:
 * <ul>
 * <li>If instantiating SmartMap with a list of values, these values <strong>must</strong> 
 * implement ISmartMapValue.
 * <li>When putting a value into a SmartMap which already exists, the behaviour of SmartMap
 * is undefined.  You should instead replace with another object having the same key as the
 * original object.
 * </ul>
 */
public class SmartMap implements Map, Serializable
{
	/**
	 * Version marker for the serialized form of this class.
	 */
	private static final long serialVersionUID = 1L;
	//  Source control version number.
	private static String pvcsVerNum_ = "$Revision:   1.0  $";

	/**
	 * Internal map implementation - SmartMap only offers value-added
	 * functionality.
	 */
	private Map map_ = null;

	/** 
	 * Creates an empty SmartMap.
	 */
	public SmartMap()
	{
		super();
		// Backed by a plain HashMap, so null keys and values are accepted by the backing store,
		// but put below rejects both.
		map_ = new HashMap();
	}

	/** 
	 * Instantiates a SmartMap of a list.  Values of the list <b>must</b>
	 * implement ISmartMapValue.
	 * 
	 * @param list List used as content to map
	 * @exception IllegalArgumentException Thrown if list is null or a value of the
	 * list does not implement ISmartMapValue.
	 */
	public SmartMap(Collection list) 
	{
		if (list == null)
			throw new IllegalArgumentException("List passed to SmartMap constructor cannot be null.");
		
		// The whole collection is checked before any entry is stored, so a bad value throws
		// without building a partial map.
		if (!validateValues(list))
			throw new IllegalArgumentException("SmartMap value must implement ISmartMapValue.");
		
		map_ = new HashMap(list.size());
		
		//  Extract keys and associated objects from the list of values.
		ISmartMapValue smartMapValue = null;
		Iterator iterator = list.iterator();
		while (iterator.hasNext())
		{
			smartMapValue = (ISmartMapValue)iterator.next();
			// Each key comes from the value itself. Two values with equal keys keep only the later
			// one, so size() can be less than list.size().
			map_.put(smartMapValue.getKey(), smartMapValue);
		}
	}

	/**
	 * Instantiates a SmartMap form a map.  This constructor will <i>not</i> work
	 * if a non-ISmartMapValue-implementing value is found in the map.
	 * 
	 * @param map Map used as content to initialise SmartMap.
	 * @exception IllegalArgumentException Thrown if map is null, or a value of the
	 * map does not implement ISmartMapValue.
	 */
	public SmartMap(Map map)
	{
		super();
		
		if (map == null)
			throw new IllegalArgumentException("Map passed to SmartMap constructor cannot be null.");

		// Only the values are checked here. Keys are copied as given even if they differ from the
		// value's own getKey(); such entries are moved to their real key the first time a lookup
		// touches them.
		if (!validateValues(map.values()))
			throw new IllegalArgumentException("SmartMap value must implement ISmartMapValue.");
		
		//  Initialise the map.
		map_ = new HashMap(map.size());
		
		//  Copy the entries as given.
		Iterator iterator = map.entrySet().iterator();
		Entry entry = null;
		while (iterator.hasNext())
		{
			entry = (Entry)iterator.next();
			map_.put(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public int size()
	{
		return map_.size();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isEmpty()
	{
		return map_.isEmpty();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean containsKey(Object key)
	{
		//  Make sure the keys in the map are up-to-date.
		updateKey(key);
		
		// updateKey runs first so a value whose key has changed is moved under its real key before
		// the check.
		return map_.containsKey(key);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean containsValue(Object value)
	{
		// No key refresh is needed here: remapping moves values between keys but never changes
		// which values are held.
		return map_.containsValue(value);
	}

	/**
	 * {@inheritDoc}
	 */
	public Object get(Object key)
	{
		// A lookup can restructure map_ as a side effect, through remapObject.
		return getValueFromMap(key, map_);
	}

	/**
	 * Copies an object into the SmartMap.  The object to be added must support
	 * ISmartMapValue, and the key must equal the key of the value.
	 */
	public Object put(Object key, Object value)
	{
		//  Throw exception is key or value not valid.
		if (!(value instanceof ISmartMapValue))
			throw new IllegalArgumentException("SmartMap value must implement ISmartMapValue.");
		// A null key throws NullPointerException here. A value whose getKey() differs from key is
		// rejected.
		if (!key.equals(((ISmartMapValue)value).getKey()))
			throw new IllegalArgumentException("Key is not valid for the specified SmartMap value.");
		
		// Any value whose current key equals key is moved under it first, so the put below
		// replaces that value and returns it.
		updateKey(key);
		
		return map_.put(key, value);
	}

	/**
	 * Removes a value from a SmartMap.  If the key specified is not found
	 * in the map, then a search will be performed to find a match based on the
	 * keys of the contents.  If found, fine - else nothing is done, and
	 * null is returned.
	 */
	public Object remove(Object key)
	{
		// The lookup moves a stale entry under its real key first, so the remove below finds it.
		// If no value claims key, nothing is removed.
		if (getValueFromMap(key, map_) == null)
			return null;
		
		return map_.remove(key);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void putAll(Map map)
	{
		//  Copy all values from the map to the internal one - avoids having
		//  to readjust keys after the copy.
		if (!validateValues(map.values()))
			throw new IllegalArgumentException("SmartMap value must implement ISmartMapValue.");
		
		// Only the existing entries are refreshed. Incoming keys are copied as given and are not
		// checked against their values' keys.
		updateKeys();
		
		map_.putAll(map);
	}

	/**
	 * {@inheritDoc}
	 */
	public void clear()
	{
		map_.clear();
	}

	/**
	 * {@inheritDoc}
	 */
	public Set keySet()
	{
		updateKeys();
		
		// The returned set is a live view of map_, so changes made through it bypass the checks in
		// put.
		return map_.keySet();
	}

	/**
	 * {@inheritDoc}
	 */
	public Collection values()
	{
		return map_.values();
	}

	/**
	 * {@inheritDoc}
	 */
	public Set entrySet()
	{
		updateKeys();
		
		// This is also a live view; refreshing the keys first makes each entry's key match its
		// value's getKey() at the time of the call.
		return map_.entrySet();
	}

	/**
	 * Obtain the value represented by the specified key from the specified map. 
	 * This method will throw a ClassCastException if the value does not implement 
	 * ISmartMapValue (due to it's calling the getKey method).  The implementing 
	 * class should ensure that this does not occur.
	 * 
	 * If the key does not match then a search of all values is performed..
	 * 
	 * @param key Key of value to search for.
	 * @param map Map to search for value.
	 * @return Value matching the specified key, or null if none found or map is null.
	 * @exception ClassCastException Thrown if value does not implement ISmartMapValue.
	 */
	private static Object getValueFromMap(Object key, Map map)
	{
		//  Defensive code to ensure map not null.
		if (map == null)
			return null;
		
		//  Attempt to use the key to obtain the value.  If this fails we have to search
		//  all of the values of the map.
		ISmartMapValue value = null;
		// A value that does not implement ISmartMapValue throws ClassCastException here.
		if ((value = (ISmartMapValue)map.get(key)) == null)
		{
			//  Something's gone wrong somewhere - we may need to search the values
			//  for one which has the correct key.
			value = null;
			// Slow path: a linear scan over every entry, for a value whose own key equals key but
			// which is stored under another.
			Iterator iterator = map.entrySet().iterator();
			Entry entry = null;
			while (iterator.hasNext())
			{
				entry = (Entry)iterator.next();
				// A value whose getKey() returns null throws NullPointerException here.
				if (((ISmartMapValue)entry.getValue()).getKey().equals(key))
				{
					//  Argh...  We need to move this object according to its key.
					remapObject(entry.getKey(), (ISmartMapValue)entry.getValue(), map);
					
					// The value is read again because remapObject has reinserted it under its real
					// key.
					value = (ISmartMapValue)map.get(key);
					break;
				}
			}
		}
		else if (!value.getKey().equals(key))
		{
			//  Again, argh...  The key in the map doesn't equal the one for the object
			//  itself.  We need to remap the object.
			remapObject(key, value, map);
			
			// Read under key again, which after the remap holds whichever value reports key as its
			// own, or null if none does.
			value = (ISmartMapValue)map.get(key);
		}
		
		// Null when no stored value reports key as its own.
		return value;
	}

	/**
	 * Remaps the object referenced by the given key so that it may be obtained
	 * from the map using its real key.  This method finds all objects referenced
	 * by the given key, and remaps them accordingly so that circular mappings are
	 * not produced and objects may still be accessible using the keys provided by
	 * the objects themselves.
	 * 
	 * Implementing classes must ensure that values are SmartMap compliant - if this
	 * method is called and values are non-compliant, then the map may become junk.
	 * 
	 * @param key Key used to reference the original ISmartMapValue.
	 * @param value Object used as the basis for the remapping.
	 */
	private static void remapObject(Object key, ISmartMapValue value, Map map)
	{
		//  Use sets to prevent mappings with duplicate keys, and use lists
		//  to store the object sequence and their associated keys...
		Set currentSet = new HashSet();
		// Keeps the values in chain order so they can be reinserted in that order.
		Collection objects = new ArrayList();
		
		//  Starting with the initial map entry, search for circular references
		//  and record details in the sets and list.
		Object currentKey = key;
		// Follows a chain from stored key to the value's real key. Example: A holds a value with
		// key B, and B holds a value with key C. The walk collects keys {A, B} and both values,
		// then stops because C is absent.
		ISmartMapValue currentObject = value;
		do
		{
			currentSet.add(currentKey);
			objects.add(currentObject);
			
			currentKey = currentObject.getKey();
			
			//  The current object will be the next object for the next iteration
			//  round - unless the object points to a circular reference.
			currentObject = null; 
			
			//  If the key doesn't generate a circular reference, then the current
			//  object can be set as the next item, and the next key.
			if (!currentSet.contains(currentKey))
				currentObject = (ISmartMapValue)map.get(currentKey);
		} while (currentObject != null);
		
		//  At this point, all of the needed objects should be recorded.
		//  Any keys from the set should be removed from the map, and all of
		//  the objects should be reinserted.  All keys of the objects must
		//  be unique to allow all of the original data to be accessible.
		Set newKeys = new HashSet(objects.size());
		Iterator iterator = objects.iterator();
		while (iterator.hasNext())
		{
			newKeys.add(((ISmartMapValue)iterator.next()).getKey());
		}
		//  Perform a sanity check on keys...
		if (newKeys.size() < objects.size())
			throw new IllegalStateException("Unable to remap - SmartMap contains values which have duplicate keys.");
		
		//  Remove original entries which need to map to different values.
		iterator = currentSet.iterator();
		while (iterator.hasNext())
		{
			// All old keys are removed before any reinsertion, so a value just put under its real
			// key is never deleted by a later remove.
			map.remove(iterator.next());
		}
		
		//  Now re-add entries using the correct key.
		iterator = objects.iterator();
		while (iterator.hasNext())
		{
			value = (ISmartMapValue)iterator.next();
			map.put(value.getKey(), value);
		}
	}

	/**
	 * Updates all keys in the internal map - used when perform a full
	 * operation (e.g. when obtaining the keySet of the map).
	 */
	private void updateKeys()
	{
		//  The keys in the map need to be checked - so we can't use the
		//  keys as they stand.  We will need to copy the keys using a
		//  new list.  This avoids problems where only one key can match
		//  a given value.  For example if objects 1 and 2 have keys 1 and 2
		//  respectively, and everything is shifted up one, then each key/value 
		//  pair could generate a concurrent modification exception (depending on
		//  which pair is updated first).
		List keys = new ArrayList();
		// A snapshot of the keys is needed because updateKey removes and reinserts entries in
		// map_, which would break a live key-set iterator.
		keys.addAll(map_.keySet());
		
		//  Update the keys - as this is operating on a separate collection
		//  whilst modifying the internal map, no concurrent modification problems
		//  will result.
		Iterator iterator = keys.iterator();
		while (iterator.hasNext())
		{
			// A key may already have been moved by an earlier step; its lookup then falls back to
			// the value scan.
			updateKey(iterator.next());
		}
	}

	/**
	 * Ensures that all values in <i>collection</i> implement ISmartMapValue,
	 * and can therefore be used as values in the map.  If all objects implement
	 * the interface, then <b>true</b> is returned.  If a value cannot be added
	 * to the map this method returns <b>false</b>.
	 * 
	 * @param collection Collection to validate.
	 * @return <b>true</b> if all values in collection can be used by this map,
	 * <b>false</b> otherwise.
	 */
	private static boolean validateValues(Collection collection)
	{
		//  Check every value in the collection, and return false if they cannot
		//  be added to the SmartMap.
		boolean success = true;
		// An empty collection is valid and yields true.
		Iterator iterator = collection.iterator();
		while (iterator.hasNext())
		{
			if (!(iterator.next() instanceof ISmartMapValue))
			{
				success = false;
				break;
			}
		}	
		return success;
	}

	/**
	 * Updates the mapping for the given key, remapping values whose own key
	 * no longer matches the key they are stored under.
	 * 
	 * @param key Key used to reference the value within the map. 
	 */
	private void updateKey(Object key)
	{
		// The result is discarded; the call is made only for its remapping side effect.
		getValueFromMap(key, map_);
	}
	
	/**
	 * Compares the internal map (i.e. this class) with the specified map (usually
	 * a nested map in some circumstances).  If both maps contain the same data,
	 * then true is returned, otherwise false is returned.  It is assumed that the
	 * underlying container of o is a map itself (because logically a SmartMap is a
	 * functional map with additional functionality).
	 * 
	 * @param o Map (probably a SmartMap) to compare with this SmartMap.
	 * @return True if both maps contain the same data, false otherwise.
	 * @see Map#equals
	 * @see java.lang.Object#equals
	 */
	public boolean equals(Object o)
	{
		// Equality is delegated to map_, so the result follows the Map contract for the current
		// entries. Keys are not refreshed first.
		return map_.equals(o);
	}
	
	/**
	 * Obtains a hashcode for the SmartMap.  There is no guarantee that
	 * the hashcode will be unique - hashcode generation is based entirely on
	 * the underlying map, which is itself a reference.
	 * 
	 * @return Semi-Unique hashcode representing the SmartMap.
	 * @see Map#hashCode
	 * @see java.lang.Object#hashCode
	 */
	public int hashCode()
	{
		// Matches equals by also delegating to map_.
		return map_.hashCode();
	}
	
	/**
	 * Obtains a string representation of this structure.  The exact format
	 * depends on the underlying map and its children, but is likely to use the
	 * following:
	 * 
	 * {key=value, key2=value2}
	 * 
	 */
	public String toString()
	{
		return map_.toString();
	}
	
	private void writeObject(ObjectOutputStream out) throws IOException
	{
		//  Leading marker and version values ahead of the default fields.
		out.writeInt(233495246);
		out.writeInt(0);
		
		out.defaultWriteObject();
	}
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		//  Read back the marker and, if present, the version value...
		int guid1 = in.readInt();
		// The second int is read only when the first matches the marker; its value is not used.
		if (guid1 == 233495246)
		{
			@SuppressWarnings("unused")
			int guid2 = in.readInt();
		}
		
		//  Read back the current contents.
		in.defaultReadObject();
	}

	/**
	 *  Provide access to source control version number for this header.
	 *
	 *  @return String representing source control version number.
	 */	 	
	public static String getPVCSVerNumber( )
	{
		// Strips the dollar signs and surrounding spaces, e.g. "$Revision:   1.0  $" gives
		// "Revision:   1.0".
		return pvcsVerNum_.replace( '$', ' ' ).trim();
	}

}
