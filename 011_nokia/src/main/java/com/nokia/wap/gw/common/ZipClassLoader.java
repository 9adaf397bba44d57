/*
 * Loads classes from one zip archive whose path is fixed at construction. Classes already loaded
 * by this loader and classes the system loader finds take precedence. Otherwise, each lookup opens
 * the archive again, turns the dotted class name into an entry path and reads that entry byte by
 * byte into an array. The class is then defined from those bytes and optionally resolved.
 */
package com.nokia.wap.gw.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipClassLoader extends ClassLoader
{
  private String zipPath;
  
  public ZipClassLoader (String path)
  {
    this.zipPath = path;
  }
  
  public synchronized Class loadClass(String className, boolean resolveIt) throws ClassNotFoundException
  {
    Class result = findLoadedClass(className);
    
    if (result == null)
    {
      try {
        // System classes are tried first, so an archive entry can never replace one; a failed
        // lookup is swallowed and leaves result null.
        result = findSystemClass(className);
      }
      catch (Exception er)
      {
        // Do nothing. Class is not a system class.
      }
    }
    
    if (result == null)
    {
      ZipFile zf = null;
      InputStream dataStream;
      ZipEntry classEntry;
      byte classBytes[];
      
      try
      {
        zf = new ZipFile(zipPath);
        // A name such as a.b.C becomes the entry a/b/C.class.
        classEntry = zf.getEntry(className.replace('.', '/') + ".class");
        
        // Not in the archive: delegate to the system class loader.
        
        if (classEntry == null)
          return findSystemClass(className);
        
        int classSize = (int)classEntry.getSize();
        
        // The array is sized from the size recorded in the entry, and the read loop fills it one
        // byte at a time.
        classBytes = new byte[classSize];
        dataStream = zf.getInputStream(classEntry);
        int offset = 0;
        
        for(int data = dataStream.read(); data > -1; data =
        dataStream.read(), offset++)
          classBytes[offset] = (byte)data;
        
        dataStream.close();
        result = defineClass(className, classBytes, 0, classBytes.length);
        
        if (result == null)
          throw new ClassNotFoundException(className);
        
        zf.close();
      }
      catch(IOException ex)
      {
        // Any I/O failure is reported as ClassNotFoundException naming the archive path, not the
        // class.
        throw new ClassNotFoundException("Error reading zip file : " + zipPath);
      }
      finally
      {
        // Closing the archive also closes any entry stream opened from it.
        if (zf != null)
        {
          try
          {
            zf.close();
          }
          catch(IOException ex)
          {
            // Ignore failures while closing.
          }
        }
      }
    }
    
    // Resolution applies whichever of the three sources supplied the class.
    if (resolveIt)
      resolveClass(result);
    
    return result;
  }
  
  public String getZipPath()
  {
    return zipPath;
  }
}
