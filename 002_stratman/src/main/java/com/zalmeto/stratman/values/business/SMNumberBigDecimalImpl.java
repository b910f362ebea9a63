package com.zalmeto.stratman.values.business;

import com.zalmeto.stratman.components.business.NumberUtils;
import com.zalmeto.stratman.values.converters.SMCharArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.Collator;
import java.util.Date;

/**
 * High precision implementation of a number datatype.
 * 
 */
final class SMNumberBigDecimalImpl extends AbstractSMValue implements Comparable {
    private static String pvcsVerNum_ = "$Revision:   1.58.1.0  $";

    private static final long serialVersionUID = 1L;
    static final ISMValue[] ZERO_TO_TEN = { // Shared, pre-cached objects for the numbers 0 to 10.
        new SMNumberBigDecimalImpl(0L, true),
        new SMNumberBigDecimalImpl(1L, true), new SMNumberBigDecimalImpl(2L, true), new SMNumberBigDecimalImpl(3L, true),
        new SMNumberBigDecimalImpl(4L, true), new SMNumberBigDecimalImpl(5L, true), new SMNumberBigDecimalImpl(6L, true),
        new SMNumberBigDecimalImpl(7L, true), new SMNumberBigDecimalImpl(8L, true), new SMNumberBigDecimalImpl(9L, true),
        new SMNumberBigDecimalImpl(10L, true)
    };

    private BigDecimal value_;
    private static final double LOG10 = Math.log(10);
    private static final int MAX_SCALE = 25;
    private int numberDigitsAfterDecimalPoint_ = -1; // -1 means not calculated
    private int numberDigitsBeforeDecimalPoint_ = -1; // -1 means not calculated.
    private String plainString_;
    private SMCharArray plainCharArray_;
    private transient boolean isLongCached_ = false;
    private transient long cachedLong_;
    private transient boolean shared_ = false;

    /**
     * Constructor
     * @param value
     */
    SMNumberBigDecimalImpl(long value) {
        this(value, false);
    }

    /**
     * Constructor
     * @param value
     * @param shared If true, will pre-cache value as string and char array.
     */
    private SMNumberBigDecimalImpl(long value, boolean shared) {
        value_ = BigDecimal.valueOf(value);
        setScale();
        numberDigitsAfterDecimalPoint_ = 0; // can never be a decimal point.
        cachedLong_ = value;
        isLongCached_ = true;
        shared_ = shared;

        if (shared) {

            try {
                getNumberofDigitsBeforeDecimalPlace();
                getNumberofDigitsAfterDecimalPlace();
                getValueAsString();
                getValueAsCharArray();
            } catch (ValueException ex) {
            }
        }
    }

    /**
     * Constructor to create an SMNumberBigDecimalImpl given a long and a scale. For example, calling this constructor with value = 15 and scale = 1 would result
     * in a value of 1.5 (15 with the decimal place moved one to the left).
     * @param value
     * @param scale The number of places to the left that the decimal place will be moved.
     */
    SMNumberBigDecimalImpl(long value, int scale) {
        this.value_ = BigDecimal.valueOf(value).movePointLeft(scale);
        setScale();
    }

    /**
     * Constructor.
     * 
     * @param value
     * @throws ValueException
     */
    SMNumberBigDecimalImpl(String value) throws ValueException {
        try {
            value_ = new BigDecimal(value);
        } catch (NumberFormatException e) {
            if (value.equals(Double.toString(Double.POSITIVE_INFINITY))) {
                value_ = new BigDecimal(Double.MAX_VALUE);
            } else if (value.equals(Double.toString(Double.NEGATIVE_INFINITY))) {
                value_ = new BigDecimal(-Double.MAX_VALUE);
            } else {
                throw ValueExceptionHelper.formatException("VL0002", new String[]{value, RESOURCES.getString("Numeric")});
            }
        }

        setScale();
    }

    /**
     * Constructor.
     * 
     * @param value
     */
    SMNumberBigDecimalImpl(ISMValue value) {
        value_ = new BigDecimal(value.toString());
        setScale();
    }

    /**
     * Constructor.
     * 
     * @param value
     * @throws ValueException
     */
    SMNumberBigDecimalImpl(double value) throws ValueException {
        try {
            value_ = new BigDecimal(value);
        } catch (NumberFormatException e) {
            if (Double.POSITIVE_INFINITY == value) {
                value_ = new BigDecimal(Double.MAX_VALUE);
            } else if (Double.NEGATIVE_INFINITY == value) {
                value_ = new BigDecimal(-Double.MAX_VALUE);
            } else {
                throw ValueExceptionHelper.formatException("VL0002", new String[]{Double.toString(value), RESOURCES.getString("Numeric")});
            }
        }

        setScale();
    }

