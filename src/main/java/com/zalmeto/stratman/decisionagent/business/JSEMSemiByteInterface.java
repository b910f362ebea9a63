package com.zalmeto.stratman.decisionagent.business;

import com.zalmeto.stratman.components.runtime.utils.ByteArrayViewer;
import com.zalmeto.stratman.trace.business.ITrace;
import com.zalmeto.stratman.trace.business.Trace;

/**
 * Base class allowing access to the decision engine using byte array holders.
 */
public abstract class JSEMSemiByteInterface extends AJSEM
{
  /**
   * Returns the instance of the platform being used by an instance
   * of this class.
   *
   * @return The Platform object being used
   */
  public abstract Platform getPlatform();
  
  /**
   * Execute with byte data.
   *
   * @param data this is the actual data area.
   * @param traceXMLName name passed to the hex dump in the trace
   * @param traceLevel bitmask of trace flags
   */
  public void execute( SemiByteData data, String traceXMLName, int traceLevel )
  {
    execute( data, traceXMLName, traceLevel, "" );
  }
  
  /**
   * Execute with byte data.
   *
   * @param data this is the actual data area.
   * @param traceXMLName name passed to the hex dump in the trace
   * @param traceLevel bitmask of trace flags
   * @param traceId Trace identifier (for record trace).  This appears as a tag (&lt;text&gt;) within
   *          tags &lt;traceId&gt; (at the start) and &lt;/traceId&gt; (at the end) of the trace XML text.
   *          The trace text can be interleaved with trace text from multiple calls to execute()
   */
  public void execute( SemiByteData data, String traceXMLName, int traceLevel, String traceId )
  {
    // Executes first, so the trace below shows the holders' contents after execution.
    execute( data, getPlatform(), traceLevel, traceId );

    // bit 2: record trace
    if ( (traceLevel & Trace.TRACE_BYTE_RESULTS) != 0 )
    {
      ITrace trace = Trace.instance();
      trace.setRecordTraceID( traceId );

      ByteArrayHolder[] holders = data.getArrayHolders();

      for( int i = 0; i < holders.length ; i++ )
      {
        // A null entry ends the list, and holders after the first null are never traced.
        if( holders[i] == null )
          break;
        
        trace.logTrace( holders[i].getName() +":" );

        // Only the holder's own slice, from getStart() for getLength() bytes, is copied. The dump
        // therefore excludes the rest of the shared array.
        byte[] newData = new byte[ holders[i].getLength() ];
        System.arraycopy( holders[i].getData() , holders[i].getStart(), newData , 0, holders[i].getLength() );
        ByteArrayViewer viewer = new ByteArrayViewer( newData, traceId );
        // traceXMLName is what the viewer receives as its second argument.
        String hexData = viewer.toVerticalPrintableHex( 50, traceXMLName );
        trace.logTrace( hexData );
      }
      
      trace.resetTrace();
    }
  }
  
  public void setupDefaultPlatform()
  {
    // Makes this instance's platform the process-wide default.
    Platform.setDefaultPlatform( getPlatform() );  
  }
}
