/*
 * Keeps cookies and per-session bookkeeping in two SQL tables, cookie and cookie_session_2, over
 * one JDBC connection opened with auto-commit off. The constructor opens the connection, prepares
 * the nine fixed statements, drops older tables and creates any missing tables and indexes. After
 * that, callers read the cookies matching a URL, save or delete single cookies, load or write the
 * session row, and run bulk purges. Writes are batched: every statement passes through
 * commitIfNeeded, which commits after 200 operations or when the scheduled flush fires. After
 * construction, SQL errors are logged, not thrown.
 */
package com.nokia.wap.serverimpl.seha.filter.cookieproxy;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.PreparedStatementHolder;
import com.nokia.wap.gw.usermgmt.UserDatabaseManager;
import com.nokia.wap.gw.util.log.Logger;
import com.nokia.wap.gw.util.scheduling.Schedule;
import com.nokia.wap.gw.util.scheduling.ScheduleListener;
import com.nokia.wap.gw.util.scheduling.Scheduler;

import java.net.URL;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * This class is a wrapper to the database storage that contains the cookie information.
 * It uses the JDBC features of the gateway to send actual SQL statements to the database.
 * It also initializes the SQL schema (table definitions and indexes) in the database.
 */

public class SqlCookieStore implements Schedule, ScheduleListener
{
	/**
	 * Used only as the step size in enforceCookieLimits, so its check runs when the session count
	 * reaches 30, 40, 50 and so on.
	 */
	private static final int MAX_CACHE_SIZE = 10;

	/**
	 * Indexed by the constants below, so the order of these strings must match them. The INSERT
	 * placeholders follow the column order used in createCookieTable and createSessionTable.
	 */
	private static final String[] sqlStatements =
	{
		"SELECT * FROM cookie WHERE sessionID = ? AND (domain = ? OR domain = ?) ORDER BY path DESC",
		"INSERT INTO cookie VALUES (?,?,?,?,?,?,?,?,?)",
		"DELETE FROM cookie WHERE sessionID = ? AND domain = ? AND path = ? AND name = ?",
		"SELECT * FROM cookie_session_2 WHERE sessionID = ?",
		"INSERT INTO cookie_session_2 VALUES (?,?,?,?)",
		"UPDATE cookie_session_2 SET support_cookies = ?,last_access = ?,cookie_number = ? WHERE sessionID = ?",
		"SELECT * FROM cookie WHERE sessionID = ? ORDER BY last_access DESC",
		"DELETE FROM cookie WHERE sessionID = ? AND last_access < ?",
		"UPDATE cookie SET last_access = ? WHERE sessionID = ? AND name = ? AND domain = ? AND path = ?"
	};

	private static final int SELECT_COOKIES_BY_DOMAIN = 0;
	private static final int INSERT_COOKIE = 1;
	private static final int DELETE_COOKIE = 2;
	private static final int SELECT_SESSION = 3;
	private static final int INSERT_SESSION = 4;
	private static final int UPDATE_SESSION = 5;
	private static final int SELECT_COOKIES_BY_SESSION = 6;
	private static final int DELETE_OLD_COOKIES = 7;
	private static final int UPDATE_LAST_ACCESS = 8;

	/**
	 * Evaluates to 7 + 2 = 9, the number of SQL strings. It serves as both the array length and
	 * the loop bound, so a new statement needs this value raised.
	 */
	private static final int UNUSED_STATEMENT_INDEX = DELETE_OLD_COOKIES + 2;

	/**
	 * One holder per SQL string, all on the shared connection. Each holder is asked for its
	 * PreparedStatement right before use.
	 */
	private PreparedStatementHolder[] statements;

	// Maximum lengths of the cookie fields in the database.

