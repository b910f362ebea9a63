package com.zalmeto.stratman.exceptions.business;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.EventObject;

/**
 * Extension of the java java.util.EventObject class.
 * It is transmitted to ExceptionListeners when an Exception occurs.
 */
public class ExceptionEvent extends EventObject {


  private static String   pvcsVerNum_ = "$Revision:   1.0  $";
  private static final long serialVersionUID = 1L;

  /**
   * Constructor of an ExceptionEvent.
   * @param source The Throwable which caused raiseing the event.
   */

  public ExceptionEvent(Object source){
    super (source);
  }

   /** Identifies if the Exception is an SM Exception or not. */
   public boolean isSMException() {
      // This is false for any source that is not a StratmanException or one of its subclasses.
      return (source instanceof StratmanException);
   }

   /**
    * Returns the Exception
    * @return  The Throwable which created the ExceptionEvent.
    */
   public Throwable getException() {
      // The constructor accepts any Object, so a non-Throwable source makes this cast throw
      // ClassCastException.
      return (Throwable) source;
   }

   /** Convenience method to set the exception source. */
   public void setException(Throwable src) {
      source = src;
   }

   /**
    * Method to explicitly overwrite serialization mechanism
    * (writes out a magic number and version number [zero] plus default fields,
    * which happen to be all that we actually want to serialize)
    */
   private void writeObject(ObjectOutputStream os) throws IOException {
      // The marker and version must precede the default fields, because readObject reads them in
      // this order. EventObject.source is transient, so the exception itself is not written.
      os.writeInt(233495246); // Magic startmarker.
      os.writeInt(0); // null propertystate: Default writer.
      os.defaultWriteObject();
   }

   /**
    * Method to explicitly overwrite deserialization mechanism
    * (reads in a magic number and, if present, the following version number,
    * then the default fields).
    */
   private void readObject(ObjectInputStream is) throws IOException, ClassNotFoundException {
      int defaultVersion = 1;
      // The version int is read only after a matching marker, and its value is ignored.
      if (is.readInt() == 233495246) {
         is.readInt();
      }
      is.defaultReadObject();
   }

  /**
   *  Returns the revision number
   */
  
  public static String getPVCSVerNumber()
  {
      return pvcsVerNum_.replace('$', ' ').trim();
  }
}
