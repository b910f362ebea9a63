package com.zalmeto.stratman.decisionagent.business;

import java.util.Date;

/**
 * This interface defines those methods of the IRuntimeProperties
 * interface that are not shared with the developer platform
 */
public interface IRuntimeProperties
{

  /**
   * This method will return the alias.
   * @return - a String with the alias.
   */
  public abstract String getAlias();

  /**
   * This method will return the creation date.
   * @return - a Date with the creation date.
   */
  public abstract Date getCreationDate();


  /**
   * This method returns the full business objective name.This
   * then enables you to get the business objective structure from
   * the business script collection.
   * @return - a String with the full business objective name.
   */
  public abstract String getFullBusinessObjectiveName();


  /**
   * This method will return the signature.
   * @return - a String with the signature.
   */
  public abstract String getSignature();


  /**
   * This method will return the decision manager / modeler sysetm
   * version.
   * @return - a String with the Modeler version.
   */
  public abstract String getSmSoftwareVersion();


  /**
   * This method will return the status of the sub binary.
   * @return - a int containing the status of the strategy.
   */
  public abstract int getStatus();


  /**
   * This method will set the alias.
   * @param alias - a String containing the alias.
   */
  public abstract void setAlias(String alias);


  /**
   * This method will set the creaton date.
   * @param creationDate - a Date containing the creation date.
   */
  public abstract void setCreationDate(Date creationDate);


  /**
   * This method will set the full business objective name
   * @param fullBusinessObjectiveName - a String containing the
   *        full business objective name
   */
  public abstract void setFullBusinessObjectiveName(String fullBusinessObjectiveName);


  /**
   * This method will set the signature
   * @param signature - a String containing the signature.
   */
  public abstract void setSignature(String signature);


  /**
   * This method will set the decision manager / modeler system
   * version.
   * @param smSoftwareVersion - a String containing the decision
   *        manager/modeler software version.
   */
  public abstract void setSmSoftwareVersion(String smSoftwareVersion);


  /**
   * This method will set the status.
   * @param status - a int containg the status.
   */
  public abstract void setStatus(int status);


  /**
   * This method gets the edition number of the strategy
   * @return - an int containing the edition number.
   */
  public abstract int getEditionNumber();


  /**
   * This method sets the edition number
   * @param editionNumber - an int containing the edition number.
   */
  public abstract void setEditionNumber(int editionNumber);


  /**
   * This method gets the creation date in formatted string format.
   * @return - a String representing the creation date.
   */
  public abstract String getCreationDateAsString();

  /**
   * This method gets the creation time in formatted string format.
   * @return - a String with the creation time.
   */
  public abstract String getCreationTimeAsString();


  /**
   * This method returns the number of times this strategy has
   * executed with errors
   * @return - an int with the number of executions with errors.
   */
  public abstract int getExecutionCountWithErrors();


  /**
   * This method returns the number of times this strategy has
   * executed without errors.
   * @return - an int with the number of times this strategy has
   *           excuted cleanly.
   */
  public abstract int getExecutionCountWithoutErrors();


  /***
   * Increments the count of executions with errors.
   */
  public abstract void incrementErrorWithCount();


  /**
   * Increments the count of executions without errors.
   */
  public abstract void incrementErrorWithoutCount();


  /**
   * Returns the total number of executions.
   * @return - an int with the total number of executions.
   */
  public abstract int getTotalExecutionCount();


  /**
   * Returns boolean indicating whehter strategy is suspended,
   * ie can no longer be run.
   * @return - a boolean with true implying the strategy is
   *           suspended.
   */
  public abstract boolean isSuspended();


  /**
   * This method suspends the execution of this strategy.
   * @param suspended - a boolean indicating whether the strategy
   *        is to be suspended.  If true execution will be
   *        suspended.
   */
  public abstract void setSuspended(boolean suspended);


  /**
   * This method will set the Numerical container type setting
   * this can hold values HIGH_PRECISION or LOW_PRECISION
   * @param containerType - an int containing the type of numerical container
   */
  public abstract void setNumericalContainerType(int containerType);


  /**
   * This method gets the type of Numeical Container
   * @return an int holding the container type
   */
  public abstract int getNumericalContainerType();
}