	public static final int MAX_NAME_LENGTH = 128;
	/**
	 * Together with the name, domain and path limits, these are the WVARCHAR column widths used in
	 * createCookieTable.
	 */
	public static final int MAX_VALUE_LENGTH = 4096;
	public static final int MAX_DOMAIN_LENGTH = 254;
	public static final int MAX_PATH_LENGTH = 1024;
	/**
	 * Throttle in seconds for rewriting last-access timestamps of sessions and cookies on reads.
	 */
	public static final int ONE_HOUR_SECONDS = 3600;
	/**
	 * enforceCookieLimits does nothing for sessions holding fewer cookies than this.
	 */
	public static final int MIN_COOKIES_FOR_TRIM = 30;
	/**
	 * Limit on the summed character lengths of name, value, domain and path across one session's
	 * cookies.
	 */
	public static final int MAX_TOTAL_BYTES = 65535;

	/**
	 * Sets the size a trim cuts back to: (int)(65535 * (1 - 0.33)) gives 43908.
	 */
	private static final double UNUSED_RATIO = 0.33;

	/**
	 * 366 seconds; the flush schedule's next time is always set this far ahead.
	 */
	private static final int SESSION_TIMEOUT_MS = (366 * 1000);
	/**
	 * Counts commitIfNeeded calls since the last commit, so reads are counted as well as writes.
	 */
	private int pendingOps = 0;
	/**
	 * Next flush time in milliseconds, reported to the scheduler through getNextTime.
	 */
	private long expiryTime = 0;

	// These references may be shared between instances

	private static Connection connection = null;
	private Logger logger;
	private Scheduler scheduler;
	/**
	 * Set once by scheduleFlush and never cleared, so each instance registers with the scheduler
	 * only once.
	 */
	private boolean registered = false;

	/**
	 * Initialize connection to the database.
	 * 
	 * @throws CookieProxyException when connecting to database fails
	 */
	public SqlCookieStore(GatewayContext context) throws CookieProxyException
	{
		logger = context.getLogger();
		scheduler = context.getMonitor();
		// The field is static, so this assignment also changes the connection seen by every other
		// instance.
		connection = openConnection();
		if (connection == null)
		{
			throw new CookieProxyException(15361, null);
		}
		// Statements must be built before initSchema and any query, because every later method
		// reads them by index.
		statements = new PreparedStatementHolder[UNUSED_STATEMENT_INDEX];
		for (int i = 0; i < UNUSED_STATEMENT_INDEX; i++)
		{
			statements[i] = new PreparedStatementHolder(sqlStatements[i], connection);
		}
		// Old tables are dropped before initSchema runs, so a cookie table dropped here is
		// recreated with the current layout.
		dropOldTables();
		initSchema();
	}

	public synchronized void close()
	{
		if (connection != null)
		{
			try
			{
				// Batched changes that have not been flushed are committed here; without this they
				// would be lost when the connection closes.
				if (!connection.getAutoCommit()) connection.commit();
			}
			catch (SQLException ex)
			{
				logSqlError("", ex);
			}
			try
			{
				connection.close();
				for (int i = 0; i < UNUSED_STATEMENT_INDEX; i++)
				{
					statements[i].closeStatement();
				}
			}
			catch (SQLException ex)
			{
				logSqlError("", ex);
			}
		}
	}

