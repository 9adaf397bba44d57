/*
 * Keeps one serialized TransactionLicenseData snapshot as the only row of a transaction table and,
 * on Windows NT, also in registry slot 2 through LicenseManagerNat. open must succeed before
 * readData or writeData, since both use the prepared statements it creates. readData merges the
 * database and registry copies and falls back to the last good snapshot. writeData replaces the
 * row, updates that cache and mirrors the bytes to the registry.
 */
package com.nokia.wap.gw.util.license;

import com.nokia.wap.gw.common.PreparedStatementHolder;
import com.nokia.wap.gw.usermgmt.UserDatabaseManager;
import com.nokia.wap.gw.util.log.Logger;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public final class TransactionLicenseStorage
{
    // ----------------------------------------------------------------------
    // Class: TransactionLicenseStorage
    // ----------------------------------------------------------------------
    /**
     *  For be utilized by the license manager to store one
     *  snapshot of license counter
     *
     */

    private static final int MAX_RETRIES = 10;

    /**
     * Indexed by the SELECT, INSERT and DELETE constants below; checkTableExists builds its own
     * create statement.
     */
    private static final String[] queries = {
          "SELECT * FROM transaction",
          "INSERT INTO transaction VALUES (?)",
          "DELETE FROM transaction"
          };

    private static final int SELECT_QUERY       = 0;
    private static final int INSERT_QUERY       = 1;
    private static final int DELETE_QUERY       = 2;
    private static final int CREATE_TABLE_QUERY = 3;
    private PreparedStatementHolder[] statements = null;
    private Logger logger = null;


    public static final int STORAGE_ID = 2954;

    private TransactionLicenseData cachedData = null;

    /**
     * Static, so one connection serves all instances; open does nothing once any instance has set
     * it.
     */
    private static Connection connection = null;
    private LicenseManagerNat licenseManager = null;
    private boolean debugEnabled = false;


    public TransactionLicenseStorage(Logger log, LicenseManagerNat license)
    {
        logger = log;
        licenseManager = license;
	debugEnabled = LicenseManager.isDisabled();
    }


    public void open()
    {
	if (connection != null) return;

        connection = openConnection();
	if (connection == null) return;

	statements = new PreparedStatementHolder[3];
	for (int i=0; i<3; i++) {
	    statements[i] = new PreparedStatementHolder(queries[i], connection);
	}

        ensureTable();
    }


    /**
     * Commits pending work only when auto-commit is off, then closes the connection and the three
     * prepared statements. Any SQL failure is logged with an empty item.
     */
    public synchronized void close()
    {
        if (connection != null) {
           try
           {
               if ( !connection.getAutoCommit() )
               {
                   connection.commit();
               }
               connection.close();

               for (int i=0; i<3; i++) {
                   statements[i].closeStatement();
               }

           }
           catch (SQLException ex) { logError("", ex); }
        }
    }


    public TransactionLicenseData readData()
    {
	boolean foundOwn = false;

	TransactionLicenseData foundData = new TransactionLicenseData();
	ResultSet resultSet = null;

	try
	{
	    resultSet = statements[SELECT_QUERY].getStatement().executeQuery();
	    if ( resultSet.next() )
            {
		foundOwn = true;
  		// A row that fails to decode is treated as absent, so the registry copy or the cache is
  		// used instead.
  		if (!foundData.fromBytes(resultSet.getBytes("data")))
  		{
		    if (debugEnabled) System.out.println("Transaction licensing: Data read from data base was invalid");
		    foundOwn = false;
	        }

            }
            resultSet.close();

	    connection.commit();
        }
        catch( SQLException ex1)
        {
            logError(queries[SELECT_QUERY], ex1);
            try {
                connection.commit();
            } catch (SQLException ex2) { }
        }

	// Try to read snapshot from Windows Registry
	if (System.getProperty("os.name").equals("Windows NT"))
	{
	    // A valid registry copy replaces a valid database copy only when its counter is higher,
	    // for counters 0 to 2: a registry value of 2 always wins and 1 wins only over 0. When
	    // there is no valid database copy, any valid registry copy is used.
	    TransactionLicenseData foundData2 = new TransactionLicenseData();
	    if (!foundData2.fromBytes(licenseManager.ReadDataFromWindowsRegistry(2)))
	    {
		if (debugEnabled) System.out.println("Transaction licensing: Data read from Windows registry was invalid");
	    }
	    else if (foundOwn)
	    {
		if (foundData.counter != foundData2.counter)
		{
		    if (foundData2.counter == 2)
		    {
			foundData = foundData2;
		    }
		    else if (foundData2.counter == 1)
		    {
			if (foundData.counter == 0) foundData = foundData2;
		    }
		}
	    }
	    else
	    {
		foundData = foundData2;
		foundOwn = true;
	    }
	}

	// A snapshot found in storage becomes the new cache. Otherwise the last snapshot read or
	// written is returned, and failing that a new empty one.
	if (foundOwn)
	{
	    cachedData = foundData;
	}
	else if (cachedData != null)
	{
	    foundData =  cachedData;
	}
	else
	{
	    foundData = new TransactionLicenseData();
	}
	return foundData;
    }


    /**
     * Deleting before inserting keeps a single row; a failed delete is logged and the insert is
     * still tried. The cache is updated even if both statements fail, so a later readData that
     * finds nothing returns this data.
     */
    public synchronized void writeData(TransactionLicenseData data)
    {
        PreparedStatement statement = null;
	byte[] byteData = data.toBytes();

	// Try to write to the database
        try
        {
            statements[DELETE_QUERY].getStatement().executeUpdate();
	}
	catch (SQLException ex1)
        {
            logError(queries[DELETE_QUERY], ex1);
	}

        try
        {
            statement = statements[INSERT_QUERY].getStatement();
            statement.setBytes(1, byteData);
            statement.executeUpdate();
	}
	catch (SQLException ex1)
        {
            logError(queries[INSERT_QUERY], ex1);
	}

        cachedData = data;

	// Try to write snapshot to Windows Registry
	if (!System.getProperty("os.name").equals("Windows NT")) return;

	licenseManager.WriteDataToWindowsRegistry(2, byteData);
    }




    /**
     * Lists tables through the database metadata and lets checkTableExists create the table if
     * needed. The result set is closed and a commit attempted in finally, with one more commit
     * tried if that fails.
     */
    private synchronized void ensureTable()
    {
      ResultSet resultSet = null;
      if (connection == null) return;
      try
      {
	DatabaseMetaData meta = connection.getMetaData();
	if (meta == null)
	{
	    logger.logPair(9969683, this, "No meta data for data base");
	}
	else
	{
	    resultSet = meta.getTables(null, null, "%", null);
	    checkTableExists(resultSet);
	}
      }
      catch (SQLException ex)
      {
         logError("Check or create transactionlicense data table failed", ex);
      }
      finally
      {
        try {
            if (resultSet != null)
            {
                resultSet.close();
            }
            connection.commit();
        } catch (SQLException e) {
            try {
                connection.commit();
            } catch (SQLException e2) { }
        }
      }
    }



    /**
     * Matches table names case-insensitively, skips null names and stops at the first hit. The
     * created table has one binary column named data, which is the column readData reads.
     */
    private void checkTableExists(ResultSet resultSet)
    {
      Statement stmt = null;
      String lastQuery = "checkTransactionTable";
      try
      {
         boolean exists = false;
         while (resultSet.next())
         {
            String userTableName = resultSet.getString("TABLE_NAME");
            if (userTableName == null)
            {
                continue;
            }
            if ("transaction".equalsIgnoreCase(userTableName))
            {
               exists = true;
               break;
            }
         }

         if (!exists)
         {
            stmt = connection.createStatement();
            String createQuery = "CREATE TABLE transaction (data  LONG VARBINARY)";
            lastQuery = createQuery;
            stmt.executeUpdate(createQuery);
         }
      }
      catch (SQLException ex)
      {
        logError(lastQuery, ex);
      }
      finally
      {
         try
         {
            if (stmt != null)
            {
               stmt.close();
            }
         }
         catch (SQLException ex) { }
      }
    }



    /**
     * Logs the item, the vendor error code as text and the message under one message id; does
     * nothing when no logger is set.
     */
    private void logError(String item, SQLException e) {
        if (logger != null) {
	    String num = "" + e.getErrorCode();
            String[] messageParams = {item, num, e.getMessage()};
            logger.logWithParams(9969683, this, messageParams);
       }
    }



    /**
     * Turns auto-commit on; if that fails, the error is logged and the connection is still
     * returned. A null connection makes open return before any statements are prepared.
     */
    private Connection openConnection() {
        Object messageParams = null;
        Connection conn = UserDatabaseManager.openConnectionQuietly();
        if (conn != null) {
            try
            {
               conn.setAutoCommit(true);
            } catch (SQLException ex) { logError("Connection to database failed", ex); }

        }
        return conn;
    }
}
