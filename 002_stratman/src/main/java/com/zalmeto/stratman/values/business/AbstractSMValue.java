package com.zalmeto.stratman.values.business;

import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.values.converters.SMCharArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Base class for Scoremation values in the runtime.
 */
abstract class AbstractSMValue extends ISMValue implements Serializable {
    /**
     * Resources for values, or null if the bundle is missing.
     */
    protected static final ResourceBundle RESOURCES;



    /**
     * Formatter used for converting to decimal string.
     */
    protected static final DecimalFormat DECIMALFORMAT = new DecimalFormat("0.#########################", new DecimalFormatSymbols(Locale.ENGLISH));

    static {
        // Get resource reader.
        ResourceBundle resources = null;

        try {
            resources = ResourceBundle.getBundle("values");
        } catch (MissingResourceException ex) {
            AExceptionManager.instance().logError(ex);
        }

        RESOURCES = resources;
    }

    /**
     * @return <code>false</code>
     */
    public boolean isBoolean() {
        return false;
    }

    /**
     * @return <code>false</code>
     */
    public boolean isDate() {
        return false;
    }

    /**
     * @return <code>false</code>
     */
    public boolean isHigh() {
        return false;
    }

    /**
     * @return <code>false</code>
     */
    public boolean isLow() {
        return false;
    }

    /**
     * @return <code>false</code>
     */
    public boolean isNumber() {
        return false;
    }

    /**
     * @return <code>false</code>
     */
    public boolean isString() {
        return false;
    }


    /**
     * Convert to a character array.
     * 
     * @return SMCharArray the character array
     */
    public SMCharArray getValueAsCharArray(){
	    return new SMCharArray(getValueAsString());
    }

    /**
     * Correctly convert the value to a string.
     * @return String the string
     */
    public String toString(){
        return getValueAsString();
    }

    /**
     * Unsupported operation (abs) for internal data type.
     * @return ISMValue
     */
    public ISMValue abs() throws ValueException{
        throw new UnsupportedOperationException("Unsupported operation (abs) for internal data type");
    }
    /**
     * Unsupported operation (add) for internal data type.
     * 
     * @param value  the value
     * @return ISMValue
     */
    public ISMValue add(final ISMValue value) throws ValueException {
        throw new UnsupportedOperationException("Unsupported operation (add) for internal data type");
    }

    /**
     * Unsupported operation (divide) for internal data type.
     * 
     * @param value  the value
     * @return ISMValue
     */
    public ISMValue divide(final ISMValue value) throws ValueException {
        throw new UnsupportedOperationException("Unsupported operation (divide) for internal data type");
    }

    /**
     * Unsupported operation (log) for internal data type.
     * @return ISMValue
     */
    public ISMValue log() throws ValueException{
        throw new UnsupportedOperationException("Unsupported operation (log) for internal data type");
    }

    /**
     * Unsupported operation (log10) for internal data type.
     * @return ISMValue
     */
    public ISMValue log10() throws ValueException{
        throw new UnsupportedOperationException("Unsupported operation (log10) for internal data type");
    }

    /**
     * Unsupported operation (multiply) for internal data type.
     * 
     * @param value  the value
     * @return ISMValue
     */
    public ISMValue multiply(final ISMValue value) throws ValueException {
        throw new UnsupportedOperationException("Unsupported operation (multiply) for internal data type");
    }

    public ISMValue multiply(long value) throws ValueException {
        throw new UnsupportedOperationException("Unsupported operation (multiply) for internal data type");
    }

    /**
     * Unsupported operation (subtract) for internal data type.
     * 
     * @param value  the value
     * @return ISMValue
     */
    public ISMValue subtract(final ISMValue value) throws ValueException {
        throw new UnsupportedOperationException("Unsupported operation (subtract) for internal data type");
    }

    /**
     * Unsupported operation (max) for internal data type.
     * 
     * @param value  the value
     * @return ISMValue
     */
    public ISMValue max(final ISMValue value) throws ValueException {
        throw new UnsupportedOperationException("Unsupported operation (max) for internal data type");
    }

    /**
     * Unsupported operation (min) for internal data type.
     * 
     * @param value  the value
     * @return ISMValue
     */
    public ISMValue min(final ISMValue value) throws ValueException {
        throw new UnsupportedOperationException("Unsupported operation (min) for internal data type");
    }

    public ISMValue pow(final ISMValue value) throws ValueException {
        throw new UnsupportedOperationException("Unsupported operation (pow) for internal data type");
    }

    /**
     * True if we are equal to #1.
     * 
     * @param value  the value
     * @return boolean
     */
    public boolean equal(final ISMValue value) throws ValueException {
        return compareTo(value) == 0;
    }

    /**
     * True if we are greater than #1.
     * 
     * @param value  the value
     * @return boolean
     */
    public boolean greaterThan(final ISMValue value) throws ValueException {
        return compareTo(value) > 0;
    }

