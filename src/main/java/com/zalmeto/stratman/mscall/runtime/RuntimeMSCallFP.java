package com.zalmeto.stratman.mscall.runtime;

import com.zalmeto.stratman.components.business.INamed;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.processflow.threads.ExecutionException;
import com.zalmeto.stratman.processflow.threads.IProcess;
import com.zalmeto.stratman.processflow.threads.SimpleProcess;
import com.zalmeto.stratman.trace.business.Trace;
import com.zalmeto.stratman.trace.business.TraceHelper;
import com.zalmeto.stratman.values.business.ISMNamed;
import com.zalmeto.stratman.values.business.ISMValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

/**  
 * This class provides the ability to call a Marketswitch application. It 
 * provides the ability to call the function, map the data areas back and
 * forth.
 * 
 */
public final class RuntimeMSCallFP 
                   extends SimpleProcess 
                   implements INamed, ISMNamed, Serializable
{
    private static String pvcsVerNum_ = "$Revision:   1.3  $";
    
	private static final long serialVersionUID = 1L;
	/**
	 * Resolved once, when the class is loaded.
	 */
	public static final String TRACETYPE = TraceHelper.getTraceString("MS_TRACE_OBJECT_TYPE"); //$NON-NLS-1$
	
	
    /** the instance of RuntimeMSCall to execute */
    private RuntimeMSCall MSCall_;
    /** the mappings between StratrATgy data areas and MarketSwitch ones */
    private MSCallMappings mappings_;
    
    /** 
     * Constructs the MS Call process.
     * 
     * @param call - information of the call to make
     * @param mappings - parameters mapping
     * @param parent - the parent process
     */
    public RuntimeMSCallFP(final RuntimeMSCall call, 
                           final MSCallMappings mappings,
                           final IProcess parent)
    {
        super(parent);
        MSCall_ = call;
        mappings_ = mappings;
    }

    /**
     * This is the primary execution method for the MS Call process, 
     * called whenever the process flow processor reaches this part of a 
     * process flow diagram. It uses the MSCall object to execute the Marketswitch
     * call and then map the results back.
     * 
     * @param state - The current state of the interface engine
     * @param trace - whether trace output is written
     * @throws ExecutionException for any errors that may occur during execution
     */
    public void executeProcess(final ITransactionState state,
                               final boolean trace) throws ExecutionException
    {
        if (trace)
        {
            // The end trace below is written only when the call returns normally. A thrown
            // exception skips it.
            Trace.instance().logStandardTrace(true, MSCall_.getName(), TRACETYPE);
        } 
        
        try
        {
            // Any failure is logged, then wrapped with the original kept as cause. The process
            // name comes from the wrapped call.
            MSCall_.execute(state, mappings_, trace);
        }
        catch (RuntimeMSCallException e)
        {
            AExceptionManager.instance().logError(e);
            throw new ExecutionException("EX0002", Arrays.asList(new String[]{"Marketswitch Call", this.getName()}), e); //$NON-NLS-1$
        }
        
        if (trace)
        {
            Trace.instance().logStandardTrace(false, MSCall_.getName(), TRACETYPE);
        }
    }

    /**
     * Returns the name of the MS Call as a String.
     * 
     * @return the name of the MS Call
     * @see com.zalmeto.stratman.components.business.INamed#getName()
     */
    public String getName() 
    {
        // Delegates to the wrapped call, so MSCall_ must not be null.
        return MSCall_.getName();
    }

    /**
     * Returns the name of the MS Call as an ISMValue.
     * 
     * @return an ISMValue representing the name of the object
     * @see com.zalmeto.stratman.values.business.ISMNamed#getSMName()
     */
    public ISMValue getSMName() 
    {
        return MSCall_.getSMName();
    }

    /**
     * readObject method revision checking.
     * @see java.io.Serializable
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // Must match writeObject: one int precedes the default fields.
        in.readInt(); // remove JAVA RTE revision ID for now
        in.defaultReadObject(); // allow the objects to be read.
    }

    /**
     * writeObject method to save out the revision level.
     * @see java.io.Serializable
     */
    private void writeObject(ObjectOutputStream out) throws IOException
    {
        // The leading int must be written before the fields so readObject can discard it.
        out.writeInt(0);
        out.defaultWriteObject(); // do the object
    }

    /**
     * Get the PVCS version number for this file.
     * 
     * @return a String containing the PVCS version number
     */
    public static String getPVCSVerNumber()
    {
        return pvcsVerNum_.replace('$', ' ').trim();
    }
}
