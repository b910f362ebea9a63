/*
 * Directs LogBridgeToStream output to a file that is opened lazily on the first getWriter call.
 * The file defaults to ExceptionLog.txt in the working directory when none was given, and falls
 * back to System.err if opening fails.
 */
package com.zalmeto.stratman.logging;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class LogBridgeToFile extends LogBridgeToStream {
	protected File outputFile_;

	public LogBridgeToFile() {
		outputFile_ = null;
	}

	public LogBridgeToFile(PrintStream s) {
		super(s);
	}

	public LogBridgeToFile(File file) {
		outputFile_ = file;
	}

	/*
	 * Lazily opens the output file, defaulting to ExceptionLog.txt.
	 */
	protected PrintStream getWriter() {
		// The null check happens outside the lock, so the file is opened only while stream_ is
		// still unset.
		if (stream_ == null) {
			synchronized (this) {
				try {
					if (outputFile_ == null)
						outputFile_ = new File("ExceptionLog.txt");
					// Opening without append mode replaces any existing file contents. The
					// autoflush flag makes each println reach the file immediately.
					FileOutputStream fos = new FileOutputStream(outputFile_);
					stream_ = new PrintStream(fos, true);
				} catch (IOException e) {
					System.err.println("Failed to create 'ExceptionLog.txt' file.");
					stream_ = System.err;
				}
			}
		}

		return stream_;
	}
}
