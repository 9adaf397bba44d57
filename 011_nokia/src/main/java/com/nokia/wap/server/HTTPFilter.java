/*
 * Declares get, set, add and remove calls for headers by name, with string, int and date variants,
 * plus reading the status and copying content.
 */
package com.nokia.wap.server;

import java.util.Enumeration;

/**
 * Gives access to request and response headers, and to the response status,
 * of an HTTP exchange.
 */

public interface HTTPFilter {



  public long getDateHeader(String headername);

  public String getHeader(String headername);

  public Enumeration getHeaders(String headername);

  public int getIntHeader(String headername);

  public Enumeration getHeaderNames();

  public void setDateHeader(String headername, long date);

  public void addDateHeader(String headername, long date);

  public void setHeader(String headername, String value);

  public void addHeader(String headername, String value);

  public void setIntHeader(String headername, int value);

  public void addIntHeader(String headername, int value);


  public void removeHeader(String name);

  public boolean containsHeader(String name);


  public int getStatus();


  /**
   * Callers should be ready for the IllegalStateException that this declaration names.
   */
  public void copyContent()
    throws IllegalStateException;
  }
