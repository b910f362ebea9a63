package com.zalmeto.stratman.exceptions.business;

import java.text.Format;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Exception to be thrown by commands.
 */
public class StratmanException extends Exception implements IFormattedStratmanException {

    private static String pvcsVerNum_ = "$Revision:   1.2  $";

    private String errorCode_;
    private String message_;             // additional explanation, if any
    private Throwable previousException_;

    protected StratmanException underlyingException_;
    
    List formatStrings_ = new ArrayList();
    /**
     * StratmanException constructor.
     */
    public StratmanException() {
        super();
    } 

    /**
     * StratmanException constructor.
     *
     * @param errCode The error code this exception represents.
     */
    public StratmanException( String errCode ) {
        // Also passes the code to Throwable, so getMessage() returns the raw code while
        // getLocalizedMessage() returns the looked-up text.
        super( errCode ); 
        errorCode_ = errCode;
    }

   /**
    * StratmanException constructor.
    *
    * @param errCode The error code this exception represents.
    * @param formatStrings List of strings that we are going to 
    * replace {0}
    */
    public StratmanException( String errCode, List formatStrings) {
        // The list is stored by reference, not copied. setMsgParam and removeMsgParam later change
        // that same list.
        this (errCode);
        setFormatStrings(formatStrings);

   }

    
    /**
     * StratmanException constructor.
     *
     * @param errCode The error code this exception represents.
     */
    public StratmanException( String errCode,  Throwable previousException ) {
        this (errCode);
        previousException_ = previousException;
    }

    /**
     * StratmanException constructor with additional explanation, if any.
     *
     * @param errCode The error code this exception represents.
     * @param message an additional description of the exception, if any
     **/
    public StratmanException(String errCode, Throwable previousException,
                             String message )
    {
        this (errCode, previousException);
        message_ = message;
    }

   /**
    * StratmanException constructor.
    *
    * @param errCode The error code this exception represents.
    * @param formatStrings List of strings that we are going to 
    *    replace {0}
    * @param se exception that caused this exception to be thrown
    */
   public StratmanException( String errCode,  List formatStrings, StratmanException se ) {
      this (errCode,formatStrings);
      underlyingException_ = se;
   }

   /**
    * Returns the exception that was the root cause of this exception.
    * @return The exception that was the root cause of this exception.
    */
   public  StratmanException getUnderlyingException(){ 
      return underlyingException_;
   }
    
    /**
     *   Returns the error code
     */
    public String getErrorCode(){ 
        if (null == errorCode_) {
            return null;
        }
        else {
            // Returns a copy of the code, or null if none was set.
            return new String( errorCode_ );
        }
    }
    
    /**
     *   Returns localized exception message
     */
    public String getLocalizedMessage(){ 
        return getMessageForLocale(true);
    }
    
    /**
     *   Returns exception message in English
     */
    public String getEnglishMessage(){ 
        return getMessageForLocale(false);
    }
    
    /**
     * Looks the text up by error code. If the table has no entry, the result is null and neither
     * message_ nor the nested message is appended.
     */
    private String getMessageForLocale(boolean isLocal) {
        String message = null;
        IExceptionTable exceptionTable = DefaultExceptionTable.instance();

        if ( isLocal ) {
            message = exceptionTable.getExceptionDetails(errorCode_);
        } else {
            message = exceptionTable.getEnglishExceptionDetails(errorCode_);
        }
        
        int size = getParamCount();
        if ( null != message ) {
            if ( null != message_) {
                // Example: text "Cannot open" with message_ "x.dat" gives "Cannot open:x.dat".
                message = message + ":" + message_; 
            }
            if ( null != previousException_ ) { // nested
                String nestedStr =  previousException_.getLocalizedMessage(); 
                message = message + "\n" + nestedStr;
            }
        }
        // MessageFormat runs over the whole combined string, including message_ and the nested
        // text, so braces or apostrophes in those are read as pattern syntax. Example: "File {0}
        // in {1}" with ["a", "b"] gives "File a in b".
        if (0 != size && null != message){
            Format f = new MessageFormat(message);
            if (size == formatStrings_.size()) {
                Object [] params = new Object[size];
                for ( int cnt=0;cnt<size;cnt++ ) {
                    params[cnt] = formatStrings_.get(cnt);
                } 
                message = f.format(params);
            }
        }
        return message;

    }
    
    /**
     *   set error code 
     */
    public void setErrorCode( String errCode){ 
        errorCode_ = errCode;
    } 

    /**
     *   Set messages that are going to replace {0} places in messages taken 
     *   out of Ressource bundles
     */
    public void setFormatStrings(List formatStrings){ 
        // Must not be null, because getParamCount, and so every message lookup, calls size() on
        // it.
        formatStrings_ = formatStrings ; 
    }

    /**
     *   Returns number of messages that are going to replace {0} places in 
     *   messages taken out of Ressource bundles.
     */
     public int getParamCount(){ 
        return formatStrings_.size();
     }
    
     /**
     *   Returns a List of String messages that are going to replace {0} places 
     *   in messages taken out of Ressource bundles.
     */
     public List getFormatStrings(){ 
        return formatStrings_; 
     }
    
    /**
     *  Returns the revision number
     */
    public static String getPVCSVerNumber()
    {
        // Example: "$Revision:   1.2  $" becomes "Revision:   1.2".
        return pvcsVerNum_.replace('$', ' ').trim();
    }

    
    /**
     * Grows the list as needed and pads skipped places with "". Example: with one parameter,
     * setMsgParam(3, "x") gives [p0, "", "", "x"]. The list must support add, and a negative index
     * throws.
     */
    public void setMsgParam( int index, String value)
    {
        if (index >= getParamCount() )
        {
            for (int i = getParamCount(); i < index; i++ )
            {
                formatStrings_.add(i, "");
            }
            formatStrings_.add(index, value);
        }
        else
        {
            formatStrings_.set(index, value);
        }

    }

    /**
     * An index past the end is ignored; a negative index throws.
     */
    public void removeMsgParam(int index)
    {
        if  (index < getParamCount() )
        {
            formatStrings_.remove(index);
        }
    }

    public void removeAllMsgParams( )
    {
        formatStrings_.clear();
    }
    
    public String toString()
    {
        String s = getClass().getName(); 
        // Always uses the English text, whatever the default locale is.
        String message = getEnglishMessage(); 
        return (message != null) ? (s + ": " + message) : s;
    }    
}
