package com.zalmeto.stratman.values.business;

import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.values.converters.SMCharArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.Collator;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Ensures functional completeness for all internal data types.
 * 
 */
abstract class AbstractSMValue extends ISMValue implements Serializable {
	/**
	 * getPVCSVerNumber strips the '$' signs and trims this string, so "$Revision:   1.17  $"
	 * becomes "Revision:   1.17".
	 */
	private static String pvcsVerNum_ = "$Revision:   1.17  $";
	/**
	 * Streams already written with this class can only be read back while this value stays 1L.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * English symbols keep '.' as the decimal separator whatever the default locale is. The '#'
	 * positions drop trailing zeros, so 1.50 formats as "1.5" and 2.0 as "2". Values are rounded
	 * once they have more fraction digits than there are '#' signs.
	 */
	protected static final DecimalFormat DECIMALFORMAT = new DecimalFormat(
			"0.#########################", new DecimalFormatSymbols(
					Locale.ENGLISH));

	/**
	 * The "values" resource bundle, or <code>null</code> if it could not be
	 * loaded.
	 */
	protected static final ResourceBundle RESOURCES = getResources();

	/**
	 * A missing "values" bundle is logged rather than thrown, so class initialisation still
	 * succeeds. In that case RESOURCES is null, and any subclass that reads it must allow for
	 * that.
	 */
	private static ResourceBundle getResources() {
		ResourceBundle bundle = null;
		try {
			bundle = ResourceBundle.getBundle("values");
		} catch (MissingResourceException exception) {
			// Rethrowing here would fail the static initialiser and make this class and all its
			// subclasses unusable.
			AExceptionManager.instance().logError(exception);
		}
		return bundle;
	}

	/**
	 * All type tests default to false. Each concrete type overrides only the test that matches
	 * itself.
	 */
	public boolean isBoolean() {
		return false;
	}

	public boolean isDate() {
		return false;
	}

	public boolean isHigh() {
		return false;
	}

	public boolean isLow() {
		return false;
	}

	public boolean isNumber() {
		return false;
	}

	public boolean isString() {
		return false;
	}

	/** {@inheritDoc} */
	public SMCharArray getValueAsCharArray() {
		// This is built from getValueAsString, so a subclass only has to supply the string form.
		return new SMCharArray(getValueAsString());
	}

	/**
	 * String concatenation and logging of a value show the same text as getValueAsString.
	 */
	public String toString() {
		return getValueAsString();
	}

	/**
	 * Creates a value suitable for calculation of the absolute value of
	 * <code>this</code> value.
	 * 
	 * @return the new value. <code>this</code> value is not modified.
	 * @throws ValueException if the value cannot be created.
	 */
	public ISMValue abs() throws ValueException {
		// This and the other default operations throw the unchecked UnsupportedOperationException,
		// not ValueException. Callers that catch only ValueException will not catch it. A subclass
		// overrides just the operations that make sense for its type.
		throw new java.lang.UnsupportedOperationException(
				"Unsupported operation (abs) for internal data type");
	}

	/**
	 * Creates a value suitable for the operation of adding <code>value</code>
	 * to <code>this</code> value.
	 * 
	 * @param value
	 *            the addend.
	 * @return the new value. <code>this</code> value and <code>value</code>
	 *             are not modified.
	 * @throws ValueException
	 *             if the value cannot be created.
	 */
	public ISMValue add(ISMValue value) throws ValueException {
		throw new java.lang.UnsupportedOperationException(
				"Unsupported operation (add) for internal data type");
	}

	/**
	 * Creates a value suitable for the operation of dividing <code>this</code>
	 * value by <code>value</code>.
	 * 
	 * @param value
	 *            the divisor.
	 * @return the new value. <code>this</code> value and <code>value</code>
	 *             are not modified.
	 * @throws ValueException
	 *             if the value cannot be created.
	 * @throws ZeroDivisorException
	 *             if <code>value</code> is zero.
	 */
	public ISMValue divide(ISMValue value) throws ValueException {
		throw new java.lang.UnsupportedOperationException(
				"Unsupported operation (divide) for internal data type");
	}

