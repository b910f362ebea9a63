package com.zalmeto.stratman.values.business;

import com.zalmeto.stratman.values.converters.SMCharArray;

import java.text.Collator;
import java.util.Date;

/**
 * ISMValue is the class which all SM value models must extend.
 * 
 * 
 */
public abstract class ISMValue {
	/** Integral value returned by compareTo if value is less than. */
	public static final int LESS_THAN = -1;

	/** Integral value returned by compareTo if values are equal. */
	public static final int EQUAL = 0;

	/** Integral value returned by compareTo if value is greater than. */
	public static final int GREATER_THAN = 1;

	/**
	 * Tests to see if <code>this</code> value is either less than, greater
	 * than or equal to <code>value</code>.
	 * 
	 * <br>
	 * 
	 * <code>this</code> is the current value and <code>value</code> is the
	 * comparative value
	 * 
	 * @param value
	 *            the comparative value.
	 * @return 
	 * <ul>
	 *         <li><code>LESS_THAN</code> if <code>this</code> value is less
	 *         than <code>value</code>;</li>
	 *         <li><code>EQUAL</code> if <code>this</code> value is equal to
	 *         <code>value</code>;</li>
	 *         <li><code>GREATER_THAN</code> if <code>this</code> value is
	 *         greater than <code>value</code>.</li>
	 *         </ul>
	 *         
	 * @throws ValueException
	 *             if the comparison cannot take place for some reason.
	 * 
	 * @see ISMValue#LESS_THAN
	 * @see ISMValue#EQUAL
	 * @see ISMValue#GREATER_THAN
	 */
	public abstract int compareTo(ISMValue value) throws ValueException;

	/**
	 * Tests to see if <code>this</code> value is either less than, greater
	 * than or equal to <code>value</code> for the collator.
	 * 
	 * <br>
	 * 
	 * <code>this</code> is the current value and <code>value</code> is the
	 * comparative value.
	 * 
	 * <br>
	 * 
	 * The collator assists in the comparison of strings.
	 * 
	 * @param value
	 *            the comparative value.
	 * @param collator the language specific comparator
	 * @return 
	 * <ul>
	 *         <li><code>LESS_THAN</code> if <code>this</code> value is less
	 *         than <code>value</code>;</li>
	 *         <li><code>EQUAL</code> if <code>this</code> value is equal to
	 *         <code>value</code>;</li>
	 *         <li><code>GREATER_THAN</code> if <code>this</code> value is
	 *         greater than <code>value</code>.</li>
	 *         </ul>
	 *         
	 * @throws ValueException
	 *             if the comparison cannot take place for some reason.
	 * 
	 * @see ISMValue#LESS_THAN
	 * @see ISMValue#EQUAL
	 * @see ISMValue#GREATER_THAN
	 */
	public abstract int compareTo(ISMValue value, Collator collator)
			throws ValueException;

	/**
	 * Gets the <code>DataType</code> of this value.
	 * 
	 * @return the <code>DataType</code> of this value.
	 */
	public abstract DataType getDataType();

	/**
	 * Converts the value to the date equivalent.
	 * 
	 * @return the date equivalent of this value.
	 */
	public abstract Date getValueAsDate();

	/**
	 * Converts the value to the string equivalent.
	 * 
	 * @return the string equivalent of this value.
	 */
	public abstract String getValueAsString();

	/**
	 * Returns the character array equivalent of this value.
	 * 
	 * @return the array equivalent of this value
	 */
	public abstract SMCharArray getValueAsCharArray();

	/**
	 * Converts the value to the boolean equivalent.
	 * 
	 * @return the boolean equivalent of this value.
	 * @throws ValueException if the value cannot be converted to the boolean equivalent.
	 */
	public abstract boolean getValueAsBoolean() throws ValueException;

	/**
	 * Tests if the value an internal data type of date.
	 * 
	 * @return <code>true</code> if the value is an internal data type of
	 *         date; <code>false</code> otherwise.
	 */
	public abstract boolean isDate();

