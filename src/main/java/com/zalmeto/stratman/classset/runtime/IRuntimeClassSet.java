package com.zalmeto.stratman.classset.runtime;

import com.zalmeto.stratman.segmentation.runtime.IRuntimeOutcome;
import com.zalmeto.stratman.values.business.DataType;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ValueException;

/**
 * Interface IRuntimeClassSet.
 */
public interface IRuntimeClassSet {

	/**
	 * Method execute.
	 * @param value
	 * @return IRuntimeOutcome
	 * @throws ValueException
	 */
	public IRuntimeOutcome execute(ISMValue value) throws ValueException;

	/**
	 * Method getNumberOfOutcomes.
	 * @return int
	 */
	public int getNumberOfOutcomes();

	/**
	 * Method getRuntimeOutcomes.
	 * @return IRuntimeOutcome[]
	 */
	public IRuntimeOutcome[] getRuntimeOutcomes();

	/**
	 * Method getDataType.
	 * @return DataType
	 */
	public DataType getDataType();
}
