/*
 * Keeps terminal sessions in the terminal_session table behind an in-memory TerminalSessionIndex,
 * and also stores named session ID counters in session_id. Construction opens the connection,
 * prepares SQL_STATEMENTS by position and creates any missing tables before the cache is set.
 * Lookups try the cache first, then the database, and put any database hit into the cache; inserts
 * and updates write through, and an update of a missing row becomes an insert. Times are held in
 * milliseconds on the session objects but stored as whole seconds in INTEGER columns.
 */
package com.nokia.wap.gw.seha.session;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.seha.session.ports.SessionStore;

import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Class to read and write terminal sessions from and to
 * the database.
 *
 */
public class TerminalSessionStore extends DbSessionStore implements SessionStore
{

    ///////////////////////////////////////////////////////////////////////////
    //
    // CONSTANTS
    //
    ///////////////////////////////////////////////////////////////////////////

    public static final int MAX_ID_LENGTH     = 64;
    /**
     * Sizes the msisdn column, while MAX_ID_LENGTH sizes wtls_sessionID, in the WVARCHAR columns
     * that checkTerminalTable creates.
     */
    public static final int MAX_STRING_LENGTH = 64;
    /**
     * Sizes session_type in the session_id table that checkSessionIdTable creates.
     */
    public static final int SESSION_TYPE_LENGTH = 16;

    ///////////////////////////////////////////////////////////////////////////
    //
    // INSTANCE VARIABLES
    //
    ///////////////////////////////////////////////////////////////////////////

    //
    // Terminal session cache
    //
    private TerminalSessionIndex sessionCache;

    ///////////////////////////////////////////////////////////////////////////
    //
    // STATICS
    //
    // Our SQL Commands
    //
    ///////////////////////////////////////////////////////////////////////////

    private static final String[] SQL_STATEMENTS = {

        // SELECT_SESSION_ID
        "SELECT * FROM session_id WHERE session_type = ?",

        // UPDATE_SESSION_ID
        "UPDATE session_id SET next_sessionID = ? WHERE session_type = ?",

        // INSERT_SESSION_ID
        "INSERT INTO session_id VALUES (?,?)",

        // SELECT_BY_MSISDN
        "SELECT * FROM terminal_session WHERE msisdn = ?",

        // SELECT_BY_WSP_ID
        "SELECT * FROM terminal_session WHERE wsp_sessionID = ?",

        // SELECT_BY_WTLS_ID
        "SELECT * FROM terminal_session WHERE wtls_sessionID = ?",

        // INSERT_TERMINAL
        "INSERT INTO terminal_session VALUES (?,?,?,?,?,?)",

        // UPDATE_TERMINAL
        "UPDATE terminal_session SET wsp_sessionID = ?, wtls_sessionID = ?,msisdn = ?, creation_date = ?,last_access = ?"
        +" WHERE sessionID = ?",

        // DELETE_TERMINAL
        "DELETE FROM terminal_session WHERE sessionID = ?",

    };


    //
    // IDs for ressources
    //
    private static final int SELECT_SESSION_ID     = 0;
    /**
     * Each of these constants is a position in SQL_STATEMENTS and so in statements; reordering the
     * array without updating them would run the wrong SQL.
     */
    private static final int UPDATE_SESSION_ID     = 1;
    private static final int INSERT_SESSION_ID     = 2;
    private static final int SELECT_BY_MSISDN      = 3;
    private static final int SELECT_BY_WSP_ID      = 4;
    private static final int SELECT_BY_WTLS_ID     = 5;
    private static final int INSERT_TERMINAL       = 6;
    private static final int UPDATE_TERMINAL       = 7;
    private static final int DELETE_TERMINAL       = 8;

    /**
     * Constructor for terminal session store.
     *
     * @param context gateway common context
     * @param cache session cache
     */
    public TerminalSessionStore(GatewayContext context, TerminalSessionIndex cache)
    throws SessionException
    {
        // The order matters: super opens the connection that prepareStatements binds to, and
        // checkTables needs that store to commit or roll back; a failed table check throws before
        // the cache is assigned.
        super(context);
        prepareStatements(SQL_STATEMENTS);
        checkTables();
        sessionCache = cache;

    }

    /**
     * Alternate method to set session cache.
     *
     * @param cache the cache
     */
    public void setSessionCache(TerminalSessionIndex cache)
    {
        // Replaces the cache used by later finds and inserts; this method does not copy sessions
        // from the old cache into the new one.
        sessionCache = cache;
    }

