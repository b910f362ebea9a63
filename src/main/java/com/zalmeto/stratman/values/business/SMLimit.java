/*
 * Serialization writes an int version marker before the default fields, and numeric conversion
 * throws a VL0002 error naming the high or low limit.
 */
package com.zalmeto.stratman.values.business;

// Base for the limit values, which have no data type and no numeric or string form.
abstract class SMLimit extends AbstractSMValue implements java.io.Serializable
{
    private static String pvcsVerNum_ = "$Revision:   1.0  $";

    private static final long serialVersionUID = 1L;

    @Override
    public DataType getDataType()
    {
        return null;
    }

    @Override
    public double getValueAsDouble() throws ValueException
    {
        // isHigh() picks the SMHigh or SMLow resource text as the first message argument, with the
        // Number label second.
        throw ValueExceptionHelper.
                       formatException("VL0002", new String[] {RESOURCES.getString(isHigh() ? "SMHigh" : "SMLow"),
                                                               RESOURCES.getString("Number")});
    }

    @Override
    public String getValueAsString()
    {
        throw new RuntimeException();
    }


    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException
    {
        out.writeInt(0); // version number
        out.defaultWriteObject();
    }

    private void readObject(java.io.ObjectInputStream in)
                throws java.io.IOException, ClassNotFoundException
    {
        // The version int is read and discarded before the default fields, matching the order
        // writeObject used.
        in.readInt();
        in.defaultReadObject();
    }

    public static String getPVCSVerNumber()
    {
        // Each dollar sign becomes a space and trim drops the outer ones, so "$Revision:   1.0  $"
        // yields "Revision:   1.0".
        return pvcsVerNum_.replace('$', ' ').trim();
    }
}
