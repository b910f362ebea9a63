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

/**
 * Mean of the first N entries after discarding values that lie more than stdev multiples of the
 * standard deviation away from their mean.
 */
public class RuntimeMeanTT2Expression implements IRuntimeExpression {
	private static String pvcsVerNum_ = "$Revision:   1.9  $";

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

	private IRuntimeExpression stdev_;

	public RuntimeMeanTT2Expression(final IRuntimeArrayCharacteristic expression, final IRuntimeExpression entries,
			final IRuntimeExpression stdev) {

		if (expression == null) {
			throw new IllegalArgumentException("expression may not be null");
		}
		if (entries == null) {
			throw new IllegalArgumentException("entries may not be null");
		}
		if (stdev == null) {
			throw new IllegalArgumentException("stdev may not be null");
		}

		expression_ = expression;
		entries_ = entries;
		stdev_ = stdev;
	}

	public final ISMValue execute(final ITransactionState state) throws RuntimeScriptException {
		int entries = 0;
		ISMValue val = null;
		try {
			val = entries_.execute(state);

			entries = (int) val.getValueAsLong();

			// At least two entries are required before a standard deviation is taken.
			if (entries > expression_.getArraySize() || entries < 2) {
				throw ScriptExceptionHelper.formatException("SS0044", new String[] { val.toString(), "MEANTT2",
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

		// This is evaluated outside the try below, so any exception it raises propagates unchanged
		// instead of being mapped to SS0050.
		final ISMValue stdval = stdev_.execute(state);

		try {
			// A negative multiplier is rejected. A zero multiplier narrows the band to the mean
			// itself.
			if (stdval.lessThan(state.getValueFactory().getZero())) {
				throw ScriptExceptionHelper.formatException("SS0050", new String[] { expression_.getName(),
						val.toString(), stdval.toString() });
			}

			final ISMValue[] values = ArrayHelper.extractToDoubleArray(expression_, 1, entries, state);
			Arrays.sort(values);
			final ISMValue mean = StatisticalHelper.mean(values, 0, entries, state.getValueFactory());
			final ISMValue stdmul = stdval.multiply(StatisticalHelper.stdev(values, 0, entries, mean, state
					.getValueFactory()));
			final ISMValue minVal = mean.subtract(stdmul);
			final ISMValue maxVal = mean.add(stdmul);

			// Because values is sorted, posLow ends at the first index not below minVal, and
			// posHigh ends at the last index not above maxVal.
			int posLow;
			for (posLow = 0; posLow < entries; posLow++) {
				if (!values[posLow].lessThan(minVal)) {
					break;
				}
			}

			int posHigh;
			for (posHigh = entries - 1; posHigh >= 0; posHigh--) {
				if (!values[posHigh].greaterThan(maxVal)) {
					break;
				}
			}

			// For example, sorted values 1, 5, 6, 7, 20 have mean 7.8. With a band of ±8, posLow
			// is 0 and posHigh is 3, so 1, 5, 6 and 7 are averaged.
			return StatisticalHelper.mean(values, posLow, posHigh - posLow + 1, state.getValueFactory());
		}
		catch (ValueException e) {
			AExceptionManager.instance().logError(e);
			throw ScriptExceptionHelper.formatException("SS0050",
					new String[] { expression_.getName(), val.toString(), stdev_.toString() });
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
		stream.writeInt(revision_num);

		stream.writeObject(expression_);
		stream.writeObject(entries_);
		stream.writeObject(stdev_);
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
		stdev_ = (IRuntimeExpression) stream.readObject();
	}

}
