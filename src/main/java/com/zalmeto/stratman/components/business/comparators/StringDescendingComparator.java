package com.zalmeto.stratman.components.business.comparators;

import java.io.Serializable;

final class StringDescendingComparator implements Serializable {

	private static String pvcsVerNum_ = "$Revision:   1.0  $";
	/** Generated for serialization */
	private static final long serialVersionUID = 1;

	/**
	 * getPVCSVerNumber provides the PVCS revision number
	 * @return String with the PVCS revision number.
	 */
	public static String getPVCSVerNumber() {
		// Dollar signs become spaces and are trimmed, so "$Revision:   1.0  $" yields "Revision:
		// 1.0".
		String pvcsVerNum = pvcsVerNum_;
		pvcsVerNum = pvcsVerNum.replace('$', ' ');
		pvcsVerNum = pvcsVerNum.trim();
		return pvcsVerNum;
	}
}
