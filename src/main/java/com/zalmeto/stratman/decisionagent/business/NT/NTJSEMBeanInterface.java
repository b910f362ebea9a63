/*
 * Ties the JSEMBeanInterface base to the NT platform. getPlatform returns the NTPlatform
 * singleton, and instance() hands out this class's eager singleton typed as the base class.
 */
package com.zalmeto.stratman.decisionagent.business.NT;

import com.zalmeto.stratman.decisionagent.business.JSEMBeanInterface;
import com.zalmeto.stratman.decisionagent.business.Platform;

public class NTJSEMBeanInterface extends JSEMBeanInterface {

	public static String getPVCSVerNumber() {
		// Each '$' becomes a space and the ends are trimmed, so the stored string yields
		// "Revision:   1.0".
		return pvcsVerNum_.replace('$',' ').trim();
	}

	protected Platform getPlatform() {
		return NTPlatform.INSTANCE;
	}

	private static String pvcsVerNum_ = "$Revision:   1.0  $";

	public final static NTJSEMBeanInterface INSTANCE = 
		new NTJSEMBeanInterface();

	public static final JSEMBeanInterface instance() {
		return INSTANCE;
	}

}
