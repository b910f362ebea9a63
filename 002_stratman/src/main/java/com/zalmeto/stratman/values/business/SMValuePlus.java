/*
 * Wraps an ISMValue together with an arbitrary payload object so the payload travels with the
 * value through calculations. Each query is handed on to the wrapped value. Each arithmetic or
 * rounding operation first unwraps an SMValuePlus argument to its bare value and computes on the
 * bare values. It then wraps the result with this instance's payload. Comparisons, equals and
 * hashCode look only at the wrapped value, so two wrappers with different payloads but the same
 * value are treated as equal.
 */
package com.zalmeto.stratman.values.business;

import com.zalmeto.stratman.values.converters.SMCharArray;

import java.util.Date;

/**
 * Represents a StratMan Value which encapsulates either
 * an object you wish to associate with a value, or another user object.
 */
class SMValuePlus extends ISMValuePlus implements Comparable
{
	/**
	 * PVCS Version Number.
	 */
	private static String pvcsVerNum_ = "$Revision:   1.11  $";


	/**
	 * The wrapped value. The constructor makes it non-null and never itself an SMValuePlus, so
	 * unwrapping one level is always enough to reach a bare value.
	 */
	private ISMValue v_ = null;

	/**
	 * The payload carried alongside the value. It may be null, and setItemData can replace it. It
	 * takes no part in comparisons, equality or hashing.
	 */
	private Object obj_ = null;

	/**
	 * Constructor - ensures that null is not passed in.
	 * Also ensures that we're not storing an SMValuePlus instance.
	 * @param v The SMValue
	 * @param obj The cargo this class is taking around.
	 */
	SMValuePlus(final ISMValue v, final Object obj)
	{
		// Nesting is rejected so that wrappers never stack and getUnderlyingSMValue needs only a
		// single unwrap.
		if (null == v)
			{
				throw new IllegalArgumentException();
			}
			else if (v instanceof SMValuePlus)
		{
			throw new IllegalArgumentException();
		}

		v_ = v;
		obj_ = obj;
	}


	/**
	 * The argument is unwrapped so the wrapped value is compared against a bare value. Any payload
	 * on the argument is ignored.
	 */
	public int compareTo(final ISMValue value) throws ValueException
	{
		final ISMValue v = value;
		return v_.compareTo(getUnderlyingSMValue(v));
	}


	public DataType getDataType()
	{
		DataType dt = v_.getDataType();
		return dt;
	}


	public Object getItemData()
	{
		return obj_;
	}


	public String getValueAsString()
	{
		return v_.getValueAsString();
	}


	public boolean isDate()
	{
		boolean isDate = v_.isDate();
		return isDate;
	}


	public boolean isHigh()
	{
		boolean isHigh = v_.isHigh();
		return isHigh;
	}


	public boolean isLow()
	{
		boolean isLow = v_.isLow();
		return isLow;
	}


	public boolean isNumber()
	{
		boolean isNumber = v_.isNumber();
		return isNumber;
	}


	public boolean isString()
	{
		boolean isString = v_.isString();
		return isString;
	}


	public void setItemData(final Object obj)
	{
		//set the payload.
		obj_ = obj;
	}


	public String toString()
	{
		return v_.toString();
	}


	public Date getValueAsDate()
	{
		final Date date = v_.getValueAsDate();
		return date;
	}


	public boolean isBoolean()
	{
		final boolean isBoolean = v_.isBoolean();
		return isBoolean;
	}


	public ISMValue abs() throws ValueException
	{
		final ISMValue value = v_.abs();

		// The result is re-wrapped so that the payload survives the operation. Every unary
		// operation below follows the same pattern.
		final ISMValue abs = makeSMValuePlus(value, obj_);
		return abs;
	}


	/**
	 * For a binary operation the payload of this left operand wins. If a carries payload X and b
	 * carries payload Y, a.add(b) passes b's bare value to v_.add and wraps the sum with X, so Y
	 * is not carried forward.
	 */
	public ISMValue add(final ISMValue value) throws ValueException
	{
		final ISMValue v = value;
		final ISMValue value2 = v_.add(getUnderlyingSMValue(v));
		final ISMValue add = makeSMValuePlus(value2, obj_);
		return add;
	}


	public ISMValue divide(final ISMValue value) throws ValueException
	{
		final ISMValue v = value;
		final ISMValue value2 = v_.divide(getUnderlyingSMValue(v));
		final ISMValue divide = makeSMValuePlus(value2, obj_);
		return divide;
	}


	public boolean equal(final ISMValue value) throws ValueException
	{
		final ISMValue v = value;
		final boolean equal = v_.equal(getUnderlyingSMValue(v));
		return equal;
	}


	public ISMValue exp() throws ValueException
	{
		final ISMValue value = v_.exp();
		final ISMValue exp = makeSMValuePlus(value, obj_);
		return exp;
	}


