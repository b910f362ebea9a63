/*
 * Acts as a runtime segmentation step that evaluates one boolean expression against the
 * transaction state and returns one of two fixed outcomes, TRUE or FALSE. The outcomes and their
 * array are static, so every instance hands back the same objects. If the script fails during
 * evaluation, the failure is logged and rethrown as a segmentation error naming this step.
 * Serialization writes an int version marker before the default fields, and reading consumes that
 * marker first.
 */
package com.zalmeto.stratman.subpop.runtime;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.script.runtime.IRuntimeBooleanExpression;
import com.zalmeto.stratman.script.runtime.RuntimeScriptException;
import com.zalmeto.stratman.segmentation.runtime.IRuntimeOutcome;
import com.zalmeto.stratman.segmentation.runtime.IRuntimeSegmentation;
import com.zalmeto.stratman.segmentation.runtime.RuntimeBasicOutcome;
import com.zalmeto.stratman.segmentation.runtime.RuntimeSegmentationException;
import com.zalmeto.stratman.segmentation.runtime.SegmentationExceptionHelper;
import com.zalmeto.stratman.trace.business.TraceHelper;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.SMValueFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class RuntimeSubpop implements IRuntimeSegmentation, Serializable
{
	private static final long serialVersionUID = 1L;

	private static String pvcsVerNum_ = "$Revision:   1.1  $";

	private ISMValue name_ = null;
	private IRuntimeBooleanExpression expression_ = null;

	public static final IRuntimeOutcome TRUE = new RuntimeBasicOutcome(1L, TraceHelper
			.getTraceString("True"), 0);
	public static final IRuntimeOutcome FALSE = new RuntimeBasicOutcome(2L, TraceHelper
			.getTraceString("False"), 1);

	/**
	 * TRUE comes before FALSE here, and callers of getRuntimeOutcomes see the outcomes in this
	 * order.
	 */
	private static final IRuntimeOutcome[] OUTCOMES = new IRuntimeOutcome[] { TRUE, FALSE };

	private static final String TRACE_TYPE = TraceHelper.getTraceString("SP_TRACE_OBJECT_TYPE");

	public RuntimeSubpop(String name, IRuntimeBooleanExpression expression)
	{
		// Both arguments are checked up front, so executeSegmentation never meets a null
		// expression and the name is always present for error messages.
		if (name == null || expression == null)
			throw new IllegalArgumentException("null passed in on constructor");

		name_ = SMValueFactory.makeCharToken(name);
		expression_ = expression;
	}

	public IRuntimeOutcome executeSegmentation(ITransactionState state, boolean trace)
			throws RuntimeSegmentationException
	{
		try
		{
			if (expression_.execute(state))
				return TRUE;
			else
				return FALSE;
		}
		catch (RuntimeScriptException e)
		{
			AExceptionManager.instance().logError(e);
			// The step name fills the message's single parameter, and the script exception is only
			// logged, not attached.
			throw SegmentationExceptionHelper.formatException("SP0012", new String[]
			{ name_.getValueAsString() });
		}
	}

	public String getName()
	{
		return name_.getValueAsString();
	}

	public ISMValue getSMName()
	{
		return name_;
	}

	public String getTraceObjectType()
	{
		return TRACE_TYPE;
	}

	public int getNumberOfOutcomes()
	{
		return OUTCOMES.length;
	}

	public IRuntimeOutcome[] getRuntimeOutcomes()
	{
		// The shared static array itself is returned, so callers must not write into it.
		return OUTCOMES;
	}

	/**
	 * The readInt must mirror the writeInt in writeObject, since the marker precedes the default
	 * fields in the stream; its value is ignored.
	 */
	private void readObject(ObjectInputStream in_obj_strm) throws IOException, ClassNotFoundException
	{
		// Get the version number, allows different versions for serialization if necessary
		in_obj_strm.readInt();
		in_obj_strm.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream out_obj_strm) throws IOException
	{
		// Put a version number, allows different versions for serialization if necessary
		out_obj_strm.writeInt(0);
		out_obj_strm.defaultWriteObject();
	}

	public static String getPVCSVerNumber()
	{
		// Drops the dollar markers and outer spaces, so "$Revision:   1.1  $" becomes "Revision:
		// 1.1".
		return pvcsVerNum_.replace('$', ' ').trim();
	}
}
