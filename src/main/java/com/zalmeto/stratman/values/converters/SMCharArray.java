package com.zalmeto.stratman.values.converters;

import com.zalmeto.stratman.components.business.StringUtils;
import com.zalmeto.stratman.components.business.comparators.CollatorFactory;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.values.business.DataType;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ValueException;
import com.zalmeto.stratman.values.business.ValueExceptionHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.Collator;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A string value held as a region (start and length) of a character array.
 * 
 */
public class SMCharArray extends ISMValue implements Serializable {
    private static String pvcsVerNum_ = "$Revision:   1.36  $";
	/**
     * A unique version number for this serialized file
     */
    private static final long serialVersionUID = 1L;

	/**
	 * The value is data_[start_] up to data_[start_ + length_ - 1]. data_ may be longer and may be
	 * shared with other instances made without copying, such as substring and trim results, so its
	 * contents must not be changed in place.
	 */
	char[] data_;
	int start_;
	int length_;
	/**
	 * Not transient, so it is serialized; writeObject fills it before writing.
	 */
	private String plainString_;
    /**
     * The transient caches come back as false and 0 after deserialization. hashCode_ is then
     * recomputed on first use, and the long is never cached again because shared_ is set.
     */
    private transient boolean isLongCached_ = false;
    private transient long cachedLong_;
	private transient int hashCode_;
    private transient boolean shared_ = false;

	/**
	 * Stays null if the bundle cannot be loaded. The error is only logged, so class loading still
	 * completes.
	 */
	protected static final ResourceBundle RESOURCES;

    /**
     * Read once at class load and used for comparison and trimming. hashCode reads
     * CollatorFactory.ENGLISH directly instead.
     */
    private static final boolean ENGLISH = CollatorFactory.ENGLISH;

    static {
        ResourceBundle rb = null;
        try {
            rb = ResourceBundle.getBundle("values"); 
        }
        catch (MissingResourceException mre) {
            AExceptionManager.instance().logError(mre);
        }
        RESOURCES = rb;
    }

	public SMCharArray(String string) {
		// Always copies; a null string throws NullPointerException.
		this(string.toCharArray(), 0, string.length(), true);
	}

	public SMCharArray(char[] chars) {
		this(chars, 0, chars.length, true);
	}

	public SMCharArray(char[] chars, int start, int length) {
		this(chars, start, length, true);
	}

	/**
	 * With copy the range is checked and copied into an exact-size array, so start_ becomes 0. For
	 * example, chars of length 5 with start 1 and length 3 give a 3-char data_. Without copy the
	 * array and offsets are stored unchecked, and the instance reflects any later change to chars.
	 */
	public SMCharArray(char[] chars, int start, int length, boolean copy) {
		if (copy) {
			if (length < 0) {
				throw new IllegalArgumentException("length < 0");
			}
			if (start < 0) {
				throw new IllegalArgumentException("start < 0 ");
			}
			if (start + length > chars.length) {
				throw new IndexOutOfBoundsException(new StringBuffer().append(
						start + length).append(" > ").append(chars.length)
						.toString());
			}
			data_ = new char[length];
			start_ = 0;
			System.arraycopy(chars, start, data_, 0, length);
		} else {
			data_ = chars;
			start_ = start;
		}

		length_ = length;
	}

	/*
	 * Compares this string with the argument, ignoring trailing spaces.
	 * Returns 0 if equal, a negative value if this string sorts before the
	 * argument and a positive value if it sorts after it. A HIGH value sorts
	 * after and a LOW value before any string.
	 * 
	 * @see
	 * com.zalmeto.stratman.values.business.ISMValue#compareTo(com.zalmeto.
	 * stratman.values.business.ISMValue)
	 */
	public int compareTo(ISMValue vd) throws ValueException {
		// HIGH sorts above and LOW below every string. Any other non-string type raises VL0003.
		if (vd == null) {
			throw ValueExceptionHelper.formatException("VL0001",
					new String[] { RESOURCES.getString("String") });
		}
		if (vd.isString()) {
            // In English mode the plain character comparison is always used.
            if (ENGLISH) {
                return getCompareToEnglishString(vd.getValueAsCharArray());
            }               
            return getCompareToString(vd.getValueAsCharArray(), null);
		}
		if (vd.isHigh())
			return LESS_THAN;
		if (vd.isLow())
			return GREATER_THAN;

		throw ValueExceptionHelper.formatException("VL0003", new String[] {
				vd.getDataType().toString(), RESOURCES.getString("String") });
	}

