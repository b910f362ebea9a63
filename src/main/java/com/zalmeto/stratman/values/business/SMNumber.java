package com.zalmeto.stratman.values.business;

import com.zalmeto.stratman.values.converters.SMCharArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.text.Collator;
import java.util.Date;

/**
 * This represents a Business Value that is stored as a primitive double. 
 */
final class SMNumber extends AbstractSMValue implements Comparable {

	private static String pvcsVerNum_ = "$Revision:   1.73.1.0  $";
    private static final long serialVersionUID = 1;

    /**
     * Constant: Array of ZERO to TEN.
     */
    static final ISMValue[] ZERO_TO_TEN = { new SMNumber(0, true),
        new SMNumber(1, true), new SMNumber(2, true),
        new SMNumber(3, true), new SMNumber(4, true),
        new SMNumber(5, true), new SMNumber(6, true),
        new SMNumber(7, true), new SMNumber(8, true),
        new SMNumber(9, true), new SMNumber(10, true) };

    /**
     * Constant: Defines Number Precision Needed
     */
    private static final int SCALE = 25;
        
    /**
     * Constant: Logarithm of ten.
     */
    private static final double LOG10 = Math.log(10.0);

    /**
     * Constant: Big Decimal Value One Half
     */
    private static final BigDecimal HALF = new BigDecimal("0.5");
    
    /**
     * The value.
     */
    private double primitiveValue_;
    
    /**
     * Number of digits after the decimal point.
     */
    private int numberDigitsAfterDecimalPoint_ = -1;
    
    /**
     * Number of digits before the decimal point.
     */
    private int numberDigitsBeforeDecimalPoint_ = -1;
    
    /**
     * String representation of the value.
     */
    private String plainString_;
    
    /**
     * Char Array representation of the value.
     */
    private SMCharArray plainCharArray_;

	/**
	 * Remember if we've ever run getValueAsLong.
	 */
	private transient boolean isLongCached_ = false;

	/**
	 * Cache the long value of the data to ensure the parsing of the long value
	 * only occurs once.
	 */
	private transient long cachedLong_;
	    
	/**
	 * Remember if the object has been shared.
	 */
	private transient boolean shared_ = false;

	/**
	 * Constructor.
	 */
	protected SMNumber() {
		super();
	}
	
    /**
     * New instance for the specified long.
     *
     * @param longValue long
     */
    SMNumber(long longValue) {
    	this(longValue, false);
    }

    /**
     * New instance for the specified long and shared flag.
     *
     * @param longValue long
     * @param shared boolean
     */
    private SMNumber(long longValue, boolean shared) {
        // A long is exact, so the scale is zero and the long is cached up front. The cache keeps
        // the exact long even where the double rounds, e.g. 2^53 + 1.
        super();
        primitiveValue_ = longValue;
        numberDigitsAfterDecimalPoint_ = 0;
    	cachedLong_ = longValue;
    	isLongCached_ = true;
        shared_ = shared;
		// Shared instances fill their lazy caches now, so later reads find them filled instead of
		// writing to an object that others hold.
		if (shared_) {
			getNumberofDigitsBeforeDecimalPlace();
			getValueAsCharArray();
		}
    }

    /**
     * New instance for the specified long and scale.
     *
     * @param unscaledValue long
     * @param divisor long
     * @param scale int
     */
    SMNumber(long unscaledValue, long divisor, int scale) {
        super();
        // The value is unscaledValue / divisor in double arithmetic, e.g. 12345, 100 and scale 2
        // give 123.45. The scale is taken as the digit count after the point.
        primitiveValue_ = unscaledValue;
        primitiveValue_ /= divisor;
        numberDigitsAfterDecimalPoint_ = scale;
        // With scale 0 the long is cached by truncating the quotient.
        if (numberDigitsAfterDecimalPoint_ == 0) {
        	cachedLong_ = (long)primitiveValue_;
        	isLongCached_ = true;
        }
    }

    /**
     * New instance for the specified double.
     *
     * @param value double
     */
    SMNumber(double value) {
        super();
        primitiveValue_ = value;
    }

    /**
     * New instance for the specified string.
     *
     * @param value String
     *
     * @throws ValueException
     */
    SMNumber(String value) throws ValueException {
        super();
        try {
            // parseDouble also accepts forms such as "NaN" and "Infinity". Unparseable text is
            // reported with the input and the numeric type name.
            primitiveValue_ = Double.parseDouble(value);
        } catch (NumberFormatException nfe) {
            String[] arrayString = {value, RESOURCES.getString("Numeric")};
            throw ValueExceptionHelper.formatException("VL0002", arrayString);
        }
    }

