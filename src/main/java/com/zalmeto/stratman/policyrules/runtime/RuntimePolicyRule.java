package com.zalmeto.stratman.policyrules.runtime;

import com.zalmeto.stratman.components.business.INamed;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.script.runtime.IRuntimeBooleanExpression;
import com.zalmeto.stratman.script.runtime.RuntimeScriptException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This class is the runtime representation of a policy rule.
 */
final public class RuntimePolicyRule implements INamed, Serializable{

	private static final long serialVersionUID = 1L;
	private static String    pvcsVerNum_   = "$Revision:   1.0  $";
	/**
	 * A rule must be satisfied for the decision category belonging
	 * to this rule to be applied.
	 */
	public final static int MANDATORY   = 0;

	/**
	 * One optional rule must be satisfied for the decision category belonging
	 * to this rule to be applied.
	 */
	public final static int OPTIONAL    = 1;

	/**
	 * This rule must evaluate to false for the decision category belonging to it
	 * to be applied.
	 */
	public final static int OPERATIONAL = 2;

	//the name of the policy rule
	private String name_ = null;
	//the reason code for the policy rule
	private String reasonCode_ = null;
	//the runtime boolean expression for the policy rule
	private IRuntimeBooleanExpression condition_ = null;
	//the operator for how the policy rule is evaluated
	//all policy rules except operational rules will be true.  Operational rules will be false.
	private boolean evaluationMode_ = true;

	/**
	 * This constructor will take in the name of the policy rule and the runtime boolean expression
	 * for the condition and it will construct the RuntimePolicyRule.
	 */
	public RuntimePolicyRule(String name, boolean evaluationMode, IRuntimeBooleanExpression condition, String reasonCode)
	{
		// All three arguments are required, so the getters and isRuleSatisfied never meet a null
		// field.
		if(name == null || condition == null|| reasonCode==null)
			throw new IllegalArgumentException("null parameter passed into constructor");
		name_ = name;
		evaluationMode_ = evaluationMode;
		condition_ = condition;
		reasonCode_ = reasonCode;
	}

	/**
	 * Get the reason code associated with this policy rule.
	 */
	public String getReasonCode()
	{
		return reasonCode_;
	}

	/**
	 * Determines whether the rule is satisfied.  This will be a
	 * method that executes the runtime boolean expression for the condition of the
	 * policy rule.  If the evaluation matches the evaluation mode, then this method will return true.
	 */
	public boolean isRuleSatisfied(ITransactionState transactionState) throws RuntimeScriptException
	{
		// With evaluationMode true the rule is satisfied when its condition is true; with false,
		// only when it is false. The condition is executed once either way, and its script errors
		// pass to the caller.
		if(evaluationMode_)
			return condition_.execute(transactionState);
		//an operational rule is satisfied when its condition is false
		return !condition_.execute(transactionState);
	}

	/** 
	 * This method will return the name of the policy rule.
	 */
	public String getName() {
    	return name_;
    }

	/**
	 * The stream starts with one int written by writeObject before the default fields. It is read
	 * and dropped here, so both methods must stay in step.
	 */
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
		// Strips the '$' markers and outer spaces, e.g. "$Revision:   1.0  $" becomes "Revision:
		// 1.0"; inner spaces are kept.
		return pvcsVerNum_.replace('$', ' ').trim();
	}
}
