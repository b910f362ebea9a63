package com.zalmeto.stratman.datasources.converters;

import com.zalmeto.stratman.components.runtime.utils.ByteArrayViewer;
import com.zalmeto.stratman.datasources.converters.text.ITextConverter;
import com.zalmeto.stratman.datasources.converters.text.TextConverterFactory;
import com.zalmeto.stratman.decisionagent.runtime.DecisionAgentConfig;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueFactory;
import com.zalmeto.stratman.values.converters.SMCharArray;
import com.zalmeto.stratman.values.converters.TextConverterHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;

/**
 * Converts between ISMValues and TEXT. User can set code page generally. If a
 * date format is set, will treat as text date, with the format and parse the
 * string to a date, using the format specified.
 */
public class TEXTConverter extends IConverter {
	private static String pvcsVerNum_ = "$Revision:   1.33  $";
	private static final long serialVersionUID = 1L;
	/**
	 * The name to use for this converter in exception messages.
	 */
	private static final String NAME = "Text";

	protected static final String UNKNOWN = "<unknown>";
	
	/**
	 * The default code page (if none is supplied) if this is an EBCDIC encoded
	 * field
	 */
	public static final String DEFAULT_EBCDIC_CODE_PAGE = "Cp285";

	/**
	 * The default code page (if none is supplied) if this is an ASCII encoded field
	 */
	public static final String DEFAULT_ASCII_CODE_PAGE = "ASCII";

	/** The name of the code page used for dynamic encoding. */
	public static final String DYNAMIC_CODE_PAGE = "DYNAMIC";

	/**
	 * Current code page name. Null selects the default converter and the platform default charset.
	 */
	protected String enc_ = "";
	protected SimpleDateFormat dateFormatter_ = null;
	protected String dateFormat_ = null;
	/**
	 * Not serialized; setCodePage rebuilds it, including after deserialization.
	 */
	protected transient ITextConverter converter_;

	/**
	 * The specified size of the original field.
	 */
	protected int size_ = 0;
	/**
	 * Read once when the class loads. Null when dynamic.codepage is not configured.
	 */
	private static final String DYNAMIC_ENCODING = DecisionAgentConfig.instance().getProperty("dynamic.codepage", null);

	/**
	 * Constructor with date format.
	 * @param sdf input date format
	 */
	public TEXTConverter(SimpleDateFormat sdf) {
		super();
		dateFormatter_ = sdf;
		try {
			// Null selects the default converter.
			this.setCodePage(null);
		} catch (UnsupportedEncodingException uee) {
			// we should never see this....
			throw new RuntimeException("Default codepage converter not supported");
		}
	}

	/**
	 * Constructor, with a code page and date format.
	 * @param encoding encoding
	 * @param sdf date format
	 */
	public TEXTConverter(String encoding, SimpleDateFormat sdf) {
		super();
		dateFormatter_ = sdf;
		try {
			this.setCodePage(encoding);
		} catch (UnsupportedEncodingException uee) {
			throw new RuntimeException("Codepage converter, '" + encoding + "', is not supported");
		}
	}
	
	/**
	 * Encoded forms of ' ', '-', '+' and '0' for the current code page. space_ pads output fields.
	 */
	private transient byte space_;
	// don't expect to use +, - or 0 much, but storing them here if we do.
	protected transient byte minus_;
	protected transient byte plus_;
	protected transient byte zero_;
	
	/**
	 * Changes the underlying string converter. For the DYNAMIC code page the
	 * configured dynamic encoding is used; if none is configured, the current
	 * converter is kept.
	 * @param newCodePage new code page value
	 * @throws UnsupportedEncodingException exception
	 */
	public final void setCodePage(String newCodePage) throws UnsupportedEncodingException {
		// Assigned before the DYNAMIC check, so an early return leaves enc_ as DYNAMIC with the
		// old converter.
		enc_ = newCodePage;
		
		if (DYNAMIC_CODE_PAGE.equals(enc_)) {
			
			// Returns early only when a converter already exists. From a constructor or after
			// deserialization, a missing setting falls through with enc_ null, which gives the
			// default converter.
			if (DYNAMIC_ENCODING == null && converter_ != null) {
				/*
				 * no codepage supplied, so the user gets what they are given.
				 * If this is the case then we have to get out of here and keep
				 * the old converter.
				 */
				return;
			}
			
			enc_ = DYNAMIC_ENCODING;
		}
		
		initConverter();
		setupConstants();
	}
	
