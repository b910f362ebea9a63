package com.zalmeto.stratman.values.business;

import java.util.Collection;
import java.util.Date;

/**
 * Allow all the calls dealing with creating new factories
 * to be propegated to one place.
 * We expect all factory implementations to share the same values.
 */
class SMValueFactoryProxy implements ISMValueFactory
{

	/** The factory we are proxying the requests to.*/
	private ISMValueFactory factory_ = null;

	/**
	 * Constructor - prevent nulls from owning class instantiation.
	 * @param factory The factory to proxy the methods to.
	 * Cannot be null (or another instance of a proxy)
	 */
	SMValueFactoryProxy(final ISMValueFactory factory)
	{
		// A proxy cannot wrap another proxy, so every call reaches a concrete factory in one step.
		// Note that SMValueFactoryCreator.getFactoryType throws for a proxy, since it is neither
		// concrete class.
		if ( (null == factory) || (factory instanceof SMValueFactoryProxy))
		{
			throw new IllegalArgumentException();
		}
		else
		{
			// The target is fixed for the life of the proxy; nothing reassigns it.
			factory_ = factory;
		}
	}


	/**
	 * (non-Javadoc)
	 * @see com.zalmeto.stratman.values.business.ISMValueFactory#convertDate(java.lang.String)
	 */
	public String convertDate(String dateExpression) throws ValueException
	{
		// Every method forwards unchanged and adds no checks, caching or conversion. Results,
		// nulls and exceptions are exactly those of the wrapped factory.
		return this.factory_.convertDate(dateExpression);
	}


	/**
	 * (non-Javadoc)
	 * @see com.zalmeto.stratman.values.business.ISMValueFactory#convertNumber(com.zalmeto.stratman.values.business.ISMValue)
	 */
	public Double convertNumber(ISMValue val) throws ValueException
	{
		return this.factory_.convertNumber(val);
	}


	/**
	 * Whether a default exists for every DataType is up to the wrapped factory.
	 */
	public ISMValue getDefaultValue(DataType type)
	{
		return this.factory_.getDefaultValue(type);
	}


	/**
	 * (non-Javadoc)
	 * @see com.zalmeto.stratman.values.business.ISMValueFactory#getOne()
	 */
	public ISMValue getOne()
	{
		// getOne, getZero, the three-argument makeNumber, makeNumber(double) and makeTime have no
		// static counterpart on SMValueFactory. They are reachable only through an ISMValueFactory
		// reference.
		return this.factory_.getOne();
	}


	/**
	 * (non-Javadoc)
	 * @see com.zalmeto.stratman.values.business.ISMValueFactory#getZero()
	 */
	public ISMValue getZero()
	{
		return this.factory_.getZero();
	}


	/**
	 * (non-Javadoc)
	 * @see com.zalmeto.stratman.values.business.ISMValueFactory#makeBoolean(boolean)
	 */
	public ISMValue makeBoolean(boolean value)
	{
		return factory_.makeBoolean(value);
	}


	/**
	 * (non-Javadoc)
	 * @see com.zalmeto.stratman.values.business.ISMValueFactory#makeCharArray(java.lang.String)
	 */
	public ISMValue makeCharArray(String str)
	{
		return this.factory_.makeCharArray(str);
	}


	/**
	 * (non-Javadoc)
	 * @see com.zalmeto.stratman.values.business.ISMValueFactory#makeCharToken(java.lang.String)
	 */
	public ISMValue makeCharToken(String str)
	{
		return this.factory_.makeCharToken(str);
	}


	/**
	 * (non-Javadoc)
	 * @see com.zalmeto.stratman.values.business.ISMValueFactory#makeDate(java.lang.String, java.lang.String)
	 */
	public ISMValue makeDate(String dateStr, String format)
		throws ValueException
	{
		return this.factory_.makeDate(dateStr, format);
	}


	/**
	 * (non-Javadoc)
	 * @see com.zalmeto.stratman.values.business.ISMValueFactory#makeDate(java.util.Date)
	 */
	public ISMValue makeDate(Date date)
	{
		return this.factory_.makeDate(date);
	}


	/**
	 * (non-Javadoc)
	 * @see com.zalmeto.stratman.values.business.ISMValueFactory#makeDateArray(java.util.Collection)
	 */
	public ISMValueArray makeDateArray(Collection collection)
	{
		return this.factory_.makeDateArray(collection);
	}


	/**
	 * (non-Javadoc)
	 * @see com.zalmeto.stratman.values.business.ISMValueFactory#makeEmptyArray()
	 */
	public ISMValueArray makeEmptyArray()
	{
		return this.factory_.makeEmptyArray();
	}


	/**
	 * (non-Javadoc)
	 * @see com.zalmeto.stratman.values.business.ISMValueFactory#makeHigh()
	 */
	public ISMValue makeHigh()
	{
		return this.factory_.makeHigh();
	}


