package com.zalmeto.stratman.decisionagent.business.NT;

import com.zalmeto.stratman.decisionagent.business.JSEMByteInterface;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class NTJSEMByteInterface extends JSEMByteInterface {

	public static String getPVCSVerNumber()
	{
		// Strips the keyword markers, e.g. "$Revision:   1.0  $" becomes "Revision:   1.0".
		return pvcsVerNum_.replace('$',' ').trim();
	}

	protected com.zalmeto.stratman.decisionagent.business.Platform getPlatform() {
		return NTPlatform.INSTANCE;
	}

	private static String pvcsVerNum_ = "$Revision:   1.0  $";

	public final static NTJSEMByteInterface INSTANCE = new NTJSEMByteInterface();

	/**
	 * Redirect standard out and standard error to the files named by the
	 * STDOUT and STDERR system properties, when they are set.
	 */
	static {
		try {
			// Change Standard Out to send to the indicated file.
			String sPath = System.getProperty("STDOUT");
			if (null != sPath) {
				// The file is opened in append mode, so output from earlier runs is kept.
				// Auto-flush makes println reach the file even though the stream is buffered.
				System.setOut(new PrintStream(new BufferedOutputStream(
							new FileOutputStream(sPath, true)),
						true)); // <- Auto-flushing
			}
			// Change Standard Error to send to the indicated file.
			sPath = System.getProperty("STDERR");
			if (null != sPath) {
				System.setErr(new PrintStream(new BufferedOutputStream(
							new FileOutputStream(sPath, true)),
						true)); // <- Auto-flushing
			}
		} catch (IOException e) {
			// If opening the STDOUT file fails, the STDERR redirection is not attempted either.
			NTPlatform.INSTANCE.getExceptionManager().logError(e); 
	}
	}


	public static final JSEMByteInterface instance() {
		return INSTANCE;
	}



}