	/**
	 * Returns a vector (list of objects) of CookieRule objects for the given URL.
	 */
	public synchronized Vector getCookies(CookieMode session, URL url)
	{
		Vector vec = new Vector();
		// The host is lower-cased because the query matches domains by plain SQL equality.
		String domainName = url.getHost().toLowerCase();
		String domainSuffix = CookieRule.domainSuffix(domainName);
		PreparedStatement statement = null;
		try
		{
			statement = statements[SELECT_COOKIES_BY_DOMAIN].getStatement();
			statement.setInt(1, session.mode);
			statement.setString(2, domainName);
			statement.setString(3, domainSuffix);
			// The query returns rows ordered by path descending, and the filtering below keeps
			// that order in the result.
			ResultSet rs = statement.executeQuery();
			while (rs.next())
			{
				int expires = rs.getInt("expires");
				// Expiry and path matching happen in Java, so rows the SQL returns can still be
				// left out.
				if (CookieRule.isFresh(expires))
				{
					String requestPath = CookieRule.defaultPath(url);
					String rulePath = rs.getString("path");
					if (CookieRule.pathMatches(requestPath, rulePath))
					{
						CookieRule rule = new CookieRule();
						rule.name = rs.getString("name");
						rule.value = rs.getString("value");
						rule.domain = rs.getString("domain");
						rule.path = rulePath;
						rule.expires = expires;
						rule.secure = rs.getBoolean("secure");
						rule.creationTime = rs.getInt("last_access");
						rule.version = rs.getInt("version");
						vec.add(rule);
					}
				}
			}
			// Counts the query toward the batch, and registers the flush on first use.
			commitIfNeeded(false);
			rs.close();

			if (vec.size() > 0)
			{
				// Store periodically the timestamp of last access for the sessionID,
				// so that a session with only old cookies does not expire.

				int currentTime = CookieRule.currentTime();
				// session.flags holds the session's last access in seconds (updateSession writes
				// it to last_access). Example: flags 1000 and now 4700 give 3700 > 3600, so the
				// row is rewritten.
				if ((currentTime - session.flags) > ONE_HOUR_SECONDS)
				{
					session.flags = currentTime;
					updateSession(session);
				}

				// Update the last_access field of each cookie every ONE_HOUR_SECONDS.

				updateLastAccess(session, vec);
			}
			return vec;
		}
		catch (SQLException ex)
		{
			logSqlError(sqlStatements[SELECT_COOKIES_BY_DOMAIN], ex);
		}
		// After an SQL error, returns whatever rules were collected before the failure, possibly
		// none.
		return vec;
	}

	/**
	 * Saves a CookieRule object into the database.
	 * Deletes the older occurrence of the same cookie.
	 */
	public synchronized void saveCookie(CookieMode session, CookieRule rule)
	{
		try
		{
			PreparedStatement statement = statements[INSERT_COOKIE].getStatement();
			// Deleting first replaces any cookie with the same session, domain, path and name.
			// deleteCookie lowers session.count when it removes a row.
			deleteCookie(session, rule);
			
			// An already expired rule is deleted and not reinserted, so a past expiry works as a
			// removal.
			if (rule.expires > CookieRule.currentTime())
			{
				statement.setInt(1, session.mode);
				statement.setString(2, rule.domain);
				statement.setString(3, rule.path);
				statement.setString(4, rule.name);
				statement.setString(5, rule.value);
				statement.setLong(6, rule.expires);
				statement.setBoolean(7, rule.secure);
				statement.setInt(8, rule.version);
				statement.setInt(9, rule.creationTime);
				int n = statement.executeUpdate();
				// Adds the number of rows inserted, normally 1, to the session's running cookie
				// count.
				session.count += n;
				commitIfNeeded(false);
				// Runs after the count changes, because the limit check depends on it.
				enforceCookieLimits(session);
			}
			// The session row is refreshed even when the cookie was only deleted.
			session.flags = CookieRule.currentTime();
			updateSession(session);
		}
		catch (SQLException ex)
		{
			logSqlError(sqlStatements[INSERT_COOKIE], ex);
		}
	}

	/**
	 * Removes a cookie from the database.
	 */
	public synchronized void deleteCookie(CookieMode session, CookieRule rule)
	{
		try
		{
			PreparedStatement statement = statements[DELETE_COOKIE].getStatement();
			statement.setInt(1, session.mode);
			statement.setString(2, rule.domain);
			statement.setString(3, rule.path);
			statement.setString(4, rule.name);
			int n = statement.executeUpdate();
			commitIfNeeded(false);
			// The count drops only when exactly one row goes. enforceCookieLimits later resets it
			// from the real row count.
			if (n == 1) session.count--; 
		}
		catch (SQLException ex)
		{
			logSqlError(sqlStatements[DELETE_COOKIE], ex);
		}
	}