	/**
	 * Creates a value suitable for calculation of the natural logarithm of the
	 * value.
	 * 
	 * @return the new value. <code>this</code> value is not modified.
	 * @throws ValueException if the value cannot be created.
	 */
	public ISMValue log() throws ValueException {
		throw new java.lang.UnsupportedOperationException(
				"Unsupported operation (log) for internal data type");
	}

	/**
	 * Creates a value suitable for calculation of the log base 10 of the value.
	 * 
	 * @return the new value. <code>this</code> value is not modified.
	 * @throws ValueException if the value cannot be created.
	 */
	public ISMValue log10() throws ValueException {
		throw new java.lang.UnsupportedOperationException(
				"Unsupported operation (log10) for internal data type");
	}

	/**
	 * Creates a value suitable for the operation of multiplying
	 * <code>this</code> value by <code>value</code>.
	 * 
	 * @param value
	 *            the multiplicand.
	 * @return the new value. <code>this</code> value and <code>value</code>
	 *             are not modified.
	 * @throws ValueException
	 *             if the value cannot be created.
	 */
	public ISMValue multiply(ISMValue value) throws ValueException {
		throw new java.lang.UnsupportedOperationException(
				"Unsupported operation (multiply) for internal data type");
	}

	/**
	 * Creates a value suitable for the operation of multiplying
	 * <code>this</code> value by <code>long</code> value.
	 * 
	 * @param value
	 *            the multiplicand.
	 * @return the new value. <code>this</code> value is not modified.
	 * @throws ValueException
	 *             if the value cannot be created.
	 */
	public ISMValue multiply(long value) throws ValueException {
		throw new java.lang.UnsupportedOperationException(
				"Unsupported operation (multiply) for internal data type");
	}

	/**
	 * Creates a value suitable for the operation of subtracting
	 * <code>value</code> from <code>this</code> value.
	 * 
	 * @param value
	 *            the subtrahend.
	 * @return the new value. <code>this</code> value and <code>value</code>
	 *             are not modified.
	 * @throws ValueException
	 *             if the value cannot be created.
	 */
	public ISMValue subtract(ISMValue value) throws ValueException {
		throw new java.lang.UnsupportedOperationException(
				"Unsupported operation (subtract) for internal data type");
	}

	/**
	 * Creates a value suitable for the operation of finding the maximum value
	 * of the value and <code>value</code>.
	 * 
	 * @param value
	 *            the second value.
	 * @return the new value. <code>this</code> value and <code>value</code>
	 *             are not modified.
	 * @throws ValueException
	 *             if the value cannot be created.
	 */
	public ISMValue max(ISMValue value) throws ValueException {
		throw new java.lang.UnsupportedOperationException(
				"Unsupported operation (max) for internal data type");
	}

	/**
	 * Creates a value suitable for the operation of finding the minimum value
	 * of the value and <code>value</code>.
	 * 
	 * @param value
	 *            the second value.
	 * @return the new value. <code>this</code> value and <code>value</code>
	 *             are not modified.
	 * @throws ValueException
	 *             if the value cannot be created.
	 */
	public ISMValue min(ISMValue value) throws ValueException {
		throw new java.lang.UnsupportedOperationException(
				"Unsupported operation (min) for internal data type");
	}

	/**
	 * Creates a value suitable for rasing the value to the power value.
	 * 
	 * @param value
	 *            the power value.
	 * @return the new value. <code>this</code> value and <code>value</code>
	 *             are not modified.
	 * @throws ValueException
	 *             if the value cannot be created.
	 */
	public ISMValue pow(ISMValue value) throws ValueException {
		throw new java.lang.UnsupportedOperationException(
				"Unsupported operation (pow) for internal data type");
	}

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
	public boolean equal(ISMValue value) throws ValueException {
		// Equality follows the subclass ordering in compareTo, not equals(). Comparing
		// incompatible types raises ValueException instead of returning false.
		return compareTo(value) == 0;
	}

