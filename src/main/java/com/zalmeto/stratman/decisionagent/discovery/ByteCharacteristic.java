package com.zalmeto.stratman.decisionagent.discovery;

import com.zalmeto.stratman.datasources.converters.IConverter;
import com.zalmeto.stratman.datasources.threads.ICharacteristicDef;

import java.text.SimpleDateFormat;

/**
 * <p>
 * Representation of a byte characteristic.
 * </p>
 * 
 */
public class ByteCharacteristic extends AProperties {

    private static String pvcsVerNum_ =
        "$Revision:   1.3  $";

    /**
     * May be null; it is stored as passed.
     */
    private final LogicalCharacteristic logical_;

    /**
     * Associate the logical and underlying physical characteristic information
     * @param logical The generic, logical representation of this byte
     *    characteristic.  The logical characteristic is used by strategies and
     *    user interfaces.
     * @param physical The underlying, physical representation of this
     *    byte characteristic.  The physical characteristic is used by data
     *    sources and converters.
     */
    public ByteCharacteristic(LogicalCharacteristic logical, ICharacteristicDef physical) {
        logical_ = logical;

        if (physical != null) {
            // The values are stored boxed, so the getters below cast to exactly Integer or Long.
            numericProperties_.put("OFFSET", new Integer(physical.getOffset()));
            numericProperties_.put("LENGTH", new Integer(physical.getLength()));
            numericProperties_.put("MULTIPLIER", new Long(physical.getPrecisionMultiplier()));

            IConverter converter = physical.getConverter();

            // Parse the converter's simple class name out of its default
            // toString() form and insert this information.
            String converterName = converter.toString();
            // The search for "@" starts at index 40, so the name before it must reach past that
            // index. For example, "com.zalmeto.stratman.datasources.converters.TEXTConverter@1a2b"
            // has "@" at 57 and the last "." at 43, which gives "TEXTConverter". If there is no
            // "@" at or after index 40, endIndex is -1 and substring throws.
            int endIndex = converterName.indexOf("@", 40);
            int startIndex = converterName.lastIndexOf(".", endIndex);
            converterName = converterName.substring(startIndex + 1, endIndex);
            stringProperties_.put("CONVERTER", converterName);

            // Only a converter named exactly TEXTConverter contributes a code page. Every other
            // converter gets an empty encoding.
            if (!converterName.equals("TEXTConverter")) {
                stringProperties_.put("TEXTENCODING", "");
            } else {
                stringProperties_.put("TEXTENCODING",
                                      converter.getProperty("Code Page"));
            }

            // The converter's date format may be either a string or a
            // simple date format object.
            String dateFormat = "";

            try {
                // The value may be a pattern String or a SimpleDateFormat. Any other type leaves
                // the format empty.
                Object tempFormat = converter.getProperty("Date Format");

                if (tempFormat != null) {
                    if (tempFormat instanceof String) {
                        dateFormat = tempFormat.toString();
                    } else if (tempFormat instanceof SimpleDateFormat) {
                        dateFormat = ((SimpleDateFormat)tempFormat).toPattern();
                    }
                }
            } catch (NullPointerException npe) {
                // No date format available.
                dateFormat = "";
            }

            stringProperties_.put("DATEFORMAT", dateFormat);
        } else {
            // Without a physical definition, zero and empty defaults are stored. This way the
            // getters always find a value of the type they cast to.
            numericProperties_.put("OFFSET", new Integer(0));
            numericProperties_.put("LENGTH", new Integer(0));
            numericProperties_.put("MULTIPLIER", new Long(0L));
            stringProperties_.put("CONVERTER", "");
            stringProperties_.put("TEXTENCODING", "");
            stringProperties_.put("DATEFORMAT", "");
        }
    }

    /**
     * Get the name of this byte characteristic's converter.
     * 
     * @return The name of this byte characteristic's converter.
     */
    public String getConverterName() {
        return(String)stringProperties_.get("CONVERTER");
    }

    /**
     * Get the date of this byte characteristic's converter.
     * 
     * @return The date of this byte characteristic's converter.  If the
     *     converter doesn't use a date then this may be an empty string.
     */
    public String getConverterDate() {
        return(String)stringProperties_.get("DATEFORMAT");
    }

    /**
     * Get the length of this byte characteristic.
     * 
     * @return The length of this byte characteristic.
     */
    public int getLength() {
        // Unboxes the Integer stored in the constructor. The key is never missing, because both
        // constructor branches set it.
        return((Integer)numericProperties_.get("LENGTH")).intValue();
    }

    /**
     * Get the logical characteristic associated with this byte characteristic.
     * 
     * @return The logical characteristic.
     */
    public LogicalCharacteristic getLogical() {
        return logical_;
    }

    /**
     * Get the multiplier for the underlying physical byte characteristic.
     * 
     * @return The multiplier for the underlying physical byte characteristic.
     */
    public long getMultiplier() {
        return((Long)numericProperties_.get("MULTIPLIER")).longValue();
    }

    /**
     * Get the offset of this byte characteristic.
     * 
     * @return The offset of this byte characteristic.
     */
    public int getOffset() {
        return((Integer)numericProperties_.get("OFFSET")).intValue();
    }

    /**
     * Get the text encoding (code page) of this byte characteristic.  This is
     * valid if and only if the byte characteristic's converter is a text
     * converter.
     * 
     * @return The text encoding of the byte characteristic's converter, or an
     *     empty string if the converter doesn't have a text encoding.
     */
    public String getTextEncoding() {
        return(String)stringProperties_.get("TEXTENCODING");
    }

    /**
     * Get a string representation of this instance of the class suitable for
     * displaying to a user.
     * 
     * @return a string representation of this instance of the class.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Offset=").append(this.getOffset()).append("\n");
        sb.append("Length=").append(this.getLength()).append("\n");
        sb.append("Multiplier=").append(this.getMultiplier()).append("\n");
        sb.append("Date Format=").append(this.getConverterDate()).append("\n");
        sb.append("Converter=").append(this.getConverterName()).append("\n");
        sb.append("Text Encoding=").append(this.getTextEncoding()).append("\n");

        return sb.toString();
    }

    /**
     * Get the PVCS version number.
     * 
     * @return The PVCS version number.
     */
    public static String getPVCSVerNumber() {
        // Strips the keyword markers, e.g. "$Revision:   1.3  $" becomes "Revision:   1.3".
        return pvcsVerNum_.replace('$',' ').trim();
    }
}
