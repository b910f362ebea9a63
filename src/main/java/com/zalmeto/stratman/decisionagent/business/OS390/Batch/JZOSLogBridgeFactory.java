/*
 * Builds and caches log bridges for z/OS batch on top of the com.dovetail.jzos ZFile class. Class
 * loading first redirects standard output and error to the DASTDOUT and DASTDERR DD datasets. Each
 * getLogBridge call chooses between the exception, trace and default bridges by the caller's class
 * name. The chosen bridge is created once and stored in a static field shared by all instances.
 */
package com.zalmeto.stratman.decisionagent.business.OS390.Batch;

import com.dovetail.jzos.ZFile;
import com.zalmeto.stratman.exceptions.business.LogBridgeErrorToStderr;
import com.zalmeto.stratman.logging.LogBridgeToStdout;
import com.zalmeto.stratman.trace.business.LogBridgeInfoToStdout;

import org.grlea.logBridge.LogBridgeFactory;

/**
 * This class defines the behaviour of the log bridge module
 */
public class JZOSLogBridgeFactory implements LogBridgeFactory {
    private static String pvcsVerNum_ = "$Revision:   1.2  $";

    private static org.grlea.logBridge.LogBridge logBridgeTrace_;
    private static org.grlea.logBridge.LogBridge logBridgeException_;
    private static org.grlea.logBridge.LogBridge logBridgeDefault_;

    /**
     * Compared with Class.getName(), so a renamed or moved class no longer matches and falls
     * through to the default bridge.
     */
    private final static String NTEXCEPTIONMANAGER_CLASS = "com.zalmeto.stratman.decisionagent.business.NT.NTExceptionManager";
    private final static String ATHREADEXCEPTIONMANAGER_CLASS = "com.zalmeto.stratman.exceptions.business.AThreadedExceptionManager";
    private final static String DEFAULTTRACE_CLASS = "com.zalmeto.stratman.trace.business.DefaultTrace";
    public static String getPVCSVerNumber() {
      return pvcsVerNum_.replace('$',' ').trim();
    }

    /**
     * Redirects standard output and standard error to the DASTDOUT and
     * DASTDERR DD datasets.
     */
    static {
    	// Both streams are opened in append-text mode with autoflush. A failure on DASTDOUT leaves
    	// both streams untouched; a failure on DASTDERR leaves only standard output redirected.
    	try {
            java.io.PrintStream ps = new java.io.PrintStream(new ZFile("//DD:DASTDOUT","at").getOutputStream(),true);
            System.setOut(ps);

            ps = new java.io.PrintStream(new ZFile("//DD:DASTDERR","at").getOutputStream(),true);
            System.setErr(ps);
        }
       catch (Exception e) {
           System.err.println(e.getMessage());
       }
    }
    
    /**
     * Suppose AThreadedExceptionManager asks first and NTExceptionManager second: both receive the
     * same DAEXEPTN bridge. DefaultTrace gets the DATRACE bridge, and any other class gets the
     * shared LogBridgeToStdout.
     */
    public org.grlea.logBridge.LogBridge getLogBridge(Class pClass) {
	    // Determine which implementation should be used.
       	if (ATHREADEXCEPTIONMANAGER_CLASS.equals(pClass.getName())||
       	    NTEXCEPTIONMANAGER_CLASS.equals(pClass.getName())) {
       		if (this.logBridgeException_ == null) {
       			try {
       				java.io.PrintStream ps =
                           new java.io.PrintStream(new ZFile("//DD:DAEXEPTN","at").getOutputStream(),true);
                       this.logBridgeException_ = new LogBridgeErrorToStderr(ps);
                   } 
       			catch (Exception e) {
                    // When the DD cannot be opened, the message is printed and a no-argument
                    // bridge is stored instead. That keeps the field non-null and stops later
                    // calls from reopening the dataset.
                    System.err.println(e.getMessage());
                    this.logBridgeException_ = new LogBridgeErrorToStderr();
                   }
           	}
           	return this.logBridgeException_;
      	}
     	else if (DEFAULTTRACE_CLASS.equals(pClass.getName())) {
    		if (this.logBridgeTrace_ == null) {
    			try {
                   java.io.PrintStream ps =
                           new java.io.PrintStream(new ZFile("//DD:DATRACE","at").getOutputStream(),true);
                       this.logBridgeTrace_ = new LogBridgeInfoToStdout(ps);
                   } 
                catch (Exception e) {
                   System.err.println(e.getMessage());
                   this.logBridgeTrace_ = new LogBridgeInfoToStdout();
               }   
           }
          	return this.logBridgeTrace_;
        }
    	else {
	    	if (this.logBridgeDefault_ == null) {
	    		this.logBridgeDefault_ = new LogBridgeToStdout();
	    	}
	    	return this.logBridgeDefault_;
        }
    }
}