    /**
     * New instance for the specified ISMValue.
     *
     * @param value ISMValue
     *
     * @throws ValueException
     */
    SMNumber(ISMValue value) throws ValueException {
        super();
        try {
            // Only another SMNumber is accepted; any other value type is reported with its string
            // form.
            primitiveValue_ = ((SMNumber) value).primitiveValue_;
        } catch (ClassCastException cce) {
            String[] arrayString = {value.getValueAsString(), RESOURCES.getString("Numeric")};
            throw ValueExceptionHelper.formatException("VL0002",
                                                       arrayString);
        }
    }

    /**
     * Get the <code>DataType</code> for this instance.
     * 
     * @return A <code>DataType</code> object.
     */
    public DataType getDataType() {
        return DataType.NUMERIC;
    }

    /**
     * Get as a string.
     * 
     * @return A string representation of this data type.
     */
    public String getValueAsString() {
        if (plainString_ == null) {
        	// x != x holds only for NaN, so NaN and the infinities keep the Double.toString form.
        	if (primitiveValue_ != primitiveValue_ || 
        		primitiveValue_ == Double.POSITIVE_INFINITY || 
        		primitiveValue_ == Double.NEGATIVE_INFINITY) {
        		plainString_ = Double.toString(primitiveValue_);
        	} else if ((primitiveValue_ % 1) != 0 || primitiveValue_ > Long.MAX_VALUE) {
	            // A DecimalFormat must not be used by threads at once, so the shared DECIMALFORMAT
	            // is locked while formatting.
	            synchronized (DECIMALFORMAT) {
	                plainString_ = DECIMALFORMAT.format(primitiveValue_);
				}
	        } else {
	        	// Whole values print without a fraction, e.g. 3.0 as "3" rather than "3.0".
	        	plainString_ = Long.toString((long)primitiveValue_);
	        }
        }
        return plainString_;
    }

    /**
     * Get as char array.
     *
     * @return A char array representation of this data type.
     */
    public SMCharArray getValueAsCharArray() {
        if (plainCharArray_ == null) {
            plainCharArray_ = new SMCharArray(getValueAsString());
        }
        return plainCharArray_;
    }

    /**
     * Get as date.  Ordinary numbers are not convertible to dates (yet)
     *
     * @return <code>null</code>
     */
    public Date getValueAsDate() {
        return null;
    }

    /**
     * Get as Boolean. Ordinary numbers are not convertible to Boolean.
     *
     * @return never returns normally.
     *
     * @throws ValueException always
     */
    public boolean getValueAsBoolean() throws ValueException {
        final String[] parameterValues = { RESOURCES.getString("Numeric"), RESOURCES.getString("Boolean") };
        throw ValueExceptionHelper.formatException("VL0004", parameterValues);
    }

    /**
     * Get as long. Ordinary numbers are provided as long.
     *
     * @return The long primitive.
     *
     * @throws ValueException 
     */
    public long getValueAsLong() throws ValueException {
        long value;
        if (isLongCached_) {
        	value = cachedLong_;
    	} else {
	        value = (long)primitiveValue_;
			// NaN and infinities get their own error here, rather than the non-integer one below.
			if (!isValidNumber(primitiveValue_)) {
				throw new ValueException("VL0010");
			}
	        // A fractional value fails the round trip, e.g. 2.5 casts to 2.
	        if (value != primitiveValue_) {
	            final String[] parameterValues = {
	                    RESOURCES.getString("Numeric"), //$NON-NLS-1$
	                    RESOURCES.getString("NumericInteger") }; //$NON-NLS-1$
	            throw ValueExceptionHelper.formatException("VL0004", parameterValues); //$NON-NLS-1$
	        }
	        // Shared instances are never written to. A deserialized one starts with an empty
	        // transient cache, so it recomputes on every call.
	        if (!shared_) {
	        	cachedLong_ = value;
	        	isLongCached_ = true;
	        }
    	}
        return value;
    }

    /**
     * Get as double. For use by converters.
     * 
     * @return The double primitive.
     */
    double getValueAsDouble() {
        return primitiveValue_;
    }

    /**
     * Is this a number?  Yes.
     *
     * @return <code>true</code>
     */
    public boolean isNumber() {
        return true;
    }

