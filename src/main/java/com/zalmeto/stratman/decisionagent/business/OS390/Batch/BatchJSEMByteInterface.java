/*
 * Gives batch code one shared byte-interface object, created when the class loads, whose platform
 * is the DefaultPlatform instance.
 */
package com.zalmeto.stratman.decisionagent.business.OS390.Batch;

import com.zalmeto.stratman.decisionagent.business.DefaultPlatform;
import com.zalmeto.stratman.decisionagent.business.JSEMByteInterface;
import com.zalmeto.stratman.decisionagent.business.Platform;

public class BatchJSEMByteInterface extends JSEMByteInterface {
    private static String pvcsVerNum_ = "$Revision:   1.0  $";
    
    public static final BatchJSEMByteInterface INSTANCE = new BatchJSEMByteInterface();
    
    /**
     * Declared to return the base type, so callers see only the JSEMByteInterface API.
     */
    public static final JSEMByteInterface  instance() {
    	return INSTANCE;
    }

    protected Platform getPlatform() {
        return DefaultPlatform.INSTANCE;
    }

    public static String getPVCSVerNumber() {  
      // Strips the '$' markers by turning them into spaces and then trimming the ends.
      return pvcsVerNum_.replace('$',' ').trim();
    }
}
