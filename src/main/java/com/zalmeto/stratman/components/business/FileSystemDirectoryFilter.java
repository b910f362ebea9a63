/*
 * Accepts a name that ends with the given suffix, or one that names a directory inside dir, so a
 * listing keeps matching files plus every subfolder.
 */
package com.zalmeto.stratman.components.business;

import java.io.File;
import java.io.FilenameFilter;

public class FileSystemDirectoryFilter implements FilenameFilter
{
	private static String pvcsVerNum_ = "$Revision:   1.1  $";

	private String filter = null;

	public FileSystemDirectoryFilter(String filter)
	{
		this.filter = filter;
	}

	public boolean accept(File dir, String name)
	{
		boolean accept = true;
		File file = null;

		// Only names without the suffix touch the disk: with ".xml", "a.xml" passes at once, while
		// "sub" passes only if dir/sub is a directory.
		if (!name.endsWith(filter))
		{
			file = new File(dir, name);
			if (!file.isDirectory())
			{
				accept = false;
			}
		}
		return accept;
	}

	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$', ' ').trim();
	}
}
