/*
 * Shows a date as time-only or date-time text, chosen per instance, through one of two shared
 * SimpleDateFormat objects. The patterns come from English resources, with fixed patterns as a
 * fallback. Formatting synchronizes on the formatter because the instances are shared.
 */
package com.zalmeto.stratman.values.business;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings("nls")
public class SMTime
	extends SMDate {

	private static final long serialVersionUID = 1L;

	static final String       DEFAULT_TIME_FORMAT;
	static final String       DEFAULT_DATETIME_FORMAT;
	static {
		StringBuffer dtFormat = null;
		StringBuffer tFormat = null;
		try {
			String timeFormat = RESENGLISH.getString( "TimeFormat" );
			String dateFormat = RESENGLISH.getString( "DataFormat" );
			dtFormat = new StringBuffer( dateFormat );
			dtFormat.append( " " );
			dtFormat.append( timeFormat );

			tFormat = new StringBuffer( timeFormat );

		} catch ( Exception e ) {
			// Used when either resource lookup throws.
			dtFormat = new StringBuffer( "yyyyMMdd kk:mm:ss" );
			tFormat = new StringBuffer( "kk:mm:ss" );

		}
		DEFAULT_DATETIME_FORMAT = dtFormat.toString();
		DEFAULT_TIME_FORMAT = tFormat.toString();
	}

	/**
	 * The single instances must be used carefully in synchronized blocks
	 */
	private static class FormatterInitaliser {
		/**
		 * The holder class creates the formatters on first use of getFormatter; both are set
		 * non-lenient.
		 */
		static SimpleDateFormat timeFormatter_ = new SimpleDateFormat( SMTime.DEFAULT_TIME_FORMAT );
		static SimpleDateFormat dateTimeFormatter_;
		static {
			timeFormatter_.setLenient( false );
			dateTimeFormatter_ = new SimpleDateFormat( SMTime.DEFAULT_DATETIME_FORMAT );
			dateTimeFormatter_.setLenient( false );
		}
	}

	private boolean isDateTime_ = false;

	public SMTime(
	               Date dateTime,
	               boolean isDateTime ) {
		super( dateTime );
		isDateTime_ = isDateTime;
	}

	static SimpleDateFormat getFormatter(
	                                      boolean isDateTime ) {
		return isDateTime ? FormatterInitaliser.dateTimeFormatter_ : FormatterInitaliser.timeFormatter_;
	}

	@Override
	public String getValueAsString() {
		DateFormat df = getFormatter( isDateTime_ );
		// As we cant create the single instances of DateFormat for every thread
		// it has to be synchronised.
		synchronized ( df ) {
			return df.format( super.getValue() );
		}
	}

	@Override
	public DataType getDataType() {
		// Reports STRING rather than a date type.
		return DataType.STRING;
	}
}
