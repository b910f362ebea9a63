package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.values.business.ISMValue;

import java.io.Serializable;

/**
 * The runtime image of a parsed script expression. Every expression of a
 * script, and the script itself, is executed against the state of the
 * calling transaction and yields a value (or null when it has none).
 * Expressions are serialized with the strategy that holds them.
 */
public interface IRuntimeExpression extends Serializable
{
  /**
   * Executes this runtime expression, evaluating the contents.
   *
   * @param state The calling transactions state.
   * @return The value of the expression, null if it has none.
   * @exception RuntimeScriptException When the expression cannot be evaluated.
   */
  ISMValue execute(ITransactionState state) throws RuntimeScriptException;
}
