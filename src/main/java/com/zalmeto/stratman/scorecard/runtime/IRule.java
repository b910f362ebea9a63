package com.zalmeto.stratman.scorecard.runtime;

import com.zalmeto.stratman.components.business.INamed;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.values.business.ISMNamed;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueFactory;
import com.zalmeto.stratman.values.business.ValueException;

/**
 * Rule interface used in scorecards.
 * Rules provide a score weight, a reason code and the deviation of an incoming
 * value from the rule's expected value.
 *
 */
public interface IRule extends INamed, ISMNamed {
    
    /**
     * Calculates the score weight for a rule.
     *
     * @param p_state The transaction state containing all the data.
     * @throws RtScardException on any error.
     * @return the score weight
     */
    ISMValue calculateWeight(ITransactionState p_state) throws RtScardException;
    
    /**
     * Works out the difference between the incoming value and the expected value to give the
     * deviation of the incoming value from the expected value.
     *
     * @param p_incoming the incoming value
     * @param p_factory ISMValueFactory to use when creating the value.
     * @return deviation of incoming from the expected value.
     * @throws ValueException - as per the value operations.
     */
    ISMValue getDeviation(ISMValue p_incoming, ISMValueFactory p_factory) throws ValueException;
    
    /**
     * Returns the reason code
     * @return value representing the reason code.
     */
    ISMValue getReasonCode();
}