	/**
	 * Tests if the value an internal data type of high.
	 * 
	 * @return <code>true</code> if the value is an internal data type of
	 *         high; <code>false</code> otherwise.
	 */
	public abstract boolean isHigh();

	/**
	 * Tests if the value an internal data type of low.
	 * 
	 * @return <code>true</code> if the value is an internal data type of
	 *         low; <code>false</code> otherwise.
	 */
	public abstract boolean isLow();

	/**
	 * Tests if the value an internal data type of number.
	 * 
	 * @return <code>true</code> if the value is an internal data type of
	 *         number; <code>false</code> otherwise.
	 */
	public abstract boolean isNumber();

	/**
	 * Tests if the value is an internal data type of a string.
	 * 
	 * @return <code>true</code> if the value is an internal data type of a
	 *         string; <code>false</code> otherwise.
	 */
	public abstract boolean isString();

	/**
	 * Tests if the value is an internal data type boolean.
	 * 
	 * @return <code>true</code> if the value is an internal data type boolean;
	 *         <code>false</code> otherwise.
	 */
	public abstract boolean isBoolean();

	/**
	 * Creates a value suitable for the operation of adding <code>value</code>
	 * to <code>this</code> value.
	 * 
	 * @param value the addend.
	 * @return the new value. <code>this</code> value and <code>value</code> are not modified.
	 * @throws ValueException if the value cannot be created.
	 */
	public abstract ISMValue add(ISMValue value) throws ValueException;

	/**
	 * Creates a value suitable for the operation of subtracting
	 * <code>value</code> from <code>this</code> value.
	 * 
	 * @param value the subtrahend.
	 * @return the new value. <code>this</code> value and <code>value</code> are not modified.
	 * @throws ValueException if the value cannot be created.
	 */
	public abstract ISMValue subtract(ISMValue value) throws ValueException;

	/**
	 * Creates a value suitable for the operation of multiplying
	 * <code>this</code> value by <code>value</code>.
	 * 
	 * @param value the multiplicand.
	 * @return the new value. <code>this</code> value and <code>value</code> are not modified.
	 * @throws ValueException if the value cannot be created.
	 */
	public abstract ISMValue multiply(ISMValue value) throws ValueException;

	/**
	 * Creates a value suitable for the operation of multiplying
	 * <code>this</code> value by <code>long</code> value.
	 * 
	 * @param value the multiplicand.
	 * @return the new value. <code>this</code> value is not modified.
	 * @throws ValueException if the value cannot be created.
	 */
	public abstract ISMValue multiply(long value) throws ValueException;

	/**
	 * Creates a value suitable for the operation of dividing <code>this</code>
	 * value by <code>value</code>.
	 * 
	 * @param value the divisor.
	 * @return the new value. <code>this</code> value and <code>value</code> are not modified.
	 * @throws ValueException if the value cannot be created.
	 * @throws ZeroDivisorException if <code>value</code> is zero.
	 */
	public abstract ISMValue divide(ISMValue value) throws ValueException;

	/**
	 * Creates a value suitable for calculation of the absolute value of
	 * <code>this</code> value.
	 * 
	 * @return the new value. <code>this</code> value is not modified.
	 * @throws ValueException if the value cannot be created.
	 */
	public abstract ISMValue abs() throws ValueException;

	/**
	 * Creates a value suitable for calculation of the natural logarithm of the
	 * value.
	 * 
	 * @return the new value. <code>this</code> value is not modified.
	 * @throws ValueException if the value cannot be created.
	 */
	public abstract ISMValue log() throws ValueException;

	/**
	 * Creates a value suitable for calculation of the log base 10 of the value.
	 * 
	 * @return the new value. <code>this</code> value is not modified.
	 * @throws ValueException if the value cannot be created.
	 */
	public abstract ISMValue log10() throws ValueException;

	/**
	 * Creates a value suitable for the operation of finding the maximum value of the value and <code>value</code>.
	 * 
	 * @param value the second value.
	 * @return the new value. <code>this</code> value and <code>value</code> are not modified.
	 * @throws ValueException if the value cannot be created.
	 */
	public abstract ISMValue max(ISMValue value) throws ValueException;