    /**
     * Compares the supplied value with this. A high value is always greater
     * and a low value always less than this.
     *
     * @param that the other value.
     *
     * @return -1 if this is less than that, + 1 if this is greater than that,
     * 0 otherwise.
     *
	 * @throws ValueException if that is <code>null</code> or cannot be compared.
     *
     */
    public int compareTo(ISMValue that) throws ValueException {
        if (that == null) {
            throw ValueExceptionHelper.formatException("VL0001", new String[] { RESOURCES
                .getString("Numeric") });
        }
        if (that.isNumber()) {
            // Any value that reports isNumber is cast to SMNumber. The sign of the difference
            // decides, and a NaN difference falls through to EQUAL. Such a difference comes from a
            // NaN operand or from infinity minus infinity.
            final double value = (this.primitiveValue_ - ((SMNumber) that).primitiveValue_);

            if (value > 0) {
                return GREATER_THAN;
            } else if (value < 0) {
                return LESS_THAN;
            }
            return EQUAL;
        } else if (that.isHigh()) {
            return LESS_THAN;
        } else if (that.isLow()) {
            return GREATER_THAN;
        } else {
            throw ValueExceptionHelper.formatException("VL0003", new String[]{
                    that.getDataType().toString(), RESOURCES
                            .getString("Numeric")});
        }
    }

    /**
     * Equivalent if the values are the same.
     *
     * @param o Object
     *
     * @return if ISMValue equals this
     *
     */
    public boolean equals(Object o) {
        if (this == o) { // performance optimisation for comparing this
            // object with itself
            return true;
        } else if (o instanceof SMNumber) {
            // Compared with ==, so NaN equals only the same instance, and 0.0 equals -0.0.
            return primitiveValue_ == ((SMNumber) o).primitiveValue_;
        }
        return false;
    }

	/**
	 * Calculate and return a hash code.
	 * 
	 * @return Hash code.
	 */
	public int hashCode() {
		// Folds the 64 bits the same way Double.hashCode does.
		final long bits = Double.doubleToLongBits(primitiveValue_);
		return (int)(bits ^ (bits >>> 32));
	}

    /**
     * An SMNumber.
     *
     * @return abs(this)
     *
     * @throws ValueException
     */
    public ISMValue abs() throws ValueException {
        // Non-negative values, -0.0 included, return this instance; NaN fails the test and yields
        // a new NaN.
        return ((primitiveValue_ >= 0) ? this : new SMNumber(-primitiveValue_));
    }

    /**
     * An SMNumber.
     *
     * @param otherValue 
     *
     * @return this plus otherValue
     * 
     * @throws ValueException
     */
    public ISMValue add(ISMValue otherValue) throws ValueException {
        // Identity shortcuts return an existing operand instead of a new instance; a zero this
        // hands back otherValue itself.
        if (this.primitiveValue_ == 0) {
            return otherValue;
        }
        final double otherValueAsDouble = ((SMNumber) otherValue).primitiveValue_;
        if (otherValueAsDouble == 0) {
            return this;
        }
        try {
            return new SMNumber(this.primitiveValue_ + otherValueAsDouble);
        } catch (ClassCastException cce) {
            String[] arrayString = {
                    otherValue.getValueAsString(),
                    RESOURCES.getString("Numeric") };
            throw ValueExceptionHelper.formatException("VL0002",
                    arrayString);
        }
    }

    /**
     * An SMNumber.
     *
     * @param that 
     *
     * @return this divided by that
     * 
     * @throws ValueException
     */
    public ISMValue divide(ISMValue that) throws ValueException {
        try {
            final double otherValueAsDouble = ((SMNumber) that).primitiveValue_;
            // A zero dividend is returned as it is, even for a zero divisor, so 0 / 0 yields 0
            // rather than NaN. Dividing by one also returns this.
            if ((this.primitiveValue_ == 0) || (otherValueAsDouble == 1)) {
                return this;
            }
            return new SMNumber(this.primitiveValue_ / otherValueAsDouble);
        } catch (ClassCastException cce) {
            String[] arrayString = { that.getValueAsString(),
                    RESOURCES.getString("Numeric") };
            throw ValueExceptionHelper.formatException("VL0002",
                    arrayString);
        }
    }

    /**
     * An SMNumber.
     *
     * @return NaturalLogarithm
     *
     * @throws ValueException
     */
    public ISMValue log() throws ValueException {
        return new SMNumber(Math.log(primitiveValue_));
    }

    /**
     * An SMNumber.
     *
     * @return #Log#10(this)
     *
     * @throws ValueException
     */
    public ISMValue log10() throws ValueException {
        return new SMNumber(Math.log(primitiveValue_) / LOG10);
    }

    /**
     * An SMNumber.
     *
     * @param otherValue 
     *
     * @return this multiplied by otherValue
     * @throws ValueException if otherValue is not an SMNumber instance.
     *
     */
    public ISMValue multiply(ISMValue otherValue) throws ValueException {
        try {
            final double otherValueAsDouble = ((SMNumber) otherValue).primitiveValue_;
            // Zero times anything, infinity included, returns this zero; a factor of one returns
            // this unchanged.
            if ((this.primitiveValue_ == 0) || (otherValueAsDouble == 1)) {
                return this;
            }
            // Here either this is one or otherValue is zero, and either way otherValue is the
            // result.
            if ((this.primitiveValue_ == 1) || (otherValueAsDouble == 0)) {
                return otherValue;
            }
            return new SMNumber(this.primitiveValue_ * otherValueAsDouble);
        } catch (ClassCastException cce) {
            String[] arrayString = {
                    otherValue.getValueAsString(),
                    RESOURCES.getString("Numeric") };
            throw ValueExceptionHelper.formatException("VL0002",
                                                       arrayString);
        }
    }
    
