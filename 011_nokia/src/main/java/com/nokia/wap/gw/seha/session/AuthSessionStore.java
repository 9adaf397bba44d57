/*
 * Persists AuthSession objects in an auth_session table through four prepared statements held by
 * DbSessionStore, and creates the table and its indexes on construction when the database lacks
 * them. Times cross the boundary in whole seconds: loadSession multiplies stored seconds by 1000
 * and the writers divide by 1000, except expiration_time, which is seconds on both sides.
 * updateSession falls back to insertSession when no row matches, and insertSession deletes any row
 * with the same id first, so either path leaves one row per session id. The public methods are
 * synchronized on the store, so none of them uses the shared statements concurrently with another.
 */
package com.nokia.wap.gw.seha.session;

import com.nokia.wap.gw.common.GatewayContext;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class AuthSessionStore extends DbSessionStore {
    /**
     * Column widths used by the CREATE TABLE below; AuthSession.setUserGroups also caps its joined
     * text at USER_GROUPS_MAX_LENGTH.
     */
    public static final int USER_ID_MAX_LENGTH = 64;
    public static final int USER_GROUPS_MAX_LENGTH = 128;

    /**
     * Position in this array is the statement index, so the constants below must stay in step with
     * it, and error logging looks up the SQL text by the same index. The INSERT has no column
     * list, so its ten values follow the column order of the CREATE TABLE in createTableIfMissing.
     */
    private static final String[] SQL_STATEMENTS = {
        "SELECT * FROM auth_session WHERE session_id = ?",
        "INSERT INTO auth_session VALUES (?,?,?,?,?,?,?,?,?,?)",
        "UPDATE auth_session SET " +
        "userID = ?, " + // 1
        "internal_userID = ?," +  //2
        "auth_type = ?," + // 3
        "user_groups = ?," + //4
        "creation_date = ?," + //5
        "last_access = ?, " + //6
        "auth_state = ?," + //7
        "auth_validated = ?, " + //8
        "expiration_time = ? " + //9
        "WHERE session_id = ?", //10
        "DELETE FROM auth_session WHERE session_id = ?",
    };

    private static final int SELECT_STATEMENT = 0;
    private static final int INSERT_STATEMENT = 1;
    private static final int UPDATE_STATEMENT = 2;
    private static final int DELETE_STATEMENT = 3;

    /**
     * Statements are prepared before the schema check. A missing table is created, and a failed
     * check throws SessionException, so no store is built.
     */
    public AuthSessionStore(GatewayContext aContext) throws SessionException {
        super(aContext);
        prepareStatements(SQL_STATEMENTS);
        checkSchema();
    }

    /**
     * Returns the stored session for the id, or null when no row exists or the query fails; an SQL
     * error is logged, not thrown. The session is bound to this store, so its later persist calls
     * write back here.
     */
    public synchronized AuthSession loadSession(int aSessionId) {
        AuthSession result = null;
        try {
            PreparedStatement stmt = statements[SELECT_STATEMENT].getStatement();
            stmt.setInt(1, aSessionId);
            ResultSet dbRows = stmt.executeQuery();
            commitIfNeeded(false);
            // Only the first row is read; the unique index on session_id allows at most one.
            if (dbRows.next()) {
                // Times are stored in seconds and held in milliseconds.
                result = new AuthSession(
                    this,
                    dbRows.getInt("session_id"),
                    (long)(dbRows.getInt("creation_date")) * 1000,
                    (long)(dbRows.getInt("last_access")) * 1000,
                    dbRows.getInt("auth_state"),
                    (long)(dbRows.getInt("auth_validated")) * 1000,
                    (long)(dbRows.getInt("expiration_time")),
                    dbRows.getString("userID"),
                    dbRows.getInt("internal_userID"),
                    dbRows.getInt("auth_type"),
                    dbRows.getString("user_groups")
                );
           }
           dbRows.close();
        } catch (SQLException e) {
            logSqlError(SQL_STATEMENTS[SELECT_STATEMENT], e);
        }
        return result;
    }

    /**
     * Writes the session as a fresh row, first deleting any row with the same id. Returns false
     * after logging if either statement fails; the commit runs only after both succeed.
     */
    public synchronized boolean insertSession(AuthSession aSession) {
        try {
            PreparedStatement stmt = statements[DELETE_STATEMENT].getStatement();
            stmt.setInt(1, aSession.getSessionId());
            stmt.executeUpdate();
            stmt = statements[INSERT_STATEMENT].getStatement();
            stmt.setInt (1, aSession.getSessionId());
            stmt.setString (2, aSession.getUserId());
            stmt.setInt (3, aSession.getInternalUserId());
            stmt.setInt (4, aSession.getAuthType());
            stmt.setString (5, aSession.getUserGroupsText());
            // Milliseconds are truncated to whole seconds, e.g. 12,345 ms is stored as 12.
            stmt.setInt (6, (int)(aSession.getCreatedTime() / 1000));
            stmt.setInt (7, (int)(aSession.getAccessedTime() / 1000));
            stmt.setInt (8, aSession.getAuthState());
            stmt.setInt (9, (int)(aSession.getValidatedTime() / 1000));
            // Expiration is already in seconds, so it is stored without scaling.
            stmt.setInt (10, (int)(aSession.getExpiration()));
            stmt.executeUpdate();
            commitIfNeeded(false);
        } catch (SQLException e) {
            logSqlError(SQL_STATEMENTS[INSERT_STATEMENT], e);
            return false;
        }
        return true;
    }

    /**
     * The argument must be an AuthSession. When no row matched the id, the result of insertSession
     * is returned, so a session missing from the table gets created.
     */
    public synchronized boolean updateSession(Session2 aSession) {
        AuthSession theSession = (AuthSession)aSession;
        try {
            PreparedStatement stmt = statements[UPDATE_STATEMENT].getStatement();
            stmt.setString (1, theSession.getUserId());
            stmt.setInt (2, theSession.getInternalUserId());
            stmt.setInt (3, theSession.getAuthType());
            stmt.setString (4, theSession.getUserGroupsText());
            stmt.setInt (5, (int)(theSession.getCreatedTime() / 1000));
            stmt.setInt (6, (int)(theSession.getAccessedTime() / 1000));
            stmt.setInt (7, theSession.getAuthState());
            stmt.setInt (8, (int)(theSession.getValidatedTime() / 1000));
            stmt.setInt (9, (int)(theSession.getExpiration()));
            stmt.setInt (10, theSession.getSessionId());
            if (stmt.executeUpdate() == 0) {
                return insertSession (theSession);
            }
            commitIfNeeded(false);
        } catch (SQLException e) {
            logSqlError(SQL_STATEMENTS[UPDATE_STATEMENT], e);
            return false;
        }
        return true;
    }

    /**
     * A missing metadata object, a failed table check or creation, or a failed commit all surface
     * as SessionException; the table listing is closed in every case.
     */
    private synchronized void checkSchema() throws SessionException {
        ResultSet dbTables = null;
        try {
            DatabaseMetaData dbMeta = getMetaData();
            if (dbMeta == null) {
                throw new SessionException(4500, null);
            }
            dbTables = dbMeta.getTables(null, null, "%", null);
            createTableIfMissing(dbTables);
            commitIfNeeded(true);
        } catch (SQLException e) {
            rollbackTransaction();
            throw new SessionException(18432017, null);
        } finally {
            rollbackTransaction();
            try {
                if (dbTables != null) {
                    dbTables.close();
                }
            } catch (SQLException ignore) {}
        }
    }

    /**
     * Returns as soon as a table named auth_session is listed, matching case-insensitively;
     * otherwise creates the table and two indexes. step always holds the SQL being run, so the log
     * names the statement that failed.
     */
    private void createTableIfMissing(ResultSet dbTables) throws SessionException {
        String step = "checkAuthSessionTable";
        Statement stmt = null;
        try {
            boolean found = false;
            while (dbTables.next()) {
                found = "auth_session".equalsIgnoreCase(dbTables.getString("TABLE_NAME"));
                if (found) {
                    return;
                }
            }
            stmt = createStatement();
            step = "CREATE TABLE auth_session ("
            + "session_id      INTEGER,"
            + "userID          WVARCHAR(" + USER_ID_MAX_LENGTH + "),"
            + "internal_userID INTEGER,"
            + "auth_type       INTEGER,"
            + "user_groups     WVARCHAR(" + USER_GROUPS_MAX_LENGTH + "),"
            + "creation_date   INTEGER,"
            + "last_access     INTEGER,"
            + "auth_state      INTEGER,"
            + "auth_validated  INTEGER,"
            + "expiration_time INTEGER"
            + ")";
            stmt.executeUpdate(step);
            step = "CREATE UNIQUE INDEX x_auth_session1 ON auth_session(session_id)";
            stmt.executeUpdate(step);
            // This index serves the age-based delete in deleteSessionsAccessedBefore.
            step = "CREATE INDEX x_auth_session4 ON auth_session(last_access)";
            stmt.executeUpdate(step);
        } catch (SQLException e) {
            logSqlError(step, e);
            throw new SessionException(4500, null);
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException ignore) {}
        }
    }

    public synchronized void clearSessions() {
        executeAndCommit("DELETE FROM auth_session", true);
    }

    /**
     * aTimestamp is in seconds, the unit of last_access, and only rows accessed strictly earlier
     * go; e.g. 1000 deletes a row with 999 but keeps one with 1000.
     */
    public synchronized void deleteSessionsAccessedBefore(int aTimestamp) {
        String sql = "DELETE FROM auth_session WHERE last_access < " + aTimestamp;
        executeAndCommit(sql, true);
    }

}
