package com.zalmeto.stratman.decisionagent.business;

import com.zalmeto.stratman.datasources.runtime.IData;
import com.zalmeto.stratman.trace.business.Trace;

/**
 * The JSEMObjectInteface class is a base class allowing access to the decision
 * engine using arrays of object data sources.
 *
 */
public abstract class JSEMObjectInterface extends AJSEM
{
  private static String pvcsVerNum_ = "$Revision:   1.1  $";

  /**
   * Returns the instance of the platform being used by an instance
   * of this class.
   *
   * @return The Platform object being used
   */
  protected abstract Platform getPlatform();

  /**
   * Execute with IData objects.
   *
   * @param data Array of data sources (all computable ones)
   */
  public void execute( IData[] data )
  {
    // Runs with no trace flags, and the return code is discarded.
    execute( data, 0, "" );
  }

  /**
   * Execute with IData objects.
   *
   * @param data Array of data sources (all computable ones)
   * @param traceFlags Bitmask of trace flags
   * @return Return code (see interface IRCReturnCodes for values)
   */
  public int execute( final IData[] data, int traceFlags )
  {
    // An empty traceId is passed when the caller gives none.
    return execute( data, traceFlags, "" );
  }

  /**
   * Execute with IData objects.
   *
   * @param data Array of data sources (all computable ones)
   * @param traceFlags Bitmask of trace flags
   * @param traceId Trace identifier (for record trace).  This appears as a tag (&lt;text&gt;) within
   *          tags &lt;traceId&gt; (at the start) and &lt;/traceId&gt; (at the end) of the trace XML text.
   *          The trace text can be interleaved with trace text from multiple calls to execute()
   *          (e.g. if more than one transaction is being processed in parallel) and the intent
   *          is that the traceId can be used to identify interleaved trace text corresponding
   *          to this instance of the call.
   * @return Return code (see interface IRCReturnCodes for values)
   */
  public int execute( final IData[] data, int traceFlags, String traceId )
  {
    // The platform is fetched on every call, so a subclass may return a different one each time.
    return execute( new ObjectData( data), getPlatform(), traceFlags, traceId );
  }

  /**
   * Execute with IData objects with all trace flags switched on.
   *
   * @param data The data in the form of an Object array (each implementing the IData interface)
   */
  public void executeWithTrace( final IData[] data )
  {
    // Every trace flag is on, and the return code is discarded.
    execute( data, Trace.TRACE_ALL, "" );
  }

  /**
   * Returns the current pvcs version number.
   * @return The pvcs version number
   */
  public static String getPVCSVerNumber()
  {
    // "$Revision:   1.1  $" becomes "Revision:   1.1".
    return pvcsVerNum_.replace( '$', ' ' ).trim();
  }
}