    /**
     * An SMNumber.
     * @param otherValue 
     *
     * @return this multiplied by otherValue
     * @throws ValueException
     *
     */
    public ISMValue multiply(long otherValue) throws ValueException {
        final double otherValueAsDouble = otherValue;
        if ((this.primitiveValue_ == 0) || (otherValueAsDouble == 1)) {
            return this;
        }
        // Integers 0 -10 are obviously important
        if (otherValueAsDouble == 0) {
            // A zero factor yields the shared zero constant.
            return ZERO_TO_TEN[0];
        }
        // Given 1 * otherValue == otherValue regardless of the type of otherValue,
        // we are  hinting that 1 * another integer is the same as that integer.
        if (this.primitiveValue_ == 1) {
        	// With this equal to one, 0 to 10 map onto the shared constants and other longs get an
        	// exact-long instance.
        	if (otherValue >= 0 && otherValue < ZERO_TO_TEN.length) {
        		return ZERO_TO_TEN[(int)otherValue];
        	}
            return new SMNumber(otherValue);
        }
        return new SMNumber(this.primitiveValue_ * otherValueAsDouble);
    }

    /**
     * An SMNumber.
     *
     * @param otherValue 
     *
     * @return this minus otherValue
     * 
     * @throws ValueException
     */
    public ISMValue subtract(ISMValue otherValue) throws ValueException {
        final double otherValueAsDouble = ((SMNumber) otherValue).primitiveValue_;
        if (otherValueAsDouble == 0) {
            return this;
        }
        try {
			return new SMNumber(this.primitiveValue_ - otherValueAsDouble);
		} catch (ClassCastException cce) {
			final String[] arrayString = { otherValue.getValueAsString(),
					RESOURCES.getString("Numeric") };
			throw ValueExceptionHelper.formatException("VL0002",
					arrayString);
		}
    }

    /**
     * An SMNumber.
     *
     * @param otherValue 
     *
     * @return the larger of this and otherValue
     * 
     * @throws ValueException
     */
    public ISMValue max(ISMValue otherValue) throws ValueException {
        try {
            final double otherValueAsDouble = ((SMNumber) otherValue).primitiveValue_;
            final double maxNumber = Math.max(this.primitiveValue_, otherValueAsDouble);

            // Ties, 0.0 against -0.0 included, return this. When this is NaN the equality fails
            // and otherValue is returned.
            if (maxNumber == this.primitiveValue_) {
                return this;
            } else {
                return otherValue;
            }
        } catch (ClassCastException cce) {
            String[] arrayString = {
                    otherValue.getValueAsString(),
                    RESOURCES.getString("Numeric") };
            throw ValueExceptionHelper.formatException("VL0002",
                    arrayString);
        }
    }

    /**
     * An SMNumber.
     *
     * @param otherValue 
     *
     * @return the smaller of this and otherValue
     * 
     * @throws ValueException
     */
    public ISMValue min(ISMValue otherValue) throws ValueException {
        try {
            final double otherValueAsDouble = ((SMNumber) otherValue).primitiveValue_;
            final double minNumber = Math.min(this.primitiveValue_, otherValueAsDouble);
            
            // As in max, ties return this and a NaN this yields otherValue.
            if (minNumber == this.primitiveValue_) {
                return this;
            } else {
                return otherValue;
            }
        } catch (ClassCastException cce) {
            String[] arrayString = {
                    otherValue.getValueAsString(),
                    RESOURCES.getString("Numeric") };
            throw ValueExceptionHelper.formatException("VL0002",
                    arrayString);
        }
    }

    /**
     * An SMNumber.
     *
     * @param otherValue 
     *
     * @return this raised to the power of otherValue
     * 
     * @throws ValueException
     */
    public ISMValue pow(ISMValue otherValue) throws ValueException {
        try {
            final double otherValueAsDouble = ((SMNumber) otherValue).primitiveValue_;
            return new SMNumber(Math.pow(this.primitiveValue_, otherValueAsDouble));
        } catch (ClassCastException cce) {
            String[] arrayString = {
                    otherValue.getValueAsString(),
                    RESOURCES.getString("Numeric") };
            throw ValueExceptionHelper.formatException("VL0002",
                                                       arrayString);
        }
    }