	/*
	 * A locale-specific variation of
	 * compareTo(com.zalmeto.stratman.values.business.ISMValue) (see details
	 * there also) : This method performs locale-sensitive comparisons.
	 * 
	 * @see com.zalmeto.stratman.values.business.ISMValue#compareTo(com.zalmeto
	 * .stratman.values.business.ISMValue, java.text.Collator)
	 */
	public int compareTo(ISMValue vd, Collator c) throws ValueException {
		if (vd == null) {
			throw ValueExceptionHelper.formatException("VL0001",
					new String[] { RESOURCES.getString("String") });
		}
		if (vd.isString()) {
            // In English mode c is ignored, so the collator has no effect on the result.
            if ( ENGLISH ) {                
                return getCompareToEnglishString(vd.getValueAsCharArray());
            }            
            return getCompareToString(vd.getValueAsCharArray(), c);
		}
		if (vd.isHigh())
			return LESS_THAN;
		if (vd.isLow())
			return GREATER_THAN;

		throw ValueExceptionHelper.formatException("VL0003", new String[] {
				vd.getDataType().toString(), RESOURCES.getString("String") });

	}

    /**
     * Trailing characters at or below ' ', and other whitespace, are dropped before comparing. The
     * loop stops at p > 0, so the first character is always kept: "   " compares as " ".
     */
    private int getCompareToString(SMCharArray vd, Collator c) {
        int p, i, rval;

        p = length_ - 1;
        while ((p > 0)
                && ((data_[start_ + p] <= ' ') || Character
                        .isWhitespace(data_[start_ + p]))) {
            p--;
        }

        String a1 = new String(data_, start_, p + 1);

        p = vd.length_ - 1;
        while ((p > 0)
                && ((vd.data_[vd.start_ + p] <= ' ') || Character
                        .isWhitespace(vd.data_[vd.start_ + p]))) {
            p--;
        }

        String a2 = new String(vd.data_, vd.start_, p + 1);
        
        i=0;
        rval=0;
        // A null collator means StringUtils.compare is used instead.
        if ( c == null ) {
            rval = StringUtils.compare(a1, a2);
        }
        else {            
            rval = c.compare(a1, a2);
        }

        return rval;
    }

    /**
     * Only ' ' is trimmed here, not tabs or other whitespace. An all-space value keeps one
     * character, so "  " compared with "" gives 1 rather than 0.
     */
    private int getCompareToEnglishString(SMCharArray vd) {
        int p, i, n, rval;

        p = length_ - 1;
        while (p >= 0 && data_[start_ + p] == ' ') {
            p--;
        }

        if (p < 0 && length_ > 0) {
            p = 0;
        }

        i = vd.length_ - 1;
        while (i >= 0 && vd.data_[vd.start_ + i] == ' ') {
            i--;
        }

        if (i < 0 && vd.length_ > 0) {
            i = 0;
        }

        // Characters are compared up to the shorter kept length. A tie is decided by the
        // difference of last kept indices, e.g. "ab " vs "abc" gives p=1, i=2 and returns -1.
        n = i;
        if (p < i)
            n = p;

        for (int k = 0; k <= n; k++) {
            // Returns the raw char difference, not -1 or 1, so callers should test only the sign.
            rval = data_[start_ + k] - vd.data_[vd.start_ + k];
            if (rval != 0) {
                return (rval);
            }
        }

        return (p - i);
    }

	public int length() {
		return length_;
	}

    /**
     * The result shares data_ with this instance. The full range returns this itself, and start >
     * end reports end - start as the index.
     */
    public SMCharArray substring(int start, int end) {
        if (start < 0)
            throw new StringIndexOutOfBoundsException(start);
        if (end > length_)
            throw new StringIndexOutOfBoundsException(end);
        if (start > end)
            throw new StringIndexOutOfBoundsException(end - start);
        if (start == 0 && end == length_)
            return this;
        return new SMCharArray(data_, start_ + start, end - start, false);
    }

