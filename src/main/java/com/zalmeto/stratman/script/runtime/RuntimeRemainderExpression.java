/*
 * Computes the remainder of one expression divided by another after taking the absolute value of
 * both, so the signs of the inputs do not affect the result. Each operand is evaluated and made
 * non-negative in its own try block, so a failure names the operand that caused it. A failure in
 * the remainder step itself names the dividend. Serialization writes a format marker, then the
 * dividend and the divisor.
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
 * RuntimeRemainderExpression class
 * 
 * Runtime counterpart to the remainder expression
 * 
 */
public class RuntimeRemainderExpression implements IRuntimeExpression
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
	private static String pvcsVerNum_ = "$Revision:   1.2  $";

	private static final long serialVersionUID = 1L;

	private IRuntimeExpression expression_;
	private IRuntimeExpression modulus_;
	/**
	 * @param expression
	 *            The dividend
	 * @param modulus
	 *            The divisor
	 */
	public RuntimeRemainderExpression(IRuntimeExpression expression, IRuntimeExpression modulus)
	{
		if (expression == null)
			throw new IllegalArgumentException("expression may not be null");
		if (modulus == null)
			throw new IllegalArgumentException("modulus may not be null");
		expression_ = expression;
		modulus_ = modulus;
	}

	/**
	 * @see com.zalmeto.stratman.script.runtime.IRuntimeExpression#execute(com.zalmeto.stratman.decisionagent.threads.ITransactionState)
	 */
	public final ISMValue execute(ITransactionState transaction) throws RuntimeScriptException
	{
		ISMValue first;

		try
		{
			first = expression_.execute(transaction);
			// Because absolute values are taken, the pairs -7 and 3, 7 and -3, and 7 and 3 are all
			// passed to remainder as 7 and 3.
			first = first.abs();
		}
		catch (ValueException e)
		{
			AExceptionManager.instance().logError(e);
			throw ScriptExceptionHelper.formatException("SS0001", new String[]
			{ expression_.toString() });
		}

		ISMValue second;

		try
		{
			// The divisor is evaluated only after the dividend has succeeded, so a dividend
			// failure stops before modulus_ runs.
			second = modulus_.execute(transaction);
			second = second.abs();
		}
		catch (ValueException e)
		{
			AExceptionManager.instance().logError(e);
			throw ScriptExceptionHelper.formatException("SS0001", new String[]
			{ modulus_.toString() });
		}

		try
		{
			// Errors from this step are reported against the dividend expression, not the divisor.
			return first.remainder(second);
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
		aOutputStream.writeInt(0);
		aOutputStream.writeObject(expression_);
		aOutputStream.writeObject(modulus_);
	}

	private void readObject(ObjectInputStream aInputStream) throws IOException, ClassNotFoundException
	{
		// The marker is read and discarded; the fields follow in the order writeObject wrote them.
		aInputStream.readInt();
		expression_ = (IRuntimeExpression) aInputStream.readObject();
		modulus_ = (IRuntimeExpression) aInputStream.readObject();
	}
}
