package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.datauniverse.threads.IRuntimeArrayCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ValueException;

import java.io.IOException;
import java.util.Arrays;

/**
 * This class represents a runtime operation of an array
 * characteristic with an expression to test for inclusion or
 * exclusion of the expression by the characteristic.
 */
public class RuntimeIncludesExcludesExpression
    implements IRuntimeBooleanExpression
{
    private static String pvcsVerNum_ =
            "$Revision:   1.2  $"; 

    public static String getPVCSVerNumber()
    {
        // Each '$' becomes a space before trimming, so "$Revision:   1.2  $" gives "Revision:
        // 1.2".
        return pvcsVerNum_.replace('$', ' ').trim();
    }
    
    private static final long serialVersionUID = 1L;

    /**
     * whether to return true if array member is found
     */
    private boolean returnIfFound_;

    /**
     * the array characteristic to search
     */
    private IRuntimeArrayCharacteristic variable_;

    /**
     * the expression to search for
     */
    private IRuntimeExpression expression_;

    /**
     * Creates a new instance of RuntimeIncludesExcludesExpression
     *
     * @param characteristic  characteristic whose array is to be searched
     * @param expression  expression to search for in <code>characteristic</code>'s array
     * @param returnIfFound  whether to return true if array member is found
     */
    public RuntimeIncludesExcludesExpression(
            final IRuntimeArrayCharacteristic characteristic,
            final IRuntimeExpression expression,
            final boolean returnIfFound) {

        // Both the characteristic and the expression must be non-null. execute uses them with no
        // further check.
        if (characteristic == null) {
            throw new IllegalArgumentException(
                    "characteristic may not be null");
        }

        if (expression == null) {
            throw new IllegalArgumentException(
                    "expression may not be null");
        }

        // The characteristic argument is kept in variable_, the name used by execute and
        // serialization.
        variable_ = characteristic;
        expression_ = expression;
        returnIfFound_ = returnIfFound;
    }

    /**
     * Executes this runtime expression
     *
     * @param state  current transaction state
     * @return the result of this script function
     * @throws RuntimeScriptException  if an error occurs during execution
     * of the expression
     */
    public final boolean execute(final ITransactionState state)
        throws RuntimeScriptException {
        // Array positions are 1-based.
        // Evaluate the expression to see which value to search for.
        final ISMValue expressionValue = expression_.execute(state);

        // This is an exclusive upper bound for 1-based positions. With size 4 the loop reads
        // positions 1 to 4. A size of 0 gives 1, so no element is read.
        final int arraySize = variable_.getArraySize() + 1;

        // The searched value is evaluated once, outside the try. Its exceptions pass up unchanged.
        try {
            for (int i = 1; i < arraySize; i++) {
                // Get the value at i position and compare to expression value.
                final ISMValue characteristicValue
                        = variable_.getValue(state, i);

                // The searched value is the receiver and the array element the argument, compared
                // with the state's collator. The first match returns at once, so later elements
                // are never read.
                if (expressionValue.compareTo(characteristicValue,
                    state.getCollator())
                    == 0) {
                    // Expression found so stop search
                    return returnIfFound_;
                }
            }
        }
        catch (RuntimeDUException dunie) {
            // A failure reading the characteristic becomes SS0045 naming the variable.
            AExceptionManager.instance().logError(dunie);
            throw new RuntimeScriptException(
                "SS0045", Arrays.asList(new String[]{variable_.getName()}));
        }
        catch (ValueException e) {
            AExceptionManager.instance().logError(e);
            // The second argument is the characteristic's text, not a second expression.
            throw ScriptExceptionHelper.formatException("SS0018",
                    new String[]{expression_.toString(),
                                  variable_.toString()});
        }

        // Reached only when nothing matched, including an empty array. It is false when
        // returnIfFound_ is true and true otherwise.
        return !returnIfFound_;
    }

    /**
     * Writes back this object to an ObjectOutputStream
     *
     * @param out  the output stream to which the objects representation
     *              is written
     * @throws IOException if unable to write to <code>out</code>
     */
    private void writeObject(final java.io.ObjectOutputStream out)
        throws java.io.IOException {
        // The layout is int 0, characteristic, expression, then the flag. readObject must follow
        // the same order.
        out.writeInt(0);
        out.writeObject(variable_);
        out.writeObject(expression_);
        // The flag is written last as a primitive boolean.
        out.writeBoolean(returnIfFound_);
    }

    /**
     * Reads an object from a stream.  The readObject method is responsible
     * for reading from the stream and restoring the classes fields.
     *
     * @param in  an ObjectInputStream from which to read the object
     * @throws IOException if unable to read from <code>in</code>
     * @throws  ClassNotFoundException  if the class of a serialized object
     *                                  could not be found
     */
    private void readObject(final java.io.ObjectInputStream in)
        throws java.io.IOException,
                        java.lang.ClassNotFoundException {
        // The int's value is discarded, but it must be read before the fields.
        in.readInt();
        variable_ = (IRuntimeArrayCharacteristic) in.readObject();
        expression_ = (IRuntimeExpression) in.readObject();
        // The flag is read last, matching its position in writeObject.
        returnIfFound_ = in.readBoolean();
    }

}
