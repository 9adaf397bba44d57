/*
 * Upgrades the user_terminals and terminals tables from the VERSION_1_0 layout to VERSION_1_1 by
 * moving the is_trusted flag from terminals into user_terminals. upgrade is the only entry point:
 * it gets the stored version from detectVersion, runs migrateTables only for VERSION_1_0, and then
 * records VERSION_1_1 in settings parameter 19. migrateTables, addTrustedColumn and
 * rollbackTrustedColumn share the connection, sqlSuffix and the columnAdded flag. If a
 * ServerException follows a committed ADD COLUMN, the new column is dropped again. columnAdded is
 * never reset once set, so each instance serves a single upgrade run.
 */
package com.nokia.wap.gw.usermgmt;

import com.nokia.wap.gw.common.ServerException;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Single-purpose class.
 * 
 * <p>This class performs necessary alteration tasks to the user_terminals and
 * terminals tables, upgrading them from the NWS v1.0 schema to the
 * NWS v1.1 schema.</p>
 */
class UserTerminalSchemaUpgrader {

    ///////////////////////////////////////////////////////////////////////////
    // CONSTANTS
    ///////////////////////////////////////////////////////////////////////////

    private static final String VERSION_1_0 = "NWS v1.0";
    private static final String VERSION_1_1 = "NWS v1.1";

    /**
     * Statements are created on this connection directly, while commit and rollback go through
     * settings.
     */
    private Connection connection;
    private UserDatabase settings;
    /**
     * Appended to every SQL statement built here; the constructor is the only place it is
     * assigned, so it is always empty.
     */
    private String sqlSuffix;
    /**
     * Set only after the ADD COLUMN succeeded and was committed. rollbackTrustedColumn drops the
     * column only when this is true, so an earlier failure or a duplicate-column error leaves the
     * schema as it was.
     */
    private boolean columnAdded;
    
    /**
     * Vendor error code that addTrustedColumn takes as "column already exists" and ignores, so a
     * rerun after a partial upgrade carries on with the data steps.
     */
    private static final int DUPLICATE_COLUMN_ERROR_CODE = 13078;

    ///////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    ///////////////////////////////////////////////////////////////////////////

    UserTerminalSchemaUpgrader(Connection connection, UserDatabase settings) {
        this.connection = connection;
        this.settings = settings;
        this.sqlSuffix = "";
        columnAdded = false;
    }

    ///////////////////////////////////////////////////////////////////////////
    // PRIVATE AND PACKAGE METHODS
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Checks if it is necessary to upgrade the user and
     * terminal tables. If an upgrade was necessessary,
     * the method upgrades the schema.
     * 
     * @param tableNames names of the existing tables
     * @throws ServerException is thrown if upgrading is not successful
     */
    void upgrade(String[] tableNames) throws ServerException {
    	try {
	        // Null means parameter 19 is unset and no user_terminals table exists; no migration
	        // runs then, but the version is still written.
	        String version = detectVersion(tableNames);
	        if (version != null && version.equals(VERSION_1_0)) {
	            migrateTables();
	        }
	        // parameter 19 holds the schema version
	       	settings.setParameter(19, VERSION_1_1);
    	} catch (ServerException se) {
            // Uncommitted updates and deletes are rolled back before the already committed column
            // is dropped; the original exception is rethrown in every case.
            settings.rollbackQuietly();
            // rollback the column creation if data piping failed 
            rollbackTrustedColumn(se);
            throw se;
    	}
    }

    ////////////////////////////////////////////////////////////////////////////
    // PRIVATE METHODS
    ////////////////////////////////////////////////////////////////////////////

    // detect the schema version of the user and terminal tables
    private String detectVersion(String[] tableNames) throws ServerException {
        // try to read the value from the db param
    	String version = settings.getParameter(19);
        // A stored parameter wins over table inspection, and any non-null value other than
        // VERSION_1_0 makes upgrade skip the migration.
        if(version != null)
        	return version;
        
        // check if the user_terminals table exists 
        for(int i=0;i<tableNames.length;++i)
            if ("user_terminals".equalsIgnoreCase(tableNames[i]))
                return VERSION_1_0;
        
        // Reached with neither a parameter nor a user_terminals table; an empty tableNames array
        // also ends here.
        return null;
    }

