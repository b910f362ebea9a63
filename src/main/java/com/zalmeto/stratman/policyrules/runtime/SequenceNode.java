package com.zalmeto.stratman.policyrules.runtime;

import com.zalmeto.stratman.components.business.INamed;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.script.runtime.RuntimeScriptException;
import com.zalmeto.stratman.trace.business.IFormatString;
import com.zalmeto.stratman.trace.business.Trace;
import com.zalmeto.stratman.trace.business.TraceHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

/**
 * This class is the runtime representation of a SequenceNode,
 * which represents a decision category within a PolicyRuleSet.
 */
public final class SequenceNode implements Serializable, INamed
{
	private static final long serialVersionUID = 1L;
	private static String    pvcsVerNum_   = "$Revision:   1.2  $";
	
	private static final String TRACE_FULFILLED = "PolicyRuleTraceFulfilled";
	private static final String TRACE_UNFULFILLED = "PolicyRuleTraceUnfulfilled";
	//The node going to if at least one rule is satisfied
    private SequenceNode true_;
    //The node going to if no rule is satisfied
    private SequenceNode false_;
    //The category of this node for the execute
  	private RuntimeDecisionCategory category_;
  	//The rules of this node
  	private RuntimePolicyRule[] rules_;
  	//The array containing all of the category and reason code combinations
  	private CategoryAndReasonCode[] results_;

  	/**
  	 * This constructor will take in the category, the true node, the false node, and the rules.
  	 * An exception will be thrown if any of the constructor inputs are null, except for
  	 * the true_ and false_ SequenceNodes.
  	 */
	public SequenceNode(RuntimeDecisionCategory category, SequenceNode true_, SequenceNode false_, RuntimePolicyRule[] rules) {
		// The category and every rule must be non-null because all are used below. A null true_ or
		// false_ is allowed, and choosing it ends the sequence.
		if(category == null)
			throw new IllegalArgumentException("category may not be null in constructor");
		if(rules == null)
			throw new IllegalArgumentException("rules may not be null in constructor");
		for(int i = 0; i < rules.length; i++)
			if(rules[i] == null)
				throw new IllegalArgumentException("no nulls allowed in rules");

		category_ = category;
		this.true_ = true_;
		this.false_ = false_;
		rules_ = rules;

		// One CategoryAndReasonCode per rule, built once and at the same index as rules_, so
		// execute adds these shared instances instead of allocating per transaction. With three
		// rules, satisfying rules_[1] adds results_[1].
		results_ = new CategoryAndReasonCode[rules_.length];
		for(int i = 0; i < rules_.length; i++)
		{
			results_[i] = new CategoryAndReasonCode(category_, rules_[i].getReasonCode(), category_.getPriority());
		}
	}

	/**
	 * Evaluates each rule, adds the category and reason code of every satisfied rule
	 * to the CategoryAndReasonCodeList and returns the next node.
	 */
	SequenceNode execute(ITransactionState transactionState, CategoryAndReasonCodeList results, boolean tracing) throws RuntimePolicyRulesException{
		int satisfied = 0;
		// Declared outside the loop so the catch can name the rule that failed.
		int i = 0;
		try{
			// Every rule is evaluated even after one is satisfied, so all satisfied reason codes
			// are added and every rule is traced. An empty rules array adds nothing and returns
			// false_.
			for(; i < rules_.length; i++)
			{
				boolean isSatisfied = rules_[i].isRuleSatisfied(transactionState);
				if(tracing)
					logRuleTrace(rules_[i], isSatisfied);
				if(isSatisfied)
				{
					satisfied = 1;
					results.add(results_[i]);
				}
			}
		}catch(RuntimeScriptException e){
			AExceptionManager.instance().logError(e);
			// Entries for rules satisfied before the failure stay in results.
			throw new RuntimePolicyRulesException("EX0002", Arrays.asList(new String[]{"Policy Rule", rules_[i].getName()}));
		}
		//return the node depending on if any of the conditions were satisfied.
		if(satisfied != 0)
			return true_;
		return false_;
	}

	private void logRuleTrace(RuntimePolicyRule rule, boolean isSatisfied){
		String traceString = null;
		if(isSatisfied)
			traceString = TRACE_FULFILLED;
		else
			traceString = TRACE_UNFULFILLED;
		IFormatString formatString = TraceHelper.instance().getFormatString(traceString);
		formatString.setValue("ObjectName", rule.getName());
		formatString.setValue("ObjectType", "Policy Rule");
		Trace.instance().logTrace(formatString.getString());
	}

	public String getName() 
	{
    	return category_.getName();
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