	/**
	 * Purges all cookies from the database.
	 */
	
	
	public synchronized void clearCookies()
	{
		// The first delete is left pending, and the second call commits both changes together.
		executeUpdate("DELETE FROM cookie", false);
		executeUpdate("UPDATE cookie_session_2 SET cookie_number = 0", true);
	}
	
	/**
	 * Purges expired cookies from the database.
	 */
	
	
	public synchronized void purgeExpiredCookies()
	{
		// expires is compared in whole seconds since the epoch; a cookie expiring exactly now is
		// kept.
		executeUpdate("DELETE FROM cookie WHERE expires < " + (System.currentTimeMillis() / 1000), true);
	}

	/**
	 * Purges older-than-period cookies from the database.
	 */
	
	
	public synchronized void purgeAccessedBefore(int lastAccessSeconds)
	{
		// Strict less-than, so rows with last_access equal to the argument survive.
		executeUpdate("DELETE FROM cookie WHERE last_access < " + lastAccessSeconds, true);
	}

	/**
	 * Purges the given percentage of the least recently accessed cookies from the database.
	 */
	
	
	public synchronized void trimCookies(int percent)
	{
		String statementString = null;
		try
		{
			// A full trim skips both scans. It does not commit, so the delete stays pending until
			// a later commit.
			if (percent == 100)
			{
				// speeds up the process.

				executeUpdate("DELETE FROM cookie", false);
			}
			else
			{
				// Find the threshold value for last_access
				Statement statement = connection.createStatement();
				int cookieCount = 0;
				int i = 0;
				int lastAccessSeconds = 0;

				statementString = "SELECT COUNT(last_access) FROM cookie";
				ResultSet rs = statement.executeQuery(statementString);
				commitIfNeeded(false);
				while (rs.next())
				{
					cookieCount = rs.getInt(1);
				}
				rs.close();
				// Number of oldest rows to remove. Example: percent 25 with 40 cookies gives 1000
				// / 100 = 10.
				int threshold = (percent * cookieCount) / 100;

				statementString = "SELECT last_access FROM cookie ORDER BY last_access ASC";
				rs = statement.executeQuery(statementString);
				commitIfNeeded(false);
				while (rs.next())
				{
					i++;
					// Stops on row threshold + 1 (the 11th in the example), whose timestamp
					// becomes the cutoff.
					if (i > threshold)
					{
						lastAccessSeconds = rs.getInt("last_access");
						break;
					}
				}
				rs.close();
				statement.close();
				// Deletes rows strictly older than the cutoff, so rows tied with it stay. If the
				// scan never reached row threshold + 1, the cutoff stays 0.
				purgeAccessedBefore(lastAccessSeconds);
			}
		}
		catch (SQLException ex)
		{
			logSqlError(statementString, ex);
		}
	}

	/**
	 * Checks if a session's cookies reach the size limit. If they do,
	 * then deletes the least recently accessed cookies from the database.
	 * This is done only for sessions that have at least MIN_COOKIES_FOR_TRIM cookies,
	 * and only when the cookie count is a multiple of MAX_CACHE_SIZE.
	 * The objective is to keep the cookies per session limited, because
	 * a site could store too many cookies too big in size.
	 * 
	 * It also corrects the cookie_number field in cookie_session_2.
	 * The size limit is MAX_TOTAL_BYTES.
	 */