    /**
     * Constructor.
     * 
     * @param value
     */
    private SMNumberBigDecimalImpl(BigDecimal value) {
        if (value != null) {
            value_ = value;
            setScale();
        } else {
            throw new NullPointerException();
        }
    }

    /**
     * The max scale for a number is currently 25. A scale is the number of places the decimal point is located from the end of the number. Thus a scale greater than
     * zero has some digits after the decimal point. BigDecimal divide methods can create BigDecimal numbers with very high scales which could be longer than the
     * JVM heap. This method ensures the scale is automatically set in all math operations.
     */
    private final void setScale() {
        if (value_.scale() > getScale()) {
            value_ = value_.setScale(getScale(), BigDecimal.ROUND_HALF_UP);
        }
    }

    /**
     * Add two numbers.
     * 
     * @param value
     * @return The result.
     * @throws ValueException
     */
    @Override
    public final ISMValue add(ISMValue value) throws ValueException {
        try {
            return new SMNumberBigDecimalImpl(value_.add(((SMNumberBigDecimalImpl) value).value_));
        } catch (ClassCastException e) {
            throw ValueExceptionHelper.formatException("VL0002", new String[]{value.getValueAsString(), RESOURCES.getString("Numeric")});
        }
    }

    /**
     * Subtract two numbers.
     * 
     * @param value
     * @return The result.
     * @throws ValueException
     */
    @Override
    public final ISMValue subtract(ISMValue value) throws ValueException {
        try {
            return new SMNumberBigDecimalImpl(value_.subtract(((SMNumberBigDecimalImpl) value).value_));
        } catch (ClassCastException e) {
            throw ValueExceptionHelper.formatException("VL0002", new String[]{value.getValueAsString(), RESOURCES.getString("Numeric")});
        }
    }

    /**
     * Multiply this number by another.
     * 
     * @param multiplicand
     * @return The result.
     * @throws ValueException
     */
    @Override
    public final ISMValue multiply(ISMValue multiplicand) throws ValueException {
        try {
            return new SMNumberBigDecimalImpl(value_.multiply(((SMNumberBigDecimalImpl) multiplicand).value_));
        } catch (ClassCastException e) {
            throw ValueExceptionHelper.formatException("VL0002", new String[]{multiplicand.getValueAsString(), RESOURCES.getString("Numeric")});
        }
    }

    /**
     * Multiply this number by a long
     * @throws ValueException
     */
    @Override
    public ISMValue multiply(long multiplicand) throws ValueException {
        try {
            return new SMNumberBigDecimalImpl(value_.multiply(new BigDecimal((double) multiplicand)));
        } catch (ClassCastException e) {
            throw ValueExceptionHelper.formatException("VL0002",
                                                       new String[]{new SMNumberBigDecimalImpl(multiplicand).getValueAsString(), RESOURCES.getString("Numeric")});
        }
    }

    /**
     * Divide.
     * 
     * @param divisor
     * @return
     * @throws ValueException
     */
    @Override
    public final ISMValue divide(ISMValue divisor) throws ValueException {
        try {
            return new SMNumberBigDecimalImpl(value_.divide(((SMNumberBigDecimalImpl) divisor).value_, getScale(), BigDecimal.ROUND_HALF_UP));
        } catch (ClassCastException e) {
            throw ValueExceptionHelper.formatException("VL0002", new String[]{divisor.getValueAsString(), RESOURCES.getString("Numeric")});
        }
    }

    /**
     * Equality test: use canonical implementation.
     * 
     * @param that
     * @return
     */
    @Override
    @SuppressWarnings("checkstyle:EqualsHashCode")
    public final boolean equals(Object that) {
        if (this == that) {
            return true;
        } else if (that instanceof SMNumberBigDecimalImpl) {
            return value_.compareTo(((SMNumberBigDecimalImpl) that).value_) == 0;
        } else {
            return false;
        }
    }

    /**
     * Compare this number to another.
     * 
     * @return negative, 0 or positive for this number is less than, equal to, or more than the supplied object.
     * @throws ValueException
     */
    @Override
    public final int compareTo(ISMValue value) throws ValueException {
        if (value == null) {
            throw ValueExceptionHelper.formatException("VL0001", new String[]{RESOURCES.getString("Numeric")});
        }

        if (value.isNumber()) {
            return value_.compareTo(((SMNumberBigDecimalImpl) value).value_);
        } else if (value.isHigh()) {
            return -1;
        } else if (value.isLow()) {
            return 1;
        } else {
            throw ValueExceptionHelper.formatException("VL0003", new String[]{value.getDataType().toString(), RESOURCES.getString("Numeric")});
        }
    }

