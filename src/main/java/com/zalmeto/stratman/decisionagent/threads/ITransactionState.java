/*
 * Declares, only as abstract methods, what a transaction state must supply: checking, reading and
 * writing values addressed by three int indices, a value stack with a movable base and pointer,
 * running a process flow from a given IProcess, the current thread, caching switches, a value
 * factory and a Collator. It holds no fields and fixes no call order itself, so every rule on
 * indices, bounds and errors is left to the subclass.
 */
package com.zalmeto.stratman.decisionagent.threads;

import com.zalmeto.stratman.datasources.runtime.ValueIOException;
import com.zalmeto.stratman.datasources.threads.IRuntimePhysicalDataSource;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeDataUniverse;
import com.zalmeto.stratman.processflow.threads.ExecutionException;
import com.zalmeto.stratman.processflow.threads.IProcess;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueFactory;

import java.text.Collator;

public abstract class ITransactionState
{
    public abstract void setPhysicalDataSource(int lds_index, IRuntimePhysicalDataSource pds);
    public abstract boolean isLogicalDataSourceSet(int logicalIndex);
    public abstract void setCache();
    /**
     * Value access takes three ints, named phys_index, lds_index and valIndex here, and the
     * checked ValueIOException lets an implementation report a failed lookup rather than return a
     * value.
     */
    public abstract boolean isNull(int phys_index, int lds_index, int valIndex)
            throws ValueIOException;
    public abstract boolean isValid(int lds_index, int DDind, int valIndex);
    public abstract ISMValue getValue(int phys_index, int lds_index, int valIndex)
            throws ValueIOException;
    /**
     * The plural forms take an extra int, nvalues, before valIndex; the two setValues overloads
     * differ only in taking an array of values or one value.
     */
    public abstract ISMValue[] getValues(int phys_index, int lds_index, int nvalues, int valIndex)
            throws ValueIOException;
    public abstract void setValue(int phys_index, int lds_index, int valIndex, ISMValue value)
            throws ValueIOException;
    public abstract void setValues(int phys_index, int lds_index, int nvalues, int valIndex, ISMValue[] values)
            throws ValueIOException;
    public abstract void setValues(int phys_index, int lds_index, int nvalues, int valIndex, ISMValue value)
            throws ValueIOException;

    public abstract boolean	isOperational();
    public abstract IRuntimeDataUniverse getDataUniverse();
    public abstract IRuntimeCharacteristic findCharacteristic(String name);
    /**
     * Base and pointer are plain ints, so a caller can read them with the getters and put them
     * back with the setters.
     */
    public abstract void resetStackBase();
    public abstract int  getStackBase();
    public abstract void setStackBase(int base);
    public abstract int  getStackPointer();
    public abstract void setStackPointer(int base);
    public abstract boolean isStackValueNull(int offset,int modifier)
            throws ValueIOException;

    public abstract ISMValue		getStackValue(int offset,int modifier)
            throws ValueIOException;
    public abstract void			setStackValue(int offset,int modifier,ISMValue value)
            throws ValueIOException;
    public abstract int				stackPush(ISMValue value);
    public abstract void			execute(IProcess p,boolean trace) throws ExecutionException;

    public  abstract ISMValueFactory getValueFactory();

    public abstract Thread           getCurrentThread();
    public abstract void             setcurrentThread(Thread aThread);

    public abstract void useCacheing(boolean aFlag);

    /**
     * A java.text.Collator compares strings by locale rules rather than by char codes.
     */
    public abstract Collator getCollator();

}
