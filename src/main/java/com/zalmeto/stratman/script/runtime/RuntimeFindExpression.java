/*
 * Returns the 1-based position of the first array element that compares equal to an evaluated
 * expression, or 0 when none does. It evaluates the expression once, walks the array
 * characteristic from index 1 to its size, and compares each element using the transaction's
 * collator. The position is wrapped as a number value by the state's value factory. A data-access
 * failure becomes a script exception naming the characteristic (SS0045), and a comparison failure
 * becomes one naming the expression (SS0001).
 */
package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.datauniverse.threads.IRuntimeArrayCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ValueException;

import java.util.Arrays;

public class RuntimeFindExpression implements IRuntimeExpression
{
    private static String pvcsVerNum_ =
        "$Revision:   1.3  $";

    public static String getPVCSVerNumber()
    {
        return pvcsVerNum_.replace('$', ' ').trim();
    }
    
    /**
     * Fixed at 1L to keep earlier serialized forms readable.
     */
    private static final long serialVersionUID = 1L;

    /** Array characteristic to search */
    private IRuntimeArrayCharacteristic variable_;

    /** Expression to look for in array */
    private IRuntimeExpression expression_;

    /**
     * Both arguments are mandatory because `execute` uses them unguarded.
     */
    public RuntimeFindExpression(final IRuntimeArrayCharacteristic variable,
                                 final IRuntimeExpression expression)
    {
        if (variable == null)
        {
            throw new IllegalArgumentException(
                "variable may not be null");
        }

        if (expression == null)
        {
            throw new IllegalArgumentException(
                "expression may not be null");
        }

        variable_ = variable;
        expression_ = expression;
    }

    public final ISMValue execute(final ITransactionState state)
        throws RuntimeScriptException
    {
        // Array positions are 1-based; 0 means not found
        int index = 0;

        // Evaluate the expression to see which value to search for.
        final ISMValue expressionVal = expression_.execute(state);

        // Upper bound (exclusive) for the 1-based search
        final int arraySize = variable_.getArraySize() + 1;

        try
        {
            // Stopping once `index` is non-zero makes the first match win. For [A, B, B] searching
            // B: i=1 misses, i=2 sets index to 2, and the loop ends, giving 2. A size of 0 gives a
            // bound of 1, so the loop never runs and 0 is returned.
            for (int i = 1; i < arraySize && index == 0; i++)
            {
                // Get the value at i position and compare to expression value.
                final ISMValue valueAtI = variable_.getValue(state, i);

                // The array element is the receiver here and the searched value is the argument,
                // compared under the state's collator.
                if (valueAtI.compareTo(expressionVal, state.getCollator())
                    == 0)
                {
                    // Expression found so stop search
                    index = i;
                }
            }

            // Return a value for index value whether found or not.
            return state.getValueFactory().makeNumber(index);
        }
        catch (RuntimeDUException e)
        {
            // The cause is logged before it is replaced, because the rethrown exception carries
            // only the characteristic name.
            AExceptionManager.instance().logError(e);
            // Problem accessing characteristic.
            throw new RuntimeScriptException("SS0045", Arrays.asList(
                new String[]{variable_.getName()}));
        }
        catch (ValueException e)
        {
            AExceptionManager.instance().logError(e);
            // Only the search expression's text is reported; the element that failed to compare is
            // not.
            throw ScriptExceptionHelper.formatException(
                "SS0001", new String[] {expression_.toString()});
        }
    }

    private void writeObject(final java.io.ObjectOutputStream out)
        throws java.io.IOException
    {
        // A leading int, then the characteristic, then the expression; `readObject` discards the
        // int and reads the fields in this order.
        out.writeInt(0);
        out.writeObject(variable_);
        out.writeObject(expression_);
    }

    private void readObject(final java.io.ObjectInputStream in)
        throws java.io.IOException,
        java.lang.ClassNotFoundException
    {
        in.readInt();
        variable_ = (IRuntimeArrayCharacteristic) in.readObject();
        expression_ = (IRuntimeExpression) in.readObject();
    }
}
