package com.zalmeto.stratman.classset.runtime;

import com.zalmeto.stratman.segmentation.runtime.IRuntimeOutcome;
import com.zalmeto.stratman.values.business.DataType;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ValueException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashSet;

/**
 * Class RuntimeClassSet.
 */
public final class RuntimeClassSet implements Serializable, IRuntimeClassSet {
	/**
	 * Classifies a value by binary search over elements sorted by low value. The array is stored
	 * as passed, not copied or sorted, so the caller must supply it sorted.
	 */
	private static final long serialVersionUID = 1L;
	private static String pvcsVerNum_ = "$Revision:   1.0.1.0  $";
	private Element[] csDef_ = null;
	private IRuntimeOutcome others_ = null;
	private DataType type_ = null;

	/**
	 * Method RuntimeClassSet.
	 */
	public RuntimeClassSet(
		Element[] csDef,
		IRuntimeOutcome others,
		DataType type) {

		// An empty array is allowed and sends every value to others; null arrays, null elements
		// and a null others are rejected.
		if (csDef == null || others == null)
			throw new IllegalArgumentException(
				"null parameter passed into constructor");
		for (int loop = 0; loop < csDef.length; ++loop) {
			if (csDef[loop] == null)
				throw new IllegalArgumentException(
					"null element found in definiton");
		}

		// Bounds marked high or low skip the type check; every other bound must have exactly the
		// given type.
		for (int loop = 0; loop < csDef.length; ++loop) {
			if (!csDef[loop].low_.isHigh()
				&& !csDef[loop].low_.isLow()
				&& !csDef[loop].low_.getDataType().equals(type)) {
				throw new IllegalArgumentException(
					"definition does not match specified type");
			}
			if (csDef[loop].high_ != null
				&& !csDef[loop].high_.isHigh()
				&& !csDef[loop].high_.isLow()
				&& !csDef[loop].high_.getDataType().equals(type)) {
				throw new IllegalArgumentException(
					"definition does not match specified type");
			}
		}
		type_ = type;
		csDef_ = csDef;
		others_ = others;
	}

	public DataType getDataType() {
		return type_;
	}

	/**
	 * Method execute.
	 * @param value
	 * @return IRuntimeOutcome
	 * @throws ValueException
	 * @see com.zalmeto.stratman.classset.runtime.IRuntimeClassSet#execute(ISMValue)
	 */
	public IRuntimeOutcome execute(ISMValue value) throws ValueException {

		if (csDef_.length > 0) { //there has to be at least one to be able to use binary search

			int low = 0; // binary search over the low values of the elements
			int high = csDef_.length - 1;
			int mid = 0;
			int cmp = 0;

			// On a miss, high ends one below low: high is the element with the largest low value
			// under the argument (-1 if none), and low the next one up (length if none).
			while (low <= high) {
				// get the mid point
				mid = (low + high) / 2;
				// compare the mid point with the argument
				cmp = csDef_[mid].low_.compareTo(value);

				if (cmp < 0)
					// if the mid point is less than the argument then use the upper half
					low = mid + 1;
				else if (cmp > 0)
					// if the mid point is more than the argument then use the lower half
					high = mid - 1;
				else {
					// An exact hit on a low value returns before any range test, even for ranged
					// elements.
					return csDef_[mid].outcome_;
				} // we have matched the argument
			}
			// we couldn't find the actual argument
			
			//Check if the argument falls within a range (low < value <= high)
			//first check the higher of our bounding elements
			if (high >= 0
				&& csDef_[high].high_ != null
				&& ( csDef_[high].low_.compareTo(value) < 0 &&
					 csDef_[high].high_.compareTo(value) >= 0 )) { //value falls in the higher bounding points range
				// Ranges are low-exclusive and high-inclusive. With elements [10,20] and [30,40],
				// argument 15 gives high = 0 and matches the first, 20 matches the first, and 25
				// falls to others.
				return csDef_[high].outcome_;
				// now check the lower of the bounding points
			}
			else if (
				low >= 0
					&& low < csDef_.length
					&& csDef_[low].high_ != null
					&& (csDef_[low].low_.compareTo(value) < 0 &&
						csDef_[low].high_.compareTo(value) >= 0 )) { //value falls in the lower bound range
				// The element above the argument has a low value greater than it, so
				// low_.compareTo(value) < 0 fails and this branch cannot match sorted input.
				return csDef_[low].outcome_;
			}
		}

		//get here then missed the whole range
		return others_;
	}

	/**
	 * @see com.zalmeto.stratman.classset.runtime.IRuntimeClassSet#getNumberOfOutcomes()
	 */
	public int getNumberOfOutcomes() {
		// Counts distinct outcomes, including others; outcomes shared by several elements count
		// once.
		return getRuntimeOutcomes().length;
	}

	/**
	 * @see com.zalmeto.stratman.classset.runtime.IRuntimeClassSet#getRuntimeOutcomes()
	 */
	public IRuntimeOutcome[] getRuntimeOutcomes() {
		//get the unique set of outcomes
		//can't guarenntee that one is defined for each range
		HashSet outcomes = new HashSet();

		for (int z = 0; z < csDef_.length; z++) {
			outcomes.add(csDef_[z].outcome_);
		}
		// Added last, so others is counted even when no element exists. The array order follows
		// the HashSet.
		outcomes.add(others_);
		return (IRuntimeOutcome[]) outcomes.toArray(
			new IRuntimeOutcome[outcomes.size()]);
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
