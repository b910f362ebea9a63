package com.zalmeto.stratman.decisionagent.runtime.commands;

import com.zalmeto.stratman.components.runtime.command.AbstractCommand;
import com.zalmeto.stratman.components.runtime.command.IArgumentStore;
import com.zalmeto.stratman.components.runtime.command.IOutput;
import com.zalmeto.stratman.decisionagent.business.StrategyCache;

import java.io.IOException;

/**
 * ClearCommand implements the command <code>clear &lt;strategy | all&gt;</code>.
 * This clears a strategy in the strategy cache or clears the entire cache.
 */
public class ClearCommand extends AbstractCommand
{
	/**
	 * PVCS variables
	 */
	private static String pvcsVerNum_ = "$Revision:   1.1  $";
	
	/**
	 * Create command.
	 */
	public ClearCommand()
	{
		super(1);
	}
	
	/**
	 * Write requested information
	 */
	public void execute(IArgumentStore args, IOutput writer) throws IOException
	{
		// "all" is tested first, so it always clears the whole cache and is never taken as a
		// strategy name.
		if(args.getArgument(1).equals("all"))
		{
			StrategyCache.clear();
			
			writer.writeSuccess("All strategies reset");
		}
		else
		{
			String strategyName = args.getArgument(1);
			
			// Only a loaded strategy is cleared; any other name reports failure without touching
			// the cache.
			if(StrategyCache.isStrategyLoaded(strategyName))
			{
				StrategyCache.clearStrategy(strategyName);
				
				writer.writeSuccess("Cleared strategy: " + strategyName);
			}
			else
			{
				writer.writeFailure("No such strategy: " + strategyName);
			}
		}
	}

	/**
	 * Get the source code version number
	 */
	public static String getPVCSVerNumber()
	{
		// "$Revision:   1.1  $" becomes "Revision:   1.1".
		return pvcsVerNum_.replace('$',' ').trim();
	}
}
