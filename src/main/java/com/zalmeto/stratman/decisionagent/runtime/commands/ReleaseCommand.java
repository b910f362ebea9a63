package com.zalmeto.stratman.decisionagent.runtime.commands;

import com.zalmeto.stratman.components.runtime.command.AbstractCommand;
import com.zalmeto.stratman.components.runtime.command.IArgumentStore;
import com.zalmeto.stratman.components.runtime.command.IOutput;
import com.zalmeto.stratman.decisionagent.business.StrategyCache;

import java.io.IOException;
import java.util.Iterator;
import java.util.Set;

/**
 * ReleaseCommand implements the command <code>release &lt;strategy | all&gt;</code>.
 * This releases a suspended (disabled) strategy so that it can be used within
 * the strategy cache.
 *
 */
public class ReleaseCommand extends AbstractCommand
{
	/**
	 * PVCS variables
	 */
	private static String pvcsVerNum_ = "$Revision:   1.1  $";
	
	/**
	 * Create command.
	 */
	public ReleaseCommand()
	{
		super(0, 1);
	}
	
	/**
	 * Write information about any suspended strategies, or activate requested ones.
	 */
	public void execute(IArgumentStore args, IOutput writer) throws IOException
	{
		// With no arguments every cached alias is checked, but only suspended ones are printed and
		// counted.
		if(args.getArgumentCount() == 0)
		{
			// List all suspended strategies
			writer.writeMessage("Suspended strategies: ");

			Set cachedAliasNames = StrategyCache.getAliasNames();
			int count = 0;
			
			for(Iterator aliasNameIterator = cachedAliasNames.iterator();
					aliasNameIterator.hasNext(); )
			{
				String cachedAliasName = (String)aliasNameIterator.next();
				
				if(StrategyCache.isStrategySuspended(cachedAliasName))
				{
					writer.writeln("  " + cachedAliasName);
					
					count++;
				}
			}
			
			writer.writeSuccess("Total suspended strategies: " + count);
		}
		else
		{
			// "all" is tested first, so it always releases every suspended strategy and is never
			// taken as a strategy name.
			if(args.getArgument(1).equals("all"))
			{
				Set cachedAliasNames = StrategyCache.getAliasNames();
				int count = 0;
				
				for(Iterator aliasNameIterator = cachedAliasNames.iterator();
						aliasNameIterator.hasNext(); )
				{
					String cachedAliasName = (String)aliasNameIterator.next();
					
					// Active strategies are skipped, so the count holds only the strategies
					// actually released.
					if(StrategyCache.isStrategySuspended(cachedAliasName))
					{
						// Activate the strategy
						StrategyCache.activateStrategy(cachedAliasName);
						
						count++;
					}
				}
				
				// A count of zero is still reported as success.
				writer.writeSuccess("Released strategies: " + count);
			}
			else
			{
				String cachedAliasName = args.getArgument(1);
				
				// The loaded check comes first, so an unknown name gets the same "not suspended"
				// failure as an active strategy.
				if(StrategyCache.isStrategyLoaded(cachedAliasName)
						&& StrategyCache.isStrategySuspended(cachedAliasName))
				{
					// Activate the strategy
					StrategyCache.activateStrategy(cachedAliasName);
					
					writer.writeSuccess("Released strategy: " + cachedAliasName);
				}
				else
				{
					writer.writeFailure("Strategy is not suspended: " + cachedAliasName);
				}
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
