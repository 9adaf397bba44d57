/*
 * Starts, or creates and then starts, a local database engine process and hands out JDBC
 * connections to it. The constructor applies default settings to the stored configuration and
 * calls connect. connect tries openConnection first. If that fails, it writes the engine's init
 * file, launches the engine with Runtime.exec, and polls for a connection. openConnection logs in
 * with the suffixed password from UserDatabaseManager; if the server answers with "rejected", it
 * logs in with the plain password and has UserDatabaseManager change it. Ports chosen by
 * ensurePortAvailable are written back into the configuration and saved, so later reads of
 * DatabasePort see them.
 */
package com.nokia.wap.gw.usermgmt;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.util.confmgmt.Configuration;
import com.nokia.wap.gw.util.confmgmt.ConfigStore;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Class for the extension database manager.
 */
class ExtensionDatabase {

  /**
   * Configuration data
   */
  private Configuration config = null;

  /**
   * Server directory
   */
  private String serverDir = null;

  /**
   * Extension DB connection
   */
  private Connection connection = null;

  /**
   * Gateway context.
   */
  private GatewayContext context = null;

  /**
   * Constructor. Creates and initialises the ExtensionDatabase instance.
   *
   * @param config Configuration object
   * @param context Gateway context
   * @throws com.nokia.wap.gw.usermgmt.StorageException Thrown if configuration
   *         load fails.
   * @throws com.nokia.wap.gw.common.ServerException Thrown in case of
   *         configuration or database connection failure.
   */
  ExtensionDatabase(ConfigStore config, GatewayContext context) 
    throws StorageException, ServerException {
    // Default settings as newline-separated key=value text. Every key read through
    // getRequiredProperty below appears here, and DatabaseLogFilePath, DatabaseBackupDirectory and
    // DatabaseTimedBackupCommand are given empty values.
    String defaultConfig =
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
      "DatabaseTimedBackupCommand=" +
      "\n" +
      "OdbcConnection=tcpip 1501\n";

    // When load returns null a fresh Configuration is built instead; both branches pass the same
    // defaults to loadFromString, so the defaults are applied either way.
    this.config = config.load("ExtensionDatabase");
    if (this.config != null) {
      this.config.loadFromString(defaultConfig);
    } else {
      this.config = new Configuration("ExtensionDatabase");
      this.config.loadFromString(defaultConfig);
    }

    this.context = context;
    // serverDir is used as a plain string prefix for every file path and engine command below,
    // with no separator added between it and DatabasePath or DatabaseEngine.
    this.serverDir = this.context.getName();

    // The constructor returns only once connect has stored a connection; any failure in connect
    // propagates out of the constructor.
    connect();
  } // end of constructor

  /**
   * Retrieves a connection to the extension database.
   * @return Connection to the extension database
   * @throws com.nokia.wap.gw.common.ServerException
   *         Thrown in case of extension database connection failure.
   */
  Connection getConnection() throws ServerException {
    try {
      // Reconnects after disconnect has cleared the field. The value returned is always a new
      // connection from openConnection, not the cached field, so the caller owns it and must close
      // it; the field is what disconnect uses.
      if(connection==null) connect();
      return openConnection();
    } catch(SQLException e) {
      throw new StorageException(11006,
        "Extension database jdbc connect fails :" + buildReportConnectString(),
        buildReportConnectString());
    }
  } // end of getConnection

  /**
   * Disconnects from the database
   */
  void disconnect() {
    // Nothing to do when no connection is held, e.g. after an earlier successful disconnect.
    if(connection==null) return;

    // cmd always holds the command being run, so a failure can be tied to the step that raised it.
    String cmd = "disconnect";
    try {
      Statement statement;

      // The admin commands 'close', 'throwout all' and 'shutdown' are sent in that order; the JDBC
      // connection is closed and cleared only after all three succeed.
      cmd = "ADMIN COMMAND 'close'";
      statement = connection.createStatement();
      statement.executeQuery(cmd);
      statement.close();

      cmd = "ADMIN COMMAND 'throwout all'";
      statement = connection.createStatement();
      statement.executeQuery(cmd);
      statement.close();

      cmd = "ADMIN COMMAND 'shutdown'";
      statement = connection.createStatement();
      statement.executeQuery(cmd);
      statement.close();

      connection.close();
      connection=null;

    } catch(SQLException e) {
      // Any SQLException stops the sequence early and leaves the connection field set, so a later
      // call starts again from the first command; error code 14519 is singled out here.
      if(e.getErrorCode()!=14519) {
        String[] errorInfo = {
          cmd,
          "" + e.getErrorCode(),
          e.getMessage(),
          "Error in disconnecting from database."
        };
        System.out.println(errorInfo[3] + " " + errorInfo[0] + ": " + errorInfo[1] + " " + errorInfo[2]);
      }
    }
  }// end of disconnect

