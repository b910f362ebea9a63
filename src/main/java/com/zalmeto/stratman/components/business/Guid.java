package com.zalmeto.stratman.components.business;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.server.UID;

public class Guid
{
	private static String pvcsVerNum_ = "$Revision:   1.2  $";

	private static String hostAddress_ = null;

	/**
	 * Method get
	 *
	 * @return String
	 */
	public static String get()
	{
		String uids = null;

		try
		{
			// The host address is looked up once and cached in a static field. Later calls reuse
			// it and never look it up again.
			if (hostAddress_ == null)
			{
				hostAddress_ = java.net.InetAddress.getLocalHost().getHostAddress();
				//replace the . characters so the value can be used in file names
				hostAddress_ = hostAddress_.replace('.', '_');
			}

			uids = new java.rmi.server.UID().toString();
			//replace the : and - characters so the Guid can be used in file names
			uids = uids.replace(':', '_').replace('-', '_');
			// The result is the host address followed by the UID text, e.g. "10_0_0_5" plus the
			// UID with ':' and '-' turned into '_'.
			uids = hostAddress_ + uids;
			return uids;
		}
		catch(java.net.UnknownHostException uhe)
		{
			// On lookup failure nothing is cached, so the next call tries the host lookup again.
			return "UnknownHost_" + new java.rmi.server.UID().toString().replace(':', '_').replace('-', '_');
		}
	}

	/**
	 * Method getPVCSVerNumber
	 *
	 * @return String
	 */
	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$', ' ').trim();
	}
}
