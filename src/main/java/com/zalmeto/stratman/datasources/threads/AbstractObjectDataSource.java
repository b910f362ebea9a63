package com.zalmeto.stratman.datasources.threads;

import com.zalmeto.stratman.datasources.runtime.IData;
import com.zalmeto.stratman.datasources.runtime.ValueIOException;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeCharacteristic;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueFactory;
import com.zalmeto.stratman.values.business.ValueException;

import java.util.Date;

/**
 * A physical data source over the fields of a caller's java object ({@link IData}). Characteristic
 * <code>c</code> is the field named by external name <code>c</code>; element <code>i</code> (from 0)
 * of an array characteristic is the field <code>NAME[i + 1]</code>. Numbers are written as
 * <code>Double</code>, dates as <code>Date</code>, booleans as <code>Boolean</code> and the rest as
 * <code>String</code>; a field that holds no value reads as the default of the characteristic's type.
 *
 */

public abstract class AbstractObjectDataSource extends IRuntimePhysicalDataSource {

	private static String pvcsVerNum_ = "$Revision:   1.0  $";

	/** The caller's data. */
	private final IData data_;


	/**
	 * Constructor.
	 */
	protected AbstractObjectDataSource(IData data) {

		data_ = data;
	}


	/**
	 * Get the name of the data source.
	 */
	protected abstract String getName();


	/**
	 * Get the runtime characteristics, in the order of the external names.
	 */
	protected abstract IRuntimeCharacteristic[] getCharacteristics();


	/**
	 * Get the names of the fields of the java object, one a characteristic.
	 */
	protected abstract String[] getExternalNames();


	/**
	 * Get the name of the field that holds a characteristic's value.
	 */
	private String getFieldName(int characteristic, int index) {

		// External names and characteristics share the same index. Both abstract getters are
		// called on every access.
		String name = getExternalNames()[characteristic];
		if (getCharacteristics()[characteristic].isArray()) {
			// Element indexes start at 0 but field names start at 1: index 0 gives "NAME[1]" and
			// index 4 gives "NAME[5]".
			return name + '[' + (index + 1) + ']';
		}
		return name;
	}


	/**
	 * @see com.zalmeto.stratman.datasources.threads.IRuntimePhysicalDataSource#getTraceString(int, int)
	 */
	public String getTraceString(int characteristic, int index) {

		return getName() + '.' + getFieldName(characteristic, index);
	}


	/**
	 * @see com.zalmeto.stratman.datasources.threads.IRuntimePhysicalDataSource#isNull(int, int)
	 */
	public boolean isNull(int characteristic, int index) throws ValueIOException {

		// Only a null field value counts as null; an empty string does not.
		return data_.getValue(getFieldName(characteristic, index)) == null;
	}


	/**
	 * A field is valid when it holds no value or a number, string, date or boolean.
	 * @see com.zalmeto.stratman.datasources.threads.IRuntimePhysicalDataSource#isValid(int, int)
	 */
	public boolean isValid(int characteristic, int index) {

		Object value = data_.getValue(getFieldName(characteristic, index));
		// Any other type is invalid. Integer, Long and BigDecimal all count as Number.
		return value == null || value instanceof Number || value instanceof String
			|| value instanceof Date || value instanceof Boolean;
	}


	/**
	 * @see com.zalmeto.stratman.datasources.threads.IRuntimePhysicalDataSource#getValue(int, int, com.zalmeto.stratman.values.business.ISMValueFactory)
	 */
	public ISMValue getValue(int characteristic, int index, ISMValueFactory co) throws ValueIOException {

		Object value = data_.getValue(getFieldName(characteristic, index));
		if (value == null) {
			// A field with no value reads as the default value of the characteristic's type, not
			// as null.
			return co.getDefaultValue(getCharacteristics()[characteristic].getDataType());
		}
		try {
			return co.makeValue(value);
		}
		catch (ValueException e) {
			throw new ValueIOException(e.getErrorCode(), e.getFormatStrings());
		}
	}


	/**
	 * @see com.zalmeto.stratman.datasources.threads.IRuntimePhysicalDataSource#getValues(int, int, int, com.zalmeto.stratman.values.business.ISMValueFactory)
	 */
	public ISMValue[] getValues(int characteristic, int start, int end, ISMValueFactory co) throws ValueIOException {

		// end is included: start 2 and end 4 give 3 values. An end one less than start gives an
		// empty array; anything lower throws NegativeArraySizeException.
		ISMValue[] values = new ISMValue[end - start + 1];
		for (int i = start; i <= end; i++) {
			values[i - start] = getValue(characteristic, i, co);
		}
		return values;
	}


	/**
	 * @see com.zalmeto.stratman.datasources.threads.IRuntimePhysicalDataSource#setValue(int, int, com.zalmeto.stratman.values.business.ISMValue, com.zalmeto.stratman.values.business.ISMValueFactory)
	 */
	public void setValue(int characteristic, int index, ISMValue value, ISMValueFactory co) throws ValueIOException {

		Object javaValue;
		try {
			// The order matters. A number value is written as a number even if it could also be
			// read as a date or boolean, and anything that is not a number, date or boolean is
			// written as its string.
			if (value.isNumber()) {
				javaValue = co.convertNumber(value);
			}
			else if (value.isDate()) {
				javaValue = value.getValueAsDate();
			}
			else if (value.isBoolean()) {
				javaValue = Boolean.valueOf(value.getValueAsBoolean());
			}
			else {
				javaValue = value.getValueAsString();
			}
		}
		catch (ValueException e) {
			throw new ValueIOException(e.getErrorCode(), e.getFormatStrings());
		}
		// The field is set only after the conversion succeeds, so a failed conversion leaves it
		// unchanged.
		data_.setValue(getFieldName(characteristic, index), javaValue);
	}


	/**
	 * @see com.zalmeto.stratman.datasources.threads.IRuntimePhysicalDataSource#setValues(int, int, int, com.zalmeto.stratman.values.business.ISMValue[], com.zalmeto.stratman.values.business.ISMValueFactory)
	 */
	public void setValues(int characteristic, int start, int end, ISMValue[] values, ISMValueFactory co) throws ValueIOException {

		for (int i = start; i <= end; i++) {
			// values[0] goes to start, so values needs at least end - start + 1 entries. A failure
			// midway leaves the earlier elements written.
			setValue(characteristic, i, values[i - start], co);
		}
	}


	/**
	 * @see com.zalmeto.stratman.datasources.threads.IRuntimePhysicalDataSource#setValues(int, int, int, com.zalmeto.stratman.values.business.ISMValue, com.zalmeto.stratman.values.business.ISMValueFactory)
	 */
	public void setValues(int characteristic, int start, int end, ISMValue value, ISMValueFactory co) throws ValueIOException {

		for (int i = start; i <= end; i++) {
			setValue(characteristic, i, value, co);
		}
	}


	/**
	 * @see com.zalmeto.stratman.datasources.threads.IRuntimePhysicalDataSource#getCharacteristic(int)
	 */
	public IRuntimeCharacteristic getCharacteristic(int index) {

		return getCharacteristics()[index];
	}

	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$',' ').trim();
	}
}
