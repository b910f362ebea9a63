/*
 * Semi-byte interface for batch runs whose platform is DefaultPlatform; unlike the sibling classes
 * it has no shared INSTANCE, so callers construct their own.
 */
package com.zalmeto.stratman.decisionagent.business.OS390.Batch;

import com.zalmeto.stratman.decisionagent.business.DefaultPlatform;
import com.zalmeto.stratman.decisionagent.business.JSEMSemiByteInterface;
import com.zalmeto.stratman.decisionagent.business.Platform;

public class BatchJSEMSemiByteInterface extends JSEMSemiByteInterface {
    private static String pvcsVerNum_ = "$Revision:   1.0  $";

    public BatchJSEMSemiByteInterface() {
        super();
    }

    /**
     * Declared public here, so code outside the class hierarchy can also read the platform.
     */
    public Platform getPlatform() {
        return DefaultPlatform.INSTANCE;
    }

    public static String getPVCSVerNumber() {  
      return pvcsVerNum_.replace('$',' ').trim();
    }
}
