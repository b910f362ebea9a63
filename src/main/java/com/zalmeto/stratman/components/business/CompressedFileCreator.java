package com.zalmeto.stratman.components.business;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * CompressedFileCreator.java is used for creating a ZIP file containing
 * one or more data files specified by addFile(). The method create()
 * creates the specified ZIP file. If the ZIP file exist already, it is
 * written over.
 *
 */
public class CompressedFileCreator
{
	// pvcs version template
	private static String pvcsVerNum_ = "$Revision:   1.1  $";
	
	// Vector of file names to be included in zip file
	private Vector mFileNames_ = null;
	// Vector of directory names to be excluded
	private Vector mDirNamesToExclude_ = null;

	private static boolean mIsMSWin_;

	/**
	 * The presence of either system file marks the platform as Windows. Path comparisons in create
	 * and processNameForDirExclusion then ignore case.
	 */
	static
	{
		// Determine if this is a Microsoft platform, in which case
		// the file comparison must be done case insensitve.
		File tmpFile = new File("C:\\MSDOS.SYS");
		File tmpFile2 = new File("C:\\NTLDR");
		mIsMSWin_ = (tmpFile.exists() || tmpFile2.exists()); 
	}
	
	/**
	 * Pairs the file to read from disk with the entry name it gets inside the archive.
	 */
	private class ZipableObject
	{
		String virtualPath_;
		String filePath_;
		
		ZipableObject(String filePath, String virtualPath)
		{
			filePath_ = filePath;
			virtualPath_ = virtualPath;
		}
		
		public String getVirtualPath()
		{
			return virtualPath_;
		}
		
		public void setVirtualPath(String virtualPath)
		{
			virtualPath_ = virtualPath;
		}

		public String getFilePath()
		{
			return filePath_;
		}

		public void setFilePath(String filePath)
		{
			filePath_ = filePath;
		}

	}

	public CompressedFileCreator()
	{
		mFileNames_ = new Vector();
	}

	/**
	 * Add files which are in the specified directory to the list of
	 * files to be included.
	 * @param path - The canonical path to the directory where the files
	 * 			     to be compressed are located
	 */
	public void addFiles(String path)
		throws IOException
	{
		// If it is not a directory, no files to add
		File target = new File(path);

		if (!target.isDirectory())
		{
			return;
		}

		String files[] = target.list();

		// Add each file
		for (int index = 0; index < files.length; ++index)
		{
			// Each child path is made canonical before addFile. addFile recurses into
			// subdirectories, so the whole tree is added.
			File tmpFile = new File(
				new StringBuffer().append(path)
					.append(File.separator)
					.append(files[index]).toString());
			addFile(tmpFile.getCanonicalPath());
		}
	}

	/**
	 * Add files which are in the specified directory to the list of
	 * files to be included.
	 * @param path - The canonical path to the directory where the files
	 * 			     to be compressed are located
	 * @param virtualPath - The relative path within the archive.
	 */
	public void addFiles(String path, String virtualPath)
		throws IOException
	{
		// If it is not a directory, no files to add
		File target = new File(path);

		if (!target.isDirectory())
		{
			return;
		}

		String files[] = target.list();

		// Add each file
		for (int index = 0; index < files.length; ++index)
		{
			File tmpFile = new File(
				new StringBuffer().append(path)
					.append(File.separator)
					.append(files[index]).toString());
			// Each child's name extends the virtual path, so the subtree keeps its layout under
			// virtualPath.
			addFile(tmpFile.getCanonicalPath(), PathnameParser.addStrings(virtualPath, tmpFile.getName()));
		}

	}

	/**
	 * Add the canonical path name of the specified file to the list
	 * of files to be included. Directories have their files added.
	 */
	public void addFile(String filePath)
		throws IOException
	{
		if((new File(filePath)).isDirectory())
			addFiles(filePath);
		else
			mFileNames_.addElement(new ZipableObject(filePath, filePath));
	}

	/**
	 * Add the canonical path name of the specified file to the list
	 * of files to be included. Directories have their files added.
	 * @param virtualPath - The relative path within the archive.
	 */
	public void addFile(String filePath, String virtualPath)
		throws IOException
	{
		if((new File(filePath)).isDirectory())
			addFiles(filePath, virtualPath);
		else
			mFileNames_.addElement(new ZipableObject(filePath, virtualPath));
	}

