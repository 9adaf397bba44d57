/*
 * Creates any missing user-management tables, with their indexes and a user id sequence, on a JDBC
 * connection that the caller has already opened. install reads the existing table names once and
 * passes that snapshot to each create method, so no method queries the metadata again. Each create
 * method looks for its table by name and, only if it is absent, runs a CREATE TABLE followed by
 * its index statements. The parameter table is created and committed before the terminal schema
 * upgrader runs, and the other tables are committed together at the end.
 */
package com.nokia.wap.gw.usermgmt;

import com.nokia.wap.gw.common.ServerException;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/* Create all the database tables that do not exist yet. It is assumed that
 * a connection already exists to the database where the tables are to be
 * created.
 */

class SchemaInstaller {
	//
	// The following limits describe the maximum string lengths
	// used for the columns in the table definitions.
	//
	static final int USERNAME_LENGTH = 16;
	/**
	 * Column widths used in the CREATE TABLE strings; for example USERNAME_LENGTH of 16 yields
	 * "username WVARCHAR(16)" in both users and admin_users.
	 */
	static final int GROUP_NAME_LENGTH = 50;
	static final int PASSWORD_LENGTH = 50;
	static final int LASTNAME_LENGTH = 50;
	static final int ADDRESS_LENGTH = 200;
	static final int FIRSTNAME_LENGTH = 50;
	static final int COUNTRY_LENGTH = 50;
	static final int LANGUAGE_LENGTH = 50;
	static final int FIELD_MAX_LENGTH = 50;
	static final int TERMINAL_ID_LENGTH = 254;
	static final int URL_NAME_LENGTH = 254;
	static final int PARAMETER_VALUE_LENGTH = 1000;

	/**
	 * Shared by every create method; each one opens and closes its own Statement on it.
	 */
	private Connection connection;
	/**
	 * Receives commit and rollback calls and all error reporting; SQL failures are handed to it
	 * rather than thrown from here.
	 */
	private UserDatabase logger;
	/**
	 * Appended to every CREATE statement; the constructor sets it to the empty string, so
	 * statements run exactly as built.
	 */
	private String sqlSuffix;

	SchemaInstaller(Connection c, UserDatabase u) {
		connection = c;
		logger = u;
		sqlSuffix = "";
	}

	/**
	 * synchronized so that two threads sharing one installer cannot interleave CREATE statements
	 * on the same connection.
	 */
	synchronized void install() throws ServerException {
		try {
			// The snapshot is taken before anything is created, so a table made by
			// createParameterTable is not in the array the upgrader later receives.
			String[] tables = getTableNames();
			createParameterTable(tables);
			// Committing here makes the parameter table durable before the upgrader starts,
			// independent of whether the later steps succeed.
			logger.commitQuietly();

			UserTerminalSchemaUpgrader upgrader =
				new UserTerminalSchemaUpgrader(connection, logger);
			upgrader.upgrade(tables);

			createUsersTable(tables);
			createUserTerminalsTable(tables);
			createTerminalsTable(tables);
			createUsergroupsTable(tables);
			createGroupUsersTable(tables);
			createUrlsTable(tables);
			createUrlUsersTable(tables);
			createAdminUsersTable(tables);
			// Commits all tables created by the eight calls above as one unit.
			logger.commitQuietly();
		}
		finally {
			// Runs on every exit; after the final commit there is nothing left to undo, but if an
			// exception escapes it discards statements issued since the last commit.
			logger.rollbackQuietly();
		}
	}

	/**
	 * Collects the names of all tables the metadata reports into an array; returns null only when
	 * an SQLException occurs and logSqlError returns without throwing.
	 */
	private String[] getTableNames() throws ServerException {
		ResultSet rs = null;

		try {
			DatabaseMetaData dbmd = connection.getMetaData();
			if (dbmd == null) {
				logger.logRowCountError("get database meta data", 0,
				                            "No database meta data!");
			}
			Vector v = new Vector();
			// Catalog, schema and type filters are null and the table pattern is "%", so every
			// table is listed; each row's TABLE_NAME column is read below.
			rs = dbmd.getTables(null, null, "%", null);
			while (rs.next()) {
				String tableName = rs.getString("TABLE_NAME");
				// Null or empty names are dropped so the existence checks never compare against
				// them.
				if (tableName != null && tableName.length() > 0) {
					v.add(tableName);
				}
			}
			String[] tables = new String[v.size()];
			v.copyInto(tables);
			return tables;
		}
		catch (SQLException e) {
			// Discards any open work before logging, so the failed metadata read leaves no partial
			// transaction behind.
			logger.rollbackQuietly();
			logger.logSqlError(e, "get database meta data", "No database meta data!\n"
			                       + e.getMessage() + "\ncode: " + e.getErrorCode());
			return null;
		}
		finally {
			// A failure while closing the ResultSet is ignored so it cannot hide the result or the
			// original SQLException.
			try {
				if (rs != null)
					rs.close();
			}
			catch (SQLException e) {}
		}
	}

