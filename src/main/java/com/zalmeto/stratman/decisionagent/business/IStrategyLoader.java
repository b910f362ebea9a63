package com.zalmeto.stratman.decisionagent.business;

import java.io.IOException;
import java.io.InputStream;

/**
 * An interface for classes that load strategies.
 */
public interface IStrategyLoader
{
  /**
   * Specifies a <code>getStream</code> method that gets an <code>InputStream</code> on demand
   * @param alias the alias of the strategy
   * @return an open stream positioned at the start of the executable
   * @throws java.io.IOException if an I/O exception occurs
   */
  public InputStream getStream( String alias ) throws IOException;
}
