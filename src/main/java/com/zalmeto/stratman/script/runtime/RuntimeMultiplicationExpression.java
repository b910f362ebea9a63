/*
 * Evaluates a chain of operands from left to right, starting from one and multiplying or dividing
 * by each according to the matching flag, then multiplies the running result by a constant. The
 * constant comes either from the constructor or, for objects read from the older stream form, from
 * a stored double that is turned into a value on first use. Custom serialization writes a format
 * marker so that readObject knows which form of the constant follows.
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
 * Runtime counterpart of the multiplication/division expression.
 */
public final class RuntimeMultiplicationExpression implements IRuntimeExpression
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
	private static String pvcsVerNum_ = "$Revision:   1.10  $";

	private static final long serialVersionUID = 1L;

	/**
	 * expressions_ and divide_ are parallel arrays: divide_[i] true means divide by
	 * expressions_[i], and false means multiply. Both the constructor and readObject keep their
	 * lengths equal.
	 */
	private IRuntimeExpression[] expressions_;
	private boolean divide_[];
	/**
	 * Constant read from the older (version 0) serialized form
	 */
	private double constant_;
	/**
	 * Constant value, built lazily from constant_ when not supplied
	 */
	private ISMValue constantValue_;

	/**
	 * Constructor.
	 * 
	 * 
	 * @param expressions
	 *            An array of multiplication expressions and division expressions
	 * @param divide
	 *            An array of booleans to indicate whether element is a division expressions(true) or multiplication
	 *            expression(false). MUST BE THE SAME SIZE AS EXPRESSIONS
	 * @param value
	 *            Any simple constant value.
	 */
	public RuntimeMultiplicationExpression(final IRuntimeExpression[] expressions, final boolean[] divide, ISMValue value)
	{
		if (expressions == null)
			throw new IllegalArgumentException("expressions may not be null");
		if (divide == null)
			throw new IllegalArgumentException("divide may not be null");
		if (expressions.length != divide.length)
			throw new IllegalArgumentException("divide and expressions must be the same length");

		expressions_ = expressions;
		divide_ = divide;
		constantValue_ = value;
	}

	/**
	 * @see com.zalmeto.stratman.script.runtime.IRuntimeExpression#execute(com.zalmeto.stratman.decisionagent.threads.ITransactionState)
	 */
	public final ISMValue execute(ITransactionState transaction) throws RuntimeScriptException
	{
		ISMValue zero = transaction.getValueFactory().getZero();
		// Starting at one makes an empty operand list yield just the constant. For example,
		// operands [6, 3] with flags [false, true] and constant 2 give ((1*6)/3)*2 = 4.
		ISMValue ret = transaction.getValueFactory().getOne();
	
		for (int i = 0; i < expressions_.length; i++)
		{
			try
			{
				if (divide_[i])
				{
					ISMValue v = expressions_[i].execute(transaction);
					// A zero divisor is rejected with SS0040, naming that operand, before divide
					// is called.
					if (v.equal(zero))
						throw ScriptExceptionHelper.formatException("SS0040",
								new String[]
								{ expressions_[i].toString() });
					ret = ret.divide(v);
				}
				else
				{
					ret = ret.multiply(expressions_[i].execute(transaction));
				}
			}
			catch (ValueException e)
			{
				// Value failures from evaluating or combining an operand are reported as SS0001,
				// naming the operand at which they occurred.
				AExceptionManager.instance().logError(e);
				throw ScriptExceptionHelper.formatException("SS0001", new String[]
				{ expressions_[i].toString() });
			}

		}
		try
		{
			return ret.multiply(getConstant(transaction));
		}
		catch (ValueException e)
		{
			AExceptionManager.instance().logError(e);
			throw ScriptExceptionHelper.formatException("SS0001", new String[]
			{ String.valueOf(constant_) });
		}
	}

	private ISMValue getConstant(ITransactionState transaction)
	{
		// The value is built once and cached in constantValue_, so later calls reuse it. This path
		// is taken when the object came from the version 0 form, which carries only constant_.
		if (constantValue_ == null)
		{
			try
			{
				constantValue_ = transaction.getValueFactory().makeNumber(constant_);
			}
			catch (ValueException e)
			{
				AExceptionManager.instance().logError(e);
			}
		}

		return constantValue_;

	}
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		// Writes marker 1, which means this form stores the constant as a serialized value rather
		// than as the version 0 double.
		aOutputStream.writeInt(1);
		aOutputStream.writeInt(expressions_.length);
		for (int i = 0; i < expressions_.length; i++)
		{
			aOutputStream.writeObject(expressions_[i]);
			aOutputStream.writeBoolean(divide_[i]);
		}

		aOutputStream.writeObject(constantValue_);
	}

	private void readObject(ObjectInputStream aInputStream) throws IOException, ClassNotFoundException
	{
		int version = aInputStream.readInt();
		int length = aInputStream.readInt();
		expressions_ = new IRuntimeExpression[length];
		divide_ = new boolean[length];

		for (int i = 0; i < length; i++)
		{
			expressions_[i] = (IRuntimeExpression) aInputStream.readObject();
			divide_[i] = aInputStream.readBoolean();
		}

		// Version 0 streams carry a double, which is left in constant_ and converted by
		// getConstant on the first execute; any other marker means an ISMValue follows.
		if (version == 0)
		{
			constant_ = aInputStream.readDouble();
		}
		else
		{
			constantValue_ = (ISMValue) aInputStream.readObject();
		}
	}
}
