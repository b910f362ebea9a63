package com.zalmeto.stratman.values.business;

import com.zalmeto.stratman.exceptions.business.AExceptionManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Helper factory for creating values at the runtime.
 */

abstract class AbstractSMValueFactory implements ISMValueFactory {

	/**
	 * Character representing zero.
	 */
	private static final int CHAR_ZERO = 48;

	/**
	 * Make a number.
	 * 
	 * @param number The string representation of the number to make.
	 * @return ISMValue
	 */
	public final ISMValue makeNumber(final String number) throws ValueException {
		// An empty string skips the cache and goes straight to createNumber. A null string throws
		// on length().
		ISMValue value = null;

		// Try to get a stored value.
		if (number.length() == 1) {
			// A one-character string goes through the cache: "7" gives 55 - 48 = 7. A non-digit
			// gives other values, e.g. "-" gives -3. Whenever getStoredValue returns null,
			// createNumber builds the value.
			value = getStoredValue(number.charAt(0) - CHAR_ZERO);
		}

		// If we didn't get a stored value then create one.
		if (value == null) {
			value = createNumber(number);
		}

		return value;
	}

	/**
	 * Creates a number using the given decimal separator and the default locale.
	 * 
	 * @param number the string representation of the number to be created.
	 * @param format the format whose first character is the decimal separator.
	 */
	public final ISMValue makeNumber(final String number, final String format) throws ValueException {
		ISMValue value = null;

		NumberFormat numberFormat = null;
		DecimalFormatSymbols symbols = null;

		// Uses the default locale and assumes its NumberFormat is a DecimalFormat, or the cast
		// throws. Only the decimal separator is replaced, so grouping stays as the locale sets it.
		numberFormat = NumberFormat.getInstance();

		symbols = new DecimalFormatSymbols();
		// An empty format throws StringIndexOutOfBoundsException here.
		symbols.setDecimalSeparator(format.charAt(0));
		((DecimalFormat) numberFormat).setDecimalFormatSymbols(symbols);

		try {
			ParsePosition pos = new ParsePosition(0);
			Number parsed = numberFormat.parse(number, pos);

			// Parsing with a position returns null instead of throwing, and it stops at the first
			// bad character. "12.5x" stops at index 4, not 5, so it is rejected with VL0008.
			if (number.length() != pos.getIndex() || parsed == null) {
				String[] bind = new String[] { number };
				throw ValueExceptionHelper.formatException("VL0008", bind);
			}

			// The value is reparsed and passed on in Java's own form. With "." as separator, "2.0"
			// comes back as Long 2, so "2" may hit the cache. Values beyond long range come back
			// as a Double in exponent form, e.g. 1.2345678901234567E19, and createNumber receives
			// that.
			value = makeNumber(numberFormat.parse(number).toString());
		} catch (ParseException ex) {
			AExceptionManager.instance().logError(ex);
			String[] bind = new String[] { number };
			throw ValueExceptionHelper.formatException("VL0008", bind);
		}

		return value;
	}

	/**
	 * Creates a new number from its string representation.
	 * 
	 * @param number the string representation of the number.
	 * @return ISMValue
	 */
	protected abstract ISMValue createNumber(String number) throws ValueException;

	/**
	 * Gets a stored value where possible else null.
	 * 
	 * @param value the value to get.
	 * @return ISMValue
	 */
	protected abstract ISMValue getStoredValue(long value);

	/**
	 * Convert the specified number. This method will ensure that the number is converted to the correct type of number
	 * required.
	 * 
	 * @param number Number to convert.
	 * @return ISMValue converted number.
	 */
	public abstract ISMValue convertToCorrectNumber(final ISMValue number) throws ValueException;

	/**
	 * @inheritDoc
	 */
	public final ISMValue makeString(final String pstrData) {
		return SMValueFactoryHelper.makeCharArray(pstrData);
	}

	/**
	 * @inheritDoc
	 */
	public final ISMValue makeCharArray(final String pstrData) {
		return SMValueFactoryHelper.makeCharArray(pstrData);
	}