	/**
	 * Tests if the value of <code>this</code> is equal to the value of
	 * <code>value</code>.
	 * 
	 * @param value
	 *            the value to find whether it is equal to <code>this</code>.
	 * @param collator
	 *            Langauge sepcific comparator to assist in comparison of strings.
	 * @return <code>true</code> if the values are equal, <code>false</code>
	 *         otherwise.
	 * @throws ValueException
	 *             if the comparison cannot take place for some reason.
	 */
	public boolean equal(ISMValue value, Collator collator)
			throws ValueException {
		// Subclasses that ignore the collator give the same answer here as the one-argument form.
		return compareTo(value, collator) == 0;
	}

	/**
	 * All relational tests look only at the sign of compareTo. A subclass may return any negative
	 * or positive number, not just LESS_THAN or GREATER_THAN.
	 */
	public boolean greaterThan(ISMValue value) throws ValueException {
		return compareTo(value) > 0;
	}

	/**
	 * Tests if <code>this</code> value is greater than the <code>value</code>.
	 * 
	 * @param value  the value to find whether <code>this</code> value is greater than it.
	 * @param collator the language specific comparator to assist in an String comparison
	 * 
	 * @return <code>true</code> if <code>this</code> value is greater than the
	 *         <code>value</code>, <code>false</code> otherwise.
	 * @throws ValueException  if the comparison cannot take place for some reason.
	 */
	public boolean greaterThan(ISMValue value, Collator collator)
			throws ValueException {
		return compareTo(value, collator) > 0;
	}

	public boolean greaterThanOrEqual(ISMValue value) throws ValueException {
		return compareTo(value) >= 0;
	}

	/**
	 * Tests if <code>this</code> value is greater than or equal to the
	 * <code>value</code>.
	 * 
	 * @param value  the value to find whether <code>this</code> value is greater than or
	 *                 equal to it.
	 * @param collator the language specific comparator to assist in an String comparison
	 * @return <code>true</code> if <code>this</code> value is greater than or
	 *         equal to the <code>value</code>, <code>false</code> otherwise.
	 * @throws ValueException
	 *             if the comparison cannot take place for some reason.
	 */
	public boolean greaterThanOrEqual(ISMValue value, Collator collator)
			throws ValueException {
		return compareTo(value, collator) >= 0;
	}

	public boolean lessThan(ISMValue value) throws ValueException {
		return compareTo(value) < 0;
	}

	/**
	 * Tests if <code>this</code> value is less than the <code>value</code>.
	 * 
	 * @param value
	 *            the value to find whether <code>this</code> value is less than
	 *            it.
	 * @param collator the language specific comparator to assist in an String comparison
	 * @return <code>true</code> if <code>this</code> value is less than the
	 *         <code>value</code>, <code>false</code> otherwise.
	 * @throws ValueException
	 *             if the comparison cannot take place for some reason.
	 */
	public boolean lessThan(ISMValue value, Collator collator)
			throws ValueException {
		return compareTo(value, collator) < 0;
	}

	public boolean lessThanOrEqual(ISMValue value) throws ValueException {
		return compareTo(value) <= 0;
	}

	/**
	 * Tests if <code>this</code> value is less than or equal to the
	 * <code>value</code>.
	 * 
	 * @param value
	 *            the value to find whether <code>this</code> value is less than
	 *            or equal to it.
	 * 
	 * @param collator the language specific comparator to assist in an String comparison
	 * 
	 * @return <code>true</code> if <code>this</code> value is less than or
	 *         equal to the <code>value</code>, <code>false</code> otherwise.
	 * @throws ValueException
	 *             if the comparison cannot take place for some reason.
	 */
	public boolean lessThanOrEqual(ISMValue value, Collator collator)
			throws ValueException {
		return compareTo(value, collator) <= 0;
	}

	public boolean notEqual(ISMValue value) throws ValueException {
		return compareTo(value) != 0;
	}

