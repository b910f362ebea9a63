package com.zalmeto.stratman.datasources.converters;

import com.zalmeto.stratman.components.runtime.utils.ByteArrayViewer;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueFactory;
import com.zalmeto.stratman.values.business.ValueException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.StringTokenizer;

/**
 * Converts between ISMValues and Packed Decimal text. Handles decimal places by
 * appropriate scaling. The sign nibble is read and written, so negative values
 * are supported.
 */
public class PDConverter extends IConverter {
	private static String pvcsVerNum_ = "$Revision:   1.41  $";
	private static final long serialVersionUID = 1L;
	/**
	 * The name to use for this converter in exception messages.
	 */
	private static final String NAME = "Packed Decimal";

	/**
	 * Always 10 to the power numDPs_, e.g. 2 places give 100. Every path that sets numDPs_
	 * recomputes it.
	 */
	private long decimalPlaceDivisor_ = 1;
	private int numDPs_ = 0;
	/**
	 * Held only for the Length and Size properties.
	 */
	private int size_ = 0;
	protected SimpleDateFormat dateFormatter_ = null;
	/**
	 * Read only in readObject, for streams with a 0 format marker.
	 */
	private String dateFormat_ = null;

	/**
	 * Version for when we need a date as well.
	 * 
	 * @param dpAmount
	 *            decimal place amount
	 * @param df
	 *            date format object
	 */
	public PDConverter(int dpAmount, SimpleDateFormat df) {
		super();
		dateFormatter_ = df;
		numDPs_ = dpAmount;
		decimalPlaceDivisor_ = convertToDivisor(dpAmount);
	}

	/**
	 * Constructor.
	 * @param settings settings for the converter
	 * @param sdf1 date format
	 */
	public PDConverter(String settings, SimpleDateFormat sdf1) {
		super();
		dateFormatter_ = sdf1;
		// Settings are whitespace-separated: decimal places, then size, e.g. "2 5". A missing
		// token keeps the default of 0. A non-numeric token throws NumberFormatException.
		StringTokenizer tokens = new StringTokenizer(settings);
		if (tokens.hasMoreTokens()) {
			numDPs_ = Integer.parseInt(tokens.nextToken());
			decimalPlaceDivisor_ = convertToDivisor(numDPs_);
		}
		if (tokens.hasMoreTokens()) {
			size_ = Integer.parseInt(tokens.nextToken());
		}
	}

	//converts dpPower to (long)Math.pow(10,dpPower)
	private long convertToDivisor(int dpPower) {
		// Zero or negative dpPower gives 1. Also stores the result in decimalPlaceDivisor_.
		long dpDiv = 1;
		while (dpPower > 0) {
			dpDiv *= 10;
			dpPower--;
		}
		decimalPlaceDivisor_ = dpDiv;
		return decimalPlaceDivisor_;
	}

	/**
	 * Check if values are null.
	 * @param buff buff to read from
	 * @param offset offset
	 * @param length length
	 * @throws ConversionException exception when any occurs
	 * @return true if the field was null, else false.
	 */
	public boolean isNull(byte[] buff, int offset, int length) throws ConversionException {
		// Scans from the end. The field is null only if every byte is zero, and a zero length
		// counts as null.
		int j = length - 1;
		while (j >= 0 && buff[offset + j] == (byte) 0)
			j--;
		return (j < 0);
	}
	
	/**
	 * checks if a byte array contains a valid number.
	 * @param buff buff to read from
	 * @param offset offset
	 * @param length length
	 * @return true if it is valid, else false.
	 */
	public boolean isValid(byte[] buff, int offset, int length) {
		// Same decoding as convert, but it records failure instead of throwing.
		boolean valid = true;
		long val = 0;
		byte b;
		int i;
		int nibble;

		// all but last byte.
		length--;
		// Each byte before the last gives two digits, high nibble first. The last byte holds one
		// digit and the sign, so it is handled after the loop. E.g. 12 34 5C reads as 12345.
		for (i = 0; i < length; i++) {
			b = buff[offset + i];
			// shift it too
			nibble = ((b & 0xF0) / 16);
			if (nibble > 9) {
				valid = false;
			}
			val *= 10;
			val += nibble;
			// get the low half
			nibble = (b & 0x0F);
			if (nibble > 9) {
				valid = false;
			}
			val *= 10;
			val += nibble;
		}

		b = buff[offset + length];
		// shift it too
		nibble = ((b & 0xF0) / 16);
		if (nibble > 9) {
			valid = false;
		}
		val *= 10;
		val += nibble;
		// get low nibble "sign"
		nibble = (b & 0x0F);

		// Sign nibble D (13) negates, C (12) and F (15) leave the value positive, and anything
		// else is invalid.
		if (nibble == 13) {
			val = -val;
		} else if (nibble != 12 && nibble != 15) {
			valid = false;
		}

		// Check the date...
		if (dateFormatter_ != null) {
			try {
				// Only the integer part must parse as a date, e.g. 2 places turn 2024010100 into
				// 20240101.
				String numStr = Long.toString(val / decimalPlaceDivisor_);
				// SimpleDateFormat is not thread-safe, so use of the shared instance is serialised
				// on it.
				synchronized (dateFormatter_) {
					// Pad with leading zeros up to the pattern length.
					int lenNeeded = dateFormatter_.toPattern().length();
					if (numStr.length() < lenNeeded)
						numStr = AbstractConverter.ZEROS.substring(0, lenNeeded - numStr.length()) + numStr;
					dateFormatter_.parse(numStr);
				}
			} catch (ParseException pe) {
				valid = false;
			}
		}
		return valid;
	}

