/*
 * Holds a numeric value as a BigDecimal with at most 25 fractional digits, and does the
 * arithmetic, rounding, comparison and conversions for it. Every constructor ends in setScale, so
 * each result built from a BigDecimal, long, double or string is rounded half-up to that cap.
 * Binary operations cast the operand to this class and read its BigDecimal directly; a
 * ClassCastException from another value type is turned into a ValueException. The string form,
 * char array, digit counts and long conversion are computed on first use and cached. Shared
 * instances (the ZERO_TO_TEN constants and deserialized objects) have those caches filled up front
 * and never store a long into the cache afterwards.
 */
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
 * Implements the raw Comparable so that instances can be sorted by library code; compareTo(Object)
 * delegates to the ISMValue comparison.
 */
final class SMNumberBigDecimalImpl
	extends AbstractSMValue
	implements Comparable {

	/**
	 * Preallocated values 0 to 10, built as shared instances so their lazy fields are already
	 * filled; pow uses element 0 as the zero it compares exponents against.
	 */
	static final ISMValue[] ZERO_TO_TEN = { new SMNumberBigDecimalImpl( 0, true ),
	                                        new SMNumberBigDecimalImpl( 1, true ),
	                                        new SMNumberBigDecimalImpl( 2, true ),
	                                        new SMNumberBigDecimalImpl( 3, true ),
	                                        new SMNumberBigDecimalImpl( 4, true ),
	                                        new SMNumberBigDecimalImpl( 5, true ),
	                                        new SMNumberBigDecimalImpl( 6, true ),
	                                        new SMNumberBigDecimalImpl( 7, true ),
	                                        new SMNumberBigDecimalImpl( 8, true ),
	                                        new SMNumberBigDecimalImpl( 9, true ),
	                                        new SMNumberBigDecimalImpl( 10, true ), };

	/**
	 * Natural log of 10, used to change base in log10: for 1000 this gives about 6.9078 / 2.3026 =
	 * 3.
	 */
	private static final double LOG10 = Math.log( 10.0 );

	/**
	 * Cap on fractional digits, read through getScale. setScale applies it to every new instance
	 * and divide uses it as the quotient scale.
	 */
	private static final int MAX_SCALE = 25;

	private static final long serialVersionUID = 1L;

	/**
	 * Assigned only by the constructors, by setScale and by default deserialization.
	 */
	private BigDecimal        value_;

	/**
	 * Minus one means "not yet computed"; the digit-count getters fill these lazily.
	 */
	private int               numberDigitsAfterDecimalPoint_  = -1;
	private int               numberDigitsBeforeDecimalPoint_ = -1;

	/**
	 * Lazily cached outputs. They are not transient, so writeObject computes them first and they
	 * travel with the serialized object.
	 */
	private String            plainString_;
	private SMCharArray       plainCharArray_;

	//Last cached primitive value to speed up operations
	private transient boolean     isLongCached_ = false;

	/**
	 * Meaningful only while isLongCached_ is true.
	 */
	private transient long        cachedLong_;

	/**
	 * True for the ZERO_TO_TEN constants and for deserialized instances; getValueAsLong then
	 * leaves the long cache alone. Being transient, it is reset by readObject rather than read
	 * from the stream.
	 */
	private transient boolean     shared_       = false;

	SMNumberBigDecimalImpl(
	                        long longValue ) {
		// Ordinary long values are not shared, so getValueAsLong may still update their cache.
		this( longValue, false );
	}

	private SMNumberBigDecimalImpl(
	                                long longValue,
	                                boolean shared ) {
		value_ = BigDecimal.valueOf( longValue );
		setScale();
		// A value from BigDecimal.valueOf(long) has scale 0, so it has no fractional digits and
		// the lazy count can be set directly.
		numberDigitsAfterDecimalPoint_ = 0;
		// The long is known exactly, so it is cached now and getValueAsLong skips its double
		// comparison.
		cachedLong_ = longValue;
		isLongCached_ = true;
		shared_ = shared;
		if ( shared ) {
			try {
				// Ensure the Lazy loaded fields are cached to avoid dirtying the cache by recalculating the values when used
				getNumberofDigitsBeforeDecimalPlace();
				// getNumberofDigitsBeforeDecimalPlace has already filled plainString_ through
				// abs() for non-negative values. These calls still make sure the after-point
				// count, string and char array are all set before the instance is shared.
				getNumberofDigitsAfterDecimalPlace();
				getValueAsString();
				getValueAsCharArray();
			} catch ( ValueException e ) {

			}
		}
	}

	/**
	 * Constructor from UnscaledValue e.g. unscaled value 12345 scale 2 = 123.45
	 *
	 * @param unscaledValue
	 * @param scale
	 */
	SMNumberBigDecimalImpl(
	                        long unscaledValue,
	                        int scale ) {
		// A negative scale moves the point right: unscaled 5 with scale -3 gives 5000. A scale
		// above 25 is then cut back by setScale: unscaled 1 with scale 30 becomes 0E-25.
		value_ = BigDecimal.valueOf( unscaledValue ).movePointLeft( scale );
		setScale();
	}

	/**
	 * Constructor from a string value.
	 *
	 * @param value
	 * @throws ValueException
	 */
	SMNumberBigDecimalImpl(
	                        String value )
		throws ValueException {
		try {
			// Accepts plain and exponent forms such as "1.5" or "1E3". The word forms of infinity
			// and NaN make it throw.
			value_ = new BigDecimal( value );
		} catch ( final NumberFormatException nfe ) {
			// Only the exact texts that Double.toString produces for the two infinities are
			// accepted; they become plus or minus Double.MAX_VALUE so the value stays finite.
			final String posInfinity = Double.toString( Double.POSITIVE_INFINITY );
			if ( value.equals( posInfinity ) ) {
				value_ = new BigDecimal( Double.MAX_VALUE );
			} else if ( value.equals( Double.toString( Double.NEGATIVE_INFINITY ) ) ) {
				value_ = new BigDecimal( -Double.MAX_VALUE );
			} else {
				// Any other unparsable text, including "NaN", is reported as VL0002 with the
				// rejected text.
				throw ValueExceptionHelper.formatException( "VL0002", new String[] {
				                                                                     value,
				                                                                     RESOURCES.getString("Numeric") } );
			}
		}
		setScale();
	}

	SMNumberBigDecimalImpl(
	                        ISMValue value ) {
		// Parses the argument's toString output; a NumberFormatException from unparsable text is
		// not caught here.
		value_ = new BigDecimal( value.toString() );
		setScale();
	}

	SMNumberBigDecimalImpl(
	                        double value )
		throws ValueException {
		try {
			// Going through Double.toString keeps the short decimal form, so 0.1 becomes exactly
			// 0.1 rather than the long binary expansion new BigDecimal(0.1) would give. Infinity
			// and NaN produce text BigDecimal rejects, which leads into the catch below.
			value_ = new BigDecimal( Double.toString( value ) );
		} catch ( final NumberFormatException nfe ) {
			// Infinities are clamped to plus or minus Double.MAX_VALUE. NaN falls through to
			// VL0002, so log of a negative number or other NaN results from Math surface as
			// ValueException.
			if ( Double.POSITIVE_INFINITY == value ) {
				value_ = new BigDecimal( Double.MAX_VALUE );
			} else if ( Double.NEGATIVE_INFINITY == value ) {
				value_ = new BigDecimal( -Double.MAX_VALUE );
			} else {
				throw ValueExceptionHelper.formatException( "VL0002", new String[] {
				                                                                     Double.toString( value ),
				                                                                     RESOURCES.getString("Numeric") } );
			}
		}
		setScale();
	}

	/**
	 * private Constructor that can only be used by the class to create new instances based
	 * on the current one
	 * @param bigDecimal
	 */
	private SMNumberBigDecimalImpl(
	                                BigDecimal bigDecimal ) {
		// Every arithmetic result comes through here, so a null BigDecimal is rejected at once
		// rather than failing later on first use.
		if ( bigDecimal != null ) {
			value_ = bigDecimal;
			setScale();
		} else {
			throw new NullPointerException();
		}
	}

	/**
	 * Only reduces the scale and never pads it: 1.5 keeps scale 1, while a value with 30
	 * fractional digits is rounded half-up to 25.
	 */
	private final void setScale() {
		if ( value_.scale() > getScale() ) {
			value_ = value_.setScale( getScale(), BigDecimal.ROUND_HALF_UP );
		}
	}

	@Override
	public final ISMValue add(
	                           final ISMValue value )
		throws ValueException {
		try {
			// The sum is exact, and the new instance caps its scale at 25.
			return new SMNumberBigDecimalImpl( value_.add( ( (SMNumberBigDecimalImpl) value ).value_ ) );
		} catch ( final ClassCastException cce ) {
			throw ValueExceptionHelper.formatException( "VL0002", new String[] {
			                                                                     value.getValueAsString(),
			                                                                     RESOURCES.getString("Numeric") } );
		}

	}

	@Override
	public final ISMValue subtract(
	                                final ISMValue value )
		throws ValueException {
		try {
			return new SMNumberBigDecimalImpl( value_.subtract( ( (SMNumberBigDecimalImpl) value ).value_ ) );
		} catch ( final ClassCastException cce ) {
			throw ValueExceptionHelper.formatException( "VL0002", new String[] {
			                                                                     value.getValueAsString(),
			                                                                     RESOURCES.getString("Numeric") } );
		}
	}

	@Override
	public final ISMValue multiply(
	                                final ISMValue value )
		throws ValueException {
		try {
			// The product's scale is the sum of both scales, for example 0.12 × 0.3 = 0.036, and
			// the new instance caps it at 25.
			return new SMNumberBigDecimalImpl( value_.multiply( ( (SMNumberBigDecimalImpl) value ).value_ ) );
		} catch ( final ClassCastException cce ) {
			throw ValueExceptionHelper.formatException( "VL0002", new String[] {
			                                                                     value.getValueAsString(),
			                                                                     RESOURCES.getString("Numeric") } );
		}
	}

	public ISMValue multiply(
	                          final long by )
		throws ValueException {
		try {
			// The long factor becomes a whole-number BigDecimal with scale 0, so the product keeps
			// this value's scale.
			return new SMNumberBigDecimalImpl( value_.multiply( new BigDecimal( (double) by ) ) );
		} catch ( final ClassCastException cce ) {
			throw ValueExceptionHelper.formatException( "VL0002", new String[] {
			                                                                     new SMNumberBigDecimalImpl( by ).getValueAsString(),
			                                                                     RESOURCES.getString("Numeric") } );
		}
	}

	@Override
	public final ISMValue divide(
	                              final ISMValue value )
		throws ValueException {
		try {
			// The quotient is rounded half-up at 25 places: 1 / 3 gives
			// 0.3333333333333333333333333. A zero divisor makes BigDecimal throw
			// ArithmeticException, which is not caught here.
			return new SMNumberBigDecimalImpl( value_.divide( ( (SMNumberBigDecimalImpl) value ).value_,
			                                                  getScale(), BigDecimal.ROUND_HALF_UP ) );
		} catch ( final ClassCastException cce ) {
			throw ValueExceptionHelper.formatException( "VL0002", new String[] {
			                                                                     value.getValueAsString(),
			                                                                     RESOURCES.getString("Numeric") } );
		}
	}

	@Override
	public final boolean equals(
	                             final Object other ) {
		if ( this == other ) {
			return true;
		} else if ( other instanceof SMNumberBigDecimalImpl ) {
			// Uses compareTo rather than BigDecimal.equals, so 2.0 and 2.00 are equal in spite of
			// their different scales.
			return value_.compareTo( ( (SMNumberBigDecimalImpl) other ).value_ ) == 0;
		}
		return false;
	}

	@Override
	public final int compareTo(
	                            final ISMValue value )
		throws ValueException {
		if ( value == null ) {
			throw ValueExceptionHelper.formatException( "VL0001", new String[] { RESOURCES.getString("Numeric") } );
		} else if ( value.isNumber() ) {
			return value_.compareTo( ( (SMNumberBigDecimalImpl) value ).value_ );
		} else if ( value.isHigh() ) {
			return LESS_THAN;
		} else if ( value.isLow() ) {
			return GREATER_THAN;
		} else {
			// Other types are not supported
			throw ValueExceptionHelper.formatException( "VL0003", new String[] {
			                                                                     value.getDataType().toString(),
			                                                                     RESOURCES.getString("Numeric") } );
		}
	}

	@Override
	public final ISMValue abs()
		throws ValueException {
		// Non-negative values return this instance itself, with no new allocation.
		return value_.signum() >= 0 ? this : negate();
	}

	@Override
	public final ISMValue log()
		throws ValueException {
		// Computed in double precision. Log of 0 is negative infinity and becomes
		// -Double.MAX_VALUE; log of a negative number is NaN and raises VL0002 through the double
		// constructor.
		return new SMNumberBigDecimalImpl( Math.log( value_.doubleValue() ) );
	}

	@Override
	public final ISMValue log10()
		throws ValueException {
		// Same double path as log, divided by ln 10; it has the same handling of zero and negative
		// inputs.
		return new SMNumberBigDecimalImpl( Math.log( value_.doubleValue() ) / LOG10 );
	}

	@Override
	public final int hashCode() {
		// Hashes the cached plain string, so whole values with different scales, such as 5 and
		// 5.00, both hash the text "5".
		return getValueAsString().hashCode();
	}

	@Override
	public final SMCharArray getValueAsCharArray() {
		if ( plainCharArray_ == null ) {
			plainCharArray_ = new SMCharArray( getValueAsString() );
		}
		return plainCharArray_;
	}

	@Override
	/**
	 * Integer values are rendered directly; only values with a fractional
	 * part go through the decimal format. The result is cached.
	 */
	public final String getValueAsString() {
		// Computed once and cached; it is also serialized.
		if ( plainString_ == null ) {
			BigDecimal sourceBigDecimal = value_;
			// A negative scale, such as 1E+3 (unscaled 1, scale -3), is widened to scale 0, which
			// makes the unscaled value 1000 so its digits print in full.
			if ( sourceBigDecimal.scale() < 0 ) {
				sourceBigDecimal = sourceBigDecimal.setScale( 0 );
			}

			if ( sourceBigDecimal.scale() == 0 ) {
				// At scale 0 the unscaled digits are the whole value, sign included, for example
				// -42.
				plainString_ = sourceBigDecimal.unscaledValue().toString();

			} else {
				final BigInteger newbigInteger = sourceBigDecimal.toBigInteger();
				// A value with a positive scale but no fraction, such as 5.00, equals its integer
				// part and prints as "5".
				if ( sourceBigDecimal.compareTo( new BigDecimal( newbigInteger ) ) == 0 ) {
					plainString_ = newbigInteger.toString();
				} else {
					// Only values with a real fractional part reach the shared decimal format.
					plainString_ = NumberUtils.removeSingleNumberFormat( value_, AbstractSMValue.DECIMALFORMAT );
				}
			}
		}
		return plainString_;
	}

	@Override
	public final DataType getDataType() {
		return DataType.NUMERIC;
	}

	private final static int getScale() {
		return MAX_SCALE;
	}

	@Override
	public final Date getValueAsDate() {
		// Numbers have no date form; this returns null rather than throwing.
		return null;
	}

	@Override
	public final boolean getValueAsBoolean()
		throws ValueException {
		// Every call fails, because numbers never convert to booleans.
		throw ValueExceptionHelper.formatException( "VL0004", new String[] {
		                                                                     RESOURCES.getString("Numeric"),
		                                                                     RESOURCES.getString("Boolean") } );
	}

	@Override
	public long getValueAsLong()
		throws ValueException {
		final long result;
		if ( !isLongCached_ ) {
			result = value_.longValue();
			// longValue drops any fraction, so comparing it with the double rejects non-integers:
			// 2.5 gives 2 against 2.5 and throws VL0004.
			if ( result != value_.doubleValue() ) {
				throw ValueExceptionHelper.formatException( "VL0004", new String[] {
				                                                                     RESOURCES.getString("Numeric"),
				                                                                     RESOURCES.getString("NumericInteger") } );
			}
			// Shared instances never store into the cache. Only the ZERO_TO_TEN constants arrive
			// here already cached, because their constructor set the long.
			if ( !shared_ ) {
				cachedLong_ = result;
				isLongCached_ = true;
			}
		} else {
			result = cachedLong_;
		}

		return result;
	}

	double getValueAsDouble()
		throws ValueException {
		// Converts to the nearest double, so digits beyond double precision are lost.
		return value_.doubleValue();
	}

	@Override
	public final boolean isNumber() {
		return true;
	}

	@Override
	public final ISMValue max(
	                           final ISMValue right )
		throws ValueException {
		try {
			// On a tie this instance is returned. A ClassCastException thrown by the cast inside
			// compareTo is caught here and reported as VL0002.
			return compareTo( right ) >= 0 ? this : right;
		} catch ( ClassCastException cce ) {
			throw ValueExceptionHelper.formatException( "VL0002", new String[] {
			                                                                     right.getValueAsString(),
			                                                                     RESOURCES.getString("Numeric") } );
		}

	}

	@Override
	public final ISMValue min(
	                           final ISMValue right )
		throws ValueException {
		try {
			// On a tie this instance is returned; casting failures are handled as in max.
			return compareTo( right ) <= 0 ? this : right;
		} catch ( ClassCastException cce ) {
			throw ValueExceptionHelper.formatException( "VL0002", new String[] {
			                                                                     right.getValueAsString(),
			                                                                     RESOURCES.getString("Numeric") } );
		}
	}

	@Override
	public final ISMValue pow(
	                           ISMValue value )
		throws ValueException {
		/// This removes any decimal places by creating an integer value
		try {
			// A negative or fractional exponent is parsed as a double from its string, so 0.5
			// gives a square root. A negative base with such an exponent gives NaN, which raises
			// VL0002.
			if ( value.lessThan( ZERO_TO_TEN[0] ) || value.getNumberofDigitsAfterDecimalPlace() > 0 ) {
				return new SMNumberBigDecimalImpl( Math.pow( value_.doubleValue(),
				                                             Double.parseDouble( value.getValueAsString() ) ) );
			}
			// A non-negative whole exponent is taken as an int: 2 to the power 3 gives
			// Math.pow(2.0, 3) = 8.0. Overflow to infinity is clamped to Double.MAX_VALUE by the
			// double constructor.
			return new SMNumberBigDecimalImpl( Math.pow( value_.doubleValue(),
			                                             ( (SMNumberBigDecimalImpl) value ).value_.intValue() ) );
		} catch ( ClassCastException cce ) {
			throw ValueExceptionHelper.formatException( "VL0002", new String[] {
			                                                                     value.getValueAsString(),
			                                                                     RESOURCES.getString("Numeric") } );
		}
	}

	@Override
	public final int compareTo(
	                            final Object o ) {
		// Returns 0 for the same object without a type check.
		if ( this == o ) {
			return 0;
		}
		try {
			// A non-ISMValue argument throws ClassCastException. A ValueException is rethrown
			// unchecked because Comparable.compareTo cannot declare it.
			return compareTo( (ISMValue) o );
		} catch ( ValueException e ) {
			throw new IllegalArgumentException( e.getMessage() );
		}
	}

	@Override
	public final ISMValue remainder(
	                                 ISMValue right )
		throws ValueException {
		try {
			// The sign follows the dividend: -7 remainder 3 is -1.
			return new SMNumberBigDecimalImpl(
			                                   value_.remainder( ( (SMNumberBigDecimalImpl) right ).value_ ) );
		} catch ( ClassCastException cce ) {
			throw ValueExceptionHelper.formatException( "VL0002", new String[] {
			                                                                     right.getValueAsString(),
			                                                                     RESOURCES.getString("Numeric") } );
		} catch ( ArithmeticException ae ) {
			// ArithmeticException, for example from a zero divisor, is reported as VL0002 with the
			// text of NaN.
			throw ValueExceptionHelper.formatException( "VL0002", new String[] {
			                                                                     Double.toString( Double.NaN ),
			                                                                     RESOURCES.getString("Numeric") } );
		}

	}

	@Override
	public final ISMValue negate()
		throws ValueException {
		// Builds a new instance; abs relies on this for negative values.
		return new SMNumberBigDecimalImpl( value_.negate() );
	}

	@Override
	public final ISMValue roundDown(
	                                 ISMValue value )
		throws ValueException {
		try {
			// Non optimum value implementation
			return new SMNumberBigDecimalImpl( value_
			                                             .divide( ( (SMNumberBigDecimalImpl) value ).value_, 0,
			                                                      BigDecimal.ROUND_FLOOR )
			                                             .multiply( ( (SMNumberBigDecimalImpl) value ).value_ ) );
		} catch ( ClassCastException cce ) {
			throw ValueExceptionHelper.formatException( "VL0002", new String[] {
			                                                                     value.getValueAsString(),
			                                                                     RESOURCES.getString("Numeric") } );
		}
	}

	@Override
	public final ISMValue roundNearest(
	                                    ISMValue value )
		throws ValueException {
		try {
			// Non optimum value implementation
			return new SMNumberBigDecimalImpl( value_
			                                             .divide( ( (SMNumberBigDecimalImpl) value ).value_, getScale(),
			                                                      BigDecimal.ROUND_HALF_UP )
			                                             .setScale( 0, BigDecimal.ROUND_HALF_UP )
			                                             .multiply( ( (SMNumberBigDecimalImpl) value ).value_ ) );
		} catch ( ClassCastException cce ) {
			throw ValueExceptionHelper.formatException( "VL0002", new String[] {
			                                                                     value.getValueAsString(),
			                                                                     RESOURCES.getString("Numeric") } );
		}
	}

	@Override
	public final ISMValue roundNearestDown(
	                                        ISMValue value )
		throws ValueException {
		try {
			// Non optimum value implementation
			return new SMNumberBigDecimalImpl( value_
			                                             .divide( ( (SMNumberBigDecimalImpl) value ).value_, getScale(),
			                                                      BigDecimal.ROUND_HALF_UP )
			                                             .setScale( 0, BigDecimal.ROUND_HALF_DOWN )
			                                             .multiply( ( (SMNumberBigDecimalImpl) value ).value_ ) );
		} catch ( ClassCastException cce ) {
			throw ValueExceptionHelper.formatException( "VL0002", new String[] {
			                                                                     value.getValueAsString(),
			                                                                     RESOURCES.getString("Numeric") } );
		}
	}

	@Override
	public final ISMValue roundUp(
	                               ISMValue value )
		throws ValueException {
		try {
			// Non optimum value implementation
			return new SMNumberBigDecimalImpl( value_
			                                             .divide( ( (SMNumberBigDecimalImpl) value ).value_, 0,
			                                                      BigDecimal.ROUND_CEILING )
			                                             .multiply( ( (SMNumberBigDecimalImpl) value ).value_ ) );
		} catch ( ClassCastException cce ) {
			throw ValueExceptionHelper.formatException( "VL0002", new String[] {
			                                                                     value.getValueAsString(),
			                                                                     RESOURCES.getString("Numeric") } );
		}
	}

	@Override
	public final ISMValue exp()
		throws ValueException {
		// Computed in double. Large inputs overflow to infinity, which becomes Double.MAX_VALUE.
		return new SMNumberBigDecimalImpl( Math.exp( value_.doubleValue() ) );
	}

	@Override
	public final ISMValue normsdist()
		throws ValueException {
		// The result is computed in double and rounded to at most 25 places by the double
		// constructor.
		return new SMNumberBigDecimalImpl( CumulativeNormalHelper.normsdist( value_.doubleValue() ) );
	}

	@Override
	public final ISMValue normsinv()
		throws ValueException {
		return new SMNumberBigDecimalImpl( CumulativeNormalHelper.normsinv( value_.doubleValue() ) );
	}

	@Override
	public final int getNumberofDigitsBeforeDecimalPlace()
		throws ValueException {
		if ( numberDigitsBeforeDecimalPoint_ < 0 ) {
			// Counts the characters before the point in the plain string of the absolute value, so
			// the sign is ignored: -123.45 gives 3.
			final String absValueAsString = abs().getValueAsString();
			final int i = absValueAsString.indexOf( '.' );
			if ( i > -1 ) {
				numberDigitsBeforeDecimalPoint_ = i;
			} else {
				// Values with no point count all their characters: 0 gives 1, and 5.00 prints as
				// "5" and also gives 1.
				numberDigitsBeforeDecimalPoint_ = absValueAsString.length();
			}
		}
		return numberDigitsBeforeDecimalPoint_;
	}

	@Override
	public final int getNumberofDigitsAfterDecimalPlace()
		throws ValueException {
		if ( numberDigitsAfterDecimalPoint_ < 0 ) {
			int counter = 0;
			// Each step shifts the point one place right until the value is whole or the scale
			// reaches 0, so trailing zeros are not counted. For 1.2500: 1.25 is not whole (count
			// 1), 12.5 is not whole (count 2), 125.00 is whole, so the count is 2.
			for ( BigDecimal bigdecimal = value_; bigdecimal.scale() > 0; bigdecimal = bigdecimal.movePointRight( 1 ) ) {
				if ( bigdecimal.longValue() == bigdecimal.doubleValue() ) {
					// the number has no decimal places anymore
					break;
				}
				counter++;
			}
			numberDigitsAfterDecimalPoint_ = counter;
		}
		return numberDigitsAfterDecimalPoint_;
	}

	@Override
	public ISMValue roundToScale(
	                              int scale )
		throws ValueException {
		// Rounds half-up only when there are more digits than asked for, and never pads: 1.235 at
		// 2 places becomes 1.24, while 1.2 returns this instance.
		if ( value_.scale() > scale ) {
			return new SMNumberBigDecimalImpl( value_.setScale( scale, BigDecimal.ROUND_HALF_UP ) );
		}
		return this;
	}

	private void writeObject(
	                          ObjectOutputStream out )
		throws IOException {
		try {
			// Calculate the Lazy loaded fields to avoid dirtying the cache by recalculating the values when used
			getNumberofDigitsBeforeDecimalPlace();
			getNumberofDigitsAfterDecimalPlace();
			getValueAsString();
			getValueAsCharArray();
		} catch ( ValueException e ) {
			// A failed precomputation aborts serialization as an IOException.
			throw new IOException( e.getLocalizedMessage() );
		}
		// The leading int must stay matched with the readInt in readObject, or the default fields
		// would be read out of step.
		out.writeInt( 0 );
		out.defaultWriteObject();
	}

	private void readObject(
	                         ObjectInputStream in )
		throws IOException, ClassNotFoundException {
		// Reads and discards the leading int written by writeObject.
		in.readInt();

		in.defaultReadObject();
		// Deserialized instances are marked shared, so getValueAsLong does not store into them.
		shared_ = true;
	}

	/**
	 * @param object
	 * @param collator This won't actually be used in this case. The default compareTo is numeric.
	 */
	@Override
	public int compareTo(
	                      ISMValue object,
	                      Collator collator )
		throws ValueException {
		return compareTo( object );
	}

	private static String pvcsVerNum_ = "$Revision:   1.60  $";

	/**
	 * Replaces each dollar sign with a space and trims, leaving only the inner revision text.
	 */
	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace( '$', ' ' ).trim();
	}
}
