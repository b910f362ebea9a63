package com.zalmeto.stratman.processflow.threads;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.segmentation.runtime.IRuntimeOutcome;
import com.zalmeto.stratman.segmentation.runtime.IRuntimeSegmentation;
import com.zalmeto.stratman.segmentation.runtime.RuntimeSegmentationException;
import com.zalmeto.stratman.trace.business.TraceHelper;
import com.zalmeto.stratman.values.business.ISMValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Proxy for a mapping of a single outcome.<br>
 * This implementation is used when the segmentation contains only one outcome, in which case
 * there is no need for any segmentation logic at runtime, instead the segmentation here
 * always resolves to its single outcome.
 */
public class SingleOutcomeSegmentation implements IRuntimeSegmentation, Serializable {
    
    /**
     * Version number of class
     */
    private static String pvcsVerNum_ = "$Revision:   1.1  $"; //$NON-NLS-1$
	private static final long serialVersionUID = 1L;
	
    /** the outcome that this segmentation covers */
    private IRuntimeOutcome outcome_;

    /**
     * Resolved once when the class loads and shared by every instance.
     */
    private static final String TRACE_TYPE = TraceHelper.getTraceString("SO_TRACE_TYPE");

    /**
     * Create a new SingleOutcomeSegmentation runtime proxy.
     *
     * @param p_outcome outcome identifier.
     */
    public SingleOutcomeSegmentation(IRuntimeOutcome p_outcome) {
        super();
        outcome_ = p_outcome;
    }
    
    /**
     * @see com.zalmeto.stratman.segmentation.runtime.IRuntimeSegmentation#executeSegmentation(ITransactionState, boolean)
     */
    public IRuntimeOutcome executeSegmentation(ITransactionState p_state, boolean p_trace) 
        throws RuntimeSegmentationException
    {
        // The state and trace flag are ignored. The same outcome is returned every time without
        // evaluating anything, so this never throws.
        return outcome_;
    }
    
    /**
     * @see com.zalmeto.stratman.segmentation.runtime.IRuntimeSegmentation#getNumberOfOutcomes()
     */
    public int getNumberOfOutcomes() {
        // This is fixed at 1, matching the one-element array from getRuntimeOutcomes.
        return 1;
    }
    
    /**
     * @see com.zalmeto.stratman.segmentation.runtime.IRuntimeSegmentation#getRuntimeOutcomes()
     */
    public IRuntimeOutcome[] getRuntimeOutcomes() {
        // A new array is built on each call, so a caller changing the array does not change
        // outcome_.
        return new IRuntimeOutcome[]{outcome_};
    }

    /**
     * @see com.zalmeto.stratman.components.business.INamed#getName()
     */
    public String getName() {
        // The name comes from the outcome, so outcome_ must be non-null. The constructor does not
        // check it.
        return outcome_.getName();
    }
    
    /**
     * @see com.zalmeto.stratman.components.business.INamed#getSMName()
     */
    public ISMValue getSMName() {
        return outcome_.getSMName();
    }

    /**
     * @see com.zalmeto.stratman.segmentation.runtime.IRuntimeSegmentation#getTraceObjectType()
     */
    public String getTraceObjectType() {
        return TRACE_TYPE;
    }

    //re-implement this method in order to get the correct version number  
    public static String getPVCSVerNumber()
    {
        return pvcsVerNum_.replace('$',' ').trim();
    }

    /**
     * @param p_out
     * @throws IOException
     */
    private void writeObject(ObjectOutputStream p_out) throws IOException {
        int v = 0;
    
        // Writes a leading int 0 that readObject discards before the default fields.
        p_out.writeInt(v);
        p_out.defaultWriteObject();
    }

    /**
     * @param p_in
     * @throws IOException, ClassNotFoundException
     */
    private void readObject(ObjectInputStream p_in) throws IOException, ClassNotFoundException {
        p_in.readInt();
        p_in.defaultReadObject();
    }
}
