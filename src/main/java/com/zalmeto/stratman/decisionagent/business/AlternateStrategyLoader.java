/*
 * Finds a strategy file in a numbered list of configured directories, alternate.path1,
 * alternate.path2 and onward, and opens the first match. Directories are tried in order. A name
 * that resolves outside its directory, a missing file or an IO error moves on to the next one.
 * Numbering must be contiguous, since the first missing property ends the search. If nothing
 * opens, it throws FileNotFoundException.
 */
package com.zalmeto.stratman.decisionagent.business;

import com.zalmeto.stratman.decisionagent.runtime.DecisionAgentConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class AlternateStrategyLoader implements IStrategyLoader
{
	private static final String ALTERNATE_STRAT_PATH = "alternate.path";

	public AlternateStrategyLoader()
	{
	}

	public InputStream getStream(String strategyName) throws FileNotFoundException
	{
		FileInputStream fileInStream = null;
		String strategyPath = null, defaultValue = "none";
		boolean pathFinished = false;
		int pathCount = 1;

		while(!pathFinished)
		{
			// An unset property returns the default "none", which ends the search; a directory
			// configured literally as none would end it too.
			strategyPath = DecisionAgentConfig.instance().getProperty((new StringBuffer()).append(ALTERNATE_STRAT_PATH).append(pathCount).toString(), defaultValue);
			if(strategyPath.equals(defaultValue))
				pathFinished = true;
			else
			{
				File baseDir = new File((new StringBuffer()).append(strategyPath).append("/").toString());
				File strategyFile = new File((new StringBuffer()).append(strategyPath).append("/").append(strategyName).toString());
				try
				{
					// Canonical paths are compared, so a name containing .. that climbs out of the
					// directory is skipped rather than opened.
					if(!isWithinDirectory(baseDir, strategyFile))
					{
						pathCount++;
						continue;
					}
					fileInStream = new FileInputStream(strategyFile);
				}
				catch(FileNotFoundException e)
				{
					pathCount++;
					continue;
				}
				catch(IOException e)
				{
					pathCount++;
					continue;
				}
				// Only reached once a stream has opened, so the first matching directory wins.
				break;
			}
		}

		if(fileInStream == null)
			throw new FileNotFoundException("File not found in all configured directories");
		else
			return fileInStream;
	}

	private static boolean isWithinDirectory(File baseDir, File file) throws IOException
	{
		String basePath = baseDir.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// A trailing separator is forced so that a base of /data/strat does not accept
		// /data/strategies/x.ser as inside it.
		if(!basePath.endsWith(File.separator))
			basePath = basePath + File.separator;
		return filePath.startsWith(basePath);
	}

}
