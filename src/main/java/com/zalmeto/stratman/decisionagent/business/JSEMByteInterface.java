package com.zalmeto.stratman.decisionagent.business;

import com.zalmeto.stratman.components.runtime.utils.ByteArrayViewer;
import com.zalmeto.stratman.trace.business.ITrace;
import com.zalmeto.stratman.trace.business.Trace;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * The JSEMByteInteface class is a base class allowing access to the decision
 * engine using byte arrays for the data & control areas
 */
public abstract class JSEMByteInterface extends AJSEM implements ISocketRunnable
{
  private static String pvcsVerNum_ = "$Revision:   1.3  $";

  /**
   * A constant for the name of the Control Area name.
   */
  public static final String CONTROL_AREA_NAME = "BCONTROL";

  /**
   * Returns the instance of the platform being used by an instance
   * of this class.
   *
   * @return The Platform object being used
   */
  protected abstract Platform getPlatform();

  /**
   * Execute with byte data.
   *
   * @param dataArea this is the actual data area.
   * @param codepage the name of the codepage of the data area, as bytes.
   */
  public void execute( byte[] dataArea, byte[] codepage )
  {
    // Runs with no trace flags, and the return code is discarded.
    execute( dataArea, codepage, 0, "" );
  }

  /**
   * Execute with byte data with trace switched ON.
   *
   * @param dataArea this is the actual data area.
   * @param codepage the name of the codepage of the data area, as bytes.
   */
  public void executeWithTrace( byte[] dataArea, byte[] codepage )
  {
    // Same as execute, but with trace level 7. The return code is discarded.
    execute( dataArea, codepage, 7, "" );
  }

  /**
   * Execute with byte data.
   *
   * @param dataArea this is the actual data area.
   * @param codepage the name of the codepage of the data area, as bytes.
   * @param traceLevel bitmask of trace flags
   * @return Return code (see interface ISEReturnCodes for values)
    * @deprecated This method has been superseded by
    * <a href="#execute(byte[], byte[], int, java.lang.String)">execute&nbsp;(byte[],&nbsp;byte[],
    * &nbsp;int,&nbsp;java.lang.String)</a>.
   */
  public int execute( byte[] dataArea, byte[] codepage, int traceLevel )
  {
    return execute( dataArea, codepage, traceLevel, "" );
  }

  /**
   * Execute with byte data.
   *
   * @param dataArea this is the actual data area.
   * @param codepage the name of the codepage of the data area, as bytes.
   * @param traceLevel bitmask of trace flags
   * @param traceId Trace identifier (for record trace).  This appears as a tag (&lt;text&gt;) within
   *          tags &lt;traceId&gt; (at the start) and &lt;/traceId&gt; (at the end) of the trace XML text.
   *          The trace text can be interleaved with trace text from multiple calls to execute()
   *          (e.g. if more than one transaction is being processed in parallel) and the intent
   *          is that the traceId can be used to identify interleaved trace text corresponding
   *          to this instance of the call.
   * @return Return code (see interface ISEReturnCodes for values)
   */
  public int execute( byte[] dataArea, byte[] codepage, int traceLevel, String traceId )
  {
    int result;

    String charset = null;
    Platform platform = getPlatform();
    try
    {
      // The codepage argument holds a charset name encoded in the platform's codepage, so it is
      // decoded with that codepage first.
      charset = new String( codepage, platform.getCodepage() );
      result = execute( new ByteArrayData( dataArea, charset ), platform, traceLevel, traceId );
    }
    catch( UnsupportedEncodingException e )
    {
      // An unknown encoding is logged, not thrown. Return code 37 pairs with message id JS0037,
      // and the strategy is not executed.
      com.zalmeto.stratman.platform.business.Platform.getPlatform().getExceptionManager().logError( 
         new JSEMException( "JS0037", Arrays.asList( new Object[] {e.getMessage()} ) ) );
      result = 37;
    }

    // bit 2: record trace
    if ( (traceLevel & Trace.TRACE_BYTE_RESULTS) != 0 )
    {
      ITrace trace = Trace.instance();
      // The trace id is set before logging and cleared by resetTrace after it, so only this dump
      // carries it.
      trace.setRecordTraceID( traceId );

      // The whole data area is dumped as it stands after execution.
      ByteArrayViewer viewer = new ByteArrayViewer( dataArea, traceId );

      String hexControl = viewer.toVerticalPrintableHex( 50, charset );

      trace.logTrace( hexControl );

      trace.resetTrace();
    }

    return result;
  }

  /**
   * Returns the current pvcs version number.
   * @return The pvcs version number
   */
  public static String getPVCSVerNumber()
  {
    // The '$' characters become spaces with no trim, so the result keeps leading and trailing
    // spaces.
    return pvcsVerNum_.replace( '$', ' ' );
  }
};
