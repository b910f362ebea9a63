package com.zalmeto.stratman.datauniverse.threads;

import com.zalmeto.stratman.datasources.runtime.ValueIOException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.values.business.DataType;
import com.zalmeto.stratman.values.business.ISMValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

/**
 * This single value lives on the transaction stack at a fixed offset.
 */
public class StackAtomicCharacteristic extends AbstractAtomicCharacteristic {

    /** Version number assigned by Merant's Version Control System */
    private static String pvcsVerNum_ = "$Revision:   1.6  $";

    private static final long serialVersionUID = 1L;

	private int stackOffset_;
	/**
	 * type_ is returned as given; unlike RuntimeAtomicCharacteristic, no rounding strategy is
	 * derived from it.
	 */
	private DataType type_;
	
	/**
	 * This is passed to the stack calls in place of an element index to address the atomic value.
	 * It lies outside the zero-based range used by array characteristics.
	 */
	public static final int ATOMIC_INDEX = -1;

    public StackAtomicCharacteristic(String name, DataType type, int offset,
            RuntimeCharacteristicLogicalDefinition logDef) {
    
        super(name, logDef);
        this.type_ = type;
        this.stackOffset_ = offset;
    }
    
    public boolean isNull(ITransactionState state)
    	throws RuntimeDUException {
		try
		{
			return state.isStackValueNull(stackOffset_, ATOMIC_INDEX); 
		} catch (ValueIOException exc) {
			AExceptionManager.instance().logError(exc);
			// if the value cannot be read, just throw an error with the data source name
			throw new RuntimeDUException("DU0031", Arrays.asList(new String[] { this.getName() }));
		}
	}

    public boolean isValid(ITransactionState state) {
        // This always throws, so there is no validity check for stack atomic characteristics.
        throw new UnsupportedOperationException("StackAtomicCharacteristic: isValid operation not supported");
    }
    
    public ISMValue getValue(ITransactionState state)
    	throws RuntimeDUException {
        try {
        	return state.getStackValue(stackOffset_, ATOMIC_INDEX);
		} catch (ValueIOException exc) {
			AExceptionManager.instance().logError(exc);
			// if the value cannot be read, just throw an error with the data source name
			throw new RuntimeDUException("DU0031", Arrays.asList(new String[] { this.getName() }));
		}
    }
    
    public void setValue(ITransactionState state, ISMValue value)
    	throws RuntimeDUException {
        try {
        	state.setStackValue(stackOffset_, ATOMIC_INDEX, value);
		} catch (ValueIOException exc) {
			AExceptionManager.instance().logError(exc);
			// if cannot be set, just throw an error with the data source name and default message
			throw new RuntimeDUException("DU0032", Arrays.asList(new String[] { this.getName() }));
		}
    }

	/**
	 * Opposite of an array Characteristic, which collects all the values, this
	 * class returns a single value.
	 */
	public DataType getDataType() {
		return type_;
	}

    /*
	 * Handle Serialization tasks.
	 */
    private void writeObject(ObjectOutputStream out) throws IOException {
    	// The version int is written before the default fields and read back first in readObject,
    	// where its value is ignored.
    	out.writeInt(0); // change version
        out.defaultWriteObject();
    }
    

    /*
	 * Handle Deserialization tasks.
	 */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    	in.readInt(); // read version
        in.defaultReadObject();
    }
    
    /*
     * This method returns the PVCS version number.
     */
    public static String getPVCSVerNumber()
    { return (new String (pvcsVerNum_).replace('$',' ').trim()); }
}
