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
 * Script expression that averages the first N elements of an array characteristic, where N comes
 * from a second expression evaluated on each call.
 */
public final class RuntimeMeanExpression implements IRuntimeExpression {
	private static String pvcsVerNum_ = "$Revision:   1.10  $";

	/** Version ID used for object/class serialisation */
	private static final long serialVersionUID = 1L;

	/**
	 * This method returns the PVCS version number for the class.
	 * 
	 * @return PVCS revision string without the '$' delimiters
	 */
	public static String getPVCSVerNumber(){
		return pvcsVerNum_.replace('$', ' ').trim();
	}

	private IRuntimeArrayCharacteristic expression_;

	private IRuntimeExpression entries_;

	public RuntimeMeanExpression(final IRuntimeArrayCharacteristic expression, final IRuntimeExpression entries) {
		if (expression == null) {
			throw new IllegalArgumentException("expression may not be null");
		}
		if (entries == null) {
			throw new IllegalArgumentException("entries may not be null");
		}

		expression_ = expression;
		entries_ = entries;
	}

	/**
	 * Evaluates the entry count, checks it lies between 1 and the array size, then sums elements N
	 * down to 1 and divides by N. For example, N = 3 over the values 2, 4 and 9 gives 15 / 3 = 5.
	 */
	public final ISMValue execute(final ITransactionState state) throws RuntimeScriptException {
		int entries;
		try {
			final ISMValue val = entries_.execute(state);

			// The long is narrowed to int, and the range check below is applied to the narrowed
			// value.
			entries = (int) val.getValueAsLong();

			// A lower bound of 1 keeps the divide below off zero and guarantees the loop adds at
			// least one element.
			if (entries > expression_.getArraySize() || entries < 1) {
				throw ScriptExceptionHelper.formatException("SS0044", new String[] { val.toString(), "MEAN",
						expression_.getName() });
			}
		}
		catch (ValueException e) {
			AExceptionManager.instance().logError(e);
			throw ScriptExceptionHelper.formatException("SS0001", new String[] { entries_.toString() });
		}
		catch (NumberFormatException e) {
			AExceptionManager.instance().logError(e);
			throw ScriptExceptionHelper.formatException("SS0001", new String[] { entries_.toString() });
		}

		try {
			ISMValue result = state.getValueFactory().getZero();
			// Indexing is one-based. The start value works out to entries, so the loop visits
			// entries down to 1.
			for (int index = 1 + entries - 1; index >= 1; index--) {
				result = result.add(expression_.getValue(state, index));
			}
			result = result.divide(state.getValueFactory().makeNumber(entries));
			return result;
		}
		catch (RuntimeDUException e) {
			AExceptionManager.instance().logError(e);
			throw new RuntimeScriptException("SS0045", Arrays.asList(new String[] { expression_.getName() }));
		}
		catch (ValueException e) {
			AExceptionManager.instance().logError(e);
			throw ScriptExceptionHelper.formatException("SS0001", new String[] { expression_.getName() });
		}
	}

	/**
	 * This method is used to set a current version number for serialisation
	 * 
	 * @param stream
	 *            stream to serialise object to
	 * @throws IOException
	 *             on error in writing to stream
	 */
	private void writeObject(final ObjectOutputStream stream) throws IOException {
		// Write away a revision number
		final int revision_num = 0;
		// The revision int is written before the fields, and readObject consumes it first, so the
		// two methods must keep the same order.
		stream.writeInt(revision_num);

		stream.writeObject(expression_);
		stream.writeObject(entries_);
	}

	/**
	 * This method is used to deserialise the object.
	 * 
	 * @param stream
	 *            stream to deserialise from
	 * 
	 * @throws ClassNotFoundException
	 *             if we can't find the class
	 * @throws IOException
	 *             on error in reading from stream
	 */
	private void readObject(final ObjectInputStream stream) throws IOException, ClassNotFoundException {
		// Read in the serialised revision number - will be zero for now
		stream.readInt();

		expression_ = (IRuntimeArrayCharacteristic) stream.readObject();
		entries_ = (IRuntimeExpression) stream.readObject();
	}
}