	/**
	 * Tests if <code>this</code> value is not equal to the <code>value</code>.
	 * 
	 * @param value
	 *            the value to find whether <code>this</code> value is not equal
	 *            to it.
	 * @param collator the language specific comparator to assist in an String comparison
	 * @return <code>true</code> if <code>this</code> value is not equal to the
	 *         <code>value</code>, <code>false</code> otherwise.
	 * @throws ValueException
	 *             if the comparison cannot take place for some reason.
	 */
	public boolean notEqual(ISMValue value, Collator collator)
			throws ValueException {
		return compareTo(value, collator) != 0;
	}

	/**
	 * Creates a value suitable for the operation of finding the remainder of
	 * <code>this</code> value by <code>value</code>.
	 * 
	 * @param value
	 *            the divisor.
	 * @return the new value. <code>this</code> value and <code>value</code>
	 *             are not modified.
	 * @throws ValueException
	 *             if the value cannot be created.
	 * @throws ZeroDivisorException
	 *             if <code>value</code> is zero.
	 */
	public ISMValue remainder(ISMValue value) throws ValueException {
		// This has the same default as the other arithmetic operations. A divisor of zero is only
		// reported by subclasses that implement it.
		throw new java.lang.UnsupportedOperationException(
				"Unsupported operation (remainder) for internal data type");
	}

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
	 *         <li>-1 if <code>this</code> value is less than
	 *         <code>value</code>;</li>
	 *         <li>0 if <code>this</code> value is equal to
	 *         <code>value</code>;</li>
	 *         <li>1 if <code>this</code> value is greater than
	 *         <code>value</code>.</li>
	 *         </ul>
	 *         
	 * @throws ValueException
	 *             if the comparison cannot take place for some reason.
	 */
	public abstract int compareTo(ISMValue value) throws ValueException;

	/**
	 * Gets the <code>DataType</code> of this value.
	 * 
	 * @return the <code>DataType</code> of this value.
	 */
	public abstract DataType getDataType();

	/**
	 * Converts the value to the boolean equivalent.
	 * 
	 * @return the boolean equivalent of this value.
	 * @throws ValueException  if the value cannot be converted to the boolean equivalent.
	 */
	public abstract boolean getValueAsBoolean() throws ValueException;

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

	/* package-level */double getValueAsDouble() throws ValueException {
		// This is package-private, so only types in this package can ask for a double. A subclass
		// may widen it to public.
		throw new java.lang.UnsupportedOperationException(
				"Number conversion not supported for this internal data type");
	}

	/**
	 * Creates a value suitable for the operation of multiplying
	 * <code>this</code> value by -1.
	 * 
	 * @return the new value. <code>this</code> value is not modified.
	 * @throws ValueException
	 *             if the value cannot be created.
	 */
	public ISMValue negate() throws ValueException {
		throw new java.lang.UnsupportedOperationException(
				"Unsupported operation (negate) for internal data type");
	}

	/**
	 * Creates a value suitable for the operation of rounding down
	 * <code>this</code> value to a multiple of <code>value</code>.
	 * 
	 * @param value
	 *            the roundto value.
	 * @return the new value. <code>this</code> value and <code>value</code>
	 *             are not modified.
	 * @throws ValueException
	 *             if the value cannot be created.
	 * @throws ZeroDivisorException
	 *             if <code>value</code> is zero.
	 */
	public ISMValue roundDown(ISMValue value) throws ValueException {
		throw new java.lang.UnsupportedOperationException(
				"Unsupported operation (round down) for internal data type");
	}

	/**
	 * Creates a value suitable for the operation of rounding
	 * <code>this</code> value to the nearest multiple of <code>value</code>.
	 * 
	 * @param value
	 *            the roundto value.
	 * @return the new value. <code>this</code> value and <code>value</code>
	 *             are not modified.
	 * @throws ValueException
	 *             if the value cannot be created.
	 * @throws ZeroDivisorException
	 *             if <code>value</code> is zero.
	 */
	public ISMValue roundNearest(ISMValue value) throws ValueException {
		throw new java.lang.UnsupportedOperationException(
				"Unsupported operation (round nearest) for internal data type");
	}

