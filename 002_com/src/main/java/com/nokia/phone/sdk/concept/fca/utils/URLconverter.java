/*
 * Converts file names between the '/' separator used by the API and the platform's
 * File.separatorChar. It also holds cleanupEnabled, the flag that FolderEraser and FolderUsage
 * share.
 */
package com.nokia.phone.sdk.concept.fca.utils;

import java.io.File;

public class URLconverter
{
  public static final String API_SEPARATOR = "/";
  public static final char API_SEPARATOR_CHAR = '/';
  public static boolean cleanupEnabled;

  public static String toNativeFilename(String filename)
  {
    return filename.replace(API_SEPARATOR_CHAR, File.separatorChar);
  }

  public static String toApiFilename(String filename)
  {
    return filename.replace(File.separatorChar, API_SEPARATOR_CHAR);
  }
}
