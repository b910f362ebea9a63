/*
 * Copies the runtime properties of a loaded strategy into the inherited string and numeric
 * property maps once, at construction, and serves them back through typed getters. The creation
 * date is also kept as a separate Date field and handed out as a clone. It is the only entry the
 * date-property lookup answers, under the token "DATE".
 */
package com.zalmeto.stratman.decisionagent.discovery;

import com.zalmeto.stratman.decisionagent.business.IRuntimeProperties;

import java.util.Date;

public class RuntimeProperties extends AProperties {

	private static String pvcsVerNum_ = "$Revision:   1.2  $";

	/**
	 * Strips the keyword markers: "$Revision:   1.2  $" becomes "Revision:   1.2", with the inner
	 * spaces kept.
	 */
	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$', ' ').trim();
	}

	private static final String DATE = "DATE";

	/**
	 * Names of the date properties; getDateProperty compares a token against the single entry
	 * here.
	 */
	private static final String[] DATE_TOKENS = { DATE };

	private static final String EDITION_NUMBER = "EDITIONNUMBER";

	private static final String SIGNATURE = "SIGNATURE";

	private static final String TIME = "TIME";

	/**
	 * Kept apart from the maps so callers can get a Date object; the maps hold only its string
	 * forms.
	 */
	private final Date creationDate_;

	/**
	 * Every value is read from rtp once, so later changes to rtp are not seen here; rtp must not
	 * be null.
	 */
	public RuntimeProperties(final IRuntimeProperties rtp) {
		stringProperties_.put("ALIAS", rtp.getAlias());
		stringProperties_.put(SIGNATURE, rtp.getSignature());
		stringProperties_.put("OBJECTIVE", rtp.getFullBusinessObjectiveName());
		// Stored boxed as an Integer; getEditionNumber casts it back, so anything else under this
		// key would fail there.
		numericProperties_.put(EDITION_NUMBER, new Integer(rtp.getEditionNumber()));
		creationDate_ = rtp.getCreationDate();
		stringProperties_.put(DATE, rtp.getCreationDateAsString());
		stringProperties_.put(TIME, rtp.getCreationTimeAsString());
		stringProperties_.put("SOFTWARE", rtp.getSmSoftwareVersion());
		// container type 0 means Double, anything else BigDecimal
		if (rtp.getNumericalContainerType() == 0) {
			stringProperties_.put("NUMERICCONTAINER", "Double");
		} else {
			stringProperties_.put("NUMERICCONTAINER", "BigDecimal");
		}
	}

	public String getAlias() {
		return (String) stringProperties_.get("ALIAS");
	}

	public String getBusinessObjectiveName() {
		return (String) stringProperties_.get("OBJECTIVE");
	}

	public Date getCreationDate() {
		// Returns a clone so callers cannot change the stored creation date.
		return (Date) creationDate_.clone();
	}

	public String getCreationDateS() {
		return (String) stringProperties_.get(DATE);
	}

	public String getCreationTimeS() {
		return (String) stringProperties_.get(TIME);
	}

	public Date getDateProperty(final String token) {
		// Only the exact, case-sensitive token "DATE" yields a date; any other token returns null,
		// and a null token throws NullPointerException from equals.
		if (token.equals(DATE_TOKENS[0])) {
			return getCreationDate();
		} else {
			return null;
		}
	}

	public String[] getDatePropertyNames() throws CloneNotSupportedException {
		// Cloned so callers cannot alter the static token list shared by every instance.
		return (String[]) DATE_TOKENS.clone();
	}

	public int getEditionNumber() {
		return ((Integer) numericProperties_.get(EDITION_NUMBER)).intValue();
	}

	public String getNumericContainer() {
		return (String) stringProperties_.get("NUMERICCONTAINER");
	}

	public String getSignature() {
		return (String) stringProperties_.get(SIGNATURE);
	}

	public String getSoftwareVersion() {
		return (String) stringProperties_.get("SOFTWARE");
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Alias=").append(getAlias()).append("\n");
		sb.append("Signature=").append(getSignature()).append("\n");
		sb.append("Objective=").append(getBusinessObjectiveName()).append("\n");
		sb.append("Edition Number=").append(getEditionNumber()).append("\n");
		sb.append("Creation Date=").append(getCreationDate()).append("\n");
		sb.append("Creation Date String=").append(getCreationDateS()).append("\n");
		sb.append("Creation Time String=").append(getCreationTimeS()).append("\n");
		sb.append("Software Version=").append(getSoftwareVersion()).append("\n");
		sb.append("Numeric Container=").append(getNumericContainer()).append("\n");
		return sb.toString();
	}

}
