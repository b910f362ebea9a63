/*
 * Reads and writes 4- or 8-byte big-endian IEEE floating-point fields, either as plain numbers or,
 * when a "Date Format" property has set a formatter, as dates whose digits form the integer part
 * of the stored number. Bytes are assembled by hand into float or double bit patterns and split
 * back out in the same order. The shared formatter is locked while parsing or formatting. The
 * serialized form starts with a version int, currently 1; reading version 0 rebuilds the formatter
 * from the older stored pattern string.
 */
package com.zalmeto.stratman.datasources.converters;

import com.zalmeto.stratman.components.runtime.utils.ByteArrayViewer;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueFactory;
import com.zalmeto.stratman.values.business.ValueException;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * <code>BEFConverter</code> is a converter that handles the Big Endian Floating Point
 * binary format, where the high order byte(s) is(are) first.
 * This format is handled by Java traditionally, so we will use the Java method to
 * parse/format.
 */
public class BEFConverter extends AbstractConverter
{
    
    private static final String NAME = "Big Endian Floating Point";
    /**
     * Builds an instance with no date formatter, so values are treated as plain numbers until a
     * "Date Format" property is set.
     */
    private BEFConverter() { super((SimpleDateFormat)null); }
    /**
     * The encoding argument is not used, because binary floating-point fields carry no text
     * encoding.
     */
    public BEFConverter(String encoding, SimpleDateFormat dateFmt)
    {
        super(dateFmt);
    }
    
    public boolean isNull(byte[] buff, int offset, int len) throws ConversionException
    {
        // Without a date format no field counts as null, even all-zero bytes; with one, a field is
        // null only when every byte in the range is zero, and a zero-length range also counts as
        // null.
        if (dateFormatter_ == null)
            return false;
        
        // Test if all bytes are nulls
        int nullCount = 0;
        for (int idx = offset; idx < (offset + len); idx++)
        {
            if (buff[idx] == (byte)0)
                nullCount++;
        }
        
        return (nullCount == len);
    }
    
    public boolean isValid(byte[] buff, int offset, int len)
    {
        double rawValue;
        // Only 4-byte floats and 8-byte doubles are recognised; any other length is invalid before
        // any date check.
        if (len == 4)
        {
            rawValue = (double) makeFloat(buff, offset);
        }
        else if (len == 8)
        {
            rawValue = makeDouble(buff, offset);
        }
        else
        {
            return false;
        }
        
        boolean valid = true;
        
        if (dateFormatter_ != null)
        {
            // The cast truncates toward zero, so a stored 70523.9 becomes the digit string
            // "70523".
            String sRaw = Long.toString((long) rawValue);
            int rawLen = sRaw.length();
            
            try
            {
                // Synchronize on the date formatter because the parse function is not thread safe
                synchronized (dateFormatter_)
                {
                    // DateFormat doesn't support 0 padding on parsing, so we add it manually
                    int fmtLen = dateFormatter_.toPattern().length();
                    if (rawLen < fmtLen)
                    {
                        // Leading zeros bring the digits up to the pattern length; e.g. a
                        // six-character pattern and four digits get two zeros prepended.
                        sRaw = ZEROS.substring(0, fmtLen - rawLen) + sRaw;
                    }
                    
                    // The parsed result is discarded; only whether parsing throws decides
                    // validity, and the formatter is non-lenient.
                    dateFormatter_.parse(sRaw);
                }
            }
            catch (ParseException pe)
            {
                valid = false;
            }
        }
        
        return valid;
    }
    
    public ISMValue convert(byte[] buff, int offset, int len, ISMValueFactory valFactory) throws ConversionException
    {
        // Convert the bytes to a double
        double rawValue;
        if (len == 4)
        {
            rawValue = (double) makeFloat(buff, offset);
        }
        else if (len == 8)
        {
            rawValue = makeDouble(buff, offset);
        }
        else
        {
            // Other lengths are rejected with the field text and a hex dump of its bytes in the
            // message.
            String sField = new String(buff, offset, len);
            String binField = ByteArrayViewer.toHexString(buff, offset, len);
            throw new ConversionException("CX0018", Arrays.asList(new String[] {NAME, sField, binField}));
        }
        
        // Handle dates/times
        if (dateFormatter_ != null)
        {
            String sRaw = Long.toString((long) rawValue);
            
            try
            {
                // The integer part of the number is handed to parseDate as the date digits.
                return parseDate(sRaw, dateFormatter_, NAME, valFactory);
            }
            catch (ConversionException ce)
            {
                String binField = ByteArrayViewer.toHexString(buff, offset, len);
                // The message values are replaced so they show this converter's name, the digit
                // string and the raw bytes in hex.
                ce.setFormatStrings(Arrays.asList(new String[] {NAME, sRaw, binField}));
                throw ce;
            }
        }
        
        // Otherwise just return number
        try
        {
            // A ValueException from the factory is logged and reported as a CX0018 conversion
            // failure for this field.
            return valFactory.makeNumber(rawValue);
        }
        catch (ValueException ve)
        {
            AExceptionManager.instance().logError(ve);
            String sField = new String(buff, offset, len);
            String binField = ByteArrayViewer.toHexString(buff, offset, len);
            throw new ConversionException("CX0018", Arrays.asList(new String[] {NAME, sField, binField}));
        }
    }
    
    private static float makeFloat(byte[] bytes, int offset)
    {
        // Each byte is masked with 0xff before shifting so negative bytes do not sign-extend; e.g.
        // bytes 3F 80 00 00 give bits 0x3F800000, which is 1.0f.
        int i1 = (bytes[offset] & 0xff) << 24;
        int i2 = (bytes[offset + 1] & 0xff) << 16;
        int i3 = (bytes[offset + 2] & 0xff) << 8;
        int i4 = bytes[offset + 3] & 0xff;
        
        return Float.intBitsToFloat(i1 | i2 | i3 | i4);
    }
    
