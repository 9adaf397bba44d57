/*
 * Holds one database connection with auto-commit turned off and batches commits for subclasses
 * that store sessions. Subclasses call prepareStatements with their SQL list and then index into
 * statements by position. Each read or write reports through commitIfNeeded, which commits every
 * 200 calls or when told to. A five-minute schedule calls fire so a small pending batch is not
 * left uncommitted, and close commits and releases everything.
 */
package com.nokia.wap.gw.seha.session;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.PreparedStatementHolder;
import com.nokia.wap.gw.usermgmt.UserDatabaseManager;
import com.nokia.wap.gw.util.log.LogWriter;
import com.nokia.wap.gw.util.scheduling.IntervalSchedule;
import com.nokia.wap.gw.util.scheduling.Schedule;
import com.nokia.wap.gw.util.scheduling.ScheduleListener;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Base class for session stores kept in the database.
 */
public abstract class DbSessionStore implements ScheduleListener
{
    
    // Connection to database
    protected Connection connection;

    // Prepared statements for database operations
    protected PreparedStatementHolder[] statements;

    // Gateway common context
    protected GatewayContext  context;

    // Logger
    protected LogWriter  logger;

    // Number of statements since the last commit
    private int pendingCount = 0;

    // Commit after this many statements
    private int commitInterval = 200;
    
    public DbSessionStore(GatewayContext context) throws SessionException
    {
        this.context = context;
        logger = context.getLogger();
        
        // Connect to database
        connection = UserDatabaseManager.openConnectionQuietly();
        try
        {
            // Turning auto-commit off is what lets commitIfNeeded group statements; the commit and
            // rollback helpers test getAutoCommit and do nothing while it is still on.
            connection.setAutoCommit(false);
        }
        catch (Exception e)
        {
        }
        if (connection == null) {
            throw new SessionException(18432017, null);
        }

        // commit pending changes every five minutes
        IntervalSchedule schedule = new IntervalSchedule(5 * 60 * 1000, true);
        // Registers this store with the monitor so fire is called on the 300000 ms (5 * 60 * 1000)
        // interval.
        this.context.getMonitor().schedule(schedule, this);
    }
	
	/**
	* Commit pending changes and close the connection and the statements.
	*/
    public final synchronized void close()
	{
		// statements must already be prepared when close runs; a SQLException from commit or close
		// is logged, and the connection and statements are still closed.
		if (connection != null)
		{
            try
            {
				try
				{
				// commit all changes
				if(!connection.getAutoCommit())
				{
					connection.commit();
				}
				}
				finally
				{
				try
				{
                connection.close();
				}
				finally
				{
				// close all the statements
                for (int iter = 0; iter < statements.length; iter++)
                {
                    statements[iter].closeStatement();
                }
				}
				}
                
            }
            catch (SQLException e)
            {
                logSqlError("", e);
            }
        }
	}

    /**
     * Prepare a statement for use.
     *
     * @param sqlCommands the SQL command
     */
    protected final synchronized void prepareStatements(String[] sqlCommands)
    {
        // Replaces any earlier array; holder positions follow the order of sqlCommands, which is
        // why subclasses keep their index constants in step with their SQL arrays.
        statements = new PreparedStatementHolder[sqlCommands.length];
        for (int iter = 0; iter < sqlCommands.length; iter++)
        {
            statements[iter] = new PreparedStatementHolder(sqlCommands[iter], connection);
        }
    }

    /**
     * Check if it's time to commit.
     */
    public final synchronized void commitIfNeeded(boolean mustCommit)
    {
        // Every call counts, reads included; with commitInterval 200 the 200th call commits and
        // resets the count to 0, while mustCommit commits at once whatever the count.
        pendingCount++;
        if (mustCommit || pendingCount >= commitInterval)
        {
            pendingCount = 0;
            if (connection != null)
            {
                try
                {
                    if (!connection.getAutoCommit())
                    {
                        connection.commit();
                    }
                }
                catch (SQLException e)
                {
                    logSqlError("", e);
                }
            }
        }
    }

    /**
     * Discards uncommitted work; errors are only logged, so callers carry on after a failed
     * rollback.
     */
    protected final void rollbackTransaction()
    {
        if (connection != null)
        {
            try
            {
                if (!connection.getAutoCommit())
                {
                    connection.rollback();
                }
            }
            catch (SQLException e)
            {
                logSqlError("", e);
            }
        }
    }

    /**
     * Logs under a fixed message number with three parameters: the caller's label or SQL text, the
     * vendor error code as a string, and the message; nothing is logged without a logger.
     */
    protected final void logSqlError(String functionName, SQLException err)
    {
        if (logger != null)
        {
            String args[] = { functionName, err.getErrorCode()+"", err.getMessage()};
            logger.logWithParams(18432017, (Object)null, args);

        }
    }
    protected final Statement createStatement() throws SQLException
    {
        return connection.createStatement();
    }
    protected final DatabaseMetaData getMetaData() throws SQLException
    {
        return connection.getMetaData();
    }

    /**
     * Execute a statement and take care of commiting.
     *
     * @param sql         SQL command
     * @param mustCommit  commit after done
     */
    public synchronized void executeAndCommit(String sql, boolean mustCommit)
    {
        Statement st = null;
        try
        {
            st = connection.createStatement();
            st.executeUpdate(sql);
            // The commit check runs before the statement is closed; if executeUpdate throws, the
            // error is logged with the SQL text and nothing is counted.
            commitIfNeeded(mustCommit);
        }
        catch (SQLException e)
        {
            logSqlError(sql, e);
        }
        finally
        {
            if (st != null)
            {
                try
                {
                    st.close();
                }
                catch (SQLException e)
                {
                    logSqlError(sql, e);
                }
            }
        }
    }

    public synchronized void fire(Schedule schedule)
    {
        // Commits only when something is pending; commitIfNeeded then bumps the count and resets
        // it to 0 as it commits.
        if (pendingCount > 0)
        {
            commitIfNeeded(true);
        }
    }

    public abstract boolean updateSession(Session2 s);

}
