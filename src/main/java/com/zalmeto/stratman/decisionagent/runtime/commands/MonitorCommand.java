/*
 * Lists every stream known to StreamManager, starring those this writer's own output stream is
 * listening to, or adds or removes that output stream as a listener on one named stream. The
 * listener is identified by the writer's underlying OutputStream, so subscriptions belong to
 * whichever stream backs this writer. The name is checked against the known stream names before
 * any change. An optional second argument must be a boolean, or an InvalidCommandException is
 * thrown.
 */
package com.zalmeto.stratman.decisionagent.runtime.commands;

import com.zalmeto.stratman.components.runtime.command.AbstractCommand;
import com.zalmeto.stratman.components.runtime.command.IArgumentStore;
import com.zalmeto.stratman.components.runtime.command.IOutput;
import com.zalmeto.stratman.components.runtime.command.InvalidCommandException;
import com.zalmeto.stratman.config.runtime.StreamManager;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Set;

/**
 * MonitorCommand manages which
 * streams are monitored by the command output.
 *
 * <ul>
 *   <li> No arguments: show monitored stream list
 *   <li> 'stream name': set monitor a stream
 *   <li> 'stream name' (boolean): set / unset monitor a stream
 * </ul>
 * 
 */
public class MonitorCommand extends AbstractCommand
{
	/**
	 * PVCS variables
	 */
	private static String pvcsVerNum_ = "$Revision:   1.0  $";

	
	public MonitorCommand()
	{
		// Allows zero to two arguments: none lists the streams, the name alone starts monitoring,
		// and the name plus a boolean starts or stops it.
		super(0, 2);
	}
	
	/**
	 * Write selected monitor information.
	 */
	public void execute(IArgumentStore args, IOutput writer) 
		throws IOException, InvalidCommandException
	{
		// This stream is the listener key passed to isListening; the add and remove calls fetch
		// the same stream again from the writer.
		OutputStream outputStream = writer.getUnderlyingStream();
		
		if(args.getArgumentCount() == 0)
		{
			// List all streams
			writer.writeln("Available streams (* denotes monitored streams):");
			
			Set streamNames = StreamManager.instance().getStreamNames();
			
			for(Iterator it = streamNames.iterator(); it.hasNext(); )
			{
				String streamName = (String)it.next();
				
				if(StreamManager.instance().isListening(streamName, outputStream))
				{
					writer.writeln("  * " + streamName);
				}
				else
				{
					writer.writeln("    " + streamName);
				}
			}
			
			writer.writeSuccess("Number of streams: " + streamNames.size());
		}
		else
		{
			String monitorStream = args.getArgument(1);
			
			// The name is validated before argument 2 is parsed, so an unknown stream gives "No
			// such stream" even when the flag is not a boolean.
			if(StreamManager.instance().getStreamNames().contains(monitorStream))
			{
				boolean listenToIt = true;
				
				if(args.getArgumentCount() == 1)
				{
					listenToIt = true;
				}
				else if(args.isArgumentBoolean(2))
				{
					listenToIt = args.getArgumentAsBoolean(2);
				}
				else
				{
					throw new InvalidCommandException(args.getArgument(0) + " <strategy> " + args.getArgument(2));
				}
				
				// The false result from addListener or removeListener is reported as already
				// monitoring or not monitoring, not as an error.
				if(listenToIt)
				{
					if(StreamManager.instance().addListener(args.getArgument(1), writer.getUnderlyingStream()))
					{
						writer.writeSuccess("Monitoring: " + monitorStream);
					}
					else
					{
						writer.writeFailure("Already monitoring: " + monitorStream);
					}
				}
				else
				{
					if(StreamManager.instance().removeListener(args.getArgument(1), writer.getUnderlyingStream()))
					{
						writer.writeSuccess("Stopped monitoring: " + monitorStream);
					}
					else
					{
						writer.writeFailure("Not monitoring: " + monitorStream);
					}
				}
			}
			else
			{
				writer.writeFailure("No such stream: " + monitorStream);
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
}
