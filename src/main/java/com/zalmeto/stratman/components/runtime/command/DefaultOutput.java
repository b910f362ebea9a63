/*
 * Sends command output as length-prefixed strings through DataOutputStream.writeUTF and flushes
 * after each one. A writable flag closes the output once writeSuccess or writeFailure has run, so
 * any later write throws IllegalStateException until reset. CommandManager resets it before each
 * command line. getUnderlyingStream returns a byte stream that splits raw bytes at newlines and
 * sends each line as its own string through the same out_, without the writable check.
 */
package com.zalmeto.stratman.components.runtime.command;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DefaultOutput implements IResettableOutput {
	private static final String ERROR =
		"Cannot write after a success or fail has been written";
	/** the PVCS version number for this class */
	private static String pvcsVerNum_ = "$Revision:   1.1  $";

	protected DataOutputStream out_;
	private OutputStream monitorOut_;
	private boolean writable_ = true;

	/**
	 * Creates a DefaultOutput object.
	 */
	public DefaultOutput(OutputStream out) {
		if (out instanceof DataOutputStream) {
			this.out_ = (DataOutputStream) out;
		} else {
			this.out_ = new DataOutputStream(out);
		}
		// The line-splitting stream holds this object so that it can write to out_ directly.
		this.monitorOut_ =
			new
				NewlineSeparatedOutputStream(
				this);
	}

	/**
	 * Gets the PVCS Version number for this class.
	 * @return the PVCS Version number for this class
	 */
	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$', ' ').trim();
	}

	/**
	 * resets this output
	 */
	public void reset() {
		// CommandManager calls this before each command line, which reopens the output after a
		// final status was written.
		writable_ = true;
	}

	/**
	 * @see IOutput#getUnderlyingStream()
	 */
	public OutputStream getUnderlyingStream() {
		return monitorOut_;
	}

	/**
	 * @see IOutput#write(String)
	 */
	public void write(String s) throws IOException {
		if (!writable_) {
			throw new IllegalStateException(ERROR);
		}
		out_.writeUTF(s);
		out_.flush();
	}

	/**
	 * @see IOutput#writeln(String)
	 */
	public void writeln(String s) throws IOException {
		if (!writable_) {
			throw new IllegalStateException(ERROR);
		}
		out_.writeUTF(s);
		out_.flush();
	}

	/**
	 * @see IOutput#writeFailure(String)
	 */
	public void writeFailure(String s) throws IOException {
		if (!writable_) {
			throw new IllegalStateException(ERROR);
		}
		// For example, writeFailure("Invalid number of parameters\n") sends "FAILED: Invalid
		// number of parameters\n" as one string.
		out_.writeUTF(IOutput.FAILURE + ' ' + s);
		out_.flush();
		// Only a reset makes this output writable again.
		writable_ = false;
	}

	/**
	 * @see IOutput#writeMessage(String)
	 */
	public void writeMessage(String s) throws IOException {
		if (!writable_) {
			throw new IllegalStateException(ERROR);
		}
		out_.writeUTF(IOutput.MESSAGE + ' ' + s);
		out_.flush();
	}

	/**
	 * @see IOutput#writeSuccess(String)
	 */
	public void writeSuccess(String s) throws IOException {
		if (!writable_) {
			throw new IllegalStateException(ERROR);
		}
		out_.writeUTF(IOutput.SUCCESS + ' ' + s);
		out_.flush();
		writable_ = false;
	}

	//--------------------------------------------------------
	/**
	 * Collects bytes up to each newline and writes them as separate messages.
	 */
	private static class NewlineSeparatedOutputStream
		extends OutputStream {
		private byte[] buffer_;
		private int position_;

		private final DefaultOutput owner;

		private NewlineSeparatedOutputStream(DefaultOutput owner) {
			super();
			this.owner = owner;
			buffer_ = new byte[256];
			position_ = 0;
		}

		public synchronized void write(int b) throws IOException {
			b &= 0xFF;
			// A newline ends a line: the buffered bytes are decoded with the platform charset and
			// sent, and the newline itself is dropped. Bytes after the last newline wait in the
			// buffer for the next newline.
			if (b == '\n') {
				owner.out_.writeUTF(
					new String(buffer_, 0, position_));
				position_ = 0;

			} else if (b >= 0) {
				// A full buffer doubles in size; for example, it grows from 256 to 512 bytes when
				// the 257th byte arrives.
				if (position_ == buffer_.length) {
					byte newBuffer[] =
						new byte[buffer_.length << 1];
					System.arraycopy(
						buffer_,
						0,
						newBuffer,
						0,
						position_);
					buffer_ = newBuffer;
				}

				buffer_[position_++] = (byte) b;
			}
		}
	}
}
