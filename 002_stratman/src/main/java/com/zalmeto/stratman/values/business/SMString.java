/*
 * Wraps a string as a value of the string data type, with null stored as empty. Numeric getters
 * parse the text and report any parse failure as VL0002, while boolean conversion always throws
 * VL0004. Comparison and equality strip trailing spaces from both sides and go through
 * StringUtils.compare. The hash code strips trailing spaces too, and CollatorFactory.ENGLISH picks
 * the hash function. Serialization fills the char-array cache before writing, and objects read
 * back are marked shared, which turns off long caching.
 */
package com.zalmeto.stratman.values.business;

import com.zalmeto.stratman.components.business.StringUtils;
import com.zalmeto.stratman.components.business.comparators.CollatorFactory;
import com.zalmeto.stratman.values.converters.SMCharArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

@SuppressWarnings("nls")
class SMString
	extends AbstractSMValue {

	private static final long serialVersionUID = 1L;

	private static String pvcsVerNum_ = "$Revision:   1.14  $"; //$NON-NLS-1$

	private String        value_;

	private SMCharArray       plainCharArray_;

	//Last cached primitive value to speed up operations
	private transient boolean     isLongCached_ = false;

	private transient long        cachedLong_;

	private transient boolean     shared_       = false;

	SMString(
	           String s ) {
		// Because null becomes "", value_ is never null, so later parsing, trimming and comparing
		// need no null checks.
		value_ = s == null ? "" : s;
	}

	/**
	 * This method returns the data type
	 *
	 * @return DataType
	 */
	@Override
	public DataType getDataType() {
		return DataType.STRING;
	}

	@Override
	public double getValueAsDouble()
		throws ValueException {
		double result = 0;
		try {
			// Unparsable text such as "abc" is reported as VL0002, with the text and the localized
			// "Numeric" name as arguments.
			result = Double.parseDouble( value_ );
		} catch ( NumberFormatException een ) {
			throw ValueExceptionHelper.formatException( "VL0002", new String[] {
			                                                                     getValueAsString(),
			                                                                     RESOURCES.getString("Numeric") } );
		}
		return result;
	}

	@Override
	public long getValueAsLong()
		throws ValueException {
		long result;
		try {
			// The first successful parse of e.g. "42" stores 42 in cachedLong_, and later calls
			// return it without parsing again. A failed parse sets no cache, so bad text throws on
			// every call. Shared objects parse on every call.
			if ( !isLongCached_ ) {
				result = Long.parseLong( value_ );
				if ( !shared_ ) {
					cachedLong_ = result;
					isLongCached_ = true;
				}
			} else {
				result = cachedLong_;
			}
		} catch ( NumberFormatException een ) {
			throw ValueExceptionHelper.formatException( "VL0002", new String[] {
			                                                                     getValueAsString(),
			                                                                     RESOURCES.getString("Numeric") } );
		}
		return result;
	}

	@Override
	public String getValueAsString() {
		return value_;
	}

	@Override
	public Date getValueAsDate() {
		return null;
	}

	@Override
	public boolean getValueAsBoolean()
		throws ValueException {
		throw ValueExceptionHelper.formatException( "VL0004", new String[] {
		                                                                     RESOURCES.getString("String"),
		                                                                     RESOURCES.getString("Boolean") } );
	}

	@Override
	public SMCharArray getValueAsCharArray() {
		if ( plainCharArray_ == null ) {
			plainCharArray_ = new SMCharArray( getValueAsString() );
		}
		return plainCharArray_;
	}

	@Override
	public boolean isString() {
		return true;
	}

	@Override
	public int compareTo(
	                      ISMValue other )
		throws ValueException {
		if ( other == null ) {
			// A null operand is rejected with VL0001 instead of being ordered.
			throw ValueExceptionHelper.formatException( "VL0001", new String[] { RESOURCES.getString("String") } );
		} else if ( other.isString() ) {
			// No conversion is required
			return StringUtils.compare( removeTrailingSpaces( value_ ),
			                            removeTrailingSpaces( other.getValueAsString() ) );
		} else if ( other.isHigh() ) {
			// A value reporting isHigh sorts after this string and one reporting isLow sorts
			// before it; any other non-string type, such as a number, raises VL0003.
			return -1;
		} else if ( other.isLow() ) {
			return 1;
		} else {
			// no other types are supported
			throw ValueExceptionHelper.formatException( "VL0003", new String[] {
			                                                                     other.getDataType().toString(),
			                                                                     RESOURCES.getString("String") } );
		}

	}

	@Override
	public boolean equals(
	                       Object other ) {
		if ( this == other ) {
			return true;
		} else if ( other instanceof ISMValue ) {
			ISMValue sMother = (ISMValue) other;
			if ( sMother.isString() ) {
				// String values equal under compareTo are equal here too, so "ab " equals "ab".
				// Non-string ISMValues and other objects are never equal.
				return StringUtils.compare( removeTrailingSpaces( value_ ),
				                            removeTrailingSpaces( sMother.getValueAsString() ) ) == 0;
			}
		}
		return false;
	}

	private int baseHashCode() {
		return removeTrailingSpaces( value_ ).hashCode();
	}

	@Override
	public int hashCode() {
		// Both branches hash the text with trailing spaces removed, so "ab" and "ab " hash alike.
		// Only the hash function depends on CollatorFactory.ENGLISH.
		if ( CollatorFactory.ENGLISH ) {
			return baseHashCode();
		} else {
			return StringUtils.getHashCode( removeTrailingSpaces( value_ ) );
		}
	}

    private static String removeTrailingSpaces( String other ) {
        return StringUtils.removeTrailingSpaces( other );
    }

	private void writeObject(
	                          ObjectOutputStream out )
		throws IOException {
		// Call the getter to cache the value in the field that is to be serialised.
		getValueAsCharArray();
		// A leading int 0 is written before the default fields, and readObject reads it first; the
		// two methods must keep this order or the stream falls out of step.
		out.writeInt( 0 );
		out.defaultWriteObject();
	}

	private void readObject(
	                         ObjectInputStream in )
		throws IOException, ClassNotFoundException {
		in.readInt();
		in.defaultReadObject();
		// Transient fields come back as false or zero, so the long cache starts empty; setting
		// shared_ makes getValueAsLong parse each time instead of caching.
		shared_ = true;
	}
	
    public static String getPVCSVerNumber() {
        return pvcsVerNum_.replace( '$', ' ' ).trim();
    }
}
