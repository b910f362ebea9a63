package com.zalmeto.stratman.datauniverse.threads;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.values.business.ISMValueArray;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This simple Helper Class handles the granting of access to 
 * an object bound to an engine.
 */
public class ThreadDataUniverseHelper {

    /** Version number assigned by Merant's Version Control System */
    private static String pvcsVerNum_ = "$Revision:   1.3  $";


	//
	//
	// Constructor
	//
	//	
	private ThreadDataUniverseHelper() {}

	//
	//
	// Public Methods
	//
	//

	/**
	 * Bind an IRuntimeCharacteristic to the current transaction thread to produces an 
	 * SMValueArray.
	 * @param state the transactions state 
	 * @param charac the IRuntimeCharacteristic to bind.
	 * @return the bound ISMValueArray.
	 */
	public static ISMValueArray makeSMValueArray(ITransactionState state,
												 IRuntimeCharacteristic charac)
		throws RuntimeDUException {
		
		Collection collection = null;
				
		if (charac.isArray()) {
			IRuntimeArrayCharacteristic array = charac.getArrayVersion();
			int size = array.getArraySize();  // 1 base
			collection = new ArrayList(size);
			// Array indexes run from 1 to size inclusive. A null slot is added as null so that
			// list positions still match array positions.
			for (int count=1; count <= size; count++) {
				if (array.isNull(state,count))
					collection.add(null);
				else
					collection.add(array.getValue(state,count));
			}
		} else {
			collection = new ArrayList(1);
			// An atomic characteristic yields a one-element collection, and its value is added
			// without an isNull check.
			collection.add(charac.getAtomicVersion().getValue(state));
		}
		
		// The values go into a fresh empty array made by the transaction's value factory.
		ISMValueArray result = state.getValueFactory().makeEmptyArray();
		result.setValues(collection);
		
		return result;
	}
	
    /*
     * This method returns the PVCS version number.
     */
    public static String getPVCSVerNumber()
    { return (new String (pvcsVerNum_).replace('$',' ').trim()); }

}
