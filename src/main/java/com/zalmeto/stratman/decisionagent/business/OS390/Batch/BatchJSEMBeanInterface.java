/*
 * Exposes a shared bean-interface object for batch runs that reports DefaultPlatform as its
 * platform, plus a version string read from the embedded revision text.
 */
package com.zalmeto.stratman.decisionagent.business.OS390.Batch;

import com.zalmeto.stratman.decisionagent.business.DefaultPlatform;
import com.zalmeto.stratman.decisionagent.business.JSEMBeanInterface;
import com.zalmeto.stratman.decisionagent.business.Platform;

public class BatchJSEMBeanInterface extends JSEMBeanInterface {
    private static String pvcsVerNum_ = "$Revision:   1.0  $";
    
    /**
     * Shared instance returned by instance(); the constructor is not private, so other instances
     * can still be created.
     */
    public static final BatchJSEMBeanInterface  INSTANCE  =  new BatchJSEMBeanInterface();

    protected Platform getPlatform() {
        return DefaultPlatform.INSTANCE;
    }
    
    public static final JSEMBeanInterface  instance() {
    	return INSTANCE;
    }

    public static String getPVCSVerNumber() {  
      // Turns each '$' into a space and trims, so "$Revision:   1.0  $" becomes "Revision:   1.0".
      return pvcsVerNum_.replace('$',' ').trim();
    }
}
