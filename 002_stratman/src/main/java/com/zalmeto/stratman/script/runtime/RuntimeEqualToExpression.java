/*
 * Evaluates an equality test for the script runtime. The constructor takes two non-null
 * sub-expressions. execute evaluates both against the same transaction state and asks the left
 * value whether it equals the right. If the values cannot be compared, the failure is logged and
 * turned into a script exception with code SS0018 that names both expressions. Custom
 * serialization writes a leading int and then the two expressions, and reading consumes them in
 * that same order.
 */
package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ValueException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class RuntimeEqualToExpression implements IRuntimeBooleanExpression {

	/**
	 * CVS version information
	 */
	private static String pvcsVerNum_ = "$Revision:   1.1  $";

	private static final long serialVersionUID = 1L;

	/**
	 * Expression to be tested
	 */
	private IRuntimeExpression expression_;

	/**
	 * Expression to be compared to
	 */
	private IRuntimeExpression comparison_;

	public static String getPVCSVerNumber() {
		// Blanks each dollar sign and trims the ends, so "$Revision:   1.1  $" becomes "Revision:
		// 1.1".
		return pvcsVerNum_.replace('$', ' ').trim();
	}

	/**
	 * RuntimeEqualToExpression constructor
	 * 
	 * @param expression
	 *            IRuntimeExpression
	 * @param comparison
	 *            IRuntimeExpression
	 */
	public RuntimeEqualToExpression(final IRuntimeExpression expression, final IRuntimeExpression comparison) {

		if (expression == null) {
			throw new IllegalArgumentException("expression may not be null");
		}
		if (comparison == null) {
			throw new IllegalArgumentException("comparison may not be null");
		}
		expression_ = expression;
		comparison_ = comparison;

	}

	/** {@inheritDoc} */
	public final boolean execute(final ITransactionState state) throws RuntimeScriptException {

		// Step 1: Execute expressions
		final ISMValue value = expression_.execute(state);
		// The left side is evaluated first, so a RuntimeScriptException thrown by it propagates
		// unchanged and the right side is never evaluated.
		final ISMValue comparison = comparison_.execute(state);

		// Step 2: Check equal result
		try {
			return value.equal(comparison);
		} catch (final ValueException ve) {
			AExceptionManager.instance().logError(ve);
			// Only a ValueException from the comparison reaches here; it is logged before the
			// formatted exception replaces it.
			throw ScriptExceptionHelper.formatException("SS0018", new String[] { expression_.toString(), comparison_.toString() });
		}

	}
	
    private void writeObject(ObjectOutputStream os) throws IOException
    {
        os.writeInt(0);
        os.writeObject(expression_);
        os.writeObject(comparison_);
    }
    
    private void readObject(ObjectInputStream is) throws IOException,
                                                         ClassNotFoundException
    {
        // The int is read and discarded so that the two objects come back in the order writeObject
        // wrote them.
        is.readInt();
        expression_ = (IRuntimeExpression)is.readObject();
        comparison_ = (IRuntimeExpression)is.readObject();
    }

}
