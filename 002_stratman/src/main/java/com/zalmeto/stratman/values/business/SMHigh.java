/*
 * Gives ISMValue comparisons a ceiling whose equality and hash depend only on reporting isHigh, so
 * all such values match each other. It has no date or boolean form: getValueAsDate returns null
 * and getValueAsBoolean throws VL0004. Serialization writes a version int before the fields, and
 * readObject reads that int and discards it.
 */
package com.zalmeto.stratman.values.business;

// Upper limit value: compares greater than any value that is not itself high.
class SMHigh extends SMLimit implements java.io.Serializable
{
    private static String pvcsVerNum_ = "$Revision:   1.0  $";

    private static final long serialVersionUID = 4481928490169928238L;

    private static final java.util.ResourceBundle RESENGLISH
            = java.util.ResourceBundle.getBundle("values");

    private static final String NAME = RESENGLISH.getString("High");

    @Override
    public int compareTo(ISMValue other) throws ValueException
    {
        if(other == null)
        {
            throw ValueExceptionHelper.
                        formatException("VL0001", new String[] {RESENGLISH.getString("SMHigh")});
        }

        // Another high value compares as 0. Every other non-null value, including a low limit,
        // gets +1.
        return other.isHigh() ? 0 : +1;
    }

    @Override
    public boolean equals(Object o)
    {
        if(this == o)
        {
            return true;
        }
        if(!(o instanceof ISMValue))
        {
            return false;
        }
        ISMValue obj = (ISMValue) o;
        // Any ISMValue reporting isHigh counts as equal, whatever its class.
        if(!obj.isHigh())
        {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // The localized High name is the same for every instance, so all high values hash alike,
        // as equals requires.
        return NAME.hashCode();
    }

    @Override
    public boolean isHigh()
    {
        return true;
    }

    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException
    {
        out.writeInt(0); // version number
        out.defaultWriteObject();
    }

    private void readObject(java.io.ObjectInputStream in)
                throws java.io.IOException, ClassNotFoundException
    {
        // The version int must be consumed before defaultReadObject so the fields are read from
        // the right position.
        in.readInt();
        in.defaultReadObject();
    }

    @Override
    public java.util.Date getValueAsDate()
    {
        return null;
    }

    public static String getPVCSVerNumber()
    {
        return pvcsVerNum_.replace('$', ' ').trim();
    }

    public boolean getValueAsBoolean() throws ValueException
    {
        throw ValueExceptionHelper.
                       formatException("VL0004",
                                       new String[] {RESENGLISH.getString("SMHigh"),
                                                     RESENGLISH.getString("Boolean")});
    }
}
