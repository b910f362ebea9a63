package com.zalmeto.stratman.decisionagent.discovery;

/**
 * <p>
 * Abstract representation of both byte and Java data sources.
 * </p>
 * 
 */
abstract class ADataSource extends AProperties {

    private static String pvcsVerNum_ =
        "$Revision:   1.0  $";

    /**
     * Associate the name and index with this data source.
     * @param name The data source name that is specified by the user in the
     *    strategy.  The logical data source for a byte data source does not
     *    contain a name, so the underlying physical data source name is used
     *    instead.
     * @param index The logical data source index that is generated when the
     *    strategy is compiled.  This index is only unique within the context
     *    of a strategy.
     */
    protected ADataSource(String name, int index) {
        // NAME and INDEX are kept in the shared property maps, not in fields. That way they show
        // up in the property-name lists and in the inherited toString like any other property.
        stringProperties_.put("NAME", name);
        // This must stay an Integer. getIndex casts the stored value back to Integer, so any other
        // Number under "INDEX" would throw ClassCastException there.
        numericProperties_.put("INDEX", new Integer(index));
    }

    /**
     * Get the data source's name.
     * 
     * @return The data source's name.
     */
    public String getName() {
        return(String)stringProperties_.get("NAME");
    }

    /**
     * Get the data source's index.
     * 
     * @return The data source's index.
     */
    public int getIndex() {
        return ((Integer)numericProperties_.get("INDEX")).intValue();
    }

    /**
     * Get the PVCS version number.
     * 
     * @return The PVCS version number.
     */
    public static String getPVCSVerNumber() {
        // The '$' markers become spaces and are then trimmed, so "$Revision:   1.0  $" becomes
        // "Revision:   1.0".
        return pvcsVerNum_.replace('$',' ').trim();
    }
}