    /**
     * An SMNumber.
     *
     * @param otherValue 
     *
     * @return the remainder of this divided by otherValue
     * 
     * @throws ValueException
     */
    public ISMValue remainder(ISMValue otherValue) throws ValueException {
        try {
            final double otherValueAsDouble = ((SMNumber) otherValue).primitiveValue_;
            // Java's % keeps the sign of the dividend, e.g. -7 % 3 gives -1 and 7 % -3 gives 1.
            return new SMNumber(this.primitiveValue_ % otherValueAsDouble);
        } catch (ClassCastException cce) {
            String[] arrayString = {
                    otherValue.getValueAsString(),
                    RESOURCES.getString("Numeric") };
            throw ValueExceptionHelper.formatException("VL0002",
                    arrayString);
        }
    }

    /**
     * An SMNumber.
     *
     * @return -this
     *
     * @throws ValueException
     */
    public ISMValue negate() throws ValueException {
        return new SMNumber(-primitiveValue_);
    }

    /**
     * Comparable implementation.
     *
     * @param o Object
     *
     * @return -1, 0 or +1 dependent upon the behaviour as defined in the interface.
     */
    public int compareTo(Object o) {
        // Comparable cannot throw the checked ValueException, so it is rethrown unchecked. An
        // argument that is not an ISMValue raises ClassCastException.
        if (this == o) {
            return 0;
        } else {
            try {
                return compareTo((ISMValue) o);
            } catch (ValueException ve) {
                throw new IllegalArgumentException(ve.getMessage());
            }
        }
    }
    
    /**
     * An SMNumber.
     *
     * @param that an SMNumber.
     *
     * @return this rounded down to a multiple of that
     * 
     * @throws ValueException 
     */
    public ISMValue roundDown(ISMValue that) throws ValueException {
    	// Zero, NaN and infinite operands return this unchanged, before any decimal arithmetic.
    	SMNumber roundedSMNumber = this;
    	if (primitiveValue_ == 0 || 
    	    !isValidNumber(primitiveValue_) || 
    	    !isValidNumber(((SMNumber)that).primitiveValue_)) {
    		return roundedSMNumber;
    	}
    	try {
	    	// BigDecimal is built from the text form rather than the double, which keeps binary
	    	// representation error out of the quotient; as doubles, 0.3 / 0.1 is
	    	// 2.9999999999999996.
	    	final String thisString = this.getValueAsString();
	    	final String thatString = that.getValueAsString();
	    	final BigDecimal thisBigDecimal = new BigDecimal(thisString);
	    	final BigDecimal thatBigDecimal = new BigDecimal(thatString);
	        // ROUND_DOWN at scale 0 truncates toward zero, which is the floor only for positive
	        // values, e.g. 7 by 2 gives 3 * 2 = 6.
	        if (primitiveValue_ > 0) {
	        	final BigDecimal result = thisBigDecimal.divide(
	        			thatBigDecimal, 
	        			0,
	        			BigDecimal.ROUND_DOWN)
	        	               .multiply(thatBigDecimal);
	            roundedSMNumber = new SMNumber(result.doubleValue());
	        } else {
	        	// Negative values need the floor: divide to SCALE digits, then ROUND_FLOOR. For
	        	// example, -7 by 2 gives -3.5, floor -4, result -8.
	        	final BigDecimal result = thisBigDecimal.divide(
	        			thatBigDecimal, 
	        			SCALE,
	        			BigDecimal.ROUND_HALF_UP)
	        	               .setScale(0, BigDecimal.ROUND_FLOOR)
	        	               .multiply(thatBigDecimal);
	            roundedSMNumber = new SMNumber(result.doubleValue());
	        }
    	} catch (ClassCastException cce) {
            final String[] arrayString = {
                    that.getValueAsString(),
                    RESOURCES.getString("Numeric") };
            throw ValueExceptionHelper.formatException("VL0002",
                                                       arrayString);
    	}
        return roundedSMNumber;
    }
    
