package com.zalmeto.stratman.values.business;

import com.zalmeto.stratman.values.converters.SMCharArray;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Provides a way to create
 * SMValue instances from the various kinds of values that exist within
 * StratMan.
 *
 * For Internal Use Only.
 */
public abstract class SMValueFactoryHelper
{

	/** PVCS Version Number. */
	private static String pvcsVerNum_ = "$Revision:   1.2  $";

	/** Token pool of all tokens in use. */
	private static Map tokenPool_ = null;

	/** Token pool of all char tokens in use. */
	private static Map charTokenPool_ = null;


	/**
	 * Converts the passed in string to a string value.
	 * A null or empty string gives the empty string value.
	 * @param str The string to convert.
	 * @return A string which represents the literal.
	 */
	public static ISMValue makeString(final String str)
	{
		ISMValue value = null;
		// Null and "" both give the shared EMPTY_STRING constant rather than a new object, so
		// empty results from different calls may be the same instance.
		if((str == null) || (str.length() == 0))
		{
			value = ISMValueFactory.EMPTY_STRING;
		}
		else
		{
			value = new SMString(str);
		}
		return value;
	}

	/**
	 * Converts the passed in literal value to its correct JAVA object type contained within the value
	 * to be returned.
	 * @param str The string to convert.
	 * @return A string which represents the literal.
	 */
	public static ISMValue makeCharArray(final String str)
	{
		ISMValue value = null;
		if((str == null) || (str.length() == 0))
		{
			value = ISMValueFactory.EMPTY_CHAR_ARRAY;
		}
		else
		{
			// The String constructor copies the characters, so the value never shares storage with
			// str.
			value = new SMCharArray(str);

		}
		return value;
	}


	/**
	 * This returns a token. This means that the string is made pre-made string and
	 * the underlying string is reused.
	 * NB If we assume all are data names and as there is only a finite number of these
	 * then the overall number of token should be quite simple, the issue lies with the function names,
	 * but its hoped that their number is small.
	 * @param str The string to turn into a token.
	 * @return The token.
	 */
	public static ISMValue makeToken(final String str)
	{
		ISMValue value = null;
		if((str == null) || (str.length() == 0))
		{
			// Empty tokens are not pooled; they get the same constant as makeString.
			value = ISMValueFactory.EMPTY_STRING;
		}
		else
		{
			//create the pool!
			if(tokenPool_ == null)
			{
				// The lock is on AbstractSMValueFactory.class, the same monitor used for the
				// char-token pool, so creating either pool blocks the other.
				synchronized (AbstractSMValueFactory.class)
				{
					if(tokenPool_ == null)
					{
						// Only synchronize the pool creation - the tokenPool_ reference is non-volatile
						tokenPool_ = Collections.synchronizedMap(new HashMap());
					}
				}
			}

			// get and put are separate calls on the synchronized map. Two threads that both miss
			// may each build a value, and the later put replaces the earlier one, so equal tokens
			// are not guaranteed to be one instance.
			value = (ISMValue)(tokenPool_.get(str));
			if(value == null)
			{
				//Build up as we go.
				value = makeString(str);
				// Entries are never removed, so the pool grows by one entry for every distinct
				// string ever passed in.
				tokenPool_.put(str, value);
			}
		}

		return value;
	}


	/**
	 * This returns a char-token. This means that the char array is made into pre-made char array and
	 * the underlying char is reused.
	 * NB If we assume all are data names and as there is only a finite number of these
	 * then the overall number of char token should be quite simple, the issue lies with the
	 * function names, but its hoped that their number is small.
	 * @param str The char token to turn into a char array.
	 * @return The token.
	 */
	public static ISMValue makeCharToken(final String str)
	{
		ISMValue value = null;
		if((str == null) || (str.length() == 0))
		{
			value = ISMValueFactory.EMPTY_CHAR_ARRAY;
		}
		else
		{
			//create the pool!
			if(charTokenPool_ == null)
			{
				synchronized (AbstractSMValueFactory.class)
				{
					if(charTokenPool_ == null)
					{
						// Only synchronize the pool creation - the charTokenPool_ reference is non-volatile
						charTokenPool_ = Collections.synchronizedMap(new HashMap());
					}
				}
			}

			value = (ISMValue)(charTokenPool_.get(str));
			if(value == null)
			{
				//Build up as we go.
				value = makeCharArray(str);
				// Like the token pool, this map only grows, one entry per distinct string.
				charTokenPool_.put(str, value);
			}
		}

		return value;
	}


