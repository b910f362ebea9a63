/*
 * Evaluates a script expression once, then searches an array characteristic for the first element
 * that compares equal to that value. It returns the 1-based index of that element as a number, or
 * 0 when nothing matches. Array indices run from 1 to the array size inclusive. RuntimeDUException
 * from the array reads is logged and rethrown as SS0045 naming the variable, and ValueException is
 * logged and rethrown as SS0001 naming the expression. Custom serialization writes a leading int
 * and then the two fields, and reading must consume them in that same order.
 */
package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.datauniverse.threads.IRuntimeArrayCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ValueException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

/**
 *  &lt;found in='cn'&gt; cn &lt;/found&gt;
 */
public class RuntimeFindExpression implements IRuntimeExpression {

    /**
     * CVS version information
     */
    private static String pvcsVerNum_ = "$Revision:   1.2  $";

    private static final long serialVersionUID = 1L;

    /**
     * Array variable to look for match
     */
    private IRuntimeArrayCharacteristic variable_;

    /**
     * Script to be executed to find a match
     */
    private IRuntimeExpression expression_;

    public static String getPVCSVerNumber()
    {
        // Turns the dollar markers into spaces and trims, so "$Revision:   1.2  $" becomes
        // "Revision:   1.2".
        return (pvcsVerNum_.replace('$', ' ').trim());
    }

    /**
     * RuntimeFindExpression constructor
     *
     * @param characteristic IRuntimeArrayCharacteristic
     * @param expression IRuntimeExpression
     */
    public RuntimeFindExpression(final IRuntimeArrayCharacteristic characteristic, final IRuntimeExpression expression) {
        // Both collaborators are required because execute calls them without further null checks.
        if (characteristic == null) {
            throw new IllegalArgumentException("variable may not be null");
        }
        if (expression == null) {
            throw new IllegalArgumentException("expression may not be null");
        }
        variable_ = characteristic;
        expression_ = expression;
    }

    /** {@inheritDoc} */
    public final ISMValue execute(final ITransactionState state) throws RuntimeScriptException {

        ISMValue result;

        // Step 1: Execute the expression
        final ISMValue value = expression_.execute(state);

        // Step 2: Find referenced items
        // flag failure upon any error, and abort

        final int max = 1 + variable_.getArraySize();
        // return value ( 0 - not found, otherwise an array index )
        int found = 0;

        try {
            // Array indices start from one
            for (int i = 1; i < max && found == 0; ++i) {
                // check if variable value equals result
                if (variable_.getValue(state, i).compareTo(value) == 0) {
                    // A nonzero found ends the loop at its next condition check, so the lowest
                    // matching index wins; for elements [5, 7, 7] and value 7, the result is 2.
                    found = i;
                }
            }
            // Zero can mean not found because real indices start at 1; with an empty array max is
            // 1, the loop never runs, and 0 is returned.
            result = state.getValueFactory().makeNumber(found);
        } catch (RuntimeDUException due) {
            AExceptionManager.instance().logError(due);
            throw new RuntimeScriptException("SS0045", Arrays.asList(new String[] { variable_.getName()}));
        } catch (final ValueException ve) {
            AExceptionManager.instance().logError(ve);
            throw ScriptExceptionHelper.formatException("SS0001", new String[] { expression_.toString() });
        }

        return result;

    }
    
    private void writeObject(ObjectOutputStream os) throws IOException
    {
        // readObject reads and discards this marker int, so both methods must keep the order int,
        // variable, expression.
        os.writeInt(0);
        os.writeObject(variable_);
        os.writeObject(expression_);
    }
    
    private void readObject(ObjectInputStream is) throws IOException,
                                                         ClassNotFoundException
    {
        is.readInt();
        variable_ = (IRuntimeArrayCharacteristic)is.readObject();
        expression_ = (IRuntimeExpression)is.readObject();
    }

}
