/*
 * Sets up a directory for each session under a root folder, then copies the tree at sessionPath
 * into the session's data folder. The constructor builds relative path pieces. setup prefixes them
 * with the root, claims a session directory by creating a lock file in it, and creates the data,
 * cache and log folders. When the chosen directory is taken, nextSessionId picks a free or a new
 * numbered one, and that number replaces the value getPhoneNumber returns. getPath returns data,
 * cache and log paths under the session directory only once setup has claimed one, and cleanUp
 * removes the lock.
 */
package com.nokia.phone.sdk.util;

import com.nokia.phone.sdk.concept.bluetooth.hci.packets.PacketCounter;
import com.nokia.phone.sdk.concept.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class StorageManager
{
  public static final int PATH_HOME = 0;
  public static final int PATH_DATA = 1;
  public static final int PATH_CACHE = 2;
  public static final int PATH_LOGS = 3;
  private static final String EMPTY_STRING = "";
  private File lockFile;
  private String basePath;
  private String sessionPath;
  private String dataPath;
  private String cachePath;
  private String logPath;
  private String phoneNumber;
  private boolean unusedFlag;
  private boolean keepFile;
  /**
   * One static buffer serves every copyFile call across all instances.
   */
  private static byte[] copyBuffer = new byte[2048];
  
  public StorageManager() {
    int i = StringVector.flag;
    // The paths built here are relative pieces; setup later puts the root it is given in front of
    // them.
    this.basePath = new StringBuffer().append(File.separator).append(decodeString("")).append(File.separator).append(decodeString("")).toString();
    this.sessionPath = new StringBuffer().append(this.basePath).append(File.separator).append(decodeString("")).append(File.separator).append("").append(File.separator).append(decodeString("")).append(File.separator).append(decodeString("")).toString();
    this.dataPath = new StringBuffer().append(File.separator).append("").append(File.separator).append(decodeString("")).append(File.separator).append(decodeString("")).toString();
    this.cachePath = new StringBuffer().append(File.separator).append("").append(File.separator).append(decodeString("")).append(File.separator).append(decodeString("")).toString();
    this.logPath = new StringBuffer().append(File.separator).append("").append(File.separator).append(decodeString("")).append(File.separator).append(decodeString("")).toString();
    if (i != 0) {
      PacketCounter.counter += 1;
    }
  }
  
  public void setup(String paramString1, String paramString2, boolean paramBoolean)
  {
    // The source tree that is later copied into the data folder sits below the given root.
    this.sessionPath = paramString1.concat(new StringBuffer().append(File.separator).append(this.sessionPath).toString());
    this.keepFile = paramBoolean;
    Log.info(new StringBuffer().append(decodeString("")).append(paramString1).toString());
    Log.info(new StringBuffer().append(decodeString("")).append(paramString2).toString());
    Log.info(new StringBuffer().append(decodeString("")).append(paramBoolean).toString());
    Log.info(new StringBuffer().append(decodeString("")).append(this.sessionPath).toString());
    // Without both a root and an identifier no directory is claimed, and getPath keeps returning
    // the relative pieces.
    if ((paramString1 == null) || (paramString2 == null)) {
      return;
    }
    this.basePath = paramString1.concat(this.basePath);
    this.phoneNumber = paramString2;
    // A trailing separator is cut so that the join below adds exactly one separator.
    if (this.basePath.endsWith(File.separator)) {
      this.basePath = this.basePath.substring(0, this.basePath.lastIndexOf(File.separatorChar));
    }
    String str1 = new StringBuffer().append(this.basePath).append(File.separator).append(paramString2).toString();
    
    Log.info(new StringBuffer().append(decodeString("")).append(str1).toString());
    
    // i switches between checking the current session directory (non-zero) and picking the next one (zero)
    int i = StringVector.flag != 0 ? 0 : 1;
    while (true)
    {
      if (i != 0)
      {
        // A directory counts as free when sessionExists finds no marker file in it. The first free
        // one is claimed and setup ends.
        if (!sessionExists(str1))
        {
          this.lockFile = new File(new StringBuffer().append(str1).append(File.separator).append(decodeString("")).toString());
          this.lockFile.getParentFile().mkdirs();
          try {
            // createNewFile checks and creates in one atomic step, so only one process gets the
            // lock. If it returns false the directory is not adopted and basePath stays the
            // parent, yet setup still returns.
            if (this.lockFile.createNewFile())
            {
              // The lock is also removed when the JVM exits normally.
              this.lockFile.deleteOnExit();
              this.basePath = str1;
              createSubdirectories(this.basePath);
            }
          }
          catch (Exception localException) {}
          try {
            // Copies the tree at sessionPath into the data folder. Any failure, such as a missing
            // source, is ignored.
            copyRecursive(new File(this.sessionPath), new File(getPath(1)));
          }
          catch (Exception localException1) {}
          return;
        }
        i = 0;
      }
      else
      {
        // Picks the next candidate: an existing numbered directory without a marker, or one
        // numbered above the highest. The chosen number also becomes the value getPhoneNumber
        // returns.
        String str2 = nextSessionId(this.basePath);
        str1 = this.basePath.concat(new StringBuffer().append(File.separator).append(str2).toString());
        this.phoneNumber = str2;
        File localFile = new File(str1);
        // Created here so that the next check looks at an existing directory.
        if (!localFile.exists()) {
          localFile.mkdirs();
        }
        i = 1;
      }
    }
  }
  
  public String getPhoneNumber()
  {
    return this.phoneNumber;
  }
  
  public String getPath(int paramInt)
  {
    // The index follows the PATH_ constants; any other value returns null.
    switch (paramInt)
    {
    case PATH_HOME: 
      return this.basePath;
    case PATH_DATA: 
      return this.dataPath;
    case PATH_CACHE: 
      return this.cachePath;
    case PATH_LOGS: 
      return this.logPath;
    }
    return null;
  }
  
  public void cleanUp()
  {
    Log.info(new StringBuffer().append(decodeString("")).append(this.basePath).toString());
    // The lock is removed only if setup created it and keepFile was false.
    if ((this.lockFile != null) && (!this.keepFile))
    {
      this.lockFile.delete();
      this.lockFile = null;
    }
  }
  
  private static void deleteFile(File paramFile)
  {
    deleteRecursive(paramFile);
    try
    {
      paramFile.delete();
    }
    catch (Exception localException) {}
  }
  
  private static void deleteRecursive(File paramFile)
  {
    int i = StringVector.flag;
    if (paramFile.isDirectory())
    {
      String[] arrayOfString = paramFile.list();
      int j = 0;
      int k = i != 0 ? 0 : 1;
      while (true)
      {
        if (k != 0)
        {
          if (j >= arrayOfString.length) {
            return;
          }
          k = 0;
        }
        else
        {
          File localFile = new File(paramFile, arrayOfString[j]);
          if (localFile.isDirectory())
          {
            deleteFile(localFile);
            localFile.delete();
            if (i != 0) {
              localFile.delete();
            }
          }
          else
          {
            localFile.delete();
          }
          j++;
          k = 1;
        }
      }
    }
    paramFile.delete();
  }
  
  private boolean sessionExists(String paramString)
  {
    File localFile = new File(new StringBuffer().append(paramString).append(File.separator).append(decodeString("")).toString());
    // Only the file's existence is checked, not its content.
    return localFile.exists();
  }
  
  private void createSubdirectories(String paramString)
  {
    Log.info(decodeString(""));
    // Turns the relative pieces into absolute paths under the claimed directory. A second call
    // would add the prefix again.
    this.dataPath = paramString.concat(this.dataPath);
    this.cachePath = paramString.concat(this.cachePath);
    this.logPath = paramString.concat(this.logPath);
    try {
      new File(this.dataPath).mkdirs();
      new File(this.cachePath).mkdirs();
      new File(this.logPath).mkdirs();
    }
    catch (Exception localException) {}
  }
  
  private String nextSessionId(String paramString)
  {
    File localFile = new File(paramString);
    // Scans subdirectories whose names parse as integers; other names are skipped through the
    // caught NumberFormatException. With 0, 1 and 2 all holding markers the result is "3". If 1
    // has no marker, "1" is returned as soon as the list reaches it.
    if (localFile.exists())
    {
      int i = -1;
      String[] arrayOfString = localFile.list();
      if (arrayOfString != null)
      {
        int j = 0;
        int k = StringVector.flag != 0 ? 0 : 1;
        while (true)
        {
          if (k != 0)
          {
            if (j >= arrayOfString.length) {
              break;
            }
            k = 0;
          }
          else
          {
            File localFile2 = new File(localFile, arrayOfString[j]);
            if (localFile2.isDirectory()) {
              try {
                // The canonical path resolves symbolic links, so the name after the last separator
                // is that of the link target.
                String str3 = localFile2.getCanonicalPath();
                int m = str3.lastIndexOf(File.separatorChar);
                String str2 = str3.substring(m + 1);
                int n = Integer.parseInt(str2);
                
                if (!sessionExists(str3)) {
                  return str2;
                }
                if (n > i)
                {
                  i = n;
                }
              }
              catch (Exception localException) {}
            }
            j++;
            k = 1;
          }
        }
      }
      // i stays -1 when no numbered directory exists, and null is returned after logging.
      if (i > -1)
      {
        Log.info(new StringBuffer().append(decodeString("")).append(i + 1).toString());
        return new String(new StringBuffer().append("").append(i + 1).toString());
      }
    }
    Log.info(decodeString(""));
    return null;
  }
  
  public static void copyRecursive(File paramFile1, File paramFile2)
    throws Exception
  {
    int i = StringVector.flag;
    if (paramFile1.isDirectory())
    {
      // bool decides whether an existing target has to be checked as a directory. When
      // StringVector.flag is 0, a target just made by mkdirs skips that check.
      boolean bool = true;
      if (!paramFile2.exists())
      {
        paramFile2.mkdirs();
        bool = i != 0;
      }
      if ((bool) && (!paramFile2.isDirectory())) {
        // A source directory cannot be copied onto an existing plain file.
        throw new IllegalArgumentException(decodeString(""));
      }
      String[] arrayOfString = paramFile1.list();
      int j = 0;
      int k = i != 0 ? 0 : 1;
      while (true)
      {
        if (k != 0)
        {
          if (j >= arrayOfString.length) {
            return;
          }
          k = 0;
        }
        else
        {
          File localFile2 = new File(paramFile1, arrayOfString[j]);
          File localFile3 = new File(paramFile2, arrayOfString[j]);
          
          // Each entry keeps its name under the target, so the source layout is mirrored.
          copyRecursive(localFile2, localFile3);
          j++;
          k = 1;
        }
      }
    } else {
      // Plain files always overwrite their target.
      copyFile(paramFile1, paramFile2, true);
    }
  }
  
  public static void copyFile(File paramFile1, File paramFile2, boolean paramBoolean)
    throws Exception
  {
    FileInputStream localFileInputStream = null;
    FileOutputStream localFileOutputStream = null;
    try
    {
      // With paramBoolean false nothing is copied, even if the target is missing.
      if (!paramBoolean) {
        return;
      }
      if (paramFile2.exists())
      {
        // The old target is deleted before a new stream is opened on it.
        paramFile2.delete();
        if (StringVector.flag != 0) {
          return;
        }
      }
      localFileInputStream = new FileInputStream(paramFile1);
      localFileOutputStream = new FileOutputStream(paramFile2);
      if (localFileOutputStream == null) {
        System.out.println(decodeString(""));
      }
      int i = 0;int j;
      do {
        // Copies in chunks of up to 2048 bytes until read returns -1. A 5000-byte file takes reads
        // of 2048, 2048 and 904 bytes.
        j = localFileInputStream.read(copyBuffer, 0, copyBuffer.length);
        if (j > 0) {
          localFileOutputStream.write(copyBuffer, 0, j);
        }
      } while (j > 0);
      localFileOutputStream.flush();
    }
    catch (Exception localException)
    {
      // Copy errors are printed, not rethrown, so copyRecursive goes on with the next entry.
      localException.printStackTrace();
    } finally {
      // Each stream is closed in its own try, so one failing close does not skip the other.
      try {
        localFileInputStream.close();
      }
      catch (Exception localException1)
      {
        localException1.printStackTrace();
      }
      try
      {
        localFileOutputStream.close();
      }
      catch (Exception localException2) {
        localException2.printStackTrace();
      }
    }
  }
  
  // Decodes a string literal by XOR with a repeating five-value key
  private static String decodeString(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    int i = arrayOfChar.length;
    int j = 0;
    do
    {
      int k;
      switch (j % 5)
      {
      case 0: 
        k = 35;
        break;
      case 1: 
        k = 124;
        break;
      case 2: 
        k = 96;
        break;
      case 3: 
        k = 64;
        break;
      default: 
        k = 106;
      }
      // Key entry j % 5 is used, so index 5 reuses the first key value, and XOR makes the routine
      // its own inverse.
      arrayOfChar[j] = (char)(arrayOfChar[j] ^ k);
      j++;
    } while (j < i);
    return new String(arrayOfChar);
  }
}
