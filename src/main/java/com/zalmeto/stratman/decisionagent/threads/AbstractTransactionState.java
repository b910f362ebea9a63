package com.zalmeto.stratman.decisionagent.threads;

import com.zalmeto.stratman.components.business.comparators.CollatorFactory;
import com.zalmeto.stratman.datasources.runtime.ValueIOException;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeDataUniverse;
import com.zalmeto.stratman.processflow.threads.ExecutionException;
import com.zalmeto.stratman.processflow.threads.IProcess;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueArray;
import com.zalmeto.stratman.values.business.ISMValueFactory;

import java.text.Collator;

/**
 * An <code>AbstractTransactionState</code> provides a framework for concrete implementations
 * of the <code>ITransactionState</code> interface
 */

public abstract class AbstractTransactionState extends ITransactionState
{
    /**
     * The PVCS revision number of the code
     */
    private static String pvcsVerNum_ = "$Revision:   1.15  $";

    /**
     * The default size of the stack array used by the <code>AbstractTransactionState</code>
     */
    private static final int STACK_SIZE = 64;

    /**
     * A boolean that reflects whether the current locale is English, as English is built into
     * the JVM as the default locale, and is therefore faster than the alternative locales,
     * providing the facility to use English as a fallback within different locales
     */
    private static final boolean ENGLISH = CollatorFactory.ENGLISH;

    /**
     * The <code>IRuntimeDataUniverse</code> holding the valid <code>IRuntimeCharacteristic</code>-s
     * and <code>IRuntimeDataSource</code>-s held by the <code>AbstractTransactionState</code>.
     */
    protected IRuntimeDataUniverse dataUniverse_;

    /**
     * The array used as a localised stack by the <code>AbstractTransactionState</code>
     */
    private ISMValue[] stack_;

    /**
     * The stack base as held in the <code>AbstractTransactionState</code>
     */
    private int stackBase_;

    /**
     * The stack pointer as held in the <code>AbstractTransactionState</code>
     */
    private int stackPointer_;
    /**
     * The <code>ISMValueFactory</code> used by the <code>AbstractTransactionState</code>
     */
    protected ISMValueFactory factory_ = null;
    /**
     * The <code>Thread</code> that the <code>AbstractTransactionState</code> is running on
     */
    private Thread currentThread_;

    /**
     * A flag that determines whether values are to be cached locally by the <code>ITransactionState</code>
     * against repeated requests for values previously retrieved
     */
    protected boolean useCaching_;


    /**
     * A <code>Collator</code> that is used to compare Strings that are in a given Locale
     */
    protected Collator collator;

    /**
     * Constructor for the AbstractTransactionState
     *
     * @param dataUniverse The RuntimeDataUniverse from which all the information about the <code>IRuntimeDataSource</code>-s
     * @param factory      The <code>ISMValueFactory</code> to be used
     */
    public AbstractTransactionState(IRuntimeDataUniverse dataUniverse, ISMValueFactory factory)
    {
        // The stack starts with 64 slots and an empty frame, with base and pointer both 0. The
        // collator is left null so that getCollator can create it on first use.
        dataUniverse_ = dataUniverse;
        stack_ = new ISMValue[STACK_SIZE];
        stackBase_ = 0;
        stackPointer_ = 0;
        factory_ = factory;
        collator = null;
    }

    /**
     * Method that tests whether this ITransactionState is 'operational'.
     * <p/>
     * The ITransactionState is operational if the ITransactionState is in a
     * state where it can be executed on.
     *
     * @return boolean, signalling that this ITransactionState object is operational.
     *         It always returns true in the implementation of <code>AbstractTransactionState</code>.
     */
    public boolean isOperational()
    {
        return true;
    }

    /**
     * Method to return the <code>IRuntimeDataUniverse</code> currently
     * held by the <code>AbstractTransactionState</code>
     *
     * @return IRuntimeDataUniverse, which holds the <code>IRuntimeDataSource</code>-s
     *         and <code>IRuntimeCharacteristic</code>-s used by the <code>AbstractTransactionState</code>
     */
    public IRuntimeDataUniverse getDataUniverse()
    {
        return dataUniverse_;
    }

    /**
     * Method to return the <code>IRuntimeCharacteristic</code> in the <code>IRuntimeDataUniverse</code>
     * used by the <code>AbstractTransactionState</code> that has the supplied name
     *
     * @param name A String representation of the name of the required <code>IRuntimeCharacteristic</code>
     * @return IRuntimeCharacteristic, that that corresponds to the supplied name within the
     *         held <code>IRuntimeDataUniverse</code>
     */
    public IRuntimeCharacteristic findCharacteristic(String name)
    {
        return dataUniverse_.getCharacteristic(name);
    }