    /**
     * Absolute value.
     * @throws ValueException
     */
    @Override
    public final ISMValue abs() throws ValueException {
        return (value_.signum() >= 0) ? this : this.negate();
    }

    /**
     * Natural log.
     * @throws ValueException
     */
    @Override
    public final ISMValue log() throws ValueException {
        return new SMNumberBigDecimalImpl(Math.log(value_.doubleValue()));
    }

    /**
     * Log (base 10).
     * @throws ValueException
     */
    @Override
    public final ISMValue log10() throws ValueException {
        return new SMNumberBigDecimalImpl(Math.log(value_.doubleValue()) / LOG10);
    }

    /**
     * Get a hashcode for this object.
     * 
     * @return the hash code.
     */
    @Override
    public final int hashCode() {
        return getValueAsString().hashCode();
    }

    /**
     * Get the value as a character array.
     * @return The value as an SMCharArray.
     */
    @Override
    public final SMCharArray getValueAsCharArray() {
        if (plainCharArray_ == null) {
            plainCharArray_ = new SMCharArray(getValueAsString());
        }

        return plainCharArray_;
    }

    /**
     * Get the value as a string.
     * @return The value as a string.
     */
    @Override
    public final String getValueAsString() {
        if (plainString_ == null) {
            BigDecimal value = value_;

            // Ensure scale is never less than zero
            if (value.scale() < 0) {
                value = value.setScale(0);
            }

            if (value.scale() == 0) {
                plainString_ = value.unscaledValue().toString();
            } else {
                // Whole numbers with a positive scale are written without a fraction part
                BigInteger toBigInteger = value.toBigInteger();
                if (value.compareTo(new BigDecimal(toBigInteger)) == 0) {
                    plainString_ = toBigInteger.toString();
                } else {
                    plainString_ = NumberUtils.removeSingleNumberFormat(value_, DECIMALFORMAT);
                }
            }
        }

        return plainString_;
    }

    /**
     * Get the scale.
     * 
     * @return The scale.
     */
    private static final int getScale() {
        return MAX_SCALE;
    }

    /**
     * Get the data type.
     * 
     * @return The data type.
     */
    @Override
    public final DataType getDataType() {
        return DataType.NUMERIC;
    }

    @Override
    public final Date getValueAsDate() {
        return null;
    }

    /**
     * Get the value as a boolean.
     * 
     * @return The value as a boolean.
     * @throws ValueException Always.
     */
    @Override
    public final boolean getValueAsBoolean() throws ValueException {
        throw ValueExceptionHelper.formatException("VL0004", new String[]{RESOURCES.getString("Numeric"), RESOURCES.getString("Boolean")});
    }

    /**
     * Get the value as a long. Throws ValueException if the value isn't a whole number.
     */
    @Override
    public long getValueAsLong() throws ValueException {
        long longValue;
        if (!isLongCached_) {
            longValue = value_.longValue();
            if (longValue != value_.doubleValue()) {
                throw ValueExceptionHelper.formatException("VL0004", new String[]{RESOURCES.getString("Numeric"), RESOURCES.getString("NumericInteger")});
            } else if (!shared_) { // shared values are not cached
                cachedLong_ = longValue;
                isLongCached_ = true;
            }
        } else {
            longValue = cachedLong_;
        }

        return longValue;
    }

    /**
     * Get the value as a double.
     * 
     * @return The value as a double.
     * @throws ValueException
     */
    double getValueAsDouble() throws ValueException {
        return value_.doubleValue();
    }

    /**
     * @return True.
     * @see com.zalmeto.stratman.values.business.ISMValue#isNumber()
     */
    @Override
    public final boolean isNumber() {
        return true;
    }

    /**
     * the max value of this and the parameter value.
     * 
     * @param value
     * @return the maxValue of this and the parameter value.
     * @throws ValueException
     */
    @Override
    public final ISMValue max(ISMValue value) throws ValueException {
        try {
            return compareTo(value) >= 0 ? this : value;
        } catch (ClassCastException e) {
            throw ValueExceptionHelper.formatException("VL0002", new String[]{value.getValueAsString(), RESOURCES.getString("Numeric")});
        }
    }

    /**
     * the min value of this and the parameter value.
     * 
     * @param value
     * @return the min Value of this and the parameter value.
     * @throws ValueException
     */
    @Override
    public final ISMValue min(ISMValue value) throws ValueException {
        try {
            return compareTo(value) <= 0 ? this : value;
        } catch (ClassCastException e) {
            throw ValueExceptionHelper.formatException("VL0002", new String[]{value.getValueAsString(), RESOURCES.getString("Numeric")});
        }
    }

