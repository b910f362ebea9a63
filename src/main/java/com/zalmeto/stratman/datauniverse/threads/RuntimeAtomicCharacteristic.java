package com.zalmeto.stratman.datauniverse.threads;

import com.zalmeto.stratman.datasources.runtime.ValueIOException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.values.business.DataType;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ValueException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

/**
 * This class is a container for runtime characteristics.
 */
public class RuntimeAtomicCharacteristic extends AbstractAtomicCharacteristic 
                                                  implements IndexedCharacteristic {

    /** Version number assigned by Merant's Version Control System */
    private static String pvcsVerNum_ = "$Revision:   1.15  $";

	//
	//
	// Private Fields
	//
	
    private static final long serialVersionUID = 1L;

	/**
	 * The data type is fixed at construction. NUMERIC also selects the rounding strategy, both
	 * here and again after deserialization.
	 */
	private DataType type_;
	
	/*
	 * As characteristic data gets loaded we can precache indexes in the
	 * characteristic and then use them to get data.  The indexes will be
	 * stored in their corrent column data order since that is how they
	 * will be populated.  
	 */ 	
	private int lds_; 
	/**
	 * Together with lds_, this index is the identity used by equals and hashCode and the address
	 * passed to the transaction state.
	 */
	private int characteristic_;

	// Rounding applied to values read and written; only set for numeric characteristics.
	protected transient ILogicalRoundingStrategy roundingStrategy_;

	//
	//
	// Public Methods
	//
	//

	/**
	 * This look at all the components of this characteristic
	 * @return true if the characteristic is null, false otherwise.
	 */
	public boolean isNull(ITransactionState state)
        throws RuntimeDUException {
		try {
			// Value index 0 addresses the single value of an atomic characteristic within its LDS
			// slot.
			return state.isNull(lds_,characteristic_,0);
		} catch (ValueIOException exc) {
			AExceptionManager.instance().logError(exc);
			// if there is any problem, just throw an error saying value cannot be obtained
	        throw new RuntimeDUException("DU0031", Arrays.asList(new Object[] { this.getName() }));
		}
	}
	
	/**
	 * This looks at all of the components in this characteristic
	 * @return true if the characteristic is valid, false otherwise.
	 */
	public boolean isValid(ITransactionState state)
	{
		return state.isValid(lds_,characteristic_,0);
	}
	
	/**
	 * Gets a characteristic value.
	 * @param state the current state of the Transaction.
	 * @return the value of the characteristic for this transaction
	 * @throws RuntimeDUException if the value cannot be obtained
	 */
    public ISMValue getValue(ITransactionState state)
    	throws RuntimeDUException {
		
    	try {
    		ISMValue value = state.getValue(lds_,characteristic_,0);
    		// Rounding is applied on read as well as on write, so the value returned is always at
    		// the logical precision.
    		if (roundingStrategy_ != null) {
    			value = roundingStrategy_.roundToLogical(logDef_, value);	
    		}
			return value;
		} catch (ValueIOException exc) {
			AExceptionManager.instance().logError(exc);
			// if there is any problem, just throw an error saying value cannot be obtained
	        throw new RuntimeDUException("DU0031", Arrays.asList(new Object[] { this.getName() }));
		} catch (java.lang.NullPointerException exc) {
			// A NullPointerException maps to the same DU0031 error but is not logged.
			throw new RuntimeDUException("DU0031", Arrays.asList(new Object[] { this.getName() }));
		} catch (ValueException exc) {
			AExceptionManager.instance().logError(exc);
			// if there is any problem, just throw an error saying value cannot be obtained
			throw new RuntimeDUException("DU0031", Arrays.asList(new Object[] { this.getName() }));
		}
	}
	
	/**
	 * Set a new value for this runtime characteristic.
	 * @param state the current state of the Transaction.
	 * @param value the value to be assigned the characteristic.
	 * @throws RuntimeDUException if the attempt to set the value fails
	 */
    public void setValue(ITransactionState state, ISMValue value)
    	throws RuntimeDUException {
		
    	try {
    		// Rounding happens before the store call, so the value handed to the transaction state
    		// is already rounded.
    		if (roundingStrategy_ != null) {
    			value = roundingStrategy_.roundToLogical(logDef_, value);
    		}
			state.setValue(lds_,characteristic_,0,value);
		} catch (ValueIOException exc) {
			AExceptionManager.instance().logError(exc);
			// if there is a problem, just throw a default error saying value cannot be set
	        throw new RuntimeDUException("DU0032", Arrays.asList(new Object[] { this.getName() }));
		} catch (java.lang.NullPointerException exc) {
			throw new RuntimeDUException("DU0032", Arrays.asList(new Object[] { this.getName() }));
		} catch (ValueException exc) {
			AExceptionManager.instance().logError(exc);
			// if there is a problem, just throw a default error saying value cannot be set
			throw new RuntimeDUException("DU0032", Arrays.asList(new Object[] { this.getName() }));
		}
	}
	
	/**
	 * Opposite of an array Characteristic, which collects all the values, this
	 * class returns a single value.
	 */
	public DataType getDataType() {
		return type_;
	}
	
    /**
     * One shared strategy instance serves every numeric characteristic, and readObject restores
     * the same instance.
     */
    private static final ILogicalRoundingStrategy NUMERIC_ROUNDING_STRATEGY = new NumericRoundingStrategy();

	//
	//
	// Constructors
	//
	//
	
	/**
	 * Construct a runtime atomic characteristic
	 * @param name the name of the Characteristic.
	 * @param ldsIndex the index of the Logical Data Store holding this characteristic.
	 * @param characteristicIndex the index of this characteristic in its LDS.
	 * @param type the data type of the characteristic.
	 * @param logDef the logical definition
	 */
	public RuntimeAtomicCharacteristic(String name, int ldsIndex, int characteristicIndex, DataType type, 
									   RuntimeCharacteristicLogicalDefinition logDef) {
		
		super(name, logDef);

		lds_ = ldsIndex;
		characteristic_ = characteristicIndex;
		
		type_ = type;
		
		
        // Non-numeric characteristics keep a null strategy, which getValue and setValue treat as
        // no rounding.
        if (type_ == DataType.NUMERIC)
        	roundingStrategy_ = NUMERIC_ROUNDING_STRATEGY;
	}
	
	
	/*
	 * override hashCode so that we can base our hashCode on the available
	 * index and thus minimize collisions in hashtables.  Ideally, a hashcode
	 * should be based on a property of the instance like an index, so this will
	 * provide a fast lookup and the best possible distribution.
	 */
	public int hashCode() {
		// This matches equals, which compares the same two indexes; the name takes no part.
		// Example: LDS 2, characteristic 3 gives 2 + 3 * 983 = 2951.
		return lds_ + (characteristic_ * 983); 
	}
	
	/*
	 *  Two characteristics are equal when they share the same LDS index
	 *  and characteristic index.
	 */
	public boolean equals(Object object)
	{
		// instanceof also admits subclasses, and a null argument gives false.
		if (object instanceof RuntimeAtomicCharacteristic)
		{
			RuntimeAtomicCharacteristic charObject = (RuntimeAtomicCharacteristic)object;
			
			return (charObject.lds_ == lds_ && charObject.characteristic_ == characteristic_);
		}
		else
			return false;
	}
	
	/**
	 * Return the index of the Characteristic in the Logical Data Store of the Data Universe.
	 * @return the index in the Data Universe.
	 */
	public int getLDSIndex()
	{
		return lds_;
	}
	
	/**
	 * Get the characteristic index.
	 * @return a index that describes the location of this characteristic in its LDS.
	 */
	public int getCharacteristicIndex()
	{
		return characteristic_;
	}
    
	/*
	 * Handle Serialization tasks.
	 */
    private void writeObject(ObjectOutputStream out) throws IOException {
    	// The version int comes before the default fields. readObject must read it first, in the
    	// same order, or the field stream is misaligned.
    	out.writeInt(0); // change version
        out.defaultWriteObject();
    }
    

    /*
	 * Handle Deserialization tasks.
	 */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    	in.readInt(); // read version
        in.defaultReadObject();
        
        // roundingStrategy_ is transient, so it comes back null and must be set again here. It is
        // restored only when a logical definition is present.
        if (logDef_ != null && type_ == DataType.NUMERIC)
        	roundingStrategy_ = NUMERIC_ROUNDING_STRATEGY;
    }

    /*
     * This method returns the PVCS version number.
     */
    public static String getPVCSVerNumber()
    { return (new String (pvcsVerNum_).replace('$',' ').trim()); }

}
