package com.zalmeto.stratman.decisionagent.discovery;

import com.zalmeto.stratman.datasources.threads.ByteArrayDefinition;
import com.zalmeto.stratman.datasources.threads.IRuntimeDataSourceDefinition;
import com.zalmeto.stratman.datasources.threads.InvalidDataSource;
import com.zalmeto.stratman.datasources.threads.ObjectDefinition;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeCharacteristic;

/**
 * <p>
 * Hidden helper project methods and constants.
 * </p>
 * 
 */
class Helper {

    private static String pvcsVerNum_ =
        "$Revision:   1.0  $";

    /**
     * This is a utilities class.  It can't be instantiated.
     */
    private Helper() {
    }

    /**
     * Get the byte data sources associated with a strategy's logical data
     * source.  The byte data source holds all the physical information
     * necessary to access a byte characteristic.
     * 
     * @param index The logical data source's index.  This index is generated
     *     when the strategy is compiled.  It's only unique within the
     *     context of a strategy.
     * @param logical The generic, logical representation of this byte
     *     data source.  The logical data source is used by strategies and
     *     user interfaces.  It's available through the URL API.
     * @param physical An array of <code>ByteArrayDefinition</code>
     *     instances.  Each IRuntimeDataSourceDefinition within the array
     *     represents a physical byte data source instance.
     * @return Fully-populated physical byte data sources associated with a
     *     strategy's logical data source.
     */
    public static final ByteDataSource[] createByteDataSources(int index, LogicalDataSource logical, Object[] physical) {
        // Loop through the logical data source's physical byte data sources
        // and count them.
        int count = 0;

        // The first pass counts matches so the result array can be sized exactly. Every element
        // must implement IRuntimeDataSourceDefinition, or this cast throws ClassCastException.
        for (int x = physical.length - 1; x >= 0; x--) {
            if (((IRuntimeDataSourceDefinition)physical[x]).getLogicalDataSource() == index) {
                count++;
            }
        }

        // Now build the array of byte data sources.
        ByteDataSource[] logicals = new ByteDataSource[count];

        // Walking backwards and filling from count-1 down keeps the relative order of physical.
        // For example, matches at 0, 2 and 5 give count 3: x=5 fills slot 2, x=2 fills slot 1 and
        // x=0 fills slot 0. The loop stops early once every slot is filled.
        for (int x = physical.length - 1; x >= 0 && count > 0; x--) {
            IRuntimeDataSourceDefinition physicalDS = (IRuntimeDataSourceDefinition)physical[x];

            if (physicalDS.getLogicalDataSource() == index) {
                // An InvalidDataSource is replaced by a size-0 definition named "<name> invalid"
                // with no characteristics. The caller therefore still gets an entry at that
                // position.
                if (physicalDS instanceof InvalidDataSource) {
                    physicalDS = new ByteArrayDefinition(physicalDS.getName() + " invalid",
                                                         physicalDS.getLogicalDataSource(),
                                                         0,
                                                         new ByteArrayDefinition.CharacteristicDef[0]);
                    
                }
                // Matching entries must be a ByteArrayDefinition or an InvalidDataSource. The
                // counting pass does not check the type, so any other matching type throws
                // ClassCastException here.
                logicals[count - 1] = new ByteDataSource((ByteArrayDefinition)physicalDS,
                                                         logical);
                count--;
            }
        }

        return logicals;
    }

    /**
     * Get the Java data sources associated with a strategy's logical data
     * source.  The Java data source holds all the physical information
     * necessary to access a Java characteristic.
     * 
     * @param index The logical data source's index.  This index is generated
     *     when the strategy is compiled.  It's only unique within the
     *     context of a strategy.
     * @param logical The generic, logical representation of this Java data
     *     source.  The logical data source is used by strategies and
     *     user interfaces.  It's available through the URL API.
     * @param physical An array of <code>ObjectDefinition</code>
     *     instances.  Each IRuntimeDataSourceDefinition within the array
     *     represents a physical Java data source instance.
     * @return Fully-populated physical Java data sources associated with a
     *     strategy's logical data source.
     */
    public static final JavaDataSource[] createJavaDataSources(int index, LogicalDataSource logical, Object[] physical) {
        // Loop through the logical data source's physical Java data sources
        // and count them.
        int count = 0;

        for (int x = physical.length - 1; x >= 0; x--) {
            if (((IRuntimeDataSourceDefinition)physical[x]).getLogicalDataSource() == index) {
                count++;
            }
        }

        // Now build the array of Java data sources.
        JavaDataSource[] logicals = new JavaDataSource[count];

        // This uses the same two-pass, backward fill as createByteDataSources, so the results keep
        // the order of physical.
        for (int x = physical.length - 1; x >= 0 && count > 0; x--) {
            IRuntimeDataSourceDefinition physicalDS = (IRuntimeDataSourceDefinition)physical[x];

            if (physicalDS.getLogicalDataSource() == index) {
                // Invalid entries become an empty ObjectDefinition named "<name> invalid".
                if (physicalDS instanceof InvalidDataSource) {
                    physicalDS = new ObjectDefinition(physicalDS.getName() + " invalid",
                                                      physicalDS.getLogicalDataSource(),
                                                      new String[0],
                                                      new IRuntimeCharacteristic[0]);
                    
                }
                // Matching entries must be an ObjectDefinition or an InvalidDataSource, or this
                // cast throws ClassCastException.
                logicals[count - 1] = new JavaDataSource((ObjectDefinition)physicalDS, logical);
                count--;
            }
        }

        return logicals;
    }

    /**
     * This helper method converts values in an object array into strings,
     * and the result into a string array.
     * @param data The objects to convert.
     * @return The string versions of each of the objects.
     */
    public static final String[] objectArray2StringArray(Object[] data) {
        // A null array returns null. A null element throws NullPointerException.
        if (data != null) {
            String[] ret = new String[data.length];
            // Each string keeps the index of its source object.
            for (int x = data.length - 1; x >= 0; x--) {
                ret[x] = data[x].toString();
            }

            return ret;
        }

        return null;
    }

    /**
     * Get the PVCS version number.
     * 
     * @return The PVCS version number.
     */
    public static String getPVCSVerNumber() {
        return pvcsVerNum_.replace('$',' ').trim();
    }
}
