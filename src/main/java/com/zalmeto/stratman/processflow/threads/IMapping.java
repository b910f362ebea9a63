package com.zalmeto.stratman.processflow.threads;

/**
 * This simple interface is present when a node stores mappings.  This is
 * useful because it allows methods like duplicate checking to be performed.
 */
public interface IMapping
{
	/**
	 * @return The mapping in use by this object.
	 */
	AbstractMapping getMapping();
}
