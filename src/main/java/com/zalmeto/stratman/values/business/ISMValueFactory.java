/*
 * Declares a factory that builds ISMValue instances from Java numbers, text, dates, objects and
 * collections, and converts dates and numbers between forms. It also holds shared constants for
 * the empty string, true, false, the zero date and the low and high markers.
 */
package com.zalmeto.stratman.values.business;

import com.zalmeto.stratman.values.converters.SMCharArray;

import java.util.Collection;
import java.util.Date;

public interface ISMValueFactory {

    public static final int DOUBLE_SMVALUE_FACTORY = 0;

    public static final int BIGDECIMAL_SMVALUE_FACTORY = 1;

    /**
     * Some constant values used throughout SM.
     */
    public static final SMCharArray EMPTY_CHAR_ARRAY = new SMCharArray( "");

    /**
     * The same instance as EMPTY_CHAR_ARRAY, not a separate value.
     */
    public static final SMCharArray EMPTY_STRING = EMPTY_CHAR_ARRAY;

    public static final SMBoolean TRUE = new SMBoolean( true);

    public static final SMBoolean FALSE = new SMBoolean( false);

    /**
     * Zero milliseconds from the epoch.
     */
    public static final SMDate ZERO_DATE = new SMDate( new Date( 0));

    public static final SMLow LOW = new SMLow();

    public static final SMHigh HIGH = new SMHigh();

    /**
     * DoubleSMValueFactory serves values within SMNumber.ZERO_TO_TEN from that shared array and
     * creates a new SMNumber for any other value.
     */
    public abstract ISMValue makeNumber( long value);

    /**
     * DoubleSMValueFactory takes these as n, d and scale. A second argument of 1 returns
     * makeNumber(n), a first argument of 0 returns the shared zero, and any other input builds a
     * new SMNumber.
     */
    public abstract ISMValue makeNumber( long lNumDigitsInt, long lNumDigitsDec, int iDecPoint);

    public abstract ISMValue makeNumber(double value) throws ValueException;

    public abstract ISMValue makeNumber(String value) throws ValueException;

    public abstract ISMValue getZero();

    public abstract ISMValue getOne();

    public abstract ISMValue makeString(String value);

    public abstract ISMValue makeCharArray(String value);

    public abstract ISMValue makeToken(String value);

    public abstract ISMValue makeCharToken(String value);
    
    public abstract ISMValue makeDate( String sourceDate, String sourceFormat) throws ValueException;

    public abstract ISMValue makeDate(Date date);

    public abstract ISMValue makeTime( Date date, boolean isDateTime);

    public abstract ISMValue makeBoolean(boolean value);

    public abstract ISMValue makeHigh();

    public abstract ISMValue makeLow();

    public abstract ISMValue makeValue(DataType type, String value, String sourceFormat) throws ValueException;

    public abstract ISMValue makeValue(DataType type, String value) throws ValueException;

    public abstract ISMValue makeValue(Object javaValue) throws ValueException;

    public abstract ISMValueArray makeDateArray(Collection value);

    public abstract ISMValueArray makeStringArray(Collection value);

    public abstract ISMValueArray makeNumberArray(Collection value);

    public abstract ISMValueArray makeEmptyArray();

    public abstract ISMValuePlus makeValuePlus( ISMValue value, Object extraItem);

    public abstract ISMValue getDefaultValue(DataType type);

    public abstract String convertDate(String value) throws ValueException;

    public abstract Double convertNumber(ISMValue val) throws ValueException;

    /**
     * DoubleSMValueFactory rebuilds a numeric value that is not an SMNumber from its string form;
     * null and non-numeric values come back unchanged.
     */
    public abstract ISMValue convertToCorrectNumber(ISMValue val) throws ValueException;

}
