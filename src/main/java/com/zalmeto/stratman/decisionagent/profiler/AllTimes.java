/*
 * Gathers timings into one tree of totals for the reports. addTiming adds each timing's time to
 * the grand total and passes the timing to the StrategyTimes for its strategy name, which in turn
 * hands it to a FlowTimes by flow name. sort must run after the last addTiming and before any
 * object is read by index, because it orders the strategies and builds the flat object list the
 * reports walk.
 */
package com.zalmeto.stratman.decisionagent.profiler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllTimes
{
   private static String pvcsVerNum_ = "$Revision:   1.0  $";

   /**
    * Strategies are kept twice: the map finds one by name, and the list keeps the index order that
    * sort rearranges.
    */
   private final Map strategyMap_ = new HashMap();
   private final List strategyList_ = new ArrayList();
   /**
    * Stays null until sort runs, so getObjectTime and getTotalObjects need sort first.
    */
   private List objectList_;
   private long totalTime_;

   public void addTiming(Timing o_timing)
   {
      // This sum is the denominator of every %Total column in both reports.
      totalTime_ += o_timing.getTotalTime();

      StrategyTimes timesByStrategy = (StrategyTimes)strategyMap_.get(o_timing.getStrategyName());

      if (timesByStrategy == null)
      {
         timesByStrategy = new StrategyTimes(o_timing.getStrategyName());
         strategyMap_.put(o_timing.getStrategyName(), timesByStrategy);
         strategyList_.add(timesByStrategy);
      }

      timesByStrategy.addTiming(o_timing);
   }

   public StrategyTimes getStrategyTimes(int a_index)
   {
      return (StrategyTimes)strategyList_.get(a_index);
   }

   public StrategyTimes getStrategyTimes(String a_strategy)
   {
      return (StrategyTimes)strategyMap_.get(a_strategy);
   }

   public Timing getObjectTime(int a_index)
   {
      return (Timing)objectList_.get(a_index);
   }

   public static String getPVCSVerNumber()
   {
      return pvcsVerNum_.replace('$', ' ').trim();
   }

   public int getTotalStrategies()
   {
      return strategyList_.size();
   }
   public int getTotalObjects()
   {
      return objectList_.size();
   }
   public long getTotalTime()
   {
      return totalTime_;
   }

   public void sort()
   {
      // Sort strategies, and the objects within each strategy, in descending time order...
      int listSize = 0;
      // StrategyTimes.compareTo returns -1 when the other total is smaller, so larger totals come
      // first: totals 30 and 50 sort as 50, 30. Equal totals keep their first-seen order because
      // Collections.sort is stable.
      Collections.sort(strategyList_);
      for (int i = strategyList_.size() - 1; i >= 0; i--)
      {
         StrategyTimes timesByStrategy = (StrategyTimes)strategyList_.get(i);
         timesByStrategy.sort();
         listSize += timesByStrategy.getTotalObjects();
      }
      // The capacity is the count summed above, and the list holds the strategies' own Timing
      // references, not copies.
      objectList_ = new ArrayList(listSize);
      for (int i = strategyList_.size() - 1; i >= 0; i--)
      {
         StrategyTimes timesByStrategy = (StrategyTimes)strategyList_.get(i);
         for (int j = timesByStrategy.getTotalObjects() - 1; j >= 0; j--)
         {
            objectList_.add(timesByStrategy.getObjectTime(j));
         }
      }
      // This sort sets the final order, so the reverse insertion above only decides the placing of
      // elements that Timing compares as equal.
      Collections.sort(objectList_);
   }
}
