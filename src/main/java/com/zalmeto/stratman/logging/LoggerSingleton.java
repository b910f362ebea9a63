package com.zalmeto.stratman.logging;

/**
 * Default implementation of ILoggerProvider.
 */
class LoggerSingleton implements ILoggerProvider
{
	/** A singleton of itself, i.e. a Factory.
	 */
	public static final ILoggerProvider INSTANCE = new LoggerSingleton();

	/** Does the logging.
	 */
	private static final ILogger LOGGER = new DefaultLogger();

	/**
	 * Private so that INSTANCE stays the only object of this type.
	 */
	private LoggerSingleton()
	{
	}

	/*
	 * @see com.zalmeto.stratman.logging.ILoggerProvider#getLogger()
	 */
	public ILogger getLogger()
	{
		// Every caller gets the same DefaultLogger object.
		return LOGGER;
	}
}
