/*
 * Gives one piece of call data three views: raw object, IData container, or byte array.
 */
package com.zalmeto.stratman.externalcall.runtime.support;

import com.zalmeto.stratman.datasources.runtime.IData;

public interface ICallData {
	
	public Object getDataObject();
	
	public IData getAsDataContainer();
	
	public byte[] getAsByteArray();
	
	
}