	/**
	 * Creates a value suitable for the operation of finding the minimum value
	 * of the value and <code>value</code>.
	 * 
	 * @param value the second value.
	 * @return the new value. <code>this</code> value and <code>value</code> are not modified.
	 * @throws ValueException if the value cannot be created.
	 */
	public abstract ISMValue min(ISMValue value) throws ValueException;

	/**
	 * Creates a value suitable for rasing the value to the power value.
	 * 
	 * @param value the power value.
	 * @return the new value. <code>this</code> value and <code>value</code> are not modified.
	 * @throws ValueException if the value cannot be created.
	 */
	public abstract ISMValue pow(ISMValue value) throws ValueException;

	/**
	 * Tests if the value of <code>this</code> is equal to the value of
	 * <code>value</code>.
	 * 
	 * @param value
	 *            the value to find whether it is equal to <code>this</code>.
	 * @return <code>true</code> if the values are equal, <code>false</code>
	 *         otherwise.
	 * @throws ValueException
	 *             if the comparison cannot take place for some reason.
	 */
	public abstract boolean equal(ISMValue value) throws ValueException;

	/**
	 * Tests if the value of <code>this</code> is equal to the value of
	 * <code>value</code>.
	 * 
	 * @param value
	 *            the value to find whether it is equal to <code>this</code>.
	 * @param collator the language specific comparator 
	 * @return <code>true</code> if the values are equal, <code>false</code>
	 *         otherwise.
	 * @throws ValueException
	 *             if the comparison cannot take place for some reason.
	 */
	public abstract boolean equal(ISMValue value, Collator collator)
			throws ValueException;

	/**
	 * Tests if the value of <code>this</code> is less than the value of
	 * <code>value</code>.
	 * 
	 * @param value
	 *            the value to find whether it is less than <code>this</code>.
	 * @return <code>true</code> if <code>this</code> value is less
	 *         than <code>value</code>, <code>false</code> otherwise.
	 * @throws ValueException
	 *             if the comparison cannot take place for some reason.
	 */
	public abstract boolean lessThan(ISMValue value) throws ValueException;

	/**
	 * Tests if the value of <code>this</code> is less than the value of
	 * <code>value</code>.
	 * 
	 * @param value
	 *            the value to find whether it is less than <code>this</code>.
	 * @param collator the language specific comparator 
	 * @return <code>true</code> if <code>this</code> value is less
	 *         than <code>value</code>, <code>false</code> otherwise.
	 * @throws ValueException
	 *             if the comparison cannot take place for some reason.
	 */
	public abstract boolean lessThan(ISMValue value, Collator collator)
			throws ValueException;

	/**
	 * Tests if the value of <code>this</code> is greater than the value of
	 * <code>value</code>.
	 * 
	 * @param value
	 *            the value to find whether it is greater than
	 *            <code>this</code>.
	 * @return <code>true</code> if <code>this</code> value is greater
	 *         than <code>value</code>, <code>false</code> otherwise.
	 * @throws ValueException
	 *             if the comparison cannot take place for some reason.
	 */
	public abstract boolean greaterThan(ISMValue value) throws ValueException;

	/**
	 * Tests if the value of <code>this</code> is greater than the value of
	 * <code>value</code>.
	 * 
	 * @param value
	 *            the value to find whether it is greater than
	 *            <code>this</code>.
	 * @param collator the language specific comparator 
	 * @return <code>true</code> if <code>this</code> value is greater
	 *         than <code>value</code>, <code>false</code> otherwise.
	 * @throws ValueException
	 *             if the comparison cannot take place for some reason.
	 */
	public abstract boolean greaterThan(ISMValue value, Collator collator)
			throws ValueException;

	/**
	 * Tests if the value of <code>this</code> is less than or equal to the
	 * value of <code>value</code>.
	 * 
	 * @param value
	 *            the value to find whether it is less than or equal to
	 *            <code>this</code>.
	 * @return <code>true</code> if <code>this</code> value is less
	 *         than or equal to <code>value</code>, <code>false</code>
	 *         otherwise.
	 * @throws ValueException
	 *             if the comparison cannot take place for some reason.
	 */
	public abstract boolean lessThanOrEqual(ISMValue value)
			throws ValueException;

