/*
 * Prints a fixed set of default database connection and engine settings. main parses
 * DEFAULT_CONFIG as Java properties text and lists each key and value on standard output.
 */
package com.nokia.wap.gw.usermgmt;

import java.io.ByteArrayInputStream;
import java.util.Properties;

class DefaultConfigPrinter {
	
	/**
	 * Properties text with one key=value per line. Empty values such as DatabaseLogFilePath load
	 * as empty strings, and the trailing space in the DatabaseEngine value is kept, because
	 * Properties.load strips only leading whitespace.
	 */
	static final String DEFAULT_CONFIG = 
		"ConnectString=jdbc:solid://localhost\n" +
		"DriverClass=solid.jdbc.SolidDriver\n" +
		"DatabasePath=/data/db.ext/\n" +
		"DatabaseFilename=solid.db\n" +
		"DatabaseInitFilename=solid.ini\n" +
		"DatabasePort=1501\n" +
		"DatabaseConnectTimeOut=0\n" +
		"DatabaseAbortTimeOut=0\n" +
		"DatabaseLocalhost=127.0.0.1\n" +
		"DatabaseEngine=/lib/i386/nws_solid.exe \n" +
		"DatabaseStartOption=-xhide -c\n" +
		"DatabaseCheckpointInterval=500\n" +
		"DatabaseCheckpointDeleteLog=no\n" +
		"DatabaseLogFilePath=\n" +
		"DatabaseLogFilename=so#####.log\n" +
		"DatabaseThreads=10\n" +
		"DatabaseBackupDirectory=\n" +
		"DatabaseTimedBackupCommand=\n" +
		"OdbcConnection=tcpip 1501\n";
	
	public static void main(String[] args) throws Exception {
		Properties defaultProperties = new Properties();
		// getBytes uses the platform charset while Properties.load reads ISO 8859-1; the text is
		// plain ASCII, so both give the same bytes.
		defaultProperties.load(new ByteArrayInputStream(DEFAULT_CONFIG.getBytes()));
		// Output follows the hash order of Properties, not the order of DEFAULT_CONFIG, and list
		// shortens any value longer than 40 characters.
		defaultProperties.list(System.out);
	}

}
