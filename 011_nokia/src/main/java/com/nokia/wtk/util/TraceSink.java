package com.nokia.wtk.util;

/**
  Trace output modes.
  */
public interface TraceSink {

  /**
    Is this TraceSink enabled.
    @return Whether operations should be performed.
    */
  boolean isEnabled();

  /**
    Print a string.
    @param message The string to be printed
    */
  void print(String message);

  /**
    Print a throwable.
    @param throwable The throwable to be printed
    */
  void printThrowable(Throwable throwable);
}
