package com.zalmeto.stratman.decisionagent.business;

/**
 * This interface defines those methods relating to the platform
 */
public interface IPlatform extends com.zalmeto.stratman.platform.business.IPlatform

{

};
