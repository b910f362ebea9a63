package com.zalmeto.stratman.processflow.threads;

import com.zalmeto.stratman.exceptions.business.StratmanException;

import java.util.List;

/**
 * Exception class for the business layer of the processflow
 * module.
 */
public class ExecutionException extends StratmanException
{
    private static String pvcsVerNum_ = "$Revision:   1.2  $";
    public static String getPVCSVerNumber()
    {
      return pvcsVerNum_.replace('$', ' ').trim();
    }
    
	/**
	 * There is no 'functional process', ie the process flow starts at a dummy.  The terminate
	 * process node cannot be found.
	 */
	public static final String NO_FUNCTIONAL_PROCESS = "EX0001";
	/**
	 * A segmentation or another executable object has thrown an error that cannot be recovered
	 * from.
	 */
	public static final String EXECUTION_FAILURE = "EX0002";
	/**
	 * The decision table cannot be set up - either the state could not be set up for it, or one
	 * of the import mappings for the decision table threw an error.
	 */
	public static final String DECISIONTABLE_SET_FAILURE = "EX0003";
	/**
	 * The transaction's history objects could not be set up - an object in a process node could
	 * not write into the history objects collection.
	 */
	public static final String PF_TO_DU_MAP_FAILURE = "EX0004";
	/**
	 * The functional process node has thrown an error.
	 */
	public static final String FUNCTIONALPROCESS_FAILURE = "EX0005";
	/**
	 * There are too many listeners.
	 */
	public static final String TOO_MANY_LISTENERS = "EX0006";
	
	
	/**
	 * Constructor as required by the superclass.
	 */
	public ExecutionException()
	{
		super();
	}

	/**
	 * Constructor as required by the superclass.
	 * @param detailMessage The message that should be logged for this exception.
	 */
	public ExecutionException(String detailMessage)
	{
		super(detailMessage);
	}

	/**
	 * Constructor as required by the superclass.
	 * @param detailMessage The message that should be logged for this exception.
	 */
	public ExecutionException(String detailMessage, Throwable cause)
	{
		super(detailMessage, cause);
	}

	/**
	 * Build an execution exception using the error code and
	 * parameters of another Stratman exception.
	 * @param e The exception to wrap.
	 */
	public ExecutionException(StratmanException e)
	{
		// Copies only the error code and format strings of e. The exception e itself is not passed
		// to the superclass.
		super(e.getErrorCode(), e.getFormatStrings());
	}

	/**
	 * Constructor as required by the superclass.
	 * @param key The relative message that should be logged for this exception.
	 * @param params The parameters to be inserted into the message that should be logged for this exception.
	 */
	public ExecutionException(String key, List params)
	{
		// key is one of the EX codes above, and params fill its message. In this package
		// EXECUTION_FAILURE gets two entries, a node kind and a node name, and
		// PF_TO_DU_MAP_FAILURE gets one, the node name.
		super(key, params);
	}

	/**
	 * Constructor as required by the superclass.
	 * @param key The relative message that should be logged for this exception.
	 * @param params The parameters to be inserted into the message that should be logged for this exception.
	 */
	public ExecutionException(String key, List params, StratmanException cause)
	{
		// As above, with a Stratman exception passed on as the cause.
		super(key, params, cause);
	}
}
