/*
 * Replacement for the LogBridge logging library (org.grlea.logBridge), which no package registry
 * serves. Written from this project's callers (DefaultPlatform, DefaultLogBridgeILogger and the
 * platform classes).
 */
package org.grlea.logBridge;

import java.io.InputStream;
import java.util.Properties;

/**
 * Gives access to the LogBridgeFactory that the installation names.
 *
 * <p>The factory class is named by the setting <code>org.grlea.logBridge.factory</code>: a system
 * property of that name, else the same key in the resource <code>logBridge.properties</code> at the
 * root of the classpath.
 */
public final class LogBridgeManager
{
	public static final String FACTORY_PROPERTY = "org.grlea.logBridge.factory";

	private static final String SETTINGS_RESOURCE = "logBridge.properties";

	private static LogBridgeFactory factory_;

	private static String factoryName_;

	private LogBridgeManager()
	{
	}

	/**
	 * Returns the factory named by the setting, created once for each name.
	 */
	public static synchronized LogBridgeFactory getFactory()
	{
		String name = System.getProperty(FACTORY_PROPERTY);
		if (name == null)
		{
			name = readSetting();
		}
		if (name == null)
		{
			throw new IllegalStateException("No LogBridge factory is set: " + FACTORY_PROPERTY);
		}
		if (factory_ == null || !name.equals(factoryName_))
		{
			try
			{
				factory_ = (LogBridgeFactory) Class.forName(name.trim()).getDeclaredConstructor().newInstance();
				factoryName_ = name;
			}
			catch (Exception e)
			{
				throw new IllegalStateException("Cannot create the LogBridge factory " + name + ": " + e);
			}
		}
		return factory_;
	}

	/**
	 * Returns the LogBridge that the factory hands out for the class.
	 */
	public static LogBridge createLogBridge(Class loggerClass)
	{
		return getFactory().getLogBridge(loggerClass);
	}

	private static String readSetting()
	{
		InputStream in = LogBridgeManager.class.getClassLoader().getResourceAsStream(SETTINGS_RESOURCE);
		if (in == null)
		{
			return null;
		}
		try
		{
			Properties settings = new Properties();
			settings.load(in);
			in.close();
			return settings.getProperty(FACTORY_PROPERTY);
		}
		catch (java.io.IOException e)
		{
			return null;
		}
	}
}
