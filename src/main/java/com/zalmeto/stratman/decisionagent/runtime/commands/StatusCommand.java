/*
 * Console command that reports on the strategy and reason-code caches. With no argument, execute
 * writes a fixed-width table with each loaded strategy's success count, failure count and Active
 * or Suspended state, then the reason-code aliases; each section ends with its alias count and the
 * cache's call count. With one argument, it writes a detailed report for that strategy alias, or a
 * failure line if no properties exist for it. The two add overloads pad each column to its width.
 */
package com.zalmeto.stratman.decisionagent.runtime.commands;

import com.zalmeto.stratman.components.runtime.command.AbstractCommand;
import com.zalmeto.stratman.components.runtime.command.IArgumentStore;
import com.zalmeto.stratman.components.runtime.command.IOutput;
import com.zalmeto.stratman.decisionagent.business.IRuntimeProperties;
import com.zalmeto.stratman.decisionagent.business.ReasonCodeCache;
import com.zalmeto.stratman.decisionagent.business.StrategyCache;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

/**
 * Implementation of a class that extends AbstractCommand to implement the
 * Status command logic.
 * show the status of any loaded strategy and reason codes
 */
public class StatusCommand extends AbstractCommand {
	
	// Version string (from PVCS)
	private static String pvcsVerNum_ = "$Revision:   1.2  $";

	/**
	 * Constructor to set the min and max number of possible arguments.
	 */
	public StatusCommand() {
		// Allows zero or one argument, which is why execute only checks for an argument count of
		// zero or not.
		super(0, 1);
	}

	/**
	 * Without arguments, lists all loaded strategies and reason codes;
	 * with a strategy alias, writes a report for that strategy.
	 */
	public void execute(IArgumentStore argumentStore, IOutput output) throws IOException {
		if (argumentStore.getArgumentCount() == 0)
		{
			output.writeln("@ Strategy    Success Failure Status");
			output.writeln("@ --------    ------- ------- ------");
			
			Collection aliases = StrategyCache.getAliasNames();
			// The count is taken from the collection's size before iterating, so the "Total
			// strategies" line reports that size, not a count of rows written.
			int count = aliases.size();
			Iterator iterAliases = aliases.iterator();
			IRuntimeProperties props;
			while (iterAliases.hasNext())
			{
				StringBuffer sb = new StringBuffer(40);
				String alias = (String)iterAliases.next();
				props = StrategyCache.getStrategyProperties(alias);
				sb.append("  ");
				// The widths match the header: two leading spaces plus a 12-character alias column
				// line up under "@ Strategy    ", and each 8-character count column lines up under
				// "Success " and "Failure ".
				add(sb, alias, 12);
				add(sb, props.getExecutionCountWithoutErrors(), 8);
				add(sb, props.getExecutionCountWithErrors(), 8);
				sb.append(status(props.isSuspended()));
				output.writeln(sb.toString());
			}
			output.writeln("");
			output.writeln("Total strategies: " + count);
			output.writeln("Total calls: " + StrategyCache.getCount());

			
			output.writeln("");
			output.writeln("");
			output.writeln("@ Reason Code ");
			output.writeln("@ ----------- ");
			
			aliases = ReasonCodeCache.getAliasNames();
			count = aliases.size();
			iterAliases = aliases.iterator();
			while (iterAliases.hasNext())
			{
				StringBuffer sb = new StringBuffer(40);
				String alias = (String)iterAliases.next();
				sb.append("  ");
				add(sb, alias, 12);
				output.writeln(sb.toString());
			}
			output.writeln("");
			output.writeln("Total reason codes: " + count);
			output.writeln("Total calls: " + ReasonCodeCache.getCount());


			output.writeSuccess("status successful!");
		}
		else
		{
			// Arguments are read 1-based here, so the single permitted argument is at position 1.
			String alias = argumentStore.getArgument(1);
			IRuntimeProperties props = StrategyCache.getStrategyProperties(alias);
			// Null properties are taken to mean the alias is not loaded, giving a failure result
			// instead of a report.
			if (props != null)
			{
				output.writeln("Report for strategy: " + alias);
				output.writeln("Business objective name: " + props.getFullBusinessObjectiveName());
				output.writeln("Edition number: " + props.getEditionNumber());
				output.writeln("Created by software version: " + props.getSmSoftwareVersion());
				output.writeln("Created at: " + props.getCreationDateAsString() + " " + props.getCreationTimeAsString());
				output.writeln("Total calls: " + props.getTotalExecutionCount());
				output.writeln("  Successful calls: " + props.getExecutionCountWithoutErrors());
				output.writeln("  Unsuccessful calls: " + props.getExecutionCountWithErrors());
				output.writeSuccess("End of report for strategy: " + alias);
			}
			else
			{
				output.writeFailure("No such strategy: " + alias);
			}
		}
	}
	
	/**
	 * Appends s, then right-pads it with spaces up to length, so "ABC" at width 12 becomes "ABC"
	 * plus 9 spaces; a longer string is not truncated and shifts the later columns right.
	 */
	private static void add(StringBuffer sb, String s, int length)
	{
		sb.append(s);
		int n = s.length();
		while (n < length)
		{
			sb.append(' ');
			n++;
		}
	}

	private static void add(StringBuffer sb, int i, int length)
	{
		// The number is turned into its decimal text and padded the same way, so 42 at width 8
		// becomes "42" plus 6 spaces.
		add(sb, String.valueOf(i), length);
	}

	private String status(boolean isSuspended)
	{
		if (isSuspended)
			return "Suspended";
		return "Active";
	}

	/**
	 * Get the PVCS version number for this source file.
	 * @return the PVCS version number 
	 */
	public static String getPVCSVerNumber()
	{
		// Turns each '$' into a space and trims the ends, so "$Revision:   1.2  $" yields
		// "Revision:   1.2".
		return pvcsVerNum_.replace('$',' ').trim();
	}

}
