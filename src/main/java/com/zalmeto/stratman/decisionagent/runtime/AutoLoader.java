package com.zalmeto.stratman.decisionagent.runtime;

import com.zalmeto.stratman.config.runtime.ConfigFile;
import com.zalmeto.stratman.decisionagent.business.IExecutableStrategy;
import com.zalmeto.stratman.decisionagent.business.JSEMException;
import com.zalmeto.stratman.decisionagent.business.StrategyCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A class to deal with strategies that should be automatically loaded and
 *   ready to execute on startup.
 * So far implemented as a singleton.
 */
public class AutoLoader {

  private static String pvcsVerNum_ =
    "$Revision:   1.4  $";

  private static AutoLoader instance_;

  private ConfigFile config_;

  private AutoLoader() {
    // The file name is relative to the working directory. If the file is missing, the
    // configuration stays empty.
    config_ = new ConfigFile(new File("strategies.properties"));
    try {
      config_.load();
    } catch (FileNotFoundException e) {
      // it's okay; file doesn't yet exist
    } catch (IOException e) {
      // some other error
      System.out.println("Could not read file: strategies.properties");
      System.out.println("Error: " + e.getMessage());
    }
  }

  public void reload() throws IOException {
    config_.load();
  }

  public void save() throws IOException {
    config_.save();
  }

  /**
   * Only the presence of the key matters; its value is always empty.
   */
  public void setAutoLoad(String strategyName, boolean autoLoad) {
    if (autoLoad) {
      config_.setProperty(strategyName, "");
    } else {
      config_.removeProperty(strategyName);
    }
  }

  public Set strategySet() {
    return config_.keySet();
  }

  public boolean isAutoLoading(String strategyName) {
    String value = config_.getProperty(strategyName, null);
    return value != null;
  }

  /**
   * Reloads every listed strategy and keeps the previous cached copy if the reload fails. Returns
   * a map of name to exception only when collectErrors is true, and null otherwise.
   */
  public Map loadAll(boolean collectErrors) {
    Set set = config_.keySet();
    Map errorMap = collectErrors? new HashMap() : null;
    int i=0;

    for (String strategyName : (Set<String>) set) {
      // Stash the cached strategy, clear it from the StrategyCache,
      // and load the strategy again; restore it if loading fails.
      IExecutableStrategy previous = StrategyCache.getExecutableStrategy(strategyName, false);
      StrategyCache.clearStrategy(strategyName);
      try {
        IExecutableStrategy newStrat = BasicStrategyLoader.instance().loadExecutableStrategy(strategyName, false);
        if (newStrat == null) {
          // A null load is treated as a failure, so the previous copy is restored.
          throw new JSEMException("JS0003", Arrays.asList(new String[] { strategyName }));
        }
        // Reject a loaded strategy whose alias differs from the requested name.
        if (!newStrat.getRuntimeProperties().getAlias().equals(strategyName)) {
          // Clears whatever is now cached under this name before the catch block restores the
          // previous copy.
          StrategyCache.clearStrategy(strategyName);
          throw new JSEMException("JS0003", Arrays.asList(new String[] { strategyName }));
        }
      } catch (JSEMException t) {
        if (previous != null) {
          StrategyCache.addToCache(strategyName, previous);
        }
        if (collectErrors) {
          errorMap.put(strategyName, t);
        }
      }
      ++i;
    }

    return errorMap;
  }

  /**
   * Return the singleton instance of this class.
   */
  public static AutoLoader instance() {
    if (instance_ == null) {
      // Double-checked creation, locked on this class's Class object. That object is looked up
      // once and kept in autoLoaderClass.
      synchronized (autoLoaderClass == null ? (autoLoaderClass = classForName("com.zalmeto.stratman.decisionagent.runtime.AutoLoader")) : autoLoaderClass) {

        if (instance_ == null) {
          instance_ = new AutoLoader();
        }
      }
    }
    return instance_;
  }

  /**
   * Return the PVCS version number of this class.
   */
  public static String getPVCSVerNumber(){
    return pvcsVerNum_.replace('$',' ').trim();
  }

  /**
   * Turns the checked ClassNotFoundException into an error, so callers need no throws clause.
   */
  static Class classForName(String s) {
    try {
      return Class.forName(s);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  static Class autoLoaderClass;

}
