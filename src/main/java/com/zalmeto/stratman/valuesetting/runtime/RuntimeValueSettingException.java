package com.zalmeto.stratman.valuesetting.runtime;

import com.zalmeto.stratman.exceptions.business.StratmanException;

import java.util.List;

/**
 * This Exception provides additional information about Exceptions during the processing of Runtime Value settings.
 */
public class RuntimeValueSettingException extends StratmanException {
	/**
	 * Return PVCS version number.
	 * @return PVCS version number.
	 */
	public static String getPVCSVerNumber() {
		// E.g. "$Revision:   1.0  $" becomes "Revision:   1.0".
		return pvcsVerNum_.replace('$', ' ').trim();
	}
	private static String pvcsVerNum_ = "$Revision:   1.0  $";
	/**
	 * @param messageName
	 */
	public RuntimeValueSettingException(String messageName) {
		super(messageName);
	}
	/**
	 * @param messageName
	 * @param replacements
	 */
	public RuntimeValueSettingException(String messageName,	List replacements) {
		// execute uses this with "VS0001" and a one-element list holding the failing destination's
		// name.
		super(messageName, replacements);
	}
	private static final long serialVersionUID = 1L;
}
