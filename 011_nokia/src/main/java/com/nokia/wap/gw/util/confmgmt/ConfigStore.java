/*
 * Contract for a repository of named configurations: test existence, load with or without falling
 * back to defaults, persist, delete, and restore the default copy.
 */
package com.nokia.wap.gw.util.confmgmt;

public interface ConfigStore
{
  public abstract boolean exists(String name);
  
  public abstract Configuration load(String name);
  
  public abstract Configuration loadOrRestore(String name,boolean restoreDefaultIfFailure);
  
  public abstract void store(Configuration configuration) throws ConfigException;
  
  public abstract void write(Configuration configuration) throws ConfigException;
  
  public abstract void delete(String name) throws ConfigException;
  
  public abstract Configuration restoreDefault(String name) throws ConfigException;
}
