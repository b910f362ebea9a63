/*
 * Holds one object-interface instance, created at class load, that reports DefaultPlatform as its
 * platform and exposes a trimmed revision string.
 */
package com.zalmeto.stratman.decisionagent.business.OS390.Batch;

import com.zalmeto.stratman.decisionagent.business.DefaultPlatform;
import com.zalmeto.stratman.decisionagent.business.JSEMObjectInterface;
import com.zalmeto.stratman.decisionagent.business.Platform;

public class SyncBatchJSEMObjectInterface extends JSEMObjectInterface {
    private static String pvcsVerNum_ = "$Revision:   1.0  $";
    
    public static final SyncBatchJSEMObjectInterface INSTANCE = new SyncBatchJSEMObjectInterface();
    
    /**
     * Returns INSTANCE under its JSEMObjectInterface type, so callers never need the subclass.
     */
    public static final JSEMObjectInterface  instance() {
    	return INSTANCE;
    }

    protected Platform getPlatform() {
        return DefaultPlatform.INSTANCE;
    }

    public static String getPVCSVerNumber() {  
      // "$Revision:   1.0  $" comes back as "Revision:   1.0" once the '$' characters become
      // spaces and the ends are trimmed.
      return pvcsVerNum_.replace('$',' ').trim();
    }
}
