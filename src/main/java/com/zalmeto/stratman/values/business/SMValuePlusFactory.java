package com.zalmeto.stratman.values.business;

/**
 * A factory which delegates, but returns
 * SMValuePlus instances whereever possible.
 * We expect all factory implementations to share the same values.
 */
public class SMValuePlusFactory extends SMValueFactoryProxy
{

	public SMValuePlusFactory(ISMValueFactory factory)
	{
		super(factory);
	}


	/**
	 * Return a factory which will generate SMValuePlus instances.
	 * If the base-factory is already plus-aware, then no change will be made.
	 * @return The factory.
	 */
	public static ISMValueFactory getFactory()
	{
		ISMValueFactory result = SMValueFactory.getFactory();

		// Wrap only when the base factory is not already an SMValuePlusFactory, so repeated calls
		// never stack one proxy on another.
		if(false == result instanceof SMValuePlusFactory)
		{
			result = new SMValuePlusFactory(result);
		}

		return result;
	}

	//all values returned in are SMValuePlus's

	/**
	 * SPECIFICATION IDENTICAL TO PROXIED METHOD
	 */
	public ISMValue makeNumber(double valueAsDouble) throws ValueException
	{
		// Every factory method here passes null item data, so any value-plus returned by the
		// proxied factory has its item data cleared.
		return makeValuePlus(super.makeNumber(valueAsDouble), null);
	}


	/**
	 * SPECIFICATION IDENTICAL TO PROXIED METHOD
	 */
	public ISMValue makeNumber(long value)
	{
		return makeValuePlus(super.makeNumber(value), null);
	}


	/**
	 * SPECIFICATION IDENTICAL TO PROXIED METHOD
	 */
	public ISMValue makeNumber(long first, long second, int third)
	{
		return makeValuePlus(super.makeNumber(first, second, third), null);
	}


	/**
	 * SPECIFICATION IDENTICAL TO PROXIED METHOD
	 */
	public ISMValue makeNumber(String valueAsString) throws ValueException
	{
		return makeValuePlus(super.makeNumber(valueAsString), null);
	}


	/**
	 * SPECIFICATION IDENTICAL TO PROXIED METHOD
	 */
	public ISMValue convertToCorrectNumber(ISMValue val) throws ValueException
	{
		// The converted result is wrapped too, so callers get an ISMValuePlus even when val was a
		// plain value.
		return makeValuePlus(super.convertToCorrectNumber(val), null);
	}


	/**
	 * SPECIFICATION IDENTICAL TO PROXIED METHOD
	 */
	public ISMValue makeLow()
	{
		return makeValuePlus(super.makeLow(), null);
	}


	/**
	 * SPECIFICATION IDENTICAL TO PROXIED METHOD
	 */
	public ISMValue makeHigh()
	{
		return makeValuePlus(super.makeHigh(), null);
	}


	/**
	 * SPECIFICATION IDENTICAL TO PROXIED METHOD
	 */
	public ISMValue getOne()
	{
		return makeValuePlus(super.getOne(), null);
	}


	/**
	 * SPECIFICATION IDENTICAL TO PROXIED METHOD
	 */
	public ISMValue getZero()
	{
		return makeValuePlus(super.getZero(), null);
	}


	/**
	 * SPECIFICATION IDENTICAL TO PROXIED METHOD
	 */
	public ISMValue makeValue(DataType dataType, String valueAsString, String dateFormatIfValueIsDate) throws ValueException
	{
		return makeValuePlus(super.makeValue(dataType, valueAsString, dateFormatIfValueIsDate), null);
	}


	/**
	 * SPECIFICATION IDENTICAL TO PROXIED METHOD
	 */
	public ISMValue makeValue(DataType dataType, String valueAsString) throws ValueException
	{
		return makeValuePlus(super.makeValue(dataType, valueAsString), null);
	}


	/**
	 * SPECIFICATION IDENTICAL TO PROXIED METHOD
	 */
	public ISMValue makeValue(Object obj) throws ValueException
	{
		return makeValuePlus(super.makeValue(obj), null);
	}


	/**
	 * SPECIFICATION IDENTICAL TO PROXIED METHOD
	 */
	public ISMValue getDefaultValue(DataType dataType)
	{
		return makeValuePlus(super.getDefaultValue(dataType), null);
	}


	/**
	 * Same implementation as super.
	 * Except if we get an ISMValuePlus as the base value, in which case
	 * its item data is replaced and it is returned as is.
	 * @param value The value to encapsulate.
	 * @param data The object to encapsulate.
	 * @return A value-plus wrapping the passed in value.
	 */
	public ISMValuePlus makeValuePlus(final ISMValue value, final Object data)
	{
		ISMValuePlus result = null;

		// An existing value-plus is reused rather than wrapped a second time, so the caller gets
		// the same instance back with its previous item data overwritten, and a null data argument
		// clears it.
		if (value instanceof ISMValuePlus)
		{
			result = (ISMValuePlus)value;
			result.setItemData(data);
		}
		else
		{
			result = super.makeValuePlus(value, data);
		}

		return result;
	}
}
