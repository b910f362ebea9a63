package com.zalmeto.stratman.components.business;

public class PathnameParser
{
	private static String pvcsVerNum_ = "$Revision:   1.3  $";

	/**
	 * The platform separator, e.g. "/" on Unix and "\" on Windows.
	 */
	private static final String SEPARATOR = System.getProperty("file.separator");
	private static final int INC = 1;

	public static final String PATH_DELIMETER = "/";

	public PathnameParser()
	{
		super();
	}

	public static String addStrings(String str1, String str2)
	{
		return (str1 + SEPARATOR + str2);
	}

	public static String getPathRoot(String pathName)
	{
		// The path must contain the separator; otherwise substring(0, -1) throws.
		return pathName.substring(0, pathName.indexOf(SEPARATOR));
	}
	
	public static String getSeparator()
	{
		return SEPARATOR;
	}


	/**
	 * add more context members to a path
	 * @param path the current path rooted from a context
	 * @param newPathElement the new path element
	 * @return String the path with the new element added
	 */
	public static String addToPath (String path, String newPathElement)
	{
		// Wrapping both sides in delimiters matches whole elements only. Adding "b" to "a/bc"
		// appends it, while adding "b" to "a/b/c" changes nothing.
		if ((PATH_DELIMETER + path + PATH_DELIMETER).lastIndexOf(PATH_DELIMETER + newPathElement + PATH_DELIMETER) == -1)
		{
			StringBuffer buffer;
			buffer = new StringBuffer (path);
			buffer.append (PATH_DELIMETER);
			buffer.append (newPathElement);
			path = buffer.toString();
		}
		return path;
	}

	/**
	 * count the number of context children
	 * @param path the path to a context member
	 * @return int the number of path elements in the rooted path
	 */
	public static int getContextElementCount (String path)
	{
		int count;
		int index;

		if (path == null)
		{
			return 0;
		}

		count = 0;
		index = -1;

		// count == 0 forces the first pass. The result is delimiters + 1, e.g. "a/b/c" gives 3 and
		// "" gives 1.
		while (index >= 0 || count == 0)
		{
			index = path.indexOf (PATH_DELIMETER, index + PATH_DELIMETER.length());
			count++;
		}

		return count;
	}

	private static String stripPath(String filePath)
	{
		String fileName;
		// Either "/" or the platform separator counts, whichever occurs last.
		int substrIndex = Math.max(filePath.lastIndexOf("/"), filePath.lastIndexOf(SEPARATOR));

		if (substrIndex != -1)
		{
			fileName = filePath.substring(substrIndex + 1);
		}
		else
		{
			throw new IllegalArgumentException("No Path Delimeters Present");
		}
		return fileName;
	}

	public static String stripFolder(String folderPath)
	{
		// Everything up to and including the first separator is dropped. Without a separator the
		// whole string is returned, since -1 + 1 = 0.
		return (folderPath.substring(folderPath.indexOf(SEPARATOR) + INC));
	}

	public static String stripFilename(String filePath)
	{
		String fileName = stripPath(filePath);
		// The trailing separator is kept, e.g. "dir/file.txt" gives "dir/".
		int substrIndex = filePath.lastIndexOf(fileName);
		String folder;
		if (substrIndex != -1)
		{
			folder = filePath.substring(0, substrIndex);
		}
		else
		{
			folder = filePath;
		}
		return folder;
	}

	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$', ' ').trim();
	}
}
