/*
 * Computes a trimmed mean over the leading entries of an array characteristic. Three
 * sub-expressions give how many entries to read, and how many sorted values to drop from the start
 * and from the end. The mean of the middle slice that remains is returned. Operand failures are
 * logged and rethrown as script exceptions with a message code. Serialisation writes a revision
 * number and then the four operands, which readObject reads back in the same order.
 */
package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.datauniverse.threads.IRuntimeArrayCharacteristic;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ValueException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

public class RuntimeMeanTT1Expression implements IRuntimeExpression {
	private static String pvcsVerNum_ = "$Revision:   1.7  $";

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

	private IRuntimeExpression top_;

	private IRuntimeExpression tail_;

	/**
	 * All four operands are required, and null is rejected here, so execute works on non-null
	 * fields.
	 */
	public RuntimeMeanTT1Expression(final IRuntimeArrayCharacteristic expression, final IRuntimeExpression entries,
			final IRuntimeExpression top, final IRuntimeExpression tail) {
		if (expression == null) {
			throw new IllegalArgumentException("expression may not be null");
		}
		if (entries == null) {
			throw new IllegalArgumentException("entries may not be null");
		}
		if (top == null) {
			throw new IllegalArgumentException("top may not be null");
		}
		if (tail == null) {
			throw new IllegalArgumentException("tail may not be null");
		}

		expression_ = expression;
		entries_ = entries;
		top_ = top;
		tail_ = tail;
	}

	/**
	 * Evaluates entries, then top, then tail; a failure in an earlier operand stops the later ones
	 * from being evaluated.
	 */
	public final ISMValue execute(final ITransactionState state) throws RuntimeScriptException {
		int entries = 0;
		ISMValue val = null;
		try {
			val = entries_.execute(state);
			entries = (int) val.getValueAsLong();

			// Only the upper bound is checked here; a count below one is caught later by the
			// slice-size check, because top and tail are non-negative by then.
			if (entries > expression_.getArraySize()) {
				throw ScriptExceptionHelper.formatException("SS0044", new String[] { val.toString(), "MEANTT1",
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

		int top = 0;
		ISMValue topVal = null;
		try {
			topVal = top_.execute(state);
			top = (int) topVal.getValueAsLong();

			// A negative trim is rejected; zero drops nothing from that end.
			if (top < 0) {
				throw ScriptExceptionHelper.formatException("SS0044", new String[] { topVal.toString(), "MEANTT1",
						expression_.getName() });
			}
		}
		catch (ValueException e) {
			AExceptionManager.instance().logError(e);
			throw ScriptExceptionHelper.formatException("SS0001", new String[] { top_.toString() });
		}
		catch (NumberFormatException e) {
			AExceptionManager.instance().logError(e);
			throw ScriptExceptionHelper.formatException("SS0001", new String[] { top_.toString() });
		}

		int tail = 0;
		ISMValue tailVal = null;
		try {
			tailVal = tail_.execute(state);
			tail = (int) tailVal.getValueAsLong();

			if (tail < 0) {
				throw ScriptExceptionHelper.formatException("SS0044", new String[] { tailVal.toString(), "MEANTT1",
						expression_.getName() });
			}
		}
		catch (ValueException e) {
			AExceptionManager.instance().logError(e);
			throw ScriptExceptionHelper.formatException("SS0001", new String[] { tail_.toString() });
		}
		catch (NumberFormatException e) {
			AExceptionManager.instance().logError(e);
			throw ScriptExceptionHelper.formatException("SS0001", new String[] { tail_.toString() });
		}

		// Copies array positions 1 to entries, counted from one, into a zero-based array of length
		// entries.
		final ISMValue[] values = ArrayHelper.extractToDoubleArray(expression_, 1, entries, state);

		// After sorting, the top values to drop sit at the start of the array and the tail values
		// at the end.
		Arrays.sort(values);

		// At least one value must remain after trimming; for example entries 5, top 2 and tail 3
		// leave 0, which raises SS0011.
		if (entries - top - tail < 1) {
			throw ScriptExceptionHelper.formatException("SS0011", new String[] { expression_.getName(),
					val.toString(), topVal.toString(), tailVal.toString() });
		}

		try {
			// Averages the slice that starts at index top and holds entries - tail - top values;
			// with entries 10, top 2 and tail 3 that is sorted indices 2 to 6, five values.
			return StatisticalHelper.mean(values, top, entries - tail - top, state.getValueFactory());
		}
		catch (ValueException e) {
			AExceptionManager.instance().logError(e);
			throw ScriptExceptionHelper.formatException("SS0011", new String[] { expression_.getName(),
					val.toString(), topVal.toString(), tailVal.toString() });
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
		// readObject reads this revision number and discards it before reading the operands.
		stream.writeInt(revision_num);

		stream.writeObject(expression_);
		stream.writeObject(entries_);
		stream.writeObject(top_);
		stream.writeObject(tail_);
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

		// The fields must be read in exactly the order writeObject wrote them, or the casts
		// receive the wrong objects.
		expression_ = (IRuntimeArrayCharacteristic) stream.readObject();
		entries_ = (IRuntimeExpression) stream.readObject();
		top_ = (IRuntimeExpression) stream.readObject();
		tail_ = (IRuntimeExpression) stream.readObject();
	}
}
