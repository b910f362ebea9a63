package com.zalmeto.stratman.components.business;

import java.io.Serializable;

/**
 * Basic interface for a properties class
 * for adding modifying and removing properties from a given class
 */

public interface IProperties extends Serializable
{
	  /**
	   * Key-value string properties; the meaning of the boolean results is left to
	   * implementations.
	   */
	  public boolean addProperty(String key, String value);
	  public boolean setProperty(String key, String value);
	  public String getProperty(String key);
	  public boolean hasProperty(String key);
	  public void removeProperty(String key);
}
