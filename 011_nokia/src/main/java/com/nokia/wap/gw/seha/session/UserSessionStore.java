/*
 * Keeps user sessions in the user_session table behind a UserSessionMap keyed by user ID.
 * Construction prepares SQL_STATEMENTS by position and creates the table if it is missing. Finds
 * try the cache before the database, and inserts and updates write through with batched commits.
 * Times go to the database as whole seconds and come back as milliseconds.
 */
package com.nokia.wap.gw.seha.session;

import com.nokia.wap.gw.common.GatewayContext;

import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Class to read and write user sessions from and to
 * the database.
 *
 */
public class UserSessionStore extends DbSessionStore
{

    ///////////////////////////////////////////////////////////////////////////
    //
    // CONSTANTS
    //
    ///////////////////////////////////////////////////////////////////////////

    public static final int USER_ID_LENGTH    = 64;

    ///////////////////////////////////////////////////////////////////////////
    //
    // INSTANCE VARIABLES
    //
    ///////////////////////////////////////////////////////////////////////////

    private UserSessionMap userSessionCache = null;

    ///////////////////////////////////////////////////////////////////////////
    //
    // STATICS
    //
    // Our SQL Commands
    //
    ///////////////////////////////////////////////////////////////////////////

    private static final String[] SQL_STATEMENTS = {

        // SELECT_USER_SESSION
        "SELECT * FROM user_session WHERE userID = ?",

        // INSERT_USER_SESSION
        "INSERT INTO user_session VALUES (?,?,?,?,?)",

        // UPDATE_USER_SESSION
        "UPDATE user_session SET userID = ?, internal_userID = ?,creation_date = ?,last_access = ?"
        +" WHERE user_sessionID = ?",

        // DELETE_USER_SESSION
        "DELETE FROM user_session WHERE user_sessionID = ?",

    };

    //
    // IDs for ressources
    //
    private static final int SELECT_USER_SESSION      = 0;
    /**
     * These are positions in SQL_STATEMENTS and therefore in statements; the two must change
     * together.
     */
    private static final int INSERT_USER_SESSION      = 1;
    private static final int UPDATE_USER_SESSION      = 2;
    private static final int DELETE_USER_SESSION      = 3;

    /**
     * Constructor for user session store.
     *
     * @param context gateway common context
     * @param cache the user session cache
     */
    public UserSessionStore(GatewayContext context, UserSessionMap cache)
         throws SessionException
    {
        // super must run first because prepareStatements binds each statement to the connection it
        // opens.
        super(context);
        userSessionCache = cache;
        prepareStatements(SQL_STATEMENTS);
        checkTables();
    }

    /**
     * Load a user session from the database given the
     * user ID.
     *
     * @param userID user ID
     * @return user session, null if not found
     */
    public synchronized UserSession findUserSession(String userID)
    {
		// A cache hit is marked cached and returned without a query or an increment of the commit
		// count.
		UserSession out = null;
		
		//read from cache
		if((out = userSessionCache.findByUserId(userID)) != null)
		{
			out.setCached(true);
			return out;
		}

        try
        {
            PreparedStatement st = statements[SELECT_USER_SESSION].getStatement();
            st.setString(1, userID);
            ResultSet rs = st.executeQuery();
            // The read counts toward the 200-call commit interval just like a write.
            commitIfNeeded(false);
            if (rs.next())
            {
                // Only the first row for the user ID is used; seconds are widened to long before
                // scaling to milliseconds to avoid int overflow.
                out = new UserSession(this, rs.getInt("user_sessionID"),
                                            rs.getString("userID"),
                                            rs.getInt("internal_userID"),
                                            (long)rs.getInt("creation_date") * 1000,
                                            (long)rs.getInt("last_access") * 1000);

            }
            rs.close();
        }
        catch (SQLException e)
        {
            logSqlError(SQL_STATEMENTS[SELECT_USER_SESSION], e);
        }
        
		//add session to cache
        if (out != null)
        {
            // Cached under the userID argument, the same key that findByUserId searched with.
            userSessionCache.addSession(userID, out);
        }
        return out;
    }

