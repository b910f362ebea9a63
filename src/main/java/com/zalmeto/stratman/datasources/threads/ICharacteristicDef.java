package com.zalmeto.stratman.datasources.threads;

import com.zalmeto.stratman.datasources.converters.ConversionException;
import com.zalmeto.stratman.datasources.converters.IConverter;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeCharacteristic;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueFactory;

/**
 * Describes where one characteristic sits in a byte array and how its values are converted to and
 * from it. getOffset and getLength place it in the array, and "position" is the start position in
 * the array passed to each call. "index" selects one element. The range forms take start and end
 * inclusively, so start 2 and end 4 cover three elements, with array slot 0 holding element 2.
 * There are three write forms: one value, an array of values, and one value filled over a range.
 * read and write return or take values made through the given ISMValueFactory. isNull and the read
 * and write methods may throw ConversionException, while isValid is declared without checked
 * exceptions and reports a value outside the valid domain as false. getConverter gives the
 * IConverter used for this characteristic.
 */
public interface ICharacteristicDef {


    /**
     * 
     * Get the characteristic for which this is a representation.
     */
    public IRuntimeCharacteristic getCharacteristic();


    /**
     * 
     * Get the offset of this characteristic within the byte array.
     */
    public int getOffset();


    /**
     * 
     * Get the length of this characteristic in the byte array.
     */
    public int getLength();


    /**
     * 
     * Get the precision multiplier of this characteristic
     */
    public long getPrecisionMultiplier();


    /**
     * 
     * Get the converter used to convert this characteristic.
     */
    public IConverter getConverter();


    /**
     * 
     * Serialises an object to the byte array in this <code>CharacteristicDefinition</code> format.
     * <p>param bytes - the byte array to write to.
     * <p>param position - the start position in the byte array.
     * <p>param index - the element index of the characteristic.
     * <p>param object - the object to serialise into the byte array.
     * <p>param valueTypeFac - an {@link ISMValueFactory} capable of creating instances of the data types
     * 						   this method can serialise.
     */
    public void write(byte[] bytes, int position, int index, ISMValue object,
            ISMValueFactory valueTypeFac) throws ConversionException;


    /**
     * 
     * Serialises an array of objects to the byte array in this <code>CharacteristicDefinition</code> format.
     * <p>param bytes - the byte array to write to.
     * <p>param position - the start position in the byte array.
     * <p>param start - the first element index to write (inclusive).
     * <p>param end - the last element index to write (inclusive).
     * <p>param object - the objects to serialise into the byte array; position 0 holds the
     *                   object for element <code>start</code>.
     * <p>param valueTypeFac - an {@link ISMValueFactory} capable of creating instances of the data types
     * 						   this method can serialise.
     */
    public void write(byte[] bytes, int position, int start, int end, ISMValue[] object,
            ISMValueFactory valueTypeFac) throws ConversionException;


    /**
     * 
     * Fills a range of elements in the byte array in this <code>CharacteristicDefinition</code> format with
     * a single object.
     * <p>param bytes - the byte array to write to.
     * <p>param position - the start position in the byte array.
     * <p>param start - the first element index to fill (inclusive).
     * <p>param end - the last element index to fill (inclusive).
     * <p>param object - the object to fill the range with.
     * <p>param valueTypeFac - an {@link ISMValueFactory} capable of creating instances of the data types
     * 						   this method can serialise.
     */
    public void write(byte[] bytes, int position, int start, int end, ISMValue object,
            ISMValueFactory valueTypeFac) throws ConversionException;


    /**
     * 
     * Checks a byte array value to see if null.
     * <p>param bytes - the byte array to read from.
     * <p>param position - the start position in the byte array.
     * <p>param index - the element index of the characteristic.
     */
    public boolean isNull(byte[] bytes, int position, int index) throws ConversionException;


    /**
     * 
     * Checks a byte array value to see if it is within the domain of valid values.
     * <p>param bytes - the byte array to read from.
     * <p>param position - the start position in the byte array.
     * <p>param index - the element index of the characteristic.
     */
    public boolean isValid(byte[] bytes, int position, int index);


    /**
     * 
     * Creates a datatype from a byte array.
     * <p>param bytes - the byte array.
     * <p>param position - the start position, within the byte array, of where to get the data from.
     * <p>param index - the element index of the characteristic.
     * <p>param valueFac - an {@link ISMValueFactory}
     * <p>return a copy of a datatype.
     */
    public ISMValue read(byte[] bytes, int position, int index, ISMValueFactory valueFac) throws ConversionException;


    /**
     * 
     * Creates an array of datatypes from a byte array.
     * <p>param bytes - the byte array.
     * <p>param position - the start position, within the byte array, of where to get the data from.
     * <p>param start - the first element index to read (inclusive).
     * <p>param end - the last element index to read (inclusive).
     * <p>param valueFac - an {@link ISMValueFactory}
     * <p>return an array of datatypes; position 0 holds the element at <code>start</code>.
     */
    public ISMValue[] read(byte[] bytes, int position, int start, int end, ISMValueFactory valueFac)
            throws ConversionException;

}
