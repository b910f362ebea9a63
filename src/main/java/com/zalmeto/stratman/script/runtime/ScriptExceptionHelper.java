package com.zalmeto.stratman.script.runtime;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper functions for exceptions that relate to runtime scripts.
 */
public class ScriptExceptionHelper {

    /** PVCS version string */
    private static String pvcsVerNum_ = "$Revision:   1.0  $";

    private ScriptExceptionHelper(){}

    /**
     * Create an exception based on the error code and format strings passed in.
     * 
     * @param errorCode
     * @param formatStrings
     * @return RuntimeScriptException
     */
    public static RuntimeScriptException formatException(final String errorCode, final String[] formatStrings){
        // The strings are copied into a new list, so later changes to the caller's array are not
        // seen. A null array fails here.
        List theFormatStrings=new ArrayList(formatStrings.length);
        for (int i=0;i<formatStrings.length;i++){
            theFormatStrings.add(formatStrings[i]);
        }
        return new RuntimeScriptException(errorCode, theFormatStrings);
    }
    
    /**
     * Access the PVCS version number for this file.
     * @return the String representation of the PVCS version number for this file.
     */
    public static String getPVCSVerNumber() {
        return pvcsVerNum_.replace('$',' ').trim();
    }
}
