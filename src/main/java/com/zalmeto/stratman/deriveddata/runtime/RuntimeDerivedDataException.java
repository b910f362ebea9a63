package com.zalmeto.stratman.deriveddata.runtime;

import com.zalmeto.stratman.exceptions.business.StratmanException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * This exception is thrown when an error occurs in the derived data methods
 * 
 *
 */
public class RuntimeDerivedDataException extends StratmanException {
	
    /**
     * The markers are stripped by getPVCSVerNumber, which returns "Revision:   1.0" for this
     * string.
     */
    private static String pvcsVerNum_ = "$Revision:   1.0  $";

	/**
	 * The fixed value lets streams written by this class still be read after its code changes, as
	 * long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 *
	 */
	public RuntimeDerivedDataException() {
		super();
	}
	
	
	/**
	 * Constructor
	 * @param msg - The message
	 */
	public RuntimeDerivedDataException(String msg) {
		super(msg);
	}
	
	
	/**
	 * Constructor
	 * @param resourceKey Resource key
	 * @param arguments Arguments
	 */
	public RuntimeDerivedDataException(String resourceKey, List arguments) {
		super(resourceKey, arguments);
	}

	
	/**
	 * Constructor
	 * @param msg Message
	 * @param ex Exception
	 */
	public RuntimeDerivedDataException(String msg, Throwable ex) {
		super(msg, ex);
	}
	
	
	/**
	 * Constructor
	 * @param msg Message
	 * @param ex Exception
	 * @param severity Severity
	 */
	public RuntimeDerivedDataException(String msg, Throwable ex, String severity) {
		super(msg, ex, severity);
	}
	
	
	/**
	 * Return the PVCS version number
	 * @return The PVCS version number
	 */
	public static String getPVCSVerNumber() {
		  return pvcsVerNum_.replace('$',' ').trim();
	}
	
	/**
	 * Write object to stream
	 * @param out OutputStream
	 * @throws IOException
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		// An int 0 is written ahead of the default fields. readObject must consume it in the same
		// position.
		out.writeInt(0);
		out.defaultWriteObject();
	}

	/**
	 * Read object
	 * @param in InputStream
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// the serialization version is read and ignored
		in.readInt();
		// Reads the default fields only after the leading int has been consumed.
		in.defaultReadObject();
	}
}