    /**
     * True if we are greater than or equal to #1.
     * 
     * @param value  the value
     * @return boolean
     */
    public boolean greaterThanOrEqual(final ISMValue value) throws ValueException {
        return compareTo(value) >= 0;
    }

    /**
     * True if we are less than #1.
     * 
     * @param value  the value
     * @return boolean
     */
    public boolean lessThan(final ISMValue value) throws ValueException {
        return compareTo(value) < 0;
    }

    /**
     * True if we are less than or equal to #1.
     * 
     * @param value  the value
     * @return boolean
     */
    public boolean lessThanOrEqual(final ISMValue value) throws ValueException {
        return compareTo(value) <= 0;
    }

    /**
     * True if we are not equal to #1.
     * 
     * @param value  the value
     * @return boolean
     */
    public boolean notEqual(final ISMValue value) throws ValueException {
        return compareTo(value) != 0;
    }

    /**
     * Unsupported operation (remainder) for internal data type.
     * 
     * @param value  the value
     * @return ISMValue
     */
    public ISMValue remainder(final ISMValue value) throws ValueException {
        throw new UnsupportedOperationException("Unsupported operation (remainder) for internal data type");
    }

    /**
     * Compare us against another value.
     * 
     * @param value  the value
     * @return integer (to conform to the Comparable interface) 
     */
    public abstract int compareTo(ISMValue value) throws ValueException;

    /**
     * Get our datatype.
     * 
     * @return DataType - the Data Type
     */
    public abstract DataType getDataType();

    /**
     * @return the value as a boolean
     */
    public abstract boolean getValueAsBoolean() throws ValueException ;

    /**
     * @return the value as a date
     */
    public abstract Date getValueAsDate();

    /**
     * @return properly formatted string
     */
    public abstract String getValueAsString();

    /**
     * Getvalueasdouble.
     * 
     * @return double
     */
    double getValueAsDouble() throws ValueException {
        throw new UnsupportedOperationException("Number conversion not supported for this internal data type");
    }


    public ISMValue negate() throws ValueException {
        throw new UnsupportedOperationException("Unsupported operation (negate) for internal data type");
    }


    public ISMValue roundDown(ISMValue i) throws ValueException {
        throw new UnsupportedOperationException("Unsupported operation (round down) for internal data type");
    }

    public ISMValue roundNearest(ISMValue i) throws ValueException {
        throw new UnsupportedOperationException("Unsupported operation (round nearest) for internal data type");
    }

    public ISMValue roundNearestDown(ISMValue i) throws ValueException {
        throw new UnsupportedOperationException("Unsupported operation (round nearest down) for internal data type");
    }

    public ISMValue roundUp(ISMValue i) throws ValueException {
        throw new UnsupportedOperationException("Unsupported operation (round up) for internal data type");
    }

    public ISMValue exp() throws ValueException {
        throw new UnsupportedOperationException("Unsupported operation (exp) for internal data type");
    }

    public ISMValue normsdist() throws ValueException {
        throw new UnsupportedOperationException("Unsupported operation (normsdist) for internal data type");
    }

    public ISMValue normsinv() throws ValueException {
        throw new UnsupportedOperationException("Unsupported operation (normsinv) for internal data type");
    }

    public long getValueAsLong() throws ValueException {
        throw new UnsupportedOperationException("Number conversion not supported for this internal data type");
    }

    public int getNumberofDigitsBeforeDecimalPlace() throws ValueException {
        throw new UnsupportedOperationException("Numeric operation not supported for this internal data type");
    }

     public int getNumberofDigitsAfterDecimalPlace() throws ValueException {
        throw new UnsupportedOperationException("Numeric operation not supported for this internal data type");
    }

     public ISMValue roundToScale(int i) throws ValueException {
        return this;
    }

    /**
     * @custom.CMNMT
      *
       * Write the version identifier first then write the rest of
       * the object.
      *
      * @param oos the ObjectOutputStream to which the object is to be written.
      */
     private void writeObject(final ObjectOutputStream oos) throws IOException
     {
         // Write the version to the stream.
         oos.writeInt(0);

         oos.defaultWriteObject();
     }

     /**
      * @custom.CMNMT
      *
     * Provide a custom read method so that we can read even
       * where the version does not match.
      *
      * @param ois the ObjectInputStream from which the object is to be read.
      */
     private void readObject(final ObjectInputStream ois) throws IOException,
             ClassNotFoundException 
     {
         // Read and skip the version from the stream.
         ois.readInt();

         ois.defaultReadObject();
     }
    /**
     * Stores the version number.
     */
    private static String pvcsVerNum_ = "$Revision:   1.16  $";

    /**
     * Accessor for the version number.
     * @return the version number.
     */
    public static String getPVCSVerNumber() {
        return pvcsVerNum_.replace('$', ' ').trim();
    }

    private static final long serialVersionUID = 1L;
}
