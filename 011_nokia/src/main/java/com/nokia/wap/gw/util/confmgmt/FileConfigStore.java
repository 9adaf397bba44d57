/*
 * File-system store that keeps each configuration at directory/name.config and reads defaults from
 * the same file name under a separate default directory. It supplies the stream and deletion hooks
 * for AbstractConfigStore. Missing or unopenable files become ConfigException code 1 with the file
 * path as identifier, and every open or failure is logged.
 */
package com.nokia.wap.gw.util.confmgmt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileConfigStore
  extends AbstractConfigStore
{
  private static final String EXTENSION = ".config";
  private String directory;
  private String defaultDirectory;
  
  public FileConfigStore(String directory,String defaultDirectory)
  {
    this.directory = directory;
    this.defaultDirectory = defaultDirectory;
  }
  
  /**
   * A configuration counts as existing only if its file can be opened for reading. A present but
   * unreadable file, or a directory, counts as absent, and any exception gives false.
   */
  public boolean exists(String name)
  {
    // With directory "conf" and name "wap" the path is conf/wap.config; the separator is always a
    // forward slash.
    String filename = new StringBuffer().append(directory).append("/").append(name).append(".config").toString();
    boolean exists = false;
    {
      try
      {
        InputStream in = new FileInputStream(filename);
        in.close();
        exists = true;
      }
      catch (Exception e) {}
    }
    return exists;
  }
  
  protected InputStream openInputStream(String name) throws ConfigException
  {
    String filename = new StringBuffer().append(directory).append("/").append(name).append(".config").toString();
    try
    {
      InputStream in = new FileInputStream(filename);
      logEvent(9031687,filename,filename);
      return in;
    }
    catch (FileNotFoundException fnfe)
    {
      logEvent(9031703,filename,filename);
      throw new ConfigException(1,"File not found",filename);
    }
  }
  
  protected InputStream openDefaultInputStream(String name) throws ConfigException
  {
    // Same as openInputStream but rooted at defaultDirectory; the throw below is reached only
    // after the catch has run.
    String filename = new StringBuffer().append(defaultDirectory).append("/").append(name).append(".config").toString();
    {
      try
      {
        InputStream in = new FileInputStream(filename);
        logEvent(9031687,filename,filename);
        return in;
      }
      catch (FileNotFoundException fnfe)
      {
        logEvent(9031703,filename,filename);
      }
    }
    throw new ConfigException(1,"File not found",filename);
  }
  
  protected OutputStream openOutputStream(String name) throws ConfigException
  {
    String filename = new StringBuffer().append(directory).append("/").append(name).append(".config").toString();
    {
      try
      {
        // FileOutputStream creates the file or truncates it. It throws FileNotFoundException when
        // the directory is missing or the file cannot be written.
        OutputStream out = new FileOutputStream(filename);
        logEvent(9035783,filename,filename);
        return out;
      }
      catch (FileNotFoundException fnfe)
      {
        logEvent(9035796,filename,filename);
      }
    }
    throw new ConfigException(1,"File not found",filename);
  }
  
  protected void deleteStore(String name) throws ConfigException
  {
    String filename = new StringBuffer().append(directory).append("/").append(name).append(".config").toString();
    File file = new File(filename);
    // File.delete returns false both when the file is absent and when it cannot be removed, so
    // deleting a configuration that was never saved throws.
    if (!file.delete())
    {
      logEvent(9039892,filename,filename);
      throw new ConfigException(1,"File could not be deleted",filename);
    }
    logEvent(9039879,filename,filename);
  }
}
