/*
 * Evaluates an inequality test for the script runtime. Both non-null sub-expressions are evaluated
 * against one transaction, and the left value's notEqual decides the boolean result. A
 * ValueException from that comparison is logged and rethrown as an SS0018 script exception
 * carrying the text of both expressions. writeObject and readObject handle serialization by hand
 * and must keep the same sequence: a discarded int, then the left expression, then the right.
 */
package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ValueException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * RuntimeNotEqualToExpression class
 * 
 */
public class RuntimeNotEqualToExpression implements IRuntimeBooleanExpression
{

    /**
     * Retrieve the PVCS version string
     * 
     * @return the PVCS version string
     */
    public static String getPVCSVerNumber() 
    {
        return pvcsVerNum_.replace('$', ' ').trim();
    }
    /**
     * PVCS Version Number
     */
	private static String pvcsVerNum_ = "$Revision:   1.1  $";

	private static final long serialVersionUID = 1L;

	private IRuntimeExpression expression_;
	private IRuntimeExpression comparison_;
	/**
	 * @param expression
	 *            The left-hand expression
	 * @param comparison
	 *            The expression it is compared with
	 */
	public RuntimeNotEqualToExpression(IRuntimeExpression expression, IRuntimeExpression comparison)
	{
		if (expression == null)
			throw new IllegalArgumentException("expression may not be null");
		if (comparison == null)
			throw new IllegalArgumentException("comparison may not be null");
		expression_ = expression;
		comparison_ = comparison;
	}

	/**
	 * @see com.zalmeto.stratman.script.runtime.IRuntimeBooleanExpression#execute(com.zalmeto.stratman.decisionagent.threads.ITransactionState)
	 */
	public final boolean execute(ITransactionState transaction) throws RuntimeScriptException
	{
		ISMValue v1 = expression_.execute(transaction);
		// v1 is computed before v2 with the same transaction, so anything the left expression
		// changes in that state is visible when the right one runs. A script exception from either
		// call propagates unchanged.
		ISMValue v2 = comparison_.execute(transaction);
		try
		{
			return v1.notEqual(v2);
		}
		catch (ValueException e)
		{
			// The exception is logged here because the rethrown script exception carries only the
			// code and the two expression strings, not the ValueException itself.
			AExceptionManager.instance().logError(e);
			throw ScriptExceptionHelper.formatException("SS0018", new String[]
			{ expression_.toString(), comparison_.toString() });
		}
	}
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		// The leading int 0 carries no field data. readObject must read and drop it before the two
		// expressions, or the casts would be applied to the wrong objects.
		aOutputStream.writeInt(0);
		aOutputStream.writeObject(expression_);
		aOutputStream.writeObject(comparison_);
	}

	private void readObject(ObjectInputStream aInputStream) throws IOException, ClassNotFoundException
	{
		aInputStream.readInt();
		expression_ = (IRuntimeExpression) aInputStream.readObject();
		comparison_ = (IRuntimeExpression) aInputStream.readObject();
	}
}