	/**
	 * Both operands are copied into a new exact-size array, so the result shares storage with
	 * neither.
	 */
	public SMCharArray concat(SMCharArray string) {
		char[] newdata = new char[length_ + string.length_];
		System.arraycopy(data_, start_, newdata, 0, length_);
		System
				.arraycopy(string.data_, string.start_, newdata, length_,
						string.length_);

		return new SMCharArray(newdata, 0, newdata.length, false);
	}

	// Returns this value without trailing white space; shares the
	// underlying array.
	public SMCharArray removeTrailingSpaces() {
 		// English mode removes only ' '; otherwise other whitespace too. An all-space value gives
 		// a zero-length result on the same array, and this is returned when nothing was removed.
 		final char[] data = data_;
		final int s = start_;
		int e = s + length_ - 1;

		while (e >= s && ((ENGLISH ? data[e] == ' '
                : (data[e] == ' ' || Character.isWhitespace(data[e])))))
			e--;

		if (e < s + length_ - 1)
			return new SMCharArray(data_, s, e - s + 1, false);

		return this;
	}

    // Returns this value without trailing white space; if nothing is left,
    // keeps the first fixlength chars (or none if fixlength exceeds the length).
    public SMCharArray removeTrailingSpaces(int fixlength) {
        final char[] data = data_;
        final int s = start_;
        int e = s + length_ - 1;
        int len = fixlength;

        while (e >= s
                && ((ENGLISH ? data[e] == ' ' : (data[e] == ' ' || Character
                        .isWhitespace(data[e])))))
            e--;

        // Example: "    " with fixlength 2 gives two spaces, while fixlength 6 (more than the
        // length 4) gives an empty value.
        if (e < s + length_ - 1) {
            len = e - s + 1;
            if (len <= 0) {
                len = (fixlength > length_) ? 0 : fixlength;
            }
            return new SMCharArray(data_, s, len, false);
        }

        return this;
    }


	/**
	 * Unlike removeTrailingSpaces, English mode here strips every character at or below ' ',
	 * including control characters, from both ends.
	 */
	public SMCharArray trim() {
		int s = start_;
		int e = s + length_ - 1;
		final char[] data = data_;

		while (s <= e
                && ((ENGLISH ? data[s] <= ' '
                        : (data[s] <= ' ' || Character.isWhitespace(data[s]))))) {
			s++;
		}

		while (s <= e
                && ((ENGLISH ? data[e] <= ' '
                        : (data[e] <= ' ' || Character.isWhitespace(data[e]))))) {
			e--;
		}

		if (s <= start_ && e >= s + length_ + 1)
			return this;

		// The result shares data_. An all-whitespace value ends with s = e + 1 and so has length
		// 0.
		return new SMCharArray(data_, s, e - s + 1, false);
	}

	public DataType getDataType() {
		return DataType.STRING;
	}

	/**
	 * Always fails, since a string value cannot be returned as a boolean.
	 * 
	 * @return never returns normally
	 * @throws ValueException
	 *             always thrown
	 * @see com.zalmeto.stratman.values.business.ISMValue#getValueAsBoolean()
	 */
	public boolean getValueAsBoolean() throws ValueException {
		throw ValueExceptionHelper.formatException("VL0004", new String[] {
				"String", "Boolean" });
	}

	public SMCharArray getValueAsCharArray() {
		return this;
	}

	/*
	 * Note: Conversion of a string to a date is not supported; always
	 * returns null.
	 * 
	 * @see
	 * com.zalmeto.stratman.values.business.ISMValue#getValueAsDate()
	 */
	public Date getValueAsDate() {
		return null;
	}

    /**
     * Parses this string as a long. The result is cached unless this instance
     * was deserialized.
     * 
     * @throws ValueException
     *             thrown if value cannot be converted to a long as
     *             required
     * @return long the long value of this instance
     */
    public long getValueAsLong() throws ValueException {
        long rc;

        if (!isLongCached_) {
            try {
                // Long.parseLong rejects surrounding spaces and decimal points, so " 12" or "1.0"
                // raise VL0002.
                rc = Long.parseLong(getValueAsString());
            }
            catch (NumberFormatException e) {
                throw ValueExceptionHelper.formatException("VL0002",
                        new String[] { getValueAsString(), RESOURCES.getString("Numeric") });
            }
            if (!shared_) {
                cachedLong_ = rc;
                isLongCached_ = true;
            }
        }
        else {
            rc = cachedLong_;
        }

        return rc;
    }