  /**
   * Connects to the Database. Creates it if not existing.
   * @throws com.nokia.wap.gw.common.ServerException
   *         Thrown in case of extension database connection failure.
   */
  private void connect() throws StorageException, ServerException {
    // Makes connect a no-op when a connection is already held, since both the constructor and
    // getConnection call it.
    if(connection!=null) return;
    try {
      // The port is probed only when it equals the user database's port. Example: both are 1501
      // and 1501 is already bound, so ensurePortAvailable stores an OS-chosen free port in place
      // of 1501 before openConnection builds its connect string.
      String defaultPort = config.getRequiredProperty("DatabasePort");
      if(UserDatabaseManager.getPort().equals(defaultPort))
        ensurePortAvailable(new Integer(defaultPort).intValue());
      connection = openConnection();

    } catch(StorageException e) {
      // A StorageException means a configuration or driver problem, which starting the engine
      // cannot cure, so it is rethrown at once.
      System.out.println("Can't use persistent storage for extensions.");
      throw e;
    } catch(SQLException e) {
      // Any SQLException is handled by launching an engine: a new database when the database file
      // is missing, otherwise the existing one.
      if(!databaseExists())
        createDatabase();
      else
        startDatabaseService();

      // Runtime.exec returns without waiting for the engine to come up, so connection attempts are
      // repeated. With i running from 1 to 9 there are at most nine attempts, each after a 500 ms
      // sleep, about 4.5 seconds in total.
      int sleepTime = 500;
      int retry = 10;
      for(int i=1; i<retry&&connection==null; i++) {
        try {
          Thread.sleep(sleepTime);
        } catch(InterruptedException ie)
        {} // Don't really care

        try {
          connection = openConnection();
        } catch(StorageException se) {
          // Driver or configuration errors end the retry loop immediately, while SQLExceptions are
          // swallowed so the loop tries again.
          System.out.println("Can't use persistent storage for extension.");
          throw se;
        } catch(SQLException sqle) {
        }
      }

      // Reached when all nine attempts failed with SQLException.
      if(connection==null) {
        throw new StorageException(11006,
          "Extension database jdbc connect fails :" + buildReportConnectString(),
          buildReportConnectString());
      }
    }
  } // end of connect

  /**
   * Opens a connection to the database
   * @throws com.nokia.wap.gw.usermgmt.StorageException
   *         Thrown if configuration has errors.
   * @throws java.sql.SQLException
   *         Thrown in case of database connection failure.
   * @throws com.nokia.wap.gw.common.ServerException
   *         Thrown in case of configuration load failure.
   */
  private Connection openConnection()
    throws StorageException, SQLException, ServerException {
    Connection conn=null;
    boolean changePassword=false;
    String driverClass = config.getRequiredProperty("DriverClass");
    String connectString = buildConnectString();

    try {
      // Loading the driver class lets it register with DriverManager; a missing class becomes
      // StorageException 11001, which connect does not retry.
      Class.forName(driverClass);
    } catch (ClassNotFoundException f) {
      throw new StorageException(11001,
        "Extension database driver loading failed: " + driverClass, driverClass);
    }

    try {
      // The credentials appear both inside the connect string and as the user and password
      // arguments, both with the suffixed password.
      conn = DriverManager.getConnection(connectString,
                                         UserDatabaseManager.getUsername(),
                                         UserDatabaseManager.getPasswordWithSuffix());

      // Auto-commit is off, so users of the returned connection must commit their own work.
      conn.setAutoCommit(false);
    } catch(SQLException e) {
      // Any failure other than a rejected login, such as the engine not listening yet, is rethrown
      // for connect to handle.
      if(e.getMessage().indexOf("rejected")==-1)
        throw e;
      changePassword=true;
    }

    if(changePassword) {
      try {
        // Second attempt with the plain password; if it also fails, the SQLException reaches the
        // caller unchanged.
        conn = DriverManager.getConnection(buildFallbackConnectString(),
                                           UserDatabaseManager.getUsername(),
                                           UserDatabaseManager.getPassword());

        conn.setAutoCommit(false);
      } catch(SQLException e) {
        throw e;
      }

      // The connection opened with the plain password is handed to
      // UserDatabaseManager.changePassword and then returned.
      UserDatabaseManager.changePassword(conn);
    }

    return conn;
  } // end of openConnection

