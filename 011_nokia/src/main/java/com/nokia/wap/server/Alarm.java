package com.nokia.wap.server;

import java.util.Date;

public interface Alarm {
  /**
   * Alarm source is not given.
   */
  public static final int SOURCE_UNDEFINED = 1;

  /**
   * Alarm source is WAP Server Core.
   */
  public static final int SOURCE_SERVER = 2;

  /**
   * Alarm source is Server Extension.
   */
  public static final int SOURCE_EXTENSION = 3;

  /**
   * Alarm source is in WAP Bearer.
   */
  public static final int SOURCE_BEARER = 4;

  public Date getDate();

  public int getErrorCode();

  public String getDescription();

  public int getSeverity();

  public int getSource();

}
