/*
 * Contract for external code run with an input and an output ICallData; returns nothing.
 */
package com.zalmeto.stratman.externalcall.runtime.support;

public abstract interface IExternalExecutable {
	
	public void execute(ICallData input, ICallData output);
}
