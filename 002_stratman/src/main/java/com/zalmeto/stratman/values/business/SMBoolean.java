/*
 * Holds one immutable boolean flag as an ISMValue. compareTo ranks false below true, ranks both
 * below a high limit and above a low one, and rejects other types. equals and hashCode depend only
 * on the flag. Serialization writes a version int ahead of the fields, and readObject reads that
 * int back before the fields.
 */
package com.zalmeto.stratman.values.business;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

/**
 * Boolean value.
 * 
 * This is an immutable class.
 */
class SMBoolean extends AbstractSMValue implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private static final Boolean TRUE = Boolean.TRUE;

    private static final Boolean FALSE = Boolean.FALSE;

    private boolean value_;

    // should be handled through value factory but need access for constants.
    SMBoolean(boolean value) {
        super();
        value_ = value;
    }

    /**
     * A null argument throws VL0001. Limits are checked before the type, so high and low values
     * bound booleans without being booleans. Any other non-boolean throws VL0003.
     */
    public int compareTo(ISMValue value) throws ValueException {
        if (value == null) {
            throw ValueExceptionHelper.formatException("VL0001", new String[] { getDataType().getName() });
        } else if (value.isHigh()) {
            return LESS_THAN;
        } else if (value.isLow()) {
            return GREATER_THAN;
        } else if (!value.isBoolean()) {
            throw ValueExceptionHelper.formatException("VL0003", new String[] { value.getDataType().toString(),
                    getDataType().getName() });
        } else {
            // Two booleans are ordered by their flags: true against false gives GREATER_THAN, and
            // false against true gives LESS_THAN.
            if (value_ == value.getValueAsBoolean()) {
                return EQUAL;
            } else if (value_) {
                return GREATER_THAN;
            } else {
                return LESS_THAN;
            }
        }
    }

    /**
     * Matches any ISMValue that reports isBoolean with the same flag, not only SMBoolean
     * instances.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o instanceof ISMValue) {
            ISMValue val = (ISMValue) o;
            if (val.isBoolean()) {
                try {
                    // If the other value's getValueAsBoolean throws, the exception is dropped and
                    // equals falls through to false.
                    return (value_ == val.getValueAsBoolean());
                } catch (ValueException valCatch) {
                }
            }
        }
        return false;
    }

    public DataType getDataType() {
        return DataType.BOOLEAN;
    }

    /**
     * A boolean has no numeric or date form, so this returns NaN and getValueAsDate returns null.
     */
    public double getValueAsDouble() {
        return Double.NaN;
    }

    public String getValueAsString() {
        return (value_ ? TRUE.toString() : FALSE.toString());
    }

    /**
     * Uses Boolean's hash for the flag, so equal flags hash alike, as equals requires.
     */
    public int hashCode() {
        return value_ ? TRUE.hashCode() : FALSE.hashCode();
    }

    public boolean isBoolean() {
        return true;
    }

    public Date getValueAsDate() {
        return null;
    }

    private static String pvcsVerNum_ = "$Revision:   1.1  $";
    
    private void writeObject( java.io.ObjectOutputStream out)throws java.io.IOException {
        out.writeInt( 0);   //Use this to hold version number of 'true' class.
        out.defaultWriteObject();
    }

    /**
     * The int written by writeObject must be read before defaultReadObject, or the field data
     * would be read out of position.
     */
    private void readObject( java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
        int actualClassVersion = in.readInt();  //Can be used to control the deserialzing of an older/newer version of
                                                // the class in future so as to maintain backwards/forwards
                                                // compatibility.
        in.defaultReadObject();
    }

    /**
     * Removes the '$' markers from the revision string and trims the surrounding spaces.
     */
    public static String getPVCSVerNumber() {
        return pvcsVerNum_.replace('$', ' ').trim();
    }

    public boolean getValueAsBoolean() {
        return value_;
    }
}
