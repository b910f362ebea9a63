/*
 * Defines a working-storage data source whose physical sources hold values as in-memory ISMValue
 * objects, one row per characteristic. The per-characteristic sizes are derived from the
 * characteristics at construction and again after deserialisation, because sizes_ is transient.
 * getPhysicalDataSource then builds a fresh PhysicalDataSource from those sizes and ignores the
 * repository map. Array rows are indexed from 1 with slot 0 unused, while a scalar row has a
 * single slot at index 0. Unset slots are filled lazily on read with the factory's default value
 * for the characteristic's data type.
 */
package com.zalmeto.stratman.datasources.threads;

import com.zalmeto.stratman.datasources.runtime.ValueIOException;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeCharacteristic;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

/**
 * A working storage data source definition.  This class can be thought of as a runtime
 * data source definition factory.
 *
 */

public class WorkingStorageDefinition extends AbstractDataSourceDefinition {
	
	private static String pvcsVerNum_ = "$Revision:   1.10  $";
		
	private static final long serialVersionUID = 1L;	
	
	private IRuntimeCharacteristic[] characteristics_;
	/**
	 * Holds the array size of each characteristic, or 0 for a scalar; it is not serialised, so
	 * setupSizes rebuilds it.
	 */
	protected transient int[] sizes_;
		
	private long crc_;
	
	/**
	 * Constructor.
	 */
	public WorkingStorageDefinition(String name, int lds, 
			                        IRuntimeCharacteristic[] characteristics, long crc) {

		super(name, lds);		
		crc_ = crc;
		characteristics_ = characteristics;	
		// Must run after characteristics_ is assigned, since setupSizes reads it.
		setupSizes();
	}
	

	private void setupSizes() {
		sizes_ = new int[characteristics_.length];		
		
		for (int i = 0; i < characteristics_.length; i++) {
			if (characteristics_[i].isArray()) {
				sizes_[i] = characteristics_[i].getArrayVersion().getArraySize();
			}
			else {
				sizes_[i] = 0;
			}
		}
	}

	
	/**
	 * @see com.zalmeto.stratman.datasources.threads.IRuntimeDataSourceDefinition#getCharacteristicCount()
	 */
	public int getCharacteristicCount() {
		// sizes_ has one entry per characteristic, so its length is the characteristic count.
		return sizes_.length;
	}
	

	/**
	 * @see com.zalmeto.stratman.datasources.threads.IRuntimeDataSourceDefinition#getPhysicalDataSource(java.util.Map)
	 */	
	public IRuntimePhysicalDataSource getPhysicalDataSource(Map sourceRepository) {		
		
		// Each call returns a new source with all slots null, so values are not shared between
		// sources.
		return new PhysicalDataSource(sizes_);
	}

	
	protected class PhysicalDataSource extends IRuntimePhysicalDataSource {
		
		private ISMValue[][] values_;
		
		protected PhysicalDataSource(int[] sizes) {
						
			this.values_ = new ISMValue[sizes.length][];				
			
			for (int i = 0; i < sizes.length; i++) {
				// An array of size 5 gets length 6 and uses indexes 1 to 5; a scalar gets length 1
				// and uses index 0.
				values_[i] = new ISMValue[sizes[i] + 1]; // +1 is insignificant 0.
			}
		}


		public String getTraceString(int characteristic, int index) {
			
			return null;
		}

		public ISMValue getValueDirect(int characteristic, int index) {
			
			return values_[characteristic][index];
		}

		
		public ISMValue[] getValuesDirect(int characteristic, int start, int end) {
			
			// Returns end - start + 1 elements, e.g. start 2 and end 4 gives 3; unlike getValues,
			// null slots are returned as null without defaulting.
			ISMValue[] values = new ISMValue[end - start + 1];
			for (int i = start; i <= end; i++) {
				values[i - start] = values_[characteristic][i];
			}
			
			return values;
		}
		

		public boolean isNull(int characteristic, int index) throws ValueIOException {
			
			return false;
		}

	
		public boolean isValid(int characteristic, int index) {
			
			return true;
		}

	
		public ISMValue getValue(int characteristic, int index, ISMValueFactory co) {
			
			ISMValue value = values_[characteristic][index];
			
			// Lazily fill unset values with the default for the data type.
			if (value == null) {
				// The default is stored back into the slot, so later reads return the same object.
				value = co.getDefaultValue(
					characteristics_[characteristic].getDataType());
				
				values_[characteristic][index] = value;
			}
			
			return value;
		}

	
		public ISMValue[] getValues(int characteristic, int start, int end, ISMValueFactory co) throws ValueIOException {
			
			ISMValue[] values = new ISMValue[end - start + 1];
			
			for (int i = start; i <= end; i++) {
				
				ISMValue value = values_[characteristic][i];
				if (value == null) {
					value = co.getDefaultValue(
						characteristics_[characteristic].getDataType());
						
					values_[characteristic][i] = value;
				}
					
				values[i - start] = value;
			}
			
			return values;
		}

	
		public void setValue(int characteristic, int index, ISMValue value, ISMValueFactory co) {
			
			values_[characteristic][index] = value;
		}

	
		public void setValues(int characteristic, int start, int end, ISMValue[] values, ISMValueFactory co) throws ValueIOException {
			
			ISMValue[] arrayValues = values_[characteristic];
			
			for (int i = start; i <= end; i++) {
				
				// values[0] is written to slot start, values[1] to start + 1, and so on.
				arrayValues[i] = values[i - start];
			}
		}

		public void setValues(int characteristic, int start, int end, ISMValue value, ISMValueFactory co) {
			
			ISMValue[] arrayValues = values_[characteristic];
			
			for (int i = start; i <= end; i++) {
				
				// The same value reference is stored in every slot of the range.
				arrayValues[i] = value;
			}
		}
		

		public IRuntimeCharacteristic getCharacteristic(int index) {
			
			return characteristics_[index];			
		}
	}
	
	
	/**
	 * Clones and returns the characteristics in this definition.
	 */
	protected static IRuntimeCharacteristic[] getCharacteristics(WorkingStorageDefinition wsd) {
		
		// The clone is shallow: a new array holding the same characteristic objects.
		return wsd.characteristics_.clone();
	}

	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$',' ').trim();
	}
	
	public long getCrc() {
		return crc_;
	}
	

    /**
     * The serialisation script.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
    	// The version number is written before the default fields, so readObject must read it
    	// first.
    	out.writeInt(0);	// Version number.
    	out.defaultWriteObject();
 	}	 
 	
    /**
     * The de-serialisation script.
     */		 	 	
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    	
    	// The version is read and discarded; only one stream layout is handled here.
    	in.readInt();
    	in.defaultReadObject();
		// Setup for runtime
    	setupSizes();
    }   

}
