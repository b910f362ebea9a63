package com.zalmeto.stratman.values.business;

import com.zalmeto.stratman.values.converters.SMCharArray;

import java.util.Date;

/**
 * Base class to be implemented by (immutable) value classes.
 */
public abstract class ISMValue {

    public static final int LESS_THAN = -1;

    public static final int EQUAL = 0;

    public static final int GREATER_THAN = 1;

    /**
     * Compare this instance with the value passed in. This method must be able
     * to handle null values (LOW and HIGH) as input and return the correct
     * value for both situations:
     * 
     * LOW => this > value return will equal GREATER_THAN
     * 
     * LOW => this < value return will equal LESS_THAN
     * 
     * HIGH => this > value return will equal GREATER_THAN
     * 
     * HIGH => this < value return will equal LESS_THAN
     * 
     * Normal => {LOW & HIGH} => this < value return will equal LESS_THAN (e.g.
     * this < value)
     * 
     * @param value
     *            The value to compare with this instance.
     * 
     * @return One of LESS_THAN, EQUAL or GREATER_THAN.
     * 
     * @throws ValueException
     *             If a null reference passed in or an value is passed in that
     *             cannot be compared with this instance.
     */
    public abstract int compareTo(ISMValue value) throws ValueException;

    /**
     * Returns the data type of the instance.
     * 
     * @return The data type.
     */
    public abstract DataType getDataType();

    /**
     * Returns a DateObject that represents the value.
     * 
     * @return The java date representation of the value.
     */
    public abstract Date getValueAsDate();

    /**
     * Returns a string representation of the instance's value.
     */
    public abstract String getValueAsString();

    /**
     * Returns a character array representation of the instance's value.
     */
    public abstract SMCharArray getValueAsCharArray();

    /**
     * Return a boolean value based on the instance value. If the underlying
     * value is not a boolean then a ValueException should be thrown.
     * 
     * @return The boolean value.
     * 
     * @throws ValueException
     *                Thrown if the intance value is not a boolean
     */
    public abstract boolean getValueAsBoolean() throws ValueException;

    /**
     * Is the underlying value a date.
     * 
     * @return true if the underlying value is a date.
     */
    public abstract boolean isDate();

    /**
     * Is the underlying value a HIGH object.
     * 
     * @return true if a HIGH object.
     */
    public abstract boolean isHigh();

    /**
     * Is the underlying value a LOW object.
     * 
     * @return true if a LOW object.
     */
    public abstract boolean isLow();

    /**
     * Is the underlying value a number.
     * 
     * @return true if the underlying value is a number.
     */
    public abstract boolean isNumber();

    /**
     * Is the underlying value a string.
     * 
     * @return true if the underlying value is a string.
     */
    public abstract boolean isString();

    /**
     * Is the underlying value a boolean.
     * 
     * @return true if the underlying value is a boolean.
     */
    public abstract boolean isBoolean();

    /**
     * Add the value passed in to this instance for numeric data and return the
     * result. If the instance is not numeric then a ValueException should be
     * thrown indicating the error.
     * 
     * @param value
     *            The value to add.
     * 
     * @return ISMValue The result of the addition.
     * 
     * @throws ValueException
     *                if this instance is not Numeric.
     */
    public abstract ISMValue add(ISMValue value) throws ValueException;

    /**
     * Subtract the value passed in from this instance for numeric data and
     * return the result. If the instance is not numeric then a ValueException
     * should be thrown indicating the error.
     * 
     * @param value
     *            The value to subtract.
     * 
     * @return ISMValue The result of the subtraction.
     * 
     * @throws ValueException
     *                if this instance is not Numeric.
     */
    public abstract ISMValue subtract(ISMValue value) throws ValueException;

    /**
     * Multiply this value by the param value for numeric data and return the
     * result. If the instance is not numeric then a ValueException should be
     * thrown indicating the error.
     * 
     * @param value
     *            The value to multiply by.
     * 
     * @return ISMValue The result of the multiplication.
     * 
     * @throws ValueException
     *                if this instance is not Numeric.
     */
    public abstract ISMValue multiply(ISMValue value) throws ValueException;

    public abstract ISMValue multiply( long lValue) throws ValueException;

    /**
     * Divide this by the param value for numeric data and return the result. If
     * the instance is not numeric then a ValueException should be thrown
     * indicating the error.
     * 
     * @param value
     *            The value to divide by.
     * 
     * @return ISMValue The result of the division.
     * 
     * @throws ValueException
     *                if this instance is not Numeric.
     */
    public abstract ISMValue divide(ISMValue value) throws ValueException;

    /**
     * Applies the abs function to the instance value.
     * 
     * @return ISMValue The abs value.
     * 
     * @throws ValueException
     *             if the value is not a number or LOW or HIGH.
     */
    public abstract ISMValue abs() throws ValueException;

    /**
     * Applies the natural log function to the instance value.
     * 
     * @return ISMValue The natural log'd value.
     * 
     * @throws ValueException
     *             if the value is not a number or LOW or HIGH.
     */
    public abstract ISMValue log() throws ValueException;

    /**
     * Applies the log base 10 function to the instance value.
     * 
     * @return ISMValue The base 10 log value.
     * 
     * @throws ValueException
     *             if the value is not a number or LOW or HIGH.
     */
    public abstract ISMValue log10() throws ValueException;