	public synchronized void enforceCookieLimits(CookieMode session)
	{
		// Example: counts 30, 40 and 50 reach the scan; 25 and 35 return early.
		if (session.count < MIN_COOKIES_FOR_TRIM)
		{
			return; // more cookies before we care
		}
		if (session.count % MAX_CACHE_SIZE != 0)
		{
			return; // should be multiple of MAX_CACHE_SIZE
		}

		String statementString = null;
		try
		{
			// get an ordered list of all cookies (highest last_access first)
			PreparedStatement statement = statements[SELECT_COOKIES_BY_SESSION].getStatement();
			statement.setInt(1, session.mode);
			statementString = sqlStatements[SELECT_COOKIES_BY_SESSION];
			ResultSet rs = statement.executeQuery();
			commitIfNeeded(false); 
			
			int totalSize = 0;
			int cutoffLast = -1;
			int cookieCount = 0;
			// Target size after trimming, 43908 characters, well below the 65535 trigger.
			int maxSize = (int) (MAX_TOTAL_BYTES * (1 - UNUSED_RATIO));
			// Rows come newest first, so the first row that pushes the running total past maxSize
			// marks the cutoff. That row and everything older are candidates for deletion.
			for (; rs.next(); cookieCount++)
			{
				// Sum up the sizes of the cookie fields

				totalSize += rs.getString("name").length();
				totalSize += rs.getString("value").length();
				totalSize += rs.getString("domain").length();
				totalSize += rs.getString("path").length();
				if (totalSize > maxSize)
				{
					if (cutoffLast == -1)
					{
						cutoffLast = rs.getInt("last_access");
					}
				}
			}
			rs.close();

			// Deletion happens only when the full total exceeds 65535. Example: a total of 70000
			// deletes everything from the row where the sum first passed 43908.
			if (totalSize > MAX_TOTAL_BYTES)
			{
				// delete the cookies accessed at or before the cutoff
	
				PreparedStatement ps = statements[DELETE_OLD_COOKIES].getStatement();
				ps.setInt(1, session.mode);
				// Adding 1 makes the strict less-than also remove the cutoff row and any rows
				// sharing its timestamp.
				ps.setInt(2, cutoffLast + 1);
				statementString = sqlStatements[DELETE_OLD_COOKIES];
				int n = ps.executeUpdate();
				commitIfNeeded(false); 

				// cookieCount counted every row scanned, so subtracting the deleted rows gives the
				// true remaining count.
				session.count = cookieCount - n;
				updateSession(session);
			}
			else if (cookieCount != session.count)
			{
				// Fix the session.count
				session.count = cookieCount;
				// Reached when no trim was needed but the stored count had drifted from the real
				// number of rows.
				updateSession(session);
			}
		}
		catch (SQLException ex)
		{
			logSqlError(statementString, ex);
		}
	}
	
	/**
	 * After a cookie is retrieved from database, checks the difference between
	 * current time and the last_access, and if it is bigger than ONE_HOUR_SECONDS, updates it.
	 * 
	 * This will not update the last_access in cookie_session_2.
	 */
	public void updateLastAccess(CookieMode session, Vector cookies)
	{
		// A null vector does nothing; the rules' creationTime fields carry last_access values
		// loaded by getCookies.
		if (cookies != null)
		{
			int now = CookieRule.currentTime();
			int size = cookies.size();
			for (int i = 0; i < size; i++)
			{
				CookieRule rule = (CookieRule) cookies.elementAt(i);
				if ((now - rule.creationTime) > ONE_HOUR_SECONDS)
				{	
					// Changes the rule inside the caller's vector, so returned rules show the
					// refreshed time.
					rule.creationTime = now;
					try
					{
						PreparedStatement statement = statements[UPDATE_LAST_ACCESS].getStatement();
						statement.setInt(1, rule.creationTime);
						statement.setInt(2, session.mode);
						statement.setString(3, rule.name);
						statement.setString(4, rule.domain);
						statement.setString(5, rule.path);
						// Identifies the row by session, name, domain and path. A failure skips
						// only this cookie, and the loop goes on.
						statement.executeUpdate();
						commitIfNeeded(false);
					}
					catch (SQLException ex)
					{
						logSqlError(sqlStatements[UPDATE_LAST_ACCESS], ex);
					}
				}
			}
		}
	}