	/**
	 * Makes a date value from the passed in string, after checking it against the given format.
	 * @param dateStr The date string to convert.
	 * @param format The format the date string must match.
	 * @return A date value for the passed in string.
	 * @exception ValueException Thrown if the format is bad or the string doesn't match it.
	 */
	public static ISMValue makeDate(final  String dateStr, final String format) throws ValueException
	{
		ISMValue value = null;
		// The format must be non-empty and exactly as long as dateStr: "dd/MM/yyyy" accepts
		// "01/02/2003" (10 chars) but rejects "1/2/2003" (8 chars) before any parsing.
		if (format == null || format.length() <= 0 ||
				format.length() != dateStr.length())
		{

			throw ValueExceptionHelper.formatException(
				"VL0007",
				new String[]{format});

		}

		// The formatter is shared. Pattern changes and parsing all happen while holding its lock,
		// so no other thread parses with the temporary pattern.
		SimpleDateFormat formatter = SMDate.getFormatter();

		synchronized (formatter)
		{

			// The finally block puts the default pattern back on every path, because convertDate
			// parses with the same formatter and relies on that pattern.
			try
			{
				// Apply the specified pattern to the DateFormat object
				formatter.applyPattern(format);

				// Non-lenient parsing rejects out-of-range fields such as month 13 instead of
				// rolling them into the next year.
				formatter.setLenient(false);
				formatter.parse(dateStr);
				// The parse only validates; the SMDate is built from the original string, not from
				// the parsed Date.
				value = new SMDate(dateStr);
			}
			catch (IllegalArgumentException ike)
			{
				// applyPattern throws IllegalArgumentException for a malformed pattern, which is
				// reported with the same code as a wrong format length.
				throw ValueExceptionHelper.formatException(
					"VL0007",
					new String[]{format});
			}
			catch (ParseException pe)
			{
				//did not parse with the specified mask.
				throw ValueExceptionHelper.formatException(
					"VL0008",
					new String[]{dateStr, format});
			}
			finally
			{
				//return to the default format.
				formatter.applyPattern(SMDate.DEFAULT_DATE_FORMAT);

			}
		}
		return value;
	}


	public static ISMValue makeDate(final Date date)
	{
		return new SMDate(date);
	}


	public static ISMValue makeTime(final Date time, final boolean isDateTime)
	{
		return new SMTime(time, isDateTime);
	}

	/**
	 * Returns the correct Boolean representation of the passed in boolean.
	 * @param value The boolean to convert.
	 * @return The correct Boolean representation of the passed in boolean.
	 */
	public static ISMValue makeBoolean(final boolean value)
	{
		// Always one of two shared constants; no new object is created.
		return (value) ? ISMValueFactory.TRUE : ISMValueFactory.FALSE;
	}


	/**
	 * Return the high-value.
	 */
	public static ISMValue makeHigh()
	{
		return ISMValueFactory.HIGH;
	}


	/**
	 * Return the low-value.
	 */
	public static ISMValue makeLow()
	{
		return ISMValueFactory.LOW;
	}


	/**
	 * Make an array of dates from the contents of the passed-in collection.
	 * @param collection A collection of dates.
	 * @return An array of values.
	 */
	public static ISMValueArray makeDateArray(final Collection collection)
	{
		final ISMValueArray result = new SMValueArray();
		final List items = new ArrayList();

		// The elements must be Dates. Any other element type fails with ClassCastException as it
		// is taken from the iterator.
		for(final Iterator<Date> i = collection.iterator(); i.hasNext();)
		{
			items.add(makeDate(i.next()));
		}
		result.setValues(items);
		return result;
	}



	/**
	 * Make an array of strings from the contents of the passed-in collection.
	 * @param collection A collection of strings.
	 * @return An array of values.
	 */
	public static ISMValueArray makeStringArray(final Collection collection)
	{
		final ISMValueArray result = new SMValueArray();
		final List items = new ArrayList();

		//Convert all of the contents of the collection into a ISMValue
		//and add that to our array.
		for(final Iterator i = collection.iterator(); i.hasNext();)
		{
			// Each element is converted through toString. A null element throws
			// NullPointerException, and an element whose text is empty becomes EMPTY_STRING.
			items.add(makeString(i.next().toString()));
		}
		result.setValues(items);
		return result;
	}


	/**
	 * Get an empty array object.
	 * @return The new, empty array.
	 */
	public static ISMValueArray makeEmptyArray()
	{
		// A new instance on every call, unlike the empty string and char-array constants.
		return new SMValueArray();
	}


	/**
	 * Get a value-plus, encapsulating an extra object.
	 * @param value The value to encapsulate, must be primitive (i.e. not SMValuePlus)
	 * @param data The object to encapsulate.
	 * @return A value-plus wrapping the passed in value.
	 */
	public static ISMValuePlus makeValuePlus(final ISMValue value, final Object data)
	{
		return new SMValuePlus(value, data);
	}


	/**
	 * Takes an expression representing a date and returns a long representation of it.
	 * @param dateExpression An expression defining the date, it must conform to the default
	 * date format.
	 * @return The long representation as a String.
	 * @exception ValueException Thrown if the date cannot be parsed.
	 */
	public static String convertDate(final String dateExpression) throws ValueException
	{
		String returnedValue = null;

		try
		{
			SimpleDateFormat formatter = SMDate.getFormatter();
			Date date;
			// Only the parse is locked. It uses the default pattern, because makeDate holds this
			// same lock while its temporary pattern is applied.
			synchronized (formatter)
			{
				date = formatter.parse(dateExpression);
			}

			// Epoch milliseconds as decimal text, e.g. a date one second after 1970-01-01T00:00
			// UTC gives "1000".
			returnedValue = String.valueOf(date.getTime());
		}
		catch (ParseException e)
		{
			throw new ValueException("VL0006");
		}

		return returnedValue;
	}


	/**
	 * To get the PVCS Version Number.
	 * @return  The Version numbering.
	 */
	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$',' ').trim();
	}

}
