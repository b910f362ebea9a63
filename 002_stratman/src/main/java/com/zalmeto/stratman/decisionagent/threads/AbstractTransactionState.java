package com.zalmeto.stratman.decisionagent.threads;

import com.zalmeto.stratman.datasources.runtime.ValueIOException;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeDataUniverse;
import com.zalmeto.stratman.processflow.threads.ExecutionException;
import com.zalmeto.stratman.processflow.threads.IProcess;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueArray;
import com.zalmeto.stratman.values.business.ISMValueFactory;

/**
 * Base class for all subclasses of ITransactionState
 *   
 */
public abstract class AbstractTransactionState extends ITransactionState
{
  // Version string (from PVCS)
  private static String pvcsVerNum_ = "$Revision:   1.12  $";

  // the data universe (used to look up characteristics)
  protected IRuntimeDataUniverse dataUniverse_;
  // a stack for pushing and popping string literal values etc.
  private ISMValue[] stack_;
  private int stackBase_;
  private int stackPointer_;

  private static final int STACK_SIZE = 64;

  protected ISMValueFactory factory_ = null;
  
  // the thread using this transaction state
  private Thread currentThread_;

  // flag to see if caching should be used or not
  protected boolean useCaching_;

  /**
   * Constructor.
   *
   * @param universe the data universe
   * @param factory the value factory to be used by this instance
   */
  public AbstractTransactionState(IRuntimeDataUniverse universe, ISMValueFactory factory)
  {
    super();
    dataUniverse_ = universe;
    stack_ = new ISMValue[STACK_SIZE];
    stackBase_ = 0;
    stackPointer_ = 0;
    factory_ = factory;
  }

  /**
   * Does this transaction state still exist and is it operational.
   *
   * @return true so that subclasses know they are still operational.
   */
  public boolean isOperational()
  {
    return true;
  }

  /**
   * Gets the data universe
   * 
   * @return the data universe
   */
  public IRuntimeDataUniverse getDataUniverse()
  {
    return dataUniverse_;
  }

  /**
   * Returns the Characteristic object corresponding to the given name.
   *
   * @param name - characteristic name to be searched
   *
   * @return the characteristic object
   */
  public IRuntimeCharacteristic findCharacteristic(String name)
  {
    return dataUniverse_.getCharacteristic(name);
  }

  /**
   * Set the base of the stack to the current pointer.
   */
  public void resetStackBase()
  {
    stackBase_ = stackPointer_;
  }

  /**
   * Get the current base of the stack
   * 
   * @return the stack base
   */
  public int getStackBase()
  {
    return stackBase_;
  }

