package com.zalmeto.stratman.strategytables.runtime;

import com.zalmeto.stratman.exceptions.business.StratmanException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * Exception thrown when executing a strategy grid fails.
 **/
public final class RuntimeStrategyGridException extends StratmanException {

	private static final long serialVersionUID = 1L;

    /** PVCS version string */
    private static String pvcsVerNum_ = "$Revision:   1.0  $";

    /**
     * The format strings are set after construction rather than passed to the superclass
     * constructor.
     */
    public RuntimeStrategyGridException(String messageCode, List formatStrings) {
        super(messageCode);
        setFormatStrings(formatStrings);
    }

    public RuntimeStrategyGridException() {
        super();
    }
    
    /**
     * @param messageCode
     */
    public RuntimeStrategyGridException(String messageCode) {
        super(messageCode);
    }

    /**
     * Access the PVCS version number for this file.
     * @return the String representation of the PVCS version number for this file.
     */
    public static String getPVCSVerNumber() {
        return pvcsVerNum_.replace('$',' ').trim();
    }

    /**
     * @param s
     * @throws java.io.IOException
     */
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        // Discards the int that writeObject writes ahead of the default fields. Change both
        // methods together, or streams already written will no longer read.
        s.readInt();
        s.defaultReadObject();
    }

    /**
     * @param s
     * @throws java.io.IOException
     */
    private void writeObject(ObjectOutputStream s) throws IOException {
        // Placeholder int, written before the default fields and skipped on read.
        s.writeInt(0);
        s.defaultWriteObject();
    }
}
