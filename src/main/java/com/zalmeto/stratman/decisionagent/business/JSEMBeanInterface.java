package com.zalmeto.stratman.decisionagent.business;

import com.zalmeto.stratman.datasources.runtime.IBean;
import com.zalmeto.stratman.datasources.runtime.IData;
import com.zalmeto.stratman.trace.business.Trace;

/**
 * The JSEMBeanInteface class is a base class allowing access to the decision
 * engine using objects as IBean objects.
 *
 */
public abstract class JSEMBeanInterface extends AJSEM
{
  private static String pvcsVerNum_ = "$Revision:   1.3  $";

  /**
   * Returns the instance of the platform being used by an instance
   * of this class.
   *
   * @return The Platform object being used
   */
  protected abstract Platform getPlatform();

  /**
   * Execute with JavaBean objects.
   *
   * @param bean The data in the form of a Java Bean (implementing the IBean interface)
   * @param traceFlags bitmask of trace flags, combined with the global trace level
   * @param traceId Trace identifier (for record trace).  This appears as a tag (&lt;text&gt;) within
   *          tags &lt;traceId&gt; (at the start) and &lt;/traceId&gt; (at the end) of the trace XML text.
   *          The trace text can be interleaved with trace text from multiple calls to execute()
   *          (e.g. if more than one transaction is being processed in parallel) and the intent
   *          is that the traceId can be used to identify interleaved trace text corresponding
   *          to this instance of the call.
   * @return Return code (see interface IRCReturnCodes for values)
   */
  public int execute( IBean bean, int traceFlags, String traceId )
  {
    // The global trace level is ORed in, so callers can add trace flags but never clear ones set
    // globally.
    traceFlags |= Trace.getTraceLevel();
    // The same IData array is executed on and then written back. Results reach the bean whatever
    // return code execute produces.
    IData[] data = bean.toIDataArray();
    int result = execute( new ObjectData( data ), getPlatform(), traceFlags, traceId );
    bean.fromIDataArray( data );
    return result;
  }

  /**
   * Execute with JavaBean objects (deprecated)
   *
   * @param bean The data in the form of a Java Bean (implementing the IBean interface)
   * @param traceFlags bitmask of trace flags
   * @return Return code (see interface IRCReturnCodes for values)
   * @deprecated This method has been superseded by
   * <a href="#execute(com.zalmeto.stratman.datasources.runtime.IBean, int, java.lang.String)">execute&nbsp;(
   * com.zalmeto.stratman.datasources.runtime.IBean,&nbsp;int,&nbsp;java.lang.String)</a><br>
   * or
   * <a href="#execute(java.lang.Object[], int, java.lang.String)">execute&nbsp;(java.lang.Object[],
   * &nbsp;int,&nbsp;java.lang.String)</a>.
   */
  public int execute( IBean bean, int traceFlags )
  {
    // An empty traceId is passed when the caller gives none.
    return execute( bean, traceFlags, "" );
  }

  /**
   * Returns the current pvcs version number.
   * @return The pvcs version number
   */
  public static String getPVCSVerNumber()
  {
    // "$Revision:   1.3  $" becomes "Revision:   1.3".
    return pvcsVerNum_.replace( '$', ' ' ).trim();
  }
}
