/*
 * Stores and reads the gateway's users, groups, terminals, URL permissions, admin accounts and
 * numbered parameters over one JDBC connection, with a synchronized method for each table
 * operation. A typical method builds its SQL text with statementSuffix, prepares it once into a
 * cached statement field, binds the arguments and runs it. It then commits, or rolls back and
 * throws through logRowCountError or logSqlError when the driver fails or a write does not touch
 * exactly one row. Changes that span tables, such as deleting a user, renaming a group or
 * reordering URLs, run several statements before one commit so they land together. Passwords are
 * kept as Base64 text and decoded back to bytes on read, and a five-minute schedule calls fire to
 * commit anything still open.
 */
package com.nokia.wap.gw.usermgmt;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.util.log.Logger;
import com.nokia.wap.gw.util.scheduling.IntervalSchedule;
import com.nokia.wap.gw.util.scheduling.Schedule;
import com.nokia.wap.gw.util.scheduling.ScheduleListener;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import java.util.Base64;

/**
 * Low-level JDBC storage for users, groups, terminals, URLs,
 * admin users and parameters.
 */

public class UserDatabase implements ScheduleListener
{
	/**
	 * Shared by every statement in the class. close sets it to null after a full shutdown, and
	 * from then on commitQuietly and rollbackQuietly return at once.
	 */
	private Connection connection = null;
	private String statementSuffix; // appended to every statement
	private boolean sequenceMode; // true: user ids are counted locally
	/**
	 * Set once in the constructor and advanced only by nextUserId; it is never read when
	 * sequenceMode is false.
	 */
	private int nextUserId; // next locally counted user id
	/**
	 * Taken from the gateway context; close, logError and logDecodeError write through it.
	 */
	private Logger logger;


	/** Create an interface that connects to the passed in
	* database connection
	*/

	public UserDatabase(GatewayContext ctx,
		Connection connection, boolean sequenceMode) throws ServerException
	{
		this.connection = connection;
		this.sequenceMode = sequenceMode;
		logger = ctx.getLogger();
		// The mode picks between two setups. False installs the schema and leaves id numbering to
		// the database sequence read in nextUserId; true appends a semicolon to each statement and
		// counts ids in this object.
		if (!sequenceMode)
		{
			// An empty suffix leaves the SQL text unchanged, which the schema installer and the
			// sequence query rely on.
			this.statementSuffix = "";
			// install db schema
			new SchemaInstaller(connection, this).install();
		}
		else
		{
			// The suffix must be set before any statement is prepared, since getMaxUserId on the
			// next line already prepares one with it. Example: if MAX(user_id) is 41 the first new
			// user gets 42; on an empty users table MAX yields SQL NULL, getInt reads it as 0, and
			// numbering starts at 1.
			this.statementSuffix = ";";
			// user ids are counted locally, starting after the current maximum
			nextUserId = getMaxUserId() + 1;
		}
		// schedule regular commits
		IntervalSchedule s = new IntervalSchedule(300000L, true);
		// 300000 ms is five minutes. The monitor then calls fire on this object each interval,
		// which commits whatever earlier operations left open. Registration comes after the
		// connection and id counter are set up.
		ctx.getMonitor().schedule( s, this );
	}

	// -----------------------------------------------------
	//  Special methods
	// -----------------------------------------------------

	/** Shut down and close the database connection
	 */
	public synchronized void close()
	{
		// A second call returns here. connection only becomes null after all shutdown steps
		// succeed, so a close that failed part way can be run again.
		if (connection == null) // make sure we only close once
			return;
		// Reassigned before each command so the catch logs the command that actually failed.
		String sqlLogStr = "disconnect";
		try
		{
			Statement statement = null;
			sqlLogStr="ADMIN COMMAND 'close'";
			// The three administrative commands run in the order close, throwout all, shutdown,
			// each on a fresh Statement that is closed right after use.
			statement = connection.createStatement();
			statement.executeQuery(sqlLogStr);
			statement.close();

			sqlLogStr="ADMIN COMMAND 'throwout all'";
			statement = connection.createStatement();
			statement.executeQuery(sqlLogStr);
			statement.close();

			sqlLogStr="ADMIN COMMAND 'shutdown'";
			statement = connection.createStatement();
			statement.executeQuery(sqlLogStr);
			statement.close();
			// The driver connection is closed only after all three commands went through. Nulling
			// the field afterwards marks this object as closed.
			connection.close();
			connection = null;
		}
		catch (SQLException e)
		{
			// A failure with error code 14519 is dropped silently. Any other code is logged with
			// message id 36888595, and close returns normally without throwing in either case.
			if (e.getErrorCode() != 14519)
			{
				// error code 14519 is not logged
				String[] e1 = {sqlLogStr, ""+e.getErrorCode(),
					e.getMessage(), "Error in disconnecting from database."};
				logger.logWithParams(36888595, null, e1);
			}
		}
	}


	 // ---------------------------------------------------------------
	 //  users database
	 // ---------------------------------------------------------------

	/** Add user to database
	 *
	 */
	public synchronized UserDirectory2 addUser(String userName,
			byte[] password, String lastName, String firstName, String address)
			throws ServerException
	{
	   	PreparedStatement stmt = null;
		String sqlLogStr = "INSERT INTO users VALUES (?,?,?,?,?,?)"
			+ statementSuffix;
		try
		{
			// The statement is prepared on first use and cached in its field, so its SQL,
			// including statementSuffix, is fixed from then on. The same lazy pattern guards every
			// statement field in the class.
			if (insertUserStmt == null) // first-time
				insertUserStmt = connection.prepareStatement(sqlLogStr);

			stmt = insertUserStmt;
			// Stored as Base64 text from the basic encoder, so the bytes {1,2,3} become "AQID".
			// Readers decode it again with the MIME decoder in buildUser.
			String passwordCoded = Base64.getEncoder().encodeToString(password);
			// The id is drawn before the insert runs. In sequence mode the counter has already
			// moved on, so an insert that fails leaves that number unused.
			int user_id = nextUserId();
			// Parameters bind by position to VALUES (?,?,?,?,?,?), so the order user_id, username,
			// password, lastname, firstname, address must follow the column order of the users
			// table.
			stmt.setInt(1, user_id);
			stmt.setString(2, userName);
			stmt.setString(3, passwordCoded);
			stmt.setString(4, lastName);
			stmt.setString(5, firstName);
			stmt.setString(6, address);
			int rowCount = stmt.executeUpdate();
			// Exactly one inserted row counts as success. Otherwise the work is rolled back and
			// logRowCountError logs and throws a StorageException, so the commit and return below
			// are skipped.
			if (rowCount != 1) // error in query
			{
				rollbackQuietly();

				String msg = "Error in insert into users <username="+userName+">";
				logRowCountError(sqlLogStr, rowCount, msg);
			}
			// The returned account is built from the arguments and holds the raw password bytes,
			// not the Base64 text that was stored.
			UserAccount ua = new UserAccount(user_id, userName,
				password, lastName, firstName, address);
			commitQuietly();
			return ua;
		}
		catch (SQLException e)
		{
			// Anything written so far in this transaction is undone first. logSqlError then logs
			// and throws, so a driver error reaches the caller as an exception.
			rollbackQuietly();
			String msg = "Error in insert into users <username="+userName+">";
			logSqlError(e, sqlLogStr, msg);
		}
		return null;
	}


