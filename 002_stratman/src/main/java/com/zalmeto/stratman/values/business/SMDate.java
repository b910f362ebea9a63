/*
 * Wraps a date as an immutable ISMValue that keeps both a java.util.Date and its text form in one
 * pattern. The pattern comes from the "values" resource bundle, with a fallback. Each form can
 * build the other: a Date is formatted when the object is constructed, and a string is parsed
 * strictly. Every format and parse goes through one shared SimpleDateFormat, which is locked and
 * given the default time zone and the pattern on each call. Serialization writes the text and the
 * pattern, and on read parses the text again in the reading JVM's default time zone.
 */
package com.zalmeto.stratman.values.business;

import com.zalmeto.stratman.components.business.StringUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 * Date value.
 * 
 * This is an immutable class.
 */
class SMDate extends AbstractSMValue {
    
    private static final long serialVersionUID = 1L;
    
    // Used for serialisation.
    private transient int diskVersion_;
    
    protected static final ResourceBundle RESENGLISH = ResourceBundle.getBundle("values");
    
    private Date value_;
    
    /**
     * Text form of value_ in format_. It is built lazily by getDateRepresentation when null and
     * written out during serialization.
     */
    private String dateRepresentation_;
    
    /**
     * Pattern used for dateRepresentation_; getFormat substitutes DEFAULT_DATE_FORMAT whenever it
     * is null.
     */
    private String format_;
    
    final static String DEFAULT_DATE_FORMAT;
    
    static{
                // Any failure loading or trimming the DataFormat key falls back to yyyyMMdd, for
                // which formatted text is eight characters long.
                String loadedFormat;
        try {
            loadedFormat = StringUtils.trim( RESENGLISH.getString("DataFormat"));
        }
        catch (Exception e) {
            loadedFormat = "yyyyMMdd";
        }
        DEFAULT_DATE_FORMAT = loadedFormat;
    }    
    SMDate(Date dateValue) {
        super();
        // Storing a copy keeps later changes to the caller's Date from reaching this value.
        value_ = new Date( dateValue.getTime());    //Can't set to dateValue as that's mutable class.
        // Runs before format_ is assigned, so getFormat fills format_ with the default first and
        // the text uses DEFAULT_DATE_FORMAT.
        getDateRepresentation();
        format_ = DEFAULT_DATE_FORMAT;
        diskVersion_ = 1;
    }
    
    SMDate(String dateValue) {
        super();
        dateRepresentation_ = dateValue;
        format_ = DEFAULT_DATE_FORMAT;
        diskVersion_ = 1;
        // The shared formatter is not lenient, so text that fits the pattern only loosely, such as
        // a month of 13, fails. The checked ValueException is turned into an
        // IllegalArgumentException.
        try {
            createJavaDate();
        } catch (ValueException e) {
            throw new IllegalArgumentException( "Cannot create date with value: " + dateValue);
        }
    }

    public DataType getDataType() {
        return DataType.DATE;
    }

    public double getValueAsDouble() {
        // Milliseconds since the epoch, as a double.
        return value_.getTime();
    }

    public String getValueAsString() {
        return getDateRepresentation();
    }

    public boolean getValueAsBoolean() throws ValueException {
        throw ValueExceptionHelper.formatException("VL0004", new String[] { RESENGLISH.getString("Date"), RESENGLISH.getString("Boolean")});
    }

    public boolean isDate() {
        return true;
    }

    public Date getValueAsDate() {
        return new Date( value_.getTime());
    }

