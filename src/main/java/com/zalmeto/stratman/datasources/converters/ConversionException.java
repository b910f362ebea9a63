/*
 * Carries a message code for a failed field conversion, optionally with values that fill the
 * message; the values go through the inherited setFormatStrings, which callers also use to replace
 * them before rethrowing.
 */
package com.zalmeto.stratman.datasources.converters;

import com.zalmeto.stratman.exceptions.business.StratmanException;

import java.util.List;

public class ConversionException extends StratmanException
{
    
    public ConversionException(String msgCode)
    {
        super(msgCode);
    }
    
    public ConversionException(String msgCode, List formatValues)
    {
        super(msgCode);
        setFormatStrings(formatValues);
    }
    
    public static String getPVCSVerNumber() { return pvcsVerNum_.replace('$', ' ').trim(); }
    /* PVCS-maintained revision number */
    private static String pvcsVerNum_ = "$Revision:   1.0  $";
}