    /**
     * Load a terminal session from the database.
     *
     * @param wtlsID WTLS ID
     * @param wspID  WSP ID
     * @param msisdn MSISDN
     * @return        session,  null if not found
     */
    public synchronized TerminalSession findTerminalSession(String wtlsID, int wspID, String msisdn)
    {
        // A cache hit is marked cached and returned without touching the database or the commit
        // count.
        TerminalSession out = null;
		
		// read from the cache
		if( (out = sessionCache.findSession(wtlsID, wspID, msisdn)) != null)
		{
			// session found in the session cache
			out.setCached(true);
			return out;
		}

        try
        {
            //
            // Search by MSISDN?
            //
            PreparedStatement st;
            // The search key priority is msisdn, then wtlsID, then a non-negative wspID; for
            // example wtlsID "a", wspID 7 and msisdn null searches by WTLS ID only, while null,
            // -1, null returns null without running a query.
            if (msisdn != null)
            {
                st = statements[SELECT_BY_MSISDN].getStatement();
                st.setString(1, msisdn);
            }
            else if (wtlsID != null)   // search by WTLS ID?
            {
                st = statements[SELECT_BY_WTLS_ID].getStatement();
                st.setString(1, wtlsID);
            }
            else if (wspID >= 0)      // search by WSP ID?
            {
                st = statements[SELECT_BY_WSP_ID].getStatement();
                st.setInt(1, wspID);
            }
            else
            {
                // nothing to search by
                return null;
            }
            ResultSet rs = st.executeQuery();
            // A read counts toward the commit interval too, so 200 lookups also trigger a commit.
            commitIfNeeded(false);
            // Only the first matching row becomes a session, with this store passed in; stored
            // seconds are widened to long before multiplying by 1000, because 1700000000 * 1000
            // would overflow int.
            if (rs.next())
            {
                // create session
                out = new TerminalSession(this, rs.getInt("sessionID"),
                                               rs.getString("wtls_sessionID"),
                                               rs.getInt("wsp_sessionID"),
                                               rs.getString("msisdn"),
                                               (long)rs.getInt("creation_date") * 1000,
                                               (long)rs.getInt("last_access") * 1000);

            }
            rs.close();
        }
        catch (SQLException e)
        {
            logSqlError(SQL_STATEMENTS[SELECT_BY_WSP_ID], e);
        }

        //
        // Add to session cache
        //
        if (out != null)
        {
            // Only a database hit is cached; a miss leaves the cache unchanged, so the next call
            // queries the database again.
            sessionCache.addSession(out);
        }
        return out;
    }

    /**
     * Insert a new terminal session into database.
     *
     * @param  session terminal security session
     */
    public synchronized boolean insertTerminalSession(TerminalSession session)
    {
        // add the session in the local cache
        sessionCache.addSession(session);
        // add the session in the Database

        try
        {
            // The cache already holds the session at this point, so it stays cached even when the
            // database write below fails and false is returned.
            PreparedStatement st;
            // make sure that did not exist
            st = statements[DELETE_TERMINAL].getStatement();
            // Deleting by sessionID first makes the insert replace any existing row, so repeated
            // inserts of the same session leave one row instead of clashing with the unique index
            // x_terminal_session1.
            st.setInt(1, session.getSessionId());
            st.executeUpdate();

            st = statements[INSERT_TERMINAL].getStatement();
            // Parameter positions follow the column order of CREATE TABLE terminal_session:
            // sessionID, wsp_sessionID, wtls_sessionID, msisdn, creation_date, last_access.
            st.setInt(1, session.getSessionId());
            st.setInt(2, session.getWsp());
            st.setString(3, session.getWtls());
            st.setString(4, session.getMsisdn());
            // Milliseconds are cut to whole seconds, e.g. 1234567 ms is stored as 1234, and
            // findTerminalSession reads that back as 1234000.
            st.setInt(5, (int)(session.getCreatedTime() / 1000));
            st.setInt(6, (int)(session.getAccessedTime() / 1000));
            st.executeUpdate();
            // The delete and the insert both stay in the open transaction until commitIfNeeded
            // commits them together.
            commitIfNeeded(false);

        }
        catch (SQLException e)
        {
            logSqlError(SQL_STATEMENTS[INSERT_TERMINAL], e);
			return false;
        }
        return true;
    }

    /**
     * Update a terminal security session.
     *
     * @param s   session
     */

