package com.zalmeto.stratman.classset.runtime;

import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.segmentation.runtime.IRuntimeOutcome;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ValueException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Class Element.
 */
public final class Element implements Serializable, Comparable {
	private static final long serialVersionUID = 1L;
	private static String pvcsVerNum_ = "$Revision:   1.0  $";

	/**
	 * Field low_.
	 */
	ISMValue low_ = null;
	/**
	 * Field high_.
	 */
	ISMValue high_ = null;
	/**
	 * Field outcome_.
	 */
	IRuntimeOutcome outcome_ = null;

	/**
	 * Constructor for Element.
	 */
	public Element(ISMValue lowVal, IRuntimeOutcome outcome) {
		// The low value and outcome are required. high_ stays null for point elements, which are
		// matched only by equality.
		if (lowVal == null || outcome == null)
			throw new IllegalArgumentException(
				"null parameter passed into constructor");
		low_ = lowVal;
		outcome_ = outcome;
	}

	/**
	 * Constructor for Element.
	 */
	public Element(
		ISMValue lowerVal,
		ISMValue hightValue,
		IRuntimeOutcome outcome) {
		this(lowerVal, outcome);

		try {
			// The order check is skipped when the high value is marked high or the low value is
			// marked low. Equal bounds pass.
			if (!hightValue.isHigh()
				&& !lowerVal.isLow()
				&& hightValue.compareTo(lowerVal) < 0) {
				throw new IllegalArgumentException(
					"High value must be greater than low value");
			}
		}
		catch (ValueException ve) {
			// Values that cannot be compared surface as an argument error rather than a
			// ValueException.
			throw new IllegalArgumentException(
				"High value must be comparable to low value");
		}

		// Assigned only after validation; this(...) has already set low_ and outcome_.
		high_ = hightValue;
	}

	/**
	 * @see java.lang.Comparable#compareTo(Object)
	 */
	public int compareTo(Object o) { //compare the low values
		// Orders by low value only, which is the order the class sets' binary search relies on.
		try {
			return low_.compareTo(((Element) o).low_);
		}
		catch (ValueException ve) {
			AExceptionManager.instance().logError(ve);
			// A failed comparison is logged and treated as greater, so this element sorts after
			// the other.
			return 1;
		}
	}
	/**
	 * Method isValueHigh.
	 * @return boolean
	 */
	public boolean isValueHigh() {
		return low_.isHigh();
	}

	/**
	 * Method isValueLow.
	 * @return boolean
	 */
	public boolean isValueLow() {
		return low_.isLow();
	}

	/**
	 * Method readObject.
	 * @param in
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException {
		//version number
		int version = in.readInt();
		in.defaultReadObject();
	}
	/**
	 * Method writeObject.
	 * @param out
	 * @throws IOException
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		//version number
		out.writeInt(0);
		out.defaultWriteObject();
	}

	/**
	 * Method getPVCSVerNumber.
	 * @return String
	 */
	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$', ' ').trim();
	}
}
