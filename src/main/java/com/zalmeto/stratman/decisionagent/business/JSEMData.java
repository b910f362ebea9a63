package com.zalmeto.stratman.decisionagent.business;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;

import java.util.Collection;

/**
 *  An abstract class which implements different methods for setting up
 *  and accessing different data structures.
 */
public abstract class JSEMData
{

  /**
   *  Creates and sets up the data universe, etc.
   *
   *  @param  state - the transaction state.
   *  @param  platform - the platform.
   *  @param  executable - the executable strategy.
   *  @param  traceEnabled - indicator set to true if the data source
   *          build is to be traced.
   */
  public abstract void setupDataUniverse( ITransactionState state,
      								 Platform platform,
      								 IExecutableStrategy  executable,
      								 boolean traceEnabled )
  throws JSEMException;


  /**
   *  This method returns an identifier for the type of data source being
   *  processed.
   *  @return  int with one of ALL_PDS_TYPE - all the data is from PDS,
   *                            BYTE_PDS_TYPE - all the data is from the byte PDS set
   *                            JAVA_PDS_TYPE - all the data is from the java PDS set
   */
  public abstract int getDataSourceType();


  /**
   *  This method searches a data source for a chunk of data.  It is assumed
   *  that the data source contains a character field which has known content
   *  that we can search against.
   */
  public abstract ControlArea findControlArea()
    throws JSEMException;

  // Abstract class to implement control area for different methods of data access

  public static abstract class ControlArea
  {

    /**
     *  Returns the alias for the executable strategy
     *
     *  @return String with the alias name.
     *  @throws JSEMException if there is a problem.
     */
    public abstract String getAliasName()
         throws JSEMException;


    /**
     *  Returns the strategy's signature.
     */
    public abstract String getSignature()
      throws JSEMException;


    /**
     *  This method will initialise the control area.
     *
     *  @throws JSEMException if there is a problem.
     */
    public abstract void initialise()
    throws JSEMException;


    /**
     *  This method sets the edition number for the executable strategy.
     *
     *  @param  editionNumber - the edition number.
     */
    public abstract void setEditionNumber( int editionNumber )
    throws JSEMException;


    /**
     *  This method sets the objective name in the control area.
     *
     *  @param  objectiveName - the objective name.
     */
    public abstract void setObjectiveName( String objectiveName )
    throws JSEMException;


    /** This method sets the edition date for the executable strategy.
     *
     *  @param  edition - the edition of the executable strategy.
     */
    public abstract void setEditionDateFromProps( IRuntimeProperties edition )
    throws JSEMException;


    /**
     *  Sets any errors found during the initialising of the data.
     */
    public abstract void setErrors( Collection errors )
    throws JSEMException;

  }

}
