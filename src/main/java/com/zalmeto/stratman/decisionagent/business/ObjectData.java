/*
 * Wraps an array of IData records and exposes the one whose layout is OCONTROL as a ControlArea,
 * so the decision agent can read and write standard control values on Java object data.
 * findControlArea scans the array and wraps the first matching record in the inner
 * ObjectControlArea. That inner class reads and writes named values on the record using the key
 * constants declared here. setupDataUniverse hands the same array to the platform's object data
 * source factory, and getDataSourceType reports the Java data source definition.
 */
package com.zalmeto.stratman.decisionagent.business;

import com.zalmeto.stratman.datasources.runtime.IData;
import com.zalmeto.stratman.datasources.threads.DataDefinitionContainer;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * Object data
 */
public class ObjectData extends JSEMData {
   /**
    * Key of the alias value in the control area record; SemiByteControlArea answers the same keys,
    * so both control area forms share these names.
    */
   public static final String ALIAS_NAME = "ALIAS";

   // constants representing standard control area data
   public static final String OBJECTIVE_NAME = "OBJECTIVE";
   public static final String EDITION_NUMBER = "EDITION";
   public static final String EDITION_DATE = "EDITIONDATE";
   public static final String EDITION_TIME = "EDITIONTIME";
   public static final String SIGNATURE = "SIGNATURE";
   public static final String ERROR_COUNT = "ERRORCOUNT";
   public static final String ERROR = "ERROR";
   public static final String ERROR_CODE_TABLE = "ERRORTABLE";
   /**
    * Layout name that marks the control area record; findControlArea upper-cases each layout
    * before comparing, so a layout spelled in lower case also matches.
    */
   public static final String CONTROL_AREA_NAME = "OCONTROL";

   /**
    * Held by reference and not copied, so later changes the caller makes to the array are seen by
    * findControlArea and setupDataUniverse.
    */
   private IData[] data_;


   public ObjectData(final IData[] iData) {
      data_ = iData;
   }

   /* (non-Javadoc)
    * @see com.zalmeto.stratman.decisionagent.business.JSEMData#findControlArea()
    */
   public ControlArea findControlArea() {
      ControlArea controlArea = null;
      IData data = null;

      // iterate through supplied data and try to find control area
      int l = data_.length;
      // The controlArea == null test ends the scan at the first matching record; if no record
      // matches, including for an empty array, null is returned.
      for (int i = 0; i < l && controlArea == null; i++) {
         data = data_[i];
         if (data.getLayout().toUpperCase().equals(CONTROL_AREA_NAME)) {
            controlArea = new ObjectControlArea(data);
         }
      }
      return controlArea;
   }

   public void setupDataUniverse(final ITransactionState state, final Platform platform,
                                 final IExecutableStrategy strategy, final boolean traceEnabled) throws JSEMException {
      // Data source setup is delegated wholly to the object factory, which is a single static
      // instance shared by every Platform; the strategy's runtime PDS container supplies the
      // definitions it links against.
      platform.getObjectDataSourceFactory().setUpDataUniverse(state, data_, strategy.getRuntimePDSContainer());
   }

   /* (non-Javadoc)
    * @see com.zalmeto.stratman.decisionagent.business.JSEMData#getDataSourceType()
    */
   public int getDataSourceType() {
      return DataDefinitionContainer.JAVA_DATA_SOURCE_DEFINITION;
   }


   /**
    * Object implementation of control area
    */
   private class ObjectControlArea extends ControlArea {

      private IData controlArea_;

      private ObjectControlArea(final IData data) {
         super();
         controlArea_ = data;
      }

      /* (non-Javadoc)
       * @see com.zalmeto.stratman.decisionagent.business.JSEMData.ControlArea#getAliasName()
       */
      public String getAliasName() {
         return (String)controlArea_.getValue(ALIAS_NAME);
      }

      /* (non-Javadoc)
       * @see com.zalmeto.stratman.decisionagent.business.JSEMData.ControlArea#getSignature()
       */
      public String getSignature() {
         return (String)controlArea_.getValue(SIGNATURE);
      }

      /* (non-Javadoc)
       * @see com.zalmeto.stratman.decisionagent.business.JSEMData.ControlArea#initialise()
       */
      public void initialise() throws JSEMException {
         // Resets the edition to 0 and the objective name to an empty string, then stores a fixed
         // Date as the edition date so no earlier values stay in the record.
         setEditionNumber(0);
         setObjectiveName("");
         controlArea_.setValue(EDITION_DATE, new Date(-62167392000000L));
      }

      /* (non-Javadoc)
       * @see com.zalmeto.stratman.decisionagent.business.JSEMData.ControlArea#setEditionDateFromProps(com.zalmeto.stratman.decisionagent.business.IRuntimeProperties)
       */
      public void setEditionDateFromProps(final IRuntimeProperties props) {
         controlArea_.setValue(EDITION_DATE, props.getCreationDate());
      }

      /* (non-Javadoc)
       * @see com.zalmeto.stratman.decisionagent.business.JSEMData.ControlArea#setEditionNumber(int)
       */
      public void setEditionNumber(final int editionNumber) {
         controlArea_.setValue(EDITION_NUMBER, new Integer(editionNumber));
      }

      /* (non-Javadoc)
       * @see com.zalmeto.stratman.decisionagent.business.JSEMData.ControlArea#setErrors(java.util.Collection)
       */
      public void setErrors(final Collection errors) {
         String msg;
         // An empty collection records a count of "0" and writes no ERROR[n] entries.
         if (errors.size() == 0) {
            controlArea_.setValue(ERROR_COUNT, "0");
         } else {
            // Numbering starts at 1: for two messages the record gets ERRORCOUNT "2", then
            // ERROR[1] and ERROR[2], in the collection's iteration order.
            int i = 1;
            StringBuffer sb = new StringBuffer(ERROR);
            int l = sb.length();
            controlArea_.setValue(ERROR_COUNT, String.valueOf(errors.size()));
            for (Iterator iErrs = errors.iterator(); iErrs.hasNext();) {
               // Each element is cast to String, so a collection holding any other type raises
               // ClassCastException.
               msg = (String)iErrs.next();
               // for error[1], error[2], error[3] etc. just reset the end of the buffer with the opening brackets 
               // of the array element
               sb.setLength(l);
               sb.append("[");
               sb.append(i++);
               sb.append("]");
               controlArea_.setValue(sb.toString(), msg);
            }
         }
      }

      /* (non-Javadoc)
       * @see com.zalmeto.stratman.decisionagent.business.JSEMData.ControlArea#setObjectiveName(java.lang.String)
       */
      public void setObjectiveName(final String name) {
         controlArea_.setValue(OBJECTIVE_NAME, name);
      }

   }
}
