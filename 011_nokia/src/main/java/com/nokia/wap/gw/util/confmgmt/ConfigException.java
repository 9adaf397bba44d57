/*
 * Exception for configuration errors that only forwards an error code to ServerException, with an
 * optional message and one or more identifiers; Configuration and the stores in this package throw
 * it with code 1.
 */
package com.nokia.wap.gw.util.confmgmt;

import com.nokia.wap.gw.common.ServerException;

public class ConfigException
  extends ServerException
{
  /**
   * The no-argument form uses error code 0.
   */
  public ConfigException()
  {
    super(0);
  }
  
  public ConfigException(int error)
  {
    super(error);
  }
  
  public ConfigException(int error,String message)
  {
    super(error,message);
  }
  
  public ConfigException(int error,String message,String identifier)
  {
    super(error,message,identifier);
  }
  
  public ConfigException(int error,String message,String identifiers[])
  {
    super(error,message,identifiers);
  }
}
