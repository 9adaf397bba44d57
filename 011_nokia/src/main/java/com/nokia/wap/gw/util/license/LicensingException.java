/*
 * License-specific ServerException whose package-private constructors pass an error id, plus an
 * optional identifier and messages, to the superclass in the same order, so only classes in this
 * package can create it.
 */
package com.nokia.wap.gw.util.license;

import com.nokia.wap.gw.common.ServerException;

public final class LicensingException
  extends ServerException
{
  /**
   * Defaults the error id to 0.
   */
  LicensingException()
  {
    super(0);
  }
  
  LicensingException(int errorId)
  {
    super(errorId);
  }
  
  LicensingException(int errorId,String identifier)
  {
    super(errorId,identifier);
  }
  
  LicensingException(int errorId,String identifier,String message)
  {
    super(errorId,identifier,message);
  }
  
  LicensingException(int errorId,String identifier,String messages[])
  {
    super(errorId,identifier,messages);
  }
  
}