	/**
	 * @inheritDoc
	 */
	public final ISMValue makeToken(final String data) {
		return SMValueFactoryHelper.makeToken(data);
	}

	/**
	 * @inheritDoc
	 */
	public final ISMValue makeCharToken(final String data) {
		return SMValueFactoryHelper.makeCharToken(data);
	}

	/**
	 * @inheritDoc
	 */
	public final ISMValue makeDate(final String date, final String format) throws ValueException {
		return SMValueFactoryHelper.makeDate(date, format);
	}

	/**
	 * @inheritDoc
	 */
	public final ISMValue makeDate(final Date date) {
		return SMValueFactoryHelper.makeDate(date);
	}

	/**
	 * @inheritDoc
	 */
	public final ISMValue makeTime(final Date time, final boolean isDateTime) {
		return SMValueFactoryHelper.makeTime(time, isDateTime);
	}

	/**
	 * @inheritDoc
	 */
	public final ISMValue makeBoolean(final boolean pblnValue) {
		return SMValueFactoryHelper.makeBoolean(pblnValue);
	}

	/**
	 * @return The HIGH (aka MAX_VALUE) special value.
	 */
	public final ISMValue makeHigh() {

		return SMValueFactoryHelper.makeHigh();
	}

	/**
	 * @return The LOW (aka MIN_VALUE) special value.
	 */
	public final ISMValue makeLow() {
		return SMValueFactoryHelper.makeLow();
	}

	/**
	 * @inheritDoc
	 */
	public final ISMValue makeValue(final DataType type, final String data, final String format) throws ValueException {
		ISMValue value = null;

		if (DataType.DATE.equals(type)) {

			// Data shorter than its format is rejected before parsing, e.g. 6 characters against
			// an 8-character format.
			if (data.length() < format.length()) {
				String[] bind = new String[] { data, format };
				throw ValueExceptionHelper.formatException("VL0008", bind);
			}

			value = makeDate(data, format);
		} else if (DataType.NUMERIC.equals(type)) {
			// For numbers, the format's first character is the decimal separator.
			value = makeNumber(data, format);
		} else {
			value = makeValue(type, data);
		}

		if (value == null) {
			throw new ValueException("VL0005");
		}

		return value;
	}

	/**
	 * Make a value. (No format)
	 */
	public final ISMValue makeValue(final DataType type, final String value) throws ValueException {
		ISMValue result = null;

		if (type.equals(DataType.NUMERIC)) {
			// A NumberFormatException leaves result null and ends in VL0005. A ValueException
			// propagates unchanged.
			try {
				result = makeNumber(value);
			} catch (NumberFormatException ex) {
				// Intentionally Blank
			}
		} else if (type.equals(DataType.STRING)) {
			result = makeString(value);
		} else if (type.equals(DataType.DATE)) {
			try {
				// Without a format, a date is epoch milliseconds as text, so "0" gives the epoch
				// itself.
				result = makeDate(new Date(Long.parseLong(value)));
			} catch (NumberFormatException nex) {
				// Intentionally Blank
			}
		} else if (type.equals(DataType.BOOLEAN)) {
			// Only the exact toString of the TRUE and FALSE constants is accepted. Anything else,
			// and any unlisted type, ends in VL0005.
			if (value.equals(ISMValueFactory.TRUE.toString())) {
				result = makeBoolean(true);
			} else if (value.equals(ISMValueFactory.FALSE.toString())) {
				result = makeBoolean(false);
			}
		}

		if (result == null) {
			throw new ValueException("VL0005");
		}

		return result;
	}

	/**
	 * @inheritDoc
	 */
	public final ISMValue makeValue(final Object value) throws ValueException {
		ISMValue result = null;

		if (value instanceof Number) {
			// Every Number goes through double, so longs above 2^53 lose precision.
			// 9007199254740993 becomes 9007199254740992.0.
			result = makeNumber((((Number) value).doubleValue()));
		} else if (value instanceof String) {
			result = makeString((String) value);
		} else if (value instanceof Date) {
			result = makeDate((Date) value);
		} else if (value instanceof Boolean) {
			result = makeBoolean(((Boolean) value).booleanValue());
		} else {
			throw new ValueException("VL0005");
		}

		return result;
	}

