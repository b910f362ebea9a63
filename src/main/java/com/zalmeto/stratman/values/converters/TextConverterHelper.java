package com.zalmeto.stratman.values.converters;

/**
 * Helper methods for converting between text and bytes using an
 * <code>IConverter</code>.
 *
 */
public class TextConverterHelper
{
    /**
     * The table holds lengths 0 to 100, so the arraycopy path covers any length below 101.
     */
    private static final int PADDING_LENGTH = 101;

    private static byte[][] PADDING = new byte[PADDING_LENGTH][];

    static
    {
        for (int i = 0; i < PADDING_LENGTH; i++)
        {
            // New Java byte arrays are zero-filled, so entry i is i zero bytes used as a copy
            // source.
            PADDING[i] = new byte[i];
        }
    }

    /**
     * Private constructor
     * 
     */
    private TextConverterHelper()
    {
        super();
    }

    /**
     * Converts the bytes to a <code>SMCharArray</code>
     *
     * @param text The text
     * @param offset The offset
     * @param length The length to use of the text
     * @param converter The <code>IConverter</code>
     * @return A <code>SMCharArray</code>
     */
    public static SMCharArray convertBytesToCharArray(final byte[] text, final int offset, final int length, final IConverter converter)
    {
        return converter.convertBytesToCharArray(text, offset, length);
    }

    /**
     * Converts the bytes to a <code>String</code>
     *
     * @param text The text
     * @param offset The offset
     * @param length The length to use of the text
     * @param converter The <code>IConverter</code>
     * @return A <code>String</code>
     */
    public static String convertBytesToString(final byte[] text, final int offset, final int length, final IConverter converter)
    {
        final char[] chars = converter.convertBytesToChars(text, offset, length);

        // new String copies the chars, so the result shares no array with the converter.
        return new String(chars);
    }

    /**
     * Converts a <code>SMCharArray</code> to bytes
     *
     * @param value The <code>SMCharArray</code> to convert
     * @param buffer The destination buffer
     * @param offset The offset to use in the destination buffer
     * @param length The length to use in the destination buffer
     * @param converter The converter to use
     * @return A flag indicating the result of the conversion
     */
    public static int convertCharArrayToBytes(final SMCharArray value, final byte[] buffer, final int offset, final int length, final IConverter converter)
    {
        final int valueLength = value.length_;
        // An empty value never reaches the converter; the destination field is zero-filled
        // instead. A negative length fails on the PADDING lookup with
        // ArrayIndexOutOfBoundsException.
        if (valueLength == 0)
        {
            // Speed this up - save a lots of method calls
            if (length >= PADDING_LENGTH)
            {
                // For large values of 'length', fill with zero bytes
                for (int i = offset + length - 1; i >= offset; i--)
                {
                    // Clears buffer[offset] through buffer[offset + length - 1], walking
                    // backwards.
                    buffer[i] = 0;
                }
            }
            else
            {
                // In general, values of 'length' will be less than
                // PADDING_LENGTH chars
                System.arraycopy(PADDING[length], 0, buffer, offset, length);
            }
            // -1 marks the empty-value case. Every other result comes from convertCharsToBytes.
            return -1;
        }

        // The backing array is passed with the value's own start, so only its slice is converted.
        return converter.convertCharsToBytes(value.data_, value.start_, valueLength, buffer, offset, length);
    }

    /**
     * Converts a <code>String</code> to bytes
     *
     * @param value The <code>String</code> to convert
     * @param buffer The destination buffer
     * @param offset The offset to use in the destination buffer
     * @param length The length to use in the destination buffer
     * @param converter The <code>IConverter</code> to use
     * @return A flag indicating the result of the conversion
     */
    public static int convertStringToBytes(final String value, final byte[] buffer, final int offset, final int length, final IConverter converter)
    {
        final int valueLength = value.length();
        // Same zero-fill as convertCharArrayToBytes. For example, offset 4 and length 10 clears
        // bytes 4 to 13.
        if (valueLength == 0)
        {
            // Speed this up - save a lots of method calls
            if (length >= PADDING_LENGTH)
            {
                // For large values of 'length', fill with zero bytes
                for (int i = offset + length - 1; i >= offset; i--)
                {
                    buffer[i] = 0;
                }
            }
            else
            {
                // In general, values of 'length' should be less than
                // PADDING_LENGTH chars
                System.arraycopy(PADDING[length], 0, buffer, offset, length);
            }
            return -1;
        }
        else
        {
            // toCharArray gives a fresh array, so the converter cannot alter the String.
            final char[] cArray = value.toCharArray();

            return converter.convertCharsToBytes(cArray, 0, valueLength, buffer, offset, length);
        }
    }
}
