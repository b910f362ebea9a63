package com.zalmeto.stratman.values.business;

import com.zalmeto.stratman.values.converters.SMCharArray;

import java.text.Collator;
import java.util.Date;

/**
 * The internal class {@code SMValuePlus} wraps an internal {@code ISMValue}
 * and attaches an optional data item to it. Operations are delegated to the
 * wrapped value and their results are wrapped again with the same data item.
 *
 */
class SMValuePlus extends ISMValuePlus implements Comparable {
    private static String pvcsVerNum_ = "$Revision:   1.12  $";

    private ISMValue v_ = null;
    private Object obj_ = null;

    /**
     * Creates this instance, setting its internal value and optional data
     * attached.
     *
     * @param v the value (of type <code>ISMValue</code>) to be held by this
     *        instance
     * @param obj the optional data item (of type <code>Object</code>) held
     *        by this instance
     * @throws IllegalArgumentException thrown if the <code>v</code> parameter
     *         is either <code>null</code> or is an instance of {@code SMValuePlus},
     *         which is disallowed to prevent nesting of this class
     */
    SMValuePlus(ISMValue v, Object obj) {
        if (v == null) {
            throw new IllegalArgumentException();
        }

        // Keeping the internal value unwrapped lets getUnderlyingSMValue stop after one level, and
        // lets every delegated call see a plain value.
        if (v instanceof SMValuePlus) {
            // Nested instances of this wrapper class are not allowed
            throw new IllegalArgumentException();
        }

        // The internal value is set once here and never reassigned, so every delegated call goes
        // to this same object.
        v_ = v;
        // The data item may be null; no operation reads it apart from passing it on to results.
        obj_ = obj;
    }

    /** {@inheritDoc} */
    @Override
    public int compareTo(ISMValue obj) throws ValueException {
        // The argument is unwrapped so the internal value is always compared with another plain
        // value and never with a wrapper.
        ISMValue value = getUnderlyingSMValue(obj);
        return v_.compareTo(value);
    }

    /** {@inheritDoc} */
    /*
     * A locale-specific variation of compareTo(ISMValue obj)
     *
     * @see #compareTo(ISMValue)
     * @see
     * com.zalmeto.stratman.values.business.ISMValue#compareTo(com.zalmeto.
     * stratman.values.business.ISMValue, java.text.Collator)
     */
    @Override
    public int compareTo(ISMValue obj, Collator collator) throws ValueException {
        ISMValue value = getUnderlyingSMValue(obj);
        return v_.compareTo(value, collator);
    }

    /**
     * Returns the data type of this instance's internal value.
     *
     * @return DataType the data type
     * @see com.zalmeto.stratman.values.business.ISMValue#getDataType()
     */
    @Override
    public DataType getDataType() {
        return v_.getDataType();
    }

    /**
     * Returns the optional data attached to this instance.
     *
     * @return Object the optional data attached (of type
     *         <code>Object</code>) to this instance
     */
    @Override
    public Object getItemData() {
        return obj_;
    }

    /** {@inheritDoc} */
    @Override
    public String getValueAsString() {
        return v_.getValueAsString();
    }

    /** {@inheritDoc} */
    @Override
    public boolean isDate() {
        return v_.isDate();
    }

    /** {@inheritDoc} */
    @Override
    public boolean isHigh() {
        return v_.isHigh();
    }

    /** {@inheritDoc} */
    @Override
    public boolean isLow() {
        return v_.isLow();
    }

    /** {@inheritDoc} */
    @Override
    public boolean isNumber() {
        return v_.isNumber();
    }

    /** {@inheritDoc} */
    @Override
    public boolean isString() {
        return v_.isString();
    }

    /**
     * Attaches an optional data item to this instance. The data item is not
     * subject to operations, it is only stored (and may be null).
     *
     * @param obj the optional data item to attach to this instance
     */
    public void setItemData(Object obj) {
        // Reassigning the item does not touch results already produced, because each result got
        // its own reference to the item that was attached when it was created.
        obj_ = obj;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        return v_.toString();
    }

