/*
 * Holds the timings of one flow within one strategy. addTiming adds each timing's time to the flow
 * total and merges the timing, by object name, into one accumulator Timing per object. compareTo
 * orders flows by descending total. StrategyTimes calls sort and then reads the accumulators by
 * index.
 */
package com.zalmeto.stratman.decisionagent.profiler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Flow times for profiling reports.
 */
public class FlowTimes implements Comparable
{
   private static String pvcsVerNum_ = "$Revision:   1.0  $";

   private final String flowName_;
   /**
    * The map finds an object's accumulator by name, and the list holds the same accumulators in an
    * order that sort can change.
    */
   private final Map objectMap_;
   private final List objectList_;
   private long totalTime_;

   public FlowTimes(String a_name)
   {
      flowName_ = a_name;
      objectMap_ = new HashMap();
      objectList_ = new ArrayList();
   }

   public void addTiming(Timing o_timing)
   {
      totalTime_ += o_timing.getTotalTime();

      Timing accu = (Timing)objectMap_.get(o_timing.getObjectName());

      if (accu == null)
      {
         // a copy: times of other threads are added to it, not to the thread's own timing
         accu = new Timing(o_timing.getStrategyName(), o_timing.getFlowName(), o_timing.getObjectName());
         // The new accumulator takes the first timing's time and call count. Later timings for the
         // same object name in this flow go to the else branch.
         accu.addTime(o_timing.getTotalTime(), o_timing.getCallCount());
         objectMap_.put(o_timing.getObjectName(), accu);
         objectList_.add(accu);
      }
      else
      {
         accu.addTime(o_timing.getTotalTime(), o_timing.getCallCount());
      }
   }

   public int compareTo(Object o_compare)
   {
      long timeCompare = ((FlowTimes)o_compare).getTotalTime();

      // The order is descending: this total 50 against 30 gives -1, so this flow sorts first, and
      // equal totals give 0.
      return timeCompare < totalTime_ ? -1 : timeCompare == totalTime_ ? 0 : 1;
   }

   public String getFlowName()
   {
      return flowName_;
   }

   public Timing getObjectTime(int a_index)
   {
      return (Timing)objectList_.get(a_index);
   }

   public static String getPVCSVerNumber()
   {
      return pvcsVerNum_.replace('$', ' ').trim();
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
      // Sort objects into descending time order...
      Collections.sort(objectList_);
   }
}
