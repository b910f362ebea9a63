/*
 * Handles text fields in the Cp285 EBCDIC code page, and the encoding argument of the two-argument
 * constructor is not used. When the "ebcdic.codepage" configuration property is set, each
 * deserialized instance switches to that code page, while newly constructed instances keep Cp285.
 * The serialized form starts with an int 0 that the reader skips.
 */
package com.zalmeto.stratman.datasources.converters;

import com.zalmeto.stratman.decisionagent.runtime.DecisionAgentConfig;

import java.io.IOException;
import java.text.SimpleDateFormat;

/**
 * <code>CEConverter</code> is a converter that handles EBCDIC text.
 */
public class CEConverter extends TEXTConverter
{
    public CEConverter(SimpleDateFormat dateFmt)
    {
        super("Cp285", dateFmt);
    }
    
    public CEConverter(String encoding, SimpleDateFormat dateFmt)
    {
        super("Cp285", dateFmt);
    }
    
    private void writeObject(java.io.ObjectOutputStream out) throws IOException
    {
        out.writeInt(0);
        out.defaultWriteObject();
    }
    
    private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.readInt();
        in.defaultReadObject();
        
        // The override only applies on deserialization; both constructors always pass Cp285.
        if (OVERRIDE != null)
            setCodePage(OVERRIDE);
    }
    
    public static String getPVCSVerNumber()
    {
        return pvcsVerNum_.replace('$', ' ').trim();
    }
    
    /* PVCS-maintained revision number */
    private static String pvcsVerNum_ = "$Revision:   1.4  $";
    private static final long serialVersionUID = (long) 1;
    
    /**
     * Read once when the class loads; null when the property is absent, which keeps the stored
     * code page.
     */
    private static final String OVERRIDE = DecisionAgentConfig.instance().getProperty("ebcdic.codepage", null);
}