  /**
   * Checks a value on the stack to see if it is null
   *
   * @param stackBaseOffset the number of positions either before (negative) or after (positive)
   *        the current base of the stack to look
   * @return boolean flag to indicate whether the retrieved value object is null or not.
   * @exception ValueIOException thrown if an error occurs
   */
  public boolean isStackValueNull(int stackBaseOffset, int arrayIndex) throws ValueIOException
  {
    ISMValue templateValue = getValueFromStack(stackBaseOffset, arrayIndex);
    if (null == templateValue)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * Get a value from the stack
   * @param stackBaseOffset the number of positions either before (negative) or after (positive)
   *        the current base of the stack to look
   * @return the retrieved value
   * @exception ValueIOException thrown if an error occurs
   */
  public ISMValue getStackValue(int stackBaseOffset, int arrayIndex) throws ValueIOException
  {

    ISMValue templateValue = getValueFromStack(stackBaseOffset, arrayIndex);
    if (null == templateValue)
    {
      // throw value io exception (no template value exception)
      throw new ValueIOException("SO0002");
    }

    return templateValue;
  }

  /**
   * Function that returns the stack pointer of the transaction state
   * @return stack pointer of the transaction state.
   */
  public int getStackPointer()
  {
    return stackPointer_;
  }

  /**
   * Function to set the stack pointer
   * @param stackPointer the stack pointer of the transaction state.
   */
  public void setStackPointer(int stackPointer)
  {
    stackPointer_ = stackPointer;
  }

  /**
   * Function to set the stack base of the transaction state
   * @param stackBase the stack base
   */
  public void setStackBase(int stackBase)
  {
    stackBase_ = stackBase;
    stackPointer_ = stackBase;
  }

  /**
   * Set a value on the stack to a given value.
   *
   * @param stackBaseOffset with respect to the base of the stack
   * @param value the ISMValue to set
   * @exception ValueIOException thrown if an error occurs
   */
  public void setStackValue(int stackBaseOffset, int arrayIndex, ISMValue value) throws ValueIOException
  {
    int modifiedStackPointer = getModifiedOffset(stackBaseOffset);

    if (arrayIndex == -1)
    {
      stack_[modifiedStackPointer] = value;
    }
    else
    {
      ((ISMValueArray) stack_[modifiedStackPointer]).getValues().set(arrayIndex, value);
    }
  }

  /**
   * Pushes a value onto the stack
   *
   * @param value the Object to push onto the stack
   * @return integer index (offset) of the position on the stack in question
   */
  public int stackPush(ISMValue value)
  {
    // this is a funny one - the stack pointer is already
    // pointing to the next free location on the stack,
    // so we just assign to the stack_ array using stack_ptr as
    // the index and then increment it afterwards.
    int oldStackPointer = stackPointer_++;

    // check the stack size
    if (oldStackPointer > (stack_.length - 1))
    {
      ISMValue[] newStack_ = new ISMValue[stack_.length + STACK_SIZE];
      System.arraycopy(stack_, 0, newStack_, 0, stack_.length);
      stack_ = newStack_;
    }

    // push new entry on to stack
    stack_[oldStackPointer] = value;

    // now work out offset from stackBase_
    return (oldStackPointer - stackBase_);
  }

  /**
   * Executes the given process and then each process it returns, until
   * no further process is returned.
   * This implements the Visitor design pattern.
   *
   * @param process the root node of the decision tree/process flow tree
   * @param isTracingOn whether tracing is on
   * @exception ExecutionException thrown if an exception occurs at run time.
   */
  public void execute(IProcess process, boolean isTracingOn) throws ExecutionException
  {
    while (process != null)
    {
      process = process.execute(this, isTracingOn);
    }
  }

  /**
   * Get the thread that was last assigned to this transaction state
   * 
   * @return the current thread
   */
  public Thread getCurrentThread()
  {
    return currentThread_;
  }

  /**
   * Set the current thread
   * 
   * @param thread the new current thread
   */
  public void setcurrentThread(Thread thread)
  {
    currentThread_ = thread;
  }

  /**
   * Flag to indicate if this transaction state should use caching or not.
   * @param useCache the flag specifying whether to use caching or not
   */
  public void useCacheing(boolean useCache)
  {
    useCaching_ = useCache;
  }


  // -----------------------------------------------------------------
  // Private Method section
  // -----------------------------------------------------------------

  private ISMValue getValueFromStack(int stackBaseOffset, int arrayIndex) throws ValueIOException
  {
    ISMValue templateValue = null;
    int modifiedStackPointer = getModifiedOffset(stackBaseOffset);

    if (arrayIndex == -1)
    {
      templateValue = stack_[modifiedStackPointer];
    }
    else
    {
      templateValue = (ISMValue) ((ISMValueArray) stack_[modifiedStackPointer]).getValues().get(arrayIndex);
    }

    return templateValue;
  }

  private int getModifiedOffset(int stackBaseOffset) throws ValueIOException
  {
    int modifiedStackPointer;
    if (stackBaseOffset < 0)
      // a negative stackBaseOffset counts back from the current
      // stack pointer, so we add it to the stack pointer:
      modifiedStackPointer = stackBaseOffset + stackPointer_;
    else
      // stackBaseOffset refers to a place on the stack AFTER the current
      // stack base, so we just need to add to the stack base:
      modifiedStackPointer = stackBaseOffset + stackBase_;

    if (modifiedStackPointer < stackBase_ || modifiedStackPointer >= stackPointer_)
    {
      // throw value io exception (stack out of bounds exception)
      throw new ValueIOException("SO0001");
    }

    return modifiedStackPointer;
  }

  /**
   * Get the PVCS version number for this source file.
   * @return the PVCS version number 
   */
  public static String getPVCSVerNumber()
  {
    return pvcsVerNum_.replace('$', ' ').trim();
  }

}