	/**
	 * Extracts the saved data from the database.
	 */
	public synchronized boolean loadSession(CookieMode session)
	{
		boolean found = false;
		try
		{
			PreparedStatement statement = statements[SELECT_SESSION].getStatement();
			statement.setInt(1, session.mode);
			ResultSet rs = statement.executeQuery();
			commitIfNeeded(false); 
			// The unique index on sessionID allows at most one row.
			if (rs.next())
			{
				found = true;
				// Maps last_access, cookie_number and support_cookies onto flags, count and
				// priority, the same mapping updateSession writes back.
				session.flags = rs.getInt("last_access");
				session.count = rs.getInt("cookie_number");
				session.priority = rs.getInt("support_cookies");
			}
			rs.close();
		}
		catch (SQLException ex)
		{
			logSqlError(sqlStatements[SELECT_SESSION], ex);
		}
		// False both when no row exists and after an SQL error; in either case the session fields
		// stay unchanged.
		return found;
	}

	/**
	 * Updates the session row in the database with the values in session.
	 */
	protected synchronized void updateSession(CookieMode session)
	{
		try
		{
			// If no row exists for session.mode, nothing changes, so a new session needs
			// insertSession first.
			PreparedStatement statement = statements[UPDATE_SESSION].getStatement();
			statement.setInt(1, session.priority);
			statement.setInt(2, session.flags);
			statement.setInt(3, session.count);
			statement.setInt(4, session.mode);
			statement.executeUpdate();
			commitIfNeeded(false); 
		}
		catch (SQLException ex)
		{
			logSqlError(sqlStatements[UPDATE_SESSION], ex);
		}
	}

	/**
	 * Inserts a session row into the database with the values in session.
	 */
	public synchronized void insertSession(CookieMode session)
	{
		try
		{
			PreparedStatement statement = statements[INSERT_SESSION].getStatement();
			// Order matches the CREATE TABLE columns: sessionID, support_cookies, cookie_number,
			// last_access.
			statement.setInt(1, session.mode);
			statement.setInt(2, session.priority);
			statement.setInt(3, session.count);
			statement.setInt(4, session.flags);
			statement.executeUpdate();
			commitIfNeeded(false); 
		}
		catch (SQLException ex)
		{
			logSqlError(sqlStatements[INSERT_SESSION], ex);
		}
	}

	/**
	 * Empties all rows from the database tables.
	 */
	
	
	public synchronized void clearAll()
	{
		// Left uncommitted; the final update inside clearCookies commits all three changes
		// together.
		executeUpdate("DELETE FROM cookie_session_2", false);
		clearCookies();
	}

	/**
	 * Purges older-than-period session field values from the database.
	 */
	
	
	public synchronized void purgeSessionsAccessedBefore(int lastAccessSeconds)
	{
		// Only session rows are removed here; their cookies stay until a cookie purge runs.
		executeUpdate("DELETE FROM cookie_session_2 WHERE last_access < " + lastAccessSeconds, true);
	}

	/**
	 * Initializes the cookie database (if needed) before using it.
	 * 
	 * @throws CookieProxyException when schema creation fails
	 */
	private synchronized void initSchema() throws CookieProxyException
	{
		ResultSet rs = null;
		if (connection == null)
		{
			return;
		}
		try
		{
			DatabaseMetaData md = connection.getMetaData();
			if (md == null)
			{
				throw new CookieProxyException(15360, null);
			}
			// Metadata is fetched again before each create method, because each one consumes its
			// result set while scanning.
			rs = md.getTables(null, null, "%", null);
			createCookieTable(rs);
			rs.close();
			rs = md.getTables(null, null, "%", null);
			createSessionTable(rs);

			// The commit is forced so the new tables persist before the rollback in finally runs.
			commitIfNeeded(true);
		}
		catch (SQLException ex)
		{
			rollback();
			// Any SQL failure while checking or creating the schema fails construction.
			throw new CookieProxyException(62914565, null);
		}
		finally
		{
			// Roll back any transaction that may have been left open.

			rollback();
			try
			{
				if (rs != null)
				{
					rs.close();
				}
			}
			catch (SQLException ex)
			{
				// nothing
			}
		}
	}

