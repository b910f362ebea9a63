package com.zalmeto.stratman.exceptions.business;

import java.util.Collection;

/**
 * Manages exceptions raised and trapped as the software is running.
 */ 
public interface IRuntimeExceptionManager extends IExceptionManager {
  
   /**
    * Gets a Collection of StratmanException error codes that 
    * may have been raised but handled.
    */
   Collection getErrorCodes();

   /**
    * Carries out the necessary initialization sequence for the object.
    */
   void startExecuting();

   /**
    * Sets the alias of the object.
    * @param alias  The alias where the object is being used.
    */ 
   void setAlias(String alias);

   /**
    * Finalizes the activities needed for the manager. 
    */
   void executionFinished();

}
