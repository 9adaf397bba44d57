/*
 * Keeps one serialized UsageHistory snapshot for the peak monitor as the only row of a peak table
 * and, on Windows NT, in registry slot 1 through LicenseManagerNat. readData and writeData also
 * work when no database connection was opened, relying on the registry copy and the in-memory
 * cache. readData merges the two stored copies. writeData replaces the row, updates the cache and
 * mirrors the bytes.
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

/**
 * Class PeakLicenseStorage
 *
 */
public final class PeakLicenseStorage
{

    // ----------------------------------------------------------------------
    // Class: PeakLicenseStorage
    // ----------------------------------------------------------------------
    /**
     *  For be utilized by the license manager to store one
     *  snapshot of the peak usage data
     *
     */

    private static final int MAX_RETRIES = 10;

    private static final String[] queries = {
          "SELECT * FROM peak",
          "INSERT INTO peak VALUES (?)",
          "DELETE FROM peak"
          };

    private static final int SELECT_QUERY       = 0;
    private static final int INSERT_QUERY       = 1;
    private static final int DELETE_QUERY       = 2;
    private static final int CREATE_TABLE_QUERY = 3;

    private PreparedStatementHolder[] statements = null;
    private Logger logger = null;


    public static final int STORAGE_ID = 2954;

    private UsageHistory cachedData = null;

    /**
     * Static and shared by all instances; every call to open replaces it.
     */
    private static Connection connection = null;
    private LicenseManagerNat licenseManager = null;
    private boolean debugEnabled = false;


    public PeakLicenseStorage(Logger log, LicenseManagerNat license)
    {
        logger = log;
        licenseManager = license;
	debugEnabled = LicenseManager.isDisabled();
    }


    /**
     * If no connection is available, statements stays null and readData and writeData skip the
     * database.
     */
    public void open()
    {
	connection = openConnection();
	if (connection == null) return;

	statements = new PreparedStatementHolder[3];
	for (int i=0; i<3; i++) {
	    statements[i] = new PreparedStatementHolder(queries[i], connection);
	}

        ensureTable();
    }


    /**
     * Commits only when auto-commit is off, then closes the connection and the three statements;
     * failures are logged with an empty item.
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


    public UsageHistory readData()
    {
	boolean foundOwn = false;

	UsageHistory foundData = new UsageHistory();
	ResultSet resultSet = null;

	// A null statements array means open found no connection, so only the registry and cache are
	// consulted.
	if (statements != null)
	{
			try
			{
			    resultSet = statements[SELECT_QUERY].getStatement().executeQuery();
			    if ( resultSet.next() )
		            {
				foundOwn = true;
		  		// An undecodable row is treated as absent so another source can be used.
		  		if (!foundData.fromBytes(resultSet.getBytes("data")))
		  		{
				    if (debugEnabled)
				    {
			     		System.out.println("Peak Data Storage : Data read from data base was invalid");
				    }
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
		
	}

	// Try to read snapshot from Windows Registry
	if (System.getProperty("os.name").equals("Windows NT"))
	{
	    UsageHistory foundData2 = new UsageHistory();
	    byte[] bytes = licenseManager.ReadDataFromWindowsRegistry(1);
	    if (!foundData2.fromBytes(bytes))
	    {
		if (debugEnabled)
		{
		    // Used only for tracing: an empty array means nothing was stored, and anything else
		    // failed to decode.
		    if (bytes.length == 0)
		    {
			System.out.println("Peak Data Storage: No data in Windows registry");
		    }
		    else
		    {
			System.out.println("Peak Data Storage: Data read from Windows registry was invalid");
		    }
		}
	    }
	    else if (foundOwn)
	    {
		// When both copies are valid and differ, the higher version among 0 to 2 is kept. In the
		// monitor's terms that is the more severe of normal, alarm and expired: a version 2
		// registry copy always wins, and 1 wins only over 0.
		if (foundData.version != foundData2.version)
		{
		    if (foundData2.version == 2)
		    {
			foundData = foundData2;
		    }
		    else if (foundData2.version == 1)
		    {
			if (foundData.version == 0) foundData = foundData2;
		    }
		}
	    }
	    else
	    {
		foundData = foundData2;
		foundOwn = true;
	    }
	}

	// A snapshot found in storage becomes the cache. Otherwise the cache, or a new empty history,
	// is returned.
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
	    foundData = new UsageHistory();
	}
	return foundData;
    }


    /**
     * Deleting before inserting keeps a single row, and a failed delete does not stop the insert.
     * The cache and registry are updated even without a database.
     */
    public synchronized void writeData(UsageHistory data)
    {
        PreparedStatement statement = null;
	byte[] byteData = data.toBytes();

	// Try to write to the database
	if (statements != null)
	{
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
	}

        cachedData = data;

	// Try to write snapshot to Windows Registry
	if (!System.getProperty("os.name").equals("Windows NT")) return;

	licenseManager.WriteDataToWindowsRegistry(1, byteData);
    }




    /**
     * Commits only after the check succeeds. On failure it logs and tries one commit, and the
     * result set is always closed.
     */
    private synchronized void ensureTable()
    {
        if (connection == null) return;
	ResultSet resultSet = null;
	try
	{
            DatabaseMetaData meta = connection.getMetaData();
            if (meta == null)
            {
                logger.logPair(9928723, this, "No meta data for data base");
            }
            else
            {
                resultSet = meta.getTables(null, null, "%", null);
                checkTableExists(resultSet);
            	connection.commit();
            }
	}
	catch (SQLException ex)
	{
	    logError("Check or create peak license data table failed", ex);
            try {
                connection.commit();
            } catch (SQLException e) { }
	}
	finally
	{
       	    if (resultSet != null)
	    {
	        try { resultSet.close(); } catch(SQLException e) { }
	    }
	}

    }



    /**
     * Matches names case-insensitively, skipping nulls. The created table has one binary column
     * named data, which readData reads by name.
     */
    private void checkTableExists(ResultSet resultSet)
    {
        Statement stmt = null;
        String lastQuery = "checkPeakTable";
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
		if ("peak".equalsIgnoreCase(userTableName))
		{
	            exists = true;
	            break;
		}
	    }

	    if (!exists)
	    {
		stmt = connection.createStatement();
		String createQuery = "CREATE TABLE peak (data  LONG VARBINARY)";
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
     * Logs the item, the error code as text and the message; does nothing without a logger.
     */
    private void logError(String item, SQLException e) {
        if (logger != null) {
            String num = "" + e.getErrorCode();
            String[] messageParams = {item, num, e.getMessage()};
            logger.logWithParams(9928723, this, messageParams);
        }
    }



    /**
     * Turns auto-commit on and returns the connection even if that step fails, logging the error.
     */
    private Connection openConnection() {
        Object messageParams = null;
        Connection conn = UserDatabaseManager.openConnectionQuietly();
        if (conn != null) {
            try
            {
                conn.setAutoCommit(true);
            } catch (SQLException ex) { logError("Changing to auto commit mode failed", ex);
            }
        }
        return conn;
    }
}
