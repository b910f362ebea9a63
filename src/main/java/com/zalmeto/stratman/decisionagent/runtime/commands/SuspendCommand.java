package com.zalmeto.stratman.decisionagent.runtime.commands;

import com.zalmeto.stratman.components.runtime.command.AbstractCommand;
import com.zalmeto.stratman.components.runtime.command.IArgumentStore;
import com.zalmeto.stratman.components.runtime.command.IOutput;
import com.zalmeto.stratman.decisionagent.business.StrategyCache;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

/**
 * Implementation of a class that extends AbstractCommand to implement the
 * Suspend Strategy command logic.
 */
public class SuspendCommand extends AbstractCommand {
	
	// Version string (from PVCS)
	private static String pvcsVerNum_ = "$Revision:   1.0  $";

	/**
	 * Constructor to set the min and max number of possible arguments.
	 */
	public SuspendCommand() {
		// Accepts zero or one argument. None lists candidates, "all" suspends every active
		// strategy, and any other value is taken as a strategy alias.
		super(0, 1);
	}

	/**
	 * Without arguments, lists the strategies that are not suspended;
	 * with "all", suspends every such strategy; otherwise suspends the
	 * named strategy if it is loaded.
	 */
	public void execute(IArgumentStore argumentStore, IOutput output) throws IOException {
		if (argumentStore.getArgumentCount() == 0)
		{
			output.writeMessage("Strategies ready to suspend: ");
			int count = 0;
			Collection aliases = StrategyCache.getAliasNames();
			Iterator iterAliases = aliases.iterator();
			while (iterAliases.hasNext())
			{
				String alias = (String)iterAliases.next();
				// Only strategies that are not already suspended are listed and counted.
				if (!StrategyCache.isStrategySuspended(alias))
				{
					output.writeln("  " + alias);
					count ++;
				}
			}
			output.writeSuccess("Total ready strategies: " + count);
		}
		else if (argumentStore.getArgument(1).equals("all"))
		{
			int count = 0;
			Collection aliases = StrategyCache.getAliasNames();
			Iterator iterAliases = aliases.iterator();
			while (iterAliases.hasNext())
			{
				String alias = (String)iterAliases.next();
				// Already suspended strategies are skipped, so the count covers only the
				// strategies changed by this call.
				if (!StrategyCache.isStrategySuspended(alias))
				{
					StrategyCache.suspendStrategy(alias);
					count ++;
				}
			}
			output.writeSuccess("Suspended strategies: " + count);
		}
		else
		{
			String alias = argumentStore.getArgument(1);
			// This path does not check whether the strategy is already suspended. It only requires
			// that the strategy is loaded.
			if (StrategyCache.isStrategyLoaded(alias))
			{
				StrategyCache.suspendStrategy(alias);
				output.writeSuccess("Suspended strategy: " + alias);
			}
			else
			{
				output.writeFailure("Strategy is not loaded: " + alias);
			}
		}
	}
	
	/**
	 * Get the PVCS version number for this source file.
	 * @return the PVCS version number 
	 */
	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$',' ').trim();
	}

}
