package com.zalmeto.stratman.exceptions.business;

import com.zalmeto.stratman.platform.business.Platform;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Base for the exception managers. It keeps one static listener list shared by every manager and
 * maps each Throwable to a code, a type name and a message. Subclasses decide where entries go
 * (logException) and how codes are kept (addErrorCode).
 */
public abstract class AExceptionManager implements IExceptionManager {
    
    private static String pvcsVerNum_ = "$Revision:   1.1  $";
    
    private static final long serialVersionUID = 1L;
    
    protected static final String LINE_SEPARATOR = System.getProperty("line.separator");
    
    /**
     * Static, so all manager instances share the same listeners. It stays null until the first
     * addIExceptionListener call.
     */
    protected static transient Vector listeners_;
    
    private static ResourceBundle resException_;
    static {
        try {
            // The bundle is loaded once, in English only. If it is missing, only a message is
            // printed and resException_ stays null, so the log methods below need it to be
            // present.
            resException_ = ResourceBundle.getBundle("Exception", Locale.ENGLISH);
        }
        catch(Exception err) {
            System.err.println("Could not find resource 'Exception.properties'.");
        }
    }
    
    /**
    * Static method to return the Singleton instance of the class.
    * @return The only instance of the exception manager.
    */
    public static IExceptionManager instance() {
        // Holds no instance itself; the Platform decides which manager is returned.
        return Platform.getPlatform().getExceptionManager();
    }
    
    /**
    * Adds an IExceptionListener.
    * The listener will receive an IExceptionEvent when a new exception is raised.
    *
    * @param l  The listener.
    */
    public void addIExceptionListener(IExceptionListener l) {
        
        // The list is created lazily. The same listener may be added twice and then receives each
        // event twice; null is accepted and skipped when firing.
        if (listeners_ == null) {
            listeners_ = new Vector();
        }
        listeners_.addElement(l);
    }
    
    /**
    * Fires an exception string event to all subscribed listeners
    *
    * @param e  The ExceptionEvent.
    */
    protected void fireExceptionRaised(ExceptionEvent e) {
        if (listeners_ == null) {
            return;
        }
        
        IExceptionListener target = null;
        // The size is read once before the loop.
        final int size = listeners_.size();
        for (int i = 0; i < size; i++) {
            target = (IExceptionListener)listeners_.elementAt(i);
            if (target != null) {
                target.exceptionRaised(e);
            }
        }
    }
    
    /**
    * Removes an IExceptionListener.
    *
    * @param l  The listener.
    */
    public void removeIExceptionListener(IExceptionListener l) {
        
        if (listeners_ != null) {
            // Vector.removeElement removes only the first matching entry.
            listeners_.removeElement(l);
        }
        
    }
    /**
    * Write this exception manager, preceded by a stream marker and an unused int.
    * @param stream Stream to be written to
    * @throws IOException If the writing fails
    */
    private void writeObject(ObjectOutputStream stream)
    throws IOException {
        // The marker goes first so readObject can tell this layout from streams without it.
        stream.writeInt(0x0DEADACE);    // mark to indicate newer stream
        stream.writeInt(0);             // unused
        
        stream.defaultWriteObject();
    }
    
    /**
    * Read the exception manager from a stream. A stream starting with the
    * marker 0x0DEADACE has an additional unused int which is skipped.
    * @param stream Stream to read the object from
    * @throws IOException If the reading fails
    * @throws ClassNotFoundException The class has changed
    */
    private void readObject(ObjectInputStream stream)
    throws IOException, ClassNotFoundException {
        
        // Unused local variable.
        boolean OldStyleStream = true;
        // The first int is always consumed. Only when it equals the marker is the following
        // placeholder int skipped before the default fields are read.
        if (stream.readInt() == 0x0DEADACE) {
            // This is a new stream - skip the unused int
            stream.readInt();
        }
        
        stream.defaultReadObject();
    }
    
