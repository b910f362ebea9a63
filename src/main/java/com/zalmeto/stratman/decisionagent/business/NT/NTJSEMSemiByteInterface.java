/*
 * Ties the JSEMSemiByteInterface base to the NT platform by returning the NTPlatform singleton
 * from getPlatform.
 */
package com.zalmeto.stratman.decisionagent.business.NT;

import com.zalmeto.stratman.decisionagent.business.JSEMSemiByteInterface;
import com.zalmeto.stratman.decisionagent.business.Platform;

public class NTJSEMSemiByteInterface extends JSEMSemiByteInterface
{
	public Platform getPlatform()
	{
		return NTPlatform.INSTANCE;
	}
}
