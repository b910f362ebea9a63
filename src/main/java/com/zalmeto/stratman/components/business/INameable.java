package com.zalmeto.stratman.components.business;

/**
 * Writable counterpart of INamed for objects whose name may change.
 */
public interface INameable extends INamed
{
	/**
	 *  Sets the name.
	 */
	public void setName(String name);
}
