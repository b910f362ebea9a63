package com.zalmeto.stratman.decisionagent.discovery;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Abstract base for the property-holding classes in this package.
 * </p>
 * 
 */
abstract class AProperties {

    private static String pvcsVerNum_ =
        "$Revision:   1.1  $";

    /**
     * Values must be Number instances because getNumericProperty casts to Number. Subclass getters
     * cast to Integer, so the keys they read must hold Integers.
     */
    protected Map numericProperties_;
    protected Map stringProperties_;

    /**
     * This is an abstract class.  It can't be instantiated.
     */
    protected AProperties() {
        numericProperties_ = new HashMap();
        stringProperties_ = new HashMap();
    }

    /**
     * Get the value for a numeric property.
     * 
     * @param key The property's name.
     * @return The property's value, or -1 if the property doesn't exist.
     */
    public long getNumericProperty(String key) {
        // Both maps are protected and not final, so a subclass could set them to null. The
        // constructor itself always creates both.
        if (numericProperties_ != null && numericProperties_.containsKey(key)) {
            return ((Number)numericProperties_.get(key)).longValue();
        }

        // A stored value of -1 gives the same result as a missing key. Check
        // getNumericPropertyNames to tell the two apart.
        return -1L;
    }

    /**
     * Get the names of all the numeric properties.
     * 
     * @return The names of all the numeric properties, or <code>null</code>
     *     if there is no numeric property information.
     */
    public String[] getNumericPropertyNames() {
        if (numericProperties_ != null) {
            // Names come out in HashMap iteration order, which is unspecified.
            return Helper.objectArray2StringArray(numericProperties_.keySet().toArray());
        }

        return null;
    }

    /**
     * Get the value of a string property.
     * 
     * @param key The property's name.
     * @return The property's value, or <code>null</code> if the property
     *     doesn't exist.
     */
    public String getStringProperty(String key) {
        if (stringProperties_ != null && stringProperties_.containsKey(key)) {
            // A key that is present with a null value also returns null, the same as a missing
            // key.
            return (String)stringProperties_.get(key);
        }

        return null;
    }

    /**
     * Get the names of all the string properties.
     * 
     * @return The names of all the string properties, or <code>null</code>
     *     if there is no string property information.
     */
    public String[] getStringPropertyNames() {
        if (stringProperties_ != null) {
            return Helper.objectArray2StringArray(stringProperties_.keySet().toArray());
        }

        return null;
    }

    /**
     * Get a string that contains all the information known about the
     * instance on which this method is called.
     * 
     * @return A string containing all the information.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // The numeric map is printed first and the string map right after it with no separator,
        // e.g. "{INDEX=3}{NAME=x}". Unlike the getters, this throws NullPointerException if a map
        // has been set to null.
        sb.append(numericProperties_.toString());
        sb.append(stringProperties_.toString());
        return sb.toString();
    }

    /**
     * Get the PVCS version number.
     * 
     * @return The PVCS version number.
     */
    public static String getPVCSVerNumber() {
        return pvcsVerNum_.replace('$',' ').trim();
    }
}
