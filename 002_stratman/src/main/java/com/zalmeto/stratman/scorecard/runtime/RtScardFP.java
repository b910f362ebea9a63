package com.zalmeto.stratman.scorecard.runtime;

import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.converters.SMCharArray;

/**
 * Wraps a runtime scorecard object to make it an executable process in the processflow
 */
public final class RtScardFP extends com.zalmeto.stratman.processflow.threads.SimpleProcess implements java.io.Serializable
{

    private static final long serialVersionUID = 1L;

    private static String pvcsVerNum_ = "$Revision:   1.3  $";

    public static final String TRACETYPE = com.zalmeto.stratman.trace.business.TraceHelper.getTraceString("SC_TRACE_OBJECT_TYPE");

    /**
     * Separator used in reports
     */
    static final SMCharArray REPORT_SEPARATOR = new SMCharArray(com.zalmeto.stratman.trace.business.TraceHelper.getTraceString("Report_Separator"));

    private static final String HEADER_TYPE = "I";
    private static final String HEADER_RULE = com.zalmeto.stratman.trace.business.TraceHelper.getTraceString("INITIAL");
    static final SMCharArray TRACE_INITIAL;
    static final SMCharArray TRACE_INITIAL_END;
    static
    {

        StringBuffer buffer = new StringBuffer(20);

        buffer.append(HEADER_TYPE);
        buffer.append(REPORT_SEPARATOR);
        buffer.append(REPORT_SEPARATOR);
        buffer.append(REPORT_SEPARATOR);
        buffer.append(HEADER_RULE);
        buffer.append(REPORT_SEPARATOR);

        TRACE_INITIAL = new SMCharArray(buffer.toString());

        buffer.setLength(0);
        buffer.append(REPORT_SEPARATOR);
        buffer.append(REPORT_SEPARATOR);
        buffer.append(REPORT_SEPARATOR);

        TRACE_INITIAL_END = new SMCharArray(buffer.toString());
    }

    private static final String FOOTER_TYPE = "T";
    private static final String FOOTER_RULE = com.zalmeto.stratman.trace.business.TraceHelper.getTraceString("TRANSFORMED");
    static final SMCharArray TRACE_FINAL;
    static
    {
        StringBuffer buffer = new StringBuffer(20);

        buffer.append(FOOTER_TYPE);
        buffer.append(REPORT_SEPARATOR);
        buffer.append(REPORT_SEPARATOR);
        buffer.append(REPORT_SEPARATOR);
        buffer.append(FOOTER_RULE);
        buffer.append(REPORT_SEPARATOR);

        TRACE_FINAL = new SMCharArray(buffer.toString());
    }

    static final SMCharArray DOUBLE_SEPARATOR;
    static
    {
        String sep = RtScardFP.REPORT_SEPARATOR.getValueAsString();
        DOUBLE_SEPARATOR = new SMCharArray(sep + sep);
    }

    /**
     * Scorecard the wrapper wraps
     */
    private RtSCard scard_ = null;

    /**
     * Mappings to pass to the scorecard
     */
    private ScorecardMappings mappings_;

    public RtScardFP(RtSCard scard, ScorecardMappings mappings, com.zalmeto.stratman.processflow.threads.IProcess beforeProcess)
    {

        super(beforeProcess);

        this.scard_ = scard;
        this.mappings_ = mappings;

    }

    /**
     * Execute the scorecard it wraps, catching and repackaging exception
     *
     * @exception ExecutionException Thrown when failing to execute the scorecard as needed
     */
    public void executeProcess(com.zalmeto.stratman.decisionagent.threads.ITransactionState state, boolean trace) throws com.zalmeto.stratman.processflow.threads.ExecutionException
    {

        if (trace)
        {
            com.zalmeto.stratman.trace.business.Trace.instance().logStandardTrace(true, scard_.getName(), TRACETYPE);
        }

        try
        {
            scard_.execute(state, mappings_, trace);
        }
        catch (RtScardException e)
        {
            com.zalmeto.stratman.exceptions.business.AExceptionManager.instance().logError(e);

            throw new com.zalmeto.stratman.processflow.threads.ExecutionException(
                "EX0002",
                java.util.Arrays.asList(new String[]{ "Scorecard", this.getName() }));
        }
        catch (com.zalmeto.stratman.datauniverse.threads.RuntimeDUException e)
        {
            com.zalmeto.stratman.exceptions.business.AExceptionManager.instance().logError(e);

            throw new com.zalmeto.stratman.processflow.threads.ExecutionException(
                "EX0002",
                java.util.Arrays.asList(new String[]{ "Scorecard", this.getName() }));
        }

        if (trace)
        {
            com.zalmeto.stratman.trace.business.Trace.instance().logStandardTrace(false, scard_.getName(), TRACETYPE);
        }
    }

    /**
     * Get the name of this process
     *
     * @return String : ASCII name of the process
     */
    public String getName()
    {
        return scard_.getName();
    }

    /**
     * Get the name of this process
     *
     * @return ISMValue : SMString name of the process
     */
    public ISMValue getSMName()
    {
        return scard_.getSMName();
    }

    /**
     * Write a format version followed by the default serialized fields.
     *
     * @param stream java.io.ObjectOutputStream
     */
    private void writeObject(java.io.ObjectOutputStream stream) throws java.io.IOException
    {
        stream.writeInt(0);
        stream.defaultWriteObject();
    }

    /**
     * Read the format version, then the real object to wrap and its mappings
     *
     * @param stream java.io.ObjectInputStream
     */
    private void readObject(java.io.ObjectInputStream stream) throws java.io.IOException, ClassNotFoundException
    {
        stream.readInt();
        stream.defaultReadObject();
    } 

    /**
     * Return the PVCS version number string 
     */
    public static String getPVCSVerNumber()
    {
        return pvcsVerNum_.replace('$',' ').trim();
    }
}
