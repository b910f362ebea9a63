package com.zalmeto.stratman.components.business;

/**
 * This interface is intended for use with AStorableObject objects.
 * Its purpose is to provide a GUID that can be used between clients
 * and the server that is unique to AStorableObject and used to keep
 * objects synchronized between the client and server.
 */
public interface ISynchronizable
{
	/**
	 * The GUID ties one object's client and server copies together, so it must not change once
	 * assigned.
	 */
	public String getSynchronizationGUID();
	public void setSynchronizationGUID(String guid);
}
