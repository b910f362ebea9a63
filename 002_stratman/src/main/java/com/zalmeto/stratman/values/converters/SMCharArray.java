package com.zalmeto.stratman.values.converters;

import com.zalmeto.stratman.components.business.StringUtils;
import com.zalmeto.stratman.components.business.comparators.CollatorFactory;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.values.business.DataType;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ValueException;
import com.zalmeto.stratman.values.business.ValueExceptionHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A wrapper for arrays of characters that permits the same character array
 * pointed to by char[] to be used a string.
 *
 */
public class SMCharArray
extends ISMValue
implements Serializable
{
    private static String pvcsVerNum_ = "$Revision:   1.34  $";

    private static final long serialVersionUID = 1L;

    /** Character array data. */
    char[] data_;

    /** offset within <code>data_</code>. */
    int start_;

    /** Number of characters. */
    int length_;

    /**
     * Cached string representation.
     */
    private String plainString_;

    /**
     * Does <code>cachedLong_</code> have a valid value?
     */
    private transient boolean isLongCached_ = false;

    /**
     * Cached return value of getLong.
     */
    private transient long cachedLong_;

    /**
     * Cache hashcode.
     */
    private transient int hashCode_;

    /**
     * Is this SMCharArray logically immutable?
     */
    private transient boolean shared_ = false;

    protected final static ResourceBundle RESOURCES;

    /**
     * static initializer code
     */
    static
    {
        ResourceBundle aBundleTemp = null;

        try
        {
            aBundleTemp = ResourceBundle.getBundle("values");
        }
        catch (MissingResourceException mre)
        {
            AExceptionManager.instance().logError(mre);
        }

        RESOURCES = aBundleTemp;
    }

    /**
     * The shared boolean static variable indicating whether or not english is
     * the default for collation.
     */
    private final static boolean ENGLISH = CollatorFactory.ENGLISH;

    /**
     * Creates an <code>SMCharArray</code>.
     *
     * @param s A <code>String</code> representation of the value
     */
    public SMCharArray(String s)
    {
        this(s.toCharArray(), 0, s.length(), true);
    }

    /**
     * Creates an <code>SMCharArray</code>.
     *
     * @param data An array of characters
     */
    public SMCharArray(final char[] data)
    {
        this(data, 0, data.length, true);
    }

    /**
     * Creates an <code>SMCharArray</code>.
     *
     * @param data An array of characters
     * @param start The starting index for use in the array
     * @param length The length to use from the starting index
     */
    public SMCharArray(char[] data, int start, int length)
    {
        this(data, start, length, true);
    }

    /**
     * Creates an <code>SMCharArray</code>.
     *
     * @param data An array of characters
     * @param start The starting index for use in the array
     * @param length The length to use from the starting index
     * @param copy Is a copy of the data array required?
     */
    public SMCharArray(char[] data, int start, int length, boolean copy)
    {
        if (copy)
        {
            if (length < 0)
            {
                throw new IllegalArgumentException("length < 0");
            }
            if (start < 0)
            {
                throw new IllegalArgumentException("start < 0 ");
            }
            if (start + length > data.length)
            {
                throw new IndexOutOfBoundsException((start + length) + " > " + data.length);
            }

            data_ = new char[length];
            start_ = 0;
            System.arraycopy(data, start, data_, 0, length);
        }
        else
        {
            data_ = data;
            start_ = start;
        }

        length_ = length;
    }

    /**
     * Compares this <code>SMCharArray</code> with another.
     *
     * @param value The value to compare with
     */
    public int compareTo(ISMValue value)
    throws ValueException
    {
        if (value == null)
        {
            throw ValueExceptionHelper.formatException("VL0001", new String[] {
                RESOURCES.getString("String") });
        }

        if (value.isString())
        {
            if (ENGLISH)
            {
                return getCompareToEnglishString(value.getValueAsCharArray());
            }
            else
            {
                return getCompareToString(value.getValueAsCharArray());
            }
        }
        else if (value.isHigh())
        {
            return -1;
        }
        else if (value.isLow())
        {
            return 1;
        }
        else
        {
            throw ValueExceptionHelper.formatException("VL0003", new String[] {
                    value.getDataType().toString(), RESOURCES.getString("String") });
        }
    }

    /**
     * Helper method which find the actual string to compare and compares it
     * for operation compareTo().
     * Note that this method has been optimised to minimise the number of
     * StringBuffer, char [], cloning and trimming operations. Don't mess around with
     * this code, test the performance thoroughly, if you must!
     *
     * @param chars A <code>SMCharArray</code> to use in the comparison.
     * @return The result of the comparison
     */
    private int getCompareToString(final SMCharArray chars)
    {
        // Save the method call overhead by accessing the chars_ fields directly
        int lastPos = length_ - 1;

        for (; lastPos > 0; lastPos--)
        {
            if (!((data_[start_ + lastPos] <= ' ') || Character.isWhitespace(data_[start_ + lastPos])))
            {
                break;
            }
        }

        final String s1 = new String(data_, start_, lastPos + 1);

        lastPos = chars.length_ - 1;

        for (; lastPos > 0; lastPos--)
        {
            if (!((chars.data_[chars.start_ + lastPos] <= ' ') || Character.isWhitespace(chars.data_[chars.start_ + lastPos])))
            {
                break;
            }
        }

        final String s2 = new String(chars.data_, chars.start_, lastPos + 1);

        return StringUtils.compare(s1, s2);
    }

    /**
     * Helper method which find the actual string to compare and compares it
     * for operation compareTo().
     *
     * @param chars A <code>SMCharArray</code> to use in the comparison.
     * @return The result of the comparison
     */
    private int getCompareToEnglishString(final SMCharArray chars)
    {
        int pos1 = (length_ - 1);
        int pos2 = (chars.length_ - 1);

        // Compute 'lpos1'
        while ((pos1 >= 0) && (data_[start_ + pos1] == ' '))
        {
            pos1--;
        }

        if ((pos1 < 0) && (length_ > 0))
        {
            // String is all spaces!!
            pos1 = 0;
        }

        // Compute 'lpos2'
        while ((pos2 >= 0) && (chars.data_[chars.start_ + pos2] == ' '))
        {
            pos2--;
        }

        if ((pos2 < 0) && (chars.length_ > 0))
        {
            // String is all spaces!!
            pos2 = 0;
        }

        // Compute 'len'
        int len = pos2;
        if (pos1 < pos2)
        {
            len = pos1;
        }

        for (int i = 0; i <= len; i++)
        {
            final int d = data_[start_ + i] - chars.data_[chars.start_ + i];
            if (d != 0)
            {
                return d;
            }
        }

        return pos1 - pos2;
    }

    /**
     * Determines the number of characters in this sequence.
     *
     * @return The number of characters in this sequence
     */
    public int length()
    {
        return length_;
    }

    /**
     * Returns a new SMCharArray object containing a subsequence of
     * characters from this SMCharArray instance. The substring begins at the
     * specified beginIndex and ends at endIndex - 1. Note that low end of
     * range is inclusive, while high end is exclusive.
     *
     * @param beginIndex The beginning index, inclusive. If beginIndex equals
     * endIndex then the empty string is returned.
     * @param endIndex The ending index, exclusive.
     *
     * @return The specified substring
     */
    public SMCharArray substring(int beginIndex, int endIndex)
    {
        if (beginIndex < 0)
        {
            throw new StringIndexOutOfBoundsException(beginIndex);
        }
        if (endIndex > length_)
        {
            throw new StringIndexOutOfBoundsException(endIndex);
        }
        if (beginIndex > endIndex)
        {
            throw new StringIndexOutOfBoundsException(endIndex - beginIndex);
        }

        if ((beginIndex == 0) && (endIndex == length_))
        {
            return this;
        }

        return new SMCharArray(data_, start_ + beginIndex, endIndex - beginIndex, false);
    }

    /**
     * Concatenates the specified string to the end of this base string.
     *
     * @param str The String that is concatenated to the end of this base string
     * @return A string that represents the concatenation of this base string
     * followed by the string argument.
     */
    public SMCharArray concat(SMCharArray str)
    {
        char[] chars = new char[length_ + str.length_];
        System.arraycopy(data_, start_, chars, 0, length_);
        System.arraycopy(str.data_, str.start_, chars, length_, str.length_);

        return new SMCharArray(chars, 0, chars.length, false);
    }

    /**
     * Returns a new <code>SMCharArray</code> with all trailing spaces (and,
     * when not using English collation, other whitespace) removed.
     */
    public SMCharArray removeTrailingSpaces()
    {
        // Save method call overhead by getting local copies of the data
        char []data = data_;
        int start = start_;

        int pos = start + length_ - 1;

        while (pos >= start)
        {
            boolean endOfInterestingData = false;
            if (ENGLISH)
            {
                endOfInterestingData = (data[pos] != ' ');
            }
            else
            {
                endOfInterestingData = ((data[pos] != ' ') && !Character.isWhitespace(data[pos]));
            }
            if (endOfInterestingData)
            {
                break;
            }
            pos--;
        }

        if (pos < (start + length_ - 1))
        {
            return new SMCharArray(data, start, pos - start + 1, false);
        }
        else
        {
            return this;
        }
    }

    /**
     * Returns a new <code>SMCharArray</code> with all trailing spaces (and,
     * when not using English collation, other whitespace) removed.
     *
     * @param len Length to set the string if the string is made up of spaces
     * @return A <code>SMCharArray</code> with the trailing spaces removed
     */
    public SMCharArray removeTrailingSpaces(int len)
    {
        // Save method call overhead by getting local copies of the data
        char []data = data_;
        int start = start_;

        int pos = start + length_ - 1;

        while (pos >= start)
        {
            boolean endOfInterestingData = false;
            if (ENGLISH)
            {
                endOfInterestingData = (data[pos] != ' ');
            }
            else
            {
                endOfInterestingData = ((data[pos] != ' ') && !Character.isWhitespace(data[pos]));
            }
            if (endOfInterestingData)
            {
                break;
            }
            pos--;
        }

        if (pos < (start + length_ - 1))
        {
            int diff = pos - start + 1;
            if (diff <= 0)
            {
                if (len <= length_)
                {
                    diff = len;
                }
                else
                {
                    diff = 0;
                }
            }
            return new SMCharArray(data, start, diff, false);
        }
        else
        {
            return this;
        }
    }

    /**
     * Returns a sharing token with the leading and trailing whitespace removed.
     *
     * @return A sharing token with the whitespace removed
     */
    public SMCharArray trim()
    {
        // Save method call overhead by getting local copies of the data
        int start = start_;

        int end = start + length_ - 1;
        char []data = data_;

        // Determine start of trimmed data
        while (start <= end)
        {
            boolean endOfInterestingData = false;
            if (ENGLISH)
            {
                endOfInterestingData = (data[start] <= ' ');
            }
            else
            {
                endOfInterestingData = ((data[start] <= ' ') || Character.isWhitespace(data[start]));
            }
            if (!endOfInterestingData)
            {
                break;
            }
            start++;
        }

        // Determine end of trimmed data
        while (start <= end)
        {
            boolean endOfInterestingData = false;
            if (ENGLISH)
            {
                endOfInterestingData = (data[end] <= ' ');
            }
            else
            {
                endOfInterestingData = ((data[end] <= ' ') || Character.isWhitespace(data[end]));
            }
            if (!endOfInterestingData)
            {
                break;
            }
            end--;
        }

        if ((start > start_) || (end < (start + length_ + 1)))
        {
            return new SMCharArray(data, start, end - start + 1, false);
        }
        else
        {
            return this;
        }
    }

    /**
     * Returns the <code>DataType</code> for this value.
     *
     * @return The <code>DataType</code> for this value
     */
    public DataType getDataType()
    {
        return DataType.STRING;
    }

    /**
     * Gets the value as a boolean
     *
     * @return <code>true</code> or <code>false</code>
     * @throws ValueException if the value cannot be represented as a boolean
     */
    public boolean getValueAsBoolean()
    throws ValueException
    {
        throw ValueExceptionHelper.formatException("VL0004", new String[] {
            "String", "Boolean" });
    }

    /**
     * Gets the value as an array of characters
     *
     * @return An array of characters
     */
    public SMCharArray getValueAsCharArray()
    {
        return this;
    }

    /**
     * Gets the value as a date
     *
     * @return Always <code>null</code>
     */
    public Date getValueAsDate()
    {
        return null;
    }

    /**
     * Gets the value as a long
     *
     * @return A <code>long</code>
     * @throws ValueException if the value cannot be represented as a <code>long</code>
     */
    public long getValueAsLong()
    throws ValueException
    {
        final long returnLong;

        if (!isLongCached_)
        {
            try
            {
                returnLong = Long.parseLong(getValueAsString());
            }
            catch (NumberFormatException nfe)
            {
                throw ValueExceptionHelper.formatException("VL0002", new String[] {
                        getValueAsString(), RESOURCES.getString("Numeric") });
            }

            if (!shared_)
            {
                isLongCached_ = true;
                cachedLong_ = returnLong;
            }
        }
        else
        {
            returnLong = cachedLong_;
        }

        return returnLong;
    }

    /**
     * Returns a <code>String</code> representation of this object.
     *
     * @return A <code>String</code> representation of this object
     */
    public String getValueAsString()
    {
        if (plainString_ == null)
        {
            plainString_ = new String(data_, start_, length_);
        }

        return plainString_;
    }

    /**
     * Determines if the value is a boolean
     *
     * @return Always <code>false</code>
     */
    public boolean isBoolean()
    {
        return false;
    }

    /**
     * Determines if the value is a number
     *
     * @return Always <code>false</code>
     */
    public boolean isNumber()
    {
        return false;
    }

    /**
     * Determines if the value is a String
     *
     * @return Always <code>true</code>
     */
    public boolean isString()
    {
        return true;
    }

    /**
     * Determines if the value represents a date
     *
     * @return Always <code>false</code>
     */
    public boolean isDate()
    {
        return false;
    }

    /**
     * Determines if the value represents the High value
     *
     * @return Always <code>false</code>
     */
    public boolean isHigh()
    {
        return false;
    }

    /**
     * Determines if the value represents the Low value
     *
     * @return Always <code>false</code>
     */
    public boolean isLow()
    {
        return false;
    }

    /**
     * Indicates whether some other object is "equal to" this one.
     *
     * @param object The reference object with which to compare
     * @return <code>true</code> if the values are the same, <code>false</code>
     * otherwise
     */
    public boolean equals(Object object)
    {
        boolean result;

        // If these are the same object, return true. Note that it must be checked first.
        if (this == object)
        {
            result = true;
        }
        // If object is an ISMValue and also a string do comparison in a more optimized way
        else if (object instanceof ISMValue)
        {
            ISMValue value = (ISMValue) object;

            if (value.isString() && hashCode() == value.hashCode())
            {
                // Comparison
                SMCharArray other = value.getValueAsCharArray();
                int n = length_;
                if (n == other.length_)
                {
                    result = true;
                    char v1[] = data_;
                    char v2[] = other.data_;
                    int i = start_;
                    int j = other.start_;
                    while (n-- != 0)
                    {
                        if (v1[i++] != v2[j++])
                        {
                            result = false;
                            break;
                        }
                    }
                }
                else
                {
                    result = false;
                }
            }
            else
            {
                result = false;
            }
        }
        else
        {
            result = false;
        }

        return result;
    }

    /**
     * Return the "raw" hash code.
     *
     * @return The "raw" hash code
     */
    private int baseHashCode()
    {
        int h = 0;
        int i = start_;

        for (int count = 0; count < length_; count++)
        {
            h = 31 * h + data_[i++];
        }

        return h;
    }

    /**
     * Returns a hash code for this object.
     *
     * @return A hash code for this object
     */
    public int hashCode()
    {
        if (hashCode_ == 0)
        {
            if (CollatorFactory.ENGLISH)
            {
                hashCode_ = baseHashCode();
            }
            else
            {
                hashCode_ = StringUtils.getHashCode(getValueAsString());
            }
        }

        return hashCode_;
    }

    /**
     * Returns the PVCS version number of this class
     * 
     * @return Returns the PVCS version number of this class
     */
    public static String getPVCSVerNumber() 
    {
        return pvcsVerNum_.replace('$', ' ').trim();
    }

    /**
     * Output the contents of the value.
     *
     * @param out The output stream
     * @throws IOException if an error occurs writing to the stream
     */
    private void writeObject(ObjectOutputStream out)
    throws IOException
    {
        // Make sure the cached string is populated before it is written
        getValueAsString();

        // Write the serialized version number
        out.writeInt(0);

        // Call the default method to write the serialized objects
        out.defaultWriteObject();
    }

    /**
     * Read the contents of the value.
     *
     * @param in The input stream
     * @throws IOException if an error occurs writing to the stream
     * @throws ClassNotFoundException if a class is not found
     */
    private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException
    {
        // Read in serialized version number
        in.readInt();

        // Call the default method to read the serialized objects
        in.defaultReadObject();

        // Set this SMCharArray to being "shared" (i.e. a shared token)
        shared_ = true;
    }

    /* ********************************************************************* */
    /* *************** Methods that cannot be implemented ****************** */
    /* ********************************************************************* */

    /**
     * Returns a string representation of the value, mainly to help with
     * debugging.
     * 
     * @return Returns a string representation of the ISMValue
     */
    public String toString()
    {
        return this.getValueAsString();
    }
    
    /**
     * Not implemented
     */
    public ISMValue abs()
    throws ValueException
    {
        throw new UnsupportedOperationException("Unsupported operation (abs) for data type 'String'");
    }

    /**
     * Not implemented
     */
    public ISMValue add(ISMValue value)
    throws ValueException
    {
        throw new UnsupportedOperationException("Unsupported operation (add) for data type 'String'");
    }

    /**
     * Not implemented
     */
    public ISMValue divide(ISMValue value)
    throws ValueException
    {
        throw new UnsupportedOperationException("Unsupported operation (divide) for data type 'String'");
    }

    /**
     * Not implemented
     */
    public ISMValue log()
    throws ValueException
    {
        throw new UnsupportedOperationException("Unsupported operation (log) for data type 'String'");
    }

    /**
     * Not implemented
     */
    public ISMValue log10()
    throws ValueException
    {
        throw new UnsupportedOperationException("Unsupported operation (log10) for data type 'String'");
    }

    /**
     * Not implemented
     */
    public ISMValue multiply(ISMValue value)
    throws ValueException
    {
        throw new UnsupportedOperationException("Unsupported operation (multiply) for data type 'String'");
    }

    /**
     * Not implemented
     */
    public ISMValue multiply(long value)
    throws ValueException
    {
        throw new UnsupportedOperationException("Unsupported operation (multiply) for data type 'String'");
    }

    /**
     * Not implemented
     */
    public ISMValue subtract(ISMValue value)
    throws ValueException
    {
        throw new UnsupportedOperationException("Unsupported operation (subtract) for data type 'String'");
    }

    /**
     * Not implemented
     */
    public ISMValue max(ISMValue value)
    throws ValueException
    {
        throw new UnsupportedOperationException("Unsupported operation (max) for data type 'String'");
    }

    /**
     * Not implemented
     */
    public ISMValue min(ISMValue value)
    throws ValueException
    {
        throw new UnsupportedOperationException("Unsupported operation (min) for data type 'String'");
    }

    /**
     * Not implemented
     */
    public ISMValue pow(ISMValue value)
    throws ValueException
    {
        throw new UnsupportedOperationException("Unsupported operation (pow) for data type 'String'");
    }

    /**
     * Equal operation
     */
    public boolean equal(ISMValue value)
    throws ValueException
    {
        return (compareTo(value) == 0);
    }

    /**
     * Greater than operation
     */
    public boolean greaterThan(ISMValue value)
    throws ValueException
    {
        return (compareTo(value) > 0);
    }

    /**
     * Greater than or equal operation
     */
    public boolean greaterThanOrEqual(ISMValue value)
    throws ValueException
    {
        return (compareTo(value) >= 0);
    }

    /**
     * Less than operation
     */
    public boolean lessThan(ISMValue value)
    throws ValueException
    {
        return (compareTo(value) < 0);
    }

    /**
     * Less than or equal operation
     */
    public boolean lessThanOrEqual(ISMValue value)
    throws ValueException
    {
        return (compareTo(value) <= 0);
    }

    /**
     * Not equal operation
     */
    public boolean notEqual(ISMValue value)
    throws ValueException
    {
        return (compareTo(value) != 0);
    }

    /**
     * Not implemented
     */
    public ISMValue negate()
    throws ValueException
    {
        throw new UnsupportedOperationException("Unsupported operation (negate) for data type 'String'");
    }

    /**
     * Not implemented
     */
    public ISMValue remainder(ISMValue value)
    throws ValueException
    {
        throw new UnsupportedOperationException("Unsupported operation (remainder) for data type 'String'");
    }

    /**
     * Not implemented
     */
    public ISMValue roundDown(ISMValue value)
    throws ValueException
    {
        throw new UnsupportedOperationException("Unsupported operation (round down) for data type 'String'");
    }

    /**
     * Not implemented
     */
    public ISMValue roundNearest(ISMValue value)
    throws ValueException
    {
        throw new UnsupportedOperationException("Unsupported operation (round nearest) for data type 'String'");
    }

    /**
     * Not implemented
     */
    public ISMValue roundNearestDown(ISMValue value)
    throws ValueException
    {
        throw new UnsupportedOperationException("Unsupported operation (round nearest down) for data type 'String'");
    }

    /**
     * Not implemented
     */
    public ISMValue roundUp(ISMValue value)
    throws ValueException
    {
        throw new UnsupportedOperationException("Unsupported operation (round up) for data type 'String'");
    }

    public ISMValue exp()
    throws ValueException
    {
        throw new UnsupportedOperationException("Unsupported operation (exp) for data type 'String'");
    }
    
    public ISMValue normsdist()
    throws ValueException
    {
        throw new UnsupportedOperationException("Unsupported operation (normsdist) for data type 'String'");
    }
    
    public ISMValue normsinv()
    throws ValueException
    {
        throw new UnsupportedOperationException("Unsupported operation (normsinv) for data type 'String'");
    }

    public final int getNumberofDigitsBeforeDecimalPlace()
    throws ValueException
    {
        throw new UnsupportedOperationException("Numeric operation not supported for data type 'String'");
    }

    public final int getNumberofDigitsAfterDecimalPlace()
    throws ValueException
    {
        throw new UnsupportedOperationException("Numeric operation not supported for data type 'String'");
    }

    public ISMValue roundToScale(int scale)
    throws ValueException
    {
        return this;
    }
}
