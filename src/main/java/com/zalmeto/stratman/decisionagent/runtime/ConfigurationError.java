package com.zalmeto.stratman.decisionagent.runtime;

/**
 * An error thrown specific to configuration errors.
 */
public class ConfigurationError extends Error {

  /**
   * An Error, so it is unchecked and escapes catch (Exception) blocks.
   */
  public ConfigurationError() {
  }

  public ConfigurationError(String message) {
    super(message);
  }

}
