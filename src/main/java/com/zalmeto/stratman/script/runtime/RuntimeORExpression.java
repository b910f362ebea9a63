/*
 * Computes a logical OR of boolean sub-expressions, evaluating them in array order and stopping at
 * the first one that is true. An empty array yields false. Any RuntimeScriptException from an
 * operand propagates unchanged. Serialization writes a format marker, the operand count and then
 * each operand, and readObject rebuilds the array from that count.
 */
package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Runtime counterpart of the OR expression.
 */
public final class RuntimeORExpression implements IRuntimeBooleanExpression
{

	static final long serialVersionUID = -824090170153061754L;

	private IRuntimeBooleanExpression[] expressions_;

    /**
     * PVCS Version Number
     */
    private static String pvcsVerNum_ = "$Revision:   1.0  $";

	/**
	 * Constructor.
	 * 
	 * @param expressions
	 *            A list of IRuntimeBooleanExpression
	 */
	public RuntimeORExpression(IRuntimeBooleanExpression[] expressions)
	{
		if (expressions == null)
			throw new IllegalArgumentException("expressions may not be null");
		expressions_ = expressions;
	}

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
     * @see com.zalmeto.stratman.script.runtime.IRuntimeBooleanExpression#execute(com.zalmeto.stratman.decisionagent.threads.ITransactionState)
     */
    public final boolean execute(ITransactionState transaction) throws RuntimeScriptException
    {
		for (int i = 0; i < expressions_.length; i++)
		{
			// This short-circuits: operands after the first true one are never executed, so their
			// side effects and errors do not happen.
			if (expressions_[i].execute(transaction))
				return true;
		}

		return false;
	}
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		aOutputStream.writeInt(0);
		aOutputStream.writeInt(expressions_.length);
		for (int i = 0; i < expressions_.length; i++)
		{
			aOutputStream.writeObject(expressions_[i]);
		}
	}

	private void readObject(ObjectInputStream aInputStream) throws IOException, ClassNotFoundException
	{
		aInputStream.readInt();
		// The count read here sizes the new array, so the operands must be read back in the order
		// writeObject wrote them.
		int length = aInputStream.readInt();
		expressions_ = new IRuntimeBooleanExpression[length];
		for (int i = 0; i < length; i++)
		{
			expressions_[i] = (IRuntimeBooleanExpression) aInputStream.readObject();
		}
	}
}
