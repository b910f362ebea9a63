/*
 * Runs one inner expression and returns the exponential of its result by calling exp on the
 * ISMValue it produced. A ValueException from that call is logged and replaced by script error
 * SS0001, which names the inner expression. Custom serialization writes a zero int before the
 * inner expression, and reading consumes that int before restoring the expression.
 */
package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ValueException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class RuntimeExpExpression implements IRuntimeExpression {

    /**
     * CVS version information
     */
    private static String pvcsVerNum_ = "$Revision:   1.1  $";

    private static final long serialVersionUID = 1L;
    
    /**
     * Expression within brackets
     */
    private IRuntimeExpression expression_;

    public static String getPVCSVerNumber()
    {
        return (pvcsVerNum_.replace('$', ' ').trim());
    }

    /**
     * RuntimeExpExpression constructor
     *
     * @param expression IRuntimeExpression
     */
    public RuntimeExpExpression(final IRuntimeExpression expression)
    {
        // A null inner expression is rejected here, so execute can call it without a check.
        if (expression == null)
            throw new IllegalArgumentException("expression may not be null");
        expression_ = expression;
    }

    /** {@inheritDoc} */
    public final ISMValue execute(ITransactionState state) throws RuntimeScriptException
    {
        ISMValue out;

        //Step 1: execute the script expression
        ISMValue value = expression_.execute(state);

        //Step 2: validate the type and calculate the exp value
        try
        {
            // Whether the value's type supports exp is left to the value itself, which reports a
            // failure with ValueException.
            out = value.exp();
        }
        catch (final ValueException ve)
        {
            AExceptionManager.instance().logError(ve);
            throw ScriptExceptionHelper.formatException("SS0001",
                                                        new String[] { expression_.toString() });
        }
        return out;
    }
    
    
    private void writeObject(ObjectOutputStream os) throws IOException
    {
        // The leading zero int must be matched by the readInt in readObject, or the expression
        // read back would be misaligned.
        os.writeInt(0);
        os.writeObject(expression_);
    }
    
    private void readObject(ObjectInputStream is) throws IOException,
                                                         ClassNotFoundException
    {
        is.readInt();
        expression_ = (IRuntimeExpression)is.readObject();
        
    }
}
