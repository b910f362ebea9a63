/*
 * Holds one date as both a java Date and its text in a pattern read from the "values" bundle key
 * DataFormat, or yyyyMMdd if that lookup fails. Built from a Date, it copies the Date and formats
 * the text at once; built from a String, it parses the text strictly and turns a parse failure
 * into IllegalArgumentException. Comparison puts every date below HIGH and above LOW and rejects
 * other types. Formatting and parsing share one SimpleDateFormat, locked while in use and given
 * the pattern and default time zone on every call.
 */
package com.zalmeto.stratman.values.business;

import com.zalmeto.stratman.components.business.StringUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.Collator;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 * SMDate is the implementation of the ISMValue for the date data type.
 * SMDate is immutable.
 * 
 */
class SMDate extends AbstractSMValue
{	
	private static String pvcsVerNum_ = "$Revision:   1.8  $";

	private static final long serialVersionUID = 1L;
    /** The resources for the English language. */
    protected static final ResourceBundle RESENGLISH = ResourceBundle.getBundle("values");    
    
    static final String DEFAULT_DATE_FORMAT;
    
    private Date value_ = null;
    private String dateRepresentation_;
    /**
     * getFormat still falls back to the default if this is null, so callers should read it through
     * getFormat.
     */
    private String format_ = DEFAULT_DATE_FORMAT;
    /**
     * Records the version int read by readObject; a freshly built instance reports 1.
     */
    private transient int diskVersion_ = 1;
    
    static
    {
    	String defaultDateFormat = null;
    	try
    	{ 
    	    // Load the date format from the resource bundle
            defaultDateFormat = StringUtils.trim (RESENGLISH.getString("DataFormat"));
    	}
    	catch (Exception e)
    	{
    	    // We couldn't load the default date format from the resource bundle, so default to yyyyMMdd
    		defaultDateFormat = "yyyyMMdd";
    	}   	 
    	DEFAULT_DATE_FORMAT = defaultDateFormat;
    }
    
    SMDate (Date value)
    {
        // Copies the caller's Date so later changes to it cannot alter this value; getValueAsDate
        // copies again on the way out.
        value_ = new Date(value.getTime());
        getDateRepresentation();
    }  
    
    SMDate (String value)
    {
        dateRepresentation_ = value;
        try
        {
        	// createJavaDate throws a checked ValueException, which this constructor cannot
        	// declare, so it is rethrown unchecked.
        	createJavaDate();
        }
        catch(ValueException e)
        {
        	throw new IllegalArgumentException("Cannot create date with value: " + value);
        }
    }  
    
    public DataType getDataType()
    {
        return DataType.DATE;
    }
    
    public Date getValueAsDate ()
    {
        return new Date (value_.getTime());
    }
    
    public double getValueAsDouble()
    {
    	return value_.getTime();
    }
    
    public String getValueAsString()
    {
        return getDateRepresentation();
    }
    
    /**
     * Can't convert a Date to a boolean.
     * 
     * @throws ValueException
     */
    public boolean getValueAsBoolean() throws ValueException
    {
		throw ValueExceptionHelper.formatException (
				"VL0004", new String[] {RESENGLISH.getString("Date"), RESENGLISH.getString("Boolean")});
    }
    
	public boolean isDate()
	{
		return true;
	}
      
    /**
     * A null argument throws VL0001 and a non-date throws VL0003. Date.compareTo returns only -1,
     * 0 or 1, which match LESS_THAN, EQUAL and GREATER_THAN.
     */
    public int compareTo (ISMValue value) throws ValueException
    {
        if (value == null)
        {
            throw ValueExceptionHelper.formatException ("VL0001", new String[] {"Date"});
        }
        else if (value.isHigh())
        {
            return LESS_THAN;
        }
        else if (value.isLow())
        {
            return GREATER_THAN;
        }
        else if (value.isDate ())
        {
            return value_.compareTo(value.getValueAsDate());
        }
        else
        {
            throw ValueExceptionHelper.formatException ("VL0003",  new String[] {value.getDataType().toString(), "Date"});
        }        
    }
 
    public boolean equals (Object o)
    {
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof ISMValue))
		{   
			return false;
		}
		ISMValue arg = (ISMValue) o;
		// Only another date with the same millisecond time is equal, which keeps this consistent
		// with hashCode on value_.
		if (arg.isDate ())
		{
			return value_.equals (arg.getValueAsDate ());
		}
		return false;
    }
    
    public int hashCode ()
    {
        return value_.hashCode();
    }
    
    static int getDateStringSize ()
    {
    	// Gives the pattern's length, e.g. 8 for yyyyMMdd.
    	return DEFAULT_DATE_FORMAT.length();
    }
    
    protected Date getValue ()
    {
        return value_;
    }

	private void writeObject(ObjectOutputStream s) throws IOException
	{
		// Ensure that both the date representation and its format are
		// populated before they are stored
		getFormat();
		getDateRepresentation();
		// Version 1 tells readObject to rebuild value_ from the stored text and format.
		s.writeInt(1);
		s.defaultWriteObject();
	}
    
	private void readObject(ObjectInputStream s)
			throws IOException, ClassNotFoundException, ValueException
	{
		diskVersion_ = s.readInt();
		s.defaultReadObject();
		if (diskVersion_ == 1)
		{
			// Reparses the stored text, replacing whatever value_ was read from the stream.
			createJavaDate();				 
		}
	}
	private void createJavaDate() throws ValueException
	{
		value_ = DateFormatter.toDate(getDateRepresentation(), getFormat());
	}
    
	static SimpleDateFormat getFormatter()
	{
		return DateFormatter.dateFormatter_;
	}
  
	private String getDateRepresentation()
	{
		if (null == dateRepresentation_)
		{
			dateRepresentation_ = DateFormatter.format(value_, getFormat());
        }			
        return dateRepresentation_;
	}

	private String getFormat()
	{
		if (null == format_)
		{
			format_ = DEFAULT_DATE_FORMAT;			
        }			
        return format_;
	}
  
	public int getDiskVersion ()
	{
		return diskVersion_;
	}
	
	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$', ' ').trim();
	}

	public int compareTo(ISMValue other, Collator collator) throws ValueException
	{
		// The collator is ignored because dates compare by time alone.
		return compareTo (other);
	}
	
	private static class DateFormatter
	{
		static SimpleDateFormat dateFormatter_ = new SimpleDateFormat(SMDate.DEFAULT_DATE_FORMAT);

		static
		{
			dateFormatter_.setLenient(false);
		}
		
		private static String format(Date date, String format)
		{
			String result = null;
			// The shared formatter's pattern and time zone change on every call, so the lock keeps
			// another thread from switching them between setup and use.
			synchronized (dateFormatter_)
			{
				dateFormatter_.setTimeZone(TimeZone.getDefault());
				dateFormatter_.applyPattern(format);
				result = dateFormatter_.format(date);
			}
			return result;
		}
		private static Date toDate(String date, String format) throws ValueException
		{
			Date result;
			synchronized (dateFormatter_)
			{
				try
				{
					dateFormatter_.setTimeZone(TimeZone.getDefault()); 
					dateFormatter_.applyPattern(format);
 					// With lenient mode off, a string such as 20231399 fails to parse instead of
 					// rolling over, and the ParseException becomes VL0002.
 					result = dateFormatter_.parse(date);
				}
				catch (ParseException exp)
				{
					throw ValueExceptionHelper.formatException("VL0002",  new String[] {date, DataType.DATE.getName()});
				}
			}
			return result;
		}
	}
}