    /**
     * This method resets the base of the local stack held by the <code>AbstractTransactionState</code>.
     */
    public void resetStackBase()
    {
        // Every value pushed so far drops below the new base, and getModifiedOffset rejects any
        // offset that reaches it. The frame stays empty until the next push.
        stackBase_ = stackPointer_;
    }


    /**
     * Method to return the stack base currently held by this
     * <code>ITransactionState</code>
     *
     * @return int, the integer value of the currently held stack base
     */
    public int getStackBase()
    {
        return stackBase_;
    }

    /**
     * This method tests whether the value referenced by the supplied <code>offset</code> and <code>index</code>
     * (if necessary) in the held local stack is null.
     *
     * @param offset A given value of holding the offset to the value in the local stack
     * @param index  A given value of the index to the local stack
     * @return boolean, whether the given value referenced by the offset and index is null
     * @throws ValueIOException can be thrown when an offset or index is out of range.
     */
    public boolean isStackValueNull(int offset, int index)
            throws ValueIOException
    {
        // An out-of-range offset still throws rather than giving true. Only an in-range slot or
        // element that holds null gives true.
        return (null == getValueFromStack(offset, index));
    }

    /**
     * This method returns the <code>ISMValue</code> referenced by the supplied <code>offset</code> and
     * <code>index</code> (if necessary)
     *
     * @param offset A given value of holding the offset to the value to be returned from the local stack
     * @param index  A given value of the index to the local stack
     * @return ISMValue, the referenced returned value
     * @throws ValueIOException can be thrown when an offset or index is out of range.
     */
    public ISMValue getStackValue(int offset, int index)
            throws ValueIOException
    {
        ISMValue value;

        // A null slot is an error here. Callers that may meet a null should test with
        // isStackValueNull first.
        if ((value = getValueFromStack(offset, index)) == null)
            throw new ValueIOException("SO0002");

        return value;
    }

    /**
     * This method returns the stack pointer currently held by the <code>ITransactionState</code>
     *
     * @return int, the stack pointer
     */
    public int getStackPointer()
    {
        // return the stackPointer
        return stackPointer_;
    }

    /**
     * Method to set the currently held stack pointer by this
     * <code>ITransactionState</code> to the supplied value
     *
     * @param stackPointer An integer holding the value to set the currently held stack pointer by this
     *                     <code>ITransactionState</code> to
     */
    public void setStackPointer(int stackPointer)
    {
        // No range check is made here. getModifiedOffset only allows slots from stackBase_ up to,
        // but not including, this value, and stackPush writes at this value.
        this.stackPointer_ = stackPointer;
    }

    /**
     * Method to set the currently held stack base by this
     * <code>ITransactionState</code> to the supplied value
     *
     * @param stackBase An integer holding the value to set the currently held stack base by this
     *                  <code>ITransactionState</code> to
     */
    public void setStackBase(int stackBase)
    {
        // This also resets the pointer, so the frame at the new base starts empty. To restore a
        // saved frame, call setStackBase before setStackPointer, or the pointer is lost.
        this.stackBase_ = stackBase;
        this.stackPointer_ = stackBase;
    }

    /**
     * This method sets the given value into the local stack at the location referenced by the supplied
     * <code>offset</code> and <code>index</code> (if necessary).
     *
     * @param offset A given value of holding the offset for the value to set in the local stack
     * @param index  A given value of the index to the local stack
     * @param value  An <code>ISMValue</code> holding the value to set in the local stack
     * @throws ValueIOException can be thrown when an offset or index is out of range.
     */
    public void setStackValue(int offset, int index, ISMValue value)
            throws ValueIOException
    {
        int offsetActual;

        // The offset is checked against the current frame before anything is written. An index of
        // -1 replaces the slot itself. Any other index writes one element of the ISMValueArray
        // held in that slot, so the slot must hold such an array or a ClassCastException follows.
        // The element index is not bounds-checked here.
        offsetActual = getModifiedOffset(offset);

        if (index == -1)
            stack_[offsetActual] = value;
        else
        {
            ISMValue v = (stack_[offsetActual]);
            ((ISMValueArray) v).
                    getValues().set(index, value);
        }

    }

    /**
     * This method pushes the supplied <code>ISMValue</code> value to the local stack held by this
     * <code>AbstractTransactionState</code>
     *
     * @param value An<code>ISMValue</code> holding the value to push to the top of the stack
     * @return int, the offset of the pushed value relative to the stack base
     */
    public int stackPush(ISMValue value)
    {
        // Post-increment stores the value at the old pointer and leaves the pointer one past it.
        // For example, with base 10 and pointer 12, the value goes into slot 12, the call returns
        // 2, and the pointer becomes 13.
        int index = stackPointer_++;
        // Check if the array is full already. If so, enlarge it.
        if (index > (stack_.length - 1))
        {
            ISMValue[] newval = new ISMValue[stack_.length + STACK_SIZE];
            System.arraycopy(stack_, 0, newval, 0, stack_.length);
            stack_ = newval;
        }
        stack_[index] = value;
        // The returned offset is the non-negative form that getModifiedOffset accepts. While this
        // value stays on top, offset -1 reaches the same slot.
        return (index - stackBase_);
    }

