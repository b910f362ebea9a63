/*
 * Tracks which Rollout models are initialised, mapping each model name to the definition it was
 * initialised with, so a model is initialised again only when its definition changes. The single
 * instance is created lazily by the Instance holder on the first instance() call. Its constructor
 * registers a shutdown hook that runs finalize() to terminate every recorded model.
 * initialiseSchema and terminateSchema synchronize on the instance, while evaluateSchema calls
 * Rollout directly without locking.
 */
package com.zalmeto.stratman.mscall.runtime;

import com.marketswitch.scorex.Rollout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class RolloutProxy
{
	/**
	 * pvcs Version number.
	 */
	private static String pvcsVerNum_ = "$Revision:   1.0  $";

	private RolloutProxy()
	{
		new ShutdownHook(this);
	}

	protected void finalize() throws
		Throwable
	{
		String aModelName;
		String aModelDefinition;
		// Iterate over a copy, since terminateSchema removes entries from schemas_
		Iterator i = new ArrayList(schemas_.keySet())
							 .iterator();

		if (null == i) 
		{ return; }
		
		for (; i.hasNext();)
		{
			aModelName = (String) i.next();
			aModelDefinition = (String) schemas_.get(aModelName);
			terminateSchema(aModelName, aModelDefinition, true);
		}
	}

	public static RolloutProxy instance()
	{
		return Instance.value;
	}

	public synchronized int initialiseSchema(String modelName, String modelDefinition)
	{
		int aReturnValue;
		// The same name with an equal definition returns 0 without calling Rollout, while a
		// different definition terminates the old model first. A null modelDefinition for a
		// recorded name throws NullPointerException.
		if (schemas_.containsKey(modelName))
		{
			if (modelDefinition.equals(schemas_.get(modelName)))
			{
				// Model already initialised
				return 0;
			}
			else
			{
				// Model changed, need to terminate previous and re-init.
				Rollout.terminate(modelName);
				schemas_.remove(modelName);
			}
		}
		aReturnValue = Rollout.initialize(modelName, modelDefinition);
		// Only a zero result is recorded, so a failed initialise leaves no entry and the next call
		// tries again.
		if (0 == aReturnValue)
		{
			schemas_.put(modelName, modelDefinition);
		}
		return aReturnValue;
	}

	public int evaluateSchema(String modelName, Rollout.Parameters modelParameters)
	{
		return Rollout.evaluate(modelName, modelParameters);
	}

	public synchronized int terminateSchema(
		String modelName, String modelDefinition,
		boolean terminateSpecifiedModelOnly)
	{
		// Unknown names return 0 without calling Rollout, and the definition and flag are not
		// used.
		if (false == schemas_.containsKey(modelName))
		{
			return 0;
		}
		Rollout.terminate(modelName);
		schemas_.remove(modelName);
		return 0;
	}

	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$', ' ').trim();
	}

	private Map /* names vs definitions */ schemas_ = new HashMap();

	private static class ShutdownHook extends Thread
	{
		public ShutdownHook(RolloutProxy msProxy)
		{
			Runtime.getRuntime().addShutdownHook(this);
			msProxy_ = msProxy;
		}

		public void run()
		{
			try
			{
				msProxy_.finalize();
			}
			catch (Throwable ignored)
			{
			}
		}

		private static RolloutProxy msProxy_ = null;
	}

	private static class Instance
	{
		private static RolloutProxy value = new RolloutProxy();
	}
}
