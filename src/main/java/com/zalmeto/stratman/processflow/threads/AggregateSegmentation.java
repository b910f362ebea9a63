package com.zalmeto.stratman.processflow.threads;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.segmentation.runtime.IRuntimeOutcome;
import com.zalmeto.stratman.segmentation.runtime.IRuntimeSegmentation;
import com.zalmeto.stratman.segmentation.runtime.RuntimeSegmentationException;
import com.zalmeto.stratman.trace.business.IFormatString;
import com.zalmeto.stratman.trace.business.Trace;
import com.zalmeto.stratman.trace.business.TraceHelper;
import com.zalmeto.stratman.values.business.ISMValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This is a class required because multiple segmentations are have to be joined together.  This
 * allows the process to treat these as a single segmentation. This represents the aggregation
 * of segmentations.
 */
public class AggregateSegmentation implements IRuntimeSegmentation, Serializable
{
    private static String pvcsVerNum_ = "$Revision:   1.1  $";
    public static String getPVCSVerNumber()
    {
      return pvcsVerNum_.replace('$', ' ').trim();
    }

	private static final long serialVersionUID = 1L;
	/**
	 * The filter segmentation.
	 */
	private IRuntimeSegmentation segmentation_;

	/**
	 * The segmentations used to piggy back on the filter.
	 */
	private IRuntimeSegmentation[] children_;
	
	private static final String TRACE_TYPE = TraceHelper.getTraceString("AS_TRACE_TYPE");
	
	/**
	 * Constructor.
	 */
	public AggregateSegmentation(IRuntimeSegmentation filterSegmentation, IRuntimeSegmentation[] childSegmentations)
	{
		// The filter's outcome index picks an entry of childSegmentations, so every index the
		// filter can return must lie within that array.
		segmentation_ = filterSegmentation;
		children_ = childSegmentations;
	}

	/**
	 * According to a filter segmentation, a 'child' of the filter is executed.
	 * @param state The current state.
	 * @param trace True if instrumenting.
	 * @return The outcome from the selected child.
	 * @throws RuntimeSegmentationException If the execution fails.
	 */
	public IRuntimeOutcome executeSegmentation(ITransactionState state, boolean trace)
		throws RuntimeSegmentationException
	{		
		int outcomeIndex;
		
		if (trace)
		{
			// The start record is written before the filter runs and the end record after the
			// child, so the child's own trace nests inside this segmentation's.
			Trace.instance().logStandardTrace(true, segmentation_.getName(), segmentation_.getTraceObjectType());
			
			// Perform the filter segmentation
			IRuntimeOutcome outcome = segmentation_.executeSegmentation(state, trace);
			
			IFormatString fs = TraceHelper.instance().getFormatString("SegmentationTrace");
			// The traced outcome is the filter's, while the outcome returned is the child's.
			fs.setValue("Outcome", outcome.getName());
			Trace.instance().logTrace(fs.getString());
			
			// Get the outcome index from the filter.
			outcomeIndex = outcome.getOutcomeIndex();
			
			// Perform the wrapped segmentation
			IRuntimeOutcome childOutcome = children_[outcomeIndex].executeSegmentation(state, trace);
			Trace.instance().logStandardTrace(false, segmentation_.getName(), segmentation_.getTraceObjectType());
			
			return childOutcome;
		}
		else
		{
			// Perform the filter segmentation
			outcomeIndex = segmentation_.executeSegmentation(state, trace).getOutcomeIndex();
			
			// Perform the wrapped segmentation
			return children_[outcomeIndex].executeSegmentation(state, trace);
		}
	}

	/**
	 * @see com.zalmeto.stratman.segmentation.runtime.IRuntimeSegmentation#getNumberOfOutcomes()
	 */
	public int getNumberOfOutcomes()
	{
		// Counts the children's outcomes, not the filter's: children with 2 and 3 outcomes give 5.
		int count = 0;
		for (int i = 0; i < children_.length; i++)
		{
			count += children_[i].getNumberOfOutcomes();
		}
		return count;		
	}

	/**
	 * @see com.zalmeto.stratman.segmentation.runtime.IRuntimeSegmentation#getRuntimeOutcomes()
	 */
	public IRuntimeOutcome[] getRuntimeOutcomes()
	{
		// Outcomes are joined in child order, so the array length matches the sum from
		// getNumberOfOutcomes.
		List list = new ArrayList();
		for (int i = 0; i < children_.length; i++)
		{
			list.addAll(Arrays.asList(children_[i].getRuntimeOutcomes()));
		}
		return (IRuntimeOutcome[]) list.toArray(new IRuntimeOutcome[list.size()]);
	}

	/**
	 * @see com.zalmeto.stratman.components.business.INamed#getName()
	 */
	public String getName()
	{
		// The name and SM name are both taken from the filter segmentation, not from any child.
		return segmentation_.getName();
	}
	
	/**
	 * @see com.zalmeto.stratman.values.business.ISMNamed#getSMName()
	 */
	public ISMValue getSMName()
	{
		return segmentation_.getSMName();
	}
	
    /**
     * @return The trace type of an aggregate segmentation.
     */
    public String getTraceObjectType()
    {
    	return TRACE_TYPE;
    }

	/**
	 * Version number written ahead of the default serialised form.
	 */
	private static final int DU_VERSION_NUM = 0;
	private void writeObject(ObjectOutputStream oos)
		throws IOException
	{
		// The int goes out before the default fields, so readObject must read it first or the
		// field data will be misread.
		oos.writeInt(DU_VERSION_NUM);
		oos.defaultWriteObject();
	}
	
	/**
	 * Read and discard the version number, then use the normal deserialisation.
	 */
	private void readObject(ObjectInputStream ois)
		throws IOException, ClassNotFoundException
	{
		// The version value is read but never checked, so any int is accepted here.
		ois.readInt();
		ois.defaultReadObject();
	}
	

}