	/**
	 * Check if cookie table exists; if not, create it.
	 */
	private void createCookieTable(ResultSet rs) throws CookieProxyException
	{
		String sqlStatement = "checkCookieTable";
		Statement st = null;
		try
		{
			// fields: sessionid, domain, path, name, value, expires, secure, version, last_access
			boolean foundTable = false;
			while (rs.next())
			{
				// Compared without case, because the metadata may report the table name in
				// different case.
				if ("cookie".equalsIgnoreCase(rs.getString("TABLE_NAME")))
				{
					foundTable = true;
					break;
				}
			}
			if (!foundTable)
			{
				st = connection.createStatement();

				// This column order fixes the placeholder order of the INSERT statement.
				sqlStatement = "CREATE TABLE cookie (" + "sessionID   INTEGER," + "domain       WVARCHAR("
						+ MAX_DOMAIN_LENGTH + ")," + "path         WVARCHAR(" + MAX_PATH_LENGTH + ")," + "name         WVARCHAR("
						+ MAX_NAME_LENGTH + ")," + "value        WVARCHAR(" + MAX_VALUE_LENGTH + ")," + "expires      INTEGER,"
						+ "secure       INTEGER," + "version      INTEGER," + "last_access  INTEGER" + ")";
				st.executeUpdate(sqlStatement);
				// The indexes serve the WHERE clauses: sessionID and domain for getCookies,
				// expires for purgeExpiredCookies, last_access for the age and trim deletes.
				sqlStatement = "CREATE INDEX x_cookie_1 ON cookie(sessionID,domain)";
				st.executeUpdate(sqlStatement);
				sqlStatement = "CREATE INDEX x_cookie_2 ON cookie(expires)";
				st.executeUpdate(sqlStatement);
				sqlStatement = "CREATE INDEX x_cookie_3 ON cookie(last_access)";
				st.executeUpdate(sqlStatement);
			}
		}
		catch (SQLException ex)
		{
			logSqlError(sqlStatement, ex);
			throw new CookieProxyException(15360, null);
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
			catch (SQLException ignored)
			{
				// nothing
			}
		}
	}

	// drops obsolete tables.

	private void dropOldTables()
	{
		Statement st = null;
		try
		{
			st = connection.createStatement();
			// If this drop fails, the exception skips the next one, so the cookie table is dropped
			// only when cookie_session existed. Errors are ignored here.
			st.executeUpdate("DROP TABLE cookie_session");
			st.executeUpdate("DROP TABLE cookie");
		}
		catch (SQLException sqle)
		{
			// nothing to do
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
			catch (SQLException sqle)
			{
				// Nothing we can do
			}
		}
	}

	/**
	 * Check if cookie session table exists; if not, create it.
	 */
	private void createSessionTable(ResultSet rs) throws CookieProxyException
	{
		String sqlStatement = "checkCookieSessionTable";
		Statement st = null;
		try
		{
			// fields: sessionid, support_cookies, cookie_number, last_access
			boolean foundTable = false;
			while (rs.next())
			{
				if ("cookie_session_2".equalsIgnoreCase(rs.getString("TABLE_NAME")))
				{
					foundTable = true;
					break;
				}
			}
			if (!foundTable)
			{
				st = connection.createStatement();
				sqlStatement = "CREATE TABLE cookie_session_2 (" + "sessionID      INTEGER," + "support_cookies INTEGER,"
						+ "cookie_number   INTEGER," + "last_access     INTEGER" + ")";
				st.executeUpdate(sqlStatement);
				// The unique index keeps one row per session, which loadSession relies on.
				sqlStatement = "CREATE UNIQUE INDEX x_cookie_session1" + " ON cookie_session_2(sessionID)";
				st.executeUpdate(sqlStatement);
				sqlStatement = "CREATE INDEX x_cookie_session2" + " ON cookie_session_2(last_access)";
				st.executeUpdate(sqlStatement);
			}
		}
		catch (SQLException ex)
		{
			logSqlError(sqlStatement, ex);
			throw new CookieProxyException(15360, null);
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
			catch (SQLException ignored)
			{
				// nothing
			}
		}
	}

