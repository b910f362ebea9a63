package com.zalmeto.stratman.scorecard.runtime;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.script.runtime.RuntimeScriptException;
import com.zalmeto.stratman.userscriptfunction.runtime.RuntimeUserScriptFunction;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueFactory;
import com.zalmeto.stratman.values.business.SMValueFactory;
import com.zalmeto.stratman.values.business.ValueException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

/**
 * Rule for dynamic scoring.
 * Includes a weight to produce a score for a variable, and also holds the expected
 * value used to calculate the deviation.
 *
 */
public final class DynamicRule implements IRule, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Version number of class
     */
    private static String pvcsVerNum_ = "$Revision:   1.7  $"; //$NON-NLS-1$
    
    /** the weight for this rule */
    private RuntimeUserScriptFunction weight_ = null;
    
    /** the expected value for this rule converted to a double */
    private double expected_ = 0;
    
    /** the expected value in its original form, used when calculating the deviation. */
    private ISMValue convertedExpected_;
    
    /** the reason code */
    private ISMValue rc_ = null;

    /** the name labelling this rule. */
    private ISMValue name_;
    
    /**
     * array of ISMValues representing empty, ie no columns, to be passed into the weight
     * functions.
     */
    private static final ISMValue[] EMPTY = new ISMValue[0];
    
    /**
     * Creates an instance of the Dynamic rule
     *
     * @param p_name name of the rule
     * @param weight the weight function; may not be null
     * @param expected the expected value, which must parse as a number
     * @param rc the reason code
     */
    public DynamicRule(String p_name,
                       RuntimeUserScriptFunction weight, 
                       ISMValue expected, 
                       String rc) 
    {
        super();
        // Only the weight is checked here. A null expected value fails on the parse below with a
        // NullPointerException.
        if (weight == null) {
            throw new IllegalArgumentException("scoreWeight param may not be null on the constructor");//$NON-NLS-1$
        }
        name_ = SMValueFactory.makeCharToken(p_name);
        weight_ = weight;
        // the expected value is assumed to be numeric
        expected_ = Double.parseDouble(expected.toString());
        // The original value is kept as well, so getDeviation subtracts in the value's own type
        // rather than the parsed double.
        convertedExpected_ = expected;
        rc_ = SMValueFactory.makeCharToken(rc);
    }

    /**
     * @see com.zalmeto.stratman.scorecard.runtime.IRule#calculateWeight(ITransactionState)
     */
    public ISMValue calculateWeight(ITransactionState p_state) throws RtScardException {
        try {
            // Weight functions are called with no column arguments. The shared zero-length array
            // has no elements, so it cannot be changed between calls.
            return weight_.execute(EMPTY , p_state);
        } catch (RuntimeScriptException ex) {
            AExceptionManager.instance().logError(ex);
            // The script error is logged and then replaced by SC0013 with an "<unknown>" argument.
            // The original exception is not attached.
            throw new RtScardException("SC0013", 
                                       Arrays.asList(new String[]{"<unknown>"}));
        }
    }
    
    /**
     * @see com.zalmeto.stratman.scorecard.runtime.IRule#getDeviation(ISMValue, ISMValueFactory)
     */
    public ISMValue getDeviation(ISMValue p_input, ISMValueFactory p_factory) throws ValueException 
    {
        // Deviation is input minus expected. For example, input 40 with expected 25 gives 15, and
        // input 10 gives -15.
        return p_input.subtract(getExpected(p_factory));
    }
    
    /**
     * Accesses the expected value as an ISMValue, creating it from the double if not yet set.
     *
     * @param p_factory value factory to use when constructing the value
     * @return the expected value.
     */
    private ISMValue getExpected(ISMValueFactory p_factory) {
        // The value is built from the double only when no original value is held.
        if (convertedExpected_ == null) {
            try {
                convertedExpected_ = p_factory.makeNumber(expected_);
            } catch (ValueException ex) {
                // On failure the error is logged and null is returned. The field stays null, so
                // the next call tries again.
                AExceptionManager.instance().logError(ex);
            }
        }
        return convertedExpected_;
    }

    /**
     * @see com.zalmeto.stratman.scorecard.runtime.IRule#getReasonCode()
     */
    public ISMValue getReasonCode() {
        return rc_;
    }
    
    /**
     * @see com.zalmeto.stratman.components.business.INamed#getName()
     */
    public String getName() {
        return name_.getValueAsString();
    }
    
    /**
     * @see com.zalmeto.stratman.components.business.INamed#getSMName()
     */
    public ISMValue getSMName() {
        return name_;
    }
    
    /**
     * Access to the weight name.
     * @return the name of the weight for this rule.
     */
    public String getWeightName() {
        return weight_.getName();
    }
    
    private void readObject(ObjectInputStream p_in) throws IOException, ClassNotFoundException {
        
        // The leading int written by writeObject is read and discarded. The order must match
        // writeObject.
        p_in.readInt();
         
        p_in.defaultReadObject();

    }

    /**
     * @param p_out Object output stream.
     * 
     */
    private void writeObject(ObjectOutputStream p_out) throws IOException {
        
        int v = 0;
        
        p_out.writeInt(v);
        p_out.defaultWriteObject();
        
    }
    
    /**
	 * Provide Access to PVCS version number information
	 * @return PVCS version number
	 */
	public static String getPVCSVerNumber(){
		// For example "$Revision:   1.7  $" becomes "Revision:   1.7".
		return pvcsVerNum_.replace('$',' ').trim();
	}
}