    /**
     * An SMNumber.
     *
     * @param that an SMNumber.
     *
     * @return this rounded to the nearest multiple of that
     * 
     * @throws ValueException 
     */
    public ISMValue roundNearest(ISMValue that) throws ValueException {
    	SMNumber roundedSMNumber = this;
    	if (primitiveValue_ == 0 || 
    	    !isValidNumber(primitiveValue_) || 
    	    !isValidNumber(((SMNumber)that).primitiveValue_)) {
    		return roundedSMNumber;
    	}
    	try {
	    	final String thisString = this.getValueAsString();
	    	final String thatString = that.getValueAsString();
	    	final BigDecimal thisBigDecimal = new BigDecimal(thisString);
	    	final BigDecimal thatBigDecimal = new BigDecimal(thatString);
	        // The quotient keeps SCALE digits so that the half test sees the exact fraction.
	        final BigDecimal divisionResult = thisBigDecimal.divide(
	        		thatBigDecimal,
	        		SCALE, 
	        		BigDecimal.ROUND_HALF_UP);
	        // Positive halves round up, e.g. 7 to the nearest 2 gives 3.5, then 4, result 8.
	        if (primitiveValue_ > 0) {
	        	final BigDecimal result = divisionResult
	        	               .setScale(0, BigDecimal.ROUND_HALF_UP)
	        	               .multiply(thatBigDecimal);
	            roundedSMNumber = new SMNumber(result.doubleValue());
	        } else {
	        	// Negative values add one half and then floor, so halves move toward positive
	        	// infinity as they do for positive values. For example, -7 by 2 gives -3.5 + 0.5 =
	        	// -3, result -6.
	        	final BigDecimal result = divisionResult
	        	               .add(HALF)
	        	               .setScale(0, BigDecimal.ROUND_FLOOR)
	                           .multiply(thatBigDecimal);
	            roundedSMNumber = new SMNumber(result.doubleValue());
	        }
    	} catch (ClassCastException cce) {
            final String[] arrayString = {
                    that.getValueAsString(),
                    RESOURCES.getString("Numeric") };
            throw ValueExceptionHelper.formatException("VL0002",
                                                       arrayString);
    	}
        return roundedSMNumber;
    }
    
    /**
     * An SMNumber.
     *
     * @param that an SMNumber.
     *
     * @return this rounded to the nearest multiple of that, halves rounded down
     * 
     * @throws ValueException 
     */
    public ISMValue roundNearestDown(ISMValue that) throws ValueException {
    	SMNumber roundedSMNumber = this;
    	if (primitiveValue_ == 0 || 
    	    !isValidNumber(primitiveValue_) || 
    	    !isValidNumber(((SMNumber)that).primitiveValue_)) {
    		return roundedSMNumber;
    	}
    	try {
	    	final String thisString = this.getValueAsString();
	    	final String thatString = that.getValueAsString();
	    	final BigDecimal thisBigDecimal = new BigDecimal(thisString);
	    	final BigDecimal thatBigDecimal = new BigDecimal(thatString);
	        final BigDecimal divisionResult = thisBigDecimal.divide(
	        		thatBigDecimal,
	        		SCALE, 
	        		BigDecimal.ROUND_HALF_UP);
	        if (primitiveValue_ > 0) {
	        	// Positive halves round down, e.g. 7 to the nearest 2 gives 3.5, then 3, result 6.
	        	final BigDecimal result = divisionResult
	        	               .setScale(0, BigDecimal.ROUND_HALF_DOWN)
	        	               .multiply(thatBigDecimal);
	            roundedSMNumber = new SMNumber(result.doubleValue());
	        } else {
	        	// Negative values subtract one half and take the ceiling, so halves move toward
	        	// negative infinity. For example, -3.5 - 0.5 = -4, result -8.
	        	final BigDecimal result = divisionResult
	        	               .subtract(HALF)
	        	               .setScale(0, BigDecimal.ROUND_CEILING)
	                           .multiply(thatBigDecimal);
	            roundedSMNumber = new SMNumber(result.doubleValue());
	        }
    	} catch (ClassCastException cce) {
            final String[] arrayString = {
                    that.getValueAsString(),
                    RESOURCES.getString("Numeric") };
            throw ValueExceptionHelper.formatException("VL0002",
                                                       arrayString);
    	}
        return roundedSMNumber;
    }
    
    /**
     * An SMNumber.
     *
     * @param that an SMNumber.
     *
     * @return this rounded up to a multiple of that
     * 
     * @throws ValueException 
     */
    public ISMValue roundUp(ISMValue that) throws ValueException {
    	SMNumber roundedSMNumber = this;
    	if (primitiveValue_ == 0 || 
    	    !isValidNumber(primitiveValue_) || 
    	    !isValidNumber(((SMNumber)that).primitiveValue_)) {
    		return roundedSMNumber;
    	}
    	try {
	    	final String thisString = this.getValueAsString();
	    	final String thatString = that.getValueAsString();
	    	final BigDecimal thisBigDecimal = new BigDecimal(thisString);
	    	final BigDecimal thatBigDecimal = new BigDecimal(thatString);
	        // ROUND_UP moves away from zero, which is the ceiling only for positive values, e.g. 7
	        // by 2 gives 4 * 2 = 8.
	        if (primitiveValue_ > 0) {
	        	final BigDecimal result = thisBigDecimal.divide(
	        			thatBigDecimal, 
	        			0,
	        			BigDecimal.ROUND_UP)
	        	               .multiply(thatBigDecimal);
	            roundedSMNumber = new SMNumber(result.doubleValue());
	        } else {
	        	// Negative values take the ceiling of the SCALE-digit quotient, e.g. -7 by 2 gives
	        	// -3.5, ceiling -3, result -6.
	        	final BigDecimal result = thisBigDecimal.divide(
	        			thatBigDecimal, 
	        			SCALE,
	        			BigDecimal.ROUND_HALF_UP)
	        	               .setScale(0, BigDecimal.ROUND_CEILING)
	        	               .multiply(thatBigDecimal);
	            roundedSMNumber = new SMNumber(result.doubleValue());
	        }
    	} catch (ClassCastException cce) {
            final String[] arrayString = {
                    that.getValueAsString(),
                    RESOURCES.getString("Numeric") };
            throw ValueExceptionHelper.formatException("VL0002",
                                                       arrayString);
    	}
        return roundedSMNumber;
    }
    
