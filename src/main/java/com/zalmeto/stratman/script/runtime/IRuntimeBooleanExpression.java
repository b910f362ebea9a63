package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;

import java.io.Serializable;

/**
 * The runtime image of a parsed script condition (comparisons, includes,
 * excludes, isNull, or). It is executed against the state of the calling
 * transaction and yields true or false.
 */
public interface IRuntimeBooleanExpression extends Serializable
{
  /**
   * Evaluates this condition.
   *
   * @param state The calling transactions state.
   * @return Whether the condition holds.
   * @exception RuntimeScriptException When the condition cannot be evaluated.
   */
  boolean execute(ITransactionState state) throws RuntimeScriptException;
}
