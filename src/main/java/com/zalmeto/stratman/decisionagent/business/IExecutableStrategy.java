package com.zalmeto.stratman.decisionagent.business;

import com.zalmeto.stratman.businessobjective.runtime.IRuntimeBusinessObjective;
import com.zalmeto.stratman.datasources.threads.DataDefinitionContainer;
import com.zalmeto.stratman.datasources.threads.WorkingStorageDefinition;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeDataUniverse;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.processflow.threads.ExecutionException;

/**
 * This interface is implemented by all classes that implement decision strategies.
 */
public interface IExecutableStrategy
{
  /**
   * Execute business objective on given transaction state.
   * @param state the transaction state
   * @param trace whether execution is to be traced
   * @exception ExecutionException if an error occurs during execution
   */
  public abstract void execute( ITransactionState state, boolean trace ) throws ExecutionException;

  // Return the data universe of this strategy
  public abstract IRuntimeDataUniverse getDataUniverse();

  // Returns the runtime PDS container
  public abstract DataDefinitionContainer getRuntimePDSContainer();

  // Return the working storage definitions defined by user
  public abstract WorkingStorageDefinition[] getWorkingStorageDefs();

  // Return the runtime properties of the strategy
  public abstract IRuntimeProperties getRuntimeProperties();
  
  // Return the root business objective for this strategy
  public abstract IRuntimeBusinessObjective getBusinessObjective();
}