    /**
    * Static method to return the PVCS version number.
    * This method should be overridden in all implementation classes to return something
    * more meaningful than this is it will return the version number of this abstract class
    *
    * @return The current PVCS version number for this class.
    */
    public static String getPVCSVerNumber() {
        // Example: "$Revision:   1.1  $" becomes "Revision:   1.1". The dollar signs turn into
        // spaces that trim removes, and inner spaces stay.
        return pvcsVerNum_.replace('$', ' ').trim();
    }
    
    /**
    * Adds an error code to the list of error codes for the current thread of execution.
    *
    * @param errorCode  The error code to add.
    */
    protected abstract void addErrorCode(String errorCode);
    
    /**
    * Creates a log message for the given exception type, message and exception code.
    * Subclasses may override this method to add extra information to the log message.
    *  
    * @param type  The name of the exception, one of &quot;Error&quot;, &quot;Information&quot; or &quot;Warning&quot;.
    * @param message  The detail message.
    * @param errorCode  The code of the exception.
    */
    protected String createErrorMessage(
    String type,
    String message,
    String errorCode) {
        return ExceptionMessageHelper.createErrorMessage(type,message,errorCode);
    }
    
    /**
    * Log a Throwable error.
    * @param t Throwable to log
    */
    public void logError(Throwable t) {
        if (t instanceof StratmanException) {
            StratmanException se = (StratmanException)t;
            // A StratmanException supplies its own code and English message.
            logException(t, se.getErrorCode(), resException_.getString("Error"), se.getEnglishMessage());
        }
        else {
            // Any other Throwable gets the fixed code "UK9999" and getMessage(), which may be
            // null.
            logException(t, "UK9999", resException_.getString("Error"), t.getMessage());
        }
        // Listeners are notified only after logException returns. If it throws, no event is fired.
        fireExceptionRaised(new ExceptionEvent(t));
    }
    
    /**
    * Log a Throwable information message.
    * @param t Throwable to log
    */
    public void logInformation(Throwable t) {
        if (t instanceof StratmanException) {
            StratmanException se = (StratmanException)t;
            logException(t, se.getErrorCode(), resException_.getString("Information"), se.getEnglishMessage());
        }
        else {
            logException(t, "UK9999", resException_.getString("Information"), t.getMessage());
        }
        fireExceptionRaised(new ExceptionEvent(t));
    }
    
    /**
    * Log a Throwable warning.
    * @param t Throwable to log
    */
    public void logWarning(Throwable t) {
        if (t instanceof StratmanException) {
            StratmanException se = (StratmanException)t;
            logException(t, se.getErrorCode(), resException_.getString("Warning"), se.getEnglishMessage());
        }
        else {
            logException(t, "UK9999", resException_.getString("Warning"), t.getMessage());
        }
        fireExceptionRaised(new ExceptionEvent(t));
    }
    
    /**
    * Log the given fault.
    * The fault arguments are: exception being thrown, error code and English
    * message.
    * <p>Subclasses should implement this method and start by calling createErrorMessage
    * to perform any formatting needed.</p>
    * <p>The implementation should also add the resulting error code to the error code list,
    * using the <code>formatErrorCode</code> method.</p>
    * @param t Throwable
    * @param errorCode Error code of the fault
    * @param msgName Fault name (Information, Warning or Error)
    * @param englishMessage English message for the fault
    */
    protected abstract void logException(final Throwable t, String errorCode, String msgName, String englishMessage);
    
    /**
    * Return a shortened error code. A StratmanException's code is shortened by
    * removing its third and fourth characters; any other Throwable gets the
    * dummy value UK99.
    * @param t Throwable being processed
    * @param errorCode non-standard error code
    * @return shortened error code
    */
    protected String formatErrorCode(Throwable t, String errorCode) {
        // Used for any Throwable that is not a StratmanException.
        String result = "UK99";
        if (t instanceof StratmanException) {
            ((StratmanException)t).getErrorCode();
            // Uses the errorCode argument, which needs at least 4 characters or substring throws.
            // Example: "DA0001" gives "DA" + "01" = "DA01".
            result = errorCode.substring(0,2).concat(errorCode.substring(4));
        }
        return result;
    }
    
}
