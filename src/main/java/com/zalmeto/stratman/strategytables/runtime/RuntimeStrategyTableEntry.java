package com.zalmeto.stratman.strategytables.runtime;

import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.script.runtime.IRuntimeExpression;
import com.zalmeto.stratman.script.runtime.RuntimeScript;
import com.zalmeto.stratman.script.runtime.RuntimeScriptException;
import com.zalmeto.stratman.trace.business.Trace;
import com.zalmeto.stratman.trace.business.TraceHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A class to carry out the actions represented by an entry in a strategy table.
 * 
 * 
 */
public class RuntimeStrategyTableEntry extends RuntimeScript {

    /** PVCS version string */
    private static String pvcsVerNum_ = "$Revision:   1.2  $";

    private static final long serialVersionUID = 1L;
    
    public static final String TRACETYPE;

    static {
		// Resolved once at class load and used for both the opening and the closing trace of an
		// entry.
		TRACETYPE = TraceHelper.getTraceString("STENTRY_TRACE_OBJECT_TYPE"); //$NON-NLS-1$
	}    
    
    public RuntimeStrategyTableEntry(
        final IRuntimeExpression expression,
        final String name) {
        super(expression, name);
    }

    
    /**
     * Execute the entry's script and map the entry name.
     * @throws RuntimeStrategyTableException if the script fails
     * @throws RuntimeDUException if the mapping fails
     */
    public void execute(
        ITransactionState state,
        StrategyTableMappings mappings, 
        boolean trace) 
        throws RuntimeStrategyTableException, RuntimeDUException {
        if (trace){
        	Trace.instance().logStandardTrace(true, this.getName(), TRACETYPE);
        }                

        try{
            // The script runs before the mapping, so a failing script leaves the mapped entry name
            // unchanged. Passing a null grid name makes map() set only the entry name
            // characteristic.
            executeScript(state);
            // Any mapping objects have to be set.
            mappings.map(state, this.getSMName(), null, null, null);
        } catch(RuntimeScriptException e) {
            AExceptionManager.instance().logError(e);
            // Carries only the code "SF0005". The script exception is logged just above because it
            // is not passed on as a cause.
            throw new RuntimeStrategyTableException("SF0005");
        }

        // Reached only when the script and the mapping both succeed. A RuntimeDUException from
        // map() propagates and skips the closing trace.
        if (trace){
        	Trace.instance().logStandardTrace(false, this.getName(), TRACETYPE);
        }                
    }

  

    /**
     * Access the PVCS version number for this file.
     * 
     * @return the String representation of the PVCS version number for this file.
     */
    public static String getPVCSVerNumber() {
        return pvcsVerNum_.replace('$', ' ').trim();
    }


    /**
     * Serialisation write method.
     * 
     * @param s
     * @throws java.io.IOException
     */
    private void writeObject(ObjectOutputStream s) throws IOException {
        s.writeInt(0);
        s.defaultWriteObject();
    } // writeObject

    /**
     * Serialisation read method.
     * 
     * @param s
     * @throws java.io.IOException
     */
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        s.readInt();
        s.defaultReadObject();
    } // readObject


} // class define
