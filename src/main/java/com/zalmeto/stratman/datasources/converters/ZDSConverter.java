package com.zalmeto.stratman.datasources.converters;

import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;

/**
 * Converter that delegates its conversions to an EZDTConverter set up when
 * the object is built or deserialized.
 */
public class ZDSConverter extends ZDUConverter {
	private static String pvcsVerNum_ = "$Revision:   1.12  $";
	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so readObject rebuilds it. Every conversion, check and name lookup here goes to
	 * it instead of the superclass delegate.
	 */
	private transient EZDTConverter support_;

	/**
	 * Constructor with date format.
	 * 
	 * @param strNumDPs
	 *            settings passed on to the superclass
	 * @param dateFormat
	 *            date format to use, if not null
	 * @throws UnsupportedEncodingException
	 *             if there is a UnsupportedEncodingException
	 */
	public ZDSConverter(String strNumDPs, SimpleDateFormat dateFormat) throws UnsupportedEncodingException {
		super(strNumDPs, dateFormat);
		// numDPs_ is set by the superclass constructor, which must run first.
		support_ = new EZDTConverter(numDPs_, dateFormat);
		support_.setCodePage("Cp285"); // default EBCDIC code page
	}

	/**
	 * Constructor with decimal places and date format.
	 * 
	 * @param dpAmount
	 *            decimal places
	 * @param df
	 *            date format
	 * @throws UnsupportedEncodingException
	 *             if there is a UnsupportedEncodingException
	 */
	public ZDSConverter(int dpAmount, SimpleDateFormat df) throws UnsupportedEncodingException {
		super(dpAmount, df);
		// numDPs_ is set by the superclass constructor, which must run first.
		support_ = new EZDTConverter(numDPs_, df);
		support_.setCodePage("Cp285"); // default EBCDIC code page
	}

	/**
	 * convert to SMValue.
	 * @param buff input buffer
	 * @param offset offset
	 * @param length length
	 * @param valFactory the SMValueFactory to use to store the result
	 * @return processed value
	 * @see com.zalmeto.stratman.values.business.ISMValue
	 * @see com.zalmeto.stratman.datasources.converters.IConverter
	 */
	public ISMValue convert(byte[] buff, int offset, int length, ISMValueFactory valFactory) throws ConversionException {
		return support_.convert(buff, offset, length, valFactory);
	}

	/**
	 * Convert to dest.
	 * @param srcVal source 
	 * @param dest destination
	 * @param offset offset
	 * @param length length
	 * @param precision precision
	 * @see com.zalmeto.stratman.values.business.ISMValue
	 * @see com.zalmeto.stratman.datasources.converters.IConverter
	 */
	public void convert(ISMValue srcVal, byte[] dest, int offset, int length, long precision, ISMValueFactory valFactory)
		throws ConversionException {
		support_.convert(srcVal, dest, offset, length, precision, valFactory);
	}

	/**
	 * Check if converted byte array is null.
	 * @param buff  converted input value array
	 * @param offset offset 
	 * @param length length 
	 * @return true if null, else false
	 */
	public boolean isNull(byte[] buff, int offset, int length) throws ConversionException {
		return support_.isNull(buff, offset, length);
	}

	/**
	 * Check validity of converted input value array.
	 * @param buff converted input value array
	 * @param offset offset
	 * @param length length
	 * @return true if valid, else false
	 */
	public boolean isValid(byte[] buff, int offset, int length) {
		return support_.isValid(buff, offset, length);
	}

	/**
	 * @return converter name
	 */
	protected String getConverterName() {
		return support_.getConverterName();
	}

	/**
	 * Writes a 0 marker ahead of the fields. readObject reads and ignores it.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeInt(0);
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.readInt();
		in.defaultReadObject();
		// The formatter is rebuilt whenever a pattern is stored, whatever the marker. If building
		// it fails, the delegate gets no date format, so reading still completes.
		SimpleDateFormat df = null;
		if (dateFormat_ != null && dateFormat_.length() > 0) {
			try {
				df = DateFormatFactory.makeDateFormatter(dateFormat_);
			} catch (Exception e) {
			} // don't let the reading fail!
		}
		// The superclass readObject has already restored numDPs_ by this point.
		support_ = new EZDTConverter(numDPs_, df);
		support_.setCodePage("Cp285"); // default EBCDIC code page
	}

	/**
	 * @return the PVCS revision string.
	 */
	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$', ' ').trim();
	}
}
