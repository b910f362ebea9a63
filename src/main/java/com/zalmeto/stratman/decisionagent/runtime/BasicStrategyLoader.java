/*
 * Provides one shared strategy loader based on AStrategyLoader, created through a private
 * constructor the first time instance() finds none.
 */
package com.zalmeto.stratman.decisionagent.runtime;

import com.zalmeto.stratman.decisionagent.business.AStrategyLoader;

public class BasicStrategyLoader extends AStrategyLoader {

  static private String pvcsVerNum_ =
    "$Revision:   1.0  $";
  private static BasicStrategyLoader instance_;

  public static String getPVCSVerNumber(){
    return pvcsVerNum_.replace('$',' ').trim();
  }

  private BasicStrategyLoader() {}

  public static AStrategyLoader instance() {
    if (instance_ == null) {
      instance_ = new BasicStrategyLoader();
    }
    return instance_;
  }

}
