/*
 * Wraps a single RuntimeStrategyTableEntry as a process-flow step, so a plain strategy table entry
 * runs in sequence with other processes. executeProcess calls the entry's execute with the stored
 * mappings, which runs its script and maps only the entry name. Table and data-universe failures
 * are logged and replaced by an ExecutionException with code EX0002, "Strategy Table Entry" and
 * the entry name.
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
import java.io.Serializable;
import java.util.Arrays;

public final class RuntimeStrategyTableEntryFP extends SimpleProcess implements Serializable {
    
	private static final long serialVersionUID = -8142731185337000079L;
	
    private RuntimeStrategyTableEntry entry_;
    private StrategyTableMappings mappings_;
    
    public RuntimeStrategyTableEntryFP(RuntimeStrategyTableEntry entry, final StrategyTableMappings mappings, IProcess nextProcess){
        super(nextProcess);
        // Null arguments are rejected with separate messages so the failing argument can be told
        // apart.
        if(entry == null){
            throw new IllegalArgumentException("Entry may not be null");
        }
        if(mappings == null){
            throw new IllegalArgumentException("Mappings may not be null");
        }
        entry_ = entry;
        mappings_ = mappings;
    }
    
    /**
     * Run the process
     */
    public void executeProcess(ITransactionState state, boolean trace) throws ExecutionException {
        try{
            // The entry passes null grid and outcome values to the mappings, so only the
            // entry-name characteristic is set.
            this.entry_.execute(state, mappings_, trace);
        }
        catch (RuntimeStrategyTableException e){
            AExceptionManager.instance().logError(e);
            throw new ExecutionException(
                "EX0002",
                Arrays.asList(new String[] { "Strategy Table Entry", this.getName()}));
        }
        catch (RuntimeDUException e){
            AExceptionManager.instance().logError(e);
            throw new ExecutionException(
                "EX0002",
                Arrays.asList(new String[] { "Strategy Table Entry", this.getName()}));
        }
    }
    
	public String getName() {
        return this.entry_.getName();
	}

    public ISMValue getSMName() {
        return entry_.getSMName();
    }


    /**
     * Writes a leading 0 int before the default fields; readObject below reads and drops it, and
     * the two must change together.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeInt(0);
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.readInt();
        in.defaultReadObject();
    }
}
