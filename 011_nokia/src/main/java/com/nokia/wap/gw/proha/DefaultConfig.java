/*
 * Collects the configuration key names used by the WSP code together with their default values,
 * kept as one text block in Properties format. printDefaults parses that block and lists it on
 * standard output, so the block must stay valid key=value text.
 */
package com.nokia.wap.gw.proha;

import java.io.ByteArrayInputStream;
import java.util.Properties;

class DefaultConfig {
	// This class holds the default configuration settings.
	// It also defines the constants for those configuration keys that
	// are used in the WSP implementation.
	//
	// For convenience this class can also print out the
	// default configuration settings in "key=value" format.

	static final String WSP_SERVER_SESSION_CACHE_SIZE = "WSP_server_SessionCacheSize";

	/**
	 * Key names used to look up settings; DEFAULTS is built partly from these constants, so
	 * renaming a constant also renames the default entry.
	 */
	static final String CONNECTIONLESS_PORT = "ConnectionlessPort";
	static final String CONNECTION_MODE_PORT = "ConnectionModePort";

	static final String CONNECTIONLESS_SECURE_PORT = "ConnectionlessSecurePort";
	static final String CONNECTION_MODE_SECURE_PORT = "ConnectionModeSecurePort";

	static final String ALLOW_NONSTANDARD_CLIENT_HEADER = "AllowNonstandardClientHeader";

	static final String NICE_SHUTDOWN_MAX_SECONDS = "NiceShutdownMaxSeconds";

	static final String DISABLE_PERSISTENT_STORAGE = "DisablePersistentStorage";
    static final String PROTOCOL_DATA_EXPIRATION_ENABLED = "ProtocolDataExpirationEnabled";
    static final String PROTOCOL_DATA_EXPIRATION_TIME = "ProtocolDataExpirationTime";
	static final String MAX_META_EVENTS = "MaxMetaEvents";
	static final String MAX_GROUP_EVENTS = "MaxGroupEvents";

	static final String SERVER_CORE_ID = "ServerCoreID";

	static final String WTLS_HIGH_SESSION_COUNTER = "WTLS_HighSessionCounter";
	static final String WTLS_LOW_SESSION_COUNTER = "WTLS_LowSessionCounter";
	static final String WTLS_SESSION_LIFE_TIME_LIMITED = "WtlsSessionLifeTimeLimited";
	static final String WTLS_SESSION_LIFE_TIME = "WtlsSessionLifeTime";

	/**
	 * Holds one key=value pair per line in the format read by Properties.load. Some keys are
	 * written as literals rather than through the constants. The doubled backslashes in the source
	 * become an escaped backslash in the string, which load reduces to one, so
	 * WTLS_CertificateDirectory reads as data\cert\ .
	 */
	static final String DEFAULTS =
		CONNECTIONLESS_PORT + "=9200\n" +
		CONNECTION_MODE_PORT + "=9201\n" +
		CONNECTIONLESS_SECURE_PORT + "=9202\n" +
		CONNECTION_MODE_SECURE_PORT + "=9203\n" +
		NICE_SHUTDOWN_MAX_SECONDS + "=120\n" +
		"TRACE_WPS_CALLS=0\n" +
		"TRACE_BEARER_CALLS=0\n" +
		"SessionCacheSize=1000\n" +
		SERVER_CORE_ID + "=1\n" +
		DISABLE_PERSISTENT_STORAGE + "=1\n" +
		PROTOCOL_DATA_EXPIRATION_ENABLED + "=false\n" +
		"ProtocolDataExpirationTime=96\n" +
		MAX_META_EVENTS + "=5000\n" +
		MAX_GROUP_EVENTS + "=5000\n" +
		"GLOBAL_MinimumLoggedLevel=5\n" +
		"WAE_TraceStore=0\n" +
		"WTLS_CertificateDirectory=data\\\\cert\\\\\n" +
		WTLS_SESSION_LIFE_TIME_LIMITED + "=false\n" +
		WTLS_SESSION_LIFE_TIME + "=0\n" +
		"BROKER_ConnectionTableSize=100000\n" +
		"BROKER_MessageQueueLength=10000\n" +
		"WDP_ServerQueueLength=1024\n" +
		"WSP_InvokeQueueLength=10000\n" +
		"WSP_server_LayerQueueLength=10000\n" +
		"BROKER_MessageQueueFullness=20\n" +
		"BROKER_MessageConguestionWait=10\n" +
		"WSP_server_VersionSetting=17\n" +
		"WTP_reassemblyEnable=1\n" +
		"WTP_segmentationEnable=1\n" +
		"WSP_server_MetaIDTableSize=101\n" +
		"WSP_server_MetaPortTableSize=101\n" +
		"WSP_server_ExceptionTableSize=101\n" +
		"WSP_server_ConnectionHandleTableSize=1009\n" +
		"WSP_server_MethodIDTableSize=1009\n" +
		"WSP_server_PushIDTableSize=1009\n" +
		"WSP_server_SessionIDTableSize=1009\n" +
		"WSP_server_TransactionHandleTableSize=1009\n" +
		"WSP_server_WTPTransactionTableSize=1009\n";

	public static void printDefaults(String[] arg) throws Exception {
		// Prints out the default configuration settings.
		Properties props = new Properties();
		// Every character in DEFAULTS is ASCII, so the platform charset used by getBytes does not
		// change the bytes.
		props.load(new ByteArrayInputStream(DEFAULTS.getBytes()));
		// Properties.list writes a heading line first. It then prints the entries in hash-table
		// order rather than declaration order, and shortens values longer than 40 characters.
		props.list(System.out);
	}
}