	/**
	 * Tests if the value of <code>this</code> is less than or equal to the
	 * value of <code>value</code>.
	 * 
	 * @param value
	 *            the value to find whether it is less than or equal to
	 *            <code>this</code>.
	 * @param collator the language specific comparator 
	 * @return <code>true</code> if <code>this</code> value is less
	 *         than or equal to <code>value</code>, <code>false</code>
	 *         otherwise.
	 * @throws ValueException
	 *             if the comparison cannot take place for some reason.
	 */
	public abstract boolean lessThanOrEqual(ISMValue value, Collator collator)
			throws ValueException;

	/**
	 * Tests if the value of <code>this</code> is greater than or equal to the
	 * value of <code>value</code>.
	 * 
	 * @param value
	 *            the value to find whether it is greater than or equal to
	 *            <code>this</code>.
	 * @return <code>true</code> if <code>this</code> value is greater
	 *         than or equal to <code>value</code>, <code>false</code>
	 *         otherwise.
	 * @throws ValueException
	 *             if the comparison cannot take place for some reason.
	 */
	public abstract boolean greaterThanOrEqual(ISMValue value)
			throws ValueException;

	/**
	 * Tests if the value of <code>this</code> is greater than or equal to the
	 * value of <code>value</code>.
	 * 
	 * @param value
	 *            the value to find whether it is greater than or equal to
	 *            <code>this</code>.
	 * @param collator the language specific comparator 
	 * @return <code>true</code> if <code>this</code> value is greater
	 *         than or equal to <code>value</code>, <code>false</code>
	 *         otherwise.
	 * @throws ValueException
	 *             if the comparison cannot take place for some reason.
	 */
	public abstract boolean greaterThanOrEqual(ISMValue value, Collator collator)
			throws ValueException;

	/**
	 * Tests if the value of <code>this</code> is not equal to the value of
	 * <code>value</code>.
	 * 
	 * @param value
	 *            the value to find whether it is not equal to <code>this</code>.
	 * @return <code>true</code> if <code>this</code> value is not equal to
	 *         <code>value</code>, <code>false</code> otherwise.
	 * @throws ValueException
	 *             if the comparison cannot take place for some reason.
	 */
	public abstract boolean notEqual(ISMValue value) throws ValueException;

	/**
	 * Tests if the value of <code>this</code> is not equal to the value of
	 * <code>value</code>.
	 * 
	 * @param value
	 *            the value to find whether it is not equal to <code>this</code>.
	 * @param collator the language specific comparator 
	 * @return <code>true</code> if <code>this</code> value is not equal to
	 *         <code>value</code>, <code>false</code> otherwise.
	 * @throws ValueException
	 *             if the comparison cannot take place for some reason.
	 */
	public abstract boolean notEqual(ISMValue value, Collator collator)
			throws ValueException;

	/**
	 * Creates a value suitable for the operation of finding the remainder of
	 * <code>this</code> value by <code>value</code>.
	 * 
	 * @param value the divisor.
	 * @return the new value. <code>this</code> value and <code>value</code> are not modified.
	 * @throws ValueException if the value cannot be created.
	 * @throws ZeroDivisorException if <code>value</code> is zero.
	 */
	public abstract ISMValue remainder(ISMValue value) throws ValueException;

	/**
	 * Creates a value suitable for the operation of multiplying
	 * <code>this</code> value by -1.
	 * 
	 * @return the new value. <code>this</code> value is not modified.
	 * @throws ValueException if the value cannot be created.
	 */
	public abstract ISMValue negate() throws ValueException;

	/**
	 * Creates a value suitable for the operation of rounding down
	 * <code>this</code> value to a multiple of <code>value</code>.
	 * 
	 * @param value the round to value.
	 * @return the new value. <code>this</code> value and <code>value</code> are not modified.
	 * @throws ValueException if the value cannot be created.
	 * @throws ZeroDivisorException if <code>value</code> is zero.
	 */
	public abstract ISMValue roundDown(ISMValue value) throws ValueException;

