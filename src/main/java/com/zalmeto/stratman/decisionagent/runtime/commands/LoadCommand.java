package com.zalmeto.stratman.decisionagent.runtime.commands;

import com.zalmeto.stratman.components.runtime.command.AbstractCommand;
import com.zalmeto.stratman.components.runtime.command.IArgumentStore;
import com.zalmeto.stratman.components.runtime.command.IOutput;
import com.zalmeto.stratman.decisionagent.business.IExecutableStrategy;
import com.zalmeto.stratman.decisionagent.business.JSEMException;
import com.zalmeto.stratman.decisionagent.business.StrategyCache;
import com.zalmeto.stratman.decisionagent.runtime.AutoLoader;
import com.zalmeto.stratman.decisionagent.runtime.BasicStrategyLoader;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * LoadCommand implements the command <code>load &lt;strategy | all&gt;</code>.
 * This loads a strategy into the strategy cache or reloads a strategy.
 */
public class LoadCommand extends AbstractCommand
{
	/**
	 * PVCS variables
	 */
	private static String pvcsVerNum_= "$Revision:   1.4  $";
	
	/**
	 * Create command.
	 */
	public LoadCommand()
	{
		super(1);
	}
	
	/**
	 * Attempt to load strategy into the cache.
	 */
	public void execute(IArgumentStore args, IOutput writer) throws IOException
	{
		// "all" reloads the auto load entries, not every strategy currently in the cache.
		if(args.getArgument(1).equals("all"))
		{
			// The report walks this set, so only auto load names appear, in the set's own order.
			Set autoStrategySet = AutoLoader.instance().strategySet();
			Map loadExceptions = AutoLoader.instance().loadAll(true);
			int okStrategies = 0;
			
			writer.writeln("Loading all auto-loaded strategies:");
			
			for(Iterator it = autoStrategySet.iterator(); it.hasNext(); )
			{
				String strategyName = (String)it.next();
				// A name with no recorded exception counts as loaded.
				Exception e = (Exception)loadExceptions.get(strategyName);
				
				if(e == null)
				{
					writer.writeln("  " + strategyName + ": Loaded successfully");
					
					okStrategies++;
				}
				else
				{
					writer.writeln("  " + strategyName + ": " + e.getLocalizedMessage());
				}
			}
			
			String status = "Loaded strategies: " + okStrategies + "/" + autoStrategySet.size();
			
			// Any failed entry makes the whole result a failure, e.g. 3 of 4 gives "Loaded
			// strategies: 3/4" as a failure; an empty list gives "0/0" as success.
			if(okStrategies != autoStrategySet.size())
			{
				writer.writeFailure(status);
			}
			else
			{
				writer.writeSuccess(status);
			}
		}
		else
		{
			String strategyName = args.getArgument(1);
			// Keep old one until we have the new one loaded
			IExecutableStrategy oldStrategy = StrategyCache.getExecutableStrategy(strategyName, false);
			// Remove from cache so the strategy is loaded afresh
			StrategyCache.clearStrategy(strategyName);
			
			// From here until success the strategy is absent from the cache, so every failure must
			// go through the catch to put the old copy back.
			try
			{
				IExecutableStrategy executableStrategy = BasicStrategyLoader.instance().loadExecutableStrategy(strategyName, false);
				// Should exist, but check
				if( executableStrategy == null ) {
					throw new JSEMException("JS0003", Arrays.asList(new String[] { strategyName } ));
				}else if(!executableStrategy.getRuntimeProperties().getAlias().equals(strategyName))
				{
					// Name MUST match the request as this is the name used to lookup from the cache (case sensitive)
					StrategyCache.clearStrategy(strategyName);
					
					// Clearing again drops the copy just loaded under this name, so a mismatched
					// entry is not left cached; both failures raise the same JS0003 so they share
					// the restore path.
					throw new JSEMException("JS0003", Arrays.asList(new String[] { strategyName } ));
				}
				
				writer.writeSuccess("Loaded strategy: " + strategyName);
			}
			catch(JSEMException e)
			{
				// Restore the old copy as the new doesn't exist or cannot be loaded
				if(oldStrategy != null)
				{
					StrategyCache.addToCache(strategyName, oldStrategy);
				}
				
				writer.writeFailure("Failed to load strategy: " + e.getLocalizedMessage());
			}
		}
	}

	/**
	 * Get the source code version number
	 */
	public static String getPVCSVerNumber()
	{
		// "$Revision:   1.4  $" becomes "Revision:   1.4".
		return pvcsVerNum_.replace('$',' ').trim();
	}
}