    /**
     * Applies the max function to the instance value and the parameter value.
     * If the the param value is greater then it is returned as the max
     * otherwise this is assumed to be the max..
     * 
     * @param value
     *            The value to check against.
     * 
     * @return ISMValue The max value.
     * 
     * @throws ValueException
     *             if the value is not a number or LOW or HIGH.
     */
    public abstract ISMValue max(ISMValue value) throws ValueException;

    /**
     * Applies the min function to the instance value and the parameter value.
     * If the the param value is less then it is returned as the min otherwise
     * this is assumed to be the min..
     * 
     * @param value
     *            The value to check against.
     * 
     * @return ISMValue The min value.
     * 
     * @throws ValueException
     *             if the value is not a number or LOW or HIGH.
     */
    public abstract ISMValue min(ISMValue value) throws ValueException;

    /**
     * Applies the Power function to the instance value and the value passed in.
     * If the the instance is not numeric then a ValueException should be
     * thrown indicating the error.
     * 
     * @param value
     *            The power value.
     * 
     * @return ISMValue The raised to power value.
     * 
     * @throws ValueException
     *                if this instance is not Numeric.
     */
    public abstract ISMValue pow(ISMValue value) throws ValueException;

    /**
     * Check if this instance is equal to the value passed in. This method only
     * returns true if an 'equals' operation on the two objects would be valid
     * (i.e. it can handle HIGH, LOW and null values).
     * 
     * @param value
     *            The value to compare with this instance.
     * 
     * @return true if the two are equal and valid to compare, false otherwise.
     * 
     * @throws ValueException
     *             if an invalid 'compare' operation is attempted.
     */
    public abstract boolean equal(ISMValue value) throws ValueException;

    /**
     * Check if this instance is less than the value passed in. This method only
     * returns true if a 'less than' comparison on the two objects would be
     * valid (i.e. it can handle HIGH, LOW and null values).
     * 
     * @param value
     *            The value to compare with this instance.
     * 
     * @return true if this < value.
     * 
     * @throws ValueException
     *             if an invalid 'compare' operation is attempted.
     */
    public abstract boolean lessThan(ISMValue value) throws ValueException;

    /**
     * Check if this instance is greater than the value passed in. This method
     * only returns true if a 'greater than' comparison on the two objects
     * would be valid (i.e. it can handle HIGH, LOW and null values).
     * 
     * @param value
     *            The value to compare with this instance.
     * 
     * @return true if this > value.
     * 
     * @throws ValueException
     *             if an invalid 'compare' operation is attempted.
     */
    public abstract boolean greaterThan(ISMValue value) throws ValueException;

    /**
     * Check if this instance is less than or equal to the value passed in. This
     * method only returns true if a 'less than/equals' comparison on the two
     * objects would be valid (i.e. it can handle HIGH, LOW and null values).
     * 
     * @param value
     *            The value to compare with this instance.
     * 
     * @return true if this <= value.
     * 
     * @throws ValueException
     *             if an invalid 'compare' operation is attempted.
     */
    public abstract boolean lessThanOrEqual(ISMValue value) throws ValueException;

    /**
     * Check if this instance is greater than or equal to the value passed in.
     * This method only returns true if a 'greater than/equals' comparison on
     * the two objects would be valid (i.e. it can handle HIGH, LOW and null
     * values).
     * 
     * @param value
     *            The value to compare with this instance.
     * 
     * @return true if this >= value.
     * 
     * @throws ValueException
     *             if an invalid 'compare' operation is attempted.
     */
    public abstract boolean greaterThanOrEqual(ISMValue value) throws ValueException;

    /**
     * Check if this instance is not equal to the value passed in. This method
     * only returns true if a 'not equals' comparison operation on the two
     * objects would be valid (i.e. it can handle HIGH, LOW and null values).
     * 
     * @param value
     *            The value to compare with this instance.
     * 
     * @return true if this != value.
     * 
     * @throws ValueException
     *             if an invalid 'compare' operation is attempted.
     */
    public abstract boolean notEqual(ISMValue value) throws ValueException;

    /**
     * Remainder of the division of this instance by the value parameter.
     * 
     * @param value
     *            The value to divide by
     * @return the remainder.
     * @throws ValueException
     */
    public abstract ISMValue remainder(ISMValue value) throws ValueException;

    public abstract ISMValue negate() throws ValueException;

    public abstract ISMValue roundDown(ISMValue value) throws ValueException;

    public abstract ISMValue roundUp(ISMValue value) throws ValueException;

    public abstract ISMValue roundNearest(ISMValue value) throws ValueException;

    public abstract ISMValue roundNearestDown(ISMValue value)
            throws ValueException;

    public abstract ISMValue exp() throws ValueException;

    public abstract ISMValue normsinv() throws ValueException;

    public abstract ISMValue normsdist() throws ValueException;

    public abstract long getValueAsLong() throws ValueException;
    
    public abstract int getNumberofDigitsBeforeDecimalPlace() throws ValueException;

    public abstract int getNumberofDigitsAfterDecimalPlace() throws ValueException;

    /**
     * Return number rounded to the scale pased in. Will only work for numbers
     * 
     * @param scale The scale to round to
     * @return Number rounded to scale.
     */
    public abstract ISMValue roundToScale( int scale) throws ValueException;
}
