package com.zalmeto.stratman.components.business;

/**
 * Map values supply their own key, so the key need not be passed separately.
 */
public interface ISmartMapValue
{
	/**
	 * @return the key value for this smart map item
	 */
	public Object getKey();
}