    /**
     * Returns this string as a String representation.
     * 
     * @return the string
     * @see com.zalmeto.stratman.values.business.ISMValue#getValueAsString()
     */
    public String getValueAsString() {
        // The String is built once and reused. It is also what toString returns and what
        // writeObject forces before writing.
        if (plainString_ == null) {
            plainString_ = new String(data_, start_, length_);
        }
		return plainString_;
	}

	public boolean isBoolean() {
		return false;
	}

	public boolean isDate() {
		return false;
	}

	public boolean isHigh() {
		return false;
	}

	public boolean isLow() {
		return false;
	}

    /**
     * Always returns <b>{@code false}</b> to signify that this object is NOT a number.
     * Strings can contain numbers formatted as such, but this value is itself a
     * String and is not itself considered to be a number.
     * @return a boolean
     * @see com.zalmeto.stratman.values.business.ISMValue#isNumber()
     */
    @Override
    public boolean isNumber() {
        return false;
    }

	public boolean isString() {
		return true;
	}
    
    /**
     * Determines whether or not this instance is of the same content value as
     * the {@code obj} instance in respect to both based on content equivalence.
     * 
     * @param obj ISMValue - the object to compare with
     * @return boolean - whether or not the instances values are equivalent
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        SMCharArray chararray;
        ISMValue value;
        int i;
        int l;
        boolean rc = false;

        if (this == obj) {
            rc = true;
        }
        else if (obj instanceof ISMValue) {
            value = (ISMValue) obj;
            // Different hash codes reject quickly. After that, equals compares length and every
            // character, so trailing spaces count here: "a " is not equals "a", although compareTo
            // returns 0 for them.
            if (value.isString() && (hashCode() == value.hashCode())) {
                chararray = value.getValueAsCharArray();
                l = length_;
                if (l == chararray.length_) {
                    rc = true;
                    char[] d = data_;
                    char[] dd = chararray.data_;
                    int k = start_;
                    int j = chararray.start_;
                    for (i = l; i-- != 0; ) {
                        if (d[k++] != dd[j++]) {
                            rc = false;
                            break;
                        }
                    }

                }
            }
        }
        return rc;
    }

    /*
     * Returns the base hash code value of this object, computed as
     * s[0]*31^(n-1) + s[1]*31^(n-2) + ... + s[n-1] using int arithmetic where
     * s[i] is the ith character of the value and n is its length.
     */
    private int baseHashCode() {
        // Same formula as String.hashCode, e.g. "ab" gives 97 * 31 + 98 = 3105.
        final int offset = start_;
        final char[] data = data_;
        final int count = length_;
        int h = 0;
        for (int i = 0, off = offset; i < count; i++) {
            h = 31 * h + data[off++];
        }
        return h;
    }

    /**
     * Returns the hash code value for this instance.
     * 
     * @return int the hash code based on the data item
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Zero means not yet computed, so a value whose hash is 0, such as the empty string, is
        // recomputed on every call.
        if (hashCode_ == 0) {
            if (CollatorFactory.ENGLISH) {
                hashCode_ = baseHashCode();
            }
            else {
                hashCode_ = StringUtils.getHashCode(getValueAsString());
            }
        }
        return hashCode_;
    }

    /**
     * Returns the specific internal PVCS version number assigned to this class
     * file.
     * 
     * @return String the PVCS revision version of this <code>.java</code> source
     *         file
     */
    public static String getPVCSVerNumber() {
        return pvcsVerNum_.replace('$', ' ').trim();
    }