    /**
     * Returns the value of this instance as a
     * <code>java.util.Date</code> instance.
     *
     * @return a <code>java.util.Date</code> instance
     * @see com.zalmeto.stratman.values.business.ISMValue#getValueAsDate()
     */
    @Override
    public Date getValueAsDate() {
        return v_.getValueAsDate();
    }

    /** {@inheritDoc} */
    @Override
    public boolean isBoolean() {
        return v_.isBoolean();
    }

    /** {@inheritDoc} */
    @Override
    public ISMValue abs() throws ValueException {
        return makeSMValuePlus(v_.abs(), obj_);
    }

    /** {@inheritDoc} */
    @Override
    public ISMValue add(ISMValue obj) throws ValueException {
        ISMValue value = getUnderlyingSMValue(obj);
        // The result carries this instance's data item, never the argument's. For example, with a
        // holding item X and b holding item Y, a.add(b) holds X.
        return makeSMValuePlus(v_.add(value), obj_);
    }

    /** {@inheritDoc} */
    @Override
    public ISMValue divide(ISMValue obj) throws ValueException {
        ISMValue value = getUnderlyingSMValue(obj);
        return makeSMValuePlus(v_.divide(value), obj_);
    }

    /** {@inheritDoc} */
    @Override
    public boolean equal(ISMValue obj) throws ValueException {
        ISMValue value = getUnderlyingSMValue(obj);
        return v_.equal(value);
    }

    /**
     * Returns an exponential of this value.
     *
     * @return an {@code ISMValue} instance
     * @throws ValueException if the operation fails for the internal value
     */
    @Override
    public ISMValue exp() throws ValueException {
        return makeSMValuePlus(v_.exp(), obj_);
    }

    /** {@inheritDoc} */
    @Override
    public SMCharArray getValueAsCharArray() {
        return v_.getValueAsCharArray();
    }

    /** {@inheritDoc} */
    @Override
    public long getValueAsLong() throws ValueException {
        return v_.getValueAsLong();
    }

    /**
     * Returns the value of the <code>v_</code> instance in the form of a
     * {@code double}, if the internal value extends {@code AbstractSMValue}.
     *
     * @throws ValueException a wrapped exception of underlying exception
     * @throws UnsupportedOperationException thrown if the underlying
     *         <code>v_</code> instance does not extend
     *         <code>AbstractSMValue</code>
     */
    double getValueAsDouble() throws ValueException, UnsupportedOperationException {
        // Only internal values that extend AbstractSMValue can give a double. All others raise
        // UnsupportedOperationException, whatever their data type.
        if (v_ instanceof AbstractSMValue) {
            return ((AbstractSMValue)v_).getValueAsDouble();
        }

        throw new UnsupportedOperationException("Number conversion not supported for this internal data type");
    }

    /** {@inheritDoc} */
    @Override
    public boolean greaterThan(ISMValue obj) throws ValueException {
        ISMValue value = getUnderlyingSMValue(obj);
        return v_.greaterThan(value);
    }

    /** {@inheritDoc} */
    @Override
    public boolean greaterThanOrEqual(ISMValue obj) throws ValueException {
        ISMValue value = getUnderlyingSMValue(obj);
        return v_.greaterThanOrEqual(value);
    }

    /** {@inheritDoc} */
    @Override
    public boolean lessThan(ISMValue obj) throws ValueException {
        ISMValue value = getUnderlyingSMValue(obj);
        return v_.lessThan(value);
    }

    /** {@inheritDoc} */
    @Override
    public boolean lessThanOrEqual(ISMValue obj) throws ValueException {
        ISMValue value = getUnderlyingSMValue(obj);
        return v_.lessThanOrEqual(value);
    }

    /**
     * Returns a logarithmic value of this value.
     *
     * @return an {@code ISMValue} instance
     * @throws ValueException if the operation fails for the internal value
     */
    @Override
    public ISMValue log() throws ValueException {
        return makeSMValuePlus(v_.log(), obj_);
    }

    /**
     * Returns a base-10 logarithmic value of this value.
     *
     * @return an {@code ISMValue} instance
     * @throws ValueException if the operation fails for the internal value
     */
    @Override
    public ISMValue log10() throws ValueException {
        return makeSMValuePlus(v_.log10(), obj_);
    }