	public SMCharArray getValueAsCharArray()
	{
		return v_.getValueAsCharArray();
	}


	public long getValueAsLong() throws ValueException
	{
		final long longValue = v_.getValueAsLong();
		return longValue;
	}


	/**
	 * Package-private. It works only when the wrapped value is an AbstractSMValue and throws
	 * UnsupportedOperationException for any other implementation.
	 */
	double getValueAsDouble() throws ValueException
	{
		// This initial value is always overwritten or discarded by the throw, so -1 is never
		// returned.
		double result = -1;

		if (v_ instanceof AbstractSMValue)
		{
			result = ((AbstractSMValue)v_).getValueAsDouble();
		}
		else
		{
			throw new UnsupportedOperationException("Number conversion not supported for this internal data type");
		}
		return result;
	}


	public boolean greaterThan(final ISMValue value) throws ValueException
	{
		final ISMValue v = value;
		final boolean greaterThan = v_.greaterThan(getUnderlyingSMValue(v));
		return greaterThan;
	}


	public boolean greaterThanOrEqual(final ISMValue value) throws ValueException
	{
		final ISMValue v = value;
		final boolean greaterThanOrEqual = v_.greaterThanOrEqual(getUnderlyingSMValue(v));
		return greaterThanOrEqual;
	}


	public boolean lessThan(final ISMValue value) throws ValueException
	{
		final ISMValue v = value;
		final boolean lessThan = v_.lessThan(getUnderlyingSMValue(v));
		return lessThan;
	}


	public boolean lessThanOrEqual(final ISMValue value) throws ValueException
	{
		final ISMValue v = value;
		final boolean lessThanOrEqual = v_.lessThanOrEqual(getUnderlyingSMValue(v));
		return lessThanOrEqual;
	}


	public ISMValue log() throws ValueException
	{
		final ISMValue value = v_.log();
		final ISMValue log = makeSMValuePlus(value, obj_);
		return log;
	}


	public ISMValue log10() throws ValueException
	{
		final ISMValue value = v_.log10();
		final ISMValue log10 = makeSMValuePlus(value, obj_);
		return log10;
	}


	public ISMValue max(final ISMValue value) throws ValueException
	{
		final ISMValue v = value;
		final ISMValue value2 = v_.max(getUnderlyingSMValue(v));
		final ISMValue max = makeSMValuePlus(value2, obj_);
		return max;
	}


	public ISMValue min(final ISMValue value) throws ValueException
	{
		final ISMValue v = value;
		final ISMValue value2 = v_.min(getUnderlyingSMValue(v));
		final ISMValue min = makeSMValuePlus(value2, obj_);
		return min;
	}


	public ISMValue multiply(final ISMValue value) throws ValueException
	{
		final ISMValue v = value;
		final ISMValue value2 = v_.multiply(getUnderlyingSMValue(v));
		final ISMValue multiply = makeSMValuePlus(value2, obj_);
		return multiply;
	}


	/**
	 * A plain long factor needs no unwrapping and is passed straight to the wrapped value.
	 */
	public ISMValue multiply(final long factor) throws ValueException
	{
		final ISMValue value = v_.multiply(factor);
		final ISMValue multiply = makeSMValuePlus(value, obj_);
		return multiply;
	}


	public ISMValue negate() throws ValueException
	{
		final ISMValue value = v_.negate();
		final ISMValue negate = makeSMValuePlus(value, obj_);
		return negate;
	}


	public ISMValue normsdist() throws ValueException
	{
		final ISMValue value = v_.normsdist();
		final ISMValue normsdist = makeSMValuePlus(value, obj_);
		return normsdist;
	}


	public ISMValue normsinv() throws ValueException
	{
		final ISMValue value = v_.normsinv();
		final ISMValue normsinv = makeSMValuePlus(value, obj_);
		return normsinv;
	}


	public boolean notEqual(final ISMValue value) throws ValueException
	{
		final ISMValue v = value;
		final boolean notEqual = v_.notEqual(getUnderlyingSMValue(v));
		return notEqual;
	}


	public ISMValue pow(final ISMValue value) throws ValueException
	{
		final ISMValue v = value;
		final ISMValue value2 = v_.pow(getUnderlyingSMValue(v));
		final ISMValue pow = makeSMValuePlus(value2, obj_);
		return pow;
	}


	public ISMValue remainder(final ISMValue value) throws ValueException
	{
		final ISMValue v = value;
		final ISMValue value2 = v_.remainder(getUnderlyingSMValue(v));
		final ISMValue remainder = makeSMValuePlus(value2, obj_);
		return remainder;
	}


	public ISMValue roundDown(final ISMValue value) throws ValueException
	{
		final ISMValue v = value;
		final ISMValue value2 = v_.roundDown(getUnderlyingSMValue(v));
		final ISMValue roundDown = makeSMValuePlus(value2, obj_);
		return roundDown;
	}


