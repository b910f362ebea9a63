package com.zalmeto.stratman.values.business;

/**Create one of our numerical factories.*/
public abstract class SMValueFactoryCreator 
{

	/** PVCS Version Number. */
	private static String pvcsVerNum_ = "$Revision:   1.1  $";

	/** A factory for creating SMValues with double-based number values.*/
	private static ISMValueFactory doubleFactory_ = null;

	/** A factory for creating SMValues with BigDecimal-based number values.*/
	private static ISMValueFactory bigDecimalFactory_ = null;


	/**
	 * Create an SMValue factory.
	 * @param requestedFactory The request type of factory: 1 for BigDecimal, anything else for double.
	 * @return The factory.
	 */
	public static ISMValueFactory createFactory(final int requestedFactory)
	{
		ISMValueFactory factory = null;
		// Only BIGDECIMAL_SMVALUE_FACTORY selects the BigDecimal factory; every other value,
		// including unknown ones, falls back to the double factory.
		switch (requestedFactory)
		{
			case ISMValueFactory.BIGDECIMAL_SMVALUE_FACTORY:
				factory = createBigDecimalFactory();
				break;
			default: //default to the simpler implementation if not specified.
				factory = createDoubleDecimalFactory();
				break;
		}

		return factory;
	}


	/**
	 * Create the singleton SMValueFactory.
	 * @return The factory.
	 */
	private static ISMValueFactory createDoubleDecimalFactory()
	{
		// Each factory type is created at most once and then shared, so repeated requests return
		// the same instance. The second null check inside the lock stops two threads that both saw
		// null from each creating one.
		if (null == doubleFactory_)
		{
			synchronized (SMValueFactoryCreator.class)
			{
				if (null == doubleFactory_)
				{
					//Note: if this even needs extending it'd be best
					//to decouple this - or make objects 'mutable & aware'.
					doubleFactory_ = new DoubleSMValueFactory();
				}
			}
		}

		return doubleFactory_;
	}


	/**
	 * Create the singleton SMValueFactory.
	 * @return The factory.
	 */
	private static ISMValueFactory createBigDecimalFactory()
	{
		if (null == bigDecimalFactory_)
		{
			synchronized (SMValueFactoryCreator.class)
			{
				if (null == bigDecimalFactory_)
				{
					//Note: if this even needs extending it'd be best
					//to decouple this - or make objects 'mutable & aware'.
					bigDecimalFactory_ = new BigDecimalSMValueFactory();
				}
			}
		}

		return bigDecimalFactory_;
	}


	/**
	 * Request the type of the passed-in factory.
	 * @param factory A factory whose type we're querying. (Must be one produced by this class).
	 * @return The type of the passed-in factory: 0 for double, 1 for BigDecimal.
	 * @exception IllegalArgumentException Exception thrown if the passed-in factory
	 * does not have a defined type.
	 */
	public static int getFactoryType(final ISMValueFactory factory)
	{
		// Only the two concrete classes are recognised. A proxy, any other implementation or null
		// fails both instanceof tests and throws, so a wrapped factory cannot be typed here.
		int value = 0;

		if (factory instanceof DoubleSMValueFactory)
		{
			value = ISMValueFactory.DOUBLE_SMVALUE_FACTORY;
		}
		else if (factory instanceof BigDecimalSMValueFactory)
		{
			value = ISMValueFactory.BIGDECIMAL_SMVALUE_FACTORY;
		}
		else
		{
			throw new IllegalArgumentException("unknown numerical factory type");
		}
		return value;
	}


	/**
	 * To get the PVCS Version Number.
	 * @return  The Version numbering.
	 */
	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$',' ').trim();
	}

}
