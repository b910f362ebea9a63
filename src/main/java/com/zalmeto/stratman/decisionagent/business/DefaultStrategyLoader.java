/*
 * Opens strategy resources by name through the ExecutableStrategy class.
 */
package com.zalmeto.stratman.decisionagent.business;

import java.io.IOException;
import java.io.InputStream;

public class DefaultStrategyLoader implements IStrategyLoader
{
	static Class executableStrategyClass;

	public InputStream getStream(String classname) throws IOException
	{
		// The class is resolved on first use and then cached; a relative name is resolved against
		// that class's package.
		return ((null == executableStrategyClass) ? (executableStrategyClass = loadClass("com.zalmeto.stratman.decisionagent.business.ExecutableStrategy")) : executableStrategyClass).getResourceAsStream(classname);
	}

	static Class loadClass(final String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
