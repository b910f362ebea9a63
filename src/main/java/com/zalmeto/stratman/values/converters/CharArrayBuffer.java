package com.zalmeto.stratman.values.converters;

/**
 * A growable buffer of characters.
 *
 */
public class CharArrayBuffer
{
    private static String pvcsVerNum_ = "$Revision:   1.3  $";

    /**
     * Package-private so that append(CharArrayBuffer) can read another buffer's array and length
     * directly. Only the first length_ entries are content; the rest is spare capacity.
     */
    char [] chars_;

    int length_ = 0;

    /**
     * Creates a <code>CharArrayBuffer</code> with the given capacity.
     *
     * @param capacity The capacity
     */
    public CharArrayBuffer(final int capacity)
    {
        chars_ = new char [capacity];
    }

    /**
     * Creates a <code>CharArrayBuffer</code> with the default initial capacity
     * (16).
     */
    public CharArrayBuffer()
    {
        chars_ = new char [16];
    }

    /**
     * Appends a character to the end of the current contents.
     *
     * @param c The character to append
     */
    public void append(final char c)
    {
        // The buffer grows only when the array is completely full.
        if (length_ == chars_.length)
        {
            expandCapacity(length_ + 1);
        }
        chars_[length_++] = c;
    }

    /**
     * Appends a <code>double</code> value to the end of the current contents.
     *
     * @param d The <code>double</code> value
     */
    public void append(final double d)
    {
        final SMCharArray chars = ToString.doubleToCharArray(d);

        append(chars.data_, chars.start_, chars.length_);
    }

    /**
     * Appends a character array to the end of the current contents.
     *
     * @param buffer The character array
     */
    public void append(final CharArrayBuffer buffer)
    {
        final int len = buffer.length_;

        if (len > 0)
        {
            append(buffer.chars_, 0, len);
        }
    }

    /**
     * Appends a character array to the end of the current contents.
     *
     * @param chars The character array
     */
    public void append(final SMCharArray chars)
    {
        final int len = chars.length_;

        if (len > 0)
        {
            append(chars.data_, chars.start_, len);
        }
    }

    /**
     * Appends a character array to the end of the current contents.
     *
     * @param chars The character array
     */
    public void append(final char[] chars)
    {
        final int len = chars.length;

        if (len > 0)
        {
            append(chars, 0, len);
        }
    }

    /**
     * Appends a character array, starting at <code>index</code> and ending at
     * <code>index + len</code>, to the end of the current contents.
     *
     * @param chars An array of characters
     * @param index The index of the first character of the array to append
     * @param len The length of the array to append
     */
    public void append(final char[] chars, final int index, final int len)
    {
        if (len > 0)
        {
            // For example, 10 chars held plus 5 appended gives newCount 15, and the array must
            // hold that before the copy.
            final int newCount = (length_ + len);

            if (newCount > chars_.length)
            {
                expandCapacity(newCount);
            }

            // A single character is stored directly rather than through System.arraycopy.
            if (len == 1)
            {
                chars_[length_] = chars[index];
            }
            else
            {
                System.arraycopy(chars, index, chars_, length_, len);
            }

            length_ = newCount;
        }
    }

    /**
     * Sets the length of the contents of this buffer to the specified length.
     *
     * @param length The new length
     */
    public void setLength(final int length)
    {
        if (length < 0)
        {
            throw new StringIndexOutOfBoundsException(length);
        }

        if (length > chars_.length)
        {
            expandCapacity(length);
        }

        if (length_ < length)
        {
            while (length_ < length)
            {
                // Growing pads with '\0'. Shrinking only lowers length_ and leaves the old
                // characters in the array beyond it.
                chars_[length_++] = '\0';
            }
        }

        length_ = length;
    }

    /**
     * Make a new contents array and copy in old.
     *
     * @param capacity The new capacity
     */
    private void copy(final int capacity)
    {
        final char nc [] = new char [capacity];
        // Only the used part is copied, so the new array's tail starts as zero chars.
        System.arraycopy(chars_, 0, nc, 0, length_);
        chars_ = nc;
    }

    /**
     * Expands the capacity.
     *
     * @param minimumCapacity The minimum capacity
     */
    void expandCapacity(final int minimumCapacity)
    {
        // Adding one before doubling lets a zero-capacity buffer still grow: 0 gives 2, and 16
        // gives 34. A larger requested minimum wins over the doubled size.
        int newCapacity = (chars_.length + 1) * 2;
        if (newCapacity < minimumCapacity)
        {
            newCapacity = minimumCapacity;
        }

        copy(newCapacity);
    }

    /**
     * Gets the current value.
     *
     * @return An <code>SMCharArray</code>
     */
    public SMCharArray getValue()
    {
        return new SMCharArray(chars_, 0, length_);
    }

    /**
     * Creates a <code>String</code> that represents the current value.
     *
     * @return A <code>String</code> that represents the current value
     */
    public String toString()
    {
        return new String(chars_, 0, length_);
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
}
