/*
 * Marker type with no methods, used as the setProxyController argument.
 */
package com.zalmeto.stratman.components.business;

public interface IProxyController
{

}
