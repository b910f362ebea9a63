/*
 * Runs a two-dimensional strategy grid for one transaction. Each of two segmentations picks an
 * outcome, and the pair of outcome indexes selects a cell outcome from a 2-D table. That cell's
 * own index selects the table entry whose script runs. Afterwards the entry name, the grid name
 * and the unique IDs of both segmentation outcomes go to a StrategyTableMappings. Segmentation and
 * script failures are logged and rewrapped as RuntimeStrategyGridException, while
 * characteristic-setting failures propagate as RuntimeDUException.
 */
package com.zalmeto.stratman.strategytables.runtime;

import com.zalmeto.stratman.components.business.INamed;
import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.script.runtime.RuntimeScriptException;
import com.zalmeto.stratman.segmentation.runtime.IRuntimeOutcome;
import com.zalmeto.stratman.segmentation.runtime.IRuntimeSegmentation;
import com.zalmeto.stratman.segmentation.runtime.RuntimeSegmentationException;
import com.zalmeto.stratman.trace.business.IFormatString;
import com.zalmeto.stratman.trace.business.Trace;
import com.zalmeto.stratman.trace.business.TraceHelper;
import com.zalmeto.stratman.values.business.ISMNamed;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.SMValueFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;

/**
 * Class to implement the behaviour of a strategy grid. Includes methods for putting the
 * output to the context.
 * 
 * 
 */
public final class RuntimeStrategyGrid implements INamed, ISMNamed, Serializable {
    
	private static final long serialVersionUID = 1L;
    /** PVCS version string */
    private static String pvcsVerNum_ = "$Revision:   1.3  $";

    /**
     * Resolved once when the class loads; being static, they are not part of the serialised form.
     */
    private static final String TRACE_TYPE;
    private static final String NO_TRACE;
    
    static {
		TRACE_TYPE = TraceHelper.getTraceString("SG_TRACE_OBJECT_TYPE"); //$NON-NLS-1$
		NO_TRACE = TraceHelper.getTraceString("NO_TRACE_DEFINED"); //$NON-NLS-1$
	}
    
    private IRuntimeSegmentation xSegmentation_;
    private IRuntimeSegmentation ySegmentation_;
    /**
     * Indexed first by the x outcome index and then by the y outcome index; each cell's own
     * outcome index is a position in entries_.
     */
    private IRuntimeOutcome[][] outcomes_;
    private RuntimeStrategyTableEntry[] entries_;
    private ISMValue name_;

    public RuntimeStrategyGrid(
        final String name,
        final IRuntimeOutcome[][] oucomes,
        final RuntimeStrategyTableEntry[] entries,
        final IRuntimeSegmentation xSegmentation,
        final IRuntimeSegmentation ySegmentation) {
        // A null name, outcome table or x segmentation is rejected before any field is set.
        if(name == null || oucomes == null || xSegmentation == null || xSegmentation == null){
            throw new IllegalArgumentException("null parameter passed in on constructor");
        }
        this.name_ = SMValueFactory.makeCharToken(name);
        this.outcomes_ = oucomes;
        this.xSegmentation_ = xSegmentation;
        this.ySegmentation_ = ySegmentation;
        this.entries_ = entries;
    }

    public void execute(
        ITransactionState state,
        StrategyTableMappings mappings, 
        boolean trace) 
        throws RuntimeStrategyGridException, RuntimeDUException {
        RuntimeStrategyTableEntry entry = null;
        try{
            if (trace){
            	Trace.instance().logStandardTrace(true, this.getName(), TRACE_TYPE);
            }                
            IRuntimeOutcome xOutcome = this.xSegmentation_.executeSegmentation(state, trace);
            IRuntimeOutcome yOutcome = this.ySegmentation_.executeSegmentation(state, trace);
            // Example: x outcome index 1 and y outcome index 2 read outcomes_[1][2]; if that
            // cell's index is 5, entries_[5] runs. An index outside either array throws
            // ArrayIndexOutOfBoundsException, which neither catch below handles.
            IRuntimeOutcome outcome = this.outcomes_[xOutcome.getOutcomeIndex()][yOutcome.getOutcomeIndex()];
            entry = this.entries_[outcome.getOutcomeIndex()];
            // The script runs before mapping, so a failing script leaves nothing mapped; entry is
            // already set here, which the SD0010 handler needs for its message.
            entry.executeScript(state);
            // Each outcome's getSMUniqueID is given the transaction's value factory so it can
            // build the ID value when needed.
            mappings.map(state, entry.getSMName(), this.getSMName(), xOutcome.getSMUniqueID(state.getValueFactory()), yOutcome.getSMUniqueID(state.getValueFactory()));
                
            if (trace){
                // Fire out normal trace using the trace helper         
                String output = assembleTraceInfo(entry);
                if (output != null){            	
                	Trace.instance().logTrace(output);
                }
                // The closing trace marker is logged only when the whole run succeeds; any
                // exception skips it.
                Trace.instance().logStandardTrace(false, this.getName(), TRACE_TYPE);
            }
        } catch(RuntimeSegmentationException e){
            AExceptionManager.instance().logError(e);
            // The segmentation exception is logged, then replaced rather than chained, so callers
            // see only code SD0009 with the grid name.
            throw new RuntimeStrategyGridException("SD0009", Arrays.asList(new String[]{this.getName()}));
        } catch(RuntimeScriptException e){
            AExceptionManager.instance().logError(e);
            throw new RuntimeStrategyGridException("SD0010", Arrays.asList(new String[]{entry.getName(), this.getName()}));
        }
    }
    
    /**
     * Implementation of trace.
     * Use TraceHelper to fire out the entry chosen.
     */
    private static String assembleTraceInfo(RuntimeStrategyTableEntry chosenEntry) {
		Object child = null;
		Object value = null;

		String traceInfo;
		// Returns the NO_TRACE text when no format named RuntimeStrategyGridTrace exists;
		// otherwise it fills the entry label, if the format declares one, with the chosen entry's
		// name and renders the format.
		IFormatString format = TraceHelper.instance().getFormatString("RuntimeStrategyGridTrace"); //$NON-NLS-1$

		if (format == null) {
			traceInfo = NO_TRACE;
		} else {
			Collection labels = null;

			if (((labels = format.getLabels()) != null) && labels.contains("entry")) { //$NON-NLS-1$
				format.setValue("entry", chosenEntry.getName()); //$NON-NLS-1$
			}

			traceInfo = format.getString();
		}

		return traceInfo;
	}

    
    /* (non-Javadoc)
     * @see com.zalmeto.stratman.components.business.INamed#getName()
     */
    public String getName() {
        return name_.getValueAsString();
    }
    /* (non-Javadoc)
     * @see com.zalmeto.stratman.values.business.ISMNamed#getSMName()
     */
    public ISMValue getSMName() {
        return this.name_;
    }
    
	/* Manage serialisation */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// The leading int written by writeObject is read and discarded before the default fields,
		// so both methods must keep this pairing or the stream falls out of step.
		in.readInt();
		in.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeInt(0);
		out.defaultWriteObject();
	}

    /**
     * Access the PVCS version number for this file.
     * @return the String representation of the PVCS version number for this file.
     */
    public static String getPVCSVerNumber() {
        return pvcsVerNum_.replace('$',' ').trim();
    }

}
