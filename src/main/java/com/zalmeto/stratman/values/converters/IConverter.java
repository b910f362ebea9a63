package com.zalmeto.stratman.values.converters;

/**
 * Interface all text converter classes implement.
 *
 */
public interface IConverter
{
    /**
     * Empty character array
     */
    public static final char[] EMPTY_CHAR_ARRAY = "".toCharArray();

    /**
     * Empty shared character array
     */
    public static final SMCharArray EMPTY_SM_CHAR_ARRAY = new SMCharArray(IConverter.EMPTY_CHAR_ARRAY);

    /**
     * Converts an array of bytes (containing some character set) from
     * <code>bytes</code>, from position <code>offset</code> for
     * <code>length</code> bytes to an array of <code>char</code>s.
     *
     * @param bytes The bytes to convert
     * @param offset The offset
     * @param length The length to convert
     * @return An array of <code>char</code>s
     */
    public abstract char[] convertBytesToChars(final byte[] bytes, final int offset, final int length);

    /**
     * Converts an array of bytes (containing some character set) from
     * <code>bytes</code>, from position <code>offset</code> for
     * <code>length</code> bytes to an instance of {@link SMCharArray}.
     *
     * @param bytes The bytes to convert
     * @param offset The offset
     * @param length The length to convert
     * @return An instance of <code>SMCharArray</code>
     */
    public abstract SMCharArray convertBytesToCharArray(final byte[] bytes, final int offset, final int length);

    /**
     * Converts an array of <code>char</code>s, from <code>srcOffset</code> to
     * <code>srcOffset + srcLength</code> to an array of bytes (containing some
     * character set) appended to <code>dest</code> at position
     * <code>destOffset</code>.
     *
     * @param chars The characters to convert
     * @param srcOffset The offset in the source characters
     * @param srcLength The number of characters to convert
     * @param dest The destination buffer
     * @param destOffset The offset in the destination buffer
     * @param destLength The length to use in the destination buffer
     * @return A flag indicating some status
     */
    public abstract int convertCharsToBytes(final char[] chars, final int srcOffset, final int srcLength, final byte[] dest, final int destOffset, final int destLength);
}
