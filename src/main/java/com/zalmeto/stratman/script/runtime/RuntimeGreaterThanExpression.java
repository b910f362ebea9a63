package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ValueException;

import java.io.IOException;

/**
 * Represents a runtime script greater-than expression.
 */
public final class RuntimeGreaterThanExpression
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
     * Notional left side of a greater-than expression
     */
    private IRuntimeExpression expression_;

    /**
     * Notional right side of an greater-than expression
     */
    private IRuntimeExpression comparison_;

    /**
     * Constructs a new runtime representation of a script greater-than
     * expression
     *
     * @param expression  left hand side of the greater-than expression
     * @param comparison  right hand side of the greater-than expression
     */
    public RuntimeGreaterThanExpression(final IRuntimeExpression expression,
                                        final IRuntimeExpression comparison) {

        // Both operands must be non-null. execute dereferences them with no further check.
        if (expression == null) {
            throw new IllegalArgumentException(
                "expression may not be null");
        }

        if (comparison == null) {
            throw new IllegalArgumentException(
                "comparison may not be null");
        }

        expression_ = expression;
        comparison_ = comparison;
    }

    /**
     * Evaluates whether <code>expression</code> is greater than
     * <code>comparison</code>.
     *
     * @param state  current transaction state
     * @return whether <code>expression</code> is greater than
     *         <code>comparison</code>
     * @throws  RuntimeScriptException  if the two values cannot be compared
     */
    public final boolean execute(final ITransactionState state)
        throws RuntimeScriptException {
        // Evaluate the left hand side
        final ISMValue expressionValue = expression_.execute(state);

        // Evaluate the right hand side
        final ISMValue comparisonValue = comparison_.execute(state);

        // Only the comparison is inside the try. A RuntimeScriptException from evaluating either
        // side passes up unchanged. The collator comes from the transaction state, not from this
        // object.
        try {
            // Compare the two sides
            return expressionValue.greaterThan(comparisonValue,
                state.getCollator());
        } catch (ValueException e) {
            // The cause is logged here because the thrown SS0018 exception does not carry it.
            AExceptionManager.instance().logError(e);

            // The arguments are the left operand's text, then the right's, in the order the
            // expression was written.
            throw ScriptExceptionHelper.formatException(
                "SS0018", new String[]{expression_.toString(),
                comparison_.toString()});
        }
    }

    /**
     * Writes back this object to an ObjectOutputStream
     *
     * @param out  the output stream to which the objects representation
     *             is written
     * @throws IOException if unable to write to <code>out</code>
     */
    private void writeObject(final java.io.ObjectOutputStream out)
        throws java.io.IOException {
        // A leading int 0 precedes the fields. readObject must consume it and then read left, then
        // right.
        out.writeInt(0);
        out.writeObject(expression_);
        out.writeObject(comparison_);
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
        // The int's value is discarded, but it must still be read to keep the stream aligned with
        // writeObject.
        in.readInt();
        expression_ = (IRuntimeExpression) in.readObject();
        comparison_ = (IRuntimeExpression) in.readObject();
    }

}
