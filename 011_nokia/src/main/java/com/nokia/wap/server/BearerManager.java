package com.nokia.wap.server;

public interface BearerManager {

  /**
   * Get a list of Bearers supported by the WAP Server Engine.
   *
   * @return Bearers supported by the server.
   */
  public Bearer[] getAllBearers();

  /**
   * Array of configured Bearers that are push capable.
   */
  public Bearer[] getPushBearers();

  /**
   * Array of configured Bearers that are messaging capable.
   */
  public Bearer[] getMessagingBearers();

}
