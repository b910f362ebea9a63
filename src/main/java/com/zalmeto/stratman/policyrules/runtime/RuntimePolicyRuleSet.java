package com.zalmeto.stratman.policyrules.runtime;

import com.zalmeto.stratman.components.business.INamed;
import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.trace.business.Trace;
import com.zalmeto.stratman.trace.business.TraceHelper;
import com.zalmeto.stratman.values.business.ISMNamed;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.SMValueFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

/**
 * This class is the Runtime component of a PolicyRuleSet.
 */
public final class RuntimePolicyRuleSet implements INamed, ISMNamed, Serializable {

	private static final long serialVersionUID = 1L;
	private static String    pvcsVerNum_   = "$Revision:   1.3  $";
	//The name of the PolicyRuleSet
	private ISMValue name_;
	//The root node of the PolicyRuleSet
	private SequenceNode rootNode_;

	/**
	 * Trace type strings are looked up once, when the class loads.
	 */
	private final static String TRACE_TYPE = TraceHelper.getTraceString("CATEGORY_NODE_TRACE_OBJECT_TYPE");
	private final static String DECISION_TRACE_TYPE = TraceHelper.getTraceString("PRS_TRACE_OBJECT_TYPE");
	/**
	 * This constructor takes in the name of the PolicyRuleSet and the root
	 * node and returns a Runtime PolicyRuleSet.
	 */
	public RuntimePolicyRuleSet(String name, SequenceNode rootNode) {
		if(name == null || rootNode == null)
			throw new IllegalArgumentException("null parameter passed into constructor");
		name_ = SMValueFactory.makeCharToken(name);
		rootNode_ = rootNode;
	}

	/**
	 * Execute the PolicyRuleSet to add Category and ReasonCodes to the array in the Transaction State.
	 */
	public void execute(ITransactionState transactionState, PolicyRuleSetMappings mappings, boolean tracing) throws RuntimePolicyRulesException, RuntimeDUException {
		// A fresh list for each call keeps one transaction's results apart from another's; the
		// rule set holds no per-call state.
		CategoryAndReasonCodeList results = new CategoryAndReasonCodeList();
		if(tracing)
			Trace.instance().logStandardTrace(true, getName(), TRACE_TYPE);

		// The walk ends only when a node returns null as its next node.
		SequenceNode node = rootNode_;
		try
		{
			// The name is only needed for tracing, so it is set only then. The closing trace
			// reuses the name logged on entry, not the next node's name.
			String name = null;
			while(node != null)
			{
				if(tracing){
					name = node.getName();
					Trace.instance().logStandardTrace(true, name, DECISION_TRACE_TYPE);
				}
				node = node.execute(transactionState, results, tracing);
				if(tracing)
					Trace.instance().logStandardTrace(false, name, DECISION_TRACE_TYPE);
			}
		}catch(RuntimePolicyRulesException e)
		{
			AExceptionManager.instance().logError(e);
			// Node failures are logged and rethrown with the rule set name. RuntimeDUException
			// from the mappings is not caught here and reaches the caller unchanged.
			throw new RuntimePolicyRulesException("EX0002", Arrays.asList(new String[]{"Decision Category Sequence", getName()}));
		}

		// Sorting runs after every node has run, so the mappings receive the complete list in
		// sorted order, whatever order the nodes added entries in.
		results.sort();
		mappings.map(transactionState, results, getSMName());
		if(tracing)
			Trace.instance().logStandardTrace(false, getName(), TRACE_TYPE);
	}

	/** 
	 * This method will return the name of the PolicyRuleSet.
	 */
	public String getName() {
    	return name_.getValueAsString();
    }
	
	/** 
	 * This method will return the name of the PolicyRuleSet.
	 */
	public ISMValue getSMName() {
    	return name_;
    }
	
	private void readObject(ObjectInputStream inputStream)
		throws IOException, ClassNotFoundException{
		inputStream.readInt();
		inputStream.defaultReadObject();
	}
	
	private void writeObject(ObjectOutputStream outputStream)
		throws IOException{
		outputStream.writeInt( 0 );
		outputStream.defaultWriteObject();
	}
	
	public static String getPVCSVerNumber(){
		return pvcsVerNum_.replace('$', ' ').trim();
	}
}
