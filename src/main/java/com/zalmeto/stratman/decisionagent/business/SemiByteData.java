package com.zalmeto.stratman.decisionagent.business;

import com.zalmeto.stratman.datasources.threads.DataDefinitionContainer;
import com.zalmeto.stratman.datasources.threads.IRuntimeDataSourceDefinition;
import com.zalmeto.stratman.datasources.threads.IRuntimePhysicalDataSource;
import com.zalmeto.stratman.datasources.threads.WorkingStorageDefinition;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.trace.business.Trace;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Semi-byte data holder
 */
public class SemiByteData extends JSEMData implements Serializable, Cloneable {
   /**
    * Built in the constructor, so findControlArea never returns null for this class.
    */
   private SemiByteControlArea controlArea_;

   // cache of array references
   private ByteArrayHolder[] arrayHolders_;

   
   /**
    * Must stay in step with the leading int written by writeObject and skipped by readObject.
    */
   private static final long serialVersionUID = 0L;
   /**
    * Initialise the container
    * @param strategyName name of strategy
    * @param signature strategy signature
    * @param arrayHolders array holders
    */
   public SemiByteData(final String strategyName, final String signature, final ByteArrayHolder[] arrayHolders) {
      controlArea_ = new SemiByteControlArea(strategyName, signature);
      arrayHolders_ = arrayHolders;
   }

   /**
    * Clone method for use by pooling techniques
    */
   public Object clone() {
      try {
         // Object.clone is shallow, so the copy shares its control area and holder array with the
         // original.
         return super.clone();
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

   /**
    * Accessor to retrieve control area
    */
   public SemiByteControlArea getControlArea() {
      return controlArea_;
   }

   /**
    * Accessor to retrieve array holders
    */
   public ByteArrayHolder[] getArrayHolders() {
      return arrayHolders_;
   }

   /* (non-Javadoc)
    * @see com.zalmeto.stratman.decisionagent.business.JSEMData#findControlArea()
    */
   public ControlArea findControlArea() {
      return controlArea_;
   }

   /* (non-Javadoc)
    * @see com.zalmeto.stratman.decisionagent.business.JSEMData#setupDataUniverse(com.zalmeto.stratman.decisionagent.threads.ITransactionState, com.zalmeto.stratman.decisionagent.business.Platform, com.zalmeto.stratman.decisionagent.business.IExecutableStrategy, boolean)
    */
   public void setupDataUniverse(final ITransactionState state,  final Platform platform,
                                 final IExecutableStrategy strategy, final boolean logTrace) {
      ByteArrayHolder[] holders = arrayHolders_;

      // only trace if requested
      boolean traceEnabled = logTrace;
      // Stops at the first null holder, using the same end-of-list rule as the setup loop below.
      if (traceEnabled) {
         int l = holders.length;
         for (int i = 0; i < l; i++) {
            if (holders[i] == null) {
               break;
            }
            Trace.instance().logTrace("Layout Name " + holders[i].getName() + " detected, length is "
                  + holders[i].getLength());
         }
      }

      IRuntimeDataSourceDefinition pds;
      IRuntimePhysicalDataSource physicalDataSource;
      Map properties;
      int l;

      // One map is reused for every holder. ARRAY and OFFSET are overwritten on each pass.
      properties = new HashMap();

      int dataSourceType, logicalDataSource;

      // get the runtime PDS container for linkage
      DataDefinitionContainer runtimePDSContainer = strategy.getRuntimePDSContainer();

      WorkingStorageDefinition[] workStorageDefs = strategy.getWorkingStorageDefs();

      ByteArrayHolder holder;

      // working storage caching stays switched off while this is zero
      int cacheEnabled = 0;

      // iterate through and set up individual data sources
      l = holders.length;
      // The holder array may be only partly filled. The first null entry ends the list, and
      // entries after it are never set up.
      for (int i = 0; i < l && holders[i] != null; i++) {
         holder = holders[i];

         // byte array data source type
         dataSourceType = DataDefinitionContainer.BYTE_ARRAY_DATA_SOURCE_DEFINITION;
         //NOTE: THE USER HAS TO FOLLOW THE RULE OF UNIQUE PDS AND LAYOUT NAMES FOR THIS TO WORK
         // otherwise the wrong PDS is retrieved
         pds = runtimePDSContainer.getPDS(dataSourceType, holder.getName());

         // Holders with no matching byte array PDS are skipped, and no error is raised.
         if (pds != null) {
            logicalDataSource = pds.getLogicalDataSource();
            properties.put("ARRAY", holder.getData());
            properties.put("OFFSET", new Integer(holder.getStart()));
            if (cacheEnabled != 0) {
               // setup cache
               properties.put("CACHE", workStorageDefs[logicalDataSource].getPhysicalDataSource(null));
            }
            physicalDataSource = pds.getPhysicalDataSource(properties);
            state.setPhysicalDataSource(logicalDataSource, physicalDataSource);
         }

      }

      // repeat for control area
      if (controlArea_ != null) {

         // object data source type
         dataSourceType = DataDefinitionContainer.JAVA_DATA_SOURCE_DEFINITION;
         pds = runtimePDSContainer.getPDS(dataSourceType, ObjectData.CONTROL_AREA_NAME);
         if (pds != null) {
            // A fresh map keeps the last holder's ARRAY and OFFSET out of the control area's data
            // source.
            properties = new HashMap();
            properties.put("OBJECT", controlArea_);
            physicalDataSource = pds.getPhysicalDataSource(properties);
            logicalDataSource = pds.getLogicalDataSource();
            state.setPhysicalDataSource(logicalDataSource, physicalDataSource);
            if (traceEnabled) {
               Trace.instance().logTrace("Object Data Source Name " + controlArea_.getLayout() + " detected");
            }
         }
      }
   }

   /* (non-Javadoc)
    * @see com.zalmeto.stratman.decisionagent.business.JSEMData#getDataSourceType()
    */
   public int getDataSourceType() {
      return DataDefinitionContainer.BYTE_ARRAY_DATA_SOURCE_DEFINITION;
   }

   /**
    * Custom write method, writes a revision number ahead of the fields.
    * @param out
    */
   private void writeObject(ObjectOutputStream out) throws IOException {
      // The int must be written before the default fields, because readObject consumes it first.
      out.writeInt(0);
      out.defaultWriteObject();
   }

   /**
    * Custom read method, skips the revision number ahead of the fields.
    * @param in
    * @exception IOException
    * @exception ClassNotFoundException
    */
   private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      // The value is read only to move past it. It is not checked.
      in.readInt();
      in.defaultReadObject();
   }

}