	/**
	 * Convert to ISMValue.
	 * @param buff buff to read from
	 * @param offset offset
	 * @param length length
	 * @param valFactory the SMValueFactory to use to store the result
	 * @return converted ISMValue
	 */
	public ISMValue convert(byte[] buff, int offset, int length, ISMValueFactory valFactory)
		throws ConversionException {
		long val = 0;
		byte b;
		int i;
		int nibble;
		// Index of the last byte. A field of n bytes yields 2n-1 digits, e.g. 3 bytes hold up to
		// 99999.
		int imax = length - 1;
		for (i = 0; i < imax; i++) {
			// Basic checking. Just bytes.
			b = buff[offset + i];
			// high nibble
			nibble = (b & 0xF0) / 16;
			if (nibble > 9) {
				// The error carries the raw field both as text and as hex.
				String origValStr = new String(buff, offset, length);
				String origValHex = ByteArrayViewer.toHexString(buff, offset, length);
				throw new ConversionException("CX0018", Arrays.<Object> asList(new String[] { NAME, origValStr, origValHex }));
			}
			val *= 10;
			val += nibble;

			// get low nibble
			nibble = (b & 0x0F);
			if (nibble > 9) {
				String origValStr = new String(buff, offset, length);
				String origValHex = ByteArrayViewer.toHexString(buff, offset, length);
				throw new ConversionException("CX0018", Arrays.<Object> asList(new String[] { NAME, origValStr, origValHex }));
			}
			val *= 10;
			val += nibble;
		}

		b = buff[offset + imax];
		// high nibble
		nibble = (b & 0xF0) / 16;
		if (nibble > 9) {
			String origValStr = new String(buff, offset, length);
			String origValHex = ByteArrayViewer.toHexString(buff, offset, length);
			throw new ConversionException("CX0018", Arrays.<Object> asList(new String[] { NAME, origValStr, origValHex }));
		}
		val *= 10;
		val += nibble;

		// get low nibble "sign"
		nibble = (b & 0x0F);

		// D (13) marks negative, and C (12) or F (15) positive. Any other sign nibble is a
		// conversion error.
		if (nibble == 13) {
			val = -val;
		} else if (nibble != 12 && nibble != 15) {
			String origValStr = new String(buff, offset, length);
			String origValHex = ByteArrayViewer.toHexString(buff, offset, length);
			throw new ConversionException("CX0018", Arrays.<Object> asList(new String[] { NAME, origValStr, origValHex }));
		}

		ISMValue result;
		if (dateFormatter_ == null) {
			// The unscaled digits go to the factory with the divisor, e.g. 12345 with 2 places
			// stands for 123.45.
			result = valFactory.makeNumber(val, decimalPlaceDivisor_, numDPs_);
		} else {
			try {
				// Date fields drop the decimal digits before parsing. A parse error is rethrown
				// with the raw field added to its message.
				String numberStr = Long.toString(val / decimalPlaceDivisor_);
				result = AbstractConverter.parseDate(numberStr, dateFormatter_, NAME, valFactory);
			} catch (ConversionException ce) {
				String origValStr = new String(buff, offset, length);
				String origValHex = ByteArrayViewer.toHexString(buff, offset, length);
				ce.setFormatStrings(Arrays.<Object> asList(new String[] { NAME, origValStr, origValHex }));
				throw ce;
			}
		}
		return result;
	}

