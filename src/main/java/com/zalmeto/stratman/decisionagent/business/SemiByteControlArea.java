package com.zalmeto.stratman.decisionagent.business;

import com.zalmeto.stratman.datasources.runtime.IData;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;

/**
 * Control area bearers for semi byte data
 */
public class SemiByteControlArea extends JSEMData.ControlArea implements Serializable, IData {
   
	/**
	 * Changing this value makes existing streams unreadable. The stream also carries the leading
	 * int written by writeObject.
	 */
	private static final long serialVersionUID = 0L;

	// semi byte control area acts as both a bean as well as an IData
   
   public static final String[] BLANK_ERRORS = new String[0];

   private String strategy_;
   private String signature_;
   private String businessObjective_;
   private String date_;
   private String time_;
   private int edition_;

   // if no errors define the object level array to point to a zero length array instead of creating a new array 
   // everytime
   private String[] errors_ = BLANK_ERRORS;

   /**
    * Create the control area
    */
   public SemiByteControlArea(final String strategy, final String signature) {
      // Other fields stay null and edition 0 until set; errors start as the shared empty array.
      strategy_ = strategy;
      signature_ = signature;
   }


   /**
    * @see com.zalmeto.stratman.decisionagent.business.JSEMData.ControlArea#initialise()
    */
   public void initialise() throws JSEMException {
      // Resets edition, objective, date and time; alias and signature are kept.
      setEditionNumber(0);
      setObjectiveName("");
      time_ = null;
      date_ = null;
   }

   /**
    * Accessor method for business objective
      * <p>Useful if you want to display something like<br>
      *
      *    &nbsp;&nbsp;&nbsp; "Executed business objective 'x' from strategy 'y'."
      *
    * @return business objective name
    */
   public String getBusinessObjective() {
      return businessObjective_;
   }


   /**
    * This method sets the name of the executed business objective
    */
   public void setObjectiveName(final String businessObjective) {
      businessObjective_ = businessObjective;
   }

   /**
    * Set errors on the control area from the supplied error collection.
    * @see com.zalmeto.stratman.decisionagent.business.JSEMData.ControlArea#setErrors(Collection)
    */
   public void setErrors(final Collection errors) {
      // A null or empty collection reuses the shared empty array, which has no elements to
      // overwrite. Otherwise every element must be a String, or toArray throws
      // ArrayStoreException.
      if (errors == null || errors.isEmpty()) {
         // don't create a new array
         errors_ = BLANK_ERRORS;
      } else {
         // create a new array from the collection
         errors_ = (String[])errors.toArray(new String[errors.size()]);
      }
   }

   /**
    * @return the errors recorded on this control area
    */
   public String[] getErrors() {
      // The array itself is returned, so writes to it by a caller are seen here.
      return errors_;
   }

   /**
    * @see com.zalmeto.stratman.decisionagent.business.JSEMData.ControlArea#getSignature()
    */
   public String getSignature() {
      return signature_;
   }

   /**
    * @see com.zalmeto.stratman.decisionagent.business.JSEMData.ControlArea#getAliasName()
    */
   public String getAliasName() {
      return strategy_;
   }

   /**
    * Return the last edition date
    * @return date as ddMMyyyy
    */
   public String getDate() {
      return date_;
   }
   
   /**
    * Get the edition number
    * @return number
    */
   public int getEdition() {
      return edition_;
   }


   /* (non-Javadoc)
    * @see com.zalmeto.stratman.decisionagent.business.JSEMData.ControlArea#setEditionNumber(int)
    */
   public void setEditionNumber(final int editionNo) {
      edition_ = editionNo;
   }

   /**
    * Return the last edition time
    * @return time as HH.mm:ss
    */
   public String getTime() {
      return time_;
   }


   /* (non-Javadoc)
    * @see com.zalmeto.stratman.decisionagent.business.JSEMData.ControlArea#setEditionDateFromProps(com.zalmeto.stratman.decisionagent.business.IRuntimeProperties)
    */
   public void setEditionDateFromProps(final IRuntimeProperties props) {
      // Copies the formatted strings, so date is ddMMyyyy and time is HH.mm:ss.
      time_ = props.getCreationTimeAsString();
      date_ = props.getCreationDateAsString();
   }

   /**
    * Custom write method, writes a revision number ahead of the fields.
    * @param out
    */
   private void writeObject(final ObjectOutputStream out) throws IOException {
      // Writes an int ahead of the fields; readObject must read exactly one int first to stay
      // aligned with the stream.
      out.writeInt(0);
      out.defaultWriteObject();
   }

   /**
    * Custom read method, skips the revision number ahead of the fields.
    * @param in
    * @exception IOException
    * @exception ClassNotFoundException
    */
   private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
      // The value is read and discarded.
      in.readInt();
      in.defaultReadObject();
   }

   // methods from IData interface used by PDS

   public Object getValue(final String name) {
      // A null or unrecognised name gives null; the edition is boxed as an Integer.
      if (name == null) {
         return null;
      } else if (name.equals(ObjectData.ALIAS_NAME)) {
         // the alias name
         return strategy_;
      } else if (name.equals(ObjectData.SIGNATURE)) {
         return signature_;
      } else if (name.equals(ObjectData.OBJECTIVE_NAME)) {
         return businessObjective_;
      } else if (name.equals(ObjectData.EDITION_NUMBER)) {
         return new Integer(edition_);
      } else if (name.equals(ObjectData.EDITION_DATE)) {
         return date_;
      } else if (name.equals(ObjectData.EDITION_TIME)) {
         return time_;
      }
      return null;
   }

   public void setValue(final String name, final Object value) {
      // Null names, null values and values of the wrong type are ignored, so setValue cannot clear
      // a field.
      if (value == null || name == null) {
         return;
      } else if (name.equals(ObjectData.ALIAS_NAME)) {
         if (value instanceof String) {
            strategy_ = (String)value;
         }
      } else if (name.equals(ObjectData.SIGNATURE)) {
         if (value instanceof String) {
            signature_ = (String)value;
         }
      } else if (name.equals(ObjectData.OBJECTIVE_NAME)) {
         if (value instanceof String) {
            businessObjective_ = (String)value;
         }
      } else if (name.equals(ObjectData.EDITION_NUMBER)) {
         if (value instanceof Integer) {
            edition_ = ((Integer)value).intValue();
         }
      } else if (name.equals(ObjectData.EDITION_DATE)) {
         if (value instanceof String) {
            date_ = (String)value;
         }
      } else if (name.equals(ObjectData.EDITION_TIME)) {
         if (value instanceof String) {
            time_ = (String)value;
         }
      }
   }

   public String getLayout() {
      return ObjectData.CONTROL_AREA_NAME;
   }
}
