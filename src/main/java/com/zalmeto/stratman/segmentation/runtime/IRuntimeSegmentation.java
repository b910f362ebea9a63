package com.zalmeto.stratman.segmentation.runtime;

import com.zalmeto.stratman.components.business.INamed;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.trace.business.ITraceReportable;
import com.zalmeto.stratman.values.business.ISMNamed;

/**
 * Segmentations are carried out using a segmentation volume object (one for each 
 * thread) which is populated by it's characteristic values at run time. At run time
 * the population is owned only by the Runtime Segmentation object and updates must be
 * atomic, but these updates will be recognised by all DU and Runtime Segmentation objects,
 * as all characteristic values are coherent.
 * 
 * 
 */
public interface IRuntimeSegmentation extends INamed, ISMNamed, ITraceReportable {

    /**
     * Check the transaction's segementation object to see if it is initialised, and if
     * so whether it needs updating. Save the new values if required. Calculate the 
     * decision and return the appropriate outcome.
     * 
     * @param state
     * @param trace
     * @return the IRuntimeOutcome chosen
     * @throws RuntimeSegmentationException if error
     */
    public abstract IRuntimeOutcome executeSegmentation(final ITransactionState state,
    		final boolean trace) throws RuntimeSegmentationException;

    /**
     * Return all the outcomes of the segmentation, in the order they are defined in the 
     * .dictionary file (i.e. by index) 
     * 
     * @return IRuntimeOutcome[] - an IRuntimeOutcome[] populated in outcome index order. 
     */
    public abstract IRuntimeOutcome[] getRuntimeOutcomes();

    /**
     * Retrieve the number of outcomes a segmentation has.
     * @return the number of outcomes
     */
    public abstract int getNumberOfOutcomes();

}
