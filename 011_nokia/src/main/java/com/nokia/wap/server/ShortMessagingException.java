/*
 * Checked exception that ShortMessaging methods throw when sending fails.
 */
package com.nokia.wap.server;

public class ShortMessagingException extends Exception {

  public ShortMessagingException() {  }

  public ShortMessagingException(String str) {
    super(str);
    }

  }
