package com.zalmeto.stratman.values.business;

/**
 * Holds a value with a role or item data attached.
 */
public abstract class ISMValuePlus extends AbstractSMValue {

    // gets the data associated with the value.
    public abstract Object getItemData();

    // sets the data associated with the value.
    public abstract void setItemData(Object value);

}
