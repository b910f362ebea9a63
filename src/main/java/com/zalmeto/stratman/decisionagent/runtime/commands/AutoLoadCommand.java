package com.zalmeto.stratman.decisionagent.runtime.commands;

import com.zalmeto.stratman.components.runtime.command.AbstractCommand;
import com.zalmeto.stratman.components.runtime.command.IArgumentStore;
import com.zalmeto.stratman.components.runtime.command.IOutput;
import com.zalmeto.stratman.components.runtime.command.InvalidCommandException;
import com.zalmeto.stratman.decisionagent.business.StrategyCache;
import com.zalmeto.stratman.decisionagent.runtime.AutoLoader;

import java.io.IOException;
import java.util.Iterator;
import java.util.Set;

/**
 * AutoLoadCommand manages the list of
 * strategies to load automatically on startup.
 *
 * <ul>
 *   <li> No arguments: show auto load list
 *   <li> 'reload': reload auto load file
 *   <li> 'strategy': (boolean): set / unset auto load a strategy, or set
 *        its auto load mode
 * </ul>
 * 
 */
public class AutoLoadCommand extends AbstractCommand
{
	/**
	 * PVCS variables
	 */
	private static String pvcsVerNum_ = "$Revision:   1.0  $";
	
	public AutoLoadCommand()
	{
		super(0, 2);
	}
	
	/**
	 * Write list of autoload entries, reload the list or set a strategy's autoload mode.
	 */
	public void execute(IArgumentStore args, IOutput writer) 
		throws IOException, InvalidCommandException
	{
		// With no arguments every auto load entry is listed, and a star marks the ones
		// StrategyCache currently holds, so one list shows both what is configured and what is
		// loaded.
		if(args.getArgumentCount() == 0)
		{
			// List all autoload entries
			writer.writeln("Autoloaded strategies (* denotes loaded strategies):");
			
			Set strategyNames = AutoLoader.instance().strategySet();
			
			for(Iterator it = strategyNames.iterator(); it.hasNext(); )
			{
				String strategy = (String)it.next();
				
				if(StrategyCache.isStrategyLoaded(strategy))
				{
					writer.writeln("  * " + strategy);
				}
				else
				{
					writer.writeln("    " + strategy);
				}
			}
			
			writer.writeSuccess("Number of auto-load entries: " + strategyNames.size());
		}
		else if(args.getArgumentCount() == 1 && args.getArgument(1).equals("reload"))
		{
			// A failed reload is reported as a failure line rather than thrown, so the command
			// still completes.
			boolean loaded = true;
			
			try
			{
				AutoLoader.instance().reload();
			}
			catch(IOException e)
			{
				loaded = false;
			}
			
			if(loaded)
			{
				writer.writeSuccess("Autoload list reloaded");
			}
			else
			{
				writer.writeFailure("Autoload list could not be loaded");
			}
		}
		else
		{
			// Reached with one argument other than "reload", or with two arguments, so a strategy
			// named "reload" can only be set by giving the boolean explicitly.
			String strategyName = args.getArgument(1);
			boolean loadIt = true;
			
			// A single strategy argument means turn auto load on.
			if(args.getArgumentCount() == 1)
			{
				loadIt = true;
			}
			else if(args.isArgumentBoolean(2))
			{
				loadIt = args.getArgumentAsBoolean(2);
			}
			else
			{
				// A non-boolean second argument is rejected before the auto load list is changed.
				throw new InvalidCommandException(args.getArgument(0) + " <strategy> " + args.getArgument(2));
			}
			
			// The change is applied before the save is tried, and a failed save does not undo it.
			AutoLoader.instance().setAutoLoad(strategyName, loadIt);
			
			boolean maintained = true;
			
			try
			{
				AutoLoader.instance().save();
			}
			catch(IOException e)
			{
				maintained = false;
				
				e.printStackTrace();
			}
			
			if(maintained)
			{
				writer.writeSuccess(strategyName + ": autoload set to: " + loadIt);
			}
			else
			{
				writer.writeFailure("Could not save auto load file");
			}
		}
	}	

	/**
	 * Get the source code version number
	 */
	public static String getPVCSVerNumber()
	{
		// "$Revision:   1.0  $" becomes "Revision:   1.0", because only the outer spaces are
		// trimmed.
		return pvcsVerNum_.replace('$',' ').trim();
	}
}