    /**
     * Null throws VL0001. Limits are checked before the type, and a non-date throws VL0003. For
     * two dates, Date.compareTo gives a negative, zero or positive result.
     */
    public int compareTo(ISMValue value) throws ValueException {
        if (value == null) {
            throw ValueExceptionHelper.formatException("VL0001", new String[] { "Date" });
        } else if (value.isHigh()) {
            return LESS_THAN;
        } else if (value.isLow()) {
            return GREATER_THAN;
        } else if (!value.isDate()) {
            throw ValueExceptionHelper.formatException("VL0003", new String[] { value.getDataType().toString(), "Date" });
        } else {
            return value_.compareTo(value.getValueAsDate());
        }
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o instanceof ISMValue) {
            ISMValue val = (ISMValue) o;
            if (val.isDate()) {
                // Reverse direction as the date has a equals method on it.
                return value_.equals(val.getValueAsDate());
            }
        }
        return false;
    }

    public int hashCode() {
        return value_.hashCode();
    }

    static int getDateStringSize() {
        // This is the length of the pattern, not of any formatted text. The two match only for
        // fixed-width patterns such as the yyyyMMdd fallback, which gives 8.
        return DEFAULT_DATE_FORMAT.length();
    }

    protected Date getValue() {
        return value_;
    }

    private static String pvcsVerNum_ = "$Revision:   1.7  $";
    
    private void writeObject( java.io.ObjectOutputStream out)throws java.io.IOException {
        out.writeInt( 1);   //Use this to hold version number of 'true' class.
        // The lazy fields are filled here so that defaultWriteObject writes them non-null.
        // readObject relies on them to rebuild value_.
        getFormat();    //  Force these to be defined for serialising.
        getDateRepresentation();
        out.defaultWriteObject();
    }

    private void readObject( java.io.ObjectInputStream in) throws IOException, ClassNotFoundException, ValueException {
        diskVersion_ = in.readInt();  //Can be used to control the deserialzing of an older/newer version of
                                                // the class in future so as to maintain backwards/forwards
                                                // compatibility.
        in.defaultReadObject();
        // For disk version 1 the stored text is parsed back into value_, replacing the
        // deserialized Date. Other versions keep the Date as it was read.
        if (diskVersion_ == 1) {
            createJavaDate();
        }
    }

    private void createJavaDate() throws ValueException {
        value_ = DateFormatter.toDate(getDateRepresentation(), getFormat());
    }
    
    static SimpleDateFormat getFormatter()
    {
        // Returns the shared instance that format and toDate lock on and reconfigure on each call.
        return DateFormatter.dateFormatter_;
    }

    private String getDateRepresentation() { 
            if (null == dateRepresentation_) {
                dateRepresentation_ = DateFormatter.format(value_, getFormat());
            }
            return dateRepresentation_;
    }
    
    private String getFormat() {
        if (null == format_) {
            format_ = DEFAULT_DATE_FORMAT;
        }
        return format_;
    }
    
    public int getDiskVersion() {
        return diskVersion_;
    }

    public static String getPVCSVerNumber() {
        return pvcsVerNum_.replace('$', ' ').trim();
    }
    
    /**
     * Shares one SimpleDateFormat across all SMDate instances. Each call locks it and sets the
     * zone and pattern first, because SimpleDateFormat holds mutable state that another caller may
     * have changed.
     */
    private static class DateFormatter {
        
        static SimpleDateFormat dateFormatter_;

        private static String format(final Date date, String formatPattern) {
            synchronized (dateFormatter_) {
                dateFormatter_.setTimeZone(TimeZone.getDefault());
                
                dateFormatter_.applyPattern(formatPattern);
                return dateFormatter_.format(date);
            }
        }
        
        private static Date toDate(String dateRepresentation, String formatPattern) throws ValueException {
            synchronized (dateFormatter_) {
                try {
                    dateFormatter_.setTimeZone(TimeZone.getDefault());
                    dateFormatter_.applyPattern(formatPattern);
                    return dateFormatter_.parse(dateRepresentation);
                } catch (ParseException e) {
                    // A ParseException becomes VL0002, carrying the text and the date type name.
                    throw ValueExceptionHelper.formatException("VL0002", new String[] { dateRepresentation,
                            DataType.DATE.getName() });
                }
            }
        }    
        
        static {
            dateFormatter_  = new SimpleDateFormat( DEFAULT_DATE_FORMAT);
            // Strict parsing is set once here and applies to every later toDate call.
            dateFormatter_.setLenient(false);
        }
    }
}
