package com.zalmeto.stratman.values.business;

import java.util.Collection;
import java.util.Date;

/**
 * Placeholder class which forwards calls to relevant factories.
 * @version $Revision:   1.8  $
 */
public final class SMValueFactory
{

	/** PVCS Version Number. */
	private static String pvcsVerNum_ = "$Revision:   1.8  $";

	/** The factory all calls are forwarded to; the double-based factory by default. */
	private static ISMValueFactory factory_ =
		SMValueFactoryCreator.createFactory(ISMValueFactory.DOUBLE_SMVALUE_FACTORY);


	/**
	 * Every static method here forwards unchanged to factory_, so which number representation
	 * comes back (double or BigDecimal) depends on the factory set at the time of the call. It is
	 * the double-based factory unless setFactory has replaced it.
	 */
	public static final ISMValue makeNumber(final long value)
	{
		return factory_.makeNumber(value);
	}


	public static final ISMValue makeNumber(final String valueAsString) throws ValueException
	{
		return factory_.makeNumber(valueAsString);
	}


	public static final ISMValue makeString(final String str)
	{
		return factory_.makeString(str);
	}

	public static final ISMValue makeCharArray(final String str)
	{
		return factory_.makeCharArray(str);
	}


	public static final ISMValue makeToken(final String str)
	{
		return factory_.makeToken(str);
	}

	public static final ISMValue makeCharToken(final String str)
	{
		return factory_.makeCharToken(str);
	}


	public static final ISMValue makeDate(final String valueAsString, final String dateFormat)
		throws ValueException
	{
		return factory_.makeDate(valueAsString, dateFormat);
	}


	public static final ISMValue makeDate(final Date date)
	{
		return factory_.makeDate(date);
	}


	public static final ISMValue makeBoolean(final boolean valueAsBoolean)
	{
		return factory_.makeBoolean(valueAsBoolean);
	}


	public static final ISMValue makeHigh()
	{
		return factory_.makeHigh();
	}


	public static final ISMValue makeLow()
	{
		return factory_.makeLow();
	}


	/**
	 * The date format is passed on as given. Whether it is used for non-date types is decided by
	 * the current factory.
	 */
	public static final ISMValue makeValue(
		final DataType dataType,
		final String valueAsString,
		final String dateFormatIfValueIsDate)
			throws ValueException
	{
		return factory_.makeValue(
			dataType,
			valueAsString,
			dateFormatIfValueIsDate);
	}


	/**
	 * Convert a value from a String to a completed SMValue.
	 * @param dataType The type to make the value.
	 * @param valueAsString The string to use in making the value.
	 * @return The converted value.
	 * @exception ValueException Thrown if we can't make a value.
	 */
	public static final ISMValue makeValue(final DataType dataType, final String valueAsString)
		throws ValueException
	{
		return factory_.makeValue(dataType, valueAsString);
	}


	/**
	 * Convert a value from an Object into a SMValue.
	 * @param obj The object to convert.
	 * @return The object converted to an SMValue.
	 * @exception ValueException Thrown if we can't make a value out of this object.
	 */
	public static final ISMValue makeValue(final Object obj) throws ValueException
	{
		return factory_.makeValue(obj);
	}


	/**
	 * Make an array of dates from the contents of the passed-in collection.
	 * NB. the contents of the collection MUST be date objects.
	 * @param collection A collection of dates.
	 * @return An array of values.
	 */
	public static final ISMValueArray makeDateArray(final Collection collection)
	{
		return factory_.makeDateArray(collection);
	}


	/**
	 * Make an array of strings from the contents of the passed-in collection.
	 * @param collection A collection of strings.
	 * @return An array of values.
	 */
	public static final ISMValueArray makeStringArray(final Collection collection)
	{
		return factory_.makeStringArray(collection);
	}


	/**
	 * Make an array of numbers from the contents of the passed-in collection.
	 * @param collection A collection of numbers.
	 * @return An array of values.
	 */
	public static final ISMValueArray makeNumberArray(final Collection collection)
	{
		return factory_.makeNumberArray(collection);
	}


	/**
	 * Get an empty array object.
	 * @return The empty array.
	 */
	public static final ISMValueArray makeEmptyArray()
	{
		return factory_.makeEmptyArray();
	}


	/**
	 * Get a value-plus, encapsulating an extra object.
	 * @param value The value to encapsulate, must be primitive (i.e. not SMValuePlus)
	 * @param data The object to encapsulate.
	 * @return A value-plus wrapping the passed in value.
	 */
	public static final ISMValuePlus makeValuePlus(final ISMValue value, final Object data)
	{
		return factory_.makeValuePlus(value, data);
	}



	/**
	 * Takes an expression representing a date and returns a long representation of it.
	 * @param dateExpression An expression defining the date, it must conform to the default
	 * date format.
	 * @return The long representation as a String.
	 * @exception ValueException Thrown if the date cannot be parsed.
	 */
	public static final String convertDate(final String dateExpression)
		throws ValueException
	{
		return factory_.convertDate(dateExpression);
	}


	/**
	 * The result type is Double whichever factory is current, so a BigDecimal factory has to
	 * narrow its value to fit.
	 */
	public static final Double convertNumber(final ISMValue val) throws ValueException
	{
		return factory_.convertNumber(val);
	}


	public static final ISMValue getDefaultValue(final DataType type)
	{
		return factory_.getDefaultValue(type);
	}


	public static final ISMValue convertToCorrectNumber(final ISMValue val)
		throws ValueException
	{
		return factory_.convertToCorrectNumber(val);
	}

	/**
	 * To get the Version Number.
	 * @return  The Version numbering.
	 */
	public static final String getPVCSVerNumber()
	{
		// Strips the keyword markers, e.g. "$Revision:   1.8  $" becomes "Revision:   1.8".
		return pvcsVerNum_.replace('$',' ').trim();
	}

	/**
	 * Swaps the factory for every later call from any thread; values made before the swap keep the
	 * representation they were built with. Null is rejected so the forwarding methods never call
	 * through a null reference.
	 */
	public static final void setFactory(final ISMValueFactory factory)
	{
		if (null == factory)
		{
			throw new IllegalArgumentException("Factory cannot be null");
		}

		factory_ = factory;
	}


	/**
	 * The returned factory may be any ISMValueFactory passed to setFactory;
	 * SMValueFactoryCreator.getFactoryType only recognises the two concrete types it creates.
	 */
	public static final ISMValueFactory getFactory()
	{
		return factory_;
	}
}
