package com.zalmeto.stratman.values.business;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.Collator;
import java.util.Date;
import java.util.ResourceBundle;

/**
 * This represents the lowest value, which compares below every value that is not itself low.
 */
class SMLow extends SMLimit implements Serializable {
	
	private static String pvcsVerNum_ = "$Revision:   1.1  $";
	private static final long serialVersionUID = 5323840887637961062L;
	private static final ResourceBundle RESENGLISH = ResourceBundle
			.getBundle("values");
	private static final String NAME = RESENGLISH.getString("Low");

	/**
	 * Null is rejected with an exception; any value that reports itself low compares equal, and
	 * every other value, high ones included, compares greater.
	 */
	public int compareTo(ISMValue that) throws ValueException {
		if (that == null) {
			final String[] parameterValues = { RESENGLISH
					.getString("SMLow") };
			throw ValueExceptionHelper.formatException("VL0001",
					parameterValues);
		}
		final int returnValue;
		if (that.isLow()) {
			returnValue = EQUAL;
		} else {
			returnValue = LESS_THAN;
		}
		return returnValue;
	}

	public boolean isLow() {
		return true;
	}

	/**
	 * Equality matches compareTo: any ISMValue that reports isLow is equal, whatever its class.
	 */
	public boolean equals(Object o) {
		if (this == o) {// performance optimisation for comparing this
			// object with itself
			return true;
		}
		// Make sure the object under test is an ISMValue
		if (!(o instanceof ISMValue)) {
			return false;
		}
		// Make sure it is a low Value for SMLow
		final ISMValue that = (ISMValue) o;
		if (!that.isLow()) {
			return false;
		}
		return true;
	}

	public int hashCode() {
		// Every instance shares one hash, which matches equals across instances.
		return NAME.hashCode();
	}

	private void writeObject(java.io.ObjectOutputStream stream) throws IOException {
		// A leading int comes before the fields, so readObject must read it first, in the same
		// order.
		stream.writeInt(0);
		stream.defaultWriteObject();
	}

	private void readObject(java.io.ObjectInputStream stream) throws IOException, ClassNotFoundException {
		stream.readInt();
		stream.defaultReadObject();
	}

	public Date getValueAsDate() {
		return null;
	}

	/**
	 * Return the version control identifier for this class.
	 * 
	 * @return The version control identifier.
	 */
	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$', ' ').trim();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zalmeto.stratman.values.business.ISMValue#getValueAsBoolean()
	 */
	public boolean getValueAsBoolean() throws ValueException {
		final String[] parameterValues = { RESENGLISH
				.getString("SMLow"), RESENGLISH.getString("Boolean") };
		throw ValueExceptionHelper.formatException("VL0004", parameterValues);
	}

	/**
	 * The collator plays no part in ordering low values.
	 */
	public int compareTo(ISMValue that, Collator collator) throws ValueException {
	    return compareTo(that);
	}
	
}
