/*
 * getWriter returns the inherited stream_, filling it with System.out on first use when it is
 * still null.
 */
package com.zalmeto.stratman.logging;

import java.io.PrintStream;

public class LogBridgeToStdout extends LogBridgeToStream {
	public LogBridgeToStdout() {
	}

	protected PrintStream getWriter() {
		if (stream_ == null) {
			stream_ = System.out;
		}
		return stream_;
	}

	public LogBridgeToStdout(PrintStream s) {
		super(s);
	}
}
