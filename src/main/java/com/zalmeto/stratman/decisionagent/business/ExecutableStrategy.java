package com.zalmeto.stratman.decisionagent.business;

import com.zalmeto.stratman.businessobjective.runtime.IRuntimeBusinessObjective;
import com.zalmeto.stratman.datasources.threads.DataDefinitionContainer;
import com.zalmeto.stratman.datasources.threads.WorkingStorageDefinition;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeDataUniverse;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.processflow.threads.ExecutionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This class executes decision strategies
 */
public class ExecutableStrategy implements IExecutableStrategy, Serializable
{
  private static String pvcsVerNum_ = "$Revision:   1.1  $";

  /**
   * A fixed serialVersionUID keeps serialized strategies readable after recompiling, provided the
   * fields stay compatible.
   */
  private static final long serialVersionUID = 1L;

  private IRuntimeDataUniverse dataUniverse_;
  private DataDefinitionContainer dataDefinitionContainer_;
  private WorkingStorageDefinition[] workingStorageDefinitions_;
  private IRuntimeProperties runtimeProperties_;
  private IRuntimeBusinessObjective businessObjective_;

  /**
   * Constructor.
   * @param dataUniverse the data universe
   * @param dataDefinitionContainer the data definition container
   * @param workingStorageDefinitions the working storage definitions
   * @param runtimeProperties the runtime properties
   * @param businessObjective The root business objective
   */
  public ExecutableStrategy( IRuntimeDataUniverse dataUniverse, DataDefinitionContainer dataDefinitionContainer,
                             WorkingStorageDefinition[] workingStorageDefinitions, IRuntimeProperties runtimeProperties,
                             IRuntimeBusinessObjective businessObjective )
  {
    dataUniverse_ = dataUniverse;
    dataDefinitionContainer_ = dataDefinitionContainer;
    workingStorageDefinitions_ = workingStorageDefinitions;
    runtimeProperties_ = runtimeProperties;
    businessObjective_ = businessObjective;
  }

  /**
   * Execute business objective on given transaction state.
   * @param state the transaction state
   * @param trace whether execution is to be traced
   * @throws ExecutionException if an error occurs during execution
   */
  public void execute( ITransactionState state, boolean trace ) throws ExecutionException
  {
    // Execution is delegated entirely to the root business objective. The data universe and
    // containers are not consulted here.
    businessObjective_.execute( state, trace );
  }

  // Returns the data universe
  public IRuntimeDataUniverse getDataUniverse()
  {
    return dataUniverse_;
  }

  // Returns the runtime PDS container
  public DataDefinitionContainer getRuntimePDSContainer()
  {
    return dataDefinitionContainer_;
  }

  // Return the working storage definitions defined by user
  public WorkingStorageDefinition[] getWorkingStorageDefs()
  {
    return workingStorageDefinitions_;
  }

  // Return the runtime properties of the strategy
  public IRuntimeProperties getRuntimeProperties()
  {
    return runtimeProperties_;
  }

  // Return the root business objective for this strategy
  public IRuntimeBusinessObjective getBusinessObjective()
  {
    return businessObjective_;
  }

  /**
   * Stream layout is an int version (currently 0), then the default fields. readObject must
   * consume the int first, or the field data is misread.
   */
  private void writeObject( ObjectOutputStream out ) throws IOException
  {
    // Write version, then the object
    out.writeInt( 0 );
    out.defaultWriteObject();
  }

  private void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException
  {
    // Read version, then the object (only one version defined at the moment)
    int version = in.readInt();
    // Only version 0 is ever written, so the value read is not branched on.
    in.defaultReadObject();
  }

  public static String getPVCSVerNumber()
  {
    // "$Revision:   1.1  $" becomes "Revision:   1.1".
    return pvcsVerNum_.replace( '$', ' ' ).trim();
  }
}
