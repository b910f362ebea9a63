package com.zalmeto.stratman.userscriptfunction.runtime;

import com.zalmeto.stratman.components.business.INamed;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.script.runtime.IRuntimeExpression;
import com.zalmeto.stratman.script.runtime.RuntimeScriptException;
import com.zalmeto.stratman.script.runtime.RuntimeScriptReturnException;
import com.zalmeto.stratman.values.business.ISMNamed;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.SMValueFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

/**
 * Runtime user defined function.
 */

public final class RuntimeUserScriptFunction implements INamed, ISMNamed, Serializable {

	/**
	 * Constructor.
	 * 
	 * @param name
	 *            name of function.
	 * @param paramNames
	 *            names of parameters.
	 * @param expr
	 *            child expression.
	 */
	public RuntimeUserScriptFunction(final String name, final String[] paramNames, final IRuntimeExpression expr) {

		name_ = SMValueFactory.makeCharToken(name);

		// An empty parameter array is allowed and gives a function taking no arguments.
		if ((paramNames == null) || (expr == null)) {
			throw new IllegalArgumentException("null parameter on constructor");
		}

		paramNames_ = paramNames;
		expr_ = expr;
	}

	/**
	 * @param params the parameter values to be added to the function call
	 * @param state the transaction state
	 * @inheritDoc
	 */
	public ISMValue execute(final ISMValue[] params, final ITransactionState state)
			throws RuntimeScriptException {

		// The argument count must match exactly; the error carries the expected count, then the
		// actual one.
		if (params.length != paramNames_.length) {
			throw new RuntimeScriptException("SS0007",
					Arrays.asList(new Integer[] { new Integer(paramNames_.length), new Integer(params.length) }));
		}

		// Save the caller's stack base before starting this call's frame; the finally block
		// restores it, so the caller's frame comes back whether the body ends normally, returns
		// early or throws.
		final int stackBase = state.getStackBase();
		state.resetStackBase();

		for (int i = 0; i < params.length; i++) {
			// Arguments are pushed in order, so the value at position i lines up with
			// paramNames_[i].
			state.stackPush(params[i]);
		}

		try {
			return expr_.execute(state);
		} catch (RuntimeScriptReturnException rtres) {
			return rtres.getReturnValue();
		} finally {
			state.setStackBase(stackBase);
		}
	}

	/**
	 * @return user defined function name as a string
	 */
	public String getName() {
		return name_.getValueAsString();
	}

    /**
     * @inheritDoc
     */
    public ISMValue getSMName() {
        return name_;
    }

	/**
	 * The runtime-form name of the function.
	 */
	private ISMValue name_;

	/**
	 * Names of parameters in the runtime form.
	 */
	private String[] paramNames_ = null;

	/**
	 * Child expression in the runtime form.
	 */
	private IRuntimeExpression expr_ = null;

	private static final long serialVersionUID = 1L;

	/**
	 * @custom.CMNMT
     *
     * Provide a custom read method so that we can read even
     * where the version does not match.
	 *
	 * @param ois the ObjectInputStream from which the object is to be read.
	 */
	private void readObject(final ObjectInputStream ois) throws IOException,
			ClassNotFoundException {

		// Read the version from the stream.
		int version = ois.readInt();

		// The version int comes before the default fields, the same order writeObject uses.
		ois.defaultReadObject();

		switch (version) {
		case 0:
			// Older streams carry no usable name.
            name_ = SMValueFactory.makeCharToken("");
			break;
		case 1:
			// Nothing to do as is current version.
			break;
		// Unknown versions keep the fields as read.
		default:
			break;
		}
	}

	/**
	 * @custom.CMNMT
     *
     * Write the version identifier first then writeout the rest of
     * the object.
	 *
	 * @param oos the ObjectOutputStream to which the object is to be written.
	 */
	private void writeObject(final ObjectOutputStream oos) throws IOException
	{
		// Write the version to the stream.
		oos.writeInt(1);

		// The version goes first, since readObject reads it before the fields.
		oos.defaultWriteObject();
	}

	/**
     * Stores the version number.
     */
    private static String pvcsVerNum_ = "$Revision:   1.1  $";


    /**
     * Accessor for the version number.
	 *
     * @return the version number.
     */
    public static String getPVCSVerNumber()
    {
        // "$Revision:   1.1  $" becomes "Revision:   1.1".
        return pvcsVerNum_.replace('$',' ').trim();
    }

}