  /**
   * Builds the connect string from the configuration.
   * Used for standard (latest) password.
   * @return Configuration data in connect string format
   */
  private String buildConnectString() throws ServerException {
    // With the defaults this is the ConnectString value, then ":1501/", the user name, "/" and the
    // suffixed password.
    return
      config.getRequiredProperty("ConnectString") + ":" +
      config.getRequiredProperty("DatabasePort") + "/" +
      UserDatabaseManager.getUsername() + "/" +
      UserDatabaseManager.getPasswordWithSuffix();
  } // end of buildConnectString

  /**
   * Builds the connect string from the configuration.
   * Used for fallback password, if failed with latest password
   * @return Configuration data in connect string format
   */
  private String buildFallbackConnectString() throws ServerException {
    // Same layout as buildConnectString but ending with the plain password.
    return
      config.getRequiredProperty("ConnectString") + ":" +
      config.getRequiredProperty("DatabasePort") + "/" +
      UserDatabaseManager.getUsername() + "/" +
      UserDatabaseManager.getPassword();
  } // end of buildFallbackConnectString

  /**
   * Builds the connect string without credentials for error reports.
   * @return Connect string without password
   */
  private String buildReportConnectString() throws ServerException {
    return
      config.getRequiredProperty("ConnectString") + ":" +
      config.getRequiredProperty("DatabasePort") + "/" +
      UserDatabaseManager.getUsername();
  } // end of buildReportConnectString

  /**
   * Checks whether the database originally created with Extension database manager exists.
   * @return 'true' if database exists, otherwise 'false'
   * @throws com.nokia.wap.gw.usermgmt.StorageException
   *         Thrown in case of storage exceptions.
   */
  private boolean databaseExists() throws StorageException {
    // Any exception, including a missing property, becomes StorageException 11005 carrying the
    // path built so far.
    String dbname = " ";
    try {
      dbname =
        serverDir +
        config.getRequiredProperty("DatabasePath") +
        config.getRequiredProperty("DatabaseFilename");
      return new File(dbname).exists();
    } catch(Exception e) {
      throw new StorageException(11005,
        "Extension database existence checking failed: " + dbname, dbname);
    }
  } // end of databaseExists

  /**
   * Creates the extension database.
   * @throws com.nokia.wap.gw.usermgmt.StorageException
   *         Thrown in case of storage exceptions.
   */
  private void createDatabase() throws ServerException, StorageException {
    String startCommand = " ";
    // writeInitFile runs first, so any port it settles on is already saved in the configuration
    // when connect later builds its connect string.
    writeInitFile();
    try {
      /**
       * Database is created with username from UserDatabaseManager
       * Password is the default one, not the fallback
       */
      String createUserName = UserDatabaseManager.getUsername();
      // The database is created with the suffixed password, the one openConnection tries first, so
      // the first login after creation needs no fallback.
      String createPassword = UserDatabaseManager.getPasswordWithSuffix();

      // Engine path, start options, a space, the database directory and the -U user option; both
      // paths are prefixed with serverDir.
      startCommand = serverDir +
                       config.getRequiredProperty("DatabaseEngine") +
                       config.getRequiredProperty("DatabaseStartOption") +
                       " " +
                       serverDir +
                       config.getRequiredProperty("DatabasePath") +
                       " -U" + createUserName;

      // install Solid instance specific license.
      SolidLicenseManager.installLicense(context, "data/db.ext/");

      // The -P password option is appended only at exec time, so startCommand, which goes into the
      // error message, does not contain it.
      Runtime.getRuntime().exec(startCommand + " -P" + createPassword);
    } catch(Exception e) {
      throw new StorageException(11003,
        "Extension database creation failed: " + startCommand, startCommand);
    }
  } // end of createDatabase

  /**
   * Starts a database service.
   * @throws com.nokia.wap.gw.usermgmt.StorageException
   *         Thrown in case of storage exceptions.
   */
  private void startDatabaseService() throws StorageException, ServerException {
    String startCommand = " ";
    writeInitFile();
    try {
      // Unlike the create command, this has a space between engine and options, none between
      // options and directory, and no user or password options.
      startCommand =
        serverDir +
        config.getRequiredProperty("DatabaseEngine") + " " +
        config.getRequiredProperty("DatabaseStartOption") +
        serverDir +
        config.getRequiredProperty("DatabasePath");

      // install Solid instance specific license.
      SolidLicenseManager.installLicense(context, "data/db.ext/");

      Runtime.getRuntime().exec(startCommand);
    } catch(Exception e) {
      // Any failure, including license installation or a missing property, is reported as
      // StorageException 11004 with the command text.
      throw new StorageException(11004,
        "Extension database service startup failed: " + startCommand, startCommand);
    }
  } // end of startDatabaseService