    private static double makeDouble(byte[] bytes, int offset)
    {
        // The 0xffL mask makes each shift happen in long arithmetic, so shifts of 32 bits and more
        // keep their bits; bytes 3F F0 followed by six zero bytes give 1.0.
        long l1 = (bytes[offset] & 0xffL) << 56;
        long l2 = (bytes[offset + 1] & 0xffL) << 48;
        long l3 = (bytes[offset + 2] & 0xffL) << 40;
        long l4 = (bytes[offset + 3] & 0xffL) << 32;
        long l5 = (bytes[offset + 4] & 0xffL) << 24;
        long l6 = (bytes[offset + 5] & 0xffL) << 16;
        long l7 = (bytes[offset + 6] & 0xffL) << 8;
        long l8 = bytes[offset + 7] & 0xffL;
        
        return Double.longBitsToDouble(l1 | l2 | l3 | l4 | l5 | l6 | l7 | l8);
    }
    
    public void convert(ISMValue value, byte[] buff, int offset, int len, long defVal, ISMValueFactory valFactory)
            throws ConversionException
    {
        double num = 0;
        
        if (dateFormatter_ != null)
        {
            synchronized (dateFormatter_)
            {
                Date date = value.getValueAsDate();
                // The formatted date text is parsed as a double, so the pattern must produce only
                // digits for this to succeed.
                num = Double.parseDouble(dateFormatter_.format(date));
            }
        }
        else
        {
            Double dNum = null;
            try
            {
                // A ValueException is swallowed here; dNum stays null and is reported by the check
                // below.
                dNum = valFactory.convertNumber(value);
            }
            catch (ValueException e)
            {}
            
            // Null, NaN and infinite values are rejected, so only finite numbers are written.
            if (dNum == null || dNum.isNaN() || dNum.isInfinite())
            {
                AExceptionManager.instance().logError(new ConversionException("VL0010"));
                throw new ConversionException("CX0019", Arrays.asList(new String[] {NAME, value.getValueAsString()}));
            }
            
            num = dNum.doubleValue();
        }
        
        // Convert double to this format
        if (len == 4)
        {
            // The value is narrowed to float first, so 4-byte fields lose precision; e.g. 0.1 is
            // stored as the nearest float.
            int iNum = Float.floatToIntBits((float) num);
            // Bytes are written most significant first, mirroring makeFloat.
            buff[offset + 0] = (byte) ((iNum >> 24) & 0xff);
            buff[offset + 1] = (byte) ((iNum >> 16) & 0xff);
            buff[offset + 2] = (byte) ((iNum >> 8) & 0xff);
            buff[offset + 3] = (byte) (iNum & 0xff);
        }
        else if (len == 8)
        {
            long lNum = Double.doubleToLongBits(num);
            // Bytes are written most significant first, mirroring makeDouble.
            buff[offset + 0] = (byte) ((lNum >> 56) & 0xff);
            buff[offset + 1] = (byte) ((lNum >> 48) & 0xff);
            buff[offset + 2] = (byte) ((lNum >> 40) & 0xff);
            buff[offset + 3] = (byte) ((lNum >> 32) & 0xff);
            buff[offset + 4] = (byte) ((lNum >> 24) & 0xff);
            buff[offset + 5] = (byte) ((lNum >> 16) & 0xff);
            buff[offset + 6] = (byte) ((lNum >> 8) & 0xff);
            buff[offset + 7] = (byte) (lNum & 0xff);
        }
        else
        {
            // Any other length fails after the value has been computed, leaving the buffer
            // unchanged.
            throw new ConversionException("CX0019", Arrays.asList(new Object[] {NAME, value.getValueAsString()}));
        }
    }
    
    public void setProperty(String propName, Object propValue)
    {
        // A null or empty value is ignored, so an existing formatter is kept rather than cleared.
        if (propName.equals("Date Format") && propValue != null && propValue.toString().length() > 0)
        {
            dateFormatter_ = DateFormatFactory.makeDateFormatter(fixDateFormat(propValue.toString()));
            dateFormatter_.setLenient(false);
        }
    }
    
    public Object getProperty(String propName)
    {
        // An empty string means no date format; names other than "Date Format" also give an empty
        // string.
        if (propName.equals("Date Format"))
            return (dateFormatter_ == null) ? "" : dateFormatter_.toPattern();
        else
            return "";
    }
    
    protected String getConverterName()
    {
        return NAME;
    }
    
    private void writeObject(java.io.ObjectOutputStream out) throws IOException
    {
        // Version 1 marks streams written after the formatter replaced the stored pattern string;
        // readObject uses it to choose the upgrade path.
        int version = 1;
        out.writeInt(version);
        out.defaultWriteObject();
    }
    
    private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        int version = in.readInt();
        in.defaultReadObject();
        // Old version: recreate the formatter from the stored date format
        if (version == 0)
        {
            // dateFormat_ is only filled from version-0 streams, and an empty pattern leaves the
            // instance as a plain number converter.
            if (dateFormat_ != null && dateFormat_.length() > 0)
            {
                dateFormatter_ = DateFormatFactory.makeDateFormatter(fixDateFormat(dateFormat_));
                dateFormatter_.setLenient(false);
            }
        }
    }
    
    public static String getPVCSVerNumber()
    {
        return pvcsVerNum_.replace('$', ' ').trim();
    }
    
    /* PVCS-maintained revision number */
    private static String pvcsVerNum_ = "$Revision:   1.24  $";
    private static final long serialVersionUID = (long) 0;
    
    // For conversion from older serialized versions
    private String dateFormat_ = null;
}
