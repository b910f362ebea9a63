package com.zalmeto.stratman.decisionagent.profiler;

/** A class for an object containing information about a strategy object. */
public class Timing implements Comparable {
  private static String pvcsVerNum_ =
    "$Revision:   1.0  $";

  /** The name of the strategy. */
  private final String strategyName_;
  /** The name of the flow. */
  private final String flowName_;
  /** The name of the object. */
  private final String objectName_;
  /** the time you've spent inside this component */
  private long totalTime_;
  /** the number of calls you've received */
  private long callCount_;

  /**
   * Total time and call count start at zero.
   */
  public Timing(final String strategyName,
                final String flowName,
                final String objectName){
    strategyName_ = strategyName;
    flowName_ = flowName;
    objectName_ = objectName;
  }

  /** Add time to this object. */
  public void addTime(final long time, final long count){
    // Both totals only accumulate; count lets several calls be merged in one step.
    totalTime_ += time;
    callCount_ += count;
  }

  /** Compare this Timing to another.
   *  If the given object is not a Timing, this method may throw a
   *  ClassCastException.
   *  @param other The other object to compare to.
   *  @return Returns an number less than, equal to or greater than zero,
   *  according to whether the given object is less than, equal to, or greater
   *  than this object.
   */
  public int compareTo(Object other){
    final long otherTime = ((Timing)other).getTotalTime();
    // Larger totals sort first, so a sorted list puts the slowest object first: 300 comes before
    // 100.
    return otherTime < totalTime_ ? -1 : (otherTime == totalTime_ ? 0 : 1);
  }

  public long getCallCount(){
    return callCount_;
  }

  public String getFlowName(){
    return flowName_;
  }

  public String getObjectName(){
    return objectName_;
  }

  public static String getPVCSVerNumber(){
    return pvcsVerNum_.replace('$',' ').trim();
  }

  public String getStrategyName(){
    return strategyName_;
  }

  public long getTotalTime(){
    return totalTime_;
  }
}