    public synchronized boolean updateSession(Session2 s)
    {
        // Only terminal sessions may be passed; any other Session2 throws ClassCastException.
        TerminalSession session = (TerminalSession)s;
        try
        {
            PreparedStatement st = statements[UPDATE_TERMINAL].getStatement();
            st.setInt(1, session.getWsp());
            st.setString(2, session.getWtls());
            st.setString(3, session.getMsisdn());
            st.setInt(4, (int)(session.getCreatedTime() / 1000));
            st.setInt(5, (int)(session.getAccessedTime() / 1000));
            st.setInt(6, session.getSessionId());
            int nrOfRows = st.executeUpdate();
            // Zero rows means no row has this sessionID; the result of insertTerminalSession is
            // returned, and that path also adds the session to the cache.
            if (nrOfRows == 0) {
                // it didn't exist, create it
                return insertTerminalSession(session);
            }
            commitIfNeeded(false);
        }
        catch (SQLException e)
        {
            logSqlError(SQL_STATEMENTS[UPDATE_TERMINAL], e);
			return false;
        }
        return true;
    }

    /**
     * Set the value of the session ID counter with given
     * key.
     *
     * @param key    key
     * @param sessionId value to write
     * @exception    SessionException: Couldn't write next value
     */
    public void setValue(String key, int sessionId) throws SessionException
    {
        // Writes a counter as update-then-insert: the key's row is updated, and a missing row is
        // inserted by insertSessionId; SQL errors are logged and thrown as SessionException.
        try
        {
            PreparedStatement st = statements[UPDATE_SESSION_ID].getStatement();
            st.setInt(1, sessionId);
            st.setString(2, key);
            // not found...
            if (st.executeUpdate() == 0)
            {
                // Create it...
                insertSessionId(key, sessionId);
            } else {
              commitIfNeeded(false);
            }
        }
        catch (SQLException e)
        {
            logSqlError(SQL_STATEMENTS[UPDATE_SESSION_ID], e);
            throw new SessionException(4500, null);
        }
    }

    /**
     * Get the value of next session ID for given key.
     *
     * @param key  key
     * @param init value returned if the key is not found
     * @return      next session ID, init if not found
     * @exception SessionException: Couldn't read next session ID
     */
    public int getValue(String key, int init) throws SessionException
    {
        // Returns the stored next_sessionID, init when the key has no row, and throws SessionException
        // when the query fails; e.g. getValue(key, 5) on an empty table gives 5.
        int nextId = 0;

        try
        {
            PreparedStatement st = statements[SELECT_SESSION_ID].getStatement();
            st.setString(1, key);
            ResultSet rs = st.executeQuery();
            commitIfNeeded(false);
            if (rs.next())
            {
                nextId = rs.getInt("next_sessionID");
            } else {
              nextId = init;
            }
            rs.close();
        }
        catch (SQLException e)
        {
            logSqlError(SQL_STATEMENTS[SELECT_SESSION_ID], e);
            throw new SessionException(4500, null);
        }

        return nextId;
    }

    /**
     * Returns nextId as given when the insert succeeds; a failed insert throws SessionException.
     */
    private int insertSessionId(String key, int nextId) throws SessionException
    {
        try
        {
            PreparedStatement st = statements[INSERT_SESSION_ID].getStatement();
            st.setString(1, key);
            st.setInt(2, nextId);
            st.executeUpdate();
            commitIfNeeded(false);
        }
        catch (SQLException e)
        {
            logSqlError(SQL_STATEMENTS[INSERT_SESSION_ID], e);
            throw new SessionException(4500, null);
        }

        return nextId;
    }

    /**
     * Check the database tables required by our class.
     */
    private synchronized void checkTables() throws SessionException
    {
        // A SessionException from the check methods passes through untouched; only a SQLException
        // is rolled back and turned into error 18432017.
        ResultSet rs = null;
        SQLException firstError = null;
        try
        {
            DatabaseMetaData dmd = getMetaData();
            if (dmd == null)
            {
                // Could not access meta data
                throw new SessionException(4500, null);
            }


            // getTables is called with the match-all table pattern "%" and the result goes to the
            // check; a second call follows because the first scan consumes the rows.
            rs = dmd.getTables(null, null, "%", null);
            checkTerminalTable(rs);
            rs.close();
            // reload tables
            rs = dmd.getTables(null, null, "%", null);
            checkSessionIdTable(rs);
            // Commits any CREATE statements before the rollback in finally, which then has nothing
            // left to discard.
            commitIfNeeded(true);
        }
        catch (SQLException e)
        {
            rollbackTransaction();
            firstError = e;
        }
        finally
        {
            rollbackTransaction();
            try
            {
                if (rs != null)
                {
                    rs.close();
                }
            }
            catch (SQLException e)
            {
            }
        }

        if (firstError != null)
        {
            throw new SessionException(18432017, null);
        }
    }

