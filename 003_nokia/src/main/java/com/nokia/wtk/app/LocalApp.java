package com.nokia.wtk.app;

/**
 * Implemented by an application that takes command-line arguments directly.
 */
public interface LocalApp {

  /**
   * Handle the given arguments.
   */
  public void handleArguments(String[] cmdline);

}
