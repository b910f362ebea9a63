package com.zalmeto.stratman.datasources.threads;

import com.zalmeto.stratman.datasources.runtime.IData;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeCharacteristic;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

/**
 * A representation of an object data source that represents a java object in the runtime. This class can be
 * thought of as a runtime data source definition factory.
 */

public class ObjectDefinition extends AbstractDataSourceDefinition {

	private static String pvcsVerNum_ = "$Revision:   1.2  $";
	private static final long serialVersionUID = 1L;	
	
	/**
	 * This is the key under which getPhysicalDataSource expects the IData in sourceRepository.
	 */
	public static final String OBJECT = "OBJECT";	
		
	/** 
	 * The names of the characteristics in order that they apear in the java object.
	 */
	final String[] characteristicList_;
	
	final IRuntimeCharacteristic[] characteristics_;
		
	
	/**
	 * Constructor.
	 */
	public ObjectDefinition(String name, int lds, 
			                String[] characteristicList, IRuntimeCharacteristic[] characteristics) {

		super(name, lds);
		// Both arrays are kept as given, not copied. Callers must not change them after
		// construction.
		characteristicList_ = characteristicList;
		characteristics_ = characteristics;
	}

	
	/**
	 * @see com.zalmeto.stratman.datasources.threads.IRuntimeDataSourceDefinition#getCharacteristicCount()
	 */
	public int getCharacteristicCount() {
		// The count is taken from the names array alone.
		return characteristicList_.length;
	}
	

	/**
	 * @see com.zalmeto.stratman.datasources.threads.IRuntimeDataSourceDefinition#getPhysicalDataSource(java.util.Map)
	 */	
	public IRuntimePhysicalDataSource getPhysicalDataSource(Map sourceRepository) {		
	
		// A missing entry is rejected below. A value under OBJECT that is not an IData fails here
		// with ClassCastException.
		IData data = (IData) sourceRepository.get(OBJECT);
		
		if (data == null) {
			throw new IllegalArgumentException("Invalid data map");
		}

		// A new wrapper is made on every call. Because it is an inner class, it reads this
		// definition's name and arrays directly.
		return new PhysicalDataSource(data);
	}
	
	
	/**
	 * A simple implementation of an ObjectDataSource.
	 */
	private class PhysicalDataSource extends AbstractObjectDataSource {
		
		PhysicalDataSource(IData data) {
			
			super(data);
		}
		

		/**
		 * @see com.zalmeto.stratman.datasources.threads.AbstractObjectDataSource#getName()
		 */		
		protected String getName() {						
			
			return ObjectDefinition.this.getName();
		}

		
		/**
		 * @see com.zalmeto.stratman.datasources.threads.AbstractObjectDataSource#getCharacteristics()
		 */					
		protected IRuntimeCharacteristic[] getCharacteristics() {							
			
			return ObjectDefinition.this.characteristics_;
		}

		
		/**
		 * @see com.zalmeto.stratman.datasources.threads.AbstractObjectDataSource#getExternalNames()
		 */				
		protected String[] getExternalNames() {							
			
			return ObjectDefinition.this.characteristicList_;
		}
	}


	/**
	 * The serialisation script.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		
		// The version int must stay ahead of the default fields to match the order read in
		// readObject.
		out.writeInt(0);	// Version number.
		out.defaultWriteObject();
	}	


	/**
	 * The de-serialisation script.
	 */
	private void readObject(ObjectInputStream in) throws IOException,
			                                  			 ClassNotFoundException {
		
		in.readInt();
		in.defaultReadObject();
	}

	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$',' ').trim();
	}		
}
