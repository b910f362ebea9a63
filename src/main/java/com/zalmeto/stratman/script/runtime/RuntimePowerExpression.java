/*
 * Raises the value of one expression to the value of another after rejecting two cases with
 * SS0042: a negative base with a power that has digits after the decimal point, and a zero base
 * with a negative power. Both operands are evaluated before either check. Value failures are
 * reported as SS0001, naming the base expression. Serialization writes a format marker, then the
 * base and the power.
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
 * Runtime counterpart of power expression
 * 
 */
public final class RuntimePowerExpression implements IRuntimeExpression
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
	private static String pvcsVerNum_ = "$Revision:   1.5  $";
	private static final long serialVersionUID = 1L;
	private IRuntimeExpression expression_;
	private IRuntimeExpression power_;

	/**
	 * Constructor
	 * 
	 * @param expression
	 *            expression
	 * @param power
	 *            power
	 */
	public RuntimePowerExpression(IRuntimeExpression expression, IRuntimeExpression power)
	{
		if (expression == null)
			throw new IllegalArgumentException("expression may not be null");
		if (power == null)
			throw new IllegalArgumentException("power may not be null");
		expression_ = expression;
		power_ = power;
	}

	/**
	 * @see com.zalmeto.stratman.script.runtime.IRuntimeExpression#execute(com.zalmeto.stratman.decisionagent.threads.ITransactionState)
	 */
	public final ISMValue execute(ITransactionState transaction) throws RuntimeScriptException
	{
		try
		{
			ISMValue base = expression_.execute(transaction);
			ISMValue power = power_.execute(transaction);

			//check if a negative number is being taken to a fractional power
			ISMValue zero = transaction.getValueFactory().getZero();
			// For example, base -8 with power 0.5 is rejected here, because 0.5 has a digit after
			// the decimal point.
			if(base.lessThan(zero) && power.getNumberofDigitsAfterDecimalPlace()>0)
			{
				throw ScriptExceptionHelper.formatException("SS0042", new String[]
				{ expression_.toString() });
				   
			}
			//check if zero is being taken to a negative number
			if(base.equal(zero) && power.lessThan(zero))
			{
				throw ScriptExceptionHelper.formatException("SS0042", new String[]
				{ expression_.toString() });
				   
			}
			return base.pow(power);
		}
		catch (ValueException e)
		{
			AExceptionManager.instance().logError(e);
			// Errors are reported against the base expression even when the power expression was
			// the one that failed.
			throw ScriptExceptionHelper.formatException("SS0001", new String[]
			{ expression_.toString() });
		}
	}
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		aOutputStream.writeInt(0);
		aOutputStream.writeObject(expression_);
		aOutputStream.writeObject(power_);
	}

	private void readObject(ObjectInputStream aInputStream) throws IOException, ClassNotFoundException
	{
		aInputStream.readInt();
		expression_ = (IRuntimeExpression) aInputStream.readObject();
		power_ = (IRuntimeExpression) aInputStream.readObject();
	}
}
