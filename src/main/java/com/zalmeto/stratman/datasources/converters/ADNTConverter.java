package com.zalmeto.stratman.datasources.converters;

import com.zalmeto.stratman.components.runtime.utils.ByteArrayViewer;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueFactory;
import com.zalmeto.stratman.values.business.ValueException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Arrays;

/**
 * ADNTConverter to handle conversion of a DB entry with the format:
 * ASCII Display Numerics Trailing Sign Separate.
 * In this format, characters within the entry represent decimal values from
 * 0 to 9, and there is a character which represents the sign placed at the
 * end of the entry.
 */
public class ADNTConverter extends AbstractDisplayNumericConverter {

    //*************** PVCS VERSION ***************
    private static String pvcsVerNum_ = "$Revision:   1.22  $";

    /**
     * Changing this stops previously serialized converters from being read.
     */
    private static final long serialVersionUID = 1;

    //Converter Name
    private static final String NAME = "ASCII Display Numeric Trailing Sign Separate";

    /**
     * Constructor with the number of decimal places as text
     *
     * @param dPlaces number of decimal places
     * @param dateFormatter formatter for dates, can be null
     */
    public ADNTConverter(
    	String dPlaces,
    	SimpleDateFormat dateFormatter)
    	throws UnsupportedEncodingException {

        // The charset name is fixed here. Only the decimal places and the date formatter vary.
        super(dPlaces, "ASCII", dateFormatter);
    }

    /**
     * Constructor with the number of decimal places
     *
     * @param dPlaces number of decimal places
     * @param dateFormatter formatter for dates, can be null
     */
    public ADNTConverter(
    	int dPlaces,
    	SimpleDateFormat dateFormatter)
    	throws UnsupportedEncodingException {

        super(dPlaces, "ASCII", dateFormatter);
    }

    /**
     * Method takes the array of bytes and converts it into an ISMValue
     *
     * @param bytes byte array of value
     * @param start value start location in byte array
     * @param length length of value in the byte array
     * @param	factory	factory to create ISMValues
     */
    public ISMValue convert(
    	byte[] bytes,
    	int start,
    	int length,
    	ISMValueFactory factory)
        throws ConversionException {

        boolean negate = false;

        try {
            //check the sign
            byte sign = bytes[start + length - 1];
            // The sign is the last byte, at start + length - 1. For example, start 4 and length 6
            // put the sign at 9 and the digits at 4 to 8.
            if (sign == minus_) {
                negate = true;
            }
            else if (sign != plus_) {
                // Caught and rewrapped below, so callers only ever see CX0018 with the raw text
                // and hex.
                throw new ConversionException(
                    "CX0021",
                    Arrays.asList(new Object[] { NAME }));
            }
            ISMValue value = super.convert(bytes, start, length - 1, factory);
            //negate if necessary (negative dates make no sense!)
            if (dateFormatter_ == null) {
                // For date fields the sign byte must still be valid, but its value is ignored.
                return negate ? value.negate() : value;
            }
            return value;
        }
        catch (ConversionException e) {
        	AExceptionManager.instance().logError(e);
            // Decoded with the platform default charset, and the text includes the trailing sign.
            String valAsString = new String(bytes, start, length);
            String hexStr = ByteArrayViewer.toHexString(bytes, start, length);
            throw new ConversionException(
                "CX0018",
                Arrays.asList(new String[] { NAME, valAsString, hexStr }));
        }
        catch (ValueException e) {
            // change the value to be the actual bytes
            String valAsString = new String(bytes, start, length);
            // The first format argument becomes the raw field text, sign included, before logging.
            e.getFormatStrings().set(0, valAsString);
            AExceptionManager.instance().logError(e);
            String hexStr = ByteArrayViewer.toHexString(bytes, start, length);
            throw new ConversionException(
                "CX0018",
                  Arrays.asList(
                  	new String[] { NAME, valAsString, hexStr }));
        }
    }

    /**
     * Method takes the given ISMValue and converts it into an array of bytes
     *
     * @param value ISMValue to convert
     * @param bytes byte array to build byte representation of value in
     * @param start start location in byte array
     * @param length length of value in the byte array
     * @param	factory	factory to create ISMValues
     */
    public void convert(
    	ISMValue value,
    	byte[] bytes,
    	int start,
    	int length,
    	long defVal,
    	ISMValueFactory factory)
        throws ConversionException {

        try {
            boolean negate = false;
            // Dates are never negated. A negative number is written as its magnitude with minus_
            // as the sign.
            if (! value.isDate() &&
            	value.lessThan(factory.getZero())) {
                value = value.negate();
                negate = true;
            }

            // The digits fill start to start + length - 2. The sign byte is written only after
            // they succeed.
            super.convert(value, bytes, start, length - 1, defVal, factory);

            //add negative/positive sign
            if (negate) {
                bytes[start + length - 1] = minus_;
            }
            else {
                bytes[start + length - 1] = plus_;
            }
        }
        catch (ConversionException e) {
        	AExceptionManager.instance().logError(e);
            // value may already be the negated magnitude here, so the message shows it without its
            // sign.
            throw new ConversionException(
                  "CX0019",
                  Arrays.asList(new Object[] { NAME, value.getValueAsString() }));
        }
        catch (ValueException e) {
        	AExceptionManager.instance().logError(e);
            throw new ConversionException(
                  "CX0019",
                  Arrays.asList(new String[] { NAME, value.getValueAsString() }));
        }
    }

    /**
     * Validates an array of bytes as being convertable by this converter
     *
     * @param bytes byte array containing the string to be validated
     * @param start start position of the string in the byte array
     * @param length length of the string in the byte array
     *
     * @return boolean True if the string is convertable, false otherwise
     */
    public boolean isValid(byte[] bytes, int start, int length) {
        boolean isValid = true;
        //check the sign
        byte sign = bytes[start + length - 1];
        if (sign != minus_ &&
            sign != plus_) {
            //not a valid sign
            isValid = false;
        }
        else {
            //validate the value (don't include the sign)
            char[] chars = converter_.convertBytesToChars(bytes, start, length - 1);

            try {
                // This parses as a whole number, so more than 19 digits overflow and count as
                // invalid. A leading + or - among the digits is accepted, and a sign-only field is
                // invalid.
                Long.parseLong(new String(chars));
            }
            catch (NumberFormatException e) {
                //not a numeric
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * Returns the name of this converter
     *
     * @return name of this converter
     */
    protected String getConverterName() {
        return ADNTConverter.NAME;
    }

    // /////////////////////////////////////////////
    // Serialization Methods
    // /////////////////////////////////////////////


    /**
     * Writes this converter out to an object stream
     */
    private void writeObject(ObjectOutputStream out)
        throws IOException {
        // readObject must read this int before the fields, so the two methods have to change
        // together.
        out.writeInt(0);
        out.defaultWriteObject();
    }

    /**
     * Reads in this converter from an object stream
     */
    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException {
        in.readInt();
        in.defaultReadObject();
    }

   //*************** PVCS VERSION ***************

   /**
    * Method to get the PVCS version number
    *
    */
    public static String getPVCSVerNumber()
    {
    return pvcsVerNum_.replace('$', ' ').trim();
    }

}
