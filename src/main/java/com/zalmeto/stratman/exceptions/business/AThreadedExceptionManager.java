package com.zalmeto.stratman.exceptions.business;

import com.zalmeto.stratman.logging.LogBridgeILogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.grlea.logBridge.LogBridge;

/**
 * Keeps error codes and an alias per thread. Pooled threads call startExecuting at the start of a
 * request and executionFinished at its end.
 */
public class AThreadedExceptionManager extends AExceptionManager implements IRuntimeExceptionManager {
    
    /**
    * The error codes_.
    */
    private ThreadLocal errorCodes_ = new ThreadLocal();
    
    /**
    * The thread alias.
    */
    private ThreadLocal threadAlias_ = new ThreadLocal();
    
    private static String pvcsVerNum_ = "$Revision:   1.4  $";
    
    /** The LogBridge implementation used to send messages to the log. */
    private LogBridge logBridgeImpl_;
    
    /**
    * Constructs an AThreadedExceptionManager using the simple default behaviour of
    * sending all error messages to System.err.
    */
    public AThreadedExceptionManager() {
        // Log errors by sending them to System.err.
        logBridgeImpl_ = new LogBridgeErrorToStderr();
    }
    
    /**
    * Creates the LogBridge exception manager with the specified LogBridge implementation.
    *
    * @param logBridgeImpl LogBridge implementation used to send messages to the log.
    */
    public AThreadedExceptionManager(LogBridge logBridgeImpl) {
        logBridgeImpl_ = logBridgeImpl;
        // Only a warning is printed. Messages are still sent to the bridge.
        if (!logBridgeImpl_.isErrorEnabled()) {
            System.err.println("Warning: LogBridge configuration error, exception log disabled.");
        }
    }
    
    /**
    * Returns the error codes_ for the current thread.
    *
    * @return The error codes for the current thread.
    */
    public Collection getErrorCodes() {
        // Returns the live list for this thread, or null outside startExecuting/executionFinished.
        return (Collection)errorCodes_.get();
    }
    
    
    /**
    * Returns the alias of the current thread, or null if none has been set.
    *
    * @return String the alias.
    */
    private String getAlias() {
        return (String)threadAlias_.get();
    }
    
    
    /**
    * Adds an error code to the list of error codes for the current thread of execution.
    *
    * @param errorCode  The error code to add.
    */
    public void addErrorCode(String errorCode) {
        List codes_ = (List)errorCodes_.get();
        // Codes added outside a started execution are silently dropped.
        if (codes_ != null) {
            codes_.add(errorCode);
        }
    }
    
    /**
    * One-time installation of the current thread.
    * Called at the start of a request directly after the thread has been obtained.
    */
    public void startExecuting() {
        // A fresh list each time keeps codes from an earlier request on a pooled thread out of
        // this one.
        errorCodes_.set(new ArrayList(0));
    }
    
    /**
    * Marks the current thread with an identifier.
    *
    * @param alias  The identifier.
    */
    public void setAlias(String alias) {
        threadAlias_.set(alias);
        // The alias also goes to a LogBridgeILogger, so its own output can carry it.
        // executionFinished does not reset it there.
        if (logBridgeImpl_ instanceof LogBridgeILogger) {
            ((LogBridgeILogger)logBridgeImpl_).setAlias(alias);
        }
    }
    
    /**
    * Called as the last activity by the thread before going back into the thread pool.
    */
    public void executionFinished() {
        // Both values are cleared so the next request on this pooled thread starts without stale
        // data.
        errorCodes_.set(null);
        threadAlias_.set(null);
    }
    
    /**
    * Static method to return the PVCS version number.
    *
    * @return The current PVCS version number for this class.
    */
    public static String getPVCSVerNumber() {
        return pvcsVerNum_.replace('$', ' ').trim();
    }
    
    
    
    /**
    * Creates a log message for the given message type, message and exception code.
    * This implementation includes the alias of the Thread if it has been set.
    * @param type The name of the exception, one of &quot;Error&quot;, &quot;Information&quot; or &quot;Warning&quot;.
    * @param message The detail message.
    * @param errorCode The code of the exception.
    */
    protected  String createErrorMessage(
    String type,
    String message,
    String errorCode) {
        // The alias is null when setAlias was not called on this thread.
        return ExceptionMessageHelper.createErrorMessage(type,message,errorCode,getAlias());
    }
    
    /**
    * Log the given fault.
    * The fault arguments are: exception being thrown, error code and English
    * message.
    * @param t Throwable
    * @param errorCode Error code of the fault
    * @param msgName Fault name (Information, Warning or Error)
    * @param englishMessage English message for the fault
    */
    protected synchronized void logException(final Throwable t,
    String errorCode,
    String msgName,
    String englishMessage) {
        // Synchronized on the manager, so the summary line and the full throwable from one call
        // are not interleaved with another thread's entries.
        final String msg = createErrorMessage(msgName, englishMessage, errorCode);
        logBridgeImpl_.error(msg);
        // A StratmanException gets only the summary line; any other Throwable is also logged in
        // full.
        if (! (t instanceof StratmanException)) {
            // Non-Stratman exceptions are logged in full as well
            logBridgeImpl_.error(t);
        }
        // The shortened code is recorded for the current thread only, e.g. "DA0001" as "DA01".
        addErrorCode(formatErrorCode(t, errorCode));
    }
    
}
