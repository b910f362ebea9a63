/*
 * Runs one option against the static Profiler (enable, disable, clear, report), or reports whether
 * profiling is on when no option is given. Trace and profiling are kept apart: enable is refused
 * while trace is on. Clear and report return false while the profiler is enabled, and each failure
 * is turned into its own message.
 */
package com.zalmeto.stratman.decisionagent.runtime.commands;

import com.zalmeto.stratman.components.runtime.command.AbstractCommand;
import com.zalmeto.stratman.components.runtime.command.IArgumentStore;
import com.zalmeto.stratman.components.runtime.command.IOutput;
import com.zalmeto.stratman.decisionagent.profiler.Profiler;
import com.zalmeto.stratman.trace.business.Trace;

import java.io.IOException;

/**
 * ProfilerCommand implements the options <code>[enable | disable | clear | report]</code>.
 * This defines whether the Decision Agent is being profiled.
 *
 */
public class ProfilerCommand extends AbstractCommand
{
	/**
	 * PVCS variables
	 */
	private static String pvcsVerNum_ = "$Revision:   1.1  $";
	
	
	public ProfilerCommand()
	{
		// Allows zero or one argument, so the else branch below handles only the no-argument case.
		super(0, 1);
	}
	
	/**
	 * Execute the requested profiler option or report the profiler status.
	 */
	public void execute(IArgumentStore args, IOutput writer) 
		throws IOException
	{
		if( args.getArgumentCount() == 1 ) {
			String option = args.getArgument(1);
			
			if("enable".equals(option))
			{
				// Trace is checked first; while it is on, Profiler.enable is never called.
				if(this.isTraceOn())
				{
					writer.writeFailure("Trace is enabled, profiler has been disabled");
				}
				else
				{
					if(Profiler.enable())
					{
						writer.writeSuccess("Profiler enabled");
					}
					else
					{
						writer.writeFailure("Profiler could not be enabled");
					}
				}
			}
			else if("disable".equals(option))
			{
				// Disable returns no result here, so success is always reported.
				Profiler.disable();
				
				writer.writeSuccess("Profiler disabled");
			}
			else if("clear".equals(option))
			{
				if(Profiler.clear())
				{
					writer.writeSuccess("Profiler data cleared");
				}
				else
				{
					writer.writeFailure("Profiler is enabled, data not cleared");
				}
			}
			else if("report".equals(option))
			{
				// A false result has two causes: the profiler is still enabled, which isEnabled
				// tells apart, or writing the reports failed.
				if(Profiler.report())
				{
					writer.writeSuccess("Reports created");
				}
				else if(Profiler.isEnabled())
				{
					writer.writeFailure("Profiler is enabled, reports not created");
				}
				else
				{
					writer.writeFailure("Error writing reports");
				}
			}
			else
			{
				writer.writeFailure("Invalid profiler option: " + args.getArgument(1));
			}
		}
		else
		{
			// Report on profiler status
			if( Profiler.isEnabled() ) {
				writer.writeSuccess("Profiler enabled");
			}
			else {
				writer.writeSuccess("Profiler disabled");
			}
		}
	}
	
	/**
	 * @return true if trace enabled
	 */
	protected boolean isTraceOn() {
		// Kept protected so a subclass can supply the trace state instead of the static Trace
		// call.
		return Trace.isTraceOn();
	}

	/**
	 * Get the source code version number
	 */
	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$',' ').trim();
	}
}
