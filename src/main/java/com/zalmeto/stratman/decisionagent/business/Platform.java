package com.zalmeto.stratman.decisionagent.business;

import com.zalmeto.stratman.config.business.IConfigAccessor;
import com.zalmeto.stratman.decisionagent.runtime.DecisionAgentConfig;
import com.zalmeto.stratman.exceptions.business.DefaultExceptionTable;
import com.zalmeto.stratman.trace.business.ITrace;
import com.zalmeto.stratman.trace.business.ITraceable;

import org.grlea.logBridge.LogBridgeManager;

/**
 * Abstract DA implementation. This class is basically a class-holder for factories that deliver subcomponents to be
 * used by the DA.
 */
public abstract class Platform extends com.zalmeto.stratman.platform.business.Platform implements
      ITraceable{

   private static String pvcsVerNum_ = "$Revision:   1.3  $";

   /**
    * Static fields initialise in textual order, so these shared factories exist before the static
    * block below runs. Every Platform instance hands out these same three objects.
    */
   private static final AByteDataSourceFactory BYTE_FACTORY = new AByteDataSourceFactory();
   private static final AObjectDataSourceFactory OBJECT_FACTORY = new AObjectDataSourceFactory();
   private static final AStrategyLoader STRATEGYLOADER = new AStrategyLoader();
   
   static { 
      // set the default exceptions table
      DefaultExceptionTable.setExceptionTable(DefaultExceptionTable.DA_EXCEPTIONS_TABLE);
      // initialise platform factory
      Platform.setDefaultPlatform(DefaultPlatform.INSTANCE);
   }

   /**
    * Returns the trace implementation of this platform.
    * @return the trace
    */
   public abstract ITrace getTrace();

   /**
    * The class name is not used; every call returns the decision agent config singleton.
    */
   public IConfigAccessor getConfigAccessor(final String implementationClassName) {
      return DecisionAgentConfig.instance();
   }

   /**
    * Constructs the strategy loader
    * @return the strategy loader to be used.
    */
   public AStrategyLoader getStrategyLoader() {
      return STRATEGYLOADER;
   }

   public AByteDataSourceFactory getByteDataSourceFactory() {
      return BYTE_FACTORY;
   }

   public AObjectDataSourceFactory getObjectDataSourceFactory() {
      return OBJECT_FACTORY;
   }

   /**
    * Returns the last revision number from PVCS
    */
   public static String getPVCSVerNumber() {
      return pvcsVerNum_.replace('$', ' ').trim();
   }

   /**
    * Initialises the underlying log implementation.
    */
   public static void initialiseLogBridge() {
      // Called only for its side effect of creating the log bridge factory; the result is
      // discarded.
      LogBridgeManager.getFactory();
   }

   public static void setDefaultPlatform(final Platform defaultPlatform) {
      // Writes the base class's static field, so the last platform set replaces any earlier one
      // for all callers.
      com.zalmeto.stratman.platform.business.Platform.defaultPlatform_ = defaultPlatform;
   }
}
