/*
 * Holds one shared ConfigFile for Decision-Agent settings, which is built and loaded once when the
 * class initializes and returned by instance(). The class itself cannot be instantiated.
 */
package com.zalmeto.stratman.decisionagent.runtime;

import com.zalmeto.stratman.config.runtime.ConfigFile;

import java.io.File;
import java.io.IOException;

/**
 * Class to handle Decision-Agent specific configuration.
 */
public class DecisionAgentConfig {

  private static final String CONFIG_FILE_KEY = "decisionagent.properties";
  private static final String CONFIG_FILE_DEFAULT = "decisionagent.properties";

  private static String pvcsVerNum_ = "$Revision:   1.1  $";

  private static final ConfigFile INSTANCE = makeConfigFile();

  public static ConfigFile instance() {
    return INSTANCE;
  }

  private DecisionAgentConfig() {
  }

  private static ConfigFile makeConfigFile() {
    // The system property decisionagent.properties can name a different file; otherwise that name
    // is used relative to the working directory.
    String fileName = System.getProperty(CONFIG_FILE_KEY, CONFIG_FILE_DEFAULT);
    ConfigFile ret = new ConfigFile(new File(fileName));
    try {
      // A load failure only prints a warning, so the shared ConfigFile may hold no settings.
      ret.load();
    } catch (IOException e) {
      // not fatal; only a warning is reported
      System.err.println("Warning: '" + fileName + "' not found.");
    }
    return ret;
  }

  /**
   * Return the PVCS version number of this class.
   */
  public static String getPVCSVerNumber() {
    return pvcsVerNum_.replace('$', ' ').trim();
  }

}
