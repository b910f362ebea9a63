package com.zalmeto.stratman.externalcall.runtime;

import com.zalmeto.stratman.exceptions.business.StratmanException;

import java.util.List;

/**
 * This class is used to report errors during runtime external call processing.
 */
public final class RuntimeExternalCallException extends StratmanException {
    
    private static String pvcsVerNum_ = "$Revision:   1.1  $";
    
    /** Error code for getting of data */
    public static final String GET_DATA = "EC0001";
    /** Error code for setting of data */
    public static final String SET_DATA = "EC0002";
    /** Error code for executing java class */
    public static final String EXECUTE_JAVA_CLASS = "EC0003";
    /** Error code for invalid interface type */
    public static final String INVALID_INTERFACE = "EC0004";
    /** Error code for timeout using IO streams */
    public static final String TIMEOUT = "EC0005";
    /** Error code for executing the call */
    public static final String EXECUTE_EXTERNAL_PROGRAM = "EC0006";
    /** Error code for errors from program */
    public static final String PROGRAM_ERRORS = "EC0007";
    /** Error code for exception thrown by executed java class */
    public static final String EXECUTE_JAVA_CLASS_EXTERNAL_ERROR = "EC0008";
    
    /**
     * Creates a new instance of RuntimeExternalCallException
     * @param errorCode the error code identifier
     */
    public RuntimeExternalCallException(final String errorCode) {
        super(errorCode);
    }

    /**
     * Creates a new instance of RuntimeExternalCallException
     * @param errorCode the error code identifier
     * @param parameters values to insert into message
     */
    public RuntimeExternalCallException(final String errorCode,
                                        final List parameters) {
        // The parameters list is passed to the superclass to fill the message.
        super(errorCode, parameters);
    }

	public static String getPVCSVerNumber() {
		// Strips the '$' markers and trims, e.g. "$Revision:   1.1  $" becomes "Revision:   1.1".
		return pvcsVerNum_.replace('$',' ').trim();
	}

}
