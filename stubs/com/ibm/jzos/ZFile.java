/*
 * Stand-in for com.ibm.jzos.ZFile, IBM's JZOS access to z/OS datasets (the later home of Dovetail's
 * JZOS), a host these machines lack. Used by the Batch platform's IBMJZOSLogBridgeFactory; it behaves as the
 * com.dovetail.jzos.ZFile stand-in: //DD:NAME is the file NAME in the folder given by the system
 * property jzos.dd.dir (the working folder by default), and modes starting with "a" append.
 */
package com.ibm.jzos;

import java.io.IOException;

/**
 * A dataset, opened by its name in the given mode.
 */
public class ZFile extends com.dovetail.jzos.ZFile
{
	/**
	 * Opens the dataset for writing.
	 *
	 * @param name the dataset name, for instance //DD:DATRACE
	 * @param mode the open mode; "a..." appends, any other mode writes the dataset afresh
	 * @throws IOException when the file cannot be opened
	 */
	public ZFile(String name, String mode) throws IOException
	{
		super(name, mode);
	}
}
