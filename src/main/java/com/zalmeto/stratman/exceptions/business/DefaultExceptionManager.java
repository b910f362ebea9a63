package com.zalmeto.stratman.exceptions.business;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes entries to ExceptionLog.txt and keeps no per-thread error codes.
 */
public class DefaultExceptionManager extends AExceptionManager
{

    private static String pvcsVerNum_ = "$Revision:   1.0  $";
    /**
     * Static, so every construction reopens the file and replaces the writer for all instances.
     */
    private static PrintWriter logWriter_;

    /**
     Constructs a DefaultExceptionManager by opening ExceptionLog.txt in append mode and assigning its
     PrintWriter to logWriter_, so that errors can be written to a permanent record.
     */
    protected DefaultExceptionManager()
    {
        try {
            // The relative name resolves against the working directory. Append mode keeps earlier
            // entries, and auto-flush writes each println through.
            BufferedWriter logFileWriter = new BufferedWriter(new FileWriter("ExceptionLog.txt", true));
            logWriter_ = new PrintWriter(logFileWriter, true);
        }
        catch (IOException e) {
           // Construction still succeeds; logWriter_ keeps its previous value, which is null if no
           // file was ever opened.
           e.printStackTrace(System.err);
        }
    }

    /**
     Finaliser for the DefaultExceptionManager, this flushes and closes the logWriter_.
     */
    protected void finalize() throws Throwable
    {
        // This runs only when the garbage collector finalizes this instance, and it closes the
        // writer shared by all instances.
        if (logWriter_ != null)
        {
            logWriter_.flush();
            logWriter_.close();
        }
    }

    /**
     Log the given fault.
     The fault arguments are: exception being thrown, error code and English
     message.
     @param t Throwable
     @param errorCode Error code of the fault
     @param msgName Fault name (Information, Warning or Error)
     @param englishMessage English message for the fault
     */
    protected synchronized void logException(Throwable t, String errorCode, String msgName, String englishMessage) {
        final String msg = createErrorMessage(msgName, englishMessage, errorCode);
        logWriter_.println(msg);
        if (! (t instanceof StratmanException)) {
            // Only non-Stratman throwables get a stack trace in the file.
            t.printStackTrace(logWriter_);
        }
        // addErrorCode always throws here, so each call ends in UnsupportedOperationException
        // after the entry is written. The caller's fireExceptionRaised is then not reached.
        addErrorCode(formatErrorCode(t, errorCode));
    }

    /**
     Adding error codes is not supported by this manager; this always throws
     an UnsupportedOperationException.
     @param errorCode
     */
    protected void addErrorCode(String errorCode)
    {
        throw new UnsupportedOperationException(this.getClass() + ": addErrorCode()");
    }

    /**
     Static method to return the PVCS version number.

     @return The current PVCS version number for this class.
     */
    public static String getPVCSVerNumber() {
        return pvcsVerNum_.replace('$', ' ').trim();
    }
}
