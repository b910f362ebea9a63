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
 * Class RuntimeAbstractClassSet.
 */
abstract class RuntimeAbstractClassSet implements Serializable, IRuntimeClassSet {
	/**
	 * Subclasses supply the storage through getCsDefs, getCsDef and getOthers. execute assumes the
	 * elements are sorted ascending by low value.
	 */
	private static final long serialVersionUID = 1L;
	private static String pvcsVerNum_ = "$Revision:   1.0  $";

	/**
	 * Field csDef_.
	 */
	protected Element[] csDef_ = null;

	/**
	 * Field others_.
	 */
	protected IRuntimeOutcome others_ = null;

	/**
	 * Field type_.
	 */
	protected DataType type_ = null;

	/**
	 * Method getCsDefs.
	 * @return Element[]
	 */
	protected abstract Element[] getCsDefs();
	/**
	 * Method getCsDef.
	 * @param pos
	 * @return Element
	 */
	protected abstract Element getCsDef(int pos);
	/**
	 * Method getOthers.
	 * @return IRuntimeOutcome
	 */
	protected abstract IRuntimeOutcome getOthers();
	/**
	 * Method getDataType.
	 * @return DataType
	 */
	public abstract DataType getDataType();


	
	/**
	 * Method execute.
	 * @param value
	 * @return IRuntimeOutcome
	 * @throws ValueException
	 * @see com.zalmeto.stratman.classset.runtime.IRuntimeClassSet#execute(ISMValue)
	 */
	public IRuntimeOutcome execute(ISMValue value) throws ValueException {

		// With no elements, every value falls through to the others outcome.
		if (getCsDefs().length > 0) { //there has to be at least one to be able to use binary search

			int low = 0; // binary search over the low values of the elements
			int high = getCsDefs().length - 1;
			int mid = 0;
			int cmp = 0;

			// Without an exact match the loop ends with high == low - 1. high indexes the largest
			// low value below the argument (-1 if none), and low the smallest above it (length if
			// none). For example, with lows 10, 20, 30 and argument 25: high = 1, low = 2.
			while (low <= high) {
				// get the mid point
				mid = (low + high) / 2;
				// compare the mid point with the argument
				cmp = getCsDef(mid).low_.compareTo(value);

				if (cmp < 0)
					// if the mid point is less than the argument then use the upper half
					low = mid + 1;
				else if (cmp > 0)
					// if the mid point is more than the argument then use the lower half
					high = mid - 1;
				else {
					// An exact hit on a low value wins before any range is considered.
					return getCsDef(mid).outcome_;
				} // we have matched the argument
			}
			// we couldn't find the actual argument
			
			//Check if the argument falls within the range of one of the bounding elements
			//first check the higher of our bounding elements
			if (high >= 0
				&& getCsDef(high).high_ != null
				&& fallsWithinRange(getCsDef(high), value)) { //value falls in the higher bounding points range
				// Only ranged elements (high_ not null) are tried; point elements match solely
				// through the exact comparison above.
				return getCsDef(high).outcome_;
				// now check the lower of the bounding points
			}
			else if (
				low >= 0
					&& low < getCsDefs().length
					&& getCsDef(low).high_ != null
					&& fallsWithinRange(getCsDef(low), value)) { //value falls in the lower bound range
				// The element whose low value is above the argument is tried second. Whether it
				// can ever match depends on the subclass's fallsWithinRange.
				return getCsDef(low).outcome_;
			}
		}

		//get here then missed the whole range
		return getOthers();
	}

	/**
	 * Method fallsWithinRange.
	 * @param element
	 * @param value
	 * @return boolean
	 */
	protected abstract boolean fallsWithinRange(Element element, ISMValue value) throws ValueException;

	/**
	 * @see com.zalmeto.stratman.classset.runtime.IRuntimeClassSet#getNumberOfOutcomes()
	 */
	public int getNumberOfOutcomes() {
		// Counts distinct outcomes, not elements; the others outcome is always included.
		return getRuntimeOutcomes().length;
	}

	/**
	 * @see com.zalmeto.stratman.classset.runtime.IRuntimeClassSet#getRuntimeOutcomes()
	 */
	public IRuntimeOutcome[] getRuntimeOutcomes() {
		//get the unique set of outcomes
		//can't guarenntee that one is defined for each range
		HashSet outcomes = new HashSet();

		for (int z = 0; z < getCsDefs().length; z++) {
			// Duplicates collapse through the outcome's equals and hashCode. The result order
			// follows the HashSet, not the element order.
			outcomes.add(getCsDef(z).outcome_);
		}
		outcomes.add(getOthers());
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
