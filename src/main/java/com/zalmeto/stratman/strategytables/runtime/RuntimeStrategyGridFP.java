/*
 * Wraps a RuntimeStrategyGrid as a step in a process flow, with the SimpleProcess base holding the
 * next process. executeProcess runs the grid against the transaction using the mappings supplied
 * at construction. Grid and data-universe failures are both logged and turned into the same
 * ExecutionException, code EX0002, naming the step type and the grid. The step's name and value
 * name come from the grid.
 */
package com.zalmeto.stratman.strategytables.runtime;

import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.processflow.threads.ExecutionException;
import com.zalmeto.stratman.processflow.threads.IProcess;
import com.zalmeto.stratman.processflow.threads.SimpleProcess;
import com.zalmeto.stratman.values.business.ISMValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

/**
 * A process fragment that contains the behaviour for a strategy grid process fragment.
 * 
 * 
 */
public final class RuntimeStrategyGridFP extends SimpleProcess {
    
	private static final long serialVersionUID = 1L;
    /** PVCS version string */
    private static String pvcsVerNum_ = "$Revision:   1.1  $";
    
    private RuntimeStrategyGrid grid_ = null;
    private StrategyTableMappings mappings_;
    
    public RuntimeStrategyGridFP(RuntimeStrategyGrid grid, final StrategyTableMappings mappings, IProcess nextProcess){
        super(nextProcess);
        // Both are required because executeProcess and getName use them without further checks.
        if(grid == null || mappings == null){
            throw new IllegalArgumentException("null parameter passed into constructor");
        }
        grid_ = grid;
        mappings_ = mappings;
    }
    
    /**
     * Run the strategy grid process
     */
    public void executeProcess(ITransactionState state, boolean trace) throws ExecutionException {
        try{
            grid_.execute(state, mappings_, trace);
        }
        catch (RuntimeStrategyGridException e){
            // The original exception is logged here because the ExecutionException thrown carries
            // only the code and two format strings, not the cause.
            AExceptionManager.instance().logError(e);
            throw new ExecutionException(
                "EX0002",
                Arrays.asList(new String[] { "Strategy Grid", this.getName()}));
        }
        catch (RuntimeDUException e){
            AExceptionManager.instance().logError(e);
            throw new ExecutionException(
                "EX0002",
                Arrays.asList(new String[] { "Strategy Grid", this.getName()}));
        }
    }
    
	/**
	 * Delegating to the grid means error messages and callers see the grid's configured name.
	 */
	public String getName() {
        return grid_.getName();
	}

    public ISMValue getSMName() {
        return grid_.getSMName();
    }


    /**
     * @param s
     * @throws java.io.IOException
     */
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        // Discards the leading int that writeObject emits ahead of the default fields.
        s.readInt();
        s.defaultReadObject();
    }

    /**
     * @param s
     * @throws java.io.IOException
     */
    private void writeObject(ObjectOutputStream s) throws IOException {
        s.writeInt(0);
        s.defaultWriteObject();
    }

    /**
     * Access the PVCS version number for this file.
     * @return the String representation of the PVCS version number for this file.
     */
    public static String getPVCSVerNumber() {
        return pvcsVerNum_.replace('$',' ').trim();
    }
}
