package com.zalmeto.stratman.decisionagent.business;

/**
 * Entry points for executing a strategy with byte array data.
 */
public interface ISocketRunnable
{
  int execute( byte[] controlArea, byte[] dataArea, int traceLevel );
  
  int execute( byte[] controlArea, byte[] dataArea, int traceLevel, String traceId );
}
