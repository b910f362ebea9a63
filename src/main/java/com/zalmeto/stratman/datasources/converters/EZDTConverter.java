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
 * Converter between EBCDIC (Cp285) zoned decimals with a trailing sign overpunch and values.<br><br>
 * <li>The last byte may carry zone <tt>0xF</tt> (unsigned), <tt>0xC</tt> (positive overpunch)
 * or <tt>0xD</tt> / <tt>0xB</tt> (negative overpunch); any other zone is invalid.</li>
 * <li>Negative values are written with zone <tt>0xD</tt> on the last byte, all others with zone <tt>0xC</tt>.</li>
 * <li>Values read with a date formatter are never negated.</li>
 */
public class EZDTConverter extends AbstractDisplayNumericConverter
{
	private static String pvcsVerNum_ = "$Revision:   1.20  $";
	private static final long serialVersionUID = 1L;

	private static final String NAME = "EBCDIC Zoned Decimal Trailing Sign Overpunch"; //$NON-NLS-1$

	public EZDTConverter( String dPlaces, SimpleDateFormat dateFormatter ) throws UnsupportedEncodingException
	{
		super( dPlaces, "Cp285", dateFormatter ); //$NON-NLS-1$
	}

	public EZDTConverter( int dPlaces, SimpleDateFormat dateFormatter ) throws UnsupportedEncodingException
	{
		super( dPlaces, "Cp285", dateFormatter ); //$NON-NLS-1$
	}

	/**
	 * @see com.zalmeto.stratman.datasources.converters.IConverter#convert(byte[], int, int, ISMValueFactory)
	 */
	public ISMValue convert( byte[] readBytes, int offset, int length,
		ISMValueFactory valueFactory ) throws ConversionException
	{
		try
		{
			boolean isOverpunched = false;
			boolean makeNegative = false;
			int endIndex = offset + length - 1;
	
			byte tmpByte = readBytes[endIndex];
			if( (tmpByte&0xF0) == 0xD0 || (tmpByte&0xF0) == 0xB0 )
			{
				isOverpunched = true;
				makeNegative = true;
			}
			else if( (tmpByte&0xF0) == 0xC0 )
			{
				isOverpunched = true;
			}
			ISMValue result = null;
	
			// Clear the overpunch on the last byte while converting, then restore it
			if( isOverpunched )
			{
				byte tmpByte2 = readBytes[endIndex];
				readBytes[endIndex] = (byte)(tmpByte2|0xF0);
				result = super.convert( readBytes, offset, length, valueFactory );
				readBytes[endIndex] = tmpByte2;
			}
			else
			{
				result = super.convert( readBytes, offset, length, valueFactory );
			}
	
			if( dateFormatter_ != null )
			{
				// Dates are returned without applying the sign
				return result;
			}
			else if( makeNegative )
			{
				return result.negate();
			}
			return result;
		}
		catch( ConversionException e )
		{
			AExceptionManager.instance().logError( e );
			String exceptionData1 = new String( readBytes, offset, length );
			String exceptionData2 = ByteArrayViewer.toHexString( readBytes, offset, length );
			throw new ConversionException( "CX0018", Arrays.asList( new String[]
			{ NAME,
				exceptionData1,
				exceptionData2
			} ) );
		}
		catch( ValueException e )
		{
			String exceptionData1 = new String( readBytes, offset, length );
			e.getFormatStrings().set( 0, exceptionData1 );
			AExceptionManager.instance().logError( e );
			String exceptionData2 = ByteArrayViewer.toHexString( readBytes, offset, length );
			throw new ConversionException( "CX0018", Arrays.asList( new String[]
			{ NAME,
				exceptionData1,
				exceptionData2
			} ) );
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
			boolean makeOverpunched = false;
			int endIndex = offset + length - 1;
	
			if( !sourceValue.isDate() )
			{
				if( sourceValue.lessThan( valueFactory.getZero() ) )
				{
					makeOverpunched = true;
					sourceValue = sourceValue.negate();
				}
			}
	
			super.convert( sourceValue, writeInto, offset, length, defVal, valueFactory );
	
			if( makeOverpunched )
			{
				writeInto[endIndex] = (byte)(writeInto[endIndex]&0xDF);
			}
			else
			{
				writeInto[endIndex] = (byte)(writeInto[endIndex]&0xCF);
			}
		}
		catch( ConversionException e )
		{
			AExceptionManager.instance().logError( e );
			throw new ConversionException( "CX0019", Arrays.asList( new Object[]
			{ NAME,
				sourceValue.getValueAsString()
			} ) );
		}
		catch( ValueException e )
		{
			AExceptionManager.instance().logError( e );
			throw new ConversionException( "CX0019", Arrays.asList( new Object[]
			{ NAME,
				sourceValue.getValueAsString()
			} ) );
		}
	}

	/**
	 * @see com.zalmeto.stratman.datasources.converters.IConverter#isValid(byte[], int, int)
	 */
	public boolean isValid( byte[] readBytes, int offset, int length )
	{
		// Start by assuming a valid digit
		boolean validDigit = true;
		
		// Only zones 0xD, 0xB, 0xC and 0xF are accepted on the last byte
		int zone = readBytes[offset + length - 1]&0xF0;
		if( zone != 0xD0 )
		{
			if( zone != 0xB0 )
			{
				if( zone != 0xC0 )
				{
					if( zone != 0xF0 )
					{
						return false;
					}
				}
			}
		}
	
		byte[] fixedDigits = new byte[length];
	
		for( int x = 0; x < length; x++ )
		{
			// Clear the overpunch on the last byte
			byte temp = readBytes[offset + x];
			if( x == (length - 1) )
			{
				fixedDigits[x] = (byte)(temp|0xF0);
			}
			else
			{
				fixedDigits[x] = temp;
			}
		}
	
		// Convert to char array using the EBCDIC converter of the super class
		char[] conversionArr = converter_.convertBytesToChars( fixedDigits, 0, length );
	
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
