package com.zalmeto.stratman.processflow.threads;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.SMValueFactory;

import java.io.Serializable;

/**
 * This is a class that replaces a process that cannot be found.  It allows the
 * process engine to progress even though part of the process flow has been
 * lost.
 */
public final class DummyProcess extends SimpleProcess implements Serializable
{
    private static String pvcsVerNum_ = "$Revision:   1.2  $";
    public static String getPVCSVerNumber()
    {
      return pvcsVerNum_.replace('$', ' ').trim();
    }
	
	/**
	 * Changing this value stops streams written with 0L from being read back.
	 */
	private static final long serialVersionUID = 0L;
	
	/**
	 * The name of the process.
	 */
	private String name_;

	/**
	 * Constructor, that sets the next process and the
	 * name of the process.
	 * @param name The name of the process.
	 * @param next The next process.
	 */
	public DummyProcess(String name, IProcess next)
	{
		// The successor goes to SimpleProcess. This node only stands in for the process that could
		// not be found.
		super(next);
		name_ = name;
	}

	/**
	 * Sit and do nothing.
	 */
	protected void executeProcess(ITransactionState state, boolean trace) throws ExecutionException
	{
	}

	/**
	 * @see com.zalmeto.stratman.components.business.INamed#getName()
	 */
	public String getName()
	{
		return name_;
	}
	
	/**
	 * @see com.zalmeto.stratman.values.business.ISMNamed#getSMName()
	 */
	public ISMValue getSMName()
	{
		// Builds a new char token from name_ on each call rather than holding one, as
		// FlowPerformProcess does.
		return SMValueFactory.makeCharToken(name_);
	}


}
