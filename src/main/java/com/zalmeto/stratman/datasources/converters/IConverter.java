package com.zalmeto.stratman.datasources.converters;

import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueFactory;

import java.io.Serializable;

/**
 * The basic type for StratView converters that allows data to be read from a data source in a custom format.
 * It is used for converting to/from byte arrays (with file data values).
 */
public abstract class IConverter implements Serializable
{
	private static final long serialVersionUID = -2692741274463057986L;

	// Ten to the nth power for 1 <= n <= 20.
	protected static final double[] PRECISION_MULTIPLIER =
	{	10.0, 100.0, 1000.0, 10000.0, 100000.0, 1000000.0, 10000000.0, 100000000.0, 1000000000.0, 
		10000000000.0, 100000000000.0, 1000000000000.0, 10000000000000.0, 100000000000000.0, 1000000000000000.0, 
		10000000000000000.0, 100000000000000000.0, 1000000000000000000.0, 10000000000000000000.0, 100000000000000000000.0};
	
	/**
	 * Determines whether a particular byte location contains a null indicator.
	 * 
	 * @param readBytes   Buffer containing the data
	 * @param offset  Start position of the data
	 * @param length  Length of the data
	 * @return  <tt>true</tt> if null data found
	 * @throws ConversionException
	 */
	public abstract boolean isNull( byte[] readBytes, int offset, int length ) throws ConversionException;

	/**
	 * Validates whether a particular byte location holds data in the format of this converter.
	 * @param readBytes   Buffer containing the data
	 * @param offset  Start position of the data
	 * @param length  Length of the data
	 * @return  <tt>true</tt> if data is valid
	 */
	public abstract boolean isValid( byte[] readBytes, int offset, int length );

	/**
	 * Converts a particular byte location into an ISMValue of an appropriate type,
	 * using specific formatting.
	 * @param readBytes   Buffer containing the data
	 * @param offset  Start position of the data
	 * @param length  Length of the data
	 * @param valueFactory  Factory used to create the value
	 * @return  Converted {@link ISMValue}.
	 * @throws ConversionException
	 */
	public abstract ISMValue convert( byte[] readBytes, int offset, int length, 
			ISMValueFactory valueFactory ) throws ConversionException;

	/**
	 * Converts from an ISMValue into bytes written into a particular byte location 
	 * (using specific formatting).
	 * @param sourceValue  Source data
	 * @param writeInto  Destination buffer
	 * @param offset  Start position of the data
	 * @param length  Length of the data
	 * @param precision  Passed on to the formatting of the value
	 * @param valueFactory  Factory used for value operations
	 * @throws ConversionException
	 */
	public abstract void convert( ISMValue sourceValue, byte[] writeInto, int offset, 
		int length, long precision, ISMValueFactory valueFactory ) throws ConversionException;
	
	/**
	 * Gets a property of the converter.
	 * @param property  Name of the property
	 * @return  Value of the property
	 */
	public abstract Object getProperty( String property );

	/**
	 * Sets a property of the converter.
	 * @param property  Name of the property
	 * @param value  Value of the property
	 * @throws ConverterNotSupportedException
	 */
	public abstract void setProperty( String property, Object value ) throws ConverterNotSupportedException;
}
