/*
 * Standalone timing program that connects over JDBC to a database on localhost and clears the user
 * tables. It then inserts 100 groups of 100 users, runs a fixed sequence of updates, queries and
 * deletes, clears the data again and disconnects. After each step logTiming prints the time since
 * the previous mark and moves the mark forward, so each figure covers one step. Statements are
 * built by string concatenation with sqlSuffix appended, and query results are executed but never
 * read. Any exception ends the run with a stack trace.
 */
package com.nokia.wap.gw.usermgmt;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * Database test program.
 * 
 * Measures the time taken by various operations on a SOLID database.
 */
public class DatabaseTest {

  /**
   * Opened by connect and shared by every step, so all other steps must run after connect.
   */
  static private Connection connection = null;

  /**
   * The mark that logTiming measures from; logTiming updates it on every call.
   */
  static private long startTime;

  /**
   * Appended to the end of every SQL statement this class sends.
   */
  static private String sqlSuffix = "";

  public static void main(String[] argv) {
    try {
      long testStart = System.currentTimeMillis();
      startTime = testStart;
      System.out.println("Database test begins at " + testStart);

      connect();
      logTiming("Time for connection");

      deleteAllTables();
      logTiming("Time for deleting all tables");

      populateGroups();
      logTiming("Time for insertion groups and users");

      updateUserPassword();
      logTiming("Time for update user password");

      findUser();
      logTiming("Time for finding user");

      findUserByTerminal();
      logTiming("Time for finding user by terminal");

      findGroupNames();
      logTiming("Time for finding group names");

      findGroupUsers();
      logTiming("Time for finding group users");

      findOrderedUsernames();
      logTiming("Time for finding ordered usernames");

      findOrderedTerminals();
      logTiming("Time for finding ordered terminals");

      deleteGroupUsers();
      logTiming("Time for deleting group users");

      deleteAllTables();
      logTiming("Time for deleting all test data");

      disconnect();
      logTiming("Time for disconnecting");

      // At this point startTime holds the mark set by the last logTiming call, not the test start.
      System.out.println("End time " + startTime);
      // Resetting the mark to testStart makes the next line report the whole run instead of one
      // step.
      startTime = testStart;
      logTiming("Time for the whole test");

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  static private void logTiming(String text) {
    long endTime = System.currentTimeMillis();
    long diff = endTime - startTime;
    System.out.print(text + " " + diff);
    long mdiff = (diff) / 60000;
    // The +500 rounds to the nearest second. For example, diff 125700 gives mdiff 2 and sdiff
    // (125700-120000+500)/1000 = 6. A remainder of 59600 ms prints as 60 sec rather than rolling
    // over to the next minute.
    long sdiff = (diff - (mdiff * 60000) + 500) / 1000;
    System.out.println(" = " + mdiff + " min. " + sdiff + " sec.");
    // Moving the mark here makes consecutive calls measure consecutive steps.
    startTime = endTime;
  }

  static private void connect() throws Exception {
    // Loading the driver class lets DriverManager resolve the jdbc URL below.
    Class.forName("solid.jdbc.SolidDriver");

    connection = DriverManager.getConnection("jdbc:solid://localhost:1313/dba/dba", "dba", "dba");
  }

  static private void disconnect() throws Exception {
    connection.close();
  }

  static private void insertGroup(String name) throws Exception {
    Statement statement = connection.createStatement();
    statement.executeUpdate("INSERT INTO usergroups VALUES ('" + name + "')" + sqlSuffix);
    statement.close();
  }

  static private void insertUser(String username, String password,
          String last, String first, String number) throws Exception {
    Statement statement = connection.createStatement();
    // The values are positional, so their order must match the column order of the users table.
    statement.executeUpdate("INSERT INTO users VALUES ('" + username + "','" + password + "','"
            + last + "','" + first + "','" + number + "')" + sqlSuffix);
    statement.close();
  }

  static private void insertUserTerminal(String username, String termname) throws Exception {
    Statement statement = connection.createStatement();
    statement.executeUpdate("INSERT INTO user_terminals VALUES ('" + username + "','"
            + termname + "')" + sqlSuffix);
    statement.close();
  }

  static private void insertGroupUser(String username, String groupname) throws Exception {
    Statement statement = connection.createStatement();
    // The group name is inserted before the username, the reverse of this method's parameter
    // order.
    statement.executeUpdate("INSERT INTO group_users VALUES ('" + groupname + "','"
            + username + "')" + sqlSuffix);
    statement.close();
  }

  static private void populateGroups() throws Exception {
    System.out.println(". = 1 group = 100 users => 10000 users = 100 .'s");
    // i runs from 8200 to 8299, giving 100 groups with 100 users each, 10000 users in all.
    for (int i = 8200; i < 8300; i++) {
      String groupname = "Group" + i;
      insertGroup(groupname);
      for (int j = 0; j < 100; j++) {
        String username = "username" + i + "/" + j;
        String password = "password";
        String last = "lastname";
        String first = "firstname";
        String address = "address";
        // Unique per user because j stays below 100; for example, i=8282 and j=47 give 9290000 +
        // 8200 + 47 = 9298247.
        String termname = "" + (9290000 + (i - 8200) * 100 + j);
        // The address string fills the fifth column, which insertUser calls number.
        insertUser(username, password, last, first, address);
        // Every user also joins Everyone, the group row that deleteAllTables keeps.
        insertGroupUser(username, "Everyone");
        insertGroupUser(username, groupname);
        insertUserTerminal(username, termname);
      }
      System.out.print(".");
    }
    System.out.println("");
  }

  static private void updateUserPassword() throws Exception {
    Statement statement = connection.createStatement();
    // populateGroups creates username8282/47 (i=8282, j=47), so this update hits one row.
    statement.executeUpdate("UPDATE users SET password = 'new' WHERE username = 'username8282/47'" + sqlSuffix);
  }

  static private void findUser() throws Exception {
    Statement statement = connection.createStatement();
    // populateGroups only creates groups 8200 to 8299, so this username matches no row.
    statement.executeQuery("SELECT * FROM users WHERE username = 'username8484/69'" + sqlSuffix);
  }

  static private void findUserByTerminal() throws Exception {
    Statement statement = connection.createStatement();
    // Terminal 9292929 is 9290000 + 2929, which traces back to i-8200=29 and j=29, so the user is
    // username8229/29.
    statement.executeQuery("SELECT users.username, users.password "
            + "FROM users, user_terminals WHERE terminal_id = '9292929' AND "
            + "users.username = user_terminals.username" + sqlSuffix);
  }

  static private void findGroupNames() throws Exception {
    Statement statement = connection.createStatement();
    statement.executeQuery("SELECT group_name FROM usergroups ORDER BY group_name" + sqlSuffix);
  }

  static private void findGroupUsers() throws Exception {
    Statement statement = connection.createStatement();
    statement.executeQuery("SELECT username FROM group_users WHERE group_name = 'Group8282'" + sqlSuffix);
  }

  static private void findOrderedUsernames() throws Exception {
    Statement statement = connection.createStatement();
    statement.executeQuery("SELECT username FROM users ORDER BY username" + sqlSuffix);
  }

  static private void findOrderedTerminals() throws Exception {
    Statement statement = connection.createStatement();
    statement.executeQuery("SELECT terminal_id FROM user_terminals ORDER BY username" + sqlSuffix);
  }

  static private void deleteGroupUsers() throws Exception {
    Statement statement = connection.createStatement();
    // Users are deleted before their group_users rows because the subquery reads group_users;
    // reversing the order would leave the subquery empty.
    statement.executeUpdate("DELETE FROM users WHERE username IN "
            + "(SELECT username FROM group_users WHERE group_name = 'Group8282')" + sqlSuffix);
    statement.executeUpdate("DELETE FROM group_users WHERE group_name = 'Group8282'" + sqlSuffix);
  }

  static private void deleteAllTables() throws Exception {
    Statement statement = connection.createStatement();
    statement.executeUpdate("DELETE FROM users" + sqlSuffix);
    // The Everyone group row is kept because populateGroups adds every user to it without
    // recreating it.
    statement.executeUpdate("DELETE FROM usergroups WHERE group_name <> 'Everyone'" + sqlSuffix);
    statement.executeUpdate("DELETE FROM group_users" + sqlSuffix);
    statement.executeUpdate("DELETE FROM terminals" + sqlSuffix);
    statement.executeUpdate("DELETE FROM user_terminals" + sqlSuffix);
  }
}
