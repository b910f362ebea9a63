package com.zalmeto.stratman.exceptions.business;

import com.zalmeto.stratman.logging.LogBridgeToStderr;

import java.io.PrintStream;

/**
 * Used by ErrorLogBroker to potentially create the 
 * real ErrorLog to be used.
 */
public class LogBridgeErrorToStderr extends LogBridgeToStderr {


    /**
     * This bridge switches off all five levels overridden below. Every other level keeps the
     * LogBridgeToStderr behaviour.
     */
    private static String pvcsVerNum_ = "$Revision:   1.1  $";

    /**
     * Constructor for the LogBridgeErrorToStderr object.
     */
    public LogBridgeErrorToStderr() {
        super();
    }

    /**
     * Constructor for the LogBridgeErrorToStderr object.
     *
     * @param os The PrintStream to use. At this time, this must 
     *      be already created.
     */
    public LogBridgeErrorToStderr(PrintStream os) {
        // The stream is passed to LogBridgeToStderr unchanged.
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