    /**
     * This method will execute the linked set of <code>IProcess</code>-s,
     * and will trace the execution according to the supplied <code>boolean</code>
     *
     * @param p     An <code>IProcess</code> holding those operations to execute
     * @param trace A given <code>boolean</code> indicating whether execution is to be traced
     * @throws ExecutionException can be thrown on the errors that might occur during execution
     */
    public void execute(IProcess p, boolean trace)
            throws ExecutionException
    {
        IProcess nextp;


        // Each process returns the next one to run, and the loop stops when one returns null. A
        // null p runs nothing.
        nextp = p;
        while (nextp != null)
            nextp = nextp.execute(this, trace);
    }

    /**
     * This method returns the <code>Thread</code> that the <code>ITransactionState</code>
     * is currently running on
     *
     * @return Thread, this <code>ITransactionState</code> is currently running on
     */
    public Thread getCurrentThread()
    {
        return currentThread_;
    }

    /**
     * This method sets the <code>Thread</code> that the <code>ITransactionState</code>
     * is currently running on
     *
     * @param currentThread The currently held <code>Thread</code> for this
     *                      <code>ITransactionState</code>
     */
    public void setcurrentThread(Thread currentThread)
    {
        this.currentThread_ = currentThread;
    }

    /**
     * This method sets the use cacheing flag.
     *
     * @param aFlag A given <code>boolean</code> indicating whether cacheing is required
     */
    public void useCacheing(boolean aFlag)
    {
        useCaching_ = aFlag;
    }

    /**
     * This method returns the value referenced by the offset and index in the actual stack
     * as stored in the <code>AbstractTransactionState</code>
     *
     * @param offset A given value of holding the offset to the value to be returned from the local stack
     * @param index  A given value of the index to the local stack
     * @return ISMValue, the referenced value
     * @throws ValueIOException Thrown if the offset is out of range
     */
    private ISMValue getValueFromStack(int offset, int index)
            throws ValueIOException
    {
        ISMValue value;
        value = null;
        int offsetActual;

        // The same offset rules apply as in setStackValue. An index of -1 reads the slot itself;
        // any other index reads an element of the ISMValueArray in that slot.
        offsetActual = getModifiedOffset(offset);

        if (index == -1)
            value = stack_[offsetActual];
        else
            value = (ISMValue) ((ISMValueArray) stack_[offsetActual]).
                    getValues().get(index);

        return value;
    }

    /**
     * This method adjusts the offset to the absolute value by adding
     * the current <code>stackPointer_</code> if it is negative otherwise
     * the current <code>stackBase_</code>
     *
     * @param offset A given value of holding the offset to the value to be returned from the local stack
     * @throws ValueIOException Thrown if the offset is out of range.
     */
    private int getModifiedOffset(int offset) throws ValueIOException {
        int offsetActual;

        // Negative offsets count back from the top and non-negative ones count up from the base.
        // For example, with base 10 and pointer 15: 2 gives 12, -1 gives 14, and -5 gives 10,
        // while 5 (15) and -6 (9) are rejected. An empty frame, where base equals pointer, rejects
        // every offset.
        if (offset < 0)
            offsetActual = offset + this.stackPointer_;
        else
            offsetActual = offset + this.stackBase_;
        if (offsetActual < this.stackBase_
                || offsetActual >= this.stackPointer_)
            throw new ValueIOException("SO0001");

        return offsetActual;
    }

    /**
     * Returns the Collator to use for String comparisons
     *
     * @return The Collator
     */
    public Collator getCollator() {
        // In an English locale no collator is ever made, so this returns null. In other locales
        // one collator is built on the first call and reused for the life of this state.
        if (!ENGLISH && collator == null) {
            // Not English, so get a Collator object to compare items.
            collator = CollatorFactory.makeCollator(CollatorFactory.FULL_DECOMPOSITION);
        }

        return collator;
    }

    /**
     * Method to return the PVCS revision information for the
     * <code>AbstractTransactionState</code> class
     *
     * @return String holding the PVCS revision info for the <code>AbstractTransactionState</code> class
     */
    public static String getPVCSVerNumber()
    {
        // Strips the dollar signs, so "$Revision:   1.15  $" becomes "Revision:   1.15".
        return pvcsVerNum_.replace('$', ' ').trim();
    }
}
