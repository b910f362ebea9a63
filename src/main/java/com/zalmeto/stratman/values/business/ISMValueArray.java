package com.zalmeto.stratman.values.business;

import java.util.Collection;
import java.util.List;

/**
 * In order to use an array it must be either moved to an array data structure
 * or wrapped in an appropriate master instance... this class serves this
 * purpose.
 */
public abstract class ISMValueArray extends AbstractSMValue {

    /**
     * Raw List type, so elements come back as Object and callers must cast them.
     */
    public abstract List getValues();

    public abstract void setValues(Collection values);

}
