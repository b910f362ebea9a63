package com.zalmeto.stratman.processflow.threads;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.values.business.ISMValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This is a convenient base class for all subclasses of IProcess.
 *
 */
public abstract class SimpleProcess
    implements IProcess, Serializable
{
    /**
     * Version number of class
     */
    private static String pvcsVerNum_ = "$Revision:   1.0  $"; //$NON-NLS-1$
	private static final long serialVersionUID = 1L;
	
    /** process returned after this one has executed */
    private IProcess next_;

    
    /**
     * Creates a new SimpleProcess object.
     *
     * @param p_next
     */
    protected SimpleProcess(IProcess p_next)
    {
        super();
        next_ = p_next;
    }

    /**
     * @see com.zalmeto.stratman.processflow.threads.IProcess#execute(ITransactionState, boolean)
     */
    public IProcess execute(ITransactionState p_state, boolean p_trace)
        throws ExecutionException
    {
        // The subclass work runs first. If it throws ExecutionException, no next process is
        // returned.
        executeProcess(p_state, p_trace);
        // next_ is returned as given to the constructor and is never checked for null.
        return next_;
    }

    /**
     * This is the method that a process must implement with the processing that it performs.
     *
     * @param p_state
     * @param p_trace
     * @throws ExecutionException
     */
    protected abstract void executeProcess(ITransactionState p_state, boolean p_trace)
        throws ExecutionException;

    //re-implement this method in order to get the correct version number  
    public static String getPVCSVerNumber()
    {
        // For example "$Revision:   1.0  $" becomes "Revision:   1.0".
        return pvcsVerNum_.replace('$',' ').trim();
    }
    
    /**
     * @param p_out
     * @throws IOException
     */
    private void writeObject(ObjectOutputStream p_out) throws IOException {
        int v = 0;
    
        // Writes a leading int 0 that readObject skips. Both methods must stay in step.
        p_out.writeInt(v);
        p_out.defaultWriteObject();
    }

    /**
     * @param p_in
     * @throws IOException, ClassNotFoundException
     */
    private void readObject(ObjectInputStream p_in) throws IOException, ClassNotFoundException {
        p_in.readInt();
        p_in.defaultReadObject();
    }
    
    /**
     * @see com.zalmeto.stratman.processflow.threads.IProcess#getMapping()
     */
    public AbstractMapping getMapping() {
        // Returns null by default. A subclass that has a mapping overrides this.
        return null;
    }
    
    /**
     * @see com.zalmeto.stratman.processflow.threads.IProcess#getName()
     */
    public abstract String getName();
    
    /**
     * @see com.zalmeto.stratman.components.business.INamed#getSMName()
     */
    public abstract ISMValue getSMName();
}
