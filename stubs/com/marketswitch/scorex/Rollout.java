/*
 * Stand-in for com.marketswitch.scorex.Rollout, the scorex Java API of MarketSwitch's optimisation
 * engine (the maker's own product, not rebuilt here). Written from this project's callers
 * (mscall.runtime.RolloutProxy and RuntimeMSCall) so that an MS Call runs: it keeps the models that
 * were initialised and evaluates one by a plain rule on its numeric inputs (see evaluate).
 */
package com.marketswitch.scorex;

import java.util.Hashtable;

/**
 * Initialises, evaluates and terminates the models of the optimisation engine.
 *
 * <p>Return codes: 0 done, 4 evaluated with no action taken, 8 the model was never initialised,
 * 12 the parameters lack their input or output arrays.
 */
public final class Rollout
{
	/** models initialised, name vs definition */
	private static Hashtable models_ = new Hashtable();

	private Rollout()
	{
	}

	/**
	 * The data areas of an evaluation: strings and numbers in, actions and metrics out; the metrics
	 * hold one row of metrics for each action.
	 */
	public static class Parameters
	{
		public String[] strings;
		public double[] numbers;
		public boolean[] actions;
		public double[] metrics;
	}

	/**
	 * Records the model and its definition (the schema version).
	 *
	 * @return 0
	 */
	public static int initialize(String model, String definition)
	{
		models_.put(model, definition);
		return 0;
	}

	/**
	 * Evaluates an initialised model. The numeric inputs are dealt out in turn: metric j of action i
	 * is numbers[(i * m + j) % n] (m metrics for each action, n numbers), and action i is taken when
	 * numbers[i % n] is greater than zero. With no numbers, no action is taken and the metrics are 0.
	 *
	 * @return 0 when an action is taken, 4 when none is, 8 for a model never initialised,
	 *         12 when an array is missing
	 */
	public static int evaluate(String model, Parameters parameters)
	{
		if (!models_.containsKey(model))
		{
			return 8;
		}
		if (parameters.numbers == null || parameters.actions == null || parameters.metrics == null)
		{
			return 12;
		}
		int n = parameters.numbers.length;
		int m = parameters.actions.length == 0 ? 0 : parameters.metrics.length / parameters.actions.length;
		int result = 4;
		for (int i = 0; i < parameters.actions.length && n > 0; i++)
		{
			parameters.actions[i] = parameters.numbers[i % n] > 0;
			if (parameters.actions[i])
			{
				result = 0;
			}
			for (int j = 0; j < m; j++)
			{
				parameters.metrics[i * m + j] = parameters.numbers[(i * m + j) % n];
			}
		}
		return result;
	}

	/**
	 * Forgets the model.
	 *
	 * @return 0
	 */
	public static int terminate(String model)
	{
		models_.remove(model);
		return 0;
	}
}
