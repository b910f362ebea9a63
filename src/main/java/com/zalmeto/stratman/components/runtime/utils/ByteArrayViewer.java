package com.zalmeto.stratman.components.runtime.utils;

/**
 * Shows the bytes of a data area as hexadecimal text, for error messages and for the
 * record trace of the byte interfaces.
 */
public class ByteArrayViewer {

	/** the PVCS version number for this class */
	private static String pvcsVerNum_ = "$Revision:   1.0  $";

	/**
	 * The digits are upper case, two for each byte.
	 */
	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	/** The width of the offset column of the vertical dump. */
	private static final int OFFSET_WIDTH = 6;

	/** The bytes to show. */
	private byte[] data_;
	/** The record trace identifier the dump belongs to. */
	private String traceId_;

	/**
	 * Creates a viewer over a data area.
	 * @param data the bytes to show
	 * @param traceId the record trace identifier, shown in the heading of the dump
	 */
	public ByteArrayViewer(byte[] data, String traceId) {
		data_ = data;
		traceId_ = traceId;
	}

	/**
	 * Gets the hexadecimal text of a range of bytes, two upper case digits a byte.
	 * @param data the bytes
	 * @param offset the first byte to show
	 * @param len the number of bytes to show
	 * @return the hexadecimal text, for instance <code>F1F2C3</code>
	 */
	public static String toHexString(byte[] data, int offset, int len) {
		// A negative len throws here, and a range past the end of data throws
		// ArrayIndexOutOfBoundsException.
		StringBuffer sb = new StringBuffer(len * 2);
		for (int i = offset; i < offset + len; i++) {
			// The shift extends the sign of a byte, and the mask removes it: (byte) 0xF1 >> 4 is
			// -1, and -1 & 0x0F is 15, giving 'F'.
			sb.append(HEX_DIGITS[(data[i] >> 4) & 0x0F]);
			sb.append(HEX_DIGITS[data[i] & 0x0F]);
		}
		return sb.toString();
	}

	/**
	 * Gets the vertical hex dump of the data area: a heading with the title and trace
	 * identifier, then for every <code>width</code> bytes three lines: the offset and the
	 * printable characters (a dot for any other byte), the high digit of each byte and,
	 * below it, the low digit.
	 * @param width the number of bytes a line
	 * @param title the title of the dump
	 * @return the dump, its lines separated by new lines
	 */
	public String toVerticalPrintableHex(int width, String title) {
		// Empty data gives only the heading.
		StringBuffer sb = new StringBuffer(title);
		if (traceId_ != null && traceId_.length() > 0) {
			sb.append(" (").append(traceId_).append(')');
		}
		// The width must be at least 1, because with 0 start never advances. The last line may be
		// shorter than width.
		for (int start = 0; start < data_.length; start += width) {
			int end = Math.min(start + width, data_.length);
			String offset = String.valueOf(start);
			sb.append('\n');
			// Offsets are decimal and zero-padded to six digits, so 32 shows as "000032". Longer
			// offsets are not cut.
			for (int i = offset.length(); i < OFFSET_WIDTH; i++) {
				sb.append('0');
			}
			sb.append(offset).append(' ');
			for (int i = start; i < end; i++) {
				int b = data_[i] & 0xFF;
				// Only the printable ASCII range 0x20 to 0x7E is shown as itself.
				sb.append(b >= 0x20 && b < 0x7F ? (char) b : '.');
			}
			for (int shift = 4; shift >= 0; shift -= 4) {
				sb.append('\n');
				// Seven spaces line the digits up under the characters that follow the offset and
				// its space.
				for (int i = 0; i <= OFFSET_WIDTH; i++) {
					sb.append(' ');
				}
				for (int i = start; i < end; i++) {
					// The first pass shows the high digit and the second the low one, so 0xF1
					// shows as F above 1.
					sb.append(HEX_DIGITS[(data_[i] >> shift) & 0x0F]);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Gets the PVCS Version number for this class.
	 * @return the PVCS Version number for this class
	 */
	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$', ' ').trim();
	}
}
