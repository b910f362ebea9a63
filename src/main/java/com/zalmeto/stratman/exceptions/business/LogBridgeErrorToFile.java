package com.zalmeto.stratman.exceptions.business;

import com.zalmeto.stratman.logging.LogBridgeToFile;

import java.io.File;
import java.io.PrintStream;

/**
 * Used by ErrorLogBroker to potentially create the 
 * real ActualErrorLog to be used.
 */

public class LogBridgeErrorToFile extends LogBridgeToFile {

    /**
     * This bridge switches off all five levels overridden below. Every other level keeps the
     * LogBridgeToFile behaviour.
     */
    private static String pvcsVerNum_ = "$Revision:   1.1  $";

    /** Constructs a default LogBridge. */
    public LogBridgeErrorToFile() {
        // Each constructor only delegates to the LogBridgeToFile constructor with the same
        // arguments.
        super();
    }

    /** Constructs a LogBridge which will output to the given File. */
    public LogBridgeErrorToFile(File f) {
        super(f);
    }

    /** Constructs a LogBridge which will output to the given PrintStream. */
    public LogBridgeErrorToFile(PrintStream os) {
        super(os);
    }

    /**
     * ErrrorLog's push relevant output. We assume that Synchronized behavior 
     * is provided by our implementation.
     * @return Boolean false
     */
    @Override
    public boolean isWarnEnabled() {
        // Warn, info, debug, verbose and tracing output is suppressed here regardless of any
        // configured level.
        return false;
    }

    /**
     * ErrrorLog's push relevant output. We assume that Synchronized behavior 
     * is provided by our implementation.
     * @return Boolean false
     */
    @Override
    public boolean isInfoEnabled() {
        return false;
    }

    /**
     * ErrrorLog's push relevant output. We assume that Synchronized behavior 
     * is provided by our implementation.
     * @return Boolean false
     */
    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * ErrrorLog's push relevant output. We assume that Synchronized behavior 
     * is provided by our implementation.
     * @return Boolean false
     */
    @Override
    public boolean isVerboseEnabled() {
        return false;
    }

    /**
     * ErrrorLog's push relevant output. We assume that Synchronized behavior 
     * is provided by our implementation.
     * @return Boolean false
     */
    @Override
    public boolean isTracingEnabled() {
        return false;
    }
    
    /**
     *  Returns the revision number
     */
    public static String getPVCSVerNumber()
    {
        // Example: "$Revision:   1.1  $" becomes "Revision:   1.1".
        return pvcsVerNum_.replace('$', ' ').trim();
    }
}
