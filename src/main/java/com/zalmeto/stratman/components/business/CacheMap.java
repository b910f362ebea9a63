package com.zalmeto.stratman.components.business;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * <code>CacheMap</code> is both a decorator and a cache that wraps a
 * map implementation, allowing objects to be retrieved either from the
 * wrapped map or created automatically if an associated object for the
 * requested key does not exist. Created objects are automatically added
 * to the wrapped map using the requested key as the key and the object 
 * as the associated value. <br>
 * <br>The wrapped map implementation to use may be passed to the constructor,
 * if no map is passed, a <code>HashMap</code> is used as default. <br>
 * <br>Creation of objects on demand is handled by a <code>IObjectCreator</code>
 * interface which is passed to the class through the constructor.
 */
public class CacheMap implements Map
{
	/**
	 * <code>IObjectCreator</code> is used to create objects upon demand when 
	 * the requested object in the containing <code>CacheMap</code> is null, this
	 * gives the <code>CacheMap</code> the ability to dynamically fill itself.
	 * 
	 */
	public interface IObjectCreator
	{
		/**
		 * Responsible for creating (or retrieving) an object based off of the key
		 * for the single object in the <code>CacheMap</code> using this implementation.
		 * @param key the requesting key.
		 * @return the object associated with the requested key.
		 */
		public Object createObject(Object key);
	}
	
	/**
	 * The wrapped map implementation.
	 */
	private Map wrapped_;
	
	/**
	 * The object creation implementation.
	 */
	private IObjectCreator creator_;

	/**
	 * Standard constructor, the map to wrap and <code>IObjectCreator</code> is
	 * is used for creating objects must be passed.
	 * @param objectCreator The object creation mechanism.
	 * @param wrapMap The map to wrap.
	 */
	public CacheMap(IObjectCreator objectCreator, Map wrapMap)
	{
		// Neither argument is checked here. A null creator only fails on the first get() that
		// misses. A null map fails on any call.
		creator_ = objectCreator;
		wrapped_ = wrapMap;
	}
	
	/**
	 * Secondary constructor, the object creation mechanism must still be
	 * passed into the object, but as a helper constructor, uses <code>HashMap</code>
	 * as the wrapped map for this instance.
	 * @param objectCreator The object creation mechanism.
	 */
	public CacheMap(IObjectCreator objectCreator)
	{
		// The default HashMap puts no order on keys and is not synchronized.
		wrapped_ = new HashMap();
		creator_ = objectCreator;
	}

	/**
	 * Delegates to the wrapped implementation.
	 */
	public void clear()
	{
		wrapped_.clear();
	}

	/**
	 * Delegates to the wrapped implementation.
	 */
	public boolean containsKey(Object key)
	{
		return wrapped_.containsKey(key);
	}

	/**
	 * Delegates to the wrapped implementation.
	 */
	public boolean containsValue(Object value)
	{	
		return wrapped_.containsValue(value);
	}

	/**
	 * Delegates to the wrapped implementation.
	 */
	public Set entrySet()
	{
		// Views come straight from the wrapped map. They show only entries already created or put,
		// and changes made through them reach the wrapped map.
		return wrapped_.entrySet();
	}

	/**
	 * This implementation of <code>get</code> will create a new object
	 * using the <code>IObjectCreator</code> passed into the constructor
	 * of this object. If the wrapped implementation does not contain
	 * an entry for the requested key, the new instance created will be
	 * inserted into the wrapped implementation using the given key as the 
	 * key for storage, and the new object will be returned. If an object
	 * already exists in the wrapped implementation, it will be retrieved
	 * and returned, a new object will not be created.
	 * 
	 * @return the object corresponding to the requested key.
	 */
	public Object get(Object key)
	{
		// A key stored with a null value counts as a miss, so the creator runs and its result
		// replaces the null. If the creator returns null, it is called again on every later get()
		// of that key.
		Object target = wrapped_.get(key);
		if(target == null)
		{
			// The lookup and the put are separate steps. Two callers missing on the same key at
			// once may each create an object, and the last put wins.
			target = creator_.createObject(key);
			wrapped_.put(key, target);
		}
		return target;
	}

	/**
	 * Delegates to the wrapped implementation.
	 */
	public boolean isEmpty()
	{
		return wrapped_.isEmpty();
	}

	/**
	 * Delegates to the wrapped implementation.
	 */
	public Set keySet()
	{
		return wrapped_.keySet();
	}

	/**
	 * Delegates to the wrapped implementation.
	 */
	public Object put(Object key, Object value)
	{
		// Only get() fills the map on demand. put, putAll, containsKey and the views never call
		// the creator.
		return wrapped_.put(key, value);
	}

	/**
	 * Delegates to the wrapped implementation.
	 */
	public void putAll(Map t)
	{
		wrapped_.putAll(t);
	}

	/**
	 * Delegates to the wrapped implementation.
	 */
	public Object remove(Object key)
	{
		return wrapped_.remove(key);
	}

	/**
	 * Delegates to the wrapped implementation.
	 */
	public int size()
	{
		return wrapped_.size();
	}
	
	/**
	 * Delegates to the wrapped implementation.
	 */
	public String toString()
	{
		return wrapped_.toString();
	}

	/**
	 * Delegates to the wrapped implementation.
	 */
	public Collection values()
	{
		return wrapped_.values();
	}
}
