/*
 * Implements the load, save, delete and restore steps once, on top of four stream and deletion
 * hooks that subclasses supply, and logs each outcome. A load reads a stream into a new
 * Configuration bound to this store. On failure it can fall back to restoreDefault, which reads
 * the default stream and at once writes it back as the current copy through store and write. Call
 * setContext first to get logging, since every log helper does nothing while logger is null.
 */
package com.nokia.wap.gw.util.confmgmt;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.util.log.LogWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AbstractConfigStore
  implements ConfigStore
{
  protected GatewayContext context;
  protected LogWriter logger = null;
  
  /**
   * The logger is taken from the context, so a null context throws NullPointerException here.
   */
  public void setContext(GatewayContext domain)
  {
    context = domain;
    logger = domain.getLogger();
  }
  
  public abstract boolean exists(String name);
  
  public final Configuration load(String name)
  {
    return loadOrRestore(name,true);
  }
  
  public final Configuration loadOrRestore(String name,boolean restoreOnError)
  {
    try
    {
      InputStream in = openInputStream(name);
      Configuration config = new Configuration(name);
      config.setStore(this);
      // Properties.load parses the stream as key=value lines; the stream is closed whether or not
      // the parse succeeds.
      try
      {
        config.load(in);
      }
      finally
      {
        in.close();
      }
      logEvent(9015303,name,name);
      return config;
    }
    catch (IOException | ConfigException e)
    {
      if (restoreOnError)
      {
        try
        {
          return restoreDefault(name);
        }
        catch (ConfigException ce)
        {
          logEvent(9015316,name,name);
          return null;
        }
      }
      return null;
    }
  }
  
  public final void store(Configuration config) throws ConfigException
  {
    // Binding first means that later save and delete calls on this configuration reach this store.
    config.setStore(this);
    write(config);
  }
  
  public final void write(Configuration config) throws ConfigException
  {
    String name = config.getName();
    try
    {
      OutputStream out = openOutputStream(name);
      // The comment becomes the header line that Properties.store writes before the timestamp line
      // and the entries.
      try
      {
        config.store(out,new StringBuffer().append("Configuration of ").append(name).toString());
      }
      finally
      {
        out.close();
      }
    }
    catch (IOException ioe)
    {
      logEvent(9019411,name,name);
      // An IOException is wrapped as code 1 with the name as identifier. A ConfigException from
      // openOutputStream is rethrown unchanged. Both paths log the same failure code, and the
      // success code is logged only after close.
      throw new ConfigException(1,"Configuration object could not be stored",name);
    }
    catch (ConfigException ce) 
    {
      logEvent(9019411,name,name);
      throw ce;
    }
    logEvent(9019399,name,name);
  }
  
  public final void delete(String name) throws ConfigException
  {
    try
    {
      deleteStore(name);
      logEvent(9027591,name,name);
    }
    catch (ConfigException ce)
    {
      logEvent(9027604,name,name);
      throw ce;
    }
  }
  
  public final Configuration restoreDefault(String name) throws ConfigException
  {
    try
    {
      InputStream in = openDefaultInputStream(name);
      Configuration config = new Configuration(name);
      try
      {
        config.load(in);
      }
      finally
      {
        in.close();
      }
      // Writing the defaults back makes the restored copy the current one, so the next load finds
      // it; if this write fails, the error is logged as a failed restore and rethrown.
      store(config);
      logEvent(9023495,name,name);
      return config;
    }
    catch (IOException ioe)
    {
      logEvent(9023508,name,name);
      throw new ConfigException(1,"Default config object could not be restored: ",name);
    }
    catch (ConfigException ce)
    {
      logEvent(9023508,name,name);
      throw ce;
    }
  }
  
  
  protected abstract InputStream openInputStream(String name) throws ConfigException;
  
  protected abstract InputStream openDefaultInputStream(String name) throws ConfigException;
  
  protected abstract OutputStream openOutputStream(String name) throws ConfigException;
  
  protected abstract void deleteStore(String name) throws ConfigException;
  
  /**
   * Each helper checks logger for null, so events logged before setContext are dropped.
   */
  protected void logSimpleEvent(int errorCode,Object description)
  {
    if (logger != null) logger.logObject(errorCode,description);
  }
  
  protected void logEvent(int errorCode,Object description,Object arguments)
  {
    if (logger != null) logger.logPair(errorCode,description,arguments);
  }
  
  protected void logEventWithParams(int errorCode,Object description,Object arguments[])
  {
    if (logger != null) logger.logWithParams(errorCode,description,arguments);
  }
}
