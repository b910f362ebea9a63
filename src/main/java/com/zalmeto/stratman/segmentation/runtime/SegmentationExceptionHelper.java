package com.zalmeto.stratman.segmentation.runtime;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper functions for exceptions that relate to Segmentations
 * 
 * 
 */
public class SegmentationExceptionHelper {

    /** PVCS version string */
    private static String pvcsVerNum_ = "$Revision:   1.0  $";

    /**
     * Only static helpers; no instances are created.
     */
    private SegmentationExceptionHelper(){}

    /**
     * Create an exception based on the error code and format strings passed in.
     * 
     * @param errorCode
     * @param formatStrings
     * @return RuntimeSegmentationException
     */
    public static RuntimeSegmentationException formatException(final String errorCode, final String[] formatStrings){
        RuntimeSegmentationException theEx = new RuntimeSegmentationException(errorCode);
        // The strings are copied into the list in array order. A null array throws
        // NullPointerException, and null elements are kept as they are.
        List theFormatStrings=new ArrayList(formatStrings.length);
        for (int i=0;i<formatStrings.length;i++){
            theFormatStrings.add(formatStrings[i]);
        }
        theEx.setFormatStrings(theFormatStrings);
        return theEx;
    }
    
    /**
     * Access the PVCS version number for this file.
     * @return the String representation of the PVCS version number for this file.
     */
    public static String getPVCSVerNumber() {
        // Example: "$Revision:   1.0  $" has its dollar signs turned into spaces and is trimmed to
        // "Revision:   1.0".
        return pvcsVerNum_.replace('$',' ').trim();
    }
}