	/**
	 * Creates a value suitable for the operation of rounding
	 * <code>this</code> value to the nearest multiple of <code>value</code>.
	 * Rounding could either be up or down where between.
	 * 
	 * @param value
	 *            the roundto value.
	 * @return the new value. <code>this</code> value and <code>value</code>
	 *             are not modified.
	 * @throws ValueException
	 *             if the value cannot be created.
	 * @throws ZeroDivisorException
	 *             if <code>value</code> is zero.
	 */
	public ISMValue roundNearestDown(ISMValue value) throws ValueException {
		throw new java.lang.UnsupportedOperationException(
				"Unsupported operation (round nearest down) for internal data type");
	}

	/**
	 * Creates a value suitable for the operation of rounding up
	 * <code>this</code> value to a multiple of <code>value</code>.
	 * 
	 * @param value
	 *            the roundto value.
	 * @return the new value. <code>this</code> value and <code>value</code>
	 *             are not modified.
	 * @throws ValueException
	 *             if the value cannot be created.
	 * @throws ZeroDivisorException
	 *             if <code>value</code> is zero.
	 */
	public ISMValue roundUp(ISMValue value) throws ValueException {
		throw new java.lang.UnsupportedOperationException(
				"Unsupported operation (round up) for internal data type");
	}

	/**
	 * Provides E (2.7182818...) raised to the power of this value.
	 * @see java.lang.Math#exp(double)
	 * @return ISMValue the exponential value of this value
	 * @throws ValueException
	 *             if the value cannot be created.
	 */
	public ISMValue exp() throws ValueException {
		throw new java.lang.UnsupportedOperationException(
				"Unsupported operation (exp) for internal data type");
	}

	/**
	 * There is no default meaning here. Any concrete type that supports this must override it.
	 */
	public ISMValue normsdist() throws ValueException {
		throw new java.lang.UnsupportedOperationException(
				"Unsupported operation (normsdist) for internal data type");
	}

	/**
	 * Like normsdist, this throws unless a subclass overrides it.
	 */
	public ISMValue normsinv() throws ValueException {
		throw new java.lang.UnsupportedOperationException(
				"Unsupported operation (normsinv) for internal data type");
	}

	/**
	 * Converts this value to a Long.
	 * 
	 * @see java.lang.Long#toString()
	 * @return Long the value converted to a long hence, any digits after the decimal place are removed.
	 * @throws ValueException if the value cannot be converted to a long.
	 */
	public long getValueAsLong() throws ValueException {
		// Non-numeric types reject conversion to long unless they override this.
		throw new java.lang.UnsupportedOperationException(
				"Number conversion not supported for this internal data type");
	}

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
	public int getNumberofDigitsBeforeDecimalPlace() throws ValueException {
		throw new java.lang.UnsupportedOperationException(
				"Numeric operation not supported for this internal data type");
	}

	/**
	 * Provides the number of digits after the decimal place of the 
	 * value as represented with a period - ".".
	 * 
	 * If there are no digits after the decimal place, -1 is returned.
	 * 
	 * @see NumberFormat
	 * @see DecimalFormat
	 * @see java.lang.Math#floor(double)
	 * @see java.lang.Math#ceil(double)
	 * @return the count of digits after the decimal place.
	 * @throws ValueException if the value cannot be represented as a string.
	 */
	public int getNumberofDigitsAfterDecimalPlace() throws ValueException {
		throw new java.lang.UnsupportedOperationException(
				"Numeric operation not supported for this internal data type");
	}

	/**
	 * Rounds the number to the given scale. By default the value is returned
	 * unchanged.
	 * 
	 * @param scale the scale to round the number to.
	 * @return ISMValue the rounded number.
	 * @throws ValueException if this value cannot be rounded to a scale.
	 */
	public ISMValue roundToScale(int scale) throws ValueException {
		// The default returns this same instance, not a copy, so non-numeric types pass through
		// rounding unchanged instead of throwing.
		return this;
	}

	/**
	 * This class writes its own int marker before its default fields. readObject must consume
	 * exactly one int before defaultReadObject, or the rest of this class's section is read out of
	 * step.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeInt(0);
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		// The marker's value is read and discarded; it is not checked.
		in.readInt();
		in.defaultReadObject();
	}

	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$', ' ').trim();
	}

}