    /**
     * Insert a new user session into database.
     *
     * @param  session user session
     */
    public synchronized boolean insertUserSession(UserSession session)
    {
		//add to the cache
        userSessionCache.addSession(session.getUserId(), session);
        
		
		// The session is already in the cache, so a failed database write returns false but leaves
		// it cached.
		try
        {
            PreparedStatement st;
            // make sure that did not exist
            st = statements[DELETE_USER_SESSION].getStatement();
            // Deleting by user_sessionID first lets a repeated insert replace the row instead of
            // clashing with the unique index x_user_session1.
            st.setInt(1, session.getSessionId());
            st.executeUpdate();

            st = statements[INSERT_USER_SESSION].getStatement();
            // Positions follow CREATE TABLE user_session: user_sessionID, userID, internal_userID,
            // creation_date, last_access; times are cut to seconds, e.g. 5999 ms is stored as 5.
            st.setInt(1, session.getSessionId());
            st.setString(2, session.getUserId());
            st.setInt(3, session.getInternalUserId());
            st.setInt(4, (int)(session.getCreatedTime() / 1000));
            st.setInt(5, (int)(session.getAccessedTime() / 1000));
            st.executeUpdate();
            commitIfNeeded(false);
        }
        catch (SQLException e)
        {
            logSqlError(SQL_STATEMENTS[INSERT_USER_SESSION], e);
			return false;
        }
        return true;
    }

    /**
     * Update a user security session.
     *
     * @param s session
     */
    public synchronized boolean updateSession(Session2 s)
    {
		// Throws ClassCastException for any Session2 that is not a UserSession.
		UserSession session = (UserSession)s;
        try
        {
            PreparedStatement st = statements[UPDATE_USER_SESSION].getStatement();
            st.setString(1, session.getUserId());
            st.setInt(2, session.getInternalUserId());
            st.setInt(3, (int)(session.getCreatedTime() / 1000));
            st.setInt(4, (int)(session.getAccessedTime() / 1000));
            st.setInt(5, session.getSessionId());
            int nrOfRows = st.executeUpdate();
            // No row has this user_sessionID, so the session is inserted and cached through
            // insertUserSession, and its result is returned.
            if (nrOfRows == 0) {
                // it didn't exist, create it
                return insertUserSession(session);
            }
            commitIfNeeded(false);
        }
        catch (SQLException e)
        {
            logSqlError(SQL_STATEMENTS[UPDATE_USER_SESSION], e);
			return false;
        }
        return true;
    }

    /**
     * Check the database tables required by our class.
     */
    private synchronized void checkTables() throws SessionException
    {
        // Handled as in the terminal store: a SessionException from the table check passes
        // through, and a SQLException is rolled back and reported as error 18432017.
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

            rs = dmd.getTables(null, null, "%", null);
            checkUserSessionTable(rs);
            // Commits any CREATE statements so the rollback in finally has nothing left to undo.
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

    private void checkUserSessionTable(ResultSet returnedRows) throws SessionException
    {
        // A label used in the log if scanning fails before any DDL; later it holds the statement
        // being run.
        String sql = "checkUserSessionTable";
        Statement st = null;
        try
        {
            while (returnedRows.next())
            {
                // Case-insensitive match on the reported table name; an existing table is left as
                // it is, indexes included.
                if ("user_session".equalsIgnoreCase(returnedRows.getString("TABLE_NAME")))
                {
                    // table exists
                    return;
                }
            }

            st = createStatement();
            sql =
            "CREATE TABLE user_session ("
            +"user_sessionID  INTEGER,"
            +"userID          WVARCHAR("+USER_ID_LENGTH+"),"
            +"internal_userID INTEGER,"
            +"creation_date   INTEGER,"
            +"last_access     INTEGER"
            +")";
            st.executeUpdate(sql);
            sql = "CREATE UNIQUE INDEX x_user_session1 ON user_session(user_sessionID)";
            st.executeUpdate(sql);
            sql = "CREATE INDEX x_user_session2 ON user_session(userID)";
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
        // Reached only after a logged SQLException, because both success paths return inside the
        // try.
        throw new SessionException(4500, null);
    }

    public synchronized void clearUserSessions(UserSessionMap userSessionCache)
    {
        // Swaps in the given map as the cache, then deletes every row and commits at once; this
        // method leaves the map's entries as they are.
        this.userSessionCache = userSessionCache;
        executeAndCommit("DELETE FROM user_session", true);
    }

}
