package com.zalmeto.stratman.decisionagent.runtime.commands;

import com.zalmeto.stratman.components.runtime.command.AbstractCommand;
import com.zalmeto.stratman.components.runtime.command.IArgumentStore;
import com.zalmeto.stratman.components.runtime.command.IOutput;
import com.zalmeto.stratman.decisionagent.business.ReasonCodeCache;

import java.io.IOException;

/**
 * ClearRCCommand clears a reason code
 * from the internal cache.
 *
 * <ul>
 *   <li> 'reason code' or 'all': clear specified reason code or all
 * </ul>
 * 
 */
public class ClearRCCommand extends AbstractCommand
{
	/**
	 * PVCS variables
	 */
	private static String pvcsVerNum_ = "$Revision:   1.0  $";
	
	
	public ClearRCCommand()
	{
		super(1);
	}
	
	/**
	 * Clear reason codes from cache.
	 */
	public void execute(IArgumentStore args, IOutput writer) 
		throws IOException
	{
		// "all" is tested first, so it always clears every reason code and is never taken as a
		// reason code name.
		if(args.getArgument(1).equals("all"))
		{
			ReasonCodeCache.clear();
			
			writer.writeSuccess("All reason codes reset");
		}
		else
		{
			String reasonCodeName = args.getArgument(1);
			
			// Only a loaded reason code is cleared; any other name reports failure without
			// touching the cache.
			if(ReasonCodeCache.isReasonCodeLoaded(reasonCodeName))
			{
				ReasonCodeCache.clearReasonCode(reasonCodeName);
				
				writer.writeSuccess("Cleared reason code: " + reasonCodeName);
			}
			else
			{
				writer.writeFailure("No such reason code: " + reasonCodeName);
			}
		}
	}

	/**
	 * Get the source code version number
	 */
	public static String getPVCSVerNumber()
	{
		// "$Revision:   1.0  $" becomes "Revision:   1.0".
		return pvcsVerNum_.replace('$',' ').trim();
	}
}
