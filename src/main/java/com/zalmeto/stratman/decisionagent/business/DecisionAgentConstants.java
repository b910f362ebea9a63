package com.zalmeto.stratman.decisionagent.business;

/**
 * DecisionAgent constant definitions.
 *
*/
public abstract class DecisionAgentConstants
{
	/**
	 * The '$' signs delimit the version-control keyword, and getPVCSVerNumber strips them.
	 */
	private static String pvcsVerNum_ = "$Revision:   1.2  $";

	/**
	 * Java charset names. DefaultPlatform returns the Windows one as its codepage.
	 */
	public static final String US_ASCII_ENC = "Cp367";
	public static final String IBM_EBCIDIC_GB_ENC = "Cp285";
	public static final String WINDOWS_1252_ENC = "Cp1252";

	/** Number of values contained within the process id. */
	public static final int VALUES_NO = 2;

	/** Location of Java class reference within process id. */
	public static final int CLASS_REF_INDEX = 0;

	/** Location of codepage within process id. */
	public static final int CODEPAGE_INDEX = 1;

	/** Delimiter used to separate the codepage from the encoded Java class reference, within the process id. */
	public static final char PROCESSID_CODEPAGE_DELIM = ' ';

	/** Delimiter used to separate groups and user ids. */
	public static final char SECURITY_DELIM = '/';

	/** Size of integer in bytes. */
	public static final int SIZE_OF_INT_BYTES = 4;

	/** Size of region name in bytes. */
	public static final int SIZE_REGION_IN_BYTES = 8;

	/** Size of bus agent name in bytes. */
	public static final int SIZE_BA_BYTES = 8;

	/** Size of process id in bytes. */
	public static final int SIZE_PROCESS_ID_BYTES = 4;

	/** Size of signature in bytes. */
	public static final int SIZE_SIGNATURE_IN_BYTES = 4;

	/** Size of transaction id in bytes. */
	public static final int SIZE_TRANSACTION_IN_BYTES = 4;

	/** Size of record length field in bytes. */
	public static final int SIZE_RECORD_LENGTH_IN_BYTES = 4;

	/** Name of method to execute decision agent. */
	public static final String METHOD_CALL = "instance";

	/** Array of arguments to utilised when executing decision agent. */
	public static final Class[] METHOD_ARGS = new Class[] {};

	/**
	 * Returns the PVCS version number.
	 * 
	 * @return PVCS version number.
	*/
	public static String getPVCSVerNumber()
	{
		// Each '$' becomes a space and only the ends are trimmed, so "$Revision:   1.2  $" gives
		// "Revision:   1.2" with the inner spaces kept.
		return pvcsVerNum_.replace('$', ' ').trim();
	}
}
