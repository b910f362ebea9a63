package com.zalmeto.stratman.matrixsplit.runtime;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.segmentation.runtime.IRuntimeOutcome;
import com.zalmeto.stratman.segmentation.runtime.IRuntimeSegmentation;
import com.zalmeto.stratman.segmentation.runtime.RuntimeSegmentationException;
import com.zalmeto.stratman.trace.business.TraceHelper;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.SMValueFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * This is a runtime matrix split which combines two runtime segmentations into one by passing the outputs in as
 * X and Y coordinates and the matrix array specifies the outcome which should be returned
 */

public final class RuntimeMatrixSplit implements IRuntimeSegmentation, Serializable
{
	/**
	 * Unique class number
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * the product and version number
	 */
	private static String pvcsVerNum_ = "$Revision:   1.1  $";

	/**
	 * x segmentation
	 */
	private IRuntimeSegmentation xSeg_;

	/**
	 * 2 dimensional array ordered [x][y] containing the return outcome
	 */
	private IRuntimeOutcome[][] grid_;

	/**
	 * y segmentation
	 */
	private IRuntimeSegmentation ySeg_;

	/**
	 * the name of the matrix split
	 */
	private ISMValue name_ = null;

	/**
	 * the number of outcomes
	 */
	private int outcomeCount_;

	/**
	 * Trace object type
	 */
	private static final String TRACE_TYPE = TraceHelper.getTraceString("MX_TRACE_TYPE");

	/**
	 * Basic Constructor
	 *
	 * @param name name of matrix split
	 * @param xSegmentation top segmentation
	 * @param ySegmentation side segmentation
	 * @param grid the array of returned outcomes ordered by x segmentation first, y segmentation second
	 */
	public RuntimeMatrixSplit(String name, IRuntimeSegmentation xSegmentation, IRuntimeSegmentation ySegmentation,
		IRuntimeOutcome[][] grid)
	{
		// All four arguments are required; a null fails here rather than on first execution.
		if ((name == null) || (xSegmentation == null) || (ySegmentation == null) || (grid == null))
		{
			throw new IllegalArgumentException("null parameter passed into constructor");
		}
		// The grid needs a row for every X outcome index, and extra rows are allowed. For example,
		// 3 X outcomes need grid.length of at least 3.
		if (grid.length < xSegmentation.getNumberOfOutcomes())
		{
			throw new IllegalArgumentException("Grid can't handle all X outcomes");
		}

		// Only rows 0 to n-1 are checked, and each must have a column for every Y outcome index.
		for (int i = 0; i < xSegmentation.getNumberOfOutcomes(); i++)
		{
			if (grid[i].length < ySegmentation.getNumberOfOutcomes())
			{
				throw new IllegalArgumentException("Grid can't handle all Y outcomes");
			}
		}
		this.name_ = SMValueFactory.makeCharToken(name);
		this.xSeg_ = xSegmentation;
		this.ySeg_ = ySegmentation;
		this.grid_ = grid;
		// Counts distinct outcome objects over every cell, extra rows and columns included. A 2x3
		// grid whose six cells share two outcomes gives 2, not 6.
		outcomeCount_ = getRuntimeOutcomes().length;
	}

	/**
	 * @param transaction current transaction state
	 * @param tracing is tracing turned on?
	 * @return the outcome of the split
	 */
	public IRuntimeOutcome executeSegmentation(ITransactionState transaction, boolean tracing)
		throws RuntimeSegmentationException
	{
		IRuntimeOutcome xOutcome = xSeg_.executeSegmentation(transaction, tracing);
		IRuntimeOutcome yOutcome = ySeg_.executeSegmentation(transaction, tracing);
		// Both segmentations always run, X first, and their outcome indexes select grid_[x][y]. An
		// index beyond the checked bounds throws ArrayIndexOutOfBoundsException.
		return (grid_[xOutcome.getOutcomeIndex()][yOutcome.getOutcomeIndex()]);
	}

	/**
	 * @return name of the matrix split
	 */
	public String getName()
	{
		return name_.getValueAsString();
	}

	/**
	 * @see com.zalmeto.stratman.segmentation.runtime.IRuntimeSegmentation#getSMName()
	 */
	public ISMValue getSMName()
	{
		return name_;
	}

	/**
	 * @see com.zalmeto.stratman.segmentation.runtime.IRuntimeSegmentation#getTraceObjectType()
	 */
	public String getTraceObjectType()
	{
		return TRACE_TYPE;
	}

	/**
	 * @see com.zalmeto.stratman.segmentation.runtime.IRuntimeSegmentation#getNumberOfOutcomes()
	 */
	public int getNumberOfOutcomes()
	{
		return outcomeCount_;
	}

	/**
	 * @return array of all the runtime outcomes
	 */
	public IRuntimeOutcome[] getRuntimeOutcomes()
	{
		// Duplicates are removed by the outcomes' equals and hashCode, and the order of the
		// returned array is not defined.
		Set allOutcomes = new HashSet();
		for (int x = 0; x < grid_.length; x++)
		{
			for (int y = 0; y < grid_[x].length; y++)
			{
				allOutcomes.add(grid_[x][y]);
			}
		}
		return (IRuntimeOutcome[]) allOutcomes.toArray(new IRuntimeOutcome[allOutcomes.size()]);
	}

	/*
	 * Reads the stream version number, then the default fields.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		// The version int comes before the default fields and must be read first, or the field
		// data will not line up.
		int streamVersion = in.readInt();

		in.defaultReadObject();
	}

	/**
	 * Writes the stream version number, then the default fields.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException
	{
		final int streamVersion = 0;

		// Written before the fields, in the order readObject expects.
		out.writeInt(streamVersion); // stream version number
		out.defaultWriteObject(); // all fields
	}

	/**
	 * @return the Stratman PVCS product RCS version number assigned to the deliverable that was a component of its most
	 * recent build.
	 */
	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$', ' ').trim();
	}
}
