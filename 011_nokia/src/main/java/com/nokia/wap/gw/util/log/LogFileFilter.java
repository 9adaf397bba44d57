/*
 * Accepts file names that start with the case-sensitive prefix LogMessages, whatever the
 * directory.
 */
package com.nokia.wap.gw.util.log;

import java.io.File;
import java.io.FilenameFilter;

public final class LogFileFilter implements FilenameFilter {
  public boolean accept(File dir, String name) {
    return name.startsWith("LogMessages");
  }
}
