/*
 * Holds the shared MMS string constants: the service name, protocol versions 1.0 and 1.1, the MMSC
 * adapter group, and the header names read from MMSC responses.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.content.mms;

public class MmsConstants {

	public static final String MMS = "MMS";
	public static final String MMS_VERSION_10 = "1.0";
	public static final String MMS_VERSION_11 = "1.1";
	public static final String MMSC_ADAPTER_GROUP="MMSC";
    public static final String MMSC_RESPONSE_STATUS="Status";
	public static final String MMSC_RESPONSE_VERSION="X-NOKIA-MMSC-Version";
	public static final String MMSC_RESPONSE_MESSAGE_ID="X-NOKIA-MMSC-Message-Id";
	
    /**
     * Three alternative values of one send-to-MMSC setting: always, never, or unknown recipient.
     */
    public static final String ALLWAYS_SENT_TO_MMSC = "ALLWAYS";
    public static final String NEVER_SENT_TO_MMSC = "NEVER";
    public static final String UNKNOWN_RECIPIENT_SENT_TO_MMSC = "UNKNOWN_RECIPIENT";
	
	public static final int MMSC_SOCKET_TIMEOUT = 3;
}
