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
 * A boolean expression to test if a local expression is or is not found within a given array.
 */
public class RuntimeIncludesExcludesExpression implements IRuntimeBooleanExpression {

    /**
     * CVS version information
     */
    private static String pvcsVerNum_ = "$Revision:   1.1  $";

    private static final long serialVersionUID = 1L;

    /** Result to return if the value is found */
    private boolean returnIfFound_;

    /** Variable to find match in */
    private IRuntimeArrayCharacteristic variable_;

    /** Value to find */
    private IRuntimeExpression expression_;

    public static String getPVCSVerNumber() {
        return pvcsVerNum_.replace('$', ' ').trim();
    }

    /**
     * RuntimeIncludesExcludesExpression constructor
     *
     * @param characteristic IRuntimeArrayCharacteristic
     * @param expression IRuntimeExpression
     * @param returnIfFound boolean
     */
    public RuntimeIncludesExcludesExpression(final IRuntimeArrayCharacteristic characteristic, final IRuntimeExpression expression,
                                             final boolean returnIfFound) {
        if (characteristic == null) {
            throw new IllegalArgumentException("characteristic may not be null");
        }
        if (expression == null) {
            throw new IllegalArgumentException("expression may not be null");
        }
        variable_ = characteristic;
        expression_ = expression;
        returnIfFound_ = returnIfFound;
    }

    /** {@inheritDoc} */
    public final boolean execute(final ITransactionState state) throws RuntimeScriptException {
        // Step 1: Execute the expression
        final ISMValue value = expression_.execute(state);

        // Step 2: Loop through to see if we can find the value
        final int max = variable_.getArraySize() + 1;

        try {
            for (int i = 1; i < max; ++i) { // array subscript must start from 1 and ends to n (inclusive)
                if (value.compareTo(variable_.getValue(state, i)) == 0) {
                    return returnIfFound_;
                }
            }
        } catch (RuntimeDUException due) {
            AExceptionManager.instance().logError(due);
            throw new RuntimeScriptException("SS0045", Arrays.asList(new String[] { variable_.getName() }));
        } catch (final ValueException ve) {
            AExceptionManager.instance().logError(ve);
            throw ScriptExceptionHelper.formatException("SS0018", new String[] { expression_.toString(), variable_.toString() });
        }

        return !returnIfFound_;
    }
    
    private void writeObject(ObjectOutputStream os) throws IOException
    {
        os.writeInt(0);
        os.writeObject(variable_);
        os.writeObject(expression_);
        os.writeBoolean(returnIfFound_);
    }
    
    private void readObject(ObjectInputStream is) throws IOException,
                                                         ClassNotFoundException
    {
        is.readInt();
        variable_ = (IRuntimeArrayCharacteristic)is.readObject();
        expression_ = (IRuntimeExpression)is.readObject();
        returnIfFound_ = is.readBoolean();
    }
}
