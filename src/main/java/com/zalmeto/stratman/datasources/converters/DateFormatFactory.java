package com.zalmeto.stratman.datasources.converters;

import java.text.SimpleDateFormat;

/**
 * <code>DateFormatFactory</code> creates <code>SimpleDateFormat</code> with appropriate pre-defined calendars
 */
public abstract class DateFormatFactory
{
    /**
     * After normalisation the pattern "jyyMMdd" selects JapaneseEmperorDateFormat, so "JYYMMDD"
     * does too. All other patterns use SimpleDateFormat. Both are non-lenient.
     */
    public static SimpleDateFormat makeDateFormatter(String dateFormat)
    {
        SimpleDateFormat dateFormatter = null;
        
        String format = fixDateFormat(dateFormat);
        if (!format.equals("jyyMMdd"))
            dateFormatter = new SimpleDateFormat(format);
        else
            dateFormatter = new JapaneseEmperorDateFormat();
        
        dateFormatter.setLenient(false);
        return dateFormatter;
    }
    
    /**
     * Input is case-insensitive. "DD/MM/YYYY" becomes "dd/MM/yyyy", and every m is read as month.
     */
    public static final String fixDateFormat(String format)
    {
        if (format == null || format.length() == 0)
            return null;
        
        // Date formatters are case sensitive, so lower-case everything and make month letters upper case
        format = format.toLowerCase().replace('m', 'M');
        // A run of three d's switches every d to day-of-year, so "yyyyddd" becomes "yyyyDDD".
        if (format.indexOf("ddd") >= 0)
            format = format.replace('d', 'D');
        return format;
    }
}
