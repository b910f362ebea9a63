/*
 * Runs a console walkthrough of the static management calls on DAManagementInterface, printing
 * each result after a label whose parenthesised text is the value the run expects. It first
 * executes a batch request built from two SimpleIData records. It then works through the call
 * counters, reason-code and strategy loading, suspension and unloading in a fixed sequence. Each
 * section relies on the state left by the sections before it, so reordering them changes what is
 * printed.
 */
package com.zalmeto.stratman.decisionagent.business;

import com.zalmeto.stratman.datasources.runtime.SimpleIData;
import com.zalmeto.stratman.decisionagent.business.OS390.Batch.BatchJSEMObjectInterface;

/**
  * This class was developed to test the use of the public methods contained in the DAManagementInterface class.
  * 
*/
public class DAManagementInterfaceTester
{
	/**
	 * Revision keyword text, read only by getPVCSVerNumber, which strips its dollar signs for
	 * display.
	 */
	private static String pvcsVerNum_ = "$Revision:   1.0  $";

	/**
	  * Private construtor to prevent instantiation.
	  */
	private DAManagementInterfaceTester()
	{
		// Do nothing.
	}

	/**
	  * Entry point.
	*/
	public static void main(String[] args)
	{
		// The request passed to execute is an array of two records: the first, named OCONTROL,
		// carries the ALIAS and SIGNATURE values, and the second, APPUL, has no values set.
		SimpleIData[] idataConstruct = new SimpleIData[2];
		idataConstruct[0] = new SimpleIData("OCONTROL");
		// The ALIAS value is the same name, ULENDING, that the rest of the run queries, while
		// ZLENDING is used throughout as the contrasting name.
		idataConstruct[0].setValue("ALIAS","ULENDING");
		idataConstruct[0].setValue("SIGNATURE","EXPERIAN");

		idataConstruct[1] = new SimpleIData("APPUL");

		System.out.println("getFailedCalls");
		System.out.println("--------------");
		// Only this one execute has run when the counters below are read, so the labels expect one
		// failed call for ULENDING and -1 for ZLENDING.
		BatchJSEMObjectInterface.INSTANCE.execute(idataConstruct,0);

		System.out.println("  ULENDING = (1) " + com.zalmeto.stratman.decisionagent.business.DAManagementInterface.getFailedCalls("ULENDING"));
		System.out.println("  ZLENDING = (-1) " + com.zalmeto.stratman.decisionagent.business.DAManagementInterface.getFailedCalls("ZLENDING"));
		System.out.println("");

		System.out.println("getLoadedReasonCodes");
		System.out.println("--------------------");
		// Reason codes are listed once before and once after loading REASONS, so the two printed
		// lines show what loadReasonCode changed; an empty array prints only the label.
		String[] reasonCodeStringArray = com.zalmeto.stratman.decisionagent.business.DAManagementInterface.getLoadedReasonCodes();
		System.out.print("  () ");
		for (int i = 0; i < reasonCodeStringArray.length; i++)
			System.out.print(reasonCodeStringArray[i] + " ");
		System.out.println("");
		com.zalmeto.stratman.decisionagent.business.DAManagementInterface.loadReasonCode("REASONS");
		reasonCodeStringArray = com.zalmeto.stratman.decisionagent.business.DAManagementInterface.getLoadedReasonCodes();
		System.out.print("  (REASONS) ");
		for (int i = 0; i < reasonCodeStringArray.length; i++)
			System.out.print(reasonCodeStringArray[i] + " ");
		System.out.println("");
		System.out.println("");

		System.out.println("getLoadedStrategies");
		System.out.println("-------------------");
		// The label expects ULENDING to be loaded after the execute call; unloadAllStrategies then
		// empties the list, which is why the next section must reload ULENDING before reading its
		// counter.
		String[] stratStringArray = com.zalmeto.stratman.decisionagent.business.DAManagementInterface.getLoadedStrategies();
		System.out.print("  (ULENDING) ");
		for (int i = 0; i < stratStringArray.length; i++)
			System.out.print(stratStringArray[i] + " ");
		System.out.println("");
		com.zalmeto.stratman.decisionagent.business.DAManagementInterface.unloadAllStrategies();
		stratStringArray = com.zalmeto.stratman.decisionagent.business.DAManagementInterface.getLoadedStrategies();
		System.out.print("  () ");
		for (int i = 0; i < stratStringArray.length; i++)
			System.out.print(stratStringArray[i] + " ");
		System.out.println("");
		System.out.println("");

		System.out.println("getSuccessfulCalls");
		System.out.println("------------------");
		// The reload is needed because every strategy was just unloaded; the labels expect the
		// success counter to start at 0 for ULENDING and -1 for ZLENDING.
		com.zalmeto.stratman.decisionagent.business.DAManagementInterface.loadStrategy("ULENDING");
		System.out.println("  ULENDING = (0) " + com.zalmeto.stratman.decisionagent.business.DAManagementInterface.getSuccessfulCalls("ULENDING"));
		System.out.println("  ZLENDING = (-1) " + com.zalmeto.stratman.decisionagent.business.DAManagementInterface.getSuccessfulCalls("ZLENDING"));
		System.out.println("");

		System.out.println("getStrategyInfo");
		System.out.println("---------------");
		// The label carries the info text expected for ULENDING, while ZLENDING is expected to
		// give a not-found message rather than an exception.
		System.out.println("  ULENDING = (Creation date: 05082004 Edition number: 1) " + com.zalmeto.stratman.decisionagent.business.DAManagementInterface.getStrategyInfo("ULENDING"));
		System.out.println("  ZLENDING = (Strategy not found) " + com.zalmeto.stratman.decisionagent.business.DAManagementInterface.getStrategyInfo("ZLENDING"));
		System.out.println("");

		System.out.println("getTotalCalls");
		System.out.println("-------------");
		// The no-argument overload is expected to report 1, matching the single execute made so
		// far.
		System.out.println("  (1) " + com.zalmeto.stratman.decisionagent.business.DAManagementInterface.getTotalCalls());
		System.out.println("");

		System.out.println("getTotalCalls");
		System.out.println("-------------");
		// This second execute runs after ULENDING was reloaded, so its per-strategy total is
		// expected to be 1 even though it is the second batch call overall.
		BatchJSEMObjectInterface.INSTANCE.execute(idataConstruct,0);

		System.out.println("  ULENDING = (1) " + com.zalmeto.stratman.decisionagent.business.DAManagementInterface.getTotalCalls("ULENDING"));
		System.out.println("  ZLENDING = (-1) " + com.zalmeto.stratman.decisionagent.business.DAManagementInterface.getTotalCalls("ZLENDING"));
		System.out.println("");

		System.out.println("isReasonCodeLoaded");
		System.out.println("------------------");
		System.out.println("  REASONS = (true) " + com.zalmeto.stratman.decisionagent.business.DAManagementInterface.isReasonCodeLoaded("REASONS"));
		System.out.println("  REASONZ = (false) " + com.zalmeto.stratman.decisionagent.business.DAManagementInterface.isReasonCodeLoaded("REASONZ"));
		System.out.println("");

		System.out.println("isStrategyLoaded");
		System.out.println("----------------");
		System.out.println("  ULENDING = (true) " + com.zalmeto.stratman.decisionagent.business.DAManagementInterface.isStrategyLoaded("ULENDING"));
		System.out.println("  ZLENDING = (false) " + com.zalmeto.stratman.decisionagent.business.DAManagementInterface.isStrategyLoaded("ZLENDING"));
		System.out.println("");

		System.out.println("isStrategySuspended");
		System.out.println("-------------------");
		// ULENDING is suspended here before the flag is read, and it stays suspended into the
		// later suspendStrategy section.
		com.zalmeto.stratman.decisionagent.business.DAManagementInterface.suspendStrategy("ULENDING");
		System.out.println("  ULENDING = (true) " + com.zalmeto.stratman.decisionagent.business.DAManagementInterface.isStrategySuspended("ULENDING"));
		System.out.println("  ZLENDING = (false) " + com.zalmeto.stratman.decisionagent.business.DAManagementInterface.isStrategySuspended("ZLENDING"));
		System.out.println("");

		System.out.println("loadReasonCode");
		System.out.println("--------------");
		// loadReasonCode returns a String: the labels expect an empty result for REASONS and the
		// code shown for REASONZ.
		System.out.println("  REASONS = () " + com.zalmeto.stratman.decisionagent.business.DAManagementInterface.loadReasonCode("REASONS"));
		System.out.println("  REASONZ = (RC0001) " + com.zalmeto.stratman.decisionagent.business.DAManagementInterface.loadReasonCode("REASONZ"));
		System.out.println("");

		System.out.println("loadStrategy");
		System.out.println("------------");
		// Same pattern for strategies: an empty result for ULENDING and the code shown for
		// ZLENDING.
		System.out.println("  ULENDING = () " + com.zalmeto.stratman.decisionagent.business.DAManagementInterface.loadStrategy("ULENDING"));
		System.out.println("  ZLENDING = (JS0003) " + com.zalmeto.stratman.decisionagent.business.DAManagementInterface.loadStrategy("ZLENDING"));
		System.out.println("");

		System.out.println("suspendStrategy");
		System.out.println("---------------");
		// ULENDING is already suspended from the earlier section, so this repeats the suspension;
		// ZLENDING was never loaded, so its flag is expected to stay false.
		com.zalmeto.stratman.decisionagent.business.DAManagementInterface.suspendStrategy("ULENDING");
		System.out.println("  ULENDING (true) " + com.zalmeto.stratman.decisionagent.business.DAManagementInterface.isStrategySuspended("ULENDING"));
		com.zalmeto.stratman.decisionagent.business.DAManagementInterface.suspendStrategy("ZLENDING");
		System.out.println("  ZLENDING (false) " + com.zalmeto.stratman.decisionagent.business.DAManagementInterface.isStrategySuspended("ZLENDING"));
		System.out.println("");

		System.out.println("unloadAllReasonCodes");
		System.out.println("--------------------");
		// REASONS is loaded again here so that unloadAllReasonCodes has something to clear.
		com.zalmeto.stratman.decisionagent.business.DAManagementInterface.loadReasonCode("REASONS");
		System.out.println("  REASONS (true) " + com.zalmeto.stratman.decisionagent.business.DAManagementInterface.isReasonCodeLoaded("REASONS"));
		com.zalmeto.stratman.decisionagent.business.DAManagementInterface.unloadAllReasonCodes();
		System.out.println("  REASONS (true) " + com.zalmeto.stratman.decisionagent.business.DAManagementInterface.isReasonCodeLoaded("REASONS"));
		System.out.println("");

		System.out.println("unloadAllStrategies");
		System.out.println("-------------------");
		// ULENDING is reloaded so that unloadAllStrategies has a loaded strategy to remove, and
		// its flag is expected to go from true to false.
		com.zalmeto.stratman.decisionagent.business.DAManagementInterface.loadStrategy("ULENDING");
		System.out.println("  ULENDING (true) " + com.zalmeto.stratman.decisionagent.business.DAManagementInterface.isStrategyLoaded("ULENDING"));
		com.zalmeto.stratman.decisionagent.business.DAManagementInterface.unloadAllStrategies();
		System.out.println("  ULENDING (false) " + com.zalmeto.stratman.decisionagent.business.DAManagementInterface.isStrategyLoaded("ULENDING"));
		System.out.println("");
        
		System.out.println("unloadReasonCode");
		System.out.println("----------------");
		// Unloading is also requested for REASONZ, which was never loaded; both flags are expected
		// to read false afterwards.
		com.zalmeto.stratman.decisionagent.business.DAManagementInterface.unloadReasonCode("REASONS");
		System.out.println("  REASONS (false) " + com.zalmeto.stratman.decisionagent.business.DAManagementInterface.isReasonCodeLoaded("REASONS"));
		com.zalmeto.stratman.decisionagent.business.DAManagementInterface.unloadReasonCode("REASONZ");
		System.out.println("  REASONZ (false) " + com.zalmeto.stratman.decisionagent.business.DAManagementInterface.isReasonCodeLoaded("REASONZ"));
		System.out.println("");

		System.out.println("unloadStrategy");
		System.out.println("----------------");
		// ULENDING was already removed by unloadAllStrategies, so both calls here act on names
		// that are not loaded and are expected to leave the flags false.
		com.zalmeto.stratman.decisionagent.business.DAManagementInterface.unloadStrategy("ULENDING");
		System.out.println("  ULENDING (false) " + com.zalmeto.stratman.decisionagent.business.DAManagementInterface.isStrategyLoaded("ULENDING"));
		com.zalmeto.stratman.decisionagent.business.DAManagementInterface.unloadStrategy("ZLENDING");
		System.out.println("  ZLENDING (false) " + com.zalmeto.stratman.decisionagent.business.DAManagementInterface.isStrategyLoaded("ZLENDING"));
		System.out.println("");

		System.out.println("unsuspendStrategy");
		System.out.println("-----------------");
		// Neither name is loaded at this point, so both are expected to report false after
		// unsuspending.
		com.zalmeto.stratman.decisionagent.business.DAManagementInterface.unsuspendStrategy("ULENDING");
		System.out.println("  ULENDING (false) " + com.zalmeto.stratman.decisionagent.business.DAManagementInterface.isStrategySuspended("ULENDING"));
		com.zalmeto.stratman.decisionagent.business.DAManagementInterface.unsuspendStrategy("ZLENDING");
		System.out.println("  ZLENDING (false) " + com.zalmeto.stratman.decisionagent.business.DAManagementInterface.isStrategySuspended("ZLENDING"));
		System.out.println("");

	}

	/**
	  * Returns the PVCS version number.
	  * 
	  * @return   PVCS version number.
	*/
	public static String getPVCSVerNumber()
	{
		// Swapping each dollar sign for a space and then trimming turns "$Revision:   1.0  $" into
		// "Revision:   1.0"; the inner spaces are kept.
		return pvcsVerNum_.replace('$', ' ').trim();
	}
}