	/**
	 * Creates users with three indexes and the sequence user_id_sequence; if the table already
	 * exists, none of its indexes or the sequence are created or checked.
	 */
	private void createUsersTable(String[] tables) throws ServerException {
		// Placeholder so the error log still names this step if a failure happens before any
		// CREATE statement runs.
		String sql = "checkUserTable";
		Statement stmt = null;
		try {
			boolean tableExists = false;
			for (int i = 0; i < tables.length; i++) {
				// The match ignores case because the metadata may report a name in a different
				// case than the one used in the CREATE statement.
				if ("users".equalsIgnoreCase(tables[i])) {
					tableExists = true;
					break;
				}
			}
			if (! tableExists) {
				stmt = connection.createStatement();

				sql = "CREATE TABLE users ("
					+ "user_id   INTEGER,"
					+ "username  WVARCHAR(" + USERNAME_LENGTH + "),"
					+ "password  WVARCHAR(" + PASSWORD_LENGTH + "),"
					+ "lastname  WVARCHAR(" + LASTNAME_LENGTH + "),"
					+ "firstname WVARCHAR(" + FIRSTNAME_LENGTH + "),"
					+ "address   WVARCHAR(" + ADDRESS_LENGTH + ")"
					+ ")" + sqlSuffix;
				// sql is reassigned before each statement, so the catch block logs the exact
				// statement that failed.
				stmt.executeUpdate(sql);

				sql = "CREATE INDEX x_users_1 ON users(username)"
					+ sqlSuffix;
				stmt.executeUpdate(sql);

				// This index covers lastname, firstname, username and user_id, in that order.
				sql = "CREATE INDEX x_users_2 ON users(lastname, firstname, username, user_id)"
					+ sqlSuffix;
				stmt.executeUpdate(sql);

				// Makes user_id unique; username gets only the non-unique index x_users_1, so
				// duplicate usernames are not rejected by this schema.
				sql = "CREATE UNIQUE INDEX x_users_3 ON users(user_id)"
					+ sqlSuffix;
				stmt.executeUpdate(sql);

				sql = "CREATE SEQUENCE user_id_sequence" + sqlSuffix;
				stmt.executeUpdate(sql);
			}
		}
		catch (SQLException e) {
			// If CREATE TABLE succeeded but an index failed, the table stays and the next install
			// finds it by name, so the missing index is not retried.
			logger.logSqlError(e, sql, "Error in CREATE TABLE users\n"
			                        + e.getMessage() + "\ncode: " + e.getErrorCode());
		}
		finally {
			// Closing is attempted even after a logged failure, and errors from close are ignored.
			try {
				if (stmt != null)
					stmt.close();
			}
			catch (SQLException e) {}
		}
	}

	/**
	 * Links users to terminals; the unique index allows each user and terminal pair only once,
	 * though one user may have many terminals.
	 */
	private void createUserTerminalsTable(String[] tables) throws ServerException {
		String sql = "checkUserTerminalsTable";
		Statement stmt = null;
		try {
			boolean tableExists = false;
			for (int i = 0; i < tables.length; i++) {
				if ("user_terminals".equalsIgnoreCase(tables[i])) {
					tableExists = true;
					break;
				}
			}
			if (! tableExists) {
				stmt = connection.createStatement();

				sql = "CREATE TABLE user_terminals ("
					+ "user_id     INTEGER,"
					+ "terminal_id WVARCHAR(" + TERMINAL_ID_LENGTH + "),"
					+ "is_trusted  INTEGER"
					+ ")" + sqlSuffix;
				stmt.executeUpdate(sql);

				// The index is unique over the pair, so user 5 with terminal "A" and user 6 with
				// terminal "A" can both exist, but a second row for user 5 and "A" is rejected.
				sql = "CREATE UNIQUE INDEX x_user_terminals_1 ON user_terminals(user_id, terminal_id)"
					+ sqlSuffix;
				stmt.executeUpdate(sql);
			}
		}
		catch (SQLException e) {
			logger.logSqlError(e, sql, "Error in CREATE TABLE user_terminals\n"
			                        + e.getMessage() + "\ncode: " + e.getErrorCode());
		}
		finally {
			try {
				if (stmt != null)
					stmt.close();
			}
			catch (SQLException e) {}
		}
	}

