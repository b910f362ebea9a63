package com.zalmeto.stratman.values.business;

import com.zalmeto.stratman.exceptions.business.StratmanException;

import java.util.List;

/**
 * Exception class thrown when a value is incorrectly defined, combined or
 * operated upon.
 *
 */
public class ValueException
extends StratmanException
{
    private static String pvcsVerNum_ = "$Revision:   1.0  $";
    
    /**
     * Creates a <code>ValueException</code>.
     */
    public ValueException()
    {
        super();
    }

    /**
     * Creates a <code>ValueException</code> with a specified message.
     *
     * @param message The exception message
     */
    public ValueException(String message)
    {
        super(message);
    }

    /**
     * Construct an <code>ValueException</code> with the specified resource, the
     * specified format parameters, and no inner exception. The resource string
     * may contain a pattern for the <code>MessageFormat</code> or not at all.
     *
     * @param resource The resource of the exception
     * @param formatStrings A <code>List</code> of formatting parameters for the
     * patterns in the <code>resource</code>
     */
    public ValueException(String resource, List formatStrings)
    {
        // The resource becomes the exception message before the format parameters are attached.
        this(resource);

        // The list is handed to setFormatStrings as given, and no copy is made here.
        setFormatStrings(formatStrings);
    }
    
    /**
     * Returns the PVCS version number of this class
     * 
     * @return Returns the PVCS version number of this class
     */
    public static String getPVCSVerNumber() 
    {
        // Strips the dollar signs and trims the ends, giving for example "Revision:   1.0".
        return pvcsVerNum_.replace('$', ' ').trim();
    }
}
