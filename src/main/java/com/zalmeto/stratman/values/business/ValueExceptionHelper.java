package com.zalmeto.stratman.values.business;

import java.util.ArrayList;

/**
 * Helper for building <code>ValueException</code> instances.
 *
 */
public class ValueExceptionHelper
{
    private static String pvcsVerNum_ = "$Revision:   1.0  $";
    
    /**
     * Private constructor
     * 
     */
    private ValueExceptionHelper()
    {
    }

    /**
     * Helper method to format exceptions
     *
     * @param resource The resource to use
     * @param formatStrings The format strings
     * @return An instance of <code>ValueException</code>
     */
    public static ValueException formatException(final String resource, final String[] formatStrings)
    {
        final ValueException ex = new ValueException(resource);

        // A null array fails here with a NullPointerException before any list is built. An empty
        // array gives an empty list.
        final ArrayList strings = new ArrayList(formatStrings.length);

        // Elements are copied in order, so each parameter keeps its array index in the list.
        for (int i = 0; i < formatStrings.length; i++)
        {
            strings.add(formatStrings[i]);
        }
        ex.setFormatStrings(strings);

        return ex;
    }
    
    /**
     * Returns the PVCS version number of this class
     * 
     * @return Returns the PVCS version number of this class
     */
    public static String getPVCSVerNumber() 
    {
        return pvcsVerNum_.replace('$', ' ').trim();
    }
}
