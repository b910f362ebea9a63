package com.zalmeto.stratman.datasources.threads;

import com.zalmeto.stratman.components.runtime.utils.ByteArrayViewer;
import com.zalmeto.stratman.datasources.converters.ConversionException;
import com.zalmeto.stratman.datasources.runtime.ValueIOException;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeCharacteristic;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueFactory;

/**
 * A physical data source over an area of a caller's byte array. Each characteristic is read and written
 * through its {@link ICharacteristicDef} (offset, length and converter), relative to the start of the area.
 * A conversion error is passed on as a {@link ValueIOException} with the converter's error code.
 *
 */

public abstract class AbstractByteArrayDataSource extends IRuntimePhysicalDataSource {

	private static String pvcsVerNum_ = "$Revision:   1.0  $";

	/** The name of the data source. */
	private final String name_;
	/** The caller's bytes. */
	private final byte[] data_;
	/** The start of the data source's area within the bytes. */
	private final int offset_;
	/** The characteristic definitions, indexed as the characteristics. */
	private final ICharacteristicDef[] defs_;


	/**
	 * Constructor.
	 */
	protected AbstractByteArrayDataSource(String name, byte[] data, int offset, ICharacteristicDef[] defs) {

		// The array is kept, not copied. Writes land in the caller's bytes, and later changes by
		// the caller are seen by reads.
		name_ = name;
		data_ = data;
		offset_ = offset;
		defs_ = defs;
	}


	/**
	 * Gets the name of the data source, the offset and length of the value within its area and the value's bytes.
	 * @see com.zalmeto.stratman.datasources.threads.IRuntimePhysicalDataSource#getTraceString(int, int)
	 */
	public String getTraceString(int characteristic, int index) {

		ICharacteristicDef def = defs_[characteristic];
		// This is the position within the area, matching DefaultCharacteristicDef's offsets.
		// Offset 10, length 4 and index 3 give 22; the hex dump reads from offset_ + 22 of the
		// whole array.
		int position = def.getOffset() + index * def.getLength();
		return name_ + " offset " + position + ", length " + def.getLength() + ": X'"
			+ ByteArrayViewer.toHexString(data_, offset_ + position, def.getLength()) + "'";
	}


	/**
	 * @see com.zalmeto.stratman.datasources.threads.IRuntimePhysicalDataSource#isNull(int, int)
	 */
	public boolean isNull(int characteristic, int index) throws ValueIOException {

		try {
			// Conversion errors leave as ValueIOException with the same error code, so callers
			// handle one exception type.
			return defs_[characteristic].isNull(data_, offset_, index);
		}
		catch (ConversionException e) {
			throw toValueIOException(e);
		}
	}


	/**
	 * @see com.zalmeto.stratman.datasources.threads.IRuntimePhysicalDataSource#isValid(int, int)
	 */
	public boolean isValid(int characteristic, int index) {

		// There is no checked exception to map here.
		return defs_[characteristic].isValid(data_, offset_, index);
	}


	/**
	 * @see com.zalmeto.stratman.datasources.threads.IRuntimePhysicalDataSource#getValue(int, int, com.zalmeto.stratman.values.business.ISMValueFactory)
	 */
	public ISMValue getValue(int characteristic, int index, ISMValueFactory co) throws ValueIOException {

		try {
			return defs_[characteristic].read(data_, offset_, index, co);
		}
		catch (ConversionException e) {
			throw toValueIOException(e);
		}
	}


	/**
	 * @see com.zalmeto.stratman.datasources.threads.IRuntimePhysicalDataSource#getValues(int, int, int, com.zalmeto.stratman.values.business.ISMValueFactory)
	 */
	public ISMValue[] getValues(int characteristic, int start, int end, ISMValueFactory co) throws ValueIOException {

		try {
			// Both start and end are included.
			return defs_[characteristic].read(data_, offset_, start, end, co);
		}
		catch (ConversionException e) {
			throw toValueIOException(e);
		}
	}


	/**
	 * @see com.zalmeto.stratman.datasources.threads.IRuntimePhysicalDataSource#setValue(int, int, com.zalmeto.stratman.values.business.ISMValue, com.zalmeto.stratman.values.business.ISMValueFactory)
	 */
	public void setValue(int characteristic, int index, ISMValue value, ISMValueFactory co) throws ValueIOException {

		try {
			defs_[characteristic].write(data_, offset_, index, value, co);
		}
		catch (ConversionException e) {
			throw toValueIOException(e);
		}
	}


	/**
	 * @see com.zalmeto.stratman.datasources.threads.IRuntimePhysicalDataSource#setValues(int, int, int, com.zalmeto.stratman.values.business.ISMValue[], com.zalmeto.stratman.values.business.ISMValueFactory)
	 */
	public void setValues(int characteristic, int start, int end, ISMValue[] values, ISMValueFactory co) throws ValueIOException {

		try {
			// values[0] goes to element start.
			defs_[characteristic].write(data_, offset_, start, end, values, co);
		}
		catch (ConversionException e) {
			throw toValueIOException(e);
		}
	}


	/**
	 * @see com.zalmeto.stratman.datasources.threads.IRuntimePhysicalDataSource#setValues(int, int, int, com.zalmeto.stratman.values.business.ISMValue, com.zalmeto.stratman.values.business.ISMValueFactory)
	 */
	public void setValues(int characteristic, int start, int end, ISMValue value, ISMValueFactory co) throws ValueIOException {

		try {
			// Writes one value to every element from start to end, inclusive.
			defs_[characteristic].write(data_, offset_, start, end, value, co);
		}
		catch (ConversionException e) {
			throw toValueIOException(e);
		}
	}


	/**
	 * @see com.zalmeto.stratman.datasources.threads.IRuntimePhysicalDataSource#getCharacteristic(int)
	 */
	public IRuntimeCharacteristic getCharacteristic(int index) {

		// index is a characteristic index, as the characteristic argument is elsewhere.
		return defs_[index].getCharacteristic();
	}


	/**
	 * Passes a conversion error on with its error code and format strings.
	 */
	private static ValueIOException toValueIOException(ConversionException e) {

		// Only the error code and format strings are passed on.
		return new ValueIOException(e.getErrorCode(), e.getFormatStrings());
	}

	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$',' ').trim();
	}
}