	/**
	 * Holds one row per terminal with its has_access flag; the unique index on terminal_id keeps
	 * each terminal to one row.
	 */
	private void createTerminalsTable(String[] tables) throws ServerException {
		String sql = "checkTerminalTable";
		Statement stmt = null;
		try {
			boolean tableExists = false;
			for (int i = 0; i < tables.length; i++) {
				if ("terminals".equalsIgnoreCase(tables[i])) {
					tableExists = true;
					break;
				}
			}
			if (! tableExists) {
				stmt = connection.createStatement();

				sql = "CREATE TABLE terminals ("
					+ "terminal_id WVARCHAR(" + TERMINAL_ID_LENGTH + "),"
					+ "has_access  INTEGER"
					+ ")" + sqlSuffix;
				stmt.executeUpdate(sql);

				sql = "CREATE UNIQUE INDEX x_terminals_1 ON terminals(terminal_id)"
					+ sqlSuffix;
				stmt.executeUpdate(sql);
			}
		}
		catch (SQLException e) {
			logger.logSqlError(e, sql, "Error in CREATE TABLE terminals\n"
			                        + e.getMessage() + "\ncode: " + e.getErrorCode());
		}
		finally {
			try {
				if (stmt != null)
					stmt.close();
			}
			catch (SQLException e) {}
		}
	}

	/**
	 * Creates a single-column table of group names, and its unique index keeps each name to one
	 * row.
	 */
	private void createUsergroupsTable(String[] tables) throws ServerException {
		String sql = "checkGroupTable";
		Statement stmt = null;
		try {
			boolean tableExists = false;
			for (int i = 0; i < tables.length; i++) {
				if ("usergroups".equalsIgnoreCase(tables[i])) {
					tableExists = true;
					break;
				}
			}
			if (! tableExists) {
				stmt = connection.createStatement();

				sql = "CREATE TABLE usergroups ("
					+ "group_name  WVARCHAR(" + GROUP_NAME_LENGTH + ")"
					+ ")" + sqlSuffix;
				stmt.executeUpdate(sql);

				sql = "CREATE UNIQUE INDEX x_usergroups_1 ON usergroups(group_name)"
					+ sqlSuffix;
				stmt.executeUpdate(sql);
			}
		}
		catch (SQLException e) {
			logger.logSqlError(e, sql, "Error in CREATE TABLE usergroups\n"
			                        + e.getMessage() + "\ncode: " + e.getErrorCode());
		}
		finally {
			try {
				if (stmt != null)
					stmt.close();
			}
			catch (SQLException e) {}
		}
	}

	/**
	 * Group membership table; the unique index on group_name and user_id prevents the same user
	 * being added to a group twice.
	 */
	private void createGroupUsersTable(String[] tables) throws ServerException {
		String sql = "checkGroupUsersTable";
		Statement stmt = null;
		try {
			boolean tableExists = false;
			for (int i = 0; i < tables.length; i++) {
				if ("group_users".equalsIgnoreCase(tables[i])) {
					tableExists = true;
					break;
				}
			}
			if (! tableExists) {
				stmt = connection.createStatement();

				sql = "CREATE TABLE group_users ("
					+ "group_name WVARCHAR(" + GROUP_NAME_LENGTH + "),"
					+ "user_id    INTEGER"
					+ ")" + sqlSuffix;
				stmt.executeUpdate(sql);

				sql = "CREATE UNIQUE INDEX x_group_users_1 ON group_users(group_name, user_id)"
					+ sqlSuffix;
				stmt.executeUpdate(sql);
			}
		}
		catch (SQLException e) {
			logger.logSqlError(e, sql, "Error in CREATE TABLE group_users\n"
			                        + e.getMessage() + "\ncode: " + e.getErrorCode());
		}
		finally {
			try {
				if (stmt != null)
					stmt.close();
			}
			catch (SQLException e) {}
		}
	}

	/**
	 * Stores URLs with access and order_number integers; url_name is unique, so each URL has
	 * exactly one row.
	 */
	private void createUrlsTable(String[] tables) throws ServerException {
		String sql = "checkUrlsTable";
		Statement stmt = null;
		try {
			boolean tableExists = false;
			for (int i = 0; i < tables.length; i++) {
				if ("urls".equalsIgnoreCase(tables[i])) {
					tableExists = true;
					break;
				}
			}
			if (! tableExists) {
				stmt = connection.createStatement();

				sql = "CREATE TABLE urls ("
					+ "url_name     WVARCHAR(" + URL_NAME_LENGTH + "),"
					+ "access       INTEGER,"
					+ "order_number INTEGER"
					+ ")" + sqlSuffix;
				stmt.executeUpdate(sql);

				sql = "CREATE UNIQUE INDEX x_urls_1 ON urls(url_name)"
					+ sqlSuffix;
				stmt.executeUpdate(sql);
			}
		}
		catch (SQLException e) {
			logger.logSqlError(e, sql, "Error in CREATE TABLE urls\n"
			                        + e.getMessage() + "\ncode: " + e.getErrorCode());
		}
		finally {
			try {
				if (stmt != null)
					stmt.close();
			}
			catch (SQLException e) {}
		}
	}

