package com.zalmeto.stratman.processflow.threads;

import java.util.HashMap;
import java.util.Map;

/**
 * This class caches mapping objects, so that equal mappings share
 * a single instance.
 */
public class MappingCache
{
    private static String pvcsVerNum_ = "$Revision:   1.0  $";
    public static String getPVCSVerNumber()
    {
      return pvcsVerNum_.replace('$', ' ').trim();
    }

	/**
	 * The cached mappings, each keyed by itself.
	 */
	private Map mappings_ = new HashMap();
	
	/**
	 * Allow singleton access.
	 */
	private static MappingCache instance_;
	
	/**
	 * Get the singleton cache object.
	 * @return The singleton cache object.
	 */
	public static synchronized MappingCache instance()
	{
		// Created on first call. The method is synchronized so that only one instance is ever
		// made.
		if (instance_ == null)
		{
			instance_ = new MappingCache();
		}
		return instance_;
	}
	
	/**
	 * Private constructor.
	 */
	private MappingCache()
	{
	}
	
	/**
	 * Remove all cached values.
	 */
	public void clear()
	{
		// After clearing, earlier shared instances are no longer handed out, and later calls cache
		// afresh.
		mappings_.clear();
	}

	/**
	 * Either replaces a value with a cached value, or caches an uncached value
	 * if a replacement cannot be found.
	 * @param mapping The mapping to use.
	 * @return The cached equal mapping, or the given one if none was cached.
	 */
	public Object replace(Object mapping)
	{
		// For AbstractMapping keys the lookup uses their equals and hashCode, so the first equal
		// mapping passed in is returned for all later equal ones.
		Object result = mappings_.get(mapping);
		if (result == null)
		{
			result = mapping;
			mappings_.put(mapping, mapping);
		}
		return result;
	}

}
