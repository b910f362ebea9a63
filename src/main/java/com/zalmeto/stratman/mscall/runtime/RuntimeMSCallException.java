package com.zalmeto.stratman.mscall.runtime;

import com.zalmeto.stratman.exceptions.business.StratmanException;

import java.util.List;

/**
* Exception raised when a runtime MS Call fails.
*/
public final class RuntimeMSCallException extends StratmanException
{
    private static String pvcsVerNum_ = "$Revision:   1.0  $";
    
    /**
    * Constructor.
    * @param errorCode the error code of the exception
    */
    public RuntimeMSCallException(final String errorCode)
    {
        super(errorCode);
    }

    /**
     * Constructor which takes a message key and variables
     * @param messageKey the message resource key to use
     * @param variables the variables to substitute into the message
     */  
    public RuntimeMSCallException(final String messageKey, final List variables)
    {
        // In this package the variables are the schema ID and version.
        super(messageKey, variables);
    }

    /**
     * Get the PVCS version number for this file.
     * 
     * @return a String containing the PVCS version number
     */
    public static String getPVCSVerNumber()
    {
        // Strips the '$' markers and the surrounding spaces.
        return pvcsVerNum_.replace('$', ' ').trim();
    }	    
}