  /**
   * Writes the extension database initialisation file.
   * @throws com.nokia.wap.gw.usermgmt.StorageException
   *         Thrown in case of server error.
   */
  private void writeInitFile() throws StorageException, ServerException {
    // ensurePortAvailable saves the port it settles on into the configuration, so DatabasePort is
    // read again when a different port comes back. Example: 1501 busy, the OS offers another port,
    // and that port then appears in both the Listen and Connect lines.
    String defaultPort = config.getRequiredProperty("DatabasePort");
    Integer port = new Integer(defaultPort);
    if(ensurePortAvailable(port.intValue())!=port.intValue())
      defaultPort = config.getRequiredProperty("DatabasePort");

    // A BackupDirectory line is emitted only when the setting is non-empty; with the empty default
    // it is omitted.
    String bkdir = getBackupDirectory().equals("") ? "" :
                   "BackupDirectory=" + getBackupDirectory() + "\n"; 

    // The Listen and Connect lines use the same port as DatabasePort, which buildConnectString
    // also reads, so engine and client agree.
    String iniFile = 
      "----------------------------------------------------------------\n" +
      "This file has been generated by Acme Gateway. This file must\n" +
      "NOT be changed in any way.\n" +
      "----------------------------------------------------------------\n\n\n" +
      "[Com]\n" + 
      "Listen=tcp -i" +
      config.getRequiredProperty("DatabaseLocalhost") + " " +
      defaultPort + "\n" +
      "Connect=tcpip " + defaultPort + "\n\n" +

      "[Logging]\n" +
      "FileNameTemplate=" +
      config.getRequiredProperty("DatabaseLogFilePath") +
      config.getRequiredProperty("DatabaseLogFilename") + "\n" +

      "[Srv]\n" +
      "ConnectTimeOut=" +
      config.getRequiredProperty("DatabaseConnectTimeOut") + "\n" +
      "AbortTimeOut=" +
      config.getRequiredProperty("DatabaseAbortTimeOut") + "\n" +
      "At=" +
      config.getRequiredProperty("DatabaseTimedBackupCommand") + "\n" +
      "Threads=" +
      config.getRequiredProperty("DatabaseThreads") + "\n\n" +

      "[General]\n" +
      bkdir +
      "CheckpointInterval=" +
      config.getRequiredProperty("DatabaseCheckpointInterval") + "\n" +
      "CheckpointDeleteLog=" +
      config.getRequiredProperty("DatabaseCheckpointDeleteLog") + "\n";

    String filespec = "";
    try {
      // The target is serverDir + DatabasePath + DatabaseInitFilename; FileOutputStream replaces
      // any existing file there.
      filespec =
        serverDir +
        config.getRequiredProperty("DatabasePath") + 
        config.getRequiredProperty("DatabaseInitFilename");

      File fileHandle = new File(filespec);
      FileOutputStream fileStream = new FileOutputStream(fileHandle);
      try {
        fileStream.write(iniFile.getBytes());
      } finally {
        fileStream.close();
      }
    } catch(Exception e) {
      // The message includes the full generated text along with the path.
      throw new StorageException(11002,
        "Extension database initialisation file creation failed:\n" + filespec + "\n" + iniFile,
        filespec + "\n" + iniFile);
    }
  } // end of writeInitFile

  /**
   * Ensures that a selected port is available.
   * If selected port is not available, a new port
   * will be selected and returned.
   * @param port port required
   * @return Available port.
   * @throws com.nokia.wap.gw.usermgmt.StorageException
   *         Thrown in case of server error.
   * @throws com.nokia.wap.gw.common.ServerException
   */
  private int ensurePortAvailable(int port) throws StorageException, ServerException {
    int availablePort = port;

    try {
      // Binding and closing at once only tests that the port is free; it is not held afterwards.
      ServerSocket s = new ServerSocket(port);
      s.close();
    } catch(Exception e) {
      try {
        // Port 0 asks the operating system for any free port; if even that fails, StorageException
        // 11008 is thrown.
        ServerSocket s = new ServerSocket(0);
        availablePort = s.getLocalPort();
        s.close();
      } catch(Exception ee) {
        throw new StorageException(11008,
          "Extension database port is not available: " + port,
          port + "");
      }
    }

    // The configuration is updated and saved on every call, even when the requested port was free,
    // and OdbcConnection is kept as "tcpip <port>" to match.
    String avail = availablePort + "";
    config.putProperty("DatabasePort", avail);
    config.putProperty("OdbcConnection", "tcpip " + avail);
    config.save(); 
    return availablePort;
  } // end of ensurePortAvailable

  /**
   * Gets the backup directory setting.
   * @return database backup directory.
   */ 
  private String getBackupDirectory() throws ServerException {
    // Empty by default, which writeInitFile treats as no backup directory.
    return config.getRequiredProperty("DatabaseBackupDirectory");
  } // end of getBackupDirectory
} // end of class ExtensionDatabase
