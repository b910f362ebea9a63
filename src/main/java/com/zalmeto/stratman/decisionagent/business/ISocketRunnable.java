package com.zalmeto.stratman.decisionagent.business;

/**
 * Entry points for executing a strategy with byte array data.
 */
public interface ISocketRunnable
{
  /**
   * Two-argument-plus-trace entry point without a trace identifier.
   */
  int execute( byte[] dataArea, byte[] codepage, int traceLevel );
  
  /**
   * Same as above, with a traceId that tags this call's record trace.
   */
  int execute( byte[] dataArea, byte[] codepage, int traceLevel, String traceId );
}
