package com.zalmeto.stratman.mscall.runtime;

import com.zalmeto.stratman.datauniverse.threads.IRuntimeArrayCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeAtomicCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.processflow.threads.AbstractMapping;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ValueException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Input and output mappings for an internal MS call.
 */
public final class InternalMSCallMappings extends AbstractMapping implements Serializable
{
	/**
	 * Unique class number
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Product Version number
	 */
	private static String pvcsVerNum_ = "$Revision:   1.8  $";

	/**
	 * Mappings for the input numerics
	 */
	private IRuntimeAtomicCharacteristic[] inputNumeric_;

	/**
	 * Mappings for the input strings
	 */
	private IRuntimeAtomicCharacteristic[] inputString_;

	/**
	 * Mappings for the output actions
	 */
	private IRuntimeAtomicCharacteristic[] actions_;

	/**
	 * Total number of actions
	 */
	private int totalActions_;

	/**
	 * Mappings for the output metrics
	 */
	private IRuntimeArrayCharacteristic[] metrics_;

	/**
	 * Total number of metrics
	 */
	private int totalMetrics_;

	/**
	 * Constructor. Store references to the mappings.
	 *
	 * @param inputNumerics a reference to the numeric input data mappings
	 * @param inputStrings a reference to the string input data mappings
	 * @param actions a reference to the action data mappings
	 * @param metrics a reference to the metric data mappings
	 */
	public InternalMSCallMappings(
		IRuntimeAtomicCharacteristic[] inputNumerics, IRuntimeAtomicCharacteristic[] inputStrings,
		IRuntimeAtomicCharacteristic[] actions, IRuntimeArrayCharacteristic[] metrics)
	{
		this.inputNumeric_ = inputNumerics;
		this.inputString_ = inputStrings;

		this.actions_ = actions;
		// Totals are taken from the array lengths here, so null actions or metrics fail in the
		// constructor. Null input arrays only fail when they are mapped.
		this.totalActions_ = actions.length;

		this.metrics_ = metrics;
		this.totalMetrics_ = metrics.length;
	}

	/**
	 * @see com.zalmeto.stratman.processflow.threads.AbstractMapping#getImportant()
	 */
	protected Object[] getImportant()
	{
		// The totals are left out because they follow from actions_ and metrics_.
		return new Object[]
		{inputString_, inputNumeric_, actions_, metrics_};
	}

	/**
	 * @return total number of actions
	 */
	public int getTotalActions()
	{
		return totalActions_;
	}

	/**
	 * @return total number of metrics
	 */
	public int getTotalMetrics()
	{
		return totalMetrics_;
	}

	/**
	 * Takes all the numeric input datauniverse values and converts them to double values.
	 *
	 * @param transaction the thread containing the data
	 * @return an array of input numeric data
	 * @throws RuntimeDUException a RuntimeDUException
	 * @throws ValueException a ValueException
	 */
	public double[] mapInputNumerics(ITransactionState transaction)
		throws RuntimeDUException, ValueException
	{
		try
		{
			double[] numerics = new double[inputNumeric_.length];
			// Fills from the last index down, but each value lands at its own index, so the order
			// matches inputNumeric_.
			for (int i = inputNumeric_.length - 1; i >= 0; i--)
			{
				// Each value goes through its string form, so a non-numeric string throws
				// NumberFormatException, which is unchecked.
				numerics[i] =
					Double.parseDouble(inputNumeric_[i].getValue(transaction).getValueAsString());
			}
			return numerics;
		}
		catch (RuntimeDUException e)
		{
			throw e;
		}
		catch (NumberFormatException e)
		{
			throw e;
		}
	}

	/**
	 * Takes all the string input datauniverse values and converts them to string values.
	 *
	 * @param transaction the thread containing the data
	 * @return an array of input string data
	 * @throws RuntimeDUException a RuntimeDUException
	 */
	public String[] mapInputStrings(ITransactionState transaction) throws RuntimeDUException
	{
		try
		{
			String[] stringpointers = new String[inputString_.length];
			for (int i = inputString_.length - 1; i >= 0; i--)
			{
				stringpointers[i] = inputString_[i].getValue(transaction).getValueAsString();
			}
			return stringpointers;
		}
		catch (RuntimeDUException e)
		{
			throw e;
		}
	}

	/**
	 * Map the outputs.
	 *
	 * @param transaction the thread containing the data
	 * @param actions the actions to be mapped
	 * @param metrics the metrics to be mapped
	 * @throws RuntimeDUException thrown by the inner workings of the method
	 */
	public void mapOutput(
		ITransactionState transaction, boolean[] actions, double[] metrics)
		throws RuntimeDUException
	{
		try
		{
			int metricoffset = 0;
			int valuefactoryID = 0;
			ISMValue zero = transaction.getValueFactory().getZero();
			ISMValue one = transaction.getValueFactory().getOne();

			// metrics is flat, with one block of totalMetrics_ values per action, so metric j of
			// action i is metrics[i*totalMetrics_ + j]. With 3 metrics, action i=1, metric 0 reads
			// metrics[3]. It needs at least totalActions_*totalMetrics_ entries, and actions needs
			// at least totalActions_.
			for (int i = 0; i < totalActions_; i++)
			{
				actions_[i].setValue(transaction, actions[i] ? one : zero);
				for (int j = 0; j < totalMetrics_; j++)
				{
					try
					{
						// The array characteristic is indexed from 1, so action i writes element
						// i+1.
						metrics_[j].setValue(
							transaction, i + 1, // Remember array's start at 1 in Stratman Land....
							transaction.getValueFactory().makeNumber(metrics[metricoffset + j]));
					}
					catch (ValueException e)
					{
						// A failure on one metric is logged, and the remaining metrics and actions
						// are still mapped.
						AExceptionManager.instance().logError(e);
					}
				}
				metricoffset += totalMetrics_;
			}
		}
		catch (RuntimeDUException e)
		{
			throw e;
		}
	}

	/*
	 * Reads the stream version number, then the default fields.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		// The version int must be consumed before defaultReadObject so the field data lines up.
		int streamVersion = in.readInt();

		in.defaultReadObject();
	}

	/**
	 * Writes the stream version number, then the default fields.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException
	{
		final int streamVersion = 0;

		// Written before the fields, in the order readObject expects.
		out.writeInt(streamVersion); // stream version number
		out.defaultWriteObject(); // all fields
	}

	/**
	 * @return the Stratman PVCS product RCS version number assigned to the deliverable that was a component of its most
	 *         recent build.
	 */
	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$', ' ').trim();
	}
}
