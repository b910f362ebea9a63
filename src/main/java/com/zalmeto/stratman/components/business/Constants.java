package com.zalmeto.stratman.components.business;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * The <code>Constants</code> class is a collection of useful constants
 * across the entire Stratman project.
 * </p>
 */
public class Constants
{
	// pvcs version template
	private static String pvcsVerNum_ = "$Revision:   1.0  $";
	
	/**
	 * Global empty, unmodifiable <code>java.util.Collection</code>.
	 */
	public static final Collection EMPTY_COLLECTION = 
			Collections.unmodifiableCollection(new ArrayList(0));

	/**
	 * Global empty, unmodifiable <code>java.util.List</code>.
	 */
	public static final List EMPTY_LIST = 
			Collections.unmodifiableList(new ArrayList(0));

   /**
    * Global empty, unmodifiable <code>java.util.Set</code>.
    */
   public static final Set EMPTY_SET = 
         Collections.unmodifiableSet(new HashSet(0));

   /**
    * Global empty, unmodifiable <code>java.util.Map</code>.
    */
   public static final Map EMPTY_MAP = 
         Collections.unmodifiableMap(new HashMap(0));
	
   /**
    * This is a compile-time constant, so its value is copied into classes that use it. Changing it
    * means recompiling those classes.
    */
   public static final String EMPTY_STRING = "";

	/**
	 * Private constructor because this is a utility class only
	 */
	private Constants()
	{
	}
	
	public static String getPVCSVerNumber()
	{
		// Replaces '$' with spaces and trims, giving "Revision:   1.0".
		return pvcsVerNum_.replace('$',' ').trim();
	}
}
