package com.zalmeto.stratman.components.business;

/**
 * Read-only name access, which NameUtils uses to collect names.
 */
public interface INamed
{
	/**
	 * return The name of the object
	 */
	public String getName();
}
