/*
 * Checked exception carrying an optional message and no other state; the static accessor returns
 * the revision text with its dollar signs removed.
 */
package com.zalmeto.stratman.datasources.converters;

public class ConverterNotSupportedException extends Exception
{
    public ConverterNotSupportedException()
    {
        super();
    }

    public ConverterNotSupportedException(String msg)
    {
        super(msg);
    }

    public static String getPVCSVerNumber() { return pvcsVerNum_.replace('$', ' ').trim(); }
    /* PVCS-maintained revision number */
    private static String pvcsVerNum_ = "$Revision:   1.0  $";
}
