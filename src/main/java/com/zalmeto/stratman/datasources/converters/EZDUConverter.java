package com.zalmeto.stratman.datasources.converters;

import com.zalmeto.stratman.components.runtime.utils.ByteArrayViewer;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueFactory;
import com.zalmeto.stratman.values.business.ValueException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;

/**
 * Converter between EBCDIC (Cp285) unsigned zoned decimals and values.<br><br>
 * <li>Negative non-date values cannot be written and cause a {@link ConversionException}.</li>
 */
public class EZDUConverter extends AbstractDisplayNumericConverter
{
	private static String pvcsVerNum_ = "$Revision:   1.18  $";

	private static final String NAME = "EBCDIC Zoned Decimal Unsigned"; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	public EZDUConverter( String dPlaces, SimpleDateFormat dateFormatter ) throws UnsupportedEncodingException
	{
		super( dPlaces, "Cp285", dateFormatter ); // $NON-NLS-1$
	}

	public EZDUConverter( int dPlaces, SimpleDateFormat dateFormatter ) throws UnsupportedEncodingException
	{
		super( dPlaces, "Cp285", dateFormatter ); // $NON-NLS-1$
	}

	/**
	 * @see com.zalmeto.stratman.datasources.converters.IConverter#convert(byte[], int, int, ISMValueFactory)
	 */
	public ISMValue convert( byte[] readBytes, int offset, int length,
		ISMValueFactory valueFactory ) throws ConversionException
	{
		try
		{
			return super.convert( readBytes, offset, length, valueFactory );
		}
		catch( ConversionException ce )
		{
			AExceptionManager.instance().logError( ce );
			String exceptionData1 = new String( readBytes, offset, length );
			String exceptionData2 = ByteArrayViewer.toHexString( readBytes, offset, length );
			throw new ConversionException( "CX0018", Arrays.asList( new String[] // $NON-NLS-1$
			{ NAME, exceptionData1, exceptionData2 } ) );
		}
	}

	/**
	 * @see com.zalmeto.stratman.datasources.converters.IConverter#convert(ISMValue, byte[], int, int, long, ISMValueFactory)
	 */
	public void convert( ISMValue sourceValue, byte[] writeInto,
		int offset, int length, long defVal, ISMValueFactory valueFactory ) throws ConversionException
	{
		try
		{
			if( !sourceValue.isDate() )
			{
				if( sourceValue.lessThan( valueFactory.getZero() ) )
				{
					throw new ConversionException( "CX0020", Arrays.asList( new Object[] // $NON-NLS-1$
					{ NAME, sourceValue.getValueAsString() } ) );
				}
			}
			super.convert( sourceValue, writeInto, offset, length, defVal, valueFactory );
		}
		catch( ConversionException ce )
		{
			AExceptionManager.instance().logError( ce );
			throw new ConversionException( "CX0019", Arrays.asList( new Object[] // $NON-NLS-1$
			{ NAME, sourceValue.getValueAsString() } ) );
		}
		catch( ValueException ve )
		{
			AExceptionManager.instance().logError( ve );
			throw new ConversionException( "CX0019", Arrays.asList( new Object[] // $NON-NLS-1$
			{ NAME, sourceValue.getValueAsString() } ) );
		}
	}

	/**
	 * @see com.zalmeto.stratman.datasources.converters.IConverter#isValid(byte[], int, int)
	 */
	public boolean isValid( byte[] readBytes, int offset, int length )
	{
		// Start by assuming a valid digit
		boolean validDigit = true;

		// Convert to char array using the EBCDIC converter of the super class
		char[] conversionArr = converter_.convertBytesToChars( readBytes, offset, length );

		if( dateFormatter_ == null )
		{
			try
			{
				Long.parseLong( new String( conversionArr ) );
			}
			catch( NumberFormatException e )
			{
				validDigit = false;
			}
		}
		else
		{
			// parse as date
			try
			{
				synchronized( dateFormatter_ )
				{
					dateFormatter_.parse( new String( conversionArr ) );
				}
			}
			catch( ParseException e )
			{
				validDigit = false;
			}
		}
		return validDigit;
	}

	protected String getConverterName()
	{
		return NAME;
	}

	private void writeObject( ObjectOutputStream stream ) throws IOException
	{
		// Write a dummy int ahead of the member variables
		stream.writeInt( 0x00000000 );
		// Write rest of member variables
		stream.defaultWriteObject();
	}

	private void readObject( ObjectInputStream stream ) throws IOException, ClassNotFoundException
	{
		// Read the dummy int written ahead of the member variables
		stream.readInt();
		// Read rest of member variables
		stream.defaultReadObject();
	}

	/**
	 * Returns a string containing the PVCS version number of this module
	 *
	 * @return String containing version number
	 */
	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace( '$', ' ' ).trim();
	}
}