	/*
	 * This method calls the default serialization and includes the code to
	 * serialize the object. When we save the object the string value will be
	 * cached.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		// Forces plainString_ so that the serialized form carries the String along with data_.
		getValueAsString();

		// Version number
		out.writeInt(0);
		// The int written just before must stay ahead of the default fields, because readObject
		// reads it back in the same position.
		out.defaultWriteObject();
	}

	/*
	 * This method calls the default deserialization. When we load the object,
	 * we will mark it as shared.
	 */
	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		// Version number
		in.readInt();
		in.defaultReadObject();
		// Deserialized instances never cache their long value; see getValueAsLong.
		shared_ = true;
	}

	public String toString()
	{
		return getValueAsString();
	}
    /* (non-Javadoc)
     * @see com.zalmeto.stratman.values.business.ISMValue#abs()
     */
    @Override
    public ISMValue abs() throws ValueException {
        // This operation is not supported for the type
        throw new UnsupportedOperationException("Unsupported operation (" + 
                "abs" + ") for data type 'String'");
    }

    /* (non-Javadoc)
     * @see com.zalmeto.stratman.values.business.ISMValue#add(com.zalmeto.stratman.values.business.ISMValue)
     */
    @Override
    public ISMValue add(ISMValue vd) throws ValueException {
        // This operation is not supported for the type
        throw new UnsupportedOperationException("Unsupported operation (" + 
                "add" + ") for data type 'String'");
    }

    /* (non-Javadoc)
     * @see com.zalmeto.stratman.values.business.ISMValue#divide(com.zalmeto.stratman.values.business.ISMValue)
     */
    @Override
    public ISMValue divide(ISMValue vd) throws ValueException {
        // This operation is not supported for the type
        throw new UnsupportedOperationException("Unsupported operation (" + 
                "divide" + ") for data type 'String'");
    }

    /* (non-Javadoc)
     * @see com.zalmeto.stratman.values.business.ISMValue#log()
     */
    @Override
    public ISMValue log() throws ValueException {
        // This operation is not supported for the type
        throw new UnsupportedOperationException("Unsupported operation (" + 
                "log" + ") for data type 'String'");
    }

    /* (non-Javadoc)
     * @see com.zalmeto.stratman.values.business.ISMValue#log10()
     */
    @Override
    public ISMValue log10() throws ValueException {
        // This operation is not supported for the type
        throw new UnsupportedOperationException("Unsupported operation (" + 
                "log10" + ") for data type 'String'");
    }

    /* (non-Javadoc)
     * @see com.zalmeto.stratman.values.business.ISMValue#multiply(com.zalmeto.stratman.values.business.ISMValue)
     */
    @Override
    public ISMValue multiply(ISMValue vd) throws ValueException {
        // This operation is not supported for the type
        throw new UnsupportedOperationException("Unsupported operation (" + 
                "multiply" + ") for data type 'String'");
    }

    /* (non-Javadoc)
     * @see com.zalmeto.stratman.values.business.ISMValue#multiply(long)
     */
    @Override
    public ISMValue multiply(long factor) throws ValueException {
        // This operation is not supported for the type
        throw new UnsupportedOperationException("Unsupported operation (" + 
                "multiply" + ") for data type 'String'");
    }

    /* (non-Javadoc)
     * @see com.zalmeto.stratman.values.business.ISMValue#subtract(com.zalmeto.stratman.values.business.ISMValue)
     */
    @Override
    public ISMValue subtract(ISMValue vd) throws ValueException {
        // This operation is not supported for the type
        throw new UnsupportedOperationException("Unsupported operation (" + 
                "subtract" + ") for data type 'String'");
    }

    /* (non-Javadoc)
     * @see com.zalmeto.stratman.values.business.ISMValue#max(com.zalmeto.stratman.values.business.ISMValue)
     */
    @Override
    public ISMValue max(ISMValue vd) throws ValueException {
        // This operation is not supported for the type
        throw new UnsupportedOperationException("Unsupported operation (" + 
                "max" + ") for data type 'String'");
    }

    /* (non-Javadoc)
     * @see com.zalmeto.stratman.values.business.ISMValue#min(com.zalmeto.stratman.values.business.ISMValue)
     */
    @Override
    public ISMValue min(ISMValue vd) throws ValueException {
        // This operation is not supported for the type
        throw new UnsupportedOperationException("Unsupported operation (" + 
                "min" + ") for data type 'String'");
    }

    /* (non-Javadoc)
     * @see com.zalmeto.stratman.values.business.ISMValue#pow(com.zalmeto.stratman.values.business.ISMValue)
     */
    @Override
    public ISMValue pow(ISMValue vd) throws ValueException {
        // This operation is not supported for the type
        throw new UnsupportedOperationException("Unsupported operation (" + 
                "pow" + ") for data type 'String'");
    }

    /* (non-Javadoc)
     * @see com.zalmeto.stratman.values.business.ISMValue#equal(com.zalmeto.stratman.values.business.ISMValue)
     */
    @Override
    public boolean equal(ISMValue vd) throws ValueException {
        // This goes through compareTo, so trailing spaces are ignored here, unlike equals.
        return compareTo(vd) == 0;
    }

    /* (non-Javadoc)
     * @see com.zalmeto.stratman.values.business.ISMValue#equal(com.zalmeto.stratman.values.business.ISMValue, java.text.Collator)
     */
    @Override
    public boolean equal(ISMValue vd, Collator c) throws ValueException {
        return compareTo(vd, c) == 0;
    }

    /* (non-Javadoc)
     * @see com.zalmeto.stratman.values.business.ISMValue#greaterThan(com.zalmeto.stratman.values.business.ISMValue)
     */
    @Override
    public boolean greaterThan(ISMValue vd) throws ValueException {
        return compareTo(vd) > 0;
    }

    /* (non-Javadoc)
     * @see com.zalmeto.stratman.values.business.ISMValue#greaterThan(com.zalmeto.stratman.values.business.ISMValue, java.text.Collator)
     */
    @Override
    public boolean greaterThan(ISMValue vd, Collator c) throws ValueException {
        return compareTo(vd, c) > 0;
    }

    /* (non-Javadoc)
     * @see com.zalmeto.stratman.values.business.ISMValue#greaterThanOrEqual(com.zalmeto.stratman.values.business.ISMValue)
     */
    @Override
    public boolean greaterThanOrEqual(ISMValue vd) throws ValueException {
        return compareTo(vd) >= 0;
    }

    /* (non-Javadoc)
     * @see com.zalmeto.stratman.values.business.ISMValue#greaterThanOrEqual(com.zalmeto.stratman.values.business.ISMValue, java.text.Collator)
     */
    @Override
    public boolean greaterThanOrEqual(ISMValue vd, Collator c)
            throws ValueException {
        return compareTo(vd, c) >= 0;
    }

    /* (non-Javadoc)
     * @see com.zalmeto.stratman.values.business.ISMValue#lessThan(com.zalmeto.stratman.values.business.ISMValue)
     */
    @Override
    public boolean lessThan(ISMValue vd) throws ValueException {
        return compareTo(vd) < 0;
    }

    /* (non-Javadoc)
     * @see com.zalmeto.stratman.values.business.ISMValue#lessThan(com.zalmeto.stratman.values.business.ISMValue, java.text.Collator)
     */
    @Override
    public boolean lessThan(ISMValue vd, Collator c) throws ValueException {
        return compareTo(vd, c) < 0;
    }

    /* (non-Javadoc)
     * @see com.zalmeto.stratman.values.business.ISMValue#lessThanOrEqual(com.zalmeto.stratman.values.business.ISMValue)
     */
    @Override
    public boolean lessThanOrEqual(ISMValue vd) throws ValueException {
        return compareTo(vd) <= 0;
    }

    /* (non-Javadoc)
     * @see com.zalmeto.stratman.values.business.ISMValue#lessThanOrEqual(com.zalmeto.stratman.values.business.ISMValue, java.text.Collator)
     */
    @Override
    public boolean lessThanOrEqual(ISMValue vd, Collator c) throws ValueException {
        return compareTo(vd, c) <= 0;
    }

    /* (non-Javadoc)
     * @see com.zalmeto.stratman.values.business.ISMValue#notEqual(com.zalmeto.stratman.values.business.ISMValue)
     */
    @Override
    public boolean notEqual(ISMValue vd) throws ValueException {
        return compareTo(vd) != 0;
    }

    /* (non-Javadoc)
     * @see com.zalmeto.stratman.values.business.ISMValue#notEqual(com.zalmeto.stratman.values.business.ISMValue, java.text.Collator)
     */
    @Override
    public boolean notEqual(ISMValue vd, Collator c) throws ValueException {
        return compareTo(vd, c) != 0;
    }
    /* (non-Javadoc)
     * @see com.zalmeto.stratman.values.business.ISMValue#negate()
     */
    @Override
    public ISMValue negate() throws ValueException {
        // This operation is not supported for the type
        throw new UnsupportedOperationException("Unsupported operation (" + 
                "negate" + ") for data type 'String'");
    }

    /* (non-Javadoc)
     * @see com.zalmeto.stratman.values.business.ISMValue#remainder(com.zalmeto.stratman.values.business.ISMValue)
     */
    @Override
    public ISMValue remainder(ISMValue vd) throws ValueException {
        // This operation is not supported for the type
        throw new UnsupportedOperationException("Unsupported operation (" + 
                "remainder" + ") for data type 'String'");
    }

    /* (non-Javadoc)
     * @see com.zalmeto.stratman.values.business.ISMValue#roundDown(com.zalmeto.stratman.values.business.ISMValue)
     */
    @Override
    public ISMValue roundDown(ISMValue vd) throws ValueException {
        // This operation is not supported for the type
        throw new UnsupportedOperationException("Unsupported operation (" + 
                "round down" + ") for data type 'String'");
    }

    /* (non-Javadoc)
     * @see com.zalmeto.stratman.values.business.ISMValue#roundNearest(com.zalmeto.stratman.values.business.ISMValue)
     */
    @Override
    public ISMValue roundNearest(ISMValue vd) throws ValueException {
        // This operation is not supported for the type
        throw new UnsupportedOperationException("Unsupported operation (" + 
                "round nearest" + ") for data type 'String'");
    }

    /* (non-Javadoc)
     * @see com.zalmeto.stratman.values.business.ISMValue#roundNearestDown(com.zalmeto.stratman.values.business.ISMValue)
     */
    @Override
    public ISMValue roundNearestDown(ISMValue vd) throws ValueException {
        // This operation is not supported for the type
        throw new UnsupportedOperationException("Unsupported operation (" + 
                "round nearest down" + ") for data type 'String'");
    }

    /* (non-Javadoc)
     * @see com.zalmeto.stratman.values.business.ISMValue#roundUp(com.zalmeto.stratman.values.business.ISMValue)
     */
    @Override
    public ISMValue roundUp(ISMValue vd) throws ValueException {
        // This operation is not supported for the type
        throw new UnsupportedOperationException("Unsupported operation (" + 
                "round up" + ") for data type 'String'");
    }

    /* (non-Javadoc)
     * @see com.zalmeto.stratman.values.business.ISMValue#exp()
     */
    @Override
    public ISMValue exp() throws ValueException {
        // This operation is not supported for the type
        throw new UnsupportedOperationException("Unsupported operation (" + 
                "exp" + ") for data type 'String'");
    }

    /* (non-Javadoc)
     * @see com.zalmeto.stratman.values.business.ISMValue#normsdist()
     */
    @Override
    public ISMValue normsdist() throws ValueException {
        // This operation is not supported for the type
        throw new UnsupportedOperationException("Unsupported operation (" + 
                "normsdist" + ") for data type 'String'");
    }

    /* (non-Javadoc)
     * @see com.zalmeto.stratman.values.business.ISMValue#normsinv()
     */
    @Override
    public ISMValue normsinv() throws ValueException {
        // This operation is not supported for the type
        throw new UnsupportedOperationException("Unsupported operation (" + 
                "normsinv" + ") for data type 'String'");
    }

    /* (non-Javadoc)
     * @see com.zalmeto.stratman.values.business.ISMValue#getNumberofDigitsBeforeDecimalPlace()
     */
    @Override
    public final int getNumberofDigitsBeforeDecimalPlace() throws ValueException {
        // Throws the unchecked UnsupportedOperationException even though ValueException is
        // declared.
        throw new UnsupportedOperationException("Numeric operation not supported for data type 'String'");
    }
    
    /* (non-Javadoc)
     * @see com.zalmeto.stratman.values.business.ISMValue#getNumberofDigitsAfterDecimalPlace()
     */
    @Override
    public final int getNumberofDigitsAfterDecimalPlace() throws ValueException {
        throw new UnsupportedOperationException("Numeric operation not supported for data type 'String'");
    }
    
    /**
     * The one numeric-style method that does not throw: a string has no scale, so the value is
     * returned unchanged.
     */
    @Override
    public ISMValue roundToScale(int scale) throws ValueException {
        // Just return this value
        return this;
    }

    
}