	/**
	 * @inheritDoc
	 */
	public final ISMValueArray makeDateArray(final Collection raw) {
		return SMValueFactoryHelper.makeDateArray(raw);
	}

	/**
	 * @inheritDoc
	 */
	public final ISMValueArray makeStringArray(final Collection raw) {
		return SMValueFactoryHelper.makeStringArray(raw);
	}

	/**
	 * @inheritDoc
	 */
	public final ISMValueArray makeNumberArray(final Collection raw) {
		ISMValueArray result = new SMValueArray();
		List items = new ArrayList();

		for (Iterator values = raw.iterator(); values.hasNext();) {
			try {
				// Each element must be a Double, or the cast throws and is not caught. Elements
				// that fail with ValueException are logged and dropped, so the array can be
				// shorter than raw.
				items.add(makeNumber(((Double) values.next()).doubleValue()));
			} catch (ValueException ex) {
				AExceptionManager.instance().logError(ex);
			}
		}

		result.setValues(items);

		return result;
	}

	/**
	 * @inheritDoc
	 */
	public final ISMValueArray makeEmptyArray() {
		return SMValueFactoryHelper.makeEmptyArray();
	}

	/**
	 * Initiates a value plus value with a value and associated conversion code.
	 * 
	 * @param value the value parameter must be a ISMValue
	 * @param conversionCode the conversionCode can be anything.
	 * @return ISMValuePlus a New ValuePlus object
	 */
	public final ISMValuePlus makeValuePlus(final ISMValue value, final Object conversionCode) {
		return SMValueFactoryHelper.makeValuePlus(value, conversionCode);
	}

	/**
	 * Gets the default value for a designated type.
	 * 
	 * @param type the datatype to get the default for.
	 * @return default value.
	 */
	public final ISMValue getDefaultValue(final DataType type) {
		ISMValue result = null;

		switch (type.getType()) {
		case DataType.NUMERIC_TYPE: // numeric
			result = getZero();
			break;
		case DataType.STRING_TYPE: // string
			result = ISMValueFactory.EMPTY_CHAR_ARRAY;
			break;
		case DataType.DATE_TYPE: // date
			result = ISMValueFactory.ZERO_DATE;
			break;
		case DataType.BOOLEAN_TYPE: // boolean
			result = ISMValueFactory.FALSE;
			break;
		default:
			// Only the four listed types have defaults.
			throw new IllegalArgumentException("Unknown type");
		}

		return result;
	}

	/**
	 * Converts dates into SM format designated.
	 * 
	 * @param value The String containing the date and format
	 * @return date number
	 */
	public final String convertDate(final String value) throws ValueException {
		return SMValueFactoryHelper.convertDate(value);
	}

	/**
	 * Convert a number into a double so it can be displayed within applications.
	 * 
	 * @param value the number to be converted.
	 */
	public final Double convertNumber(final ISMValue value) throws ValueException {

		Double dblVal = null;

		// Only AbstractSMValue instances can be converted. Any other value throws
		// UnsupportedOperationException.
		if (value instanceof AbstractSMValue) {
			dblVal = new Double(((AbstractSMValue) value).getValueAsDouble());
		} else {
			throw new UnsupportedOperationException("Number conversion not supported for this internal data type");
		}

		return dblVal;
	}

	
	abstract public ISMValue makeNumber(long value);
	
    abstract public ISMValue makeNumber(long unscaledValue , long exponentValue , int scale );

	abstract public ISMValue makeNumber(double value) throws ValueException;

	abstract public ISMValue getZero();

	abstract public ISMValue getOne();

	/**
	 * Stores the version number.
	 */
	private static String pvcsVerNum_ = "$Revision:   1.19  $";

	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$', ' ').trim();
	}

}