    // if the table alteration transaction failed, undo
    // the adding of the is_trusted column
    private void rollbackTrustedColumn(ServerException parentError) throws ServerException {
    	if (columnAdded) {
            // Uses the same sqlSuffix as the ADD COLUMN, so the drop mirrors the statement that
            // created the column.
            String sql = "ALTER TABLE user_terminals DROP COLUMN is_trusted" + sqlSuffix ;
            Statement stmt = null;
            try {
            	stmt = connection.createStatement();
            	stmt.executeUpdate(sql);
            } catch (SQLException se) {
    	        // A failure while dropping is only logged, together with both error texts; upgrade
    	        // still rethrows the original exception.
    	        settings.logSqlError(se, sql, 
    	        					 "Error also in undoing the altering of the user_terminals table:\n" + 
    	        					 se.getMessage() + "\ncode: " + se.getErrorCode() + "\n" +
    	        					 "The original error was:\n" + 
    	        					 parentError.getMessage() + "\ncode: " + parentError.getErrorCode() + "\n" + 
    	        					 parentError.getDebugText());
            } finally {
            	try {
            		if (stmt != null) {
            			stmt.close();
            		}
            	} catch (SQLException se) {
            	}
            }
    	}

    }

    // add the is_trusted column to the user terminals table
    private void addTrustedColumn(Statement statement) throws ServerException {
    	String sql = "ALTER TABLE user_terminals ADD COLUMN is_trusted  INTEGER" + sqlSuffix;
        try {
            statement.executeUpdate(sql);
            // The commit makes the column survive settings.rollbackQuietly, which is why
            // rollbackTrustedColumn must drop it explicitly.
            settings.commitQuietly();
            columnAdded = true;
        } catch (SQLException e) {
        	// if the error code complains about a duplicate column,
        	// don't report an error
        	if (e.getErrorCode() != DUPLICATE_COLUMN_ERROR_CODE) {
        		// Any other SQL error goes to logSqlError; columnAdded stays false in both
        		// branches.
        		settings.logSqlError(e, sql,
        							 "Error in altering user_terminals table\n" + 
        							 e.getMessage() + "\ncode: " + e.getErrorCode());
        	}
        }
    }
    
    private void migrateTables() throws ServerException {
    	Statement stmt =null;
        // Starts as the method name, so a failure in createStatement is logged under this label
        // instead of SQL text.
        String sql = "changeTablesFrom1_0To1_1";
        try {
        	// we have to add a new column to the user_terminals
        	// table, copy that information from terminals table
        	// update the user_terminals table with the gathered info
        	// remove the malformed information from the
        	// terminals table.
        	stmt = connection.createStatement();
        	// The same statement is reused for every following step and closed only in the finally
        	// block.
        	addTrustedColumn(stmt);
     
        	// set initial values
        	sql = "UPDATE user_terminals SET is_trusted = 0" + sqlSuffix;
        	// Gives every existing row a defined value of 0 before the next step raises the
        	// trusted ones to 1.
        	stmt.executeUpdate(sql);
        	
        	// now relate the user_terminals and terminals tables
        	// using terminal_id information and update the is_trusted
        	// properties of the user_terminals information so that
        	// they get proper values (remember that they had initial
        	// values)
	        sql = "UPDATE user_terminals SET is_trusted = 1 WHERE terminal_id IN " +
	        	  " (SELECT terminals.terminal_id " +
	              "  FROM terminals " +
	              "  WHERE terminals.is_trusted = 1)" + sqlSuffix;
        	   
        	// Example: if terminals holds terminal_id 7 with is_trusted = 1 and user_terminals has
        	// two rows for terminal 7, both rows become 1, while rows whose terminal is flagged 0
        	// or absent from terminals stay 0.
        	stmt.executeUpdate(sql);
        	
        	// delete the terminals with has_access = 1 that are
        	// assigned to users from the terminals table.
        	sql = "DELETE FROM terminals WHERE terminals.has_access = 1 AND "  +
        		  "terminals.terminal_id IN " + 
        		  " (SELECT user_terminals.terminal_id " +
        		  "  FROM user_terminals)" + sqlSuffix;
        	
        	// Must follow the trust copy, or the flags of the deleted rows would be lost; it
        	// removes only rows with has_access = 1 that some user_terminals row references.
        	stmt.executeUpdate(sql);
        	
        	// delete the is_trusted column from the terminals table
        	sql = "ALTER TABLE terminals DROP COLUMN is_trusted" + sqlSuffix;
        	// Runs last because both UPDATE steps read terminals.is_trusted.
        	stmt.executeUpdate(sql);
        } catch (SQLException se) {
            // sql is reassigned before each step, so the log names the statement that actually
            // failed.
            settings.logSqlError(se, sql,
            					 "Error in altering terminals and user_terminals tables.\n" + 
                				 se.getMessage() + "\ncode: " + se.getErrorCode());
		} finally {
			// Errors from close are ignored so they do not replace the result of the migration.
			try {
				if (stmt != null) {
	                stmt.close();
				}
	        } catch (SQLException se) {
	        }
		}
    }
}
