package com.zalmeto.stratman.decisionagent.discovery;

/**
 * <p>
 * Representation of a Java characteristic.
 * </p>
 * 
 */
public class JavaCharacteristic extends AProperties {

    private static String pvcsVerNum_ =
        "$Revision:   1.0  $";

    /**
     * May be null; it is stored as passed.
     */
    private final LogicalCharacteristic logical_;

    /**
     * Associate the logical characteristic with the physical name.
     * @param logical The generic, logical representation of this Java
     *    characteristic.  The logical characteristic is used by strategies and
     *    user interfaces.
     * @param physical The underlying, physical representation of this Java
     *    characteristic's name.  The java characteristic's name is used by
     *    data sources.
     */
    public JavaCharacteristic(LogicalCharacteristic logical, String physical) {
        logical_ = logical;
        // Stored under NAME. Query lists Java characteristics by this physical name and also looks
        // them up by it.
        stringProperties_.put("NAME", physical);
    }

    /**
     * Get the logical characteristic associated with this Java characteristic.
     * 
     * @return The logical characteristic.
     */
    public LogicalCharacteristic getLogical() {
        return logical_;
    }

    /**
     * Get the name of this Java characteristic.
     * 
     * @return The name of this Java characteristic.
     */
    public String getName() {
        return(String)stringProperties_.get("NAME");
    }

    /**
     * Get a string representation of this instance of the class suitable for
     * displaying to a user.
     * 
     * @return a string representation of this instance of the class.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Name=").append(this.getName()).append("\n");

        return sb.toString();
    }

    /**
     * Get the PVCS version number.
     * 
     * @return The PVCS version number.
     */
    public static String getPVCSVerNumber() {
        // Strips the keyword markers, e.g. "$Revision:   1.0  $" becomes "Revision:   1.0".
        return pvcsVerNum_.replace('$',' ').trim();
    }
}
