package com.zalmeto.stratman.exceptions.business;

/**
 * Class representing a date exception, which is thrown when a date is invalid for any reason.
 */
public class DateException extends StratmanException
{
    /**
     Constant representing an invalid year in the date.
     */
    public static final String INVALID_YEAR = "DA0001";

    /**
     Constant representing an invalid month in the date.
     */
    public static final String INVALID_MONTH = "DA0002";

    /**
     Constant representing an invalid day in the date.
     */
    public static final String INVALID_DAY = "DA0003";

    /**
     Constant representing an invalid past date.
     */
    public static final String INVALID_PAST = "DA0004";

    /**
     Constant representing an invalid future date.
     */
    public static final String INVALID_FUTURE = "DA0005";

    /**
     Constant representing an invalid period.
     */
    public static final String INVALID_PERIOD = "DA0006";

    /**
     Constant representing an invalid date.
     */
    public static final String INVALID_DATE = "DA0007";

    /**
     * Each class hides the parent's static getPVCSVerNumber with its own revision string.
     */
    private static String pvcsVerNum_ = "$Revision:   1.0  $";

    /**
     Creates a DateException with the given error code.
     @param errorCode The error code associated with the exception.
     */
    public DateException(String errorCode)
    {
        // formatErrorCode would shorten such a code by dropping its third and fourth characters,
        // e.g. INVALID_PERIOD "DA0006" becomes "DA06".
        super(errorCode);
    }

    /**
     Static method to return the PVCS version number.

     @return The current PVCS version number for this class.
     */
    public static String getPVCSVerNumber() {
        // Example: "$Revision:   1.0  $" becomes "Revision:   1.0".
        return pvcsVerNum_.replace('$', ' ').trim();
    }
}
