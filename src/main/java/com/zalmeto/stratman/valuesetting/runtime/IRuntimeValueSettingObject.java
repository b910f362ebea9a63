package com.zalmeto.stratman.valuesetting.runtime;

import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.values.business.ISMValue;

/**
 * This interface defines the functionality for atomic characteristics / SMValues used in Runtime Value Settings.
 * The purpose is to provide a consistant interface to both characteristics and SMValues
 */
public interface IRuntimeValueSettingObject {
	/**
	 * <p>Sets the runtime value represented by this object. The implementation depends on what is being represented:</p>
	 * <ul>
	 * <li>An Atomic Characteristic - the characteristic is set in the data universe</li>
	 * <li>An SMValue - throws an UnsupportedOperationException as there is no runtime data to set</li>
	 * </ul>
	 * @param runtimeDU IN - the runtime data universe
	 * @param v IN - the value to set
	 * @throws RuntimeDUException
	 */
	public void setValue(ITransactionState runtimeDU, ISMValue v)
		throws RuntimeDUException;

	/**
	 * Returns the runtime value represented by this object. The implementation depends on what is being represented:
	 * <ul>
	 * <li>An Atomic Characteristic - the characteristic value is retrieved from the DU</li>
	 * <li>An SMValue - SMValue stored in the access object is returned</li>
	 * </ul>
	 * @param runtimeDU IN - the runtime data universe
	 * @return ISMValue - the value that was retrieved
	 * @throws RuntimeDUException
	 */
	public ISMValue getValue(ITransactionState runtimeDU)
		throws RuntimeDUException;
}
