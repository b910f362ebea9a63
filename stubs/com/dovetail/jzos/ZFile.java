/*
 * Stand-in for com.dovetail.jzos.ZFile, Dovetailed Technologies' JZOS access to z/OS datasets, a host
 * these machines lack. Written from this project's callers (the Batch platform's JZOSLogBridgeFactory): the
 * name //DD:NAME is the file NAME in the folder given by the system property jzos.dd.dir (the working
 * folder by default); other names are taken as file paths. Modes starting with "a" append.
 */
package com.dovetail.jzos;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A dataset, opened by its name in the given mode.
 */
public class ZFile
{
	/**
	 * The system property naming the folder that holds the DD files.
	 */
	public static final String DD_DIR_PROPERTY = "jzos.dd.dir";

	private static final String DD_PREFIX = "//DD:";

	private OutputStream out_;

	/**
	 * Opens the dataset for writing.
	 *
	 * @param name the dataset name, for instance //DD:DATRACE
	 * @param mode the open mode; "a..." appends, any other mode writes the dataset afresh
	 * @throws IOException when the file cannot be opened
	 */
	public ZFile(String name, String mode) throws IOException
	{
		// JZOS opens the job's DD allocation; this stub opens a local file.
		File file = name.startsWith(DD_PREFIX)
			? new File(System.getProperty(DD_DIR_PROPERTY, "."), name.substring(DD_PREFIX.length()))
			: new File(name);
		out_ = new FileOutputStream(file, mode.startsWith("a"));
	}

	/**
	 * @return the stream that writes to the dataset
	 */
	public OutputStream getOutputStream()
	{
		return out_;
	}
}
