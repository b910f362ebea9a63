/*
 * getWriter returns the inherited stream_, filling it with System.err on first use when it is
 * still null.
 */
package com.zalmeto.stratman.logging;

import java.io.PrintStream;

public class LogBridgeToStderr extends LogBridgeToStream {
	public LogBridgeToStderr(PrintStream s) {
		super(s);
	}

	public LogBridgeToStderr() {
	}

	protected PrintStream getWriter() {
		if (stream_ == null) {
			stream_ = System.err;
		}
		return stream_;
	}
}
