package com.zalmeto.stratman.decisionagent.runtime.commands;

import com.zalmeto.stratman.components.runtime.command.AbstractCommand;
import com.zalmeto.stratman.components.runtime.command.IArgumentStore;
import com.zalmeto.stratman.components.runtime.command.IOutput;
import com.zalmeto.stratman.decisionagent.business.JSEMException;
import com.zalmeto.stratman.decisionagent.business.JavaLookUp;
import com.zalmeto.stratman.decisionagent.business.LookUpManager;
import com.zalmeto.stratman.decisionagent.business.ReasonCodeCache;

import java.io.IOException;

/**
 * LoadRCCommand loads a new reason code
 * into the reason code cache.
 *
 * <ul>
 *   <li> reasonCodeName: reason code to load
 * </ul>
 * 
 */
public class LoadRCCommand extends AbstractCommand
{
	/**
	 * PVCS variables
	 */
	private static String pvcsVerNum_ = "$Revision:   1.2  $";
	
	public LoadRCCommand()
	{
		super(1);
	}
	
	/**
	 * Load reason code if possible
	 */
	public void execute(IArgumentStore args, IOutput writer) 
			throws IOException
	{
		// "all" is rejected before any cache change, so no reason code is touched.
		if(args.getArgument(1).equals("all"))
		{
			writer.writeFailure("'all' option not supported");
		}
		else
		{
			String reasonCodeName = args.getArgument(1);
			// Keep old one until we have the new one loaded
			JavaLookUp oldReasonCode = ReasonCodeCache.getReasonCode(reasonCodeName, false);
			// Remove from cache so the reason code is loaded afresh
			ReasonCodeCache.clearReasonCode(reasonCodeName);
			
			// From here until success the reason code is absent from the cache, so a failure must
			// restore the old copy.
			try
			{
				JavaLookUp reasonCode = LookUpManager.readSerialFile(reasonCodeName);
				
				// A null result is turned into RC0001 so it takes the same restore path as a read
				// error.
				if(reasonCode == null)
				{
					throw new JSEMException("RC0001");
				}
				
				// The new copy is cached only after it has been read successfully.
				ReasonCodeCache.addReasonCode(reasonCodeName, reasonCode);
				
				writer.writeSuccess("Loaded reason code: " + reasonCodeName);
			}
			catch(JSEMException e)
			{
				// Restore the old copy as the new doesn't exist or cannot be loaded
				if(oldReasonCode != null)
				{
					// If there was no old copy, the name stays absent after a failed load.
					ReasonCodeCache.addReasonCode(reasonCodeName, oldReasonCode);
				}
				
				writer.writeFailure("Failed to load reason code: " + e.getLocalizedMessage());
			}
		}
	}

	/**
	 * Get the source code version number
	 */
	public static String getPVCSVerNumber()
	{
		// "$Revision:   1.2  $" becomes "Revision:   1.2".
		return pvcsVerNum_.replace('$',' ').trim();
	}
}
