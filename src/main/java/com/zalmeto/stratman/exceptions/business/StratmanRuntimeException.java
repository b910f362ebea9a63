package com.zalmeto.stratman.exceptions.business;

/**
 * Convenience "conversion" Exceptions which just wrap other classes of StratmanException. 
 */
public class StratmanRuntimeException extends RuntimeException {

    private static String pvcsVerNum_ = "$Revision:   1.0  $";
    private StratmanException parent_;

    /** Constructor. */
    public StratmanRuntimeException( String errCode ) {
        // Wraps a new StratmanException built from the same code.
        this( new StratmanException( errCode ) );
    }

    /** Constructor */
    public StratmanRuntimeException( StratmanException parent ) {
        // A null parent throws NullPointerException here. This object's getMessage keeps the value
        // captured now, even if setErrorCode later changes the parent.
        super( parent.getMessage() );
        parent_ = parent;
    }
    
    /**
     *   Returns the original error code for the parent Exception
     */
    public String getErrorCode(){
        return parent_.getErrorCode();
    }
    
    /** 
     *   Returns the localized exception message from the parent Exception
     */
    public String getLocalizedMessage(){
        // The localized text comes from the parent, so it reflects later setErrorCode calls.
        return parent_.getLocalizedMessage();
    }

    /** Modifies the error code of the parent exception. */
    public void setErrorCode( String errCode ) {
        parent_.setErrorCode( errCode );
    }

   /**
    * Get the parent exception from which the current StratmanRuntimeException was created.
    * @return StratmanException
    */
    public StratmanException getParent(){
        return parent_;
    }
    
    /**
     *   Returns the revision number
     */
    public static String getPVCSVerNumber() {
        return pvcsVerNum_.replace( '$', ' ' ).trim();
    }        
}