	/**
	 * (non-Javadoc)
	 * @see com.zalmeto.stratman.values.business.ISMValueFactory#makeLow()
	 */
	public ISMValue makeLow()
	{
		return this.factory_.makeLow();
	}


	/**
	 * (non-Javadoc)
	 * @see com.zalmeto.stratman.values.business.ISMValueFactory#makeNumber(long)
	 */
	public ISMValue makeNumber(long value)
	{
		return this.factory_.makeNumber(value);
	}


	/**
	 * (non-Javadoc)
	 * @see com.zalmeto.stratman.values.business.ISMValueFactory#makeNumber(long, long, int)
	 */
	public ISMValue makeNumber(long first, long second, int third)
	{
		// The arguments keep their order; their meaning is defined by the wrapped factory.
		return this.factory_.makeNumber(first, second, third);
	}


	/**
	 * (non-Javadoc)
	 * @see com.zalmeto.stratman.values.business.ISMValueFactory#makeNumber(double)
	 */
	public ISMValue makeNumber(double valueAsDouble) throws ValueException
	{
		// This is the only makeNumber overload here that declares ValueException for a numeric
		// argument, so the wrapped factory may reject some doubles.
		return this.factory_.makeNumber(valueAsDouble);
	}


	/**
	 * (non-Javadoc)
	 * @see com.zalmeto.stratman.values.business.ISMValueFactory#makeNumber(java.lang.String)
	 */
	public ISMValue makeNumber(String valueAsString) throws ValueException
	{
		return this.factory_.makeNumber(valueAsString);
	}


	/**
	 * (non-Javadoc)
	 * @see com.zalmeto.stratman.values.business.ISMValueFactory#makeNumberArray(java.util.Collection)
	 */
	public ISMValueArray makeNumberArray(Collection collection)
	{
		return this.factory_.makeNumberArray(collection);
	}


	/**
	 * (non-Javadoc)
	 * @see com.zalmeto.stratman.values.business.ISMValueFactory#makeString(java.lang.String)
	 */
	public ISMValue makeString(String str)
	{
		return this.factory_.makeString(str);
	}


	/**
	 * (non-Javadoc)
	 * @see com.zalmeto.stratman.values.business.ISMValueFactory#makeStringArray(java.util.Collection)
	 */
	public ISMValueArray makeStringArray(Collection collection)
	{
		//		Create the array of strings.
		return this.factory_.makeStringArray(collection);
	}


	/**
	 * (non-Javadoc)
	 * @see com.zalmeto.stratman.values.business.ISMValueFactory#makeToken(java.lang.String)
	 */
	public ISMValue makeToken(String str)
	{
		return this.factory_.makeToken(str);
	}


	/**
	 * (non-Javadoc)
	 * @see com.zalmeto.stratman.values.business.ISMValueFactory#makeValue(com.zalmeto.stratman.values.business.DataType, java.lang.String, java.lang.String)
	 */
	public ISMValue makeValue(
		DataType dataType,
		String valueAsString,
		String dateFormatIfValueIsDate) throws ValueException
	{
		return this.factory_.makeValue(dataType, valueAsString, dateFormatIfValueIsDate);
	}


	/**
	 * (non-Javadoc)
	 * @see com.zalmeto.stratman.values.business.ISMValueFactory#makeValue(com.zalmeto.stratman.values.business.DataType, java.lang.String)
	 */
	public ISMValue makeValue(DataType dataType, String valueAsString)
		throws ValueException
	{
		return this.factory_.makeValue(dataType, valueAsString);
	}


	/**
	 * (non-Javadoc)
	 * @see com.zalmeto.stratman.values.business.ISMValueFactory#makeValue(java.lang.Object)
	 */
	public ISMValue makeValue(Object obj) throws ValueException
	{
		return this.factory_.makeValue(obj);
	}


	/**
	 * (non-Javadoc)
	 * @see com.zalmeto.stratman.values.business.ISMValueFactory#makeValuePlus(com.zalmeto.stratman.values.business.ISMValue, java.lang.Object)
	 */
	public ISMValuePlus makeValuePlus(ISMValue value, Object data)
	{
		return this.factory_.makeValuePlus(value, data);
	}


	/**
	 * (non-Javadoc)
	 * @see com.zalmeto.stratman.values.business.ISMValueFactory#convertToCorrectNumber(com.zalmeto.stratman.values.business.ISMValue)
	 */
	public ISMValue convertToCorrectNumber(ISMValue val) throws ValueException
	{
		return this.factory_.convertToCorrectNumber(val);
	}


	/**
	 * (non-Javadoc)
	 * @see com.zalmeto.stratman.values.business.ISMValueFactory#makeTime(java.util.Date, boolean)
	 */
	public ISMValue makeTime(Date time, boolean isDateTime)
	{
		// Forwarded as is. The helper version of this method builds an SMTime from the same two
		// arguments.
		return this.factory_.makeTime(time, isDateTime);
	}
}
