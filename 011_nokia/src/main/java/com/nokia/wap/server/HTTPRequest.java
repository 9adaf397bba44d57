/*
 * Configures an outgoing HTTP client request through setters; HTTPManager.runRequest executes it
 * and cancelRequest stops it.
 */
package com.nokia.wap.server;

public interface HTTPRequest {

  public void cancelRequest();

  public void setMethod(String method);

  public void setURL(String url);

  public void setHeaderField(String key, String value);

  public void setContentBody(byte[] body);

  public void setProxyInfo(String hostname, int port, String user, String password);

  public void setFollowRedirects(boolean follow);

}
