/*
 * Evaluates one expression as an upper bound and returns a random number drawn through nextInt on
 * the object obtained from SMRandomNumber.instance(). The result is wrapped as a number value by
 * the transaction's value factory. Value failures are reported as SS0001, naming the bound
 * expression. Serialization writes a format marker followed by the expression.
 */
package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.SMRandomNumber;
import com.zalmeto.stratman.values.business.ValueException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * RuntimeRandomExpression class.
 * 
 * The runtime expression for generating a random number.
 * 
 */
public class RuntimeRandomExpression implements IRuntimeExpression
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
	private static String pvcsVerNum_ = "$Revision:   1.3  $";

	private static final long serialVersionUID = 1L;

	private IRuntimeExpression expression_;

	/**
	 * Constructor.
	 * 
	 * @param expression
	 *            The expression
	 */
	public RuntimeRandomExpression(IRuntimeExpression expression)
	{
		if (expression == null)
			throw new IllegalArgumentException("Expression cannot be null");

		expression_ = expression;
	}

	/**
	 * @see com.zalmeto.stratman.script.runtime.IRuntimeExpression#execute(com.zalmeto.stratman.decisionagent.threads.ITransactionState)
	 */
	public final ISMValue execute(ITransactionState transaction) throws RuntimeScriptException
	{
		try
		{
			// The bound is evaluated again on each call, so successive calls may draw from
			// different ranges. Its long value is narrowed to an int before being passed to
			// nextInt.
			int maxValue = (int) expression_.execute(transaction).getValueAsLong();
			int gen = SMRandomNumber.instance().nextInt(maxValue);
			return transaction.getValueFactory().makeNumber(gen);
		}
		catch (ValueException e)
		{
			AExceptionManager.instance().logError(e);
			throw ScriptExceptionHelper.formatException("SS0001", new String[]
			{ expression_.toString() });
		}

	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		// The leading int is a format marker that readObject reads and discards; the bound
		// expression follows it.
		aOutputStream.writeInt(0);
		aOutputStream.writeObject(expression_);
	}

	private void readObject(ObjectInputStream aInputStream) throws IOException, ClassNotFoundException
	{
		aInputStream.readInt();
		expression_ = (IRuntimeExpression) aInputStream.readObject();
	}
}