	public ISMValue roundNearest(final ISMValue value) throws ValueException
	{
		final ISMValue v = value;
		final ISMValue value2 = v_.roundNearest(getUnderlyingSMValue(v));
		final ISMValue roundNearest = makeSMValuePlus(value2, obj_);
		return roundNearest;
	}


	public ISMValue roundNearestDown(final ISMValue value) throws ValueException
	{
		final ISMValue v = value;
		final ISMValue value2 = v_.roundNearestDown(getUnderlyingSMValue(v));
		final ISMValue roundNearestDown = makeSMValuePlus(value2, obj_);
		return roundNearestDown;
	}


	public ISMValue roundUp(final ISMValue value) throws ValueException
	{
		final ISMValue v = value;
		final ISMValue value2 = v_.roundUp(getUnderlyingSMValue(v));

		final ISMValue roundUp = makeSMValuePlus(value2, obj_);
		return roundUp;
	}


	public ISMValue subtract(final ISMValue value) throws ValueException
	{
		final ISMValue v = value;
		final ISMValue value2 = v_.subtract(getUnderlyingSMValue(v));
		final ISMValue subtract = makeSMValuePlus(value2, obj_);
		return subtract;
	}


	/**
	 * The type is checked here so that a non-boolean value fails with
	 * UnsupportedOperationException before the wrapped value's own conversion is reached.
	 */
	public boolean getValueAsBoolean() throws ValueException
	{
		// Check to see if we have an SMBoolean.
		if (v_.isBoolean() == false)
			{
				throw new UnsupportedOperationException("Value is not a boolean.");
			}

		return v_.getValueAsBoolean();
	}


	public int getNumberofDigitsBeforeDecimalPlace() throws ValueException
	{
		final int value = v_.getNumberofDigitsBeforeDecimalPlace();
		return value;
	}


	public int getNumberofDigitsAfterDecimalPlace() throws ValueException
	{
		final int value = v_.getNumberofDigitsAfterDecimalPlace();
		return value;
	}


	/**
	 * The scale is a plain int and is passed through unchanged. Only the result is re-wrapped with
	 * the payload.
	 */
	public ISMValue roundToScale(final int scale) throws ValueException
	{
		final ISMValue value = v_.roundToScale(scale);
		final ISMValue roundToScale = makeSMValuePlus(value, obj_);
		return roundToScale;
	}


	//use this method to unwrap and SMValuePlus if necessary to get an ISMValue
	private static ISMValue getUnderlyingSMValue(final ISMValue value)
	{
		// A value that is not a wrapper, including null, is returned unchanged. Any null check is
		// left to the wrapped value's own method.
		ISMValue result = value;

		if (value instanceof SMValuePlus)
			{
				result =  ((SMValuePlus)value).v_;
			}

		return result;
	}


	//wrap the value with the given data, unless it is already an SMValuePlus
	private static ISMValue makeSMValuePlus(final ISMValue value, final Object data)
	{
		ISMValue result = value;

		// A result that is already an SMValuePlus is returned as it is, keeping its own payload
		// rather than the one passed in. This also stops the constructor from throwing on a nested
		// wrapper.
		if(false == value instanceof SMValuePlus)
		{
			result = new SMValuePlus(value, data);
		}

		return result;
	}


	/**
	 * Compare this object to the passed in one.
	 * @return -1 If we fail on an exception.
	 */
	public int compareTo(final Object other)
	{
		// This overload never throws. A failed cast, a null argument or a ValueException from the
		// wrapped value all end up as -1, which means "less than". Sorting mixed or incompatible
		// values therefore gives an order rather than an error.
		int result = -1;
		try
		{
			result = v_.compareTo(getUnderlyingSMValue((ISMValue)other));
		}
		catch (Throwable t)
		{ /* ignored. */}
		return result;
	}


	/**
	 * Compare the internal value to the passed in object,
	 * unwrapping it first if it is an SMValuePlus.
	 * @param other The object to compare to.
	 * @return True if the values are equal.
	 */
	public boolean equals(final Object other)
	{
		// Only the argument is unwrapped. Comparing against a wrapper therefore reduces to the
		// wrapped value's own equals, so a wrapper also equals a bare value with the same content.
		final Object otherValue = (other instanceof SMValuePlus) ? ((SMValuePlus)other).v_ : other;
		return v_.equals(otherValue);
	}


	/**
	 * Return the hashcode of the internal value.
	 * @return The hashcode from the internal value.
	 */
	public int hashCode()
	{
		// Hashing only the wrapped value keeps hashCode consistent with equals, which ignores the
		// payload.
		return v_.hashCode();
	}


	/**
	 * To get the PVCS Version Number
	 * @return  The Version numbering
	 */
	public static String getPVCSVerNumber()
	{
		// Each dollar sign in the stored keyword string becomes a space, and trim then strips the
		// leading and trailing blanks this creates.
		return pvcsVerNum_.replace('$',' ').trim();
	}

}