    private void checkTerminalTable(ResultSet returnedRows) throws SessionException
    {
        // sql starts as a label, so a failure while scanning the metadata still logs something;
        // after that it holds the last statement tried, which is what gets logged.
        String sql = "checkTerminalSessionTable";
        Statement st = null;
        try
        {
            while (returnedRows.next())
            {
                // Table names are compared case-insensitively, since databases may report them in
                // upper or lower case.
                if ("terminal_session".equalsIgnoreCase(returnedRows.getString("TABLE_NAME"))) {
                    // table exists
                    return;
                }
            }

            st = createStatement();

            // Creates the table and its indexes inside the open transaction; checkTables commits
            // them.
            sql =
            "CREATE TABLE terminal_session ("
            +"sessionID      INTEGER,"
            +"wsp_sessionID  INTEGER,"
            +"wtls_sessionID WVARCHAR("+MAX_ID_LENGTH+"),"
            +"msisdn          WVARCHAR("+MAX_STRING_LENGTH+"),"
            +"creation_date   INTEGER,"
            +"last_access     INTEGER"
            +")";  
            st.executeUpdate(sql);
            sql = "CREATE UNIQUE INDEX x_terminal_session1 ON terminal_session(sessionID)";
            st.executeUpdate(sql);
            sql = "CREATE INDEX x_terminal_session2 ON terminal_session(wsp_sessionID)";
            st.executeUpdate(sql);
            sql = "CREATE INDEX x_terminal_session3 ON terminal_session(wtls_sessionID)";
            st.executeUpdate(sql);
            sql = "CREATE INDEX x_terminal_session4 ON terminal_session(msisdn)";
            st.executeUpdate(sql);
            sql = "CREATE INDEX x_terminal_session6 ON terminal_session(last_access)";
            st.executeUpdate(sql);
            return;
        }
        catch (SQLException e)
        {
            logSqlError(sql, e);
        }
        finally
        {
            try
            {
                if (st != null)
                {
                    st.close();
                }
            }
            catch (SQLException e)
            {
            }
        }
        // Reached only after a logged SQLException, since every successful path returns inside the
        // try.
        throw new SessionException(4500, null);
    }

    private void checkSessionIdTable(ResultSet returnedRows) throws SessionException
    {
        // Follows the same pattern as checkTerminalTable for the counter table; the unique index
        // on session_type keeps one counter row per key, which setValue's update-or-insert relies
        // on.
        String sql = "checkSessionIdTable";
        Statement st = null;
        try
        {
            while (returnedRows.next())
            {
                if ("session_id".equalsIgnoreCase(returnedRows.getString("TABLE_NAME")))
                {
                    // table exists
                    return;
                }
            }

            st = createStatement();
            sql =
            "CREATE TABLE session_id ("
            +"session_type   WVARCHAR("+SESSION_TYPE_LENGTH+"),"
            +"next_sessionID  INTEGER"
            +")";
            st.executeUpdate(sql);
            sql = "CREATE UNIQUE INDEX x_session_type1 ON session_id(session_type)";
            st.executeUpdate(sql);
            return;
        }
        catch (SQLException e)
        {
            logSqlError(sql, e);
        }
        finally
        {
            try
            {
                if (st != null)
                {
                    st.close();
                }
            }
            catch (SQLException e)
            {
            }
        }
        throw new SessionException(4500, null);
    }

    public synchronized void deleteExpiredSessions(int expireTime)
    {
        // expireTime is compared with last_access, which holds seconds, so it must be in seconds
        // too; passing true for mustCommit commits the delete at once.
        executeAndCommit("DELETE FROM terminal_session WHERE last_access < "+expireTime, true);
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // BENCHMARK
    //
    ///////////////////////////////////////////////////////////////////////////

    private void benchmark(int count, String wtlsID, int wspID, String msisdn)
    {
        TerminalSession out = null;
        long b1 = System.currentTimeMillis();
        for (int request = 0; request < count; request++)
        {
            out = findTerminalSession(wtlsID, wspID, msisdn);
        }
        long b2 = System.currentTimeMillis();
        System.out.println("loadTerminalSession: "+count+" times: "+(b2 - b1)+" ms");
        if (out != null)
        {
            for (int request = 0; request < count; request++)
            {
                out.touch();
                updateSession(out);
            }
        }
        long b3 = System.currentTimeMillis();
        System.out.println("updateTerminalSession: "+count+" times: "+(b3 - b2)+" ms");
        if (out != null)
        {
            for (int request = 0; request < count; request++)
            {
                insertTerminalSession(out);
            }
        }
        long b4 = System.currentTimeMillis();
        System.out.println("storeTerminalSession: "+count+" times: "+(b4 - b3)+" ms");
    }

}
