package com.zalmeto.stratman.datasources.threads;

import com.zalmeto.stratman.datasources.runtime.ValueIOException;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeCharacteristic;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueFactory;

/**
 * A representation of a data source at runtime.
 *
 */
public abstract class IRuntimePhysicalDataSource {
		
	/**
	 * Gets a trace representation of the logical value stored at the given location.
	 */
	abstract public String getTraceString(int characteristic, int index);
	
	
	/**
	 * Returns true if the value in the specified context is null.
	 */
	abstract public boolean isNull(int characteristic, int index) throws ValueIOException;
	
	
	/**
	 * Returns true if the value in the specified context is valid.
	 */
	abstract public boolean isValid(int characteristic, int index);
	
	
	/**
	 * Reads a value from the data source.
	 */
	abstract public ISMValue getValue(int characteristic, int index, ISMValueFactory co) throws ValueIOException;
		
	
	/**
	 * Reads a range of values from the data source.
	 */
	abstract public ISMValue[] getValues(int characteristic, int start, int end, ISMValueFactory co) 
																					throws ValueIOException;
	
	
	/**
	 * Writes a value to the data source.
	 */
	abstract public void setValue(int characteristic, int index, ISMValue value, ISMValueFactory co) throws ValueIOException;
	
	
	/**
	 * Writes a range of values to the data source.
	 */
	abstract public void setValues(int characteristic, int start, int end, ISMValue[] values, ISMValueFactory co) 
																					throws ValueIOException;
	
	
	/**
	 * Writes a single value to a range of the data source.
	 */	
	abstract public void setValues(int characteristic, int start, int end, ISMValue value, ISMValueFactory co) 
		throws ValueIOException;
	

	/**
	 * Get a runtime characteristic.
	 */
	abstract public IRuntimeCharacteristic getCharacteristic(int index);
}
