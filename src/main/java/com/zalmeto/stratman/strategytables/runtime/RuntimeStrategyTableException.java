package com.zalmeto.stratman.strategytables.runtime;

import com.zalmeto.stratman.exceptions.business.StratmanException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * Exception type related to problems with Strategy Tables in the Stratman runtime.
 * <p>
 * These exceptions function as "wrappers" to encapsulate the exceptions thrown by
 * processing and process fragment classes.
 * 
 * 
 */
public class RuntimeStrategyTableException extends StratmanException {

    /** PVCS version string */
    private static String pvcsVerNum_ = "$Revision:   1.0  $";

    private static final long serialVersionUID = 1L;


    /**
     * Class constructor.
     */
    public RuntimeStrategyTableException() {
        super();
    } // RuntimeStrategyTableException


    /**
     * Construct a StrategyTableException using the error message code provided 
     * as an argument to the constructor.
     * 
     * @param errorCode the message code associated with this exception.
     */
    public RuntimeStrategyTableException(String errorCode) {
        super(errorCode);
    } // RuntimeStrategyTableException


    /**
     * Construct a StrategyTableException using the error message code and the
     * list of format strings provided as arguments to the constructor.
     * 
     * @param errorCode the message code associated with this exception.
     * @param formatStrings the format strings to embed in the error message.
     */
    public RuntimeStrategyTableException(String errorCode, List formatStrings) {
        // Unlike the other exceptions in this package, this constructor passes the format strings
        // to the superclass constructor directly.
        super(errorCode, formatStrings);
    } // RuntimeStrategyTableException


    /**
     * Construct a StrategyTableException from an error message code and an
     * existing exception reference.
     * 
     * @param errorCode the message code associated with this exception.
     * @param e the embedded exception reference.
     */
    public RuntimeStrategyTableException(String errorCode, Throwable e) {
        // Keeps the given Throwable as the embedded exception instead of only the message code.
        super(errorCode, e);
    } // RuntimeStrategyTableException


    /**
     * Construct a StrategyTableException as a "wrapper" using the error message code, 
     * the embedded exception instance and the details string as arguments to the 
     * constructor.
     * 
     * @param errorCode the message code associated with this exception.
     * @param e the embedded exception reference.
     * @param details the string containing details about the error that has caused 
     * the exception to be thrown.
     */
    public RuntimeStrategyTableException(String errorCode, Throwable e, String details) {
        super(errorCode, e, details);
    } // RuntimeStrategyTableException


    /**
     * Access the PVCS version number for this file.
     * 
     * @return the String representation of the PVCS version number for this file.
     */
    public static String getPVCSVerNumber() {
        // Example: "$Revision:   1.0  $" has its dollar signs turned into spaces and is trimmed to
        // "Revision:   1.0".
        return pvcsVerNum_.replace('$', ' ').trim();
    } // getPVCSVerNumber


    /**
     * Serialisation write method.
     * 
     * @param s
     * @throws java.io.IOException
     */
    private void writeObject(ObjectOutputStream s) throws IOException {
        // A placeholder int precedes the default fields. readObject discards exactly one int, so
        // both methods must change together.
        s.writeInt(0);
        s.defaultWriteObject();
    } // writeObject


    /**
     * Serialisation read method.
     * 
     * @param s
     * @throws java.io.IOException
     */
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        // Skips the leading int written by writeObject.
        s.readInt();
        s.defaultReadObject();
    } // readObject


} // class defn
