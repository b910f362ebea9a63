package com.zalmeto.stratman.datasources.threads;

import java.io.Serializable;

/**
 * Base of the runtime characteristic definitions that place a characteristic in a byte array.
 *
 */

public abstract class AbstractCharacteristicDef implements ByteArrayDefinition.CharacteristicDef, Serializable {

	private static String pvcsVerNum_ = "$Revision:   1.0  $";
	private static final long serialVersionUID = 1L;

	/**
	 * Returns the revision text without its dollar signs, for example "Revision:   1.0".
	 */
	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$',' ').trim();
	}
}
