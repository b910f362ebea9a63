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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;

/**
 * AZDLConverter to handle conversion of a DB entry with the format:
 * ASCII Zoned Decimal Leading Sign Overpunch.
 * A negative value is marked by setting the upper nibble of the first byte
 * to 0x7.
 */
public class AZDLConverter
    extends AbstractDisplayNumericConverter {

    //*************** PVCS VERSION ***************

    private static String pvcsVerNum_ = "$Revision:   1.24  $";

    private static final long serialVersionUID = 1;

    //Converter Name
    private static final String NAME = "ASCII Zoned Decimal Leading Sign Overpunch";

    /**
     * Constructor with the number of decimal places as text
     *
     * @param dPlaces number of decimal places
     * @param dateFormatter formatter for dates, can be null
     */
    public AZDLConverter(String dPlaces,
    	SimpleDateFormat dateFormatter) throws UnsupportedEncodingException {

        // The base class decodes the digit bytes with the "ASCII" encoding. This class handles
        // only the sign nibble.
        super(dPlaces, "ASCII", dateFormatter);
    }

    /**
     * Constructor with the number of decimal places
     *
     * @param dPlaces number of decimal places
     * @param dateFormatter formatter for dates, can be null
     */
    public AZDLConverter(
    	int dPlaces,
    	SimpleDateFormat dateFormatter) throws UnsupportedEncodingException {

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
            //look at first byte to see if value is negative
            //(get first byte byte and mask of sign bit, combine with AND mask)
            byte negateChk = bytes[start];
            ISMValue value = null;
            // A first byte with upper nibble 0x7 marks a negative value, e.g. 0x75 for a negative
            // 5. Any other first byte goes to the base converter unchanged.
            if ((negateChk & 0xf0) == 0x70) {
            	//modify the original byte to handle the decoding
                bytes[start] = (byte)(negateChk & 0x3f);
                negate = true;
                // The finally block restores the caller's byte even when the base conversion
                // throws, so the buffer is left as it was passed in.
                try {
                    value = super.convert(bytes, start, length, factory);
                }
                finally {
                    //reset the original byte.
                    bytes[start] = negateChk;
                }
            }
            else {
                value = super.convert(bytes, start, length, factory);
            }

            //negate if necessary (negative dates make no sense!)
            if (dateFormatter_ == null) {
                return negate ? value.negate() : value;
            }
            // Date converters return the value unsigned even when the sign nibble was set.
            return value;
        }
        catch (ConversionException e) {
        	AExceptionManager.instance().logError(e);
            // The field is reported both as text and as hex so a sign byte can still be read. The
            // finally above has already run, so the original first byte is shown.
            String valAsString = new String(bytes, start, length);
            String hexStr = ByteArrayViewer.toHexString(bytes, start, length);
            throw new ConversionException(
				"CX0018",
                Arrays.asList(
                	new String[] { NAME, valAsString, hexStr }));
        }
        catch (ValueException e) {
            // change the value to be the actual bytes
            String valAsString = new String(bytes, start, length);
            // The first format string is replaced with the raw field text before logging, so the
            // logged error names the bytes rather than the decoded value.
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

            //check if value should be negative
            boolean negate = false;
            // Dates and values at or above zero are written unsigned, so zero never carries the
            // sign nibble.
            if ( ! value.isDate() &&
                  value.lessThan(factory.getZero())) {
                // The base converter is given the magnitude so it writes digits only. The sign is
                // then ORed onto the first digit, e.g. 0x35 | 0x70 = 0x75.
                value = value.negate();
                negate = true;
            }

            //convert (include sign byte)
            super.convert(value, bytes, start, length, defVal, factory);

            //add negative sign
            if (negate) {
              //set the negative bits of the first byte
              //(get first byte and combine with OR mask)
              bytes[start] |= (byte)0x70;
            }
        }
        catch (ConversionException e) {
        	AExceptionManager.instance().logError(e);
            // Both failure kinds are reported as CX0019 with the converter name and the value's
            // text.
            throw new ConversionException("CX0019",
                  Arrays.asList(new Object[] { NAME, value.getValueAsString() }));
        }
        catch (ValueException e) {
        	AExceptionManager.instance().logError(e);
            throw new ConversionException("CX0019",
                  Arrays.asList(new Object[] { NAME, value.getValueAsString() }));
        }
    }

    /**
     * Validates an array of bytes as being convertible by this converter
     *
     * @param bytes byte array containing the string to be validated
     * @param start start position of the string in the byte array
     * @param length length of the string in the byte array
     *
     * @return boolean True if the string is convertible, false otherwise
     */
    public boolean isValid(
        byte[] bytes,
        int start,
        int length) {

        boolean isValid = true;

        //the upper nibble of the first byte must be 0x7 (negative) or 0x3
        int leadChar = bytes[start] & 0xf0;
        // Only upper nibbles 0x3 and 0x7 are accepted for the first byte. Anything else is invalid
        // without parsing.
        if (leadChar == 0x70 ||
            leadChar == 0x30) {
        	//have a valid sign encoding.
			//clear the sign bits of the first byte to handle converting the value
			byte chars[] = new byte[length];
			// Validation works on a copy, so unlike convert the caller's buffer is never changed.
			for(int c=0; c<length; c++) {
				byte tmp = bytes[start+c];
				if(c == 0) {
					// This is the same 0x3f mask as in convert, e.g. 0x72 becomes 0x32 ('2').
					chars[c] = (byte)(tmp & 0x3f);
				}
				else {
					chars[c] = tmp;
				}
			}
			//create string of chars (sign removed)
            char[] decodeStr = converter_.convertBytesToChars(chars, 0, length);
            //validate the value
            if (dateFormatter_ == null) {
                try {
                    // Empty text, non-digits left after the sign is removed and values beyond the
                    // long range all make the field invalid.
                    Long.parseLong(new String(decodeStr));
                }
                catch (NumberFormatException e) {
                    //not a numeric
                    isValid = false;
                }
            }
            else {
                try {
                    // SimpleDateFormat is not thread-safe, so parsing holds the shared formatter's
                    // lock.
                    synchronized (dateFormatter_) {
                        dateFormatter_.parse(new String(decodeStr));
                    }
                }
                catch (ParseException e) {
                    //not a date
                    isValid = false;
                }
            }
        }
        else {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Returns the name of this converter
     *
     * @return name of this converter
     */
    protected String getConverterName() {
        return AZDLConverter.NAME;
    }

    // /////////////////////////////////////////////
    // Serialization Methods
    // /////////////////////////////////////////////


    /**
     * Writes this converter out to an object stream
     */
    private void writeObject(ObjectOutputStream out)
        throws IOException {
        // A leading int precedes the default field data. readObject reads it back before
        // defaultReadObject, so the two must change together.
        out.writeInt(0);
        out.defaultWriteObject();
    }

    /**
     * Reads in this converter from an object stream
     */
    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException {
        // The int is read only to keep the stream aligned. Its value is not used here.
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
    // The '$' keyword markers are stripped, e.g. "$Revision:   1.24  $" becomes "Revision:
    // 1.24".
    return pvcsVerNum_.replace('$', ' ').trim();
    }
}
