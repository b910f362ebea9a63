/*
 * Wraps text as a value whose comparisons, equality and hash codes all ignore trailing spaces.
 * Ordering goes through StringUtils, or through a Collator when one is supplied. Any string sorts
 * below a high value and above a low value; other types are rejected. A long parsed from the text
 * is cached unless the instance came from deserialization. Serialization caches the char array
 * first and writes a leading int that readObject discards.
 */
package com.zalmeto.stratman.values.business;

import com.zalmeto.stratman.components.business.StringUtils;
import com.zalmeto.stratman.components.business.comparators.CollatorFactory;
import com.zalmeto.stratman.values.converters.SMCharArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.Collator;
import java.util.Date;

/**
 * String implementation.
 * 
 */
class SMString extends AbstractSMValue {
    private static String pvcsVerNum_ = "$Revision:   1.15  $";

    private static final long serialVersionUID = 1L;

    private String value_;
    private SMCharArray plainCharArray_;
    /**
     * Caches the parsed long; deserialized instances have shared_ set and never fill it.
     */
    private transient boolean isLongCached_ = false;
    private transient long cachedLong_;
    private transient boolean shared_ = false;

    /**
     * Constructor
     * 
     * @param value
     */
    SMString(String value) {
        // Null becomes the empty string, so value_ is never null.
        if (value == null) {
            value = "";
        }

        value_ = value;
    }

    /**
     * Get the data type.
     * 
     * @return The data type.
     */
    @Override
    public DataType getDataType() {
        return DataType.STRING;
    }

    /**
     * Get the value as a double.
     * 
     * @return The value as a double.
     * @throws ValueException
     */
    @Override
    public double getValueAsDouble() throws ValueException {
        double dbl = 0;
        try {
            // Double.parseDouble allows surrounding whitespace and the words NaN and Infinity;
            // other text raises VL0002.
            dbl = Double.parseDouble(value_);
        } catch (NumberFormatException e) {
            throw ValueExceptionHelper.formatException("VL0002", new String[]{getValueAsString(), RESOURCES.getString("Numeric")});
        }
        return dbl;
    }

    @Override
    public long getValueAsLong() throws ValueException {
        long longValue;
        if (!isLongCached_) {
            try {
                // Long.parseLong is stricter: "12.0" or " 12" is rejected with VL0002.
                longValue = Long.parseLong(value_);
            } catch (NumberFormatException e) {
                throw ValueExceptionHelper.formatException("VL0002", new String[]{getValueAsString(), RESOURCES.getString("Numeric")});
            }
            if (!shared_) { // shared values are not cached
                cachedLong_ = longValue;
                isLongCached_ = true;
            }
        } else {
            longValue = cachedLong_;
        }

        return longValue;
    }

    /**
     * Get the value as a string.
     * 
     * @return The value as a string.
     */
    @Override
    public String getValueAsString() {
        return value_;
    }

    @Override
    public Date getValueAsDate() {
        // Strings have no date form; this returns null rather than throwing.
        return null;
    }

    /**
     * Get the value as a boolean.
     * 
     * @return The value as a boolean.
     * @throws ValueException Always.
     */
    @Override
    public boolean getValueAsBoolean() throws ValueException {
        throw ValueExceptionHelper.formatException("VL0004", new String[]{RESOURCES.getString("String"), RESOURCES.getString("Boolean")});
    }

    /**
     * Get the value as a charArray.
     * @return The value as SMCharArray.
     */
    public SMCharArray getValueAsCharArray() {
        if (plainCharArray_ == null) {
            plainCharArray_ = new SMCharArray(getValueAsString());
        }

        return plainCharArray_;
    }

    /**
     * @return true
     */
    @Override
    public boolean isString() {
        return true;
    }

    /**
     * {@inheritDoc}
     * 
     * @param value
     * @return {@inheritDoc}
     * @throws ValueException
     */
    @Override
    public int compareTo(ISMValue value) throws ValueException {
        if (value == null) {
            throw ValueExceptionHelper.formatException("VL0001", new String[]{RESOURCES.getString("String")});
        } else if (value.isString()) {
            // Both sides are trimmed of trailing spaces, so "abc  " compares equal to "abc".
            return StringUtils.compare(removeTrailingSpaces(value_), removeTrailingSpaces(value.getValueAsString()));
        } else if (value.isHigh()) {
            return LESS_THAN;
        } else if (value.isLow()) {
            return GREATER_THAN;
        } else {
            throw ValueExceptionHelper.formatException("VL0003", new String[]{value.getDataType().toString(), RESOURCES.getString("String")});
        }
    }

    @Override
    @SuppressWarnings("checkstyle:EqualsHashCode")
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        } else if (that instanceof ISMValue) {
            ISMValue that_ = (ISMValue) that;
            // Only string values can be equal; a number with the same text is not.
            if (that_.isString()) {
                return StringUtils.compare(removeTrailingSpaces(value_), removeTrailingSpaces(that_.getValueAsString())) == 0;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private int baseHashCode() {
        return removeTrailingSpaces(value_).hashCode();
    }

    @Override
    public int hashCode() {
        // Both branches hash the trimmed text, which keeps them in line with equals ignoring
        // trailing spaces.
        if (CollatorFactory.ENGLISH) {
            return baseHashCode();
        } else {
            return StringUtils.getHashCode(removeTrailingSpaces(value_));
        }
    }

    private static String removeTrailingSpaces(String value) {
        return StringUtils.removeTrailingSpaces(value);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        getValueAsCharArray(); // cache result
        // The leading int must stay matched with the readInt in readObject.
        out.writeInt(0);
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.readInt();
        in.defaultReadObject();
        // Marks deserialized instances as shared, so getValueAsLong does not cache into them.
        shared_ = true;
    }

    @Override
    public int compareTo(ISMValue value, Collator collator) throws ValueException {
        if (value == null) {
            throw ValueExceptionHelper.formatException("VL0001", new String[]{RESOURCES.getString("String")});
        } else if (value.isString()) { //to remove trailing spaces at end.
            // With no collator the ordering is the same as compareTo(ISMValue).
            if (collator == null) {
                return StringUtils.compare(removeTrailingSpaces(value_), removeTrailingSpaces(value.getValueAsString()));
            } else {
                return collator.compare(removeTrailingSpaces(value_), removeTrailingSpaces(value.getValueAsString()));
            }
        } else if (value.isHigh()) {
            return LESS_THAN;
        } else if (value.isLow()) {
            return GREATER_THAN;
        }
        // Any type that is neither string, high nor low reaches this error.
        throw ValueExceptionHelper.formatException("VL0003", new String[]{value.getDataType().toString(), RESOURCES.getString("String")});
    }

    public static String getPVCSVerNumber() {
        return pvcsVerNum_.replace('$', ' ').trim();
    }

}
