/*
 * Holds a default database configuration as one properties-format string, and a main that parses
 * it into java.util.Properties and prints the entries.
 */
package com.nokia.wap.gw.usermgmt;

import java.io.ByteArrayInputStream;
import java.util.Properties;

class DatabaseConfig {
  
  /**
   * One key=value per line. Properties.load keeps the trailing space after DatabaseEngine's value
   * and loads keys with nothing after = as empty strings. The # in DatabaseLogFilename stays part
   * of the value because # starts a comment only at the beginning of a line.
   */
  final static String defaultProperties =
    "ConnectString=jdbc:solid://localhost\n" +
    "DriverClass=solid.jdbc.SolidDriver\n" +
    "DatabaseUsername=DB_USERNAME_PLACEHOLDER\n" +
    "DatabasePassword=DB_PASSWORD_PLACEHOLDER\n" +
    "DatabasePath=/data/db/\n" +
    "DatabaseFilename=solid.db\n" +
    "DatabaseInitFilename=solid.ini\n" +
    "DatabasePort=1500\n" +  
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
    "OdbcConnection=tcpip 1500\n" +
    "";

public static void main(String[] argv) throws Exception {
    Properties ini = new Properties();
    ini.load(new ByteArrayInputStream(defaultProperties.getBytes()));
    // Properties.list truncates values longer than 40 characters, so this output is not a full
    // dump.
    ini.list(System.out);
  }

}
