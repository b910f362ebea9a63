/*
 * Adapts ILogger calls to LogBridge. Each method asks LogBridgeManager for a bridge keyed by the
 * given class, or by the runtime class of the passed object, and forwards the message text or
 * throwable to it. A null message is logged as the text "null" because of String.valueOf, while a
 * null thisObj fails with a NullPointerException on getClass. The only state is the shared
 * instance handed out by instance().
 */
package com.zalmeto.stratman.logging;

import org.grlea.logBridge.LogBridgeManager;

public class DefaultLogBridgeILogger implements ILogger {
	
    /**
     * Created eagerly when the class loads, and instance() returns this same object every time;
     * the implicit public constructor still lets callers make others.
     */
    private static final ILogger INSTANCE = new DefaultLogBridgeILogger();
	

    public static ILogger instance() {
        return INSTANCE;
    }
    
	/**
	 * Does nothing here; the user id is discarded and later entries are unchanged.
	 */
	public void enableUserLogging(String userID) {
	}

	public void info(Class cls, Object msg) {
		// A bridge is requested on every call rather than held in a field, so the class stays
		// stateless.
		LogBridgeManager.createLogBridge(cls).info(String.valueOf(msg));
	}

	public void info(Object thisObj, Object msg) {
        // The bridge is keyed by the object's runtime class, so a subclass instance logs under the
        // subclass name, not the declaring class.
        LogBridgeManager.createLogBridge(thisObj.getClass()).info(String.valueOf(msg));
	}

	public void debug(Class cls, Object msg) {
	    LogBridgeManager.createLogBridge(cls).debug(String.valueOf(msg));
	}

	public void debug(Object thisObj, Object msg) {
	    LogBridgeManager.createLogBridge(thisObj.getClass()).debug(String.valueOf(msg));						
	}

	public void warn(Class cls, Object msg) {
	    LogBridgeManager.createLogBridge(cls).info(String.valueOf(msg));
	}

	public void warn(Object thisObj, Object msg) {
	    LogBridgeManager.createLogBridge(thisObj.getClass()).info(String.valueOf(msg));						
	}

	public void error(Class cls, Object msg) {
	    LogBridgeManager.createLogBridge(cls).error(String.valueOf(msg));
	}

	public void error(Object thisObj, Object msg) {
	    LogBridgeManager.createLogBridge(thisObj.getClass()).error(String.valueOf(msg));						
	}

	public void assertLog(Class cls, Object msg, boolean assertion) {
	    LogBridgeManager.createLogBridge(cls).error(String.valueOf(msg));
	}

	public void assertLog(Object thisObj, Object msg, boolean assertion) {
	    LogBridgeManager.createLogBridge(thisObj.getClass()).error(String.valueOf(msg));						
	}

	public void exception(Class cls, Throwable throwable) {
	    LogBridgeManager.createLogBridge(cls).error(throwable);
	}

	public void exception(Class cls, Throwable throwable, Object msg) {
	    // The message and the throwable become two separate entries, with the message written
	    // first.
	    LogBridgeManager.createLogBridge(cls).error(String.valueOf(msg));
	    LogBridgeManager.createLogBridge(cls).error(throwable);
	}

	public void exception(Object thisObj, Throwable throwable) {
	    LogBridgeManager.createLogBridge(thisObj.getClass()).error(throwable);	    
	}

	public void exception(Object thisObj, Throwable throwable, Object msg) {
	    LogBridgeManager.createLogBridge(thisObj.getClass()).error(String.valueOf(msg));
	    LogBridgeManager.createLogBridge(thisObj.getClass()).error(throwable);
	}
	
	
}
