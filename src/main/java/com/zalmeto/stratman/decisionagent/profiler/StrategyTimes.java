/*
 * Holds one strategy's timings, split by flow. addTiming adds each timing's time to the strategy
 * total and passes the timing to the FlowTimes for its flow name, creating that FlowTimes on first
 * use. sort orders the flows and their objects and then builds one list of all the strategy's
 * objects across flows. getObjectTime and getTotalObjects read that list, so they need sort first.
 */
package com.zalmeto.stratman.decisionagent.profiler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Times for the 'strategy' level of the profiling report.
 */
public class StrategyTimes implements Comparable
{
   private static String pvcsVerNum_ = "$Revision:   1.0  $";

   private final String strategyName_;
   private final Map flowMap_;
   private final List flowList_;
   /**
    * Stays null until sort builds it.
    */
   private List objectList_;
   private long totalTime_;

   public StrategyTimes(String a_name)
   {
      strategyName_ = a_name;
      flowMap_ = new HashMap();
      flowList_ = new ArrayList();
   }

   public void addTiming(Timing o_timing)
   {
      // This total is the denominator of the %Strategy column in both reports.
      totalTime_ += o_timing.getTotalTime();

      FlowTimes timesByFlow = (FlowTimes)flowMap_.get(o_timing.getFlowName());

      if (timesByFlow == null)
      {
         timesByFlow = new FlowTimes(o_timing.getFlowName());
         flowMap_.put(o_timing.getFlowName(), timesByFlow);
         flowList_.add(timesByFlow);
      }

      timesByFlow.addTiming(o_timing);
   }

   public int compareTo(Object o_compare)
   {
      long timeCompare = ((StrategyTimes)o_compare).getTotalTime();

      // Same rule as FlowTimes: the larger total sorts first, so totals 10, 70 and 40 sort as 70,
      // 40, 10.
      return timeCompare < totalTime_ ? -1 : timeCompare == totalTime_ ? 0 : 1;
   }

   public FlowTimes getFlowTimes(int a_index)
   {
      return (FlowTimes)flowList_.get(a_index);
   }

   public Timing getObjectTime(int a_index)
   {
      return (Timing)objectList_.get(a_index);
   }

   public static String getPVCSVerNumber()
   {
      return pvcsVerNum_.replace('$', ' ').trim();
   }

   public String getStrategyName()
   {
      return strategyName_;
   }

   public int getTotalFlows()
   {
      return flowList_.size();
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
      // Sort flows within strategies in descending time order...
      int listSize = 0;
      // After this the flows are in descending total order, and writeFlowSummary prints them in
      // that order.
      Collections.sort(flowList_);
      for (int i = flowList_.size() - 1; i >= 0; i--)
      {
         FlowTimes timesByFlow = (FlowTimes)flowList_.get(i);

         timesByFlow.sort();
         listSize += timesByFlow.getTotalObjects();
      }

      // The capacity is the summed object count, so adding every flow's objects needs no regrowth.
      objectList_ = new ArrayList(listSize);

      for (int i = flowList_.size() - 1; i >= 0; i--)
      {
         FlowTimes timesByFlow = (FlowTimes)flowList_.get(i);

         for (int j = timesByFlow.getTotalObjects() - 1; j >= 0; j--)
         {
            objectList_.add(timesByFlow.getObjectTime(j));
         }
      }
      // Timing's comparison sets the final order across flows. The insertion order above matters
      // only for elements that compare as equal, because the sort is stable.
      Collections.sort(objectList_);
   }
}
