package com.zalmeto.stratman.exceptions.business;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Manages exceptions raised and trapped as the software is running.
 */

public class RuntimeExceptionManager extends DefaultExceptionManager
     implements IRuntimeExceptionManager {

 private static String pvcsVerNum_ = "$Revision:   1.0  $";

 /**
  * a serial version UID
  */ 
 private static final long serialVersionUID = 1L;

 /**
  * This is an ArrayList, so duplicate codes are kept in the order they were added.
  */
 private Collection errorCodes_ = null;
    /** Constructs an ExceptionManager. */
   public RuntimeExceptionManager() {
      super();    
      errorCodes_ = new ArrayList(0);
   }

   /**
    * Gets a Collection of StratmanException error codes that 
    * may have been raised but handled.
    */ 
   public Collection getErrorCodes() {
      // Returns the live collection rather than a copy, so callers see later additions and the
      // clear done by executionFinished.
      return errorCodes_;
   }

   /**
    * Method to explicitly overwrite serialization mechanism
    * (writes out a magic number and version number [zero] plus default fields, 
    * which happen to be all that we actually want to serialize)
    */
   private void writeObject(ObjectOutputStream os) throws IOException {
      // The marker and version must precede the default fields, because readObject reads them in
      // this order.
      os.writeInt(233495246); 
      os.writeInt(0); // null propertystate: Default writer.
      os.defaultWriteObject();
   }

   /**
    * Method to explicitly overwrite deserialization mechanism
    * (reads in a magic number and, if present, the following version number,
    * then the default fields).
    */
   private void readObject(ObjectInputStream is) 
      throws IOException, ClassNotFoundException {
      int defaultVersion = 1;
      if (is.readInt() == 233495246) {
         // The version value is read only after a matching marker and is then discarded.
         is.readInt();
      }
      is.defaultReadObject();
   }

   /**
    *  Returns the revision number
    */
   public static String getPVCSVerNumber() {
      return pvcsVerNum_.replace('$', ' ').trim();
   }

   /**
    * Adds the given error code to the collection of error codes.
    * @param errorCode  String error code to add to the collection
    */
   protected void addErrorCode(String errorCode) {
      // No duplicate check and no synchronization are applied.
      errorCodes_.add(errorCode);
   }


   /**
    * Dummy method.
    * Carries out the necessary initialization sequence for the object.
    */
   public void startExecuting() {
   }


   /**
    * Dummy method
    * Sets the alias of the object.
    * @param alias  The alias where the object is being used.
    */
   public void setAlias(String alias) {
   }


   /**
    * Finalizes the activities needed for the manager.
    * Clears the collection of errors
    */
   public void executionFinished() {
      // Empties the same collection returned by getErrorCodes, so references already handed out
      // become empty too.
      errorCodes_.clear();
   }

}