	private void initConverter() throws UnsupportedEncodingException {
		
		if (enc_ == null) {
			converter_ = TextConverterFactory.instance().getDefaultConverter();
		} else {
			converter_ = TextConverterFactory.instance().getConverter(enc_);
		}
	}
	
	private void setupConstants() throws UnsupportedEncodingException {
		space_ = getByteFor(' ');
		minus_ = getByteFor('-');
		plus_ = getByteFor('+');
		zero_ = getByteFor('0');
	}

	private byte getByteFor(char c) throws UnsupportedEncodingException {
		String s = new String(new char[] { c });
		// A null enc_ uses the platform default charset.
		byte[] b = (enc_ == null) ? s.getBytes() : s.getBytes(enc_);
		// Only a single-byte encoding is used. A multi-byte result falls back to the char's low 8
		// bits, e.g. ' ' becomes 0x20 under UTF-16BE.
		if (b.length == 1)
			return b[0];
		return (byte) c;
	}

	/**
	 * Check if null.
	 * @param buff input buffer
	 * @param offset offset
	 * @param length length
	 * @return true if null, else false
	 * @throws ConversionException exception
	 */
	public boolean isNull(byte[] buff, int offset, int length) throws ConversionException {
		boolean isNull = false;
		// Plain text is null when the helper returns null. Date text is null when it decodes to
		// whitespace only.
		if (dateFormatter_ == null) {
			isNull = (TextConverterHelper.convertBytesToCharArray(buff, offset, length, converter_) == null);
		} else {
			char[] chars = converter_.convertBytesToChars(buff, offset, length);
			if ((new String(chars)).trim().length() == 0) {
				isNull = true;
			}
		}
		return isNull;
	}

	/**
	 * Check if it contains valid bytes.
	 * @param buff input buffer
	 * @param offset offset
	 * @param length length
	 * @return true if valid, else false
	 */
	public boolean isValid(byte[] buff, int offset, int length) {
		boolean valid = true;
		// Only date fields can be invalid. The whole decoded field is parsed, and parse(String)
		// ignores text after a match, so trailing padding is accepted.
		if (dateFormatter_ != null) {
			char[] chars = converter_.convertBytesToChars(buff, offset, length);
			try {
				synchronized (dateFormatter_) {
					dateFormatter_.parse(new String(chars));
				}
			} catch (ParseException pe) {
				valid = false;
			}
		}
		return valid;
	}

	/**
	 * Convert byte array to ISMValue.
	 * 
	 * @param buff
	 *            input buffer
	 * @param offset
	 *            offset
	 * @param length
	 *            length
	 * @param valFactory
	 *            the factory to use to build the result
	 * @return ISMValue extracted from input array
	 */
	public ISMValue convert(byte[] buff, int offset, int length, ISMValueFactory valFactory) throws ConversionException {

		ISMValue value = null;
		// if dateFormatter_ == null, then parse as normal so no date is to be
		// used.
		// if dateFormatter_ != null, then parse date...
		if (dateFormatter_ == null) {
			value = TextConverterHelper.convertBytesToCharArray(buff, offset, length, converter_);
		} else {
			// slightly different. Use the whole length.
			char[] chars = converter_.convertBytesToChars(buff, offset, length);
			// The whole field, padding included, goes to the date parser.
			String str = new String(chars);

			try {
				value = AbstractConverter.parseDate(str, dateFormatter_, NAME, valFactory);
			} catch (ConversionException ce) {
				// Rethrown with the raw field as text and hex for the message.
				String origValStr = new String(buff, offset, length);
				String origValHex = ByteArrayViewer.toHexString(buff, offset, length);
				ce.setFormatStrings(Arrays.<Object> asList(new String[] { NAME, origValStr, origValHex }));
				throw ce;
			}
		}
		return value;
	}

