package com.zalmeto.stratman.components.business.comparators;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Comparator;

/**
 * Compares two Double objects in descending order; non-Double objects
 * sort before Doubles.
 * 
 */
public class DoubleDescendingComparator implements Comparator, Serializable {

	private static String pvcsVerNum_ = "$Revision:   1.0  $";
	/** Generated for serialization */
	private static final long serialVersionUID = 1;

	/**
	 * Compare two Object that are cast to Double.
	 * 
	 * @param obj1
	 *            object
	 * @param obj2
	 *            object
	 * @return an integer less than, equal to, or greater than zero as the first argument is greater than, equal to, or
	 *         less than the second respectively. Non-Double objects are placed before Double objects.
	 */
	public int compare(final Object obj1, final Object obj2) {
		Double obj1AsDouble = null, obj2AsDouble = null;
		// Non-Doubles come first, then Doubles descending. Two non-Doubles, including two nulls,
		// compare equal.
		int result = -1;
		
		// null counts as a non-Double, e.g. compare(null, 2.0) is -1 and compare(2.0, null) is 1.
		if (obj1 == null && obj2 == null){
			result = 0;
		}else if (obj1 instanceof Double){
			obj1AsDouble = (Double)obj1;
			if (obj2 instanceof Double){
				obj2AsDouble = (Double)obj2;
				// The operands are swapped to reverse the order. NaN still compares equal to any
				// Double.
				if (obj2AsDouble.doubleValue() > obj1AsDouble.doubleValue())
					result = 1;
				else if (obj2AsDouble.doubleValue() < obj1AsDouble.doubleValue())
					result = -1;
				else
					result = 0;
			}else
				result = 1;
		}else if (obj2 instanceof Double)
			result = -1; 
		else
			result = 0;
				
		return result;
	}

	// Writes a marker and a version number ahead of the default fields.
	private void writeObject(final ObjectOutputStream out) throws IOException {
		// The marker must precede the version, because readObject reads them in this order before
		// the default fields.
		out.writeInt(233495246);
		out.writeInt(0);
		out.defaultWriteObject();
	}

	// Reads the version number only when the marker is present.
	private void readObject(final ObjectInputStream is) throws IOException, ClassNotFoundException {
		int id = is.readInt();
		int version = 1;
		// Without the marker, the int already consumed is not pushed back and version keeps its
		// default of 1.
		if (id == 233495246) version = is.readInt();
		is.defaultReadObject();
	}
	
	
	/**
	 * Accesor for PVCS revision number.
	 * 
	 * @return String containing PVCS revision number
	 */
	public static String getPVCSVerNumber() {
		// The '$' markers and surrounding blanks are stripped from the revision keyword.
		String pvcsVerNum = pvcsVerNum_;
		pvcsVerNum = pvcsVerNum.replace('$', ' ');
		pvcsVerNum = pvcsVerNum.trim();
		return pvcsVerNum;
	}
}