	/**
	 * Executes an update.
	 * 
	 * @param statementString - the SQL update statement.
	 * @param commit - whether to commit at once.
	 */
	public synchronized void executeUpdate(String statementString, boolean commit)
	{
		try
		{
			// A new plain Statement is used because these SQL strings change from call to call.
			Statement statement = connection.createStatement();
			try
			{
				statement.executeUpdate(statementString);
				commitIfNeeded(commit);
			}
			finally
			{
				statement.close();
			}
		}
		catch (SQLException ex)
		{
			logSqlError(statementString, ex);
		}
	}

	/**
	 * Commits the pending changes made to cookie tables if it is the case.
	 * Unless a commit is forced, the changes are accumulated for performance reasons
	 * and committed after 200 operations or by the scheduled flush.
	 * To be called after each SQL statement.
	 */
	public void commitIfNeeded(boolean execOnly)
	{
		// Every call increments the counter, forced ones included, before the counter is checked.
		pendingOps++;
		boolean exec = execOnly;
		if (!execOnly)
		{
			if (!registered)
			{
				// The first non-forced call registers the periodic flush.
				scheduleFlush();
			}
			// Example: the 200th call since the last commit forces one.
			if (pendingOps >= 200) exec = true;
		}

		if (exec)
		{
			// The counter resets before the commit, so a failed commit does not retrigger on the
			// next call.
			pendingOps = 0;
			if (connection != null)
			{
				try
				{
					// The auto-commit check lets this work whatever mode the connection ended up
					// in.
					if (!connection.getAutoCommit()) connection.commit();
				}
				catch (SQLException ex)
				{
					logSqlError("", ex);
				}
			}
		}
	}

	/**
	 * Rolls back pending changes to cookie tables.
	 */
	private void rollback()
	{
		if (connection != null)
		{
			try
			{
				// Only undoes work when auto-commit is off; otherwise the changes are already
				// permanent.
				if (!connection.getAutoCommit()) connection.rollback();
			}
			catch (SQLException ex)
			{
				logSqlError("", ex);
			}
		}
	}

	private void logSqlError(String queryString, SQLException ex)
	{
		if (logger != null)
		{
			// Parameters are the SQL text, the vendor error code as a string, and the message.
			String[] params =
			{
				queryString, "" + ex.getErrorCode(), ex.getMessage()
			};
			logger.logWithParams(62914565, (Object) null, (Object[]) params);
		}
	}

	/**
	 * Returns the connection to database for cookie purposes.
	 * 
	 * @return Connection the connection to database.
	 */
	public Connection openConnection()
	{
		Connection ret = null;
		ret = UserDatabaseManager.openConnectionQuietly();

		if (ret != null)
		{
			try
			{
				// Auto-commit is turned off so commitIfNeeded can batch changes. If this fails,
				// the connection is still returned.
				ret.setAutoCommit(false);
			}
			catch (SQLException ex)
			{
				logSqlError("Connection to database failed", ex);
			}
		}
		return ret;
	}

	private synchronized void scheduleFlush()
	{
		// Guards against double registration by a direct call, because commitIfNeeded checks the
		// flag without holding the lock.
		if (registered) return;
		registered = true;
		expiryTime = System.currentTimeMillis() + SESSION_TIMEOUT_MS;
		// This object is registered both as the schedule that gives times and as the listener that
		// is fired.
		scheduler.schedule(this, this);
	}

	public long getNextTime()
	{
		// Starts 366 seconds after registration and moves forward on each advance call.
		return expiryTime;
	}

	public void advance(long time)
	{
		// Ignores the time argument and sets the next flush from the current clock.
		expiryTime = System.currentTimeMillis() + SESSION_TIMEOUT_MS;
	}

	public void fire(Schedule which)
	{
		// Forces a commit only when some operations are pending, so an idle store issues no
		// commits.
		if (pendingOps > 0) commitIfNeeded(true);
	}
}
