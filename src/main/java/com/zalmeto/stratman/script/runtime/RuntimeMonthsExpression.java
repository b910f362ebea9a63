package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ValueException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;

/**
 * RuntimeMonthsExpression class
 * 
 * The runtime counterpart of the MONTHS expression
 * 
 */
public class RuntimeMonthsExpression implements IRuntimeExpression
{

    /**
     * Retrieve the PVCS version string
     * 
     * @return the PVCS version string
     */
    public static String getPVCSVerNumber() 
    {
        // Drops the '$' keyword markers and the surrounding spaces, leaving "Revision:   1.2".
        return pvcsVerNum_.replace('$', ' ').trim();
    }
    /**
     * PVCS Version Number
     */
	private static String pvcsVerNum_ = "$Revision:   1.2  $";


	private static final long serialVersionUID = 1L;

	private IRuntimeExpression firstDate_;
	private IRuntimeExpression secondDate_;

	/**
	 * Constructor
	 * 
	 * Takes two DATE/TIME expressions
	 * 
	 * @param firstDate
	 *            Expression for first date
	 * @param secondDate
	 *            Expression for second date
	 */
	public RuntimeMonthsExpression(IRuntimeExpression firstDate, IRuntimeExpression secondDate)
	{
		if (firstDate == null)
			throw new IllegalArgumentException("firstDate may not be null");
		if (secondDate == null)
			throw new IllegalArgumentException("secondDate may not be null");
		firstDate_ = firstDate;
		secondDate_ = secondDate;

	}

	/**
	 * @see com.zalmeto.stratman.script.runtime.IRuntimeExpression#execute(com.zalmeto.stratman.decisionagent.threads.ITransactionState)
	 */
	public final ISMValue execute(final ITransactionState transaction) throws RuntimeScriptException
	{
		//get the dates
		Calendar c1, c2;	
		try
		{
			// A date that cannot be converted is logged and reported as SS0038, naming the failing
			// operand.
			c1 = DateHelper.getCalendar(firstDate_.execute(transaction), transaction);
		}
		catch (ValueException e)
		{
			AExceptionManager.instance().logError(e);
			throw ScriptExceptionHelper.formatException("SS0038", new String[]
			{ firstDate_.toString() });
		}
		try
		{
			c2 = DateHelper.getCalendar(secondDate_.execute(transaction), transaction);
		}
		catch (ValueException e)
		{
			AExceptionManager.instance().logError(e);
			throw ScriptExceptionHelper.formatException("SS0038", new String[]
			{ secondDate_.toString() });
		}
		//find the number of days in each date's month
		int maxDate1, maxDate2; 
		// Each day is clamped to the length of the other date's month, so month-end dates line up.
		// For example, 31 Jan to 28 Feb clamps 31 to 28, giving 0 days and 1 month rather than 0.
		maxDate1 = c1.getActualMaximum(Calendar.DATE);
		maxDate2 = c2.getActualMaximum(Calendar.DATE);
		//set the dates to the correct max
		if(c1.get(Calendar.DATE)>maxDate2)
			c1.set(Calendar.DATE, maxDate2);
		if(c2.get(Calendar.DATE)>maxDate1)
			c2.set(Calendar.DATE, maxDate1);

		//find the number of months in the year
		int max = c1.getMaximum(Calendar.MONTH);
		int min = c1.getMinimum(Calendar.MONTH);
		// Months per year come from the calendar's MONTH range instead of a literal. For the
		// Gregorian calendar this is 11 - 0 + 1 = 12.
		int monthsinyear = max - min + 1;
		
		//work the months
		int months = (c2.get(Calendar.YEAR)-c1.get(Calendar.YEAR))*monthsinyear + 
			(c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH));

		//work out the days
		int days = c2.get(Calendar.DATE) - c1.get(Calendar.DATE);

		//adjust months depending on days
		if(months > 0 && days < 0)
			months--;
		else if(months < 0 && days > 0)
			months++;

		// The result is a signed count of completed months, and it is negative when the second
		// date is earlier. A partial month is dropped toward zero: 15 Mar to 10 May gives 2 months
		// and -5 days, so 1.
		return transaction.getValueFactory().makeNumber(months);
	}
	/**
	 * The stream holds an int format version (0), then the first and second expression. readObject
	 * reads the version and ignores it, so both methods must keep this order.
	 */
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		aOutputStream.writeInt(0);
		aOutputStream.writeObject(firstDate_);
		aOutputStream.writeObject(secondDate_);
	}

	private void readObject(ObjectInputStream aInputStream) throws IOException, ClassNotFoundException
	{
		aInputStream.readInt();
		firstDate_ = (IRuntimeExpression)(aInputStream.readObject());
		secondDate_ = (IRuntimeExpression)(aInputStream.readObject());
	}
}
