package com.zalmeto.stratman.values.business;

/**
 * Base class for constants.
 */
public abstract class ISMConstant extends AbstractSMValue {

}
