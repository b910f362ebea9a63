package com.zalmeto.stratman.exceptions.business;

/**
 * Only logError logs unconditionally. Warnings and information are logged depending on the log
 * level, but every call still reaches the registered listeners.
 */
public interface IExceptionManager {
 
   /** 
    * Writes all relevant information about a Throwable and 
    * delegates to any listeners.
    * @param t  The Throwable which raised the Exception.
    */
   void logError(Throwable t);

   /** 
    * Writes all relevant information about a Throwable if LogError level 
    * of logging is at least warning.
    * It delegates to any listeners irrespective.
    * @param t  The Throwable which raised the Exception.
    */
   void logWarning(Throwable t);

   /** 
    * Writes all relevant information about a Throwable if LogError level of 
    * logging is at least information. 
    * It delegates to any listeners irrespective.
    * @param t  The Throwable which raised the Exception.
    */
   void logInformation(Throwable t);

   /** Adds a new IExceptionListener to this object.  */
   void addIExceptionListener(IExceptionListener listener);

   /** Removes an IExceptionListener from this object. */
   void removeIExceptionListener(IExceptionListener listener);

}