    /**
     * this ^ (value).
     * 
     * @param exp
     * @return this ^ (value).
     * @throws ValueException
     */
    @Override
    public final ISMValue pow(ISMValue exp) throws ValueException {
        try {
            if (exp.lessThan(ZERO_TO_TEN[0]) || (exp.getNumberofDigitsAfterDecimalPlace() > 0)) {
                return new SMNumberBigDecimalImpl(Math.pow(value_.doubleValue(), Double.parseDouble(exp.getValueAsString())));
            } else {
                return new SMNumberBigDecimalImpl(Math.pow(value_.doubleValue(), ((SMNumberBigDecimalImpl) exp).value_.intValue()));
            }
        } catch (ClassCastException e) {
            throw ValueExceptionHelper.formatException("VL0002", new String[]{exp.getValueAsString(), RESOURCES.getString("Numeric")});
        }
    }

    /**
     * Compare this SMValue to another object. Delegate to compare(ISMValue).
     * 
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    @SuppressWarnings("checkstyle:BooleanExpressionComplexity")
    public final int compareTo(Object o) {
        if (this == o) {
            return 0;
        } else {
            try {
                return compareTo((ISMValue) o);
            } catch (ValueException e) {
                throw new IllegalArgumentException(e.getMessage());
            }
        }
    }

    /**
     * Return this % {@code parameter}.
     * 
     * @param mod
     * @return
     * @throws ValueException
     */
    @Override
    public final ISMValue remainder(ISMValue mod) throws ValueException {
        try {
            return new SMNumberBigDecimalImpl((value_.doubleValue() % ((SMNumberBigDecimalImpl) mod).value_.doubleValue()));
        } catch (ClassCastException e) {
            throw ValueExceptionHelper.formatException("VL0002", new String[]{mod.getValueAsString(), RESOURCES.getString("Numeric")});
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @throws ValueException
     */
    @Override
    public final ISMValue negate() throws ValueException {
        return new SMNumberBigDecimalImpl(value_.negate());
    }

    /**
     * Rounds this number down to the nearest multiple of {@code divisor} (i.e. towards negative infinity).
     * 
     * @param divisor
     * @return Result of rounding down this number to the nearest multiple of {@code divisor} (i.e. towards negative infinity).
     * @throws ValueException
     */
    @Override
    public final ISMValue roundDown(ISMValue divisor) throws ValueException {
        try {
            return new SMNumberBigDecimalImpl(
                                              value_.divide(((SMNumberBigDecimalImpl) divisor).value_, 0, BigDecimal.ROUND_FLOOR)
                                                    .multiply(((SMNumberBigDecimalImpl) divisor).value_));
        } catch (ClassCastException e) {
            throw ValueExceptionHelper.formatException("VL0002", new String[]{divisor.getValueAsString(), RESOURCES.getString("Numeric")});
        }
    }

    /**
     * Rounds this number to the nearest multiple of {@code divisor}. In particular, if a number is mid-way between multiples of {@code divisor} then the
     * multiple further from 0 is chosen.
     * 
     * @param divisor
     * @return Result of rounding nearest this number to the nearest multiple of {@code divisor}. In particular, if a number is mid-way between multiples of {@code
     *         divisor} then the multiple further from 0 is chosen.
     * @throws ValueException
     */
    @Override
    public final ISMValue roundNearest(ISMValue divisor) throws ValueException {
        try {
            return new SMNumberBigDecimalImpl(
                                              value_.divide(((SMNumberBigDecimalImpl) divisor).value_, getScale(), BigDecimal.ROUND_HALF_UP)
                                                    .setScale(0, BigDecimal.ROUND_HALF_UP)
                                                    .multiply(((SMNumberBigDecimalImpl) divisor).value_));
        } catch (ClassCastException e) {
            throw ValueExceptionHelper.formatException("VL0002", new String[]{divisor.getValueAsString(), RESOURCES.getString("Numeric")});
        }
    }

    /**
     * Rounds this number to the nearest multiple of {@code divisor}. In particular, if a number is mid-way between multiples of {@code divisor} then
     * the multiple closer to 0 is chosen.
     * 
     * @param divisor
     * @return Result of rounding nearest down this number to the nearest multiple of {@code divisor}. In particular, if a number is mid-way between multiples of
     *         {@code divisor} then the multiple closer to 0 is chosen.
     * @throws ValueException
     */
    @Override
    public final ISMValue roundNearestDown(ISMValue divisor) throws ValueException {
        try {
            return new SMNumberBigDecimalImpl(
                                              value_.divide(((SMNumberBigDecimalImpl) divisor).value_, getScale(), BigDecimal.ROUND_HALF_UP)
                                                    .setScale(0, BigDecimal.ROUND_HALF_DOWN)
                                                    .multiply(((SMNumberBigDecimalImpl) divisor).value_));
        } catch (ClassCastException e) {
            throw ValueExceptionHelper.formatException("VL0002", new String[]{divisor.getValueAsString(), RESOURCES.getString("Numeric")});
        }
    }

    /**
     * Rounds this number up to the nearest multiple of {@code divisor} (i.e. towards positive infinity).
     * 
     * @param divisor
     * @return Result of rounding up this number to the nearest multiple of {@code divisor} (i.e. towards positive infinity).
     * @throws ValueException
     */
    @Override
    public final ISMValue roundUp(ISMValue divisor) throws ValueException {
        try {
            return new SMNumberBigDecimalImpl(
                                              value_.divide(((SMNumberBigDecimalImpl) divisor).value_, 0, BigDecimal.ROUND_CEILING).multiply(((SMNumberBigDecimalImpl) divisor).value_));
        } catch (ClassCastException e) {
            throw ValueExceptionHelper.formatException("VL0002", new String[]{divisor.getValueAsString(), RESOURCES.getString("Numeric")});
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @throws ValueException
     */
    @Override
    public final ISMValue exp() throws ValueException {
        return new SMNumberBigDecimalImpl(Math.exp(value_.doubleValue()));
    }

    /**
     * Cumulative normal.
     * @throws ValueException
     */
    @Override
    public final ISMValue normsdist() throws ValueException {
        return new SMNumberBigDecimalImpl(CumulativeNormalHelper.normsdist(value_.doubleValue()));
    }

    /**
     * Inverse Cumulative normal.
     * @throws ValueException
     */
    @Override
    public final ISMValue normsinv() throws ValueException {
        return new SMNumberBigDecimalImpl(CumulativeNormalHelper.normsinv(value_.doubleValue()));
    }

    /**
     * {@inheritDoc}
     * 
     * @throws ValueException
     */
    @Override
    public final int getNumberofDigitsBeforeDecimalPlace() throws ValueException {
        if (numberDigitsBeforeDecimalPoint_ < 0) {
            String valueAsString = abs().getValueAsString();
            int decimalPointIdx = valueAsString.indexOf('.');
            if (decimalPointIdx > -1) {
                numberDigitsBeforeDecimalPoint_ = decimalPointIdx;
            } else {
                numberDigitsBeforeDecimalPoint_ = valueAsString.length();
            }
        }

        return numberDigitsBeforeDecimalPoint_;
    }

    /**
     * {@inheritDoc}
     * 
     * @throws ValueException
     */
    @Override
    public final int getNumberofDigitsAfterDecimalPlace() throws ValueException {
        if (numberDigitsAfterDecimalPoint_ < 0) {
            int count = 0;
            BigDecimal bigDecimal = value_;

            while ((bigDecimal.scale() > 0) && (bigDecimal.longValue() != bigDecimal.doubleValue())) {
                count++;
                bigDecimal = bigDecimal.movePointRight(1);
            }

            numberDigitsAfterDecimalPoint_ = count;
        }

        return numberDigitsAfterDecimalPoint_;
    }

    /**
     * Sets the scale of this number, e.g. if it equals 3 then only 3 dp will be displayed on serialisation.
     * 
     * @param roundToScale
     * @return A rounded number.
     * @throws ValueException
     */
    @Override
    public ISMValue roundToScale(int roundToScale) throws ValueException {
        if (value_.scale() > roundToScale) {
            return new SMNumberBigDecimalImpl(value_.setScale(roundToScale, BigDecimal.ROUND_HALF_UP));
        } else {
            return this;
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            getNumberofDigitsBeforeDecimalPlace();
            getNumberofDigitsAfterDecimalPlace();
            getValueAsString();
            getValueAsCharArray();
        } catch (ValueException ex) {
            throw new IOException(ex.getLocalizedMessage());
        }
        out.writeInt(0);
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.readInt();
        in.defaultReadObject();
        shared_ = true;
    }

    /**
     * @param object
     * @param collator This won't actually be used in this case. The default compareTo is numeric.
     */

    @Override
    public int compareTo(ISMValue object, Collator collator) throws ValueException {
        return compareTo(object);
    }

    public static String getPVCSVerNumber() {
        return pvcsVerNum_.replace('$', ' ').trim();
    }
}
