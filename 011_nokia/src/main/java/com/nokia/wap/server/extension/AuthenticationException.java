/*
 * Checked exception whose reason is kept in its own field; because super() gets no message,
 * callers read the reason through getReason.
 */
package com.nokia.wap.server.extension;

public class AuthenticationException extends Exception {

  private String reason;

  public AuthenticationException(String reason) {
    super();
    this.reason=reason;
  }

  public String getReason() {
    return this.reason;
  }

}
