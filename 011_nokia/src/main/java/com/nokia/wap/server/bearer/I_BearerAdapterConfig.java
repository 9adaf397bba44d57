/*
 * Gives a bearer adapter read access to its named string init parameters and to the list of their
 * names.
 */
package com.nokia.wap.server.bearer;

import java.util.Enumeration;

public interface I_BearerAdapterConfig {
  public String getInitParameter(String param);
  public Enumeration getInitParameterNames();
  
}
