package com.zalmeto.stratman.datauniverse.threads;

import com.zalmeto.stratman.datasources.runtime.ValueIOException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.values.business.DataType;
import com.zalmeto.stratman.values.business.ISMValue;

import java.util.Arrays;

/**
 * This array characteristic lives on the transaction stack at a fixed offset. Callers pass
 * one-based indexes, which are converted to zero-based before reaching the state.
 */
public class StackArrayCharacteristic extends AbstractArrayCharacteristic {

    /** Version number assigned by Merant's Version Control System */
    private static String pvcsVerNum_ = "$Revision:   1.6  $";

    private static final long serialVersionUID = 1L;
    
    private int stackOffset_;
    /**
     * size_ is used only to answer getArraySize; indexes are not checked against it here.
     */
    private int size_;
    private DataType type_;

    public StackArrayCharacteristic(String name, DataType type, int offset, int size,
            RuntimeCharacteristicLogicalDefinition logDef) {
        
        super(name, logDef);
        this.type_ = type;
        this.stackOffset_ = offset;
        this.size_ = size;
    }

    
    /**
     * Checks whether the stack value at the given one-based index is null.
     */
    public boolean isNull(ITransactionState state, int index)
            throws RuntimeDUException {
        try
        {
        	// Index 1 reads stack slot 0.
        	return state.isStackValueNull(stackOffset_, index-1); // zero-based
        } catch (ValueIOException exc) {
        	AExceptionManager.instance().logError(exc);
        	// if the value cannot be read, just throw an error with the data source name
        	throw new RuntimeDUException("DU0031", Arrays.asList(new String[] { this.getName() }));
        }
    }
    
    public boolean isValid(ITransactionState state, int index) {
        // This always throws, so callers of stack characteristics must use isNull rather than
        // isValid.
        throw new UnsupportedOperationException("StackArrayCharacteristic: isValid operation not supported");
    }
    
    public ISMValue getValue(ITransactionState state, int index)
            throws RuntimeDUException {
        try {
        	return state.getStackValue(stackOffset_, index -1); // zero-based
		} catch (ValueIOException exc) {
			AExceptionManager.instance().logError(exc);
			// if the value cannot be read, just throw an error with the data source name
			throw new RuntimeDUException("DU0031", Arrays.asList(new String[] { this.getName() }));
		}
    }
    
    
    /**
     * start and end are one-based and inclusive: start 2, end 4 gives three values from slots 1 to
     * 3. end equal to start minus 1 gives an empty array.
     */
    public ISMValue[] getValues(ITransactionState state, int start, int end)
            throws RuntimeDUException {
    	
    	ISMValue[] newBlock;
    	
        try {
        	newBlock = new ISMValue[end - start + 1];
        	for (int x = start; x <= end; x++) {
        		newBlock[x - start] = state.getStackValue(stackOffset_, x -1); // zero-based
        	}
        	
        	return newBlock;
		} catch (ValueIOException exc) {
			AExceptionManager.instance().logError(exc);
			// on failure, just throw error with default message and name
			throw new RuntimeDUException("DU0032", Arrays.asList(new String[] { this.getName() }));
		}
    }
    
    public void setValue(ITransactionState state, int index, ISMValue value)
            throws RuntimeDUException {
        try {
        	state.setStackValue(stackOffset_, index -1, value);  // zero-based
		} catch (ValueIOException exc) {
			AExceptionManager.instance().logError(exc);
			// if cannot be set, just throw error with default message and name
			throw new RuntimeDUException("DU0032", Arrays.asList(new String[] { this.getName() }));
		}
    }
    
	/**
	 * Get the size of the Array.
	 * @return the size of the array.
	 */
    public int getArraySize()
	 {
		 return size_;
	 }
	
	
	/**
	 * Opposite of an atomic valued characteristic, which returns a single value, this
	 * class returns a list of values.
	 */
	public DataType getDataType() {
		return type_;
	}


    /*
     * This method returns the PVCS version number.
     */
    public static String getPVCSVerNumber()
    { return (new String (pvcsVerNum_).replace('$',' ').trim()); }

}
