package com.zalmeto.stratman.processflow.threads;

import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.profiler.Profiler;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.segmentation.runtime.IRuntimeOutcome;
import com.zalmeto.stratman.segmentation.runtime.IRuntimeSegmentation;
import com.zalmeto.stratman.segmentation.runtime.RuntimeSegmentationException;
import com.zalmeto.stratman.testgroups.threads.AbstractTestGroupSet;
import com.zalmeto.stratman.trace.business.IFormatString;
import com.zalmeto.stratman.trace.business.Trace;
import com.zalmeto.stratman.trace.business.TraceHelper;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.SMValueFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

/**
 * The segmented process is the ProcessList representation of the Segmentation
 * component. It executes the segmentation, maps its outcome to result
 * characteristics and then executes the process connected to the selected
 * outcome.
 *
 * @see ProcessList
 */
public class SegmentedProcess extends SimpleProcess implements Serializable {

    /**
     * Version number of class
     */
    private static String pvcsVerNum_ = "$Revision:   1.4  $"; //$NON-NLS-1$
	private static final long serialVersionUID = 1L;
    private IRuntimeSegmentation segmentation_;
    private IProcess[] processes_;
    private SegmentedProcessMappings mappings_;
    private ISMValue name_;

    /**
     * Resolved once at class load and reused for both the start and end trace lines.
     */
    private static final String TRACETYPE = TraceHelper.getTraceString("SP_TRACE_TYPE");

    /**
     * Creates a new SegmentedProcess
     * 
     * @param p_segmentation segmentation to act behind this
     * @param p_processes Processes to act on this
     * @param p_next process that acts subsequently to this
     * @param p_name name of the SegmentedProcess
     * @param p_mappings mapping from the segmentation to a result type
     */
    public SegmentedProcess(IRuntimeSegmentation p_segmentation, IProcess[] p_processes, 
                            IProcess p_next, String p_name, SegmentedProcessMappings p_mappings) 
    {
        super(p_next);
        segmentation_ = p_segmentation;
        processes_ = p_processes;
        name_ = SMValueFactory.makeCharToken(p_name);
        mappings_ = p_mappings;
    }
    
    /**
     * @see com.zalmeto.stratman.processflow.threads.SimpleProcess#executeProcess(ITransactionState, boolean)
     */
    public void executeProcess(ITransactionState state, boolean p_trace) throws ExecutionException {
        try {
            if (p_trace)
                Trace.instance().logStandardTrace(true, getName(), TRACETYPE);
            // Profiling runs only when the state has a current thread; the matching stop applies
            // the same test.
            if (state.getCurrentThread() != null)
                Profiler.start(state.getCurrentThread(), getName(), false);

            // deal with the stack.
            int stackBase = state.getStackBase();
            // The segmentation runs on a fresh stack base, so the caller's base is saved first.
            state.resetStackBase();
            // need to setup the stack for a segmentation.
            AbstractTestGroupSet.setupStack(state);

            IRuntimeOutcome outcome = segmentation_.executeSegmentation(state, p_trace);
            mappings_.map(state, outcome);
            // Restored before the outcome's process runs, so that process sees the caller's stack
            // base.
            state.setStackBase(stackBase);
            if (p_trace) {
                IFormatString format = TraceHelper.instance().getFormatString("SegmentationTrace");
                format.setValue("Outcome", outcome.getName());
                Trace.instance().logTrace(format.getString());
            }
            // processes_ is indexed by outcome index and needs an entry for every outcome index
            // the segmentation can return, or an ArrayIndexOutOfBoundsException is thrown.
            state.execute(processes_[outcome.getOutcomeIndex()], p_trace);
            if (state.getCurrentThread() != null)
                Profiler.stop(state.getCurrentThread(), false);
            if (p_trace)
                Trace.instance().logStandardTrace(false, getName(), TRACETYPE);
        } catch (RuntimeSegmentationException ex) {
            // Both failure kinds are logged, then rethrown as EX0002 with "Segmentation" and this
            // process's name; the original exception is kept only in the log.
            AExceptionManager.instance().logError(ex);
            throw new ExecutionException("EX0002",
                    Arrays.asList(new String[] { "Segmentation", getName() }));
        } catch (RuntimeDUException ex) {
            AExceptionManager.instance().logError(ex);
            throw new ExecutionException("EX0002",
                    Arrays.asList(new String[] { "Segmentation", getName() }));
        }
    }

    /**
     * Gets the Runtime segmentation represented by this segmented process.
     * @return runtime segmentation.
     */
    public IRuntimeSegmentation getSegmentation() {
        return segmentation_;
    }

    /**
     * Access to the processes in the segmentation, indexed by the outcome
     * index of the segmentation.
     * @return array of the processes.
     */
    public IProcess[] getProcesses() {
        // Returns the stored array itself, so changes by the caller affect this process.
        return processes_;
    }
    
    /**
     * @see com.zalmeto.stratman.processflow.threads.IProcess#getName()
     */
    public String getName() {
        return name_.getValueAsString();
    }
    
    /**
    * @see com.zalmeto.stratman.components.business.INamed#getSMName()
    */
   public ISMValue getSMName() {
       return name_;
   }
    
    /**
     * Returns the PVCS version of the file.
     * 
     * @return String  PVCS Version Number
     */
    public static String getPVCSVerNumber()
    {
        // "$Revision:   1.4  $" becomes "Revision:   1.4".
        return pvcsVerNum_.replace('$',' ').trim();
    }

    /**
     * Returns a SegmentedProcessMappings 
     */
    public AbstractMapping getMapping() {
        return mappings_;
    }
    
    /**
     * writeObject, used for serialisation
     * @param p_out Object output stream
     * @throws IOException
     */
    private void writeObject(ObjectOutputStream p_out) throws IOException {
        // A leading int 0 precedes the default fields, and readObject reads and discards it, so
        // the two methods must stay paired.
        int v = 0;

        p_out.writeInt(v);
        p_out.defaultWriteObject();
    }

    /**
     * readObject, used for serialisation
     * @param p_in Object input stream
     * @throws IOException, ClassNotFoundException
     */
    private void readObject(ObjectInputStream p_in) throws IOException, ClassNotFoundException {
        p_in.readInt();
        p_in.defaultReadObject();
    }
}
