/*
 * Wraps a Date, which defaults to the moment of creation, and exposes its millisecond time and a
 * display string from DateFormats.formatDateTime. A Date passed in is kept as given, not copied.
 */
package com.nokia.wap.gw.admin.gui.common;

import java.util.Date;

/**
 * Wrapper around a date that formats it for display.
 */
public class ServerDate {
  private Date date;
  
  /**
   * Construct with the current date.
   */
  public ServerDate() {
    date = new Date();
  }
  
  /**
   * Standard constructor.
   *
   * @param date java Date
   */
  public ServerDate(Date date) {
    this.date = date;
  }
  
  /**
   * @return The date value.
   */
  public long getTime() {
    return date.getTime();
  }
  
  /**
   * @return A formatted string representation of the date.
   */
  public String toString() {
    return DateFormats.formatDateTime(date);
  }
}
