package com.zalmeto.stratman.exceptions.business;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class StratmanError extends Error {


   private static String pvcsVerNum_ = "$Revision:   1.0  $";

   /**
    * a serial version UID
    */ 
   private static final long serialVersionUID = 1L;

   public StratmanError() { 
      super();
   }

   /**
    * The error code is stored as the message and used later as the lookup key.
    */
   public StratmanError( String errCode ) {
      super( errCode ); 
       
   }

   
   /**
    *   Returns localized exception message
    */
   public String getLocalizedMessage() {
      // The message is treated as an error code. An unknown code gives the unknown-error text plus
      // the code, and the no-arg constructor's null message gives the Null_exception_key_value
      // text.
      return DefaultExceptionTable.instance().getExceptionDetails(getMessage());
   }

   /**
    * Method to explicitly overwrite serialization mechanism
    * (writes out a magic number and version number [zero] plus default fields, 
    * which happen to be all that we actually want to serialize)
    */
   private void writeObject( ObjectOutputStream os ) throws IOException {
      // The marker and version must precede the default fields, because readObject reads them in
      // this order.
      os.writeInt( 233495246 ); 
      os.writeInt( 0 ); // null propertystate: Default writer.
      os.defaultWriteObject();
   }

   /**
    * Method to explicitly overwrite deserialization mechanism
    * (reads in a magic number and, if present, the following version number,
    * then the default fields).
    */
   private void readObject( ObjectInputStream is ) 
      throws IOException, ClassNotFoundException {
      int defaultVersion = 1;
      if (is.readInt() == 233495246) {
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

}
