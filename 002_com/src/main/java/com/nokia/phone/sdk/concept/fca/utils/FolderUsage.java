/*
 * Computes the total byte length of the files inside a folder, optionally including every
 * subfolder. usage seeds a single SizeCounter with 0L, and sumFileSizes walks the listing and
 * hands that same counter down each recursive call; getTotal on it is the result. As in
 * FolderEraser, the loop order depends on URLconverter.cleanupEnabled, which this file only reads.
 */
package com.nokia.phone.sdk.concept.fca.utils;

import com.nokia.phone.sdk.concept.util.Log;

import java.io.File;

public class FolderUsage
{
  public static final int ZERO = 0;

  /**
   * Example: two files of 100 and 250 bytes plus a subfolder holding a 50-byte file give 400 when
   * recursive is true and 350 when false. A path that is not a directory gives 0 because listFiles
   * returns null.
   */
  public static long usage(String path, boolean recursive)
  {
    SizeCounter counter = new SizeCounter(0L);

    sumFileSizes(path, recursive, counter);

    return counter.getTotal();
  }

  private static void sumFileSizes(String path, boolean recursive, SizeCounter counter)
  {
    boolean flag = URLconverter.cleanupEnabled;

    if (!(path != null && path.length() >= 1))
    {
      Log.warning(decodeString(""));

      Log.warning(decodeString("") + path);

      return;
    }
    File folder = new File(path);
    File[] files = folder.listFiles();
    if (files != null)
    {
      int j = 0;
      // while the flag is set, the first entry is handled before the bounds check
      boolean checkBounds = !flag;
      while (true)
      {
        if (checkBounds)
        {
          if (j >= files.length) {
            return;
          }
          checkBounds = false;
          continue;
        }

        handled:
        {
          if (files[j].isDirectory())
          {
            // Directories never reach counter.add because isFile is false for them, so without
            // recursion a subfolder adds nothing.
            if (!recursive)
            {
              break handled;
            }

            sumFileSizes(files[j].getAbsolutePath(), recursive, counter);

            if (!flag)
            {
              break handled;
            }
          }

          if (files[j].isFile())
          {
            counter.add(files[j].length());
          }
        }

        j += 1;
        checkBounds = true;
      }
    }
  }

  private static String decodeString(String encoded)
  {
    char[] chars = encoded.toCharArray();
    int length = chars.length;
    int i = 0;

    // the first character is decoded before the length is checked
    do
    {
      int key;
      switch (i % 5)
      {
        case 0: key = 39; break;
        case 1: key = 57; break;
        case 2: key = 10; break;
        case 3: key = 119; break;
        default: key = 15; break;
      }

      chars[i] = (char) (chars[i] ^ key);

      i += 1;
    }
    while (i < length);

    return new String(chars);
  }
}
