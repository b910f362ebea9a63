package com.zalmeto.stratman.indextables.runtime;

import com.zalmeto.stratman.components.business.INamed;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeAtomicCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.trace.business.Trace;
import com.zalmeto.stratman.trace.business.TraceHelper;
import com.zalmeto.stratman.values.business.ISMNamed;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.SMValueFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;

/**
 * This class contains all of the logic for aswell as data about a index table
 * 
 */
public final class RuntimeIndexTable implements INamed, ISMNamed, Serializable {
	/**
	 * The version number is written by writeObject, so this UID can stay at 1 as long as the
	 * version int and the field layout still match.
	 */
	private static final long serialVersionUID = 1L;

	private static String pvcsVerNum_ = "$Revision:   1.6  $";

	private static final String TRACE_TYPE = TraceHelper.getTraceString("IDX_TRACE_TYPE");
	
	private ISMValue name_ = null;
	
	private IRuntimeAtomicCharacteristic inputCharacteristic_;

	private Map valueMap_;
	
	private IRuntimeAtomicCharacteristic[] outputCharacteristics_;
	
	private ISMValue[][] values_;
	
	private ISMValue[] defaultValues_;

	/**
	 * The constructor for the index table
	 * @param name - String representation of the name that is completely opaque
	 * @param inputCharacteristic - The characteristic whose value is looked up in the value map
	 * @param valueMap - Maps input values to the row index used in the values array
	 * @param outputCharacteristics - The output characteristics
	 * @param values The output values, indexed by output column and then by row index
	 * @param defaultValues The output values used when the input value is not found
	 */
	public RuntimeIndexTable(String name, IRuntimeAtomicCharacteristic inputCharacteristic, Map valueMap, IRuntimeAtomicCharacteristic[] outputCharacteristics, ISMValue[][] values, ISMValue[] defaultValues){
		if(name == null || inputCharacteristic == null || valueMap == null || outputCharacteristics == null || values == null || defaultValues == null)
			throw new IllegalArgumentException("null parameter passed in on constructor");
		
		if(outputCharacteristics.length == 0)
			throw new IllegalArgumentException("RutnimeIndexTable should have at least 1 output column");
		
		name_ = SMValueFactory.makeCharToken(name);
		inputCharacteristic_ = inputCharacteristic;
		valueMap_ = valueMap;
		outputCharacteristics_ = outputCharacteristics;
		values_ = values;
		defaultValues_ = defaultValues;
	}
	
	
	/**
	 * Execute the index table
	 * @param ts The transaction state of the flow
	 * @param mappings The mappings for this index table.
	 * @param trace Should tracing be active for this run?
	 * @throws RuntimeIndexTableException An error occured in the index to pull the value from
	 * @throws RuntimeDUException An error occured is setting the output characteristics
	 */
	public void execute(ITransactionState ts, IndexTableMappings mappings, boolean trace) throws RuntimeIndexTableException, RuntimeDUException{

		try{
			// The closing trace is logged only on success, so a failed run leaves an entry trace
			// without a matching exit.
			if(trace)
				Trace.instance().logStandardTrace(true, getName(), TRACE_TYPE);
			
			//Get the value from the data universe
			ISMValue value = inputCharacteristic_.getValue(ts);
			
			// Trim if necessary
			if( value.isString() ) {
				// Trailing spaces are removed before the lookup, so a padded input string still
				// matches a key stored without them.
				value = value.getValueAsCharArray().removeTrailingSpaces(1);
			}
			
			// Keys must compare equal to the trimmed input value and must map to Integer row
			// numbers. A value of any other type fails the cast.
			Integer rowIndex = (Integer)valueMap_.get(value);
			
			if(rowIndex == null){
				// value not found - use the defaults
				for(int i=0; i<this.outputCharacteristics_.length; i++){
					// defaultValues_ needs one entry per output characteristic. The constructor
					// does not compare the lengths.
					this.outputCharacteristics_[i].setValue(ts, this.defaultValues_[i]);
				}
			}else{
				int rowIndex_int = rowIndex.intValue();

				// put the index into the out characterstics (if found)
				for(int i=0; i<this.outputCharacteristics_.length; i++){
					
					// values_ is indexed by output column first, then by row. With a row index of
					// 3, output 0 receives values_[0][3] and output 1 receives values_[1][3], so
					// every column must have more than rowIndex entries.
					this.outputCharacteristics_[i].setValue(ts, this.values_[i][rowIndex_int]);
				}
			}
			
			// all is good
			if(trace)
				Trace.instance().logStandardTrace(false, getName(), TRACE_TYPE);
			
		} catch (RuntimeDUException rduex){
			throw rduex;
		}
		// Reached only when no exception escapes, so the mappings run after every output has been
		// set.
		mappings.map(ts, name_);
	}

	/**
	 * Return the name (as string) of the table
	 */
	public String getName() {
		return name_.getValueAsString();
	}
	
	/**
	 * If need to externalize string representation, should use this.
	 */
	public ISMValue getSMName() {
		return name_;
	}

	/**
	 * Method for java.io.Serializable mechanism.
	 */
	private void readObject(ObjectInputStream s)
		throws IOException, ClassNotFoundException {
		// Consumes the version int that writeObject puts before the fields. The two methods must
		// keep the same order.
		s.readInt();
		s.defaultReadObject();
	}
	
	/**
	 * Method for java.io.Serializable mechanism.
	 */
	private void writeObject(ObjectOutputStream s) throws IOException {
	    
		// version number
	   s.writeInt(0);
	   s.defaultWriteObject();
	}
	/**
	 * Return the PVCS revision number
	 */
	public static String getPVCSVerNumber() {
		// For example "$Revision:   1.6  $" becomes "Revision:   1.6".
		return pvcsVerNum_.replace('$', ' ').trim();
	}
}
