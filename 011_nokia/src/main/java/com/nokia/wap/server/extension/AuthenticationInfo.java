/*
 * Per-request state that an AuthenticationModule works with. It holds the username and secret the
 * user entered, the original and current servlet request, and the current response. A module can
 * ask the client for input by passing Properties keyed by the constants below to
 * setUserDialogFlag, then read the input back. It reports the result with setAuthenticationOK or
 * setAuthenticationFail. The same object reads and sets user groups, user properties and the
 * credentials expiry lifetime. The setters for input and for the expiry lifetime return a boolean,
 * while the outcome and group setters return nothing.
 */
package com.nokia.wap.server.extension;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
  Extension interface for implementing custom authentication methods in
  the user authentication framework.

*/
public interface AuthenticationInfo {

  // Constants
  public static final String DIALOGTYPE="DIALOGTYPE";
  /**
   * Like DIALOGTYPE above, these are Properties keys for setUserDialogFlag, and each constant's
   * value is the string of its own name.
   */
  public static final String DIALOGPROMPT="DIALOGPROMPT";
  public static final String USERNAMEPROMPT="USERNAMEPROMPT";
  public static final String USERNAMETITLE="USERNAMETITLE";
  public static final String USERNAMELENGTH="USERNAMELENGTH";
  public static final String USERNAMEFIELDFORMAT="USERNAMEFIELDFORMAT";
  public static final String USERNAMEDEFAULT="USERNAMEDEFAULT";
  public static final String SECRETPROMPT="SECRETPROMPT";
  public static final String SECRETTITLE="SECRETTITLE";
  public static final String SECRETLENGTH="SECRETLENGTH";
  public static final String SECRETFIELDFORMAT="SECRETFIELDFORMAT";
  public static final String SECRETDEFAULT="SECRETDEFAULT";
  public static final String LINKPROMPT="LINKPROMPT";
  public static final String INFO="INFO";
  /**
   * USERNAME, SECRET and USERNAMESECRET share their names with the two input fields that
   * setInputUserName and setInputUserSecret fill.
   */
  public static final String USERNAME="USERNAME";
  public static final String SECRET="SECRET";
  public static final String USERNAMESECRET="USERNAMESECRET";
  /**
   * ALPHA and NUMERIC are string values, each equal to its own name, so the literal and the
   * constant compare equal.
   */
  public static final String ALPHA="ALPHA";
  public static final String NUMERIC="NUMERIC";

  /**
    Method to report a user authentication fail to WAP Server.
  */
  public void setAuthenticationFail(String reason);
  
  /**
    Method to report a user authentication success to WAP Server.
  */
  public void setAuthenticationOK(String authenticatedUsername);
  

  public String getAuthenticatedUserName();
  
  /**
    Method to set display properties to WAP Client.
  */
  public void setUserDialogFlag(Properties props);

  /**
    Method to set username to WAP Server for authentication.
  */
  public boolean setInputUserName(String username);

  /**
    Method to get username.
  */
  public String getInputUserName();

  /**
    Method to set secret to WAP Server for authentication.
  */
  public boolean setInputUserSecret(String secret);

  /**
    Method to get user secret
  */
  public String getInputUserSecret();

  /**
    Method to get first (original) HttpServletRequest.
  */
  public HttpServletRequest getOriginalHttpServletRequest();

  /**
    Method to get current HttpServletRequest.
  */
  public HttpServletRequest getCurrentHttpServletRequest();

  /**
    Method to get current HttpServletResponse.
  */
  public HttpServletResponse getCurrentHttpServletResponse();
  
  /**
    Method to set user groups
  */
  public void setUserGroups(String[] groups);
  
  /**
    Method to fetch user properties
  */
  public Properties getUserProperties();

  /**
    Method to access current user credentials expiry lifetime.
  */
  public long getExpiryLifetime();
  
  /**
    Method to set new credentials expiry lifetime.
  */
  public boolean setExpiryLifetime(long lifetime);
}