	/**
	 * Creates a value suitable for the operation of rounding up
	 * <code>this</code> value to a multiple of <code>value</code>.
	 * 
	 * @param value the roundto value.
	 * @return the new value. <code>this</code> value and <code>value</code> are not modified.
	 * @throws ValueException if the value cannot be created.
	 * @throws ZeroDivisorException if <code>value</code> is zero.
	 */
	public abstract ISMValue roundUp(ISMValue value) throws ValueException;

	/**
	 * Creates a value suitable for the operation of rounding
	 * <code>this</code> value to the nearest multiple of <code>value</code>.
	 * 
	 * @param value the roundto value.
	 * @return the new value. <code>this</code> value and <code>value</code>
	 *             are not modified.
	 * @throws ValueException
	 *             if the value cannot be created.
	 * @throws ZeroDivisorException
	 *             if <code>value</code> is zero.
	 */
	public abstract ISMValue roundNearest(ISMValue value) throws ValueException;

	/**
	 * Creates a value suitable for the operation of rounding
	 * <code>this</code> value to the nearest multiple of <code>value</code>.
	 * Rounding could either be up or down where between.
	 * 
	 * @param value the roundto value.
	 * @return the new value. <code>this</code> value and <code>value</code> are not modified.
	 * @throws ValueException if the value cannot be created.
	 * @throws ZeroDivisorException if <code>value</code> is zero.
	 */
	public abstract ISMValue roundNearestDown(ISMValue value)
			throws ValueException;

	/**
	 * Provides E (2.7182818...) raised to the power of this value.
	 * @see java.lang.Math#exp(double)
	 * @return ISMValue the exponential value of this value
	 * @throws ValueException if the value cannot be created.
	 */
	public abstract ISMValue exp() throws ValueException;

	/**
	 * Every concrete value must provide this. AbstractSMValue's default throws
	 * UnsupportedOperationException for types that have no meaning for it. The result is a new
	 * value, and this value is left unchanged, in line with the other operations declared here.
	 */
	public abstract ISMValue normsinv() throws ValueException;

	/**
	 * This has the same contract as normsinv. Every concrete value must provide it, and
	 * AbstractSMValue's default throws UnsupportedOperationException. Callers should not expect
	 * ValueException from a type that does not support it.
	 */
	public abstract ISMValue normsdist() throws ValueException;

	/**
	 * Converts this value to a Long.
	 * 
	 * @see java.lang.Long#toString()
	 * @return Long the value converted to a long hence, any digits after the decimal place are removed.
	 * @throws ValueException if the value cannot be converted to a long.
	 */
	public abstract long getValueAsLong() throws ValueException;

	/**
	 * Provides the number of digits before the decimal place of the 
	 * value as represented with a period - ".".
	 * 
	 * @see NumberFormat
	 * @see DecimalFormat
	 * @see java.lang.Math#floor(double)
	 * @see java.lang.Math#ceil(double)
	 * @return the count of digits before the decimal place.
	 * @throws ValueException if the value cannot be represented as a string.
	 */
	public abstract int getNumberofDigitsBeforeDecimalPlace()
			throws ValueException;

	/**
	 * Provides the number of digits after the decimal place of the 
	 * value as represented with a period - ".".
	 * <p>
	 * If there are no digits after the decimal place, -1 is returned.
	 * </p>
	 * @see NumberFormat
	 * @see DecimalFormat
	 * @see java.lang.Math#floor(double)
	 * @see java.lang.Math#ceil(double)
	 * @return the count of digits after the decimal place.
	 * @throws ValueException if the value cannot be represented as a string.
	 */
	public abstract int getNumberofDigitsAfterDecimalPlace()
			throws ValueException;

	/**
	 * Rounds the number to the given scale.
	 * 
	 * @param scale the scale to round the number to.
	 * @return ISMValue the rounded number.
	 * @throws ValueException if this value cannot be rounded to a scale.
	 */
	public abstract ISMValue roundToScale(int scale) throws ValueException;
}
