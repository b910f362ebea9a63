package com.zalmeto.stratman.decisionagent.profiler;

import java.util.HashMap;
import java.util.Map;

/**
 * A class to hold all the timing information about strategies and their
 *   components.  It essentially maps a strategy name to a set of other maps;
 *   each of these other maps should map each strategy component to a Timing.
 */
public class ThreadTimes {
  private static String pvcsVerNum_ =
    "$Revision:   1.1  $";

  /** Map a strategy name to a set of lower level maps. */
  private final Map timesMap_;

  /** the name of the strategy that is currently executing */
  private String currentStrategyName_;

  /** the map to which to add new objects */
  private Map currentStrategy_;

  /** the name of the flow in which we are operating */
  private String currentFlow_ = "Business Objective Flow";

  /** the current object we are working on */
  private Timing currentObject_;

  /** the time when the current object started */
  private long currentTime_;

  public static String getPVCSVerNumber(){
    return pvcsVerNum_.replace('$',' ').trim();
  }

  public ThreadTimes(){
    timesMap_ = new HashMap();
  }

  /** Return a map mapping object names to timings. */
  public Map getTimings(){
    return timesMap_;
  }

  /** returns true if a strategy is currently executing */
  public boolean isBusy(){
    return currentStrategy_ != null;
  }

  /** Start timing an object.
   * @param name The name of the object to which the timer should be attached,
   *             or the name of the flow if they are different.
   * @param isFlow Boolean, true if this is a flow, else it is a strategy object.
   */
  public void startObject(final String name, final boolean isFlow){
    // Needs startStrategy first; with no current strategy the lookup below throws
    // NullPointerException.
    if(!isFlow){
      final String fullName = currentFlow_ + " : " + name;
      // The key joins flow and object name, so the same object in two flows keeps separate
      // Timings, e.g. "Business Objective Flow : Score".
      currentObject_ = (Timing)currentStrategy_.get(fullName);
      if(currentObject_ == null){
        currentObject_ = new Timing(currentStrategyName_, currentFlow_, name);
        currentStrategy_.put(fullName, currentObject_);
      }
    // only get the time if we are in a strategy component object
      currentTime_ = GetTime.getTime();
    } else {
      // A flow start only changes the name used to key later objects; no time is taken.
      currentFlow_ = name;
    }
  }

  /** Start timing all objects contained within this strategy.
   *  This method should never be called when isBusy is true.
   * @param name The name of the strategy.
   */
  public void startStrategy(final String name){
    currentStrategyName_ = name;
    // Running the same strategy again adds to its existing timings instead of starting fresh.
    currentStrategy_ = (Map)timesMap_.get(name);
    if(currentStrategy_ == null){
      currentStrategy_ = new HashMap();
      timesMap_.put(name, currentStrategy_);
    }
  }

  /** Stop timing an object.
   *  @param time the time when this object stopped
   *  @param isFlow Boolean, true if this is a flow, else it is a strategy object.
   */
  public void stopObject(final long time, final boolean isFlow){
    // only record time when a strategy object stops; a flow just resets the flow name
    if(!isFlow){
      // increment time after subtracting the old cached time
      currentTime_ = time - currentTime_;
      // currentTime_ now holds the elapsed time: start 1000, stop 1250 adds 250 and one call.
      // Objects must not nest, since one start time is kept.
      currentObject_.addTime(currentTime_, 1);
    } else {
      // Restores the default flow name the field starts with.
      currentFlow_ = "Business Objective Flow";
    }
  }

  /** Stop timing all objects contained within this strategy. */
  public void stopStrategy(){
    // Timings stay in timesMap_; only isBusy changes.
    currentStrategy_ = null;
  }
}