    /** {@inheritDoc} */
    @Override
    public ISMValue max(ISMValue obj) throws ValueException {
        ISMValue value = getUnderlyingSMValue(obj);
        return makeSMValuePlus(v_.max(value), obj_);
    }

    /** {@inheritDoc} */
    @Override
    public ISMValue min(ISMValue obj) throws ValueException {
        ISMValue value = getUnderlyingSMValue(obj);
        return makeSMValuePlus(v_.min(value), obj_);
    }

    /** {@inheritDoc} */
    @Override
    public ISMValue multiply(ISMValue obj) throws ValueException {
        ISMValue value = getUnderlyingSMValue(obj);
        return makeSMValuePlus(v_.multiply(value), obj_);
    }

    /** {@inheritDoc} */
    @Override
    public ISMValue multiply(long factor) throws ValueException {
        // A primitive factor has no wrapper to remove, so it goes straight to the internal value.
        return makeSMValuePlus(v_.multiply(factor), obj_);
    }

    /** {@inheritDoc} */
    @Override
    public ISMValue negate() throws ValueException {
        return makeSMValuePlus(v_.negate(), obj_);
    }

    /** {@inheritDoc} */
    @Override
    public ISMValue normsdist() throws ValueException {
        return makeSMValuePlus(v_.normsdist(), obj_);
    }

    /** {@inheritDoc} */
    @Override
    public ISMValue normsinv() throws ValueException {
        return makeSMValuePlus(v_.normsinv(), obj_);
    }

    /** {@inheritDoc} */
    @Override
    public boolean notEqual(ISMValue obj) throws ValueException {
        ISMValue value = getUnderlyingSMValue(obj);
        return v_.notEqual(value);
    }

    /** {@inheritDoc} */
    @Override
    public ISMValue pow(ISMValue obj) throws ValueException {
        ISMValue value = getUnderlyingSMValue(obj);
        return makeSMValuePlus(v_.pow(value), obj_);
    }

    /** {@inheritDoc} */
    @Override
    public ISMValue remainder(ISMValue obj) throws ValueException {
        ISMValue value = getUnderlyingSMValue(obj);
        return makeSMValuePlus(v_.remainder(value), obj_);
    }

    /** {@inheritDoc} */
    @Override
    public ISMValue roundDown(ISMValue precision) throws ValueException {
        // The precision may itself be a wrapper; only its value is used, and its data item is
        // dropped.
        ISMValue value = getUnderlyingSMValue(precision);
        return makeSMValuePlus(v_.roundDown(value), obj_);
    }

    /** {@inheritDoc} */
    @Override
    public ISMValue roundUp(ISMValue precision) throws ValueException {
        ISMValue value = getUnderlyingSMValue(precision);
        return makeSMValuePlus(v_.roundUp(value), obj_);
    }

    /** {@inheritDoc} */
    @Override
    public ISMValue roundNearest(ISMValue precision) throws ValueException {
        ISMValue value = getUnderlyingSMValue(precision);
        return makeSMValuePlus(v_.roundNearest(value), obj_);
    }

    /** {@inheritDoc} */
    @Override
    public ISMValue roundNearestDown(ISMValue precision) throws ValueException {
        ISMValue value = getUnderlyingSMValue(precision);
        return makeSMValuePlus(v_.roundNearestDown(value), obj_);
    }

    /** {@inheritDoc} */
    @Override
    public ISMValue subtract(ISMValue obj) throws ValueException {
        ISMValue value = getUnderlyingSMValue(obj);
        return makeSMValuePlus(v_.subtract(value), obj_);
    }

    /** {@inheritDoc} */
    @Override
    public boolean getValueAsBoolean() throws ValueException {
        // A non-boolean value raises the unchecked UnsupportedOperationException rather than
        // ValueException, before the internal value is asked.
        if (!v_.isBoolean()) {
            throw new UnsupportedOperationException("Value is not a boolean.");
        }

        return v_.getValueAsBoolean();
    }