	/**
	 * Per-URL access entries that carry both a user_id and a group_name; uniqueness covers all
	 * three columns, so one URL may have many user and group rows.
	 */
	private void createUrlUsersTable(String[] tables) throws ServerException {
		String sql = "checkUrlUsersTable";
		Statement stmt = null;
		try {
			boolean tableExists = false;
			for (int i = 0; i < tables.length; i++) {
				if ("url_users".equalsIgnoreCase(tables[i])) {
					tableExists = true;
					break;
				}
			}
			if (! tableExists) {
				stmt = connection.createStatement();

				sql = "CREATE TABLE url_users ("
					+ "url_name    WVARCHAR(" + URL_NAME_LENGTH + "),"
					+ "user_id     INTEGER,"
					+ "group_name  WVARCHAR(" + GROUP_NAME_LENGTH + "),"
					+ "access_type INTEGER"
					+ ")" + sqlSuffix;
				stmt.executeUpdate(sql);

				sql = "CREATE UNIQUE INDEX x_url_users_1 ON url_users(url_name, user_id, group_name)"
					+ sqlSuffix;
				stmt.executeUpdate(sql);
			}
		}
		catch (SQLException e) {
			logger.logSqlError(e, sql, "Error in CREATE TABLE url_users\n"
			                        + e.getMessage() + "\ncode: " + e.getErrorCode());
		}
		finally {
			try {
				if (stmt != null)
					stmt.close();
			}
			catch (SQLException e) {}
		}
	}

	/**
	 * Runs before the upgrader in install, and the commit that follows it makes this table
	 * permanent even if a later step fails.
	 */
	private void createParameterTable(String[] tables) throws ServerException {
		String sql = "checkParametersTable";
		Statement stmt = null;
		try {
			boolean tableExists = false;
			for (int i = 0; i < tables.length; i++) {
				if ("parameter".equalsIgnoreCase(tables[i])) {
					tableExists = true;
					break;
				}
			}
			if (! tableExists) {
				stmt = connection.createStatement();

				// parameter_value uses the widest column here, 1000, while parameter_id is the
				// unique key.
				sql = "CREATE TABLE parameter ("
					+ "parameter_id    INTEGER,"
					+ "parameter_value WVARCHAR(" + PARAMETER_VALUE_LENGTH + ")"
					+ ")" + sqlSuffix;
				stmt.executeUpdate(sql);

				sql = "CREATE UNIQUE INDEX x_parameter_1 ON parameter(parameter_id)"
					+ sqlSuffix;
				stmt.executeUpdate(sql);
			}
		}
		catch (SQLException e) {
			logger.logSqlError(e, sql, "Error in CREATE TABLE parameter\n"
			                        + e.getMessage() + "\ncode: " + e.getErrorCode());
		}
		finally {
			try {
				if (stmt != null)
					stmt.close();
			}
			catch (SQLException e) {}
		}
	}

	/**
	 * Stores usernames and passwords with country and language settings; the unique index on
	 * username allows each username only once.
	 */
	private void createAdminUsersTable(String[] tables) throws ServerException {
		String sql = "checkAdminUsersTable";
		Statement stmt = null;
		try {
			boolean tableExists = false;
			for (int i = 0; i < tables.length; i++) {
				if ("admin_users".equalsIgnoreCase(tables[i])) {
					tableExists = true;
					break;
				}
			}
			if (! tableExists) {
				stmt = connection.createStatement();

				sql = "CREATE TABLE admin_users ("
					+ "username WVARCHAR(" + USERNAME_LENGTH + "),"
					+ "password WVARCHAR(" + PASSWORD_LENGTH + "),"
					+ "country  WVARCHAR(" + COUNTRY_LENGTH + "),"
					+ "language WVARCHAR(" + LANGUAGE_LENGTH + ")"
					+ ")" + sqlSuffix;
				stmt.executeUpdate(sql);

				sql = "CREATE UNIQUE INDEX x_admin_users_1 ON admin_users(username)"
					+ sqlSuffix;
				stmt.executeUpdate(sql);
			}
		}
		catch (SQLException e) {
			logger.logSqlError(e, sql, "Error in CREATE TABLE admin_users\n"
			                        + e.getMessage() + "\ncode: " + e.getErrorCode());
		}
		finally {
			try {
				if (stmt != null)
					stmt.close();
			}
			catch (SQLException e) {}
		}
	}
}