	/** Delete user with the given id from database
	 * The terminals of the user are deleted as well.
	 *
	 */
	public synchronized void deleteUser(int user_id)
		throws ServerException
	{
		PreparedStatement stmt = null;
		String sqlLogStr = "DELETE FROM users WHERE user_id = ?" +
			statementSuffix;
		try
		{
			int rowCount;
			if (deleteUserStmt == null) // first-time use
				deleteUserStmt = connection.prepareStatement(sqlLogStr);
			stmt = deleteUserStmt;
			stmt.setInt(1, user_id);
			rowCount = stmt.executeUpdate();
			// A missing user (count 0) rolls back and throws here, before any terminal links are
			// touched.
			if (rowCount != 1) // error in query
			{
				rollbackQuietly();

				String msg = "Error in delete from users <id="+user_id+">";
				logRowCountError(sqlLogStr, rowCount, msg);
			}


			// delete for every user all the terminal-users too
			sqlLogStr = "DELETE FROM user_terminals WHERE user_id = ?" +
				statementSuffix;
			// Terminal links are removed in the same transaction. Their count is not checked
			// because a user may have no terminals at all.
			if (deleteUserTerminalsStmt == null) // first-time use
				deleteUserTerminalsStmt =
					connection.prepareStatement(sqlLogStr);
			stmt = deleteUserTerminalsStmt;
			stmt.setInt(1, user_id);
			stmt.executeUpdate(); // row count ignored

			// A single commit covers both deletes, so the user row and its terminal links
			// disappear together.
			commitQuietly();
		}
		catch (SQLException e)
		{
			rollbackQuietly();
			String msg = "Error in delete from users <id="+user_id+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
	}


	/** Get user information from database
	 *
	 */
	public synchronized UserDirectory2 getUserByName(final String userName)
		throws ServerException
	{
		PreparedStatement stmt = null;
		String sqlLogStr = "SELECT * FROM users WHERE username = ?" +
			statementSuffix;
		ResultSet resultSet = null;
		try
		{
			if (selectUserByNameStmt == null) // first-time use
				selectUserByNameStmt = connection.prepareStatement(sqlLogStr);
			stmt = selectUserByNameStmt;
			stmt.setString(1, userName);
			resultSet = stmt.executeQuery();
			// The commit comes right after the query and before the rows are read, which ends the
			// read transaction when autocommit is off. The other single-row readers use the same
			// order.
			commitQuietly();
			// Only the first matching row is used. buildUser turns the stored Base64 password back
			// into bytes and throws StorageException if it does not decode.
			if (resultSet.next())
			{
				// build the results
				return buildUser(resultSet.getInt("user_id"),
					resultSet.getString("username"),
					resultSet.getString("password"),
					resultSet.getString("lastname"),
					resultSet.getString("firstname"),
					resultSet.getString("address"));
			}
		}
		catch (SQLException e)
		{
			// Nothing was written, so the error path commits instead of rolling back. logSqlError
			// then throws, so the null below is returned only when no row matches.
			commitQuietly();
			String msg = "Error in select from users <username="+userName+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
		finally
		{
			// The finally block closes the result set on every exit, including the return from
			// inside the try, and it ignores close failures. The cached statement stays open for
			// reuse.
			try
			{
				if (resultSet != null)
					resultSet.close();
			}
			catch (SQLException e) {}
		}
		return null;
	}


	/**
	 * Loads one user by key. It returns null when no row matches and throws StorageException on
	 * driver or password-decode failure.
	 */
	public synchronized UserDirectory2 getUserById(final int id)
		throws ServerException
	{
		PreparedStatement stmt = null;
		// The columns are listed explicitly so the row can be read by position 1 to 6, in the
		// order buildUser takes its arguments.
		String sqlLogStr = "SELECT user_id, "+
			"username, password, "+
			"lastname, firstname, address FROM users "+
			"WHERE user_id = ?" + statementSuffix;
		ResultSet resultSet = null;
		try
		{
			if (selectUserByIdStmt == null) // first-time use
				selectUserByIdStmt = connection.prepareStatement(sqlLogStr);

			stmt = selectUserByIdStmt;
			stmt.setInt(1, id);
			resultSet = stmt.executeQuery();
			commitQuietly();
			if (resultSet.next())
			{
				// build the results
				return buildUser(
					resultSet.getInt(1), resultSet.getString(2), resultSet.getString(3),
					resultSet.getString(4), resultSet.getString(5), resultSet.getString(6));
			}
		}
		catch (SQLException e)
		{
			commitQuietly();
			String msg = "Error in select from users <user_id="+id+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
		finally
		{
			try
			{
				if (resultSet != null)
					resultSet.close();
			}
			catch (SQLException e) {}
		}
		return null;
	}

	/**
	 * Resolves a terminal to its user in two steps: the user_terminals link first, then the full
	 * record through getUserById.
	 */
	public synchronized UserDirectory2 getUserByTerminal(final String id)
		throws ServerException
	{
		PreparedStatement stmt = null;
		String sqlLogStr = "SELECT user_id FROM user_terminals "+
			"WHERE terminal_id = ?" + statementSuffix;
		ResultSet resultSet = null;
		try
		{
			if (selectUserIdByTerminalStmt == null) // first-time use
				selectUserIdByTerminalStmt = connection.prepareStatement(sqlLogStr);
			stmt = selectUserIdByTerminalStmt;
			stmt.setString(1, id);
			resultSet = stmt.executeQuery();
			commitQuietly();
			// Only the first link is used, and getUserById can still return null if that user row
			// no longer exists. getUserIdsByTerminal returns every linked id instead.
			if (resultSet.next())
			{
				// build the results
				final int userId = resultSet.getInt("user_id");
				// Calling getUserById while this method already holds the object's lock works
				// because Java monitors are reentrant.
				return getUserById(userId);
			}
		}
		catch (SQLException e)
		{
			commitQuietly();
			String msg = "Error in select from user_terminals <id="+id+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
		finally
		{
			try
			{
				if (resultSet != null)
					resultSet.close();
			}
			catch (SQLException e) {}
		}
		return null;
	}

	/**
	 * Returns every user id linked to the terminal, where getUserByTerminal keeps only the first.
	 */
	public synchronized int[] getUserIdsByTerminal(final String id)
		throws ServerException
	{
		PreparedStatement stmt = null;
		String sqlLogStr = "SELECT user_id FROM user_terminals "+
			"WHERE terminal_id = ?" + statementSuffix;
		ResultSet resultSet = null;
		try
		{
			if (selectUserIdsByTerminalStmt == null) // first-time use
				selectUserIdsByTerminalStmt = connection.prepareStatement(sqlLogStr);
			stmt = selectUserIdsByTerminalStmt;
			stmt.setString(1, id);
			resultSet = stmt.executeQuery();
			// The number of rows is unknown in advance, so the ids go into a Vector and are then
			// copied into an int array. Rows 3 and 7 give {3, 7}; no rows give an empty array.
			Vector userIds = new Vector();
			while (resultSet.next())
			{
				userIds.add(new Integer(resultSet.getInt("user_id")));
			}
			int[] result = new int[userIds.size()];
			for (int i = 0; i < userIds.size(); i++)
				result[i] = ((Integer)userIds.elementAt(i)).intValue();

			// Unlike the single-row readers, this one commits only after every row has been read.
			commitQuietly();
			return result;
		}
		catch (SQLException e)
		{
			commitQuietly();
			String msg = "Error in select user_id from user_terminals <id="+id+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
		finally
		{
			try
			{
				if (resultSet != null)
					resultSet.close();
			}
			catch (SQLException e) {}
		}
		return null;
	}



	public synchronized Vector getAllUsers()
        throws ServerException
	{
		Vector users = new Vector();
		PreparedStatement stmt = null;
		// user_id is the last sort key, so users with identical names still come back in a fixed
		// order. getUsersOfGroup sorts the same way.
		String sqlLogStr = "SELECT user_id, username, password, "+
			"lastname, firstname, address "+
			"FROM users ORDER BY lastname, firstname, username, user_id"
			+ statementSuffix;
		ResultSet resultSet = null;
		try
		{
			if (selectAllUsersStmt == null) // first-time use
				selectAllUsersStmt = connection.prepareStatement(sqlLogStr);
			stmt = selectAllUsersStmt;
			resultSet = stmt.executeQuery();
			while (resultSet.next())
			{
				// build the results
				users.add(buildUser(resultSet.getInt(1),
					resultSet.getString(2), resultSet.getString(3),
					resultSet.getString(4), resultSet.getString(5),
						resultSet.getString(6)));
			}
			commitQuietly();
			return users;
		}
		catch (SQLException e)
		{
			commitQuietly();
			String msg = "Error in select * from users\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
		finally
		{
			try
			{
				if (resultSet != null)
					resultSet.close();
			}
			catch (SQLException e) {}
		}
		return users;
	}


	/** Get groups of the given user
	 *
	 */
	public synchronized Vector getGroupsOfUser(int userId)
		throws ServerException
	{
		Vector vec = new Vector();
		PreparedStatement stmt = null;
		String sqlLogStr = "SELECT * FROM group_users "+
			"WHERE user_id = ?" + statementSuffix;
		ResultSet resultSet = null;
		try
		{
			if (selectGroupsByUserStmt == null) // first-time use
				selectGroupsByUserStmt = connection.prepareStatement(sqlLogStr);
			stmt = selectGroupsByUserStmt;
			stmt.setInt(1, userId);
			resultSet = stmt.executeQuery();
			while (resultSet.next())
			{
				// Each name triggers getGroup, which runs a second query on the same connection
				// and commits while this result set is still open. If usergroups has no row for
				// the name, getGroup returns null and a null element is added.
				vec.add(getGroup(resultSet.getString("group_name")));
			}
			commitQuietly();

		}
		catch (SQLException e)
		{
			commitQuietly();
			String msg = "Error in selecting * from group_users <id="+userId
			+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
		finally
		{
			try
			{
				if (resultSet != null)
					resultSet.close();
			}
			catch (SQLException e) {}
		}
		return vec;
	}

	/** Get group names of the given user
	 *
	 */
	public synchronized String[] getGroupNamesOfUser(int userId)
		throws ServerException
	{
		Vector vec = new Vector();
		PreparedStatement stmt = null;
		String sqlLogStr = "SELECT group_name FROM group_users " +
			"WHERE user_id = ?"
			+ statementSuffix;
		ResultSet resultSet = null;
		try
		{
			if (selectGroupNamesByUserStmt == null) // first-time use
				selectGroupNamesByUserStmt = connection.prepareStatement(sqlLogStr);
			stmt = selectGroupNamesByUserStmt;
			stmt.setInt(1, userId);
			resultSet = stmt.executeQuery();
			while (resultSet.next())
			{
				vec.add(resultSet.getString("group_name"));
			}
			commitQuietly();
		}
		catch (SQLException e)
		{
			commitQuietly();
			String msg = "Error in selecting group_name from group_users <id="+userId	+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
		finally
		{
			try
			{
				if (resultSet != null)
					resultSet.close();
			}
			catch (SQLException e) {}
		}
		// copyInto keeps the Vector's order. A user with no groups gets an empty array rather than
		// null.
		String[] names = new String[vec.size()];
		vec.copyInto(names);
		return names;
	}



	// -----------------------------------------------------
	//  user_terminals database
	// -----------------------------------------------------

	/** Add the terminal for the user with given id
	 *
	 */
	public synchronized void addUserTerminal(int userId, Terminal terminal)
		throws ServerException
	{
		PreparedStatement stmt = null;
		String sqlLogStr = "INSERT INTO user_terminals "+
			"(user_id, terminal_id, is_trusted) VALUES (?,?,?)"
			+ statementSuffix;
		try
		{
			int rowCount;
			if (insertUserTerminalStmt == null) // first-time use
				insertUserTerminalStmt = connection.prepareStatement(sqlLogStr);
			stmt = insertUserTerminalStmt;
			stmt.setInt(1, userId);
			stmt.setString(2, terminal.getName());
			// The is_trusted column is written as 1 or 0 from terminal.isRestricted();
			// getTerminalsOfUser reads it back with == 1.
			stmt.setInt(3, terminal.isRestricted() ? 1 : 0);
			rowCount = stmt.executeUpdate();

			if (rowCount != 1) // error in query
			{
				rollbackQuietly();
				String msg = "Error in insert into user_terminals <user_id="+userId
				+"> <terminal id="+terminal.getName()+">";
				logRowCountError(sqlLogStr, rowCount, msg);
			}
			commitQuietly();
		}
		catch (SQLException e)
		{
			rollbackQuietly();
			String msg = "Error in insert into user_terminals <user_id="+userId
				+"> <terminal id="+terminal.getName()+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
	}


	/** Delete the terminal with given id for the user with given id
	 *
	 */
	public synchronized void removeUserTerminal(int userId, String terminalId)
		throws ServerException
	{
		PreparedStatement stmt = null;
		String sqlLogStr = "DELETE FROM user_terminals "+
			"WHERE user_id = ? AND terminal_id = ?" + statementSuffix;
		try
		{
			int rowCount;
			if (deleteUserTerminalStmt == null) // first-time use
				deleteUserTerminalStmt = connection.prepareStatement(sqlLogStr);
			stmt = deleteUserTerminalStmt;
			stmt.setInt(1, userId);
			stmt.setString(2, terminalId);
			rowCount = stmt.executeUpdate();
			// The pair must match exactly one row, so removing a link that does not exist rolls
			// back and throws.
			if (rowCount != 1) // error in query
			{
				rollbackQuietly();

				String msg = "Error in delete from user_terminals <user_id="+userId
				+"> <terminal id="+terminalId+">";
				logRowCountError(sqlLogStr, rowCount, msg);
			}
			commitQuietly();
		}
		catch (SQLException e)
		{
			rollbackQuietly();
			String msg = "Error in delete from user_terminals <user_id="+userId
				+"> <terminal id="+terminalId+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
	}


	/** Get all of terminals of the user with the given id
	 *
	 */
	public synchronized Vector getTerminalsOfUser(int userId)
		throws ServerException
	{
		Vector vec = new Vector();
		PreparedStatement stmt = null;
		String sqlLogStr = "SELECT terminal_id, is_trusted "+
			"FROM user_terminals WHERE user_id = ?" + statementSuffix;
		ResultSet resultSet = null;
		try
		{
			if (selectTerminalsByUserStmt == null) // first-time use
				selectTerminalsByUserStmt = connection.prepareStatement(sqlLogStr);

			stmt = selectTerminalsByUserStmt;
			stmt.setInt(1, userId);
			resultSet = stmt.executeQuery();
			while (resultSet.next())
			{
				// Each row becomes a Terminal with the stored is_trusted flag in the second
				// argument and true in the third. getTerminal and insertTerminal instead pass
				// false second and the terminals table's has_access flag third.
				vec.add(new Terminal(resultSet.getString("terminal_id"),
					resultSet.getInt("is_trusted") == 1, true));
			}
			commitQuietly();
		}
		catch (SQLException e)
		{
			commitQuietly();
			String msg = "Error in select from user_terminals <user_id="+userId
				+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
		finally
		{
			try
			{
				if (resultSet != null)
					resultSet.close();
			}
			catch (SQLException e) {}
		}
		return vec;
	}



	// ---------------------------------------------------------------
	//    update user and user data
	// ---------------------------------------------------------------

	/** Update user and user info to database
	 *
	 */
	public synchronized UserDirectory2 updateUser(int userId,
		String userName, byte[] password,
		String lastName, String firstName, String address)
		throws ServerException
	{
		PreparedStatement stmt = null;
		// Every column is rewritten, so callers must pass all fields, not only the changed ones.
		// The user_id itself is only the lookup key and cannot change here.
		String sqlLogStr = "UPDATE users SET "+
			"username = ?,"+
			"password = ?,"+
			"lastname = ?,"+
			"firstname = ?,"+
			"address = ?"+
			" WHERE user_id = ?" + statementSuffix;
		try
		{
			// The password is Base64-encoded again on each update, the same way addUser encodes
			// it.
			String passEncoded = Base64.getEncoder().encodeToString(password);
			if (updateUserStmt == null) //first-time use
				updateUserStmt = connection.prepareStatement(sqlLogStr);
			stmt = updateUserStmt;
			stmt.setString(1, userName);
			stmt.setString(2, passEncoded);
			stmt.setString(3, lastName);
			stmt.setString(4, firstName);
			stmt.setString(5, address);
			stmt.setInt(6, userId);
			int rowCount = stmt.executeUpdate();
			if (rowCount != 1) //error in query
			{
				rollbackQuietly();

				String msg = "Error in update users <id="+userId+">";
				logRowCountError(sqlLogStr, rowCount, msg);
			}
			commitQuietly();
			// Like addUser, the result is built from the arguments rather than read back from the
			// table.
			return new UserAccount(userId, userName, password,
				lastName, firstName, address);
		}
		catch (SQLException e)
		{
			rollbackQuietly();
			String msg = "Error in update users <id="+userId+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
		return null;
	}


	 // ---------------------------------------------------------------
	//  usergroups database
	// ---------------------------------------------------------------


	/** Insert the group with given information
	 *
	 */
	public synchronized UserGroup2 insertGroup(String groupName)
		throws ServerException
	{
		PreparedStatement stmt = null;
		// usergroups holds only the group name, so VALUES (?) fills the whole row.
		String sqlLogStr = "INSERT INTO usergroups "+
			"VALUES (?)" + statementSuffix;
		try
		{
			if (insertGroupStmt == null) //first-time use
				insertGroupStmt = connection.prepareStatement(sqlLogStr);

			stmt = insertGroupStmt;
			stmt.setString(1, groupName);
			int rowCount = stmt.executeUpdate();

			if (rowCount != 1) //error in query
			{
				rollbackQuietly();

				String msg = "Error in insert into group "+
					"<group name="+groupName+">";
				logRowCountError(sqlLogStr, rowCount, msg);
			}
			// A UserGroup3 is what this method returns in place of the declared UserGroup2.
			UserGroup3 groupData = new UserGroup3(groupName);
			commitQuietly();
			return groupData;
		}
		catch (SQLException e)
		{
			rollbackQuietly();
			String msg = "Error in insert into group "+
				"<group name="+groupName+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
		return null;
	}


	/** Delete the group with given name
	 *
	 */
	public synchronized void deleteGroup(String groupName)
		throws ServerException
	{
		PreparedStatement stmt = null;
		String sqlLogStr = "DELETE FROM usergroups WHERE group_name = ?" +
			statementSuffix;
		try
		{
			if (deleteGroupStmt == null) // first-time use
				deleteGroupStmt = connection.prepareStatement(sqlLogStr);

			stmt = deleteGroupStmt;
			stmt.setString(1, groupName);
			int rowCount = stmt.executeUpdate();
			// This method changes only usergroups. Membership rows in group_users and permission
			// rows in url_users that use the name are not changed here.
			if (rowCount != 1) // error in query
			{
				rollbackQuietly();

				String msg = "Error in delete from group "+
					"<group_name="+groupName+">";
				logRowCountError(sqlLogStr, rowCount, msg);
			}
			commitQuietly();
		}
		catch (SQLException e)
		{
			rollbackQuietly();
			String msg = "Error in delete from group "+
				"<group_name="+groupName+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
	}


	/** Select group with given name
	 *
	 */
	public synchronized UserGroup2 getGroup(String groupName)
		throws ServerException
	{
		PreparedStatement stmt = null;
		String sqlLogStr = "SELECT group_name FROM usergroups "+
			"WHERE group_name = ?" + statementSuffix;
		ResultSet resultSet = null;
		try
		{
			if (selectGroupByNameStmt == null) // first-time use
				selectGroupByNameStmt = connection.prepareStatement(sqlLogStr);
			stmt = selectGroupByNameStmt;
			stmt.setString(1, groupName);
			resultSet = stmt.executeQuery();
			commitQuietly();
			if (resultSet.next())
			{
				// The name read back equals the one searched for, so a match only confirms the
				// group exists. buildGroup wraps it in a UserGroup3.
				return buildGroup(resultSet.getString("group_name"));
			}
		}
		catch (SQLException e)
		{
			commitQuietly();
			String msg = "Error in select from usergroups "+
				"<group_name="+groupName+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
		finally
		{
			try
			{
				if (resultSet != null)
					resultSet.close();
			}
			catch (SQLException e) {}
		}
		return null;
	}


	/** Select all groups
	 *
	 */
	public synchronized Vector getAllGroups()
		throws ServerException
	{
		Vector vec = new Vector();
		PreparedStatement stmt = null;
		String sqlLogStr = "SELECT * FROM usergroups ORDER BY group_name"
			+ statementSuffix;
		ResultSet resultSet = null;
		try
		{
			if (selectAllGroupsStmt == null) // first-time use
				selectAllGroupsStmt = connection.prepareStatement(sqlLogStr);
			stmt = selectAllGroupsStmt;
			resultSet = stmt.executeQuery();
			// As in getGroup, the commit runs before the rows are walked.
			commitQuietly();
			while (resultSet.next())
			{
				vec.add(buildGroup(resultSet.getString("group_name")));
			}
		}
		catch (SQLException e)
		{
			commitQuietly();
			String msg = "Error in select from usergroups\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
		finally
		{
			try
			{
				if (resultSet != null)
					resultSet.close();
			}
			catch (SQLException e) {}
		}
		return vec;
	}


	/** Get names of all groups
	 *
	 */
	public synchronized String[] getGroupNames()
		throws ServerException
	{
		Vector vec = new Vector();
		PreparedStatement stmt = null;
		// Returns names only, sorted alphabetically, without building group objects.
		String sqlLogStr = "SELECT group_name FROM usergroups"
		+ " ORDER BY group_name" + statementSuffix;
		ResultSet resultSet = null;
		try
		{
			if (selectGroupNamesStmt == null)
				selectGroupNamesStmt = connection.prepareStatement(sqlLogStr);
			stmt = selectGroupNamesStmt;
			resultSet = stmt.executeQuery();
			commitQuietly();
			while (resultSet.next())
				vec.add(resultSet.getString("group_name"));
		}
		catch (SQLException e)
		{
			commitQuietly();
			String msg = "Error in select group_name from usergroups\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
		finally
		{
			try
			{
				if (resultSet != null)
					resultSet.close();
			}
			catch (SQLException e) {}
		}
		String[] names = new String[vec.size()];
		vec.copyInto(names);
		return names;
	}


	// ---------------------------------------------------------------
	//    group_users database
	// ---------------------------------------------------------------


	/** Add user with given id into the group with given name
	 *
	 */
	public synchronized void addUserToGroup(int userId, String groupName)
		throws ServerException
	{
		PreparedStatement stmt = null;
		String sqlLogStr = "INSERT INTO group_users "+
			"VALUES (?,?)" + statementSuffix;
		try
		{
			if (insertGroupUserStmt == null)
				insertGroupUserStmt = connection.prepareStatement(sqlLogStr);
			stmt = insertGroupUserStmt;
			// The group name binds first and the user id second, matching the positional VALUES
			// (?,?) and so the column order of group_users.
			stmt.setString(1, groupName);
			stmt.setInt(2, userId);
			int rowCount = stmt.executeUpdate();
			if (rowCount != 1) // error in query
			{
				rollbackQuietly();

				String msg = "Error in insert into group_users "+
					"<user_id="+userId+"> <group name="+groupName+">";
				logRowCountError(sqlLogStr, rowCount, msg);
			}
			commitQuietly();
		}
		catch (SQLException e)
		{
			rollbackQuietly();
			String msg = "Error in insert into group_users "+
				"<user_id="+userId+"> <group name="+groupName+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
	}


	/** Delete user with given id from group with given name
	 *
	 */
	public synchronized void removeUserFromGroup(int userId, String groupName)
		throws ServerException
	{
		PreparedStatement stmt = null;
		String sqlLogStr = "DELETE FROM group_users "+
			"WHERE user_id = ? AND group_name = ? " + statementSuffix;
		try
		{
			if (deleteGroupUserStmt == null)
				deleteGroupUserStmt = connection.prepareStatement(sqlLogStr);
			stmt = deleteGroupUserStmt;
			stmt.setInt(1, userId);
			stmt.setString(2, groupName);
			int rowCount = stmt.executeUpdate();
			// Exactly one membership row must match, so removing a user who is not in the group
			// rolls back and throws.
			if (rowCount != 1) // error in query
			{
				rollbackQuietly();

				String msg = "Error in delete from group_users "+
					"<user_id="+userId+"> <group name="+groupName+">";
				logRowCountError(sqlLogStr, rowCount, msg);
			}
			commitQuietly();
		}
		catch (SQLException e)
		{
			rollbackQuietly();
			String msg = "Error in delete from group_users "+
				"<user_id="+userId+"> <group name="+groupName+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
	}



	/** Update the old group to the database with new name
	 *
	 */
	public synchronized UserGroup2 renameGroup(String oldGroupName,
		String newGroupName)
		throws ServerException
	{
		PreparedStatement stmt = null;
		String sqlLogStr = "UPDATE usergroups set group_name = ? WHERE group_name = ?" +
		statementSuffix;
		try
		{
			if (updateGroupStmt == null)
				updateGroupStmt = connection.prepareStatement(sqlLogStr);
			stmt = updateGroupStmt;
			stmt.setString(1, newGroupName);
			stmt.setString(2, oldGroupName);
			// Exactly one usergroups row must carry the old name. If it does not, the method rolls
			// back and throws before any membership is renamed.
			int rowCount = stmt.executeUpdate();
			if (rowCount != 1) //error in query
			{
				rollbackQuietly();

				String msg = "Error in update group "+
					"<group name="+oldGroupName+">";
				logRowCountError(sqlLogStr, rowCount, msg);
			}

			// now modify the group_users table too
			sqlLogStr = "UPDATE group_users set group_name = ? WHERE group_name = ?" +
			statementSuffix;
			if (updateGroupUsersStmt == null)
				updateGroupUsersStmt = connection.prepareStatement(sqlLogStr);
			stmt = updateGroupUsersStmt;
			stmt.setString(1, newGroupName);
			stmt.setString(2, oldGroupName);
			// Memberships move to the new name inside the same transaction, so after the commit
			// both tables use the new name.
			stmt.executeUpdate(); // ignore result -> might be zero users

			commitQuietly();
			return new UserGroup3(newGroupName);
		}
		catch (SQLException e)
		{
			rollbackQuietly();
			String msg = "Error in update group name "+
				"<group name="+oldGroupName+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
		return null;
	}


	/** Get user ids of the group with the given name
	 *
	 */
	public synchronized int[] getUserIdsOfGroup(String groupName)
		throws ServerException
	{
		Vector userIds = new Vector();
		PreparedStatement stmt = null;
		String sqlLogStr = "SELECT user_id FROM group_users "+
			"WHERE group_name = ?" + statementSuffix;
		ResultSet resultSet = null;
		try
		{
			if (selectUserIdsByGroupStmt == null)
				selectUserIdsByGroupStmt = connection.prepareStatement(sqlLogStr);
			stmt = selectUserIdsByGroupStmt;
			stmt.setString(1, groupName);
			resultSet = stmt.executeQuery();
			while (resultSet.next())
			{
				userIds.add(new Integer(resultSet.getInt("user_id")));
			}
			commitQuietly();
		}
		catch (SQLException e)
		{
			commitQuietly();
			String msg = "Error in select user_id from group_users "+
				"<group_name="+groupName+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
		finally
		{
			try
			{
				if (resultSet != null)
					resultSet.close();
			}
			catch (SQLException e) {}
		}
		// Same Vector-to-array copy as getUserIdsByTerminal: members 5 and 9 give {5, 9}, an empty
		// group gives a zero-length array.
		int[] userIds2 = new int[userIds.size()];
		for (int i = 0; i < userIds2.length; i++)
		{
			userIds2[i] = ((Integer)userIds.elementAt(i)).intValue();
		}
		return userIds2;
	}


	/** Get users of the group with the given name
	 *
	 */
	public synchronized Vector getUsersOfGroup(String groupName)
		throws ServerException
	{
		Vector users = new Vector();
		PreparedStatement stmt = null;
		// Joins users to group_users on user_id so all members come back in one query, sorted like
		// getAllUsers. A membership whose user row is gone yields no row.
		String sqlLogStr = "SELECT users.user_id, "+
			"users.username, users.password, users.lastname, "+
			"users.firstname, users.address "+
			"FROM users, group_users "+
			"WHERE group_users.group_name = ? "+
			"AND users.user_id = group_users.user_id "+
			"ORDER BY users.lastname, users.firstname, users.username, users.user_id"
			+ statementSuffix;
		ResultSet resultSet = null;
		try
		{
			if (selectUsersByGroupStmt == null)
				selectUsersByGroupStmt = connection.prepareStatement(sqlLogStr);
			stmt = selectUsersByGroupStmt;
			stmt.setString(1, groupName);
			resultSet = stmt.executeQuery();
			while (resultSet.next())
			{
				// build the results
				users.add(buildUser(resultSet.getInt(1),
					resultSet.getString(2),
					resultSet.getString(3),
					resultSet.getString(4),
					resultSet.getString(5),
					resultSet.getString(6)));
			}
			commitQuietly();
		}
		catch (SQLException e)
		{
			commitQuietly();
			String msg = "Error in select user from group_users "+
				"<group_name="+groupName+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
		finally
		{
			try
			{
				if (resultSet != null)
					resultSet.close();
			}
			catch (SQLException e) {}
		}
		return users;
	}


	// ---------------------------------------------------------------
	//  terminal database
	// ---------------------------------------------------------------

	/** Add the data for the terminal
	 *
	 */
	public synchronized Terminal insertTerminal(String terminalName,
		boolean bRestrict)
		throws ServerException
	{
		PreparedStatement stmt = null;
		String sqlLogStr = "INSERT INTO terminals "+
			"(terminal_id, has_access) "+
			"VALUES (?,?)" + statementSuffix;
		try
		{
			if (insertTerminalStmt == null)
				insertTerminalStmt = connection.prepareStatement(sqlLogStr);
			stmt = insertTerminalStmt;
			stmt.setString(1, terminalName);
			// has_access is written as 1 or 0 from bRestrict.
			stmt.setInt(2, bRestrict ? 1 : 0);
			int rowCount = stmt.executeUpdate();
			if (rowCount != 1) // error in query
			{
				rollbackQuietly();

				String msg = "Error in insert into terminals "+
					"<id="+terminalName+">";
				logRowCountError(sqlLogStr, rowCount, msg);
			}

			commitQuietly();
			// The returned object is shaped the way getTerminal builds it from this row: false in
			// the second argument and the stored flag in the third.
			return new Terminal(terminalName, false, bRestrict);
		}
		catch (SQLException e)
		{
			rollbackQuietly();
			String msg = "Error in insert into terminals "+
				"<id="+terminalName+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
		return null;
	}


	/** Delete the terminal with given id
	 *
	 */
	public synchronized void deleteTerminal(String terminalId)
		throws ServerException
	{
		PreparedStatement stmt = null;
		String sqlLogStr = "DELETE FROM terminals WHERE terminal_id = ?" +
			statementSuffix;
		try
		{
			if (deleteTerminalStmt == null)
				deleteTerminalStmt = connection.prepareStatement(sqlLogStr);
			stmt = deleteTerminalStmt;
			stmt.setString(1, terminalId);
			int rowCount = stmt.executeUpdate();
			// Only the terminals table is changed here; links in user_terminals are not touched by
			// this method.
			if (rowCount != 1) // error in query
			{
				rollbackQuietly();

				String msg = "Error in delete from terminals "+
					"<id="+terminalId+">";
				logRowCountError(sqlLogStr, rowCount, msg);
			}
			commitQuietly();
		}
		catch (SQLException e)
		{
			rollbackQuietly();
			String msg = "Error in delete from terminals "+
				"<id="+terminalId+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
	}


	/** Get terminal with given id
	 *
	 */
	public synchronized Terminal getTerminal(String terminalId)
		throws ServerException
	{
		PreparedStatement stmt = null;
		String sqlLogStr = "SELECT terminal_id, has_access FROM terminals "+
			"WHERE terminal_id = ?" + statementSuffix;
		ResultSet resultSet = null;
		try
		{
			if (selectTerminalStmt == null)
				selectTerminalStmt = connection.prepareStatement(sqlLogStr);
			stmt = selectTerminalStmt;
			stmt.setString(1, terminalId);
			resultSet = stmt.executeQuery();
			commitQuietly();
			if (resultSet.next())
			{
				// A has_access value of 1 maps to true, and any other stored number, including 0,
				// maps to false.
				return new Terminal(resultSet.getString("terminal_id"), false,
					resultSet.getInt("has_access") == 1);
			}
		}
		catch (SQLException e)
		{
			commitQuietly();
			String msg = "Error in SELECT from terminals "+
				"<id="+terminalId+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
		finally
		{
			try
			{
				if (resultSet != null)
					resultSet.close();
			}
			catch (SQLException e) {}
		}
		return null;
	}

	/** Get all of the terminals
	 *
	 */
	public synchronized Vector getAllTerminals()
		throws ServerException
	{
		Vector vec = new Vector();
		PreparedStatement stmt = null;
		String sqlLogStr = "SELECT terminal_id, has_access FROM terminals "+
			"ORDER BY terminal_id"
			+ statementSuffix;
		ResultSet resultSet = null;
		try
		{
			if (selectAllTerminalsStmt == null)
				selectAllTerminalsStmt = connection.prepareStatement(sqlLogStr);
			stmt = selectAllTerminalsStmt;
			resultSet = stmt.executeQuery();
			commitQuietly();
			while (resultSet.next())
			{
				vec.add(new Terminal(resultSet.getString("terminal_id"), false,
					resultSet.getInt("has_access") == 1));
			}
		}
		catch (SQLException e)
		{
			commitQuietly();
			String msg = "Error in SELECT from terminals\n" +
					e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
		finally
		{
			try
			{
				if (resultSet != null)
					resultSet.close();
			}
			catch (SQLException e) {}
		}
		return vec;
	}



	/** Update terminal with the given id to have
	 * the new id
	 *
	 */
	public synchronized void renameTerminal(String oldName, String newName)
		throws ServerException
	{
		PreparedStatement stmt = null;
		String sqlLogStr = "UPDATE terminals SET terminal_id = ? " +
			"WHERE terminal_id = ?" + statementSuffix;
		try
		{
			if (updateTerminalIdStmt == null)
				updateTerminalIdStmt = connection.prepareStatement(sqlLogStr);
			stmt = updateTerminalIdStmt;
			stmt.setString(1, newName);
			stmt.setString(2, oldName);
			// The rename changes only the terminals table, and the old name must match exactly one
			// row.
			int rowCount = stmt.executeUpdate();
			if (rowCount != 1) //error in query
			{
				rollbackQuietly();

				String msg = "Error in update terminal id "+
				"<id="+oldName+">";
				logRowCountError(sqlLogStr, rowCount, msg);
			}
			commitQuietly();
		}
		catch (SQLException e)
		{
			rollbackQuietly();
			String msg = "Error in update terminal id "+
				"<id="+oldName+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
	}


	/** Update terminal access for the given terminal
	 *
	 */
	public synchronized void updateTerminalAccess(Terminal terminal)
		throws ServerException
	{
		PreparedStatement stmt = null;
		String sqlLogStr = "UPDATE terminals SET has_access = ?"+
			" WHERE terminal_id = ?" + statementSuffix;
		try
		{
			if (updateTerminalAccessStmt == null)
				updateTerminalAccessStmt = connection.prepareStatement(sqlLogStr);
			stmt = updateTerminalAccessStmt;
			// The value written comes from terminal.isEnabled(), and the row is found by
			// terminal.getName().
			stmt.setInt(1, terminal.isEnabled() ? 1 : 0);
			stmt.setString(2, terminal.getName());
			int rowCount = stmt.executeUpdate();
			if (rowCount != 1) //error in query
			{
				rollbackQuietly();
				String msg = "Error in update terminals "+
					"<id="+terminal.getName()+">";
				logRowCountError(sqlLogStr, rowCount, msg);
			}
			commitQuietly();
		}
		catch (SQLException e)
		{
			rollbackQuietly();
			String msg = "Error in update terminals "+
				"<id="+terminal.getName()+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
	}


	// ---------------------------------------------------------------
	//  urls database (urls and their access info)
	// ---------------------------------------------------------------

	/** Return the default allow parameter.
	 */
	public synchronized boolean isDefaultAllow()
		throws ServerException
	{
		// Parameter 1 holds the flag as text. Only the exact string "false" turns it off; a
		// missing row (null), "FALSE" or any other text gives true.
		String param = getParameter(1);
		if (param != null && param.equals("false"))
			return false;
		return true;
	}

	/** Set the default allow parameter.
	 */
	public synchronized void setDefaultAllow(boolean allow)
		throws ServerException
	{
		// Writes the text form that isDefaultAllow reads back. setParameter inserts the row the
		// first time and updates it afterwards.
		setParameter(1,
			allow ? "true" : "false");
	}


	/** Insert the URL with the given url
	 * @return the inserted url, or null on error
	 *
	 */
	public synchronized UrlAccess insertUrl(String url)
		throws ServerException
	{
		PreparedStatement stmt = null;
		String sqlLogStr = "INSERT INTO urls "+
			"VALUES (?,?,?)"
			+ statementSuffix;
		try
		{
			// UrlAccess works out the access type from the URL string, and that type goes into the
			// second column.
			UrlAccess ua = new UrlAccess(url);

			// A new URL goes to the end of the order. With orders 0 to 4 present it gets 5; with
			// no URLs, getMaxUrlOrder returns -1, so the first URL gets 0.
			int orderNbr = getMaxUrlOrder()+1;

			if (insertUrlStmt == null)
				insertUrlStmt = connection.prepareStatement(sqlLogStr);
			stmt = insertUrlStmt;
			stmt.setString(1, url);
			stmt.setInt(2, ua.getType());
			stmt.setInt(3, orderNbr);
			int rowCount = stmt.executeUpdate();
			if (rowCount != 1) //error in query
			{
				rollbackQuietly();
				String msg = "Error in insert into urls "+
					"<url="+url+">";
				logRowCountError(sqlLogStr, rowCount, msg);
			}
			commitQuietly();
			return ua;
		}
		catch (SQLException e)
		{
			rollbackQuietly();
			String msg = "Error in insert into urls "+
				"<url="+url+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
		return null;
	}


	/** Get information of the URL (name & access type)
	 * @param urlName name of the url
	 *
	 */
	public synchronized UrlAccess getUrl(String urlName)
		throws ServerException
	{
		PreparedStatement stmt = null;
		String sqlLogStr = "SELECT * FROM urls WHERE url_name = ?" +
			statementSuffix;
		ResultSet resultSet = null;
		try
		{
			if (selectUrlStmt == null)
				selectUrlStmt = connection.prepareStatement(sqlLogStr);
			stmt = selectUrlStmt;
			stmt.setString(1, urlName);
			resultSet = stmt.executeQuery();
			commitQuietly();
			// A name that matches no row falls through to the null return.
			if (resultSet.next())
			{
				return buildUrl(resultSet.getString("url_name"),
					resultSet.getInt("access"));
			}
		}
		catch (SQLException e)
		{
			commitQuietly();
			String msg = "Error in select from urls "+
				"<url_name="+urlName+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
		finally
		{
			try
			{
				if (resultSet != null)
					resultSet.close();
			}
			catch (SQLException e) {}
		}
		return null;
	}


	/** Get all of the URLs
	 *
	 */
	public synchronized Vector getAllUrls()
		throws ServerException
	{
		Vector vec = new Vector();
		PreparedStatement stmt = null;
		// order_number gives the list its configured sequence, which insertUrl, deleteUrl and
		// moveUrl maintain.
		String sqlLogStr = "SELECT * FROM urls ORDER BY order_number"
			+ statementSuffix;
		ResultSet resultSet = null;
		try
		{
			if (selectAllUrlsStmt == null)
				selectAllUrlsStmt = connection.prepareStatement(sqlLogStr);
			stmt = selectAllUrlsStmt;
			resultSet = stmt.executeQuery();
			commitQuietly();
			while (resultSet.next())
			{
				vec.add(buildUrl(
					resultSet.getString("url_name"), resultSet.getInt("access")));
			}
		}
		catch (SQLException e)
		{
			commitQuietly();
			String msg = "Error in select * from urls\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
		finally
		{
			try
			{
				if (resultSet != null)
					resultSet.close();
			}
			catch (SQLException e) {}
		}
		return vec;
	}


	/** Delete the given UrlAccess from the database
	 *  (Only the URL string is used in delete)
	 *
	 */
	public synchronized void deleteUrl(UrlAccess url)
		throws ServerException
	{
		String urlName = url.getUrl();
		PreparedStatement stmt = null;
		String sqlLogStr = "DELETE FROM urls "+
			"WHERE url_name = ?" + statementSuffix;
		try
		{
			// first find the order number of the url
			int orderNbr = getUrlOrder(urlName);

			// The order number had to be read before the delete because the row that holds it is
			// gone afterwards. If the URL does not exist, getUrlOrder logs and throws before
			// anything changes.
			if (deleteUrlStmt == null)
				deleteUrlStmt = connection.prepareStatement(sqlLogStr);
			stmt = deleteUrlStmt;
			stmt.setString(1, urlName);
			int rowCount = stmt.executeUpdate();
			if (rowCount != 1) // error in query
			{
				rollbackQuietly();

				String msg = "Error in delete from urls "+
					"<url_name="+urlName+">";
				logRowCountError(sqlLogStr, rowCount, msg);
			}

			// then decrease the greater order numbers by one
			// so no gap is left in the ordering
			sqlLogStr = "UPDATE urls SET "+
				"order_number = order_number - 1 WHERE order_number > ?" +
				statementSuffix;
			// This closes the gap the deleted URL left. Example: with A0 B1 C2 D3, deleting B
			// (order 1) moves C to 1 and D to 2.
			if (shiftUrlOrdersStmt == null)
				shiftUrlOrdersStmt = connection.prepareStatement(sqlLogStr);
			stmt = shiftUrlOrdersStmt;
			stmt.setInt(1, orderNbr);
			stmt.executeUpdate(); // ignore rowcount

			// last thing is to delete all the user-url pairs
			sqlLogStr = "DELETE FROM url_users "+
				"WHERE url_name = ?" + statementSuffix;
			// The URL's permission rows go in the same transaction; finding none is normal.
			if (deleteUrlUsersByUrlStmt == null)
				deleteUrlUsersByUrlStmt = connection.prepareStatement(sqlLogStr);
			stmt = deleteUrlUsersByUrlStmt;
			stmt.setString(1, urlName);
			stmt.executeUpdate(); // ignore rowcount

			// A single commit covers the delete, the renumbering and the permission cleanup
			// together.
			commitQuietly();
		}
		catch (SQLException e)
		{
			rollbackQuietly();
			String msg = "Error in delete from urls "+
				"<url_name="+urlName+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
	}

	/** Move the given UrlAccess in the database to
	 * the new order number given
	 *  (UrlAccess.URL is used to find)
	 *
	 */
	public synchronized void moveUrl(UrlAccess url, int newNumber)
		throws ServerException
	{
		String urlName = url.getUrl();
		PreparedStatement stmt = null;
		// Replaced by each statement's SQL before that statement runs, so the catch logs the
		// statement that failed.
		String sqlLogStr = "moveUrlTo"; // will be modified
		try
		{
			// first find the order number of the url
			int orderNbr = getUrlOrder(urlName);
			// then fix the order numbers, so change all the
			// old ones between old & new number
			if (orderNbr < newNumber)
			{
				// move numbers one step down:
				sqlLogStr = "UPDATE urls SET "+
					"order_number = order_number - 1 "+
					"WHERE order_number > ? AND order_number <= ?" +
					statementSuffix;
				// Moving to a larger number: rows in (old, new] step back by one. Example: with A0
				// B1 C2 D3, moving A to 2 makes B 0 and C 1, then A is set to 2, giving B0 C1 A2
				// D3. The lower bound is exclusive, so the moved row itself is not shifted.
				if (shiftUrlOrdersUpStmt == null)
					shiftUrlOrdersUpStmt = connection.prepareStatement(sqlLogStr);
				stmt = shiftUrlOrdersUpStmt;
				stmt.setInt(1, orderNbr);
				stmt.setInt(2, newNumber);
				stmt.executeUpdate(); // ignore rowcount
			}
			else
			{
				// Move remaining order numbers one step up
				sqlLogStr = "UPDATE urls SET "+
					"order_number = order_number + 1 WHERE "+
					"order_number >= ? AND order_number < ?" +
					statementSuffix;
				// Moving to a smaller or equal number: rows in [new, old) step forward by one.
				// Example: with A0 B1 C2 D3, moving D to 1 makes B 2 and C 3, then D is set to 1,
				// giving A0 D1 B2 C3. When new equals old the range is empty and nothing shifts.
				if (shiftUrlOrdersDownStmt == null)
					shiftUrlOrdersDownStmt = connection.prepareStatement(sqlLogStr);
				stmt = shiftUrlOrdersDownStmt;
				stmt.setInt(1, newNumber);
				stmt.setInt(2, orderNbr);
				stmt.executeUpdate(); // ignore rowcount
			}

			// now change the url-order-nbr by setting the new order
			sqlLogStr = "UPDATE urls SET "+
				"order_number = ? WHERE url_name = ?" + statementSuffix;
			// The moved URL is written last, after the other rows made room, and one commit
			// applies the shift and the move together. The row count of this update is not
			// checked.
			if (setUrlOrderStmt == null)
				setUrlOrderStmt = connection.prepareStatement(sqlLogStr);
			stmt = setUrlOrderStmt;
			stmt.setInt(1, newNumber);
			stmt.setString(2, urlName);
			stmt.executeUpdate();
			commitQuietly();
		}
		catch (SQLException e)
		{
			rollbackQuietly();
			String msg = "Error in moving url "+
				"<url_name="+urlName+"> to "+
				"<order_number="+newNumber+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
	}


	/** Delete all url_users entries for the given user
	 *
	 */
	public synchronized void deleteUrlUsersByUser(int userId)
		throws ServerException
	{
		PreparedStatement stmt = null;
		String sqlLogStr = "DELETE FROM url_users "+
			"WHERE user_id = ?" + statementSuffix;
		try
		{
			if (deleteUrlUsersByUserStmt == null)
				deleteUrlUsersByUserStmt = connection.prepareStatement(sqlLogStr);
			stmt = deleteUrlUsersByUserStmt;
			stmt.setInt(1, userId);
			// A user may hold no URL permissions, so deleting zero rows is not an error.
			stmt.executeUpdate(); // ignore rowcount

			commitQuietly();
		}
		catch (SQLException e)
		{
			rollbackQuietly();
			String msg = "Error in delete from url_users "+
				"<user_id="+userId+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
	}

	/** Delete all url_users entries for the given group
	 *
	 */
	public synchronized void deleteUrlUsersByGroup(String groupName)
		throws ServerException
	{
		PreparedStatement stmt = null;
		String sqlLogStr = "DELETE FROM url_users "+
			"WHERE group_name = ?" + statementSuffix;
		try
		{
			if (deleteUrlUsersByGroupStmt == null)
				deleteUrlUsersByGroupStmt = connection.prepareStatement(sqlLogStr);
			stmt = deleteUrlUsersByGroupStmt;
			stmt.setString(1, groupName);
			// A group with no URL entries simply deletes zero rows, which counts as success.
			stmt.executeUpdate(); // ignore rowcount

			commitQuietly();
		}
		catch (SQLException e)
		{
			rollbackQuietly();
			String msg = "Error in delete from url_users "+
				"<group_name="+groupName+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
	}

	/** Update the old URL to the database with the new name
	 *
	 */
	public synchronized void renameUrl(String oldName, String newName)
		throws ServerException
	{
		PreparedStatement stmt = null;
		String sqlLogStr = "UPDATE urls SET "+
			"url_name = ? WHERE url_name = ?" + statementSuffix;
		try
		{
			if (renameUrlStmt == null)
				renameUrlStmt = connection.prepareStatement(sqlLogStr);
			stmt = renameUrlStmt;
			stmt.setString(1, newName);
			stmt.setString(2, oldName);
			// The old name must match exactly one URL, or the method rolls back and throws before
			// the permission rows are touched.
			int rowCount = stmt.executeUpdate();
			if (rowCount != 1) //error in query
			{
				rollbackQuietly();
				String msg = "Error in update urls "+
					"<url_name="+oldName+">";
				logRowCountError(sqlLogStr, rowCount, msg);
			}

			// and change the url_name in url_users too
			sqlLogStr = "UPDATE url_users SET "+
				"url_name = ? WHERE url_name = ?" + statementSuffix;
			// Permission rows follow the new name in the same transaction, so after the commit
			// they still refer to an existing URL.
			if (renameUrlUsersStmt == null)
				renameUrlUsersStmt = connection.prepareStatement(sqlLogStr);
			stmt = renameUrlUsersStmt;
			stmt.setString(1, newName);
			stmt.setString(2, oldName);
			stmt.executeUpdate(); // ignore rowcount
			commitQuietly();
		}
		catch (SQLException e)
		{
			rollbackQuietly();
			String msg = "Error in update url_name "+
				"<url_name="+oldName+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
	}

	/** Update the old URL to the database with the new type
	 *
	 */
	public synchronized void updateUrlAccess(UrlAccess url)
		throws ServerException
	{
		PreparedStatement stmt = null;
		String sqlLogStr = "UPDATE urls SET "+
			"access = ? WHERE url_name = ?" + statementSuffix;
		try
		{
			if (updateUrlAccessStmt == null)
				updateUrlAccessStmt = connection.prepareStatement(sqlLogStr);
			stmt = updateUrlAccessStmt;
			// The new type comes from the UrlAccess object and the row is found by its URL string.
			stmt.setInt(1, url.getType());
			stmt.setString(2, url.getUrl());
			int rowCount = stmt.executeUpdate();
			if (rowCount != 1) //error in query
			{
				rollbackQuietly();
				String msg = "Error in update urls "+
				"<url_name="+url.getUrl()+">";
				logRowCountError(sqlLogStr, rowCount, msg);
			}
			commitQuietly();
		}
		catch (SQLException e)
		{
			rollbackQuietly();
			String msg = "Error in update urls "+
				"<url_name="+url.getUrl()+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
	}



	/** Get the users of the table "url_users",
	 * that are granted/not granted by adding
	 * the given bAllowed to query
	 *
	 */
	public synchronized Vector getUrlUsers(String url, boolean bAllowed)
		throws ServerException
	{
		Vector users = new Vector();
		PreparedStatement stmt = null;
		String sqlLogStr = "SELECT * FROM url_users "+
			"WHERE url_name = ? AND access_type = ?" + statementSuffix;
		ResultSet resultSet = null;
		try
		{
			if (selectUrlUsersStmt == null)
				selectUrlUsersStmt = connection.prepareStatement(sqlLogStr);
			stmt = selectUrlUsersStmt;
			stmt.setString(1, url);
			// access_type is stored as 1 for allowed and 2 for denied. Every url_users method
			// below uses the same mapping.
			stmt.setInt(2, bAllowed ? 1 : 2);
			resultSet = stmt.executeQuery();
			while (resultSet.next())
			{
				// A positive user_id marks a user entry, loaded through getUserById, which returns
				// null if the user row is gone. Otherwise the row is treated as a group entry and
				// becomes a UserGroup3 when its name is non-empty, so the Vector mixes user and
				// group objects.
				if (resultSet.getInt("user_id") > 0)
				{
					users.add(getUserById(resultSet.getInt("user_id")));
				}
				else
				{
					String groupName = resultSet.getString("group_name");
					if (groupName != null && groupName.length() > 0)
						users.add(new UserGroup3(groupName));
				}
			}
		}
		catch (SQLException e)
		{
			// Neither path in this method commits. Any transaction the query opened ends with a
			// later write, commitQuietly, or the scheduled fire.
			String msg = "Error in select from url_users "+
				"<url_name="+url+"> <bAllowed="+bAllowed+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
		finally
		{
			try
			{
				if (resultSet != null)
					resultSet.close();
			}
			catch (SQLException e) {}
		}
		return users;
	}


	/** Get the individual users of the table "url_users",
	 * that are granted/not granted by adding
	 * the given bAllowed to query
	 *
	 */
	public synchronized Vector getUsersForUrl(String url, boolean bAllowed)
		throws ServerException
	{
		Vector users = new Vector();
		PreparedStatement stmt = null;
		// user_id <> -1 skips group entries, which carry -1 as their user id. The join drops
		// entries whose user no longer exists, and with no ORDER BY the row order is whatever the
		// database returns.
		String sqlLogStr = "SELECT users.user_id, "+
			"users.username, users.password, users.lastname, "+
			"users.firstname, users.address "+
			"FROM users, url_users "+
			"WHERE url_users.url_name = ? AND url_users.user_id <> -1 "+
			"AND url_users.access_type = ? "+
			"AND users.user_id = url_users.user_id "
			+ statementSuffix;
		ResultSet resultSet = null;
		try
		{
			if (selectUsersForUrlStmt == null)
				selectUsersForUrlStmt = connection.prepareStatement(sqlLogStr);
			stmt = selectUsersForUrlStmt;
			stmt.setString(1, url);
			stmt.setInt(2, bAllowed ? 1 : 2);
			resultSet = stmt.executeQuery();
			while (resultSet.next())
			{
				users.add(buildUser(resultSet.getInt(1),
					resultSet.getString(2),
					resultSet.getString(3),
					resultSet.getString(4),
					resultSet.getString(5),
					resultSet.getString(6)));
			}
		}
		catch (SQLException e)
		{
			String msg = "Error in select from url_users "+
				"<url_name="+url+"> <bAllowed="+bAllowed+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
		finally
		{
			try
			{
				if (resultSet != null)
					resultSet.close();
			}
			catch (SQLException e) {}
		}
		return users;
	}


	/** Get the user ids of the table "url_users",
	 * that are granted/not granted by adding
	 * the given bAllowed to query
	 *
	 */
	public synchronized int[] getUserIdsForUrl(String url, boolean bAllowed)
		throws ServerException
	{
		Vector userIds = new Vector();
		PreparedStatement stmt = null;
		// Same filter as getUsersForUrl but without the join to users, so ids whose user row was
		// deleted are still returned.
		String sqlLogStr = "SELECT user_id FROM url_users "+
			"WHERE url_name = ? AND user_id <> -1 AND access_type = ?" + statementSuffix;
		ResultSet resultSet = null;
		try
		{
			if (selectUserIdsForUrlStmt == null)
				selectUserIdsForUrlStmt = connection.prepareStatement(sqlLogStr);
			stmt = selectUserIdsForUrlStmt;
			stmt.setString(1, url);
			stmt.setInt(2, bAllowed ? 1 : 2);
			resultSet = stmt.executeQuery();
			while (resultSet.next())
			{
				userIds.add(new Integer(resultSet.getInt(1)));
			}
		}
		catch (SQLException e)
		{
			String msg = "Error in select from url_users "+
				"<url_name="+url+"> <bAllowed="+bAllowed+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
		finally
		{
			try
			{
				if (resultSet != null)
					resultSet.close();
			}
			catch (SQLException e) {}
		}
		int[] userIds2 = new int[userIds.size()];
		for (int i = 0; i < userIds2.length; i++)
		{
			userIds2[i] = ((Integer)userIds.elementAt(i)).intValue();
		}
		return userIds2;
	}



	/** Get the groups of the table "url_users",
	 * that are granted/not granted by adding
	 * the given bAllowed to query
	 *
	 */
	public synchronized Vector getGroupsForUrl(String url, boolean bAllowed)
		throws ServerException
	{
		Vector groups = new Vector();
		PreparedStatement stmt = null;
		// user_id = -1 picks only the group entries. Rows with a null or empty name are skipped
		// when the objects are built below.
		String sqlLogStr = "SELECT group_name FROM url_users "+
			"WHERE url_name = ? AND user_id = -1 AND access_type = ?" + statementSuffix;
		ResultSet resultSet = null;
		try
		{
			if (selectGroupsForUrlStmt == null)
				selectGroupsForUrlStmt = connection.prepareStatement(sqlLogStr);
			stmt = selectGroupsForUrlStmt;
			stmt.setString(1, url);
			stmt.setInt(2, bAllowed ? 1 : 2);
			resultSet = stmt.executeQuery();
			while (resultSet.next())
			{
				String groupName = resultSet.getString(1);
				if (groupName != null && groupName.length() > 0)
				{
					groups.add(new UserGroup3(groupName));
				}
			}
		}
		catch (SQLException e)
		{
			String msg = "Error in select from url_users "+
				"<url_name="+url+"> <bAllowed="+bAllowed+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
		finally
		{
			try
			{
				if (resultSet != null)
					resultSet.close();
			}
			catch (SQLException e) {}
		}
		return groups;
	}



	/** Insert a new entry to the url_users table, describing
	 * the permissions of the given user (user id) or group
	 * (user id = -1 when group-name != null)
	 *
	 */
	public synchronized void insertUrlUser(String urlName, int userId,
		String groupName, boolean bAllowed)
		throws ServerException
	{
		PreparedStatement stmt = null;
		String sqlLogStr = "INSERT INTO url_users "+
			"VALUES (?,?,?,?)" + statementSuffix;
		try
		{
			if (insertUrlUserStmt == null)
				insertUrlUserStmt = connection.prepareStatement(sqlLogStr);
			stmt = insertUrlUserStmt;
			// The columns bind by position as url_name, user_id, group_name, access_type. Per the
			// method comment, a group entry is passed with user id -1.
			stmt.setString(1, urlName);
			stmt.setInt(2, userId);
			stmt.setString(3, groupName);

			stmt.setInt(4, bAllowed ? 1 : 2);
			// Only a driver exception counts as failure here; the row count is not checked.
			stmt.executeUpdate();
			commitQuietly();
		}
		catch (SQLException e)
		{
			rollbackQuietly();
			String msg = "Error in INSERT INTO url_users "+
				"<url_name="+urlName+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
	}


	/** Delete the entry from url_users that describes
	 * the permission information of the given user or group
	 * for the URL given with the url-name
	 *
	 */
	public synchronized void removeUrlUser(String urlName,
		Object principal)
		throws ServerException
	{
		PreparedStatement stmt = null;
		// Stays as the logged text when principal is neither a UserDirectory2 nor a UserGroup2.
		// rowCount then remains 0, and the method rolls back and throws with this text in place of
		// SQL.
		String sqlLogStr = "removeUserOrGroupFromUrl";
		try
		{
			int rowCount = 0;

			// The two instanceof checks are independent. An object of both types runs both
			// deletes, and the group delete's count is the one checked.
			if (principal instanceof UserDirectory2)
			{
				int userId = ((UserDirectory2)principal).getId();
				sqlLogStr = "DELETE FROM url_users "+
					"WHERE user_id = ? AND url_name = ?" + statementSuffix;
				if (deleteUrlUserByUserStmt == null)
					deleteUrlUserByUserStmt = connection.prepareStatement(sqlLogStr);
				stmt = deleteUrlUserByUserStmt;
				stmt.setInt(1, userId);
				stmt.setString(2, urlName);
				rowCount = stmt.executeUpdate();
			}
			if (principal instanceof UserGroup2)
			{
				String groupName = ((UserGroup2)principal).getName();
				sqlLogStr = "DELETE FROM url_users "+
					"WHERE group_name = ? AND url_name = ?" + statementSuffix;
				if (deleteUrlUserByGroupStmt == null)
					deleteUrlUserByGroupStmt = connection.prepareStatement(sqlLogStr);
				stmt = deleteUrlUserByGroupStmt;
				stmt.setString(1, groupName);
				stmt.setString(2, urlName);
				rowCount = stmt.executeUpdate();
			}
			// Exactly one permission row must be removed, whichever kind of principal was given.
			if (rowCount != 1)
			{
				rollbackQuietly();
				String msg = "Error in delete from url_users "+
				"<url_name="+urlName+">";
				logRowCountError(sqlLogStr, rowCount, msg);
			}
			commitQuietly();
		}
		catch (SQLException e)
		{
			rollbackQuietly();
			String msg = "Error in delete from url_users "+
				"<url_name="+urlName+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
	}


	/** Modify the old url_users entry (URL,user_id) to describe if
	 * the user is allowed to perform query on the URL or not.
	 *
	 */
	public synchronized void updateUrlUserAccess(String url,
		int user_id, boolean bAllowed)
		throws ServerException
	{
		PreparedStatement stmt = null;
		String sqlLogStr = "UPDATE url_users SET "+
			"access_type = ? WHERE url_name = ? AND user_id = ?" +
			statementSuffix;
		try
		{
			if (updateUrlUserAccessStmt == null)
				updateUrlUserAccessStmt = connection.prepareStatement(sqlLogStr);
			stmt = updateUrlUserAccessStmt;
			// Matches the row by URL and user id, storing 1 for allowed or 2 for denied. Exactly
			// one entry must change.
			stmt.setInt(1, bAllowed ? 1 : 2);
			stmt.setString(2, url);
			stmt.setInt(3, user_id);
			int rowCount = stmt.executeUpdate();
			if (rowCount != 1) //error in query
			{
				rollbackQuietly();
				String msg = "Error in update url_users "+
					"<url_name="+url+">";
				logRowCountError(sqlLogStr, rowCount, msg);
			}
			commitQuietly();
		}
		catch (SQLException e)
		{
			rollbackQuietly();
			String msg = "Error in update url_users "+
				"<url_name="+url+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
	}


	/** Modify the old url_users entry (URL,group_name) to describe if
	 * the group is allowed to perform query on the URL or not.
	 *
	 */
	public synchronized void updateUrlGroupAccess(String url,
		String groupName, boolean bAllowed)
		throws ServerException
	{
		PreparedStatement stmt = null;
		String sqlLogStr = "UPDATE url_users SET "+
			"access_type = ? WHERE url_name = ? AND group_name = ?" +
			statementSuffix;
		try
		{
			if (updateUrlGroupAccessStmt == null)
				updateUrlGroupAccessStmt = connection.prepareStatement(sqlLogStr);
			stmt = updateUrlGroupAccessStmt;
			// Group entries are matched by URL and group name only, regardless of the -1 user id
			// they carry.
			stmt.setInt(1, bAllowed ? 1 : 2);
			stmt.setString(2, url);
			stmt.setString(3, groupName);
			int rowCount = stmt.executeUpdate();
			if (rowCount != 1) //error in query
			{
				rollbackQuietly();
				String msg = "Error in update url_users "+
					"<url_name="+url+">";
				logRowCountError(sqlLogStr, rowCount, msg);
			}
			commitQuietly();
		}
		catch (SQLException e)
		{
			rollbackQuietly();
			String msg = "Error in update url_users "+
				"<url_name="+url+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
	}




	// ---------------------------------------------------------------
	//   admin_users database
	// ---------------------------------------------------------------

	/** Insert the password and information of the admin with
	 * the given username
	 */
	public synchronized Attachment insertAdmin(String userName,
		byte[] password, String country, String language)
		throws ServerException
	{
		PreparedStatement stmt = null;
		String sqlLogStr = "INSERT INTO admin_users "+
			"VALUES (?,?,?,?)" + statementSuffix;
		try
		{
			// Same Base64 encoding as user passwords. The columns then bind by position as
			// username, password, country, language.
			String passEncoded = Base64.getEncoder().encodeToString(password);
			if (insertAdminStmt == null)
				insertAdminStmt = connection.prepareStatement(sqlLogStr);
			stmt = insertAdminStmt;
			stmt.setString(1, userName);
			stmt.setString(2, passEncoded);
			stmt.setString(3, country);
			stmt.setString(4, language);
			int rowCount = stmt.executeUpdate();
			if (rowCount != 1) // error in query
			{
				rollbackQuietly();

				String msg = "Error in insert into admin_users "+
					"<username="+userName+">";
				logRowCountError(sqlLogStr, rowCount, msg);
			}
			// Built from the arguments, so it holds the raw password bytes rather than the stored
			// text.
			Attachment a = new Attachment(userName, password, country, language);
			commitQuietly();
			return a;
		}
		catch (SQLException e)
		{
			rollbackQuietly();

			String msg = "Error in insert into admin_users "+
				"<username="+userName+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
		return null;
	}

	/** Get the password and information of the admin with
	 * the given username, or null if not found.
	 */
	public synchronized Attachment getAdmin(String userName)
		throws ServerException
	{
		PreparedStatement stmt = null;
		String sqlLogStr = "SELECT * FROM admin_users "+
			"WHERE username = ?" + statementSuffix;
		ResultSet resultSet = null;
		try
		{
			if (selectAdminStmt == null)
				selectAdminStmt = connection.prepareStatement(sqlLogStr);
			stmt = selectAdminStmt;
			stmt.setString(1, userName);
			resultSet = stmt.executeQuery();
			commitQuietly();
			if (resultSet.next())
			{
				// The MIME decoder turns the stored text back into the password bytes. Text that
				// is not valid Base64 raises IllegalArgumentException, handled below.
				return new Attachment(resultSet.getString("username"),
					Base64.getMimeDecoder().decode(resultSet.getString("password")),
					resultSet.getString("country"),
					resultSet.getString("language"));
			}
		}
		catch (IllegalArgumentException e2)
		{
			// A bad stored password goes to logDecodeError, which logs it and throws
			// StorageException 9021, so the caller gets an exception rather than null.
			commitQuietly();

			logDecodeError(e2, "admin user '"+ userName +"' password",
				"Error in decoding admin user password <username="
				+ userName +">.");
		}
		catch (SQLException e)
		{
			commitQuietly();
			String msg = "Error in select from admin_users "+
				"<username="+userName+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
		finally
		{
			try
			{
				if (resultSet != null)
					resultSet.close();
			}
			catch (SQLException e) {}
		}
		return null;
	}

	/** Get the password and information of the all admins
	 * in database
	 */
	public synchronized Vector getAllAdmins()
		throws ServerException
	{
		Vector users = new Vector();
		PreparedStatement stmt = null;
		// There is no ORDER BY, so admins come back in the database's own order.
		String sqlLogStr = "SELECT * FROM admin_users"
			+ statementSuffix;
		ResultSet resultSet = null;
		try
		{
			if (selectAllAdminsStmt == null)
				selectAllAdminsStmt = connection.prepareStatement(sqlLogStr);
			stmt = selectAllAdminsStmt;
			resultSet = stmt.executeQuery();
			commitQuietly();
			while (resultSet.next())
			{
				// A single undecodable password aborts the whole list, because the catch below
				// throws instead of skipping that row.
				users.add(new Attachment(resultSet.getString("username"),
					Base64.getMimeDecoder().decode(resultSet.getString("password")),
					resultSet.getString("country"),
					resultSet.getString("language")));
			}
		}
		catch (IllegalArgumentException e2)
		{
			commitQuietly();

			logDecodeError(e2, "admin user password",
				"Error in decoding admin user password.");
		}
		catch (SQLException e)
		{
			commitQuietly();
			String msg = "Error in select * from admin_users\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
		finally
		{
			try
			{
				if (resultSet != null)
					resultSet.close();
			}
			catch (SQLException e) {}
		}
		return users;
	}


	/** Delete the given administrator
	 *
	 */
	public synchronized void deleteAdmin(Attachment admin)
		throws ServerException
	{
		// Only the Attachment's name is used, as the key of the row to delete.
		String userName = admin.getName();
		PreparedStatement stmt = null;
		String sqlLogStr = "DELETE FROM admin_users "+
			"WHERE username = ?" + statementSuffix;
		try
		{
			if (deleteAdminStmt == null)
				deleteAdminStmt = connection.prepareStatement(sqlLogStr);
			stmt = deleteAdminStmt;
			stmt.setString(1, userName);
			int rowCount = stmt.executeUpdate();
			if (rowCount != 1) // error in query
			{
				rollbackQuietly();

				String msg = "Error in delete from admin_users "+
					"<username="+userName+">";
				logRowCountError(sqlLogStr, rowCount, msg);
			}
			commitQuietly();
		}
		catch (SQLException e)
		{
			rollbackQuietly();
			String msg = "Error in delete from admin_users "+
				"<username="+userName+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
	}


	/** Update the administrator with the given userName
	 */
	public synchronized Attachment updateAdmin(String userName,
		byte[] password, String country, String language)
		throws ServerException
	{
		PreparedStatement stmt = null;
		// username is the key and cannot be changed here. The password, country and language are
		// always overwritten.
		String sqlLogStr = "UPDATE admin_users SET "+
			"password = ?,"+
			"country = ?,"+
			"language = ?"+
			" WHERE username = ?" + statementSuffix;
		try
		{
			String passEncoded = Base64.getEncoder().encodeToString(password);
			if (updateAdminStmt == null) //first-time use
				updateAdminStmt = connection.prepareStatement(sqlLogStr);
			stmt = updateAdminStmt;
			stmt.setString(1, passEncoded);
			stmt.setString(2, country);
			stmt.setString(3, language);
			stmt.setString(4, userName);
			int rowCount = stmt.executeUpdate();
			if (rowCount != 1) //error in query
			{
				rollbackQuietly();

				String msg = "Error in update admin_users "+
					"<username="+userName+">";
				logRowCountError(sqlLogStr, rowCount, msg);
			}
			commitQuietly();
			return new Attachment(userName, password, country, language);
		}
		catch (SQLException e)
		{
			rollbackQuietly();
			String msg = "Error in update admin_users "+
				"<username="+userName+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
		return null;
	}



	// ---------------------------------------------------------------
	//  parameters database
	// ---------------------------------------------------------------

	/** Get the parameter with given id.
		Only returns a value if the parameter is in DB.
		Use setParameter for setting in DB..
	 */
  public synchronized String getParameter(int parameterId)
		throws ServerException
	{
		PreparedStatement stmt = null;
		String sqlLogStr = "SELECT parameter_value FROM parameter "+
			"WHERE parameter_id = ?" + statementSuffix;
		ResultSet rs = null;
		try
		{
			if (selectParameterStmt == null)
				selectParameterStmt = connection.prepareStatement(sqlLogStr);
			stmt = selectParameterStmt;
			stmt.setInt(1, parameterId);
			rs = stmt.executeQuery();
			commitQuietly();
			// Without a row the method returns null. A row whose value is SQL NULL also comes back
			// as null through getString.
			if (rs.next())
				return rs.getString("parameter_value");
		}
		catch (SQLException e)
		{
			commitQuietly();
			String msg = "Error in SELECT from parameter "+parameterId+"\n"+
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
		finally
		{
			try
			{
				if (rs != null)
					rs.close();
			}
			catch (SQLException e) {}
		}
		return null;
	}


	/** Set the parameter with given id to the DB
	 */
  public synchronized void setParameter(int parameterId, String value)
		throws ServerException
	{
		PreparedStatement stmt = null;
		// Works as an upsert in two steps under this object's lock: an existence check, then
		// UPDATE or INSERT. Example: a first setParameter(1, "true") inserts (1, "true"), and a
		// later setParameter(1, "false") updates that row.
		String sqlLogStr = "SELECT parameter_value FROM parameter "+
			"WHERE parameter_id = ?" + statementSuffix;
		ResultSet rs = null;
		try
		{
			// A separately cached statement that carries the same SQL as the one getParameter
			// uses.
			if (selectParameterExistsStmt == null)
				selectParameterExistsStmt =
					connection.prepareStatement(sqlLogStr);
			stmt = selectParameterExistsStmt;
			stmt.setInt(1, parameterId);
			int rowCount;
			rs = stmt.executeQuery();
			// The existence result set stays open while the UPDATE or INSERT runs and is closed in
			// the finally block.
			if (rs.next()) // update existing value
			{
				 sqlLogStr = "UPDATE parameter SET "+
					"parameter_value = ? WHERE parameter_id = ?" +
				statementSuffix;

				if (updateParameterStmt == null)
					updateParameterStmt =
						connection.prepareStatement(sqlLogStr);
				stmt = updateParameterStmt;
				stmt.setString(1, value);
				stmt.setInt(2, parameterId);
				rowCount = stmt.executeUpdate();
			}
			else // not exist, insert new value
			{
				// The parameter columns bind by position: the id first, then the value.
				sqlLogStr = "INSERT INTO parameter VALUES (?,?)"
					+ statementSuffix;

				if (insertParameterStmt == null)
					insertParameterStmt =
						connection.prepareStatement(sqlLogStr);
				stmt = insertParameterStmt;
				stmt.setInt(1, parameterId);
				stmt.setString(2, value);
				rowCount = stmt.executeUpdate();
			}
			// Both branches must affect exactly one row before the change is committed.
			if (rowCount != 1) //error in query
			{
				rollbackQuietly();

				String msg = "Error in update parameter "+parameterId;
				logRowCountError(sqlLogStr, rowCount, msg);
			}
			commitQuietly();
		}
		catch (SQLException e)
		{
			rollbackQuietly();
			String msg = "Error in update parameter "+parameterId+"\n"+
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
		finally
		{
			try
			{
				if (rs != null)
					rs.close();
			}
			catch (SQLException e) {}
		}
	}




	// ---------------------------------------------------------------
	//  private utility methods used by these clients
	// ---------------------------------------------------------------

	/** Build the User object
	 */
	private UserDirectory2 buildUser(int userId, String userName, String password,
		String lastName, String firstName, String address)
		throws ServerException
	{
		try
		{
			// The MIME decoder turns the stored text back into bytes; for example, "AQID" gives
			// {1,2,3}.
			byte[] passwordArray = Base64.getMimeDecoder().decode(password);
			return new UserAccount(
				userId, userName,
				passwordArray, lastName, firstName, address);
		}
		catch (IllegalArgumentException e2)
		{
			// logDecodeError always throws, so a bad password reaches the caller as
			// StorageException 9021 with the username in the message.
			logDecodeError(e2, "user '"+ userName +
				"' password",
				"Error in decoding user password <username="+userName
				+ ">.");
		}
		return null;
	}

	/** Build the UserGroup object
	 */
	private UserGroup2 buildGroup(String groupName)
		throws ServerException
	{
		return new UserGroup3(groupName);
	}


	/** Get the maximum order number of the URLs, -1 if there are none
	 */
	private int getMaxUrlOrder()
		throws ServerException
	{
		PreparedStatement stmt = null;
		// MAX over an empty table returns one row holding SQL NULL, and wasNull turns that into -1
		// so insertUrl numbers the first URL 0. This helper is not synchronized itself; insertUrl
		// calls it while holding the lock.
		String sqlLogStr = "SELECT MAX(order_number) FROM urls"+statementSuffix;
		ResultSet resultSet = null;
		int result;
		try
		{
			if (selectMaxUrlOrderStmt == null)
				selectMaxUrlOrderStmt = connection.prepareStatement(sqlLogStr);
			stmt = selectMaxUrlOrderStmt;
			resultSet = stmt.executeQuery();
			if (resultSet.next())
			{
				result = resultSet.getInt(1);
				if (resultSet.wasNull())
					result = -1;
				return result;
			}

		}
		catch (SQLException e)
		{
			String msg = "Error in SELECT MAX(order_number) FROM urls\n"+
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
		finally
		{
			try
			{
				if (resultSet != null)
					resultSet.close();
			}
			catch (SQLException e) {}
		}
		return -1;
	}

	/** Get the maximum user id of the users
	 */
	private int getMaxUserId()
		throws ServerException
	{
		PreparedStatement stmt = null;
		// Only the constructor calls this, in sequence mode, so the suffix here is ";". There is
		// no wasNull check: on an empty table getInt returns 0, the same as the fallback below,
		// and local numbering starts at 1.
		String sqlLogStr = "SELECT MAX(user_id) FROM users"+statementSuffix;
		ResultSet resultSet = null;
		try
		{
			if (selectMaxUserIdStmt == null)
				selectMaxUserIdStmt = connection.prepareStatement(sqlLogStr);
			stmt = selectMaxUserIdStmt;
			resultSet = stmt.executeQuery();
			if (resultSet.next())
			{
				return resultSet.getInt(1);
			}

		}
		catch (SQLException e)
		{
			String msg = "Error in SELECT MAX(user_id) FROM users\n"+
					e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
		finally
		{
			try
			{
				if (resultSet != null)
					resultSet.close();
			} catch (SQLException e) {}
		}
		return 0;
	}


	/** Build the UrlAccess object
	 */
	private UrlAccess buildUrl(String urlName, int type)
		throws ServerException
	{
			return new UrlAccess(urlName, type);
	}


	/** Get the order of Url with given name
	 */
	private int getUrlOrder(String urlName)
		throws ServerException
	{
		PreparedStatement stmt = null;
		String sqlLogStr = "SELECT order_number FROM urls "+
			"WHERE url_name = ?" + statementSuffix;
		ResultSet resultSet = null;
		try
		{
			if (selectUrlOrderStmt == null)
				selectUrlOrderStmt = connection.prepareStatement(sqlLogStr);
			stmt = selectUrlOrderStmt;
			stmt.setString(1, urlName);
			resultSet = stmt.executeQuery();
			// Used by deleteUrl and moveUrl to find the current position before they renumber.
			if (resultSet.next())
			{
				return resultSet.getInt("order_number");
			}
			else
			{
				// A missing URL is reported as a row-count error with code 0, which throws, so the
				// callers stop before changing any row.
				String msg = "Url "+urlName+" not found in getting order.";
				logRowCountError(sqlLogStr, 0, msg);
			}
		}
		catch (SQLException e)
		{
			String msg = "Error in SELECT order_number from url "+
				"<url_name="+urlName+">\n" +
				e.getMessage() + "\ncode: " + e.getErrorCode();
			logSqlError(e, sqlLogStr, msg);
		}
		finally
		{
			try
			{
				if (resultSet != null)
					resultSet.close();
			}
			catch (SQLException e) {}
		}
		return 0;
	}





	/** Get the next available user id
	 */

	private synchronized int nextUserId() throws ServerException
	{
		int result = -1;
		// The post-increment returns the current counter and then advances it: a counter of 42
		// returns 42 and leaves 43 for the next call.
		if (sequenceMode) // use local var
		{
			result = nextUserId++; // increase on the fly
		}
		else // use the sequence
		{
			PreparedStatement stmt = null;
			// This branch runs only when sequenceMode is false, where statementSuffix is empty, so
			// the text is exactly SELECT user_id_sequence.NEXTVAL.
			String sqlLogStr = "SELECT user_id_sequence.NEXTVAL"+statementSuffix;
			ResultSet resultSet = null;
			try
			{
				if (selectNextUserIdStmt == null)
					selectNextUserIdStmt = connection.prepareStatement(sqlLogStr);
				stmt = selectNextUserIdStmt;
				resultSet = stmt.executeQuery();
				if (resultSet.next())
				{
					result = resultSet.getInt(1);
				}
				// result stays -1 when the query returns no row. Any negative value is logged as a
				// row-count error with that value as the code, which throws.
				if (result < 0)
				{
					logRowCountError(sqlLogStr, result, "Error in selecting from user_id_sequence");
				}
			}
			catch (SQLException e)
			{
				String msg = "Error in selecting from user_id_sequence\n"+
					e.getMessage() + "\ncode: " + e.getErrorCode();
				logSqlError(e, sqlLogStr, msg);
			}
			finally
			{
				try
				{
					if (resultSet != null)
						resultSet.close();
				}
				catch (SQLException e) {}
			}
		}
		return result;
	}





	/** Roll back the current transaction unless in autocommit mode.
	 * Used when error occurs in query execution.
	 */
	void rollbackQuietly() throws StorageException
	{
		// A null connection means close has already finished.
		if (connection == null)
			return; // no connection -> nothing to do
		try
		{
			// check if autocommit mode is on
			if (connection.getAutoCommit())
				return; // no need to rollback
			// Reached only with autocommit off, where the statements since the last commit are
			// still pending. With autocommit on, each statement committed on its own and there is
			// nothing to undo.
			connection.rollback();
		}
		catch (SQLException e)
		{
			String msg = "Error in rollback\n"+
				e.getMessage() + "\ncode: " + e.getErrorCode();
			// A failed rollback is logged and thrown like any other SQL error, so callers see a
			// StorageException.
			logSqlError(e, "rollback", msg);
		}
	}

	/**
	 * Commits the connection's open transaction, and is skipped once the connection is closed or
	 * while autocommit is on. Write methods call it after success, most readers call it after
	 * their query, and fire calls it every five minutes.
	 */
	void commitQuietly() throws StorageException
	{
		if (connection == null)
			return; // no connection -> nothing to do
		try
		{
			// check if autocommit mode is on
			if (connection.getAutoCommit())
				return; // no need to commit
			connection.commit();
		}
		catch (SQLException e)
		{
			String msg = "Error in commit\n"+
				e.getMessage() + "\ncode: " + e.getErrorCode();
			// A failed commit goes through logSqlError and reaches the caller as a
			// StorageException.
			logSqlError(e, "commit", msg);
		}
	}



	/** Write the given SQL error
	 */
	void logSqlError(SQLException e, String sqlLogStr, String logMsg)
		throws StorageException
	{
		// The driver's message and vendor error code go into the log entry, and logError then
		// always throws.
		String errMsg = e.getMessage();
		logError(sqlLogStr, e.getErrorCode(), errMsg, logMsg);
	}



	/** Write a wrong row count error
	 */
	void logRowCountError(String sqlLogStr, int code, String logMsg)
		throws StorageException
	{
		// Here the code is the unexpected row count or id. For example, a delete that matched
		// nothing logs "Wrong row count in update: 0" with code 0.
		String errMsg = "Wrong row count in update: "+code;
		logError(sqlLogStr, code, errMsg, logMsg);
	}



	/**
	 * Logs the decoder's message and the context text under message id 36950035, then always
	 * throws StorageException 9021 carrying the caller's error message and the same two strings.
	 */
	private void logDecodeError(IllegalArgumentException e2, String logMsg,
		String errorMsg)
		throws ServerException
	{
		String[] e1 = {
			e2.getMessage(),
			logMsg};
		logger.logWithParams(36950035, null, e1);
		throw new StorageException(9021, errorMsg, e1);
	}


	/**
	 * Every SQL and row-count failure ends here. The four strings are logged under id 36888595,
	 * the id close also uses, and a StorageException 9006 carrying the caller's message is thrown,
	 * which is how callers leave their method after a rollback.
	 */
	private void logError(String sqlLogStr, int code,
		String errMsg, String logMsg)
		throws StorageException
	{
		String[] e1 = {sqlLogStr, ""+code,
			errMsg, logMsg};
		logger.logWithParams(36888595, null, e1);
		throw new StorageException(9006, logMsg, e1);
	}


	/** Run every 5 minutes to commit all the updates made
	 * to the database so far.
	 */
	public synchronized void fire(Schedule s)
	{
		// Any failure has already been logged by logSqlError. The StorageException is caught, so
		// fire itself returns normally.
		try {
			commitQuietly();
		}
		catch (StorageException e) {
			// was already logged
			return;
		}
	}





	// ---------------------------------------------------------------
	//  database prepared statements, created on first use
	// ---------------------------------------------------------------

   // prepare statements for user table
   private PreparedStatement insertUserStmt = null;
   /**
    * Each statement field starts null, is prepared on first use and then reused for the object's
    * lifetime. Every method that fills these fields is synchronized, so only one caller at a time
    * binds parameters on a shared statement.
    */
   private PreparedStatement deleteUserStmt = null;
   /**
    * Removes all terminal links of a user and is used by deleteUser. deleteUserTerminalStmt below
    * removes a single user-terminal pair instead.
    */
   private PreparedStatement deleteUserTerminalsStmt = null;
   private PreparedStatement selectUserByNameStmt = null;
   private PreparedStatement selectUserByIdStmt = null;
   private PreparedStatement selectUserIdByTerminalStmt = null;
   /**
    * Carries the same SQL as selectUserIdByTerminalStmt but is kept separately for
    * getUserIdsByTerminal.
    */
   private PreparedStatement selectUserIdsByTerminalStmt = null;
   private PreparedStatement selectAllUsersStmt = null;
   private PreparedStatement selectGroupsByUserStmt = null;
   private PreparedStatement selectGroupNamesByUserStmt = null;

   // prepare statements for user_terminals
   private PreparedStatement insertUserTerminalStmt = null;
   private PreparedStatement deleteUserTerminalStmt = null;
   private PreparedStatement selectTerminalsByUserStmt = null;

   // prepare statements for modifying the info of user
   private PreparedStatement updateUserStmt = null;

   // prepare statements for usergroups table
   private PreparedStatement insertGroupStmt = null;
   private PreparedStatement deleteGroupStmt = null;
   private PreparedStatement selectGroupByNameStmt = null;
   private PreparedStatement selectAllGroupsStmt = null;
   private PreparedStatement selectGroupNamesStmt = null;

   // prepare statements for group_users table
   private PreparedStatement insertGroupUserStmt = null;
   private PreparedStatement deleteGroupUserStmt = null;
   /**
    * Both this statement and the next one are run by renameGroup, one for each table.
    */
   private PreparedStatement updateGroupStmt = null;
   private PreparedStatement updateGroupUsersStmt = null;
   private PreparedStatement selectUserIdsByGroupStmt = null;
   private PreparedStatement selectUsersByGroupStmt = null;

   // prepare statements for terminals table
   private PreparedStatement insertTerminalStmt = null;
   private PreparedStatement deleteTerminalStmt = null;
   private PreparedStatement selectTerminalStmt = null;
   private PreparedStatement selectAllTerminalsStmt = null;
   private PreparedStatement updateTerminalIdStmt = null;
   private PreparedStatement updateTerminalAccessStmt = null;

   // prepare statements for urls table
   private PreparedStatement insertUrlStmt = null;
   private PreparedStatement selectUrlStmt = null;
   private PreparedStatement selectAllUrlsStmt = null;
   private PreparedStatement deleteUrlStmt = null;
   /**
    * Closes the numbering gap after deleteUrl removes a URL.
    */
   private PreparedStatement shiftUrlOrdersStmt = null;
   private PreparedStatement deleteUrlUsersByUrlStmt = null;
   private PreparedStatement setUrlOrderStmt = null;
   /**
    * shiftUrlOrdersUpStmt subtracts one from a range and shiftUrlOrdersDownStmt adds one; moveUrl
    * picks between them by the direction of the move.
    */
   private PreparedStatement shiftUrlOrdersUpStmt = null;
   private PreparedStatement shiftUrlOrdersDownStmt = null;
   private PreparedStatement deleteUrlUsersByUserStmt = null;
   private PreparedStatement deleteUrlUsersByGroupStmt = null;
   private PreparedStatement renameUrlStmt = null;
   private PreparedStatement renameUrlUsersStmt = null;
   private PreparedStatement updateUrlAccessStmt = null;

   // prepare statements for url_users table
   private PreparedStatement selectUrlUsersStmt = null;
   private PreparedStatement selectUsersForUrlStmt = null;
   private PreparedStatement selectUserIdsForUrlStmt = null;
   private PreparedStatement selectGroupsForUrlStmt = null;
   private PreparedStatement insertUrlUserStmt = null;
   /**
    * removeUrlUser picks this statement or the next one depending on whether the principal is a
    * user or a group.
    */
   private PreparedStatement deleteUrlUserByUserStmt = null;
   private PreparedStatement deleteUrlUserByGroupStmt = null;
   private PreparedStatement updateUrlUserAccessStmt = null;
   private PreparedStatement updateUrlGroupAccessStmt = null;

   // prepare statements for admin_users table
   private PreparedStatement insertAdminStmt = null;
   private PreparedStatement selectAdminStmt = null;
   private PreparedStatement selectAllAdminsStmt = null;
   private PreparedStatement deleteAdminStmt = null;
   private PreparedStatement updateAdminStmt = null;

   // prepare statements for parameter table
   private PreparedStatement selectParameterStmt = null;
   /**
    * Holds the same SQL as selectParameterStmt, used by setParameter to check whether the row
    * already exists.
    */
   private PreparedStatement selectParameterExistsStmt = null;
   private PreparedStatement updateParameterStmt = null;
   private PreparedStatement insertParameterStmt = null;

   // other statements
   private PreparedStatement selectMaxUrlOrderStmt = null;
   private PreparedStatement selectMaxUserIdStmt = null;
   private PreparedStatement selectUrlOrderStmt = null;
   /**
    * Prepared only in non-sequence mode, where user ids come from the database sequence.
    */
   private PreparedStatement selectNextUserIdStmt = null;
}