	/**
	 * Convert ISMValue to byte array.
	 * @param srcVal  source value
	 * @param buff buffer to write to
	 * @param offset offset
	 * @param length length
	 * @param param param
	 */
	public void convert(ISMValue srcVal, byte[] buff, int offset, int length, long param, ISMValueFactory valFactory)
		throws ConversionException {
		int bytesWritten = -1;

		if (dateFormatter_ == null) {
			if (srcVal instanceof SMCharArray) {
				bytesWritten = TextConverterHelper.convertCharArrayToBytes((SMCharArray) srcVal, buff, offset, length, converter_);
			} else {
				bytesWritten = TextConverterHelper.convertStringToBytes(srcVal.getValueAsString(), buff, offset, length, converter_);
			}
		} else {
			String dateStr = null;
			synchronized (dateFormatter_) {
				dateStr = dateFormatter_.format(srcVal.getValueAsDate());
			}
			// The date is formatted under the lock and encoded outside it.
			bytesWritten = converter_.convertStringToBytes(dateStr, 0, dateStr.length(), buff, offset, length);
		}
		
		// Pads after whatever was written, e.g. 6 bytes in a 10-byte field leaves bytes 6 to 9 set
		// to space_.
		appendPadding(buff, offset, length, bytesWritten);
	}
	
	/**
	 * if bytesWritten > 0 it will append from offset + bytesWritten for remaining length bytes padding.
	 * 
	 * @param byArrBuffer the buffer to fill
	 * @param byteBufferOffset the start point to begin writing at
	 * @param byteBufferLength the number of bytes to fill
	 * @param bytesWritten the number of bytes already filled
	 */
	protected void appendPadding(byte[] byArrBuffer, int byteBufferOffset, int byteBufferLength, int bytesWritten) {
		// A zero or negative count leaves the buffer untouched.
		if (bytesWritten <= 0) { return; }
		
		for (int index = bytesWritten; index < byteBufferLength; index ++) {
			byArrBuffer[byteBufferOffset + index] = space_;
		}
	}

	/**
	 * Set a property for this converter.
	 * @param propName name of property
	 * @param propVal value of property
	 * @throws com.zalmeto.stratman.datasources.converters.ConverterNotSupportedException
	 * if there is a problem.
	 * @see com.zalmeto.stratman.datasources.converters.IConverter
	 */
	public void setProperty(String propName, Object propVal) throws ConverterNotSupportedException {
		if (propName.equals("Code Page")) {
			try {
				// An unsupported code page is rethrown as ConverterNotSupportedException.
				this.setCodePage((String) propVal);
			} catch (UnsupportedEncodingException uee) {
				throw new ConverterNotSupportedException("Codepage converter, '" + ((String) propVal)
						+ "', is not supported");
			}
		} else if (propName.equals("Date Format")) {
			// A null or empty pattern keeps the current formatter. Non-lenient parsing rejects
			// out-of-range fields instead of rolling them over.
			if (propVal != null && propVal.toString().length() > 0) {
				dateFormatter_ = DateFormatFactory.makeDateFormatter(AbstractConverter.fixDateFormat(propVal.toString()));
				dateFormatter_.setLenient(false);
			}
		} else if (propName.equals("Length")) {
			size_ = Integer.parseInt(propVal.toString());
		} else if (propName.equals("Size")) {
			size_ = Integer.parseInt(propVal.toString());
		}
	}

	/**
	 * Get a property name from this converter.
	 * @param propName name of property
	 * @return value of property
	 * @see com.zalmeto.stratman.datasources.converters.IConverter
	 */
	public Object getProperty(String propName) {
		// Unknown names and an unset date format return null, unlike PDConverter's empty string.
		if (propName.equals("Code Page")) {
			return enc_;
		} else if (propName.equals("Date Format")) {
			return (dateFormatter_ == null) ? null : dateFormatter_.toPattern();
		} else if (propName.equals("Length")) {
			return Integer.toString(size_);
		} else if (propName.equals("Size")) {
			return Integer.toString(size_);
		}

		return null;
	}

	/**
	 * Writes a 1 marker ahead of the fields. readObject reads it first, so the orders must match.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		// format version marker, checked in readObject
		out.writeInt(1);
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		int v = in.readInt();
		in.defaultReadObject();
		// A 0 marker means the old format, so the formatter is rebuilt from the stored pattern.
		// Afterwards setCodePage rebuilds the transient converter and byte constants.
		if (v == 0) { // old style ser format.
			if (dateFormat_ != null && dateFormat_.length() > 0) {
				dateFormatter_ = DateFormatFactory.makeDateFormatter(AbstractConverter.fixDateFormat(dateFormat_));
				dateFormatter_.setLenient(false);
			}
		}
		//reset encoding readings if required.
		setCodePage(enc_);
	}
	
	/**
	 * @return the PVCS revision string.
	 */
	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$', ' ').trim();
	}
}
