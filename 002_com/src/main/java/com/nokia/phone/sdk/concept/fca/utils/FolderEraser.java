/*
 * Deletes a folder and everything below it, depth first: each entry of the listing is removed,
 * non-empty subfolders are emptied by a recursive call before their own delete, and the folder
 * itself is deleted last. The loop order depends on URLconverter.cleanupEnabled, read once per
 * call. When PacketCounter.count is nonzero, each call, recursive ones included, ends by setting
 * that flag to the inverse of the value it read.
 */
package com.nokia.phone.sdk.concept.fca.utils;

import com.nokia.phone.sdk.concept.bluetooth.hci.packets.PacketCounter;
import com.nokia.phone.sdk.concept.util.Log;

import java.io.File;

public class FolderEraser
{
  public static void erase(String path)
  {
    boolean flag = URLconverter.cleanupEnabled;

    // A null or empty path leaves the method here, before any File is built.
    if (!(path != null && path.length() >= 1))
    {
      Log.warning(decodeString(""));

      Log.warning(decodeString("") + path);

      return;
    }

    File folder = new File(path);

    File[] files = folder.listFiles();

    // A path naming a plain file gives a null listing from listFiles and also fails the
    // isDirectory check below, so nothing at all is deleted for it.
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
            break;
          }
          checkBounds = false;
          continue;
        }

        handled:
        {
          if (files[j].isDirectory())
          {
            // File.delete succeeds on a directory only when it is empty, so an empty subfolder is
            // removed here without recursing.
            if (files[j].delete())
            {
              break handled;
            }

            // a non-empty folder is emptied first, then deleted
            erase(files[j].getAbsolutePath());

            files[j].delete();

            if (!flag)
            {
              break handled;
            }
          }

          // Only a delete that returns false reaches the debug log, together with the entry's
          // absolute path.
          if (files[j].isFile() && !files[j].delete())
          {
            Log.debug(decodeString("") + files[j].getAbsolutePath());
          }
        }

        j++;
        checkBounds = true;
      }
    }

    // This must run after the children are gone because a non-empty directory cannot be deleted;
    // if any child survived, the folder stays.
    if (folder.isDirectory())
    {
      folder.delete();
    }

    if (PacketCounter.count != 0)
    {
      URLconverter.cleanupEnabled = !flag;
    }
  }

  /**
   * XORs each character with a key picked by its position modulo 5, so positions 0, 5 and 10 share
   * one key.
   */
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
        case 0: key = 12; break;
        case 1: key = 39; break;
        case 2: key = 67; break;
        case 3: key = 7; break;
        default: key = 68; break;
      }

      chars[i] = (char) (chars[i] ^ key);

      i += 1;
    }
    while (i < length);

    return new String(chars);
  }
}