    /**
     * An SMNumber.
     *
     * @return exp
     *
     * @throws ValueException
     */
    public ISMValue exp() throws ValueException {
        return new SMNumber(Math.exp(primitiveValue_));
    }

    /**
     * An SMNumber.
     *
     * @return normsdist
     *
     * @throws ValueException
     */
    public ISMValue normsdist() throws ValueException {
        return new SMNumber(CumulativeNormalHelper
        		.normsdist(primitiveValue_));
    }

    /**
     * An SMNumber.
     *
     * @return normsinv
     *
     * @throws ValueException
     */
    public ISMValue normsinv() throws ValueException {
        return new SMNumber(CumulativeNormalHelper
        		.normsinv(primitiveValue_));
    }
    
    /**
     * Get the number of digits before the decimal point.
     *
     * @return The number of digits; 0 for NaN, Integer.MAX_VALUE for infinity.
     */
    public int getNumberofDigitsBeforeDecimalPlace() {
    	// A negative count means not yet computed.
    	if (numberDigitsBeforeDecimalPoint_ < 0) {
    		if (primitiveValue_ != primitiveValue_) {
    			numberDigitsBeforeDecimalPoint_ = 0;
        	} else if (Double.POSITIVE_INFINITY != primitiveValue_ &&
        		Double.NEGATIVE_INFINITY != primitiveValue_) {
	    		long wholeNumber; 
	    		// The integer part's digits are counted by magnitude, e.g. -123.7 gives 3, and
	    		// values below one still count one digit. Magnitudes past the long range count 19
	    		// because the cast saturates.
	    		if (primitiveValue_ >= 0) {
	    			wholeNumber = (long)primitiveValue_;
	    		} else {
	    			wholeNumber = (long)-primitiveValue_;
	    		}
	    		int numberofdigits = 1;
	    		while (wholeNumber >= 10) {
	    			++numberofdigits;
	    			wholeNumber /= 10;
	    		}
	    		numberDigitsBeforeDecimalPoint_ = numberofdigits;
        	} else {
        		// Infinities report Integer.MAX_VALUE digits.
        		numberDigitsBeforeDecimalPoint_ = Integer.MAX_VALUE;
        	}
        }
        return numberDigitsBeforeDecimalPoint_;
    }

	/**
     * Get the number of digits after the decimal point.
     *
     * @return The number of digits; 0 for whole numbers, NaN and infinity.
     */
    public int getNumberofDigitsAfterDecimalPlace() {
    	if (numberDigitsAfterDecimalPoint_ < 0) {
    		// NaN % 1 is NaN rather than zero, so NaN needs its own test. An infinity also gives
    		// NaN and is caught by the next branch.
    		if (primitiveValue_ % 1 == 0 || primitiveValue_ != primitiveValue_) {
    			numberDigitsAfterDecimalPoint_ = 0;
        	} else if (Double.POSITIVE_INFINITY == primitiveValue_ ||
        		Double.NEGATIVE_INFINITY == primitiveValue_) {
        		numberDigitsAfterDecimalPoint_ = 0;
    		} else if (null != plainString_) {
    			// With a cached text form, the count is the characters after the point, e.g.
    			// "7.5583" gives 6 - 1 - 1 = 4.
    			numberDigitsAfterDecimalPoint_ = plainString_.length()
    												- plainString_.indexOf('.')
    												- 1;
    		} else {
    			int numberofdigits = 0;
	    		long powerof10 = 1;
	    		double parttest;
	    		// Otherwise scale up by powers of ten until no fraction remains. For 0.25, 2.5
	    		// leaves 0.5 and 25 leaves 0, so the count is 2.
	    		do {
	    			powerof10 *= 10;
	    			parttest = (primitiveValue_ * powerof10) % 1;
	    			++numberofdigits;
	    		} while (parttest != 0);
	    		numberDigitsAfterDecimalPoint_ = numberofdigits;
    		}
        }
        return numberDigitsAfterDecimalPoint_;
    }
    
