/*
 * Defines six data-type singletons, each with an int code from 1 to 6, and resolves them from a
 * code or from text. Display names load lazily from the "values" resource bundle.
 * getDataTypeFor(String) tries a numeric code, then those bundle names, then fixed English words.
 * Equality treats ANY as matching every type. Serialization writes a leading int before the fields
 * and maps each read copy back to its constant, so identity comparisons keep working.
 */
package com.zalmeto.stratman.values.business;

import com.zalmeto.stratman.components.business.INamed;
import com.zalmeto.stratman.logging.Logger;

import java.io.IOException;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class DataType implements INamed, Serializable {
   
    private static final long serialVersionUID = 1L;
    
    /**
     * Shared by all instances and loaded on the first getName call; it stays null if the bundle
     * cannot be found, so later calls try the load again.
     */
    private static ResourceBundle resenglish_ = null;
    static final int NUMERIC_TYPE = 1;
    static final int STRING_TYPE = 2;
    static final int DATE_TYPE = 3;
    static final int BOOLEAN_TYPE = 4;
    static final int ANY_TYPE = 5;
    static final int NUMERIC_INT_TYPE = 6;
    public static final DataType NUMERIC = new DataType(NUMERIC_TYPE);
    public static final DataType STRING = new DataType(STRING_TYPE);
    public static final DataType DATE = new DataType(DATE_TYPE);
    public static final DataType BOOLEAN = new DataType(BOOLEAN_TYPE);
    public static final DataType ANY = new DataType(ANY_TYPE);
    public static final DataType NUMERIC_INT = new DataType(NUMERIC_INT_TYPE);

    /**
     * Search order for both getDataTypeFor methods; a constant left out here cannot be resolved by
     * them.
     */
    private static final  DataType[] VALUES = {NUMERIC, STRING, DATE, BOOLEAN, ANY, NUMERIC_INT };
    private final int type_;
    /**
     * Cache for hashCode where 0 means not yet computed; codes 1 to 6 hash to themselves, so it
     * fills on the first call.
     */
    private transient int hashCode_;

    /**
     * Private so only the six constants exist; a code outside 1 to 6 throws
     * IllegalArgumentException.
     */
    private DataType(int type) {
        super();
        if ((type == NUMERIC_TYPE) || (type == STRING_TYPE) || (type == DATE_TYPE) || (type == BOOLEAN_TYPE)
                || (type == ANY_TYPE) || (type == NUMERIC_INT_TYPE)) {
            type_ = type;
            
        } else {
            throw new IllegalArgumentException("Unrecognised data type specified.");
        }
    }

    public String getName() {
        // A failed load is logged and leaves the bundle null, so every name becomes "Unknown"
        // instead of throwing.
        if (resenglish_ == null) {
            try {
                resenglish_ = ResourceBundle.getBundle("values");
            } catch (MissingResourceException e) {
                Logger.instance().exception(dataTypeClass==null ?(dataTypeClass = loadClass("com.zalmeto.stratman.values.business.DataType")):dataTypeClass, e,
                        "Problem loading resource bundle for DataType.");
            }
        }
        String name = null;
        // getString throws MissingResourceException for a key the bundle lacks, and that is not
        // caught here.
        if (resenglish_ != null) {
            switch (type_) {
            case NUMERIC_TYPE:
                name = resenglish_.getString("Numeric");
                break;
            case STRING_TYPE:
                name = resenglish_.getString("String");
                break;
            case DATE_TYPE:
                name = resenglish_.getString("Date");
                break;
            case BOOLEAN_TYPE:
                name = resenglish_.getString("Boolean");
                break;
            case ANY_TYPE:
                name = resenglish_.getString("Any");
                break;
            case NUMERIC_INT_TYPE:
                name = resenglish_.getString("NumericInteger");
                break;
            default:
                name = resenglish_.getString("Unknown");
            }
        }
        if (name == null) {
            name = "Unknown";
        }
        return name;
    }

    /**
     * Resolves text in three steps. An integer is taken as a type code, so "3" gives DATE and "42"
     * gives null. Otherwise each type's display name is compared exactly, then fixed words
     * case-insensitively, where "integer" yields NUMERIC_INT. Null or unmatched text returns null.
     */
    public static DataType getDataTypeFor(String value) {
        int returnValue = -1;
        if (null != value) {
            try {
                returnValue = Integer.parseInt(value);
            } catch (NumberFormatException err) {
                for (int i = 0; i < VALUES.length; i++) {
                    if (VALUES[i].getName().equals(value)) {
                        returnValue = VALUES[i].getType();
                        break;
                    }
                }
                if (returnValue == -1) { // use string comparisons
                    // if string compare fails then try symbolic names
                    if (value.equalsIgnoreCase("Numeric")) {
                        returnValue = NUMERIC.getType();
                    } else if (value.equalsIgnoreCase("String")) {
                        returnValue = STRING.getType();
                    } else if (value.equalsIgnoreCase("Date")) {
                        returnValue = DATE.getType();
                    } else if (value.equalsIgnoreCase("Boolean")) {
                        returnValue = BOOLEAN.getType();
                    } else if (value.equalsIgnoreCase("Any")) {
                        returnValue = ANY.getType();
                    } else if (value.equalsIgnoreCase("Integer")) {
                        returnValue = NUMERIC_INT.getType();
                    }

                }
            }
        }
        DataType result = null;
        // -1 still means no match, and also covers a parsed "-1", which skips the lookup and
        // returns null.
        if (returnValue != -1) {
            result= getDataTypeFor(returnValue);
        }
        return result;
    }

    /**
     * Returns null for an unknown code, unlike getTypeFor, which throws.
     */
    private static DataType getDataTypeFor(int type) {
        DataType result = null;
        for (int i = 0; i < VALUES.length; i++) {
            if (VALUES[i].type_ == type) {
                result = VALUES[i];
                break;
            }
        }
        return result;
    }

    public boolean equals(Object obj) {
        if (this == obj) { return true; }
        if (!(obj instanceof DataType)) { return false; }
        // ANY on either side gives true, so ANY equals both NUMERIC and STRING while NUMERIC and
        // STRING stay unequal.
        if ((type_ == ANY.type_) || (((DataType) obj).type_ == ANY.type_)) {
            //  ANY matches every type
            return true;
        }
        return (type_ == ((DataType) obj).type_);
    }

    public int getType() {
        return type_;
    }

    public int hashCode() {
        if (hashCode_ == 0) {
            hashCode_ = new Integer(type_).hashCode();
        }
        return hashCode_;
    }

    public String toString() {
        return getName();
    }

    public static int getDateStringSize() {
        return SMDate.getDateStringSize();
    }

    /**
     * Maps a code to its constant by switch; unknown codes throw rather than return null.
     */
    public static DataType getTypeFor(int type) {
        DataType result = null;
        switch (type) {
            case (NUMERIC_TYPE):
                result = NUMERIC;
                break;
            case (STRING_TYPE):
                result = STRING;
                break;
            case (DATE_TYPE):
                result = DATE;
                break;
            case (BOOLEAN_TYPE):
                result = BOOLEAN;
                break;
            case (ANY_TYPE):
                result = ANY;
                break;
            case (NUMERIC_INT_TYPE):
                result = NUMERIC_INT;
                break;
            default:
                throw new IllegalArgumentException("Unrecognised data type specified.");
        }
        return result;
    }
    
    //Must overide so as to return singleton instances after serialzing.
    private Object readResolve() throws ObjectStreamException {
        // Deserializing builds a fresh object; returning the matching constant keeps the six
        // singletons unique, and an unknown code fails with IllegalStateException.
        final DataType possibleSingleton = getDataTypeFor(type_);
        if( possibleSingleton == null) throw new IllegalStateException( "Unrecognised data type encountered.");
        return possibleSingleton;
    }

    private static String pvcsVerNum_ = "$Revision:   1.2  $";
    
    private void writeObject( java.io.ObjectOutputStream out)throws java.io.IOException {
        // readObject must read this int back before the default fields, or the stream falls out of
        // step.
        out.writeInt( 0);   //Use this to hold version number of 'true' class.
        out.defaultWriteObject();
    }

    private void readObject( java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
        int actualClassVersion = in.readInt();  //Can be used to control the deserialzing of an older/newer version of
                                                // the class in future so as to maintain backwards/forwards
                                                // compatibility.
        in.defaultReadObject();
    }

    public static String getPVCSVerNumber() {
        return pvcsVerNum_.replace('$', ' ').trim();
    }

    static Class dataTypeClass;
    
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so a failed lookup surfaces as an
     * Error and not as a checked exception.
     */
    static Class loadClass(String name)
    {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