	/**
	 * @param srcVal source value
	 * @param buff the buffer to output
	 * @param offset offset
	 * @param length length
	 * @param precision not used
	 */
	public void convert(ISMValue srcVal, byte[] buff, int offset, int length, long precision, ISMValueFactory valFactory)
		throws ConversionException {
		long longVal;
		if (dateFormatter_ != null) {
			// Need to convert to the right format!
			synchronized (dateFormatter_) {
				// The formatted date is read back as a decimal number, e.g. 20240131 for yyyyMMdd.
				// A pattern that gives non-digits makes parseLong throw.
				longVal = Long.parseLong(dateFormatter_.format(srcVal.getValueAsDate()), 10);
			}
		} else {
			try {
				// A scaling failure is logged and reported as CX0019 with the source value.
				longVal = AbstractConverter.scaleNumber(srcVal, decimalPlaceDivisor_, valFactory);
			} catch (ValueException ve) {
				AExceptionManager.instance().logError(ve);
				throw new ConversionException("CX0019", Arrays.<Object> asList(new Object[] { NAME, srcVal.getValueAsString() }));
			}
		}

		int end = offset + length;
		// the nibble value for the sign. C is positive by default.
		long sign = 12;

		// Negating first keeps each % 10 digit non-negative.
		if (longVal < 0) {
			longVal = -longVal;
			sign = 13;
		}
		// The lowest digit shares the last byte with the sign, e.g. -1234 in 3 bytes is written 01
		// 23 4D.
		long nextVal = longVal % 10;
		longVal /= 10;
		buff[--end] = (byte) (sign + (nextVal << 4));
		// Fills the remaining bytes right to left, two digits per byte with the lower digit in the
		// low nibble. Leading bytes beyond the value get 00.
		while (end > offset) {
			nextVal = longVal % 10;
			longVal /= 10;
			nextVal += ((longVal % 10) << 4);
			longVal /= 10;
			buff[--end] = (byte) nextVal;
		}
		// Digits left over mean the value needs more than 2*length-1 digits. The buffer has
		// already been written when CX0020 is thrown.
		if (longVal != 0) {
			throw new ConversionException("CX0020", Arrays.<Object> asList(new Object[] { NAME, srcVal.getValueAsString() }));
		}
	}

	/**
	 * Set a property of this converter.
	 * @param propName name of property
	 * @param propVal value of property
	 * @see com.zalmeto.stratman.datasources.converters.IConverter
	 */
	public void setProperty(String propName, Object propVal) {
		// Decimal Places also resets the divisor. Length and Size set the same field.
		if (propName.equals("Decimal Places")) {
			numDPs_ = Integer.parseInt(propVal.toString());
			decimalPlaceDivisor_ = convertToDivisor(numDPs_);
		} else if (propName.equals("Length")) {
			size_ = Integer.parseInt(propVal.toString());
		} else if (propName.equals("Size")) {
			size_ = Integer.parseInt(propVal.toString());
		} else if (propName.equals("Date Format")) {
			// A null or empty pattern keeps the current formatter. Non-lenient parsing rejects
			// out-of-range fields such as month 13 instead of rolling them over.
			if (propVal != null && propVal.toString().length() > 0) {
				dateFormatter_ = DateFormatFactory.makeDateFormatter(AbstractConverter.fixDateFormat(propVal.toString()));
				dateFormatter_.setLenient(false);
			}
		}
	}

	/**
	 * @see com.zalmeto.stratman.datasources.converters.IConverter
	 */
	public Object getProperty(String propName) {
		if (propName.equals("Decimal Places")) {
			return Integer.toString(numDPs_);
		} else if (propName.equals("Length")) {
			return Integer.toString(size_);
		} else if (propName.equals("Size")) {
			return Integer.toString(size_);
		} else if (propName.equals("Date Format")) {
			// Unknown names and an unset date format both give an empty string.
			return dateFormatter_ == null ? "" : dateFormatter_.toPattern();
		}

		return "";
	}

	/**
	 * Writes a 1 marker ahead of the fields. readObject reads it first, so the two orders must
	 * match.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		// format version marker, checked in readObject
		out.writeInt(1);
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		int v = in.readInt();
		in.defaultReadObject();
		// A 0 marker means the old format, where only the pattern string was kept, so the
		// formatter is rebuilt from it.
		if (v == 0) { // old style ser format.
			if (dateFormat_ != null && dateFormat_.length() > 0) {
				dateFormatter_ = DateFormatFactory.makeDateFormatter(AbstractConverter.fixDateFormat(dateFormat_));
				dateFormatter_.setLenient(false);
			}
		}
	}
	
	/**
	 * @return the PVCS revision string.
	 */
	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$', ' ').trim();
	}

}
