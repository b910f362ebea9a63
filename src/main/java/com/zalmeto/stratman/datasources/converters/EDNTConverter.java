/*
 * Handles Cp285 EBCDIC numeric text whose last byte is a separate sign. Reading checks that byte
 * against plus_ and minus_, lets the superclass decode the leading digits, and negates the result
 * unless a date formatter is set. Writing takes the magnitude of a negative value, has the
 * superclass fill every byte but the last, and then writes the sign into the last byte. Failures
 * are logged and reported again as CX0018 when reading or CX0019 when writing, with the converter
 * name and the field text, plus a hex dump when reading.
 */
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
 * <code>EDNTConverter</code> is a converter that handles the EBCDIC Display Numeric
 * format, where there is a trailing sign character that ends the string.
 */
public class EDNTConverter extends AbstractDisplayNumericConverter
{
    
    private static final String NAME = "EBCDIC Display Numeric Trailing Sign Separate";
    
    public EDNTConverter(String dPlaces, SimpleDateFormat dateFmt) throws UnsupportedEncodingException
    {
        // The decimal places arrive as text here and as an int in the other constructor; both use
        // Cp285.
        super(dPlaces, "Cp285", dateFmt);
    }
    
    public EDNTConverter(int implDecPnt, SimpleDateFormat dateFmt) throws UnsupportedEncodingException
    {
        super(implDecPnt, "Cp285", dateFmt);
    }
    
    public ISMValue convert(byte[] buff, int offset, int len, ISMValueFactory valFactory) throws ConversionException
    {
        try
        {
            boolean negate = false;
            // The sign is the last byte of the field; e.g. offset 0 and len 5 put it at index 4.
            byte sgnCode = buff[offset + len - 1];
            // Any byte other than plus_ or minus_ raises CX0021, which the catch below reports as
            // CX0018.
            if (sgnCode == minus_)
                negate = true;
            else if (sgnCode != plus_)
                throw new ConversionException("CX0021", Arrays.asList(new Object[] {NAME}));
            
            // The digits keep the same offset but drop the trailing sign byte, so a 5-byte field
            // at offset 0 gives digits in bytes 0 to 3.
            ISMValue value = super.convert(buff, offset, len - 1, valFactory);
            
            // If we're not a date then apply the sign
            if (dateFormatter_ == null)
                return negate ? value.negate() : value;
            else
                // Otherwise we are a date so just return the date
                return value;
        }
        catch (ConversionException ce)
        {
            AExceptionManager.instance().logError(ce);
            // The String constructor uses the platform default charset, so the hex dump is the
            // exact record of the bytes.
            String sField = new String(buff, offset, len);
            String binField = ByteArrayViewer.toHexString(buff, offset, len);
            throw new ConversionException("CX0018", Arrays.asList(new String[] {NAME, sField, binField}));
        }
        catch (ValueException ve)
        {
            String sField = new String(buff, offset, len);
            // The first message value is overwritten with the raw field text before the error is
            // logged.
            ve.getFormatStrings().set(0, sField);
            AExceptionManager.instance().logError(ve);
            String binField = ByteArrayViewer.toHexString(buff, offset, len);
            throw new ConversionException("CX0018", Arrays.asList(new String[] {NAME, sField, binField}));
        }
    }
    
    public void convert(ISMValue value, byte[] buff, int offset, int len, long defVal, ISMValueFactory valFactory)
            throws ConversionException
    {
        try
        {
            boolean negate = false;
            // Dates are never negated, so they are always written with plus_.
            if (!value.isDate())
            {
                if (value.lessThan(valFactory.getZero()))
                {
                    negate = true;
                    // Only the magnitude is passed on, so the digits the superclass writes carry
                    // no sign.
                    value = value.negate();
                }
            }
            
            // The superclass fills only the first len-1 bytes, leaving the last for the sign.
            super.convert(value, buff, offset, len - 1, defVal, valFactory);
            
            // Now set the last byte properly, based on sign
            if (negate)
                buff[offset + len - 1] = minus_;
            else
                buff[offset + len - 1] = plus_;
        }
        catch (ConversionException ce)
        {
            AExceptionManager.instance().logError(ce);
            throw new ConversionException("CX0019", Arrays.asList(new Object[] {NAME, value.getValueAsString()}));
        }
        catch (ValueException ve)
        {
            AExceptionManager.instance().logError(ve);
            throw new ConversionException("CX0019", Arrays.asList(new String[] {NAME, value.getValueAsString()}));
        }
    }
    
    public boolean isValid(byte[] buff, int offset, int len)
    {
        // Check that the sign byte is valid
        byte sgnCode = buff[offset + len - 1];
        // Unlike convert, this check ignores any date formatter and only requires the digits to
        // parse as a long.
        if (sgnCode != minus_ && sgnCode != plus_)
            return false;
        
        // Now test that the remaining bytes can be parsed into a valid number.
        char[] chResult = converter_.convertBytesToChars(buff, offset, len - 1);
        
        try
        {
            Long.parseLong(new String(chResult));
        }
        catch (NumberFormatException nfe)
        {
            return false;
        }
        
        return true;
    }
    
    @Override
    protected String getConverterName()
    {
        return NAME;
    }
    
    private void writeObject(ObjectOutputStream out) throws IOException
    {
        // Version 0 is written for symmetry with readObject, which reads and ignores it.
        int version = 0;
        out.writeInt(version);
        out.defaultWriteObject();
    }
    
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.readInt();
        in.defaultReadObject();
    }
    
    public static String getPVCSVerNumber()
    {
        return pvcsVerNum_.replace('$', ' ').trim();
    }
    
    /* PVCS-maintained revision number */
    private static String pvcsVerNum_ = "$Revision:   1.18  $";
    private static final long serialVersionUID = (long) 1;
}
