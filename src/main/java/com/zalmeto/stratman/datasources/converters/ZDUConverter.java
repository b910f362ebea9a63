package com.zalmeto.stratman.datasources.converters;

import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.StringTokenizer;

/**
 * Used to convert zoned decimal fields to DVs, and back.
 * 
 */
public class ZDUConverter extends CEConverter
{
	/** PVCS Version number */
	private static String pvcsVerNum_ = "$Revision:   1.14  $";
	
	/** Divisor used to convert values being read, also used to convert values being written. */
	protected long decimalPlaceDivisor_ = 1;
	/** Number of decimal places */
	protected int numDPs_ = 0;
	
	static private final long serialVersionUID = 1L;

	/**
	 * Transient delegate that does all conversion. It is rebuilt in readObject.
	 */
	private transient EZDUConverter support_;

	/**
	 * Constructor.
	 * 
	 * @param strNumDPs
	 * @param dateFormat
	 */
	public ZDUConverter(String strNumDPs, SimpleDateFormat dateFormat) throws UnsupportedEncodingException
	{
		super(dateFormat);	
		
		// Only the first token is read, as decimal places. An empty string keeps 0 places and
		// divisor 1. A non-numeric token throws NumberFormatException.
		StringTokenizer strNumDPTokenizer = new StringTokenizer(strNumDPs);
			// NumDPs non-null (not null terminated either).
		if (strNumDPTokenizer.hasMoreTokens())
		{
			numDPs_ = Integer.parseInt(strNumDPTokenizer.nextToken());
			decimalPlaceDivisor_ = convertToDivisor(numDPs_);
		}
		// Built after numDPs_ is set, so the delegate gets the parsed places.
		support_ = new EZDUConverter(numDPs_, dateFormat);
		support_.setCodePage("Cp285");
	}

	/**
	 * Constructor.
	 * 
	 * @param theNumDPs
	 * @param dateFormat
	 */
	public ZDUConverter(int theNumDPs, SimpleDateFormat dateFormat) throws UnsupportedEncodingException
	{
		super(dateFormat);	
		
		numDPs_ = theNumDPs;
		decimalPlaceDivisor_ = convertToDivisor(numDPs_);
		support_ = new EZDUConverter(numDPs_, dateFormat);
		support_.setCodePage("Cp285");

	}

	/**
	 * @see com.zalmeto.stratman.datasources.converters.IConverter#convert(byte[], int, int, com.zalmeto.stratman.values.business.ISMValueFactory)
	 */
	public ISMValue convert(byte[] theBytes, int theIndex, int theLength, ISMValueFactory theSMValueFactory) throws ConversionException
	{
		return support_.convert(theBytes, theIndex, theLength, theSMValueFactory);
	}

	/**
	 * @see com.zalmeto.stratman.datasources.converters.IConverter#convert(com.zalmeto.stratman.values.business.ISMValue, byte[], int, int, long, com.zalmeto.stratman.values.business.ISMValueFactory)
	 */
	public void convert(ISMValue theValue, byte[] theBytes, int theIndex, int theLength, long thePrecision, ISMValueFactory theSMValueFactory) throws ConversionException
	{
		support_.convert(theValue, theBytes, theIndex, theLength, thePrecision, theSMValueFactory);
	}

	/**
	 * Utility method to convert the number of decimal places to a divisor.
	 *
	 * @param theNumDPs
	 */
	protected long convertToDivisor(int theNumDPs) 
	{
		// Ten to the power theNumDPs, e.g. 3 gives 1000. Zero or negative gives 1.
		long result = 1;
		
		for (int i = theNumDPs; i > 0; i--){
			result *= 10;
		}
		
		return result;
	}

	/**
	 * @see com.zalmeto.stratman.datasources.converters.IConverter#isNull(byte[], int, int)
	 */
	public boolean isNull(byte[] theBytes, int theIndex, int theLength) throws ConversionException
	{
		return support_.isNull(theBytes, theIndex, theLength);
	}

	/**
	 * @see com.zalmeto.stratman.datasources.converters.IConverter#isValid(byte[], int, int)
	 */
	public boolean isValid(byte[] theBytes, int theIndex, int theLength)
	{
		return support_.isValid(theBytes, theIndex, theLength);
	}

	/**
	 * @see com.zalmeto.stratman.datasources.converters.Converter#getConverterName()
	 */
	protected String getConverterName()
	{
		return support_.getConverterName();
	}

	/**
	 * Serialization hook.
	 * 
	 * @param theOutputStream
	 * @throws IOException 
	 */
	private void writeObject(ObjectOutputStream theOutputStream) throws IOException
	{
		// Writes a 1 marker ahead of the fields. readObject reads it first, so the orders must
		// match.
		theOutputStream.writeInt(1);
		theOutputStream.defaultWriteObject();
	}
	/**
	 * Serialization hook.
	 * 
	 * @param theInputStream
	 * @throws IOException 
	 * @throws ClassNotFoundException 
	 */
	private void readObject(ObjectInputStream theInputStream) throws IOException, ClassNotFoundException
	{
		int version = theInputStream.readInt();
		theInputStream.defaultReadObject();
		SimpleDateFormat dateFormat = null;
		// Only a 0 marker rebuilds a date format from the stored pattern, and a failure leaves it
		// null. Other streams rebuild the delegate with no date format.
		if (version == 0)
		{
			if ((dateFormat_ != null) && (dateFormat_.length() > 0))
			{
				try
				{
					dateFormat = DateFormatFactory.makeDateFormatter(dateFormat_);
				} catch (Exception e)
				{
					
				}
			}
		}
		// The delegate is not serialized, so it is recreated on every read.
		support_ = new EZDUConverter(numDPs_, dateFormat);
		support_.setCodePage("Cp285");
	}

	/**
	 * @return The PVCS Version number of this file
	 */
	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$', ' ').trim();
	}
}
