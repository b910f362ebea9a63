package com.zalmeto.stratman.decisionagent.runtime.commands;

import com.zalmeto.stratman.components.runtime.command.AbstractCommand;
import com.zalmeto.stratman.components.runtime.command.IArgumentStore;
import com.zalmeto.stratman.components.runtime.command.IOutput;
import com.zalmeto.stratman.components.runtime.command.InvalidCommandException;
import com.zalmeto.stratman.trace.business.Trace;

import java.io.IOException;

/**
 * DATraceCommand controls trace levels
 * and options within the Decision Agent.
 *
 * <ul>
 *   <li> On off: turns on and off simple trace
 *   <li> Level: gets / sets trace level
 *   <li> Bits: gets / sets the bits to turn on / off
 *   <li> Flag [name]: gets / sets a specific flag
 * </ul>
 * 
 */
public class DATraceCommand extends AbstractCommand
{
	/**
	 * Names associated with bit flags.
	 */
	protected static String[] TRACE_BIT_NAMES = new String[]{ "call"
		, "results"
		, "build"
		, "gets"
		, "sets" };
	
	/**
	 * Simple trace level settings
	 */
	protected static int[] TRACE_LEVELS = new int[]{	0		// Trace off
																									, 0 // After trace
																									, 7 }; // Full trace
	
	/**
	 * PVCS variables
	 */
	private static String pvcsVerNum_ = "$Revision:   1.3  $";
	
	
	public DATraceCommand()
	{
		// Accepts zero to any number of arguments. Argument 0 is the command word and options
		// start at 1.
		super(0, Integer.MAX_VALUE);
	}
	
	/**
	 * Execute the command.
	 */
	public void execute(IArgumentStore args, IOutput writer) 
			throws IOException, InvalidCommandException
	{
		// With no options, only the current state is reported.
		if( args.getArgumentCount() == 0 ) {
			writer.writeSuccess("Trace currently: " + this.isTraceOn());
		}
		else if( args.getArgument(1).equals("level")){
			
			if(args.getArgumentCount() > 2){
				writer.writeFailure("Syntax: " + args.getArgument(0) + " level [level]");
			}
			else{
				this.traceLevel(args, writer);
			}
		}
		else if(!args.getArgument(1).equals("on") && !args.getArgument(1).equals("off")){
			if(args.getArgument(1).equals("bits")){
				if(args.getArgumentCount() > 2){
					writer.writeFailure("Syntax: " + args.getArgument(0) + " bits [bitmask]");
				}
				else{
					this.traceBits(args, writer);
				}
			}
			else if(args.getArgument(1).equals("flags")){
				this.traceFlags(args, writer);
			}
			else{
				writer.writeFailure("Invalid trace option: " + args.getArgument(1));
			}
		}
		else if(args.getArgumentCount() > 1){
			writer.writeFailure("Syntax: " + args.getArgument(0) + " on / off");
		}
		else if(args.getArgumentAsBoolean(1)){
			// "on" uses the full-trace entry, 7, which is 1+2+4: the call, results and build bits.
			int traceLevel = TRACE_LEVELS[2];
			
			// A zero entry in TRACE_LEVELS cannot enable trace, so it is reported as unsupported.
			if(traceLevel > 0){
				// false from setTraceLevel is reported as the profiler blocking trace.
				if(this.setTraceLevel(traceLevel)){
					writer.writeSuccess("Trace enabled");
				}
				else{
					writer.writeFailure("Profiler is enabled, trace has been disabled");
				}
			}
			else{
				writer.writeFailure("Unsupported trace option (Trace disabled)");
			}
		}
		else{
			this.setTraceLevel(0);
			writer.writeSuccess("Trace disabled");
		}
	}
	
	/**
	 * Process trace level setting / getting.
	 */
	protected void traceLevel(IArgumentStore args, IOutput writer)
		throws IOException
	{
		// Reading the level always writes a failure, because a level is not derived from the
		// active flags.
		if(args.getArgumentCount() == 1){
			// Trace level
			if( this.getTraceLevel() == 0 ) {
				writer.writeFailure("Trace level is indeterminate (no trace flags active)");
			}
			else {
				writer.writeFailure("Trace level is indeterminate (advanced trace flags active)");
			}
		}
		// Setting a trace level is not supported
		else if(args.getArgumentCount() == 2 ) {
			writer.writeFailure("Unsupported trace level: " + args.getArgument(2));
		}
	}
	
