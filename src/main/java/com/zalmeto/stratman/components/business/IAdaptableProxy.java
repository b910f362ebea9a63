/*
 * Lets an implementing object receive an IProxyController through its single setter.
 */
package com.zalmeto.stratman.components.business;

public interface IAdaptableProxy
{

	public void setProxyController(IProxyController proxyController) ;

}
