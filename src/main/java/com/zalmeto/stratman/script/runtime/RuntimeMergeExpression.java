package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.datauniverse.threads.IRuntimeArrayCharacteristic;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.values.business.ISMValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Copies every element of each source array, in source order, into one buffer. It then passes the
 * buffer to sortAndStore with the destination and the evaluated order string, and returns the
 * count that sortAndStore reports.
 */
public class RuntimeMergeExpression implements IRuntimeExpression {
	private static String pvcsVerNum_ = "$Revision:   1.2  $";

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

	private IRuntimeArrayCharacteristic[] expressions_;

	private IRuntimeExpression sortOrder_;

	private IRuntimeArrayCharacteristic destination_;

	public RuntimeMergeExpression(final IRuntimeArrayCharacteristic[] expressions, final IRuntimeExpression sortOrder,
			final IRuntimeArrayCharacteristic destination) {
		if (expressions == null) {
			throw new IllegalArgumentException("expressions may not be null");
		}
		if (sortOrder == null) {
			throw new IllegalArgumentException("sortOrder may not be null");
		}
		if (destination == null) {
			throw new IllegalArgumentException("destination may not be null");
		}

		expressions_ = expressions;
		sortOrder_ = sortOrder;
		destination_ = destination;
	}

	public final ISMValue execute(final ITransactionState state) throws RuntimeScriptException {
		int totalCapacity = 0;
		// Sums the full sizes of all source arrays. An empty source list gives a capacity of zero.
		for (int x = 0; x < expressions_.length; x++) {
			totalCapacity += expressions_[x].getArraySize();
		}

		int offset = 0;
		// The buffer is built with the destination's data type rather than any source's type.
		final ISMValue[] values = ArrayHelper.makeArray(destination_.getDataType(), totalCapacity);
		for (int x = 0; x < expressions_.length; x++) {
			final int capacity = expressions_[x].getArraySize();
			// Each source occupies a slice of the buffer starting at offset. For example, sizes 3
			// and 4 fill positions 0 to 2 and 3 to 6, for a total of 7.
			ArrayHelper.extractToArray(expressions_[x], 1, values, offset, capacity, state);
			offset += capacity;
		}

		// The sort order is evaluated on every call, after all sources have been copied.
		final String orderStr = sortOrder_.execute(state).getValueAsString();
		final int numEntries = ArrayHelper.sortAndStore(values, destination_, totalCapacity, orderStr, state);

		return state.getValueFactory().makeNumber(numEntries);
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

		stream.writeObject(expressions_);
		stream.writeObject(sortOrder_);
		stream.writeObject(destination_);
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

		expressions_ = (IRuntimeArrayCharacteristic[]) stream.readObject();
		sortOrder_ = (IRuntimeExpression) stream.readObject();
		destination_ = (IRuntimeArrayCharacteristic) stream.readObject();
	}
}