	/**
	 * Using bit names get flags string.
	 */
	private String getTraceFlagsString(int flags)
	{
		StringBuffer results = new StringBuffer();
		
		for(int i = 0; i < TRACE_BIT_NAMES.length; i++)
		{
			// Bit i is named by TRACE_BIT_NAMES[i]: call=1, results=2, build=4, gets=8, sets=16.
			// Set bits without a name are not listed.
			if( (flags & (1 << i)) != 0 && TRACE_BIT_NAMES[i] != null)
			{
				results.append(' ').append(TRACE_BIT_NAMES[i]);
			}
		}
		
		return results.toString();
	}
	
	/**
	 * Process trace flag setting / getting.
	 */
	private void traceFlags(IArgumentStore args, IOutput writer) throws IOException
	{
		if(args.getArgumentCount() == 1){
			// List existing trace
			String flags = this.getTraceFlagsString(this.getTraceLevel());
			
			writer.writeSuccess("Trace flags set:" + flags);
		}
		else{
			// Process following arguments
			int traceLevel = 0;
			boolean valid = true;
			
			// Flag names run from argument 2 to the count inclusive, and the loop stops at the
			// first unknown name.
			for(int i = 2; valid && i  <= args.getArgumentCount(); i++ ) {
				String bitName = args.getArgument(i);
				
				int j = TRACE_BIT_NAMES.length - 1;
				
				while(j >= 0 && !bitName.equals(TRACE_BIT_NAMES[j])) {
					j--;
				}
				
				if( j < 0 ) {
					// Remember the index of the unknown argument
					valid = false;
					// On failure, traceLevel is reused to hold the index of the bad argument, and
					// any bits gathered so far are dropped.
					traceLevel = i;
				}
				else {
					// For example, "flags call gets" gives 1|8 = 9.
					traceLevel |= (1 << j);
				}
			}
			
			if( valid ) {
				// Set the complete trace level
				if(this.setTraceLevel(traceLevel)){
					String flags = this.getTraceFlagsString(this.getTraceLevel());
					
					writer.writeSuccess("Trace flags set:" + flags);
				}
				else {
					writer.writeFailure("Profiler is enabled, trace has been disabled");
				}
			}
			else {
				writer.writeFailure("Unknown flag: " + args.getArgument(traceLevel));
			}
		}
	}
	
	/**
	 * Process trace bit setting / getting.
	 */
	private void traceBits(IArgumentStore args, IOutput writer) throws IOException
	{
		if(args.getArgumentCount() == 1 ){
			writer.writeSuccess("Trace bits are: " + this.getTraceLevel());
		}
		else if( args.getArgumentCount() == 2 ) {
			// Obtain a number
			if(args.isArgumentInt(2)){
				int bitLevel = args.getArgumentAsInt(2, 0);
				
				// Any integer is accepted, including bits that have no name.
				if(this.setTraceLevel(bitLevel)){
					writer.writeSuccess("Trace bits set to: " + bitLevel);
				}
				else{
					writer.writeFailure("Profiler is enabled, trace has been disabled");
				}
			}
			else{
				writer.writeFailure("Trace bits must be numeric: " + args.getArgument(2));
			}
		}
	}

	/**
	 * Get the source code version number
	 */
	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$',' ').trim();
	}
	
	/**
	 * Get the trace level from Trace object.
	 */
	protected int getTraceLevel()
	{
		return Trace.getTraceLevel();
	}
	
	/**
	 * See if trace is on via Trace object.
	 */
	protected boolean isTraceOn()
	{
		return Trace.isTraceOn();
	}
	
	/**
	 * Set trace level on Trace object.
	 */
	protected boolean setTraceLevel(int level)
	{
		return Trace.setTraceLevel(level);
	}
}