	/**
	 * Create the specified ZIP file containing the previously specified
	 * list of data files. If a file already exists, it is erased.
	 */
	public void create(String zipFileName, String dirNameToExclude)
		throws IOException
	{
		// Create the ZIP file
		File zipFile = new File(zipFileName);

		// The existing archive is removed before a new one is written.
		if (zipFile.exists())
		{
			zipFile.delete();
		}

		FileOutputStream fileOutput = null;
		ZipOutputStream zipOutput = null;

		// The archive's own canonical path is compared with every listed file so it is never added
		// into itself, e.g. when it sits in a directory being zipped.
		String zipFileCanonicalName = zipFile.getCanonicalPath();

		fileOutput = new FileOutputStream(zipFile);
		zipOutput = new ZipOutputStream(fileOutput);
		zipOutput.setMethod(ZipOutputStream.DEFLATED);
		zipOutput.setLevel(Deflater.BEST_COMPRESSION);

		// Add each data file
		for (int index = 0; index < mFileNames_.size(); ++index)
		{
			String inputFileCanoncialName = 
				((ZipableObject)mFileNames_.elementAt(index)).getFilePath();
			File inputFile = 
				new File(inputFileCanoncialName);
			String inputFileCanoncialName2 = inputFile.getCanonicalPath();

			boolean equalFlag;
			if(mIsMSWin_)
				equalFlag = inputFileCanoncialName2.equalsIgnoreCase(zipFileCanonicalName);
			else
				equalFlag = inputFileCanoncialName2.equals(zipFileCanonicalName);

			// Do not include the zip file itself
			if (!equalFlag)
			{
				add(zipOutput, (ZipableObject)mFileNames_.elementAt(index), dirNameToExclude);
			}
		}

		// Closing the ZIP stream finishes the archive; it must happen before the file is complete.
		zipOutput.close();
		fileOutput.close();
	}

	/**
	 * Adds to a ZIP file the file or directory of the zipable object,
	 * stored under its virtual path.
	 * @param zipOutput - The ZIP file to add the data to.
	 * @param zipable - The file path and the virtual path within the archive.
	 * @param dirNameToExclude - The name of the directory containing the files to add.
	 */
	protected void add(ZipOutputStream zipOutput, 
					   ZipableObject zipable, String dirNameToExclude)
		throws IOException
	{
		String fileName = zipable.getFilePath();
		String addName = zipable.getVirtualPath();
		ZipEntry entry;

		String fileNameToAdd = new String(fileName);

		if((new File(fileNameToAdd)).isDirectory())
			fileNameToAdd = new StringBuffer().append(fileNameToAdd)
				.append(File.separator).toString();

		// Every call registers the name again. Matching stops at the first prefix, so the repeats
		// do not change the result.
		if (dirNameToExclude != null)
			addDirNameToExclude(dirNameToExclude);

		fileNameToAdd = processNameForDirExclusion(fileNameToAdd);
		
		if(mIsMSWin_)
		{
			// On Windows a drive prefix is dropped, e.g. "C:\a\b" becomes "\a\b". Both names must
			// be at least two characters long.
			if(fileNameToAdd.charAt(1) == ':')
				fileNameToAdd = fileNameToAdd.substring(2);
			
			if(addName.charAt(1) == ':')
				addName = addName.substring(2);
		}

		if(fileNameToAdd.charAt(0) == File.separatorChar)
			fileNameToAdd.substring(1);

		// A leading separator is removed so entries are relative, e.g. "\a\b" becomes "a\b".
		if(addName.charAt(0) == File.separatorChar)
			addName = addName.substring(1);

		// ZIP entry names use '/', whatever the platform separator.
		entry = new ZipEntry(addName.replace(File.separatorChar, '/'));

		zipOutput.putNextEntry(entry);

		// A directory gets an empty entry with no data.
		if((new File(fileName)).isDirectory())
		{
			zipOutput.closeEntry();
			return;
		}

		File inputFile = new File(fileName);
		FileInputStream fileInput = new FileInputStream(inputFile);
		byte data[] = new byte[fileInput.available()];

		fileInput.read(data);

		fileInput.close();

		zipOutput.write(data);

		entry.setTime(inputFile.lastModified());
		entry.setSize(inputFile.length());

		zipOutput.closeEntry();
	}

	/**
	 * Process the path name and do not include subdirectories
	 * that are indicated in the list mDirNamesToExclude_.
	 */
	private String processNameForDirExclusion(String pathName)
	{
		String testDirName;

		if(mDirNamesToExclude_ != null)
		{
			Enumeration names = mDirNamesToExclude_.elements();
			while(names.hasMoreElements())
			{
				testDirName = (String)names.nextElement();
				boolean equalFlag = false;
				if(mIsMSWin_)
					equalFlag = pathName.toLowerCase().startsWith(testDirName.toLowerCase());
				else
					equalFlag = pathName.startsWith(testDirName);

				if(equalFlag)
				{
					// Only the first matching prefix, in order of addition, is removed, e.g.
					// "/data/in/a.txt" with "/data" becomes "/in/a.txt".
					pathName = pathName.substring(testDirName.length());
					break;
				}  
			}
		}

		return pathName;
	}

	/**
	 * When creating the fully qualified filename for a data file to
	 * be zipped, remove any subdirectories that are indicated in
	 * this list.
	 */
	public void addDirNameToExclude(String dirName)
	{
		if(mDirNamesToExclude_ == null)
		{
			mDirNamesToExclude_ = new Vector();
		}
		
		mDirNamesToExclude_.addElement(dirName);
	}
	
	/**
	 * @return PVCS version number
	 */
	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$',' ').trim();
	}
}