    /**
     * Create a new instance (if necessary) for this ISMValue as a new 
     * one with a value with the number of valid digits defined.
     * SQL - Field number(*,3) means that if the actual value is 7.5583 
     * it becomes 7.558.
     * @param scale - number of digits to keep after the decimal point
     * 
     * @return Resultant ISMValue.
     * 
     * @throws ValueException if an error occurs
     */
    public ISMValue roundToScale(final int scale) throws ValueException {
		ISMValue roundSMNumber = this;
		if (isValidNumber(primitiveValue_)) {
			// A count is derived here only when the text form is cached; with no count known, the
			// value is rounded anyway.
			if (numberDigitsAfterDecimalPoint_ == -1 && null != plainString_) {
				getNumberofDigitsAfterDecimalPlace();
			}
			// Values outside the long range, and values already within scale, are returned
			// unchanged.
			if ((numberDigitsAfterDecimalPoint_ != -1 
					&& numberDigitsAfterDecimalPoint_ <= scale) || 
						primitiveValue_ < Long.MIN_VALUE || 
						primitiveValue_ > Long.MAX_VALUE) {
				//already correct scale or too large/small
				return roundSMNumber;
			}
			final String valueAsString = getValueAsString();
			final BigDecimal fullBigDecimal = new BigDecimal(valueAsString);
			// ROUND_HALF_UP on the decimal text, e.g. at scale 3, 7.5583 gives 7.558 and 7.5585
			// gives 7.559.
			final BigDecimal scaledBigDecimal = fullBigDecimal.setScale(
					scale, BigDecimal.ROUND_HALF_UP);
			final String scaledValueString = scaledBigDecimal.toString();
			// The result is parsed from its text, so its digit counts are derived lazily afresh.
			roundSMNumber = new SMNumber(scaledValueString);
		}
		return roundSMNumber;
	}
    

    /**
     * Serialization support.
     * <br>Write version 1 for this object.  This serializes an object
     * of this class with the data of this class as follows, starting at offset 0:
     * <br>fields-0 
     *
     * @param out ObjectOutputStream
     *
     * @throws IOException
     */
    private void writeObject(java.io.ObjectOutputStream out)
    throws IOException {
        // Caches are filled before defaultWriteObject so that the stream carries the text form and
        // the digit counts.
        getNumberofDigitsBeforeDecimalPlace();
        getValueAsCharArray();

        // The after-point count is reset and recomputed from the value or text, replacing any
        // scale given to a constructor.
        numberDigitsAfterDecimalPoint_ = -1;
        getNumberofDigitsAfterDecimalPlace();

        // The version int must come before the fields; readObject reads it first.
        out.writeInt(1); // this is version 1
        out.defaultWriteObject();
        // stream fields written in the order listed in file.
    }

    /**
     * Deserialization support.
     * <br>Reads version 1 for this object.  This fills the data
     * of this class from an object of this class serialized as folows:
     * <br>fields-0 (starting at offset 0).
     *
     * @param in ObjectInputStream
     *
     * @throws IOException
     */
    private void
        readObject(java.io.ObjectInputStream in)
    throws IOException, ClassNotFoundException {
        int version = in.readInt(); // version number
        in.defaultReadObject();
        // Version 0 streams have their text caches discarded and rebuilt from the value.
        if (version == 0) {
            plainCharArray_ = null;
            plainString_ = null;
            getValueAsCharArray();
        }

		// A stored zero count becomes -1, which marks it not computed, so it is derived again on
		// demand.
		if (numberDigitsAfterDecimalPoint_ == 0) {
			numberDigitsAfterDecimalPoint_--;
		}
		if (numberDigitsBeforeDecimalPoint_ == 0) {
			numberDigitsBeforeDecimalPoint_--;
		}
		
        // Transient fields come back at their defaults, so the instance is marked shared and
        // getValueAsLong never caches on it.
        shared_ = true;
    }
    
    private static boolean isValidNumber(final double value) {
        // Rejects NaN, the only value unequal to itself, and both infinities.
        return (value == value) &&
            (value != Double.POSITIVE_INFINITY) &&
            (value != Double.NEGATIVE_INFINITY);
    }

	/* (non-Javadoc)
	 * @see com.zalmeto.stratman.values.business.ISMValue#compareTo(com.zalmeto.stratman.values.business.ISMValue, java.text.Collator)
	 */
	public int compareTo(final ISMValue that, final Collator collator)
			throws ValueException {
		// The collator has no effect on numeric ordering.
		return compareTo(that);
	}

    /**
     * Return the version control identifier for this class.
     * @return The version control identifier.
     */
    public static String getPVCSVerNumber() {
       // Dollar signs become spaces and the ends are trimmed.
       return pvcsVerNum_.replace('$', ' ').trim();
    }
}
