/*
 * Runs one decision request from a caller's data against one or more strategies chained together.
 * execute finds the control area, loads the strategy named by its alias, checks it is not
 * suspended and that its alias and signature match, and runs it through executeStrategy. It
 * repeats while the strategy leaves a new alias in the control area. executeStrategy builds a
 * transaction state and fills data sources from the input. Logical slots still empty are filled
 * with working storage, which is reused across chained strategies when checksums agree. Failures
 * are logged and recorded in the control area, and they come back as a numeric code rather than an
 * exception.
 */
package com.zalmeto.stratman.decisionagent.business;

import com.zalmeto.stratman.datasources.threads.DataDefinitionContainer;
import com.zalmeto.stratman.datasources.threads.IRuntimeDataSourceDefinition;
import com.zalmeto.stratman.datasources.threads.IRuntimePhysicalDataSource;
import com.zalmeto.stratman.datasources.threads.WorkingStorageDefinition;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeDataUniverse;
import com.zalmeto.stratman.decisionagent.profiler.Profiler;
import com.zalmeto.stratman.decisionagent.runtime.ClassPathChecker;
import com.zalmeto.stratman.decisionagent.runtime.DecisionAgentConfig;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.decisionagent.threads.TracingTransactionState;
import com.zalmeto.stratman.decisionagent.threads.TransactionState;
import com.zalmeto.stratman.exceptions.business.IRuntimeExceptionManager;
import com.zalmeto.stratman.processflow.threads.ExecutionException;
import com.zalmeto.stratman.trace.business.Trace;
import com.zalmeto.stratman.values.business.ISMValueFactory;
import com.zalmeto.stratman.values.business.SMValueFactoryCreator;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class AJSEM
{
	private static String pvcsVerNum_ = "$Revision:   1.23  $";
    /**
     * Process-wide suspension flag, read and written only through the static accessors.
     */
    protected static boolean suspended_ = false;
	private static final int chainingLimit_;
	private static final boolean checkDataSources_;
	private static final boolean useCaching_;

    static
    {
        Platform.initialiseLogBridge();
        // Setting the Aversion system property turns on a class path check when the class is first
        // loaded.
        if(System.getProperty("Aversion") != null) {
			ClassPathChecker.check();
        }
		// Read once at class load: the maximum number of chained strategies, default 10, whether
		// unfilled slots with no working storage raise an error, default off, and whether
		// transaction states get a cache, default off.
		chainingLimit_ = DecisionAgentConfig.instance().getIntProperty("chaining.limit", 10);
		checkDataSources_ = DecisionAgentConfig.instance().getBooleanProperty("datasources.validate", false);
		useCaching_ = DecisionAgentConfig.instance().getBooleanProperty("caching.enabled", false);
    }
    
	protected int execute(JSEMData data, Platform platform, int traceLevel) 
	{
		// The empty parent ID is what the trace is tagged with when there is no enclosing request.
		return execute(data, platform, traceLevel, "");
	}
    protected int execute(JSEMData data, Platform platform, int traceLevel, String parentID)
    {
        platform.installPlatform();
       IRuntimeProperties properties = null;
    	String currentAlias ;
    	String lastAlias;
        JSEMData.ControlArea controlArea = null;
		int numberOfChains = 0;
        IRuntimeExceptionManager exeMan = platform.getExceptionManager();
        // Paired with executionFinished in the finally block, so every start is matched even when
        // execution fails.
        exeMan.startExecuting();
        try
        {
            controlArea = data.findControlArea();
            if(controlArea == null)
            {
                throw new JSEMException("JS0005");
            }
            currentAlias = controlArea.getAliasName();
			if(currentAlias == null)
				throw new JSEMException("JS0039");
            // Working storage shared by every strategy in this chain, keyed by working storage
            // name; it is discarded when execute returns.
            Map physicalDataSourceCache = new HashMap(0);
            do
            {
				lastAlias = currentAlias;
                exeMan.setAlias(currentAlias);
                IExecutableStrategy strategy = platform.getStrategyLoader().loadExecutableStrategy(currentAlias, traceLevel);
                properties = strategy.getRuntimeProperties();
                if(properties.isSuspended())
                {
                    throw new JSEMException("JS0036");
                }
                // The loaded strategy must declare the alias it was requested under; the message
                // names the .ser file that was read.
                if(!properties.getAlias().equals(currentAlias)) {
                    throw new JSEMException("JS0048", Arrays.asList(new Object[]{ 
                        (new StringBuffer()).append(currentAlias).append(".ser").toString(), properties.getAlias()
                    }));
                }
                // The caller's control area must carry the same signature as the strategy, so data
                // laid out for another strategy is refused.
                if(!properties.getSignature().equals(controlArea.getSignature())) {
                    throw new JSEMException("JS0007", Arrays.asList(new Object[] {currentAlias}));
                }
                // Edition, objective name and edition date are written back to the control area
                // before execution, so they are reported even if execution fails.
                controlArea.setEditionNumber(properties.getEditionNumber());
                controlArea.setObjectiveName(properties.getFullBusinessObjectiveName());
                controlArea.setEditionDateFromProps(properties);
				try
				{
				    if(traceLevel != 0)
				    {
						Trace.instance().setRecordTraceID(parentID);
					    Trace.instance().logTrace((new StringBuffer()).append("Entering strategy : ").append(currentAlias).append(" : ").append(DateFormat.getDateTimeInstance().format(new Date())).toString());
				    }
				    executeStrategy(strategy, data, platform, traceLevel, physicalDataSourceCache);
                    if((traceLevel & Trace.TRACE_STRATEGY_CALLS) == Trace.TRACE_STRATEGY_CALLS)
						Trace.instance().logTrace((new StringBuffer()).append("Exiting strategy : ").append(currentAlias).toString());
				}
                catch(ExecutionException ee)
                {
                    // The underlying execution error is logged in full; the caller sees only
                    // JS0043 with the objective name.
                    platform.getExceptionManager().logError(ee);
                    throw new JSEMException("JS0043", Arrays.asList(new Object[] {
				        properties.getFullBusinessObjectiveName()
			        }));
                }
                properties.incrementErrorWithoutCount();
                // Errors are cleared after each successful strategy, so a chain that ends normally
                // reports none.
                controlArea.setErrors(Collections.EMPTY_LIST);
				currentAlias = controlArea.getAliasName();
				// Chaining happens only when the strategy wrote a non-empty alias that differs
				// from the one just run; writing back the same alias ends the loop. Only the
				// previous alias is compared, so A to B to A is allowed and only the limit stops
				// it.
				if(currentAlias!=null && !currentAlias.equals(lastAlias) && currentAlias.length() > 0)
				{
					numberOfChains++;
					// With the default limit of 10, ten chain steps are allowed and the eleventh
					// raises JS0050.
					if(numberOfChains>chainingLimit_)
						throw new JSEMException("JS0050", Arrays.asList(new Object[]{Integer.toString(chainingLimit_), currentAlias}));
					// The control area is reinitialised for the next strategy only after the limit
					// check passes.
					controlArea.initialise();
					if((traceLevel & Trace.TRACE_STRATEGY_CALLS) == Trace.TRACE_STRATEGY_CALLS)
					    Trace.instance().logTrace((new StringBuffer()).append("Chaining to strategy : ").append(currentAlias).toString());
				}
            } 
			while(currentAlias != null && !currentAlias.equals(lastAlias) && currentAlias.length() > 0);
            return 0;
        }
        catch(Throwable e)
        {
            // Every failure, including runtime errors, ends here. The strategy's error count is
            // raised only if its properties were loaded.
            if(properties != null)
                properties.incrementErrorWithCount();
            exeMan.logError(e);
            if(controlArea != null)
                try
                {
                    // A failure to copy error codes into the control area is logged and does not
                    // hide the original error.
                    controlArea.setErrors(platform.getExceptionManager().getErrorCodes());
                }
                catch(JSEMException ine)
                {
                    platform.getExceptionManager().logError(ine);
                }
            if(e instanceof JSEMException)
                try
                {
                    // The code is taken from the fourth character of the message onward. A message
                    // of the form JS0050 yields 50, and any message without digits there falls
                    // through to -1.
                    return Integer.parseInt(e.getMessage().substring(3));
                }
                // message carries no numeric code, report the generic failure
                catch(NumberFormatException nfe) { }
            return -1;
        }
        finally 
        {
            // Runs on success and on failure, so the exception manager is always closed out and
            // per-request trace state reset.
            exeMan.executionFinished();
            if (traceLevel!=0) {
				Trace.instance().resetTrace();
			}

        }
    }

    protected void executeStrategy(IExecutableStrategy strategy, JSEMData data, Platform platform, int traceLevel, Map physicalDataSourceCache)
        throws ExecutionException, JSEMException
    {
        boolean profiling = Profiler.isEnabled();
        // Profiling wins over tracing; only the local trace level is zeroed, so the caller's level
        // is unchanged.
        if(profiling && traceLevel > 0)
        {
            platform.getLogger().error(loggerClass != null ? loggerClass : (loggerClass = classForName("com.zalmeto.stratman.decisionagent.business.AJSEM")), "WARN: trace and profiling can not both be enabled, trace disabled.");
            traceLevel = 0;
        }
        int numericalContainerType = strategy.getRuntimeProperties().getNumericalContainerType();
        // The strategy's numerical container type selects the value factory used by the
        // transaction state.
        ISMValueFactory factory = SMValueFactoryCreator.createFactory(numericalContainerType);
        ITransactionState state = createTransactionState(strategy.getDataUniverse(), traceLevel, factory);
		if(useCaching_)
			state.setCache();
        // Input data fills its logical slots first; working storage below only fills the slots
        // still empty.
        data.setupDataUniverse(state, platform, strategy, (traceLevel & Trace.TRACE_DATA_SOURCE_BUILD) != 0);
        WorkingStorageDefinition workingStorageDefs[] = strategy.getWorkingStorageDefs();
        int dsCount = 0;
        IRuntimePhysicalDataSource physicalDataSource; 
        // Slots are walked from last to first. Slots already set by the input are counted in
        // dsCount rather than filled.
        for(int ds = workingStorageDefs.length - 1; ds >= 0; ds--)
        {
            if(!state.isLogicalDataSourceSet(ds))
            {
	            if(workingStorageDefs[ds] != null)
				{
					String key = workingStorageDefs[ds].getName();
					// Each cache entry is a two-element array: the working storage checksum as a
					// Long and the physical data source.
					Object value[] = (Object[])physicalDataSourceCache.get(key);
					// A new physical source is created on every pass, and it is used only when
					// there is nothing to reuse.
					physicalDataSource = workingStorageDefs[ds].getPhysicalDataSource(null);
					if(value == null)
						physicalDataSourceCache.put(key, new Object[]{
							new Long(workingStorageDefs[ds].getCrc()), physicalDataSource
						});
					else
					{
						long crc = ((Long)value[0]).longValue();
						// Reuse requires a non-zero stored checksum equal to the current
						// definition's. Otherwise the new source replaces the cached entry, so two
						// chained strategies with differing layouts never share storage.
						if(crc == 0L || crc != workingStorageDefs[ds].getCrc())
						{
							platform.getLogger().error(loggerClass != null ? loggerClass : (loggerClass = classForName("com.zalmeto.stratman.decisionagent.business.AJSEM")), (new StringBuffer()).append("WARN: Not reusing working storage : ").append(key).toString());
							if((traceLevel & Trace.TRACE_STRATEGY_CALLS) != 0)
								platform.getTrace().logTrace((new StringBuffer()).append("Not reusing working storage : ").append(key).toString());
							physicalDataSourceCache.put(key, new Object[]{
								new Long(workingStorageDefs[ds].getCrc()), physicalDataSource
							});
						} else
						{
							if((traceLevel & Trace.TRACE_STRATEGY_CALLS) != 0)
								platform.getTrace().logTrace((new StringBuffer()).append("Using previous working storage : ").append(key).toString());
							physicalDataSource = (IRuntimePhysicalDataSource)value[1];
						}
					}
					state.setPhysicalDataSource(ds, physicalDataSource);
	            } else if(checkDataSources_)
	            	throwExceptionForDataSource(strategy.getRuntimePDSContainer(), data.getDataSourceType(), ds);
            }
            else
            	dsCount++;
        }
		// At least one slot must have come from the input data, otherwise the request is refused
		// with JS0049.
		if(dsCount<1)
			throw new JSEMException("JS0049");
        Thread thread = null;
        if(profiling)
        {
            thread = Thread.currentThread();
            state.setcurrentThread(thread);
            Profiler.startStrategy(thread, strategy.getRuntimeProperties().getAlias());
        }
        // The profiler is stopped in finally, so a strategy that throws is still closed off in the
        // profile.
        try
        {
            strategy.execute(state, (traceLevel & Trace.TRACE_STRATEGY_CALLS) != 0);
        }
        finally
        {
            if(profiling)
                Profiler.stopStrategy(thread);
        }
    }

    private void throwExceptionForDataSource(DataDefinitionContainer dataDefCon, int type, int index)
        throws JSEMException
    {
        // The buffer starts with one space, so a length above 1 means a name has already been
        // added and a comma is needed.
        StringBuffer pdsNames = new StringBuffer(" ");
        for(Iterator iterator = dataDefCon.getPDSCollection(type).iterator(); iterator.hasNext();)
        {
            IRuntimeDataSourceDefinition rdsd = (IRuntimeDataSourceDefinition)iterator.next();
            // Collects every data source definition of the input's type that maps to the empty
            // slot, so the message shows which inputs would have filled it.
            if(rdsd.getLogicalDataSource() == index)
            {
                if(pdsNames.length() > 1)
                    pdsNames.append(", ");
                pdsNames.append(rdsd.getName());
            }
        }

        throw new JSEMException("JS0042", Arrays.asList(new Object[] {
            new Integer(index), pdsNames
        }));
    }

    protected ITransactionState createTransactionState(IRuntimeDataUniverse dataUniverse, int traceLevel, ISMValueFactory factory)
    {
        // A tracing state is used when either the gets bit or the sets bit is on, and each bit is
        // passed on separately.
        if((traceLevel & Trace.TRACE_GETS) != 0 || (traceLevel & Trace.TRACE_SETS) != 0)
            return new TracingTransactionState(dataUniverse, (traceLevel & Trace.TRACE_GETS) != 0, (traceLevel & Trace.TRACE_SETS) != 0, factory);
        else
            return new TransactionState(dataUniverse, factory);
    }

    public static boolean isSuspended()
    {
        return suspended_;
    }

    public static void setSuspended(boolean suspended)
    {
		suspended_ = suspended;
    }

    public static String getPVCSVerNumber()
    {
        return pvcsVerNum_.replace('$', ' ').trim();
    }

    static Class classForName(String name)
    {
        try
        {
            // Used to resolve the logger class on first use; a missing class becomes an Error
            // rather than a checked exception.
            return Class.forName(name);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Cached logger class, set on the first warning and reused afterwards.
     */
    static Class loggerClass;
}
