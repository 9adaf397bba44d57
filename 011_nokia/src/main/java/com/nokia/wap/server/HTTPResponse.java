package com.nokia.wap.server;

import java.io.InputStream;

public interface HTTPResponse {

  public int getStatus();

/**
 * Give access to the HTTP response body.
 *
 * @return an InputStream with the response body or null if non-blocking request
 */
  public InputStream getInputStream();

/**
 * Tell whether a response body is available or will be available.
 *
 * @return true if response body available or will be available
 */
  public boolean hasInputStream();

  public String getHeader(String key);

  public String[] getHeaders();

}
