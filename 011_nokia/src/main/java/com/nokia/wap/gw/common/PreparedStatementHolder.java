/*
 * Prepares one SQL statement on the given connection the first time getStatement is called. The
 * same statement is returned until closeStatement closes it and clears the field; the next call
 * then prepares it again.
 */
package com.nokia.wap.gw.common;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class PreparedStatementHolder
{
  private String sql;
  private PreparedStatement statement = null;
  private Connection connection;

  public PreparedStatementHolder(String sql, Connection connection)
  {
    this.sql = sql;
    this.connection = connection;
  }
  
  /**
   * Returns a prepared statement.
   */
  public PreparedStatement getStatement() throws SQLException
  {
    if (statement == null)
    {
      statement = connection.prepareStatement(sql);
    }  
    
    return statement;
  }
  
  /**
   * Closes a prepared statement.
   */
  public void closeStatement() throws SQLException
  {
    if (statement != null)
    {
      statement.close();    
      // Clearing the field makes a later getStatement prepare a new statement instead of returning
      // the closed one.
      statement = null;
    }
  }  
}