    /**
     * Returns the number of digits before a decimal place for this value.
     *
     * @return an {@code int} value representing the number of digits prior to a decimal
     *  place for this value
     * @throws ValueException if the internal value cannot provide it
     */
    @Override
    public int getNumberofDigitsBeforeDecimalPlace() throws ValueException {
        return v_.getNumberofDigitsBeforeDecimalPlace();
    }

    /**
     * Returns the number of digits after a decimal place for this value.
     *
     * @return an {@code int} value representing the number of digits after a decimal
     *  place for this value
     * @throws ValueException if the internal value cannot provide it
     */
    @Override
    public int getNumberofDigitsAfterDecimalPlace() throws ValueException {
        return v_.getNumberofDigitsAfterDecimalPlace();
    }

    /** {@inheritDoc} */
    @Override
    public ISMValue roundToScale(int scale) throws ValueException {
        return makeSMValuePlus(v_.roundToScale(scale), obj_);
    }

    /**
     * Returns the value wrapped by <code>src</code> if it is an
     * {@code SMValuePlus}, otherwise <code>src</code> itself. Used before
     * passing a value to the internal value, so that wrappers are not nested.
     *
     * @param src the {@code ISMValue} to pull the <code>v_</code>
     *        instance from
     * @return ISMValue the unwrapped value
     */
    private static ISMValue getUnderlyingSMValue(ISMValue src) {
        ISMValue val = src;

        // A single level of unwrapping is enough because the constructor rejects nested wrappers.
        // A null src fails the instanceof test and is returned as null.
        if (src instanceof SMValuePlus) {
            SMValuePlus valp = (SMValuePlus) src;
            val = valp.v_;
        }

        return val;
    }

    /**
     * Convenience method for ensuring all processing always uses
     * an {@code ISMValuePlus} extension wrapper.
     *
     * @param src the {@code ISMValue} reference provided
     * @param obj the data item (of type <code>Object</code>) to
     *        be associated to the {@code ISMValuePlus} wrapper
     * @return ISMValue a new instance of type {@code SMValuePlus},
     *         or the <code>src</code> instance if it already is an
     *         instance of {@code SMValuePlus}
     */
    private static ISMValue makeSMValuePlus(ISMValue src, Object obj) {
        ISMValue val = src;

        // A result that is already a wrapper is returned as is and keeps its own data item; obj is
        // not attached to it. Any other result gets a new wrapper carrying obj.
        if (false == (src instanceof SMValuePlus)) {
            val = new SMValuePlus(src, obj);
        }

        return val;
    }

    /** {@inheritDoc} */
    @Override
    public int compareTo(Object o) {
        // Any failure reports -1 instead of throwing, including a null argument or one that is not
        // an ISMValue, since both fail inside the try block.
        int rc = -1;

        try {
            // Only the value is compared. Neither this instance's data item nor the argument's
            // affects the result.
            rc = v_.compareTo(getUnderlyingSMValue((ISMValue) o));
        }
        catch (Throwable e) {}

        return rc;
    }

    /** {@inheritDoc}
     * <br><br><b>Note:</b> Compares only the internal value and ignores comparison of the
     * data item it is tagged to.
     */
    @Override
    public boolean equals(Object obj) {
        // Another wrapper is unwrapped first, so two wrappers around equal values are equal even
        // when their data items differ. Any other object is passed to the internal value
        // unchanged.
        Object other = obj instanceof ISMValue ? getUnderlyingSMValue((ISMValue) obj) : obj;
        return v_.equals(other);
    }

    /** {@inheritDoc}
     * <br><br><b>Note:</b> Ignores the hash value of the data item it is tagged to.
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Uses only the internal value, matching equals, so wrappers that differ only in their
        // data item land in the same hash bucket.
        return v_.hashCode();
    }

    /**
     * Returns the specific internal PVCS version number assigned to this class file.
     *
     * @return String the PVCS revision version of this <code>.java</code> source file
     */
    public static String getPVCSVerNumber() {
        // Each '$' becomes a space and the ends are trimmed, so "$Revision:   1.12  $" gives
        // "Revision:   1.12" with the inner spaces kept.
        return pvcsVerNum_.replace('$', ' ').trim();
    }
}
