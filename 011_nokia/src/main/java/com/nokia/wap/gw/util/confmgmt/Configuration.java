/*
 * Named property set that adds required-value and integer lookups and hands itself to an attached
 * ConfigStore for saving or deletion. The name given at construction is the key the store uses.
 * setStore must run first, as the stores do when loading or storing; otherwise save and delete
 * throw ConfigException code 1.
 */
package com.nokia.wap.gw.util.confmgmt;

import java.io.StringReader;
import java.util.Properties;

public class Configuration
  extends OrderedProperties
{
  public static final int TYPE_DEFAULT = 0;
  public static final int TYPE_TEMPORARY = 1;
  public static final int TYPE_PERSISTENT = 2;
  private String configName;
  private ConfigStore store = null;
  
  public Configuration(String manager)
  {
    configName = manager;
  }
  
  /**
   * Parses the text in properties-file syntax and installs the result as the defaults table, so
   * getProperty sees the entries but they are not direct entries. Any failure, including a null
   * string, is ignored and the previous defaults stay.
   */
  public void loadFromString(String s)
  {
    Properties properties;
    Properties defaults;
    try
    {
      properties = new OrderedProperties();
      properties.load(new StringReader(s));
      defaults = properties;
      setDefaults(defaults);
    }
    catch (Exception e) {}
  }
  
  public void setDefaults(Properties defaults)
  {
    this.defaults = defaults;
  }

  /**
   * Adds each property of other, its defaults included, that this configuration does not have.
   */
  public void merge(Properties other)
  {
    for (String name : other.stringPropertyNames())
    {
      if (getProperty(name) == null)
      {
        setProperty(name, other.getProperty(name));
      }
    }
  }
  
  public String getName()
  {
    return configName;
  }
  
  public void setStore(ConfigStore store)
  {
    this.store = store;
  }
  
  public void save() throws ConfigException
  {
    if (store == null)
      throw new ConfigException(1,"Configuration object not created");
    store.write(this);
  }
  
  public void delete() throws ConfigException
  {
    if (store == null)
      throw new ConfigException(1,"Configuration object not created");
    store.delete(getName());
  }
  
  public String getRequiredProperty(String name) throws ConfigException
  {
    // getProperty falls back to the defaults table, so a value set only through loadFromString
    // still counts as present.
    String value = getProperty(name);
    if (value == null)
      throw new ConfigException(1,new StringBuffer().append("No property \"").append(name).append("\" in ").append(getName()).toString());
    return value;
  }
  
  public void putProperty(String name,String value)
  {
    setProperty(name,value);
  }
  
  public int getIntProperty(String name) throws ConfigException,NumberFormatException
  {
    String property;
    String value;
    int i;
    
    property = getProperty(name);
    if (property == null)
      throw new ConfigException(1,new StringBuffer().append("No property \"").append(name).append("\" in ").append(getName()).toString());
    value = property;
    // Non-numeric text such as "12a" makes Integer.valueOf throw NumberFormatException to the
    // caller; surrounding spaces are not trimmed, so " 12" also fails.
    i = Integer.valueOf(value).intValue();
    return i;
  }
  
  public int getIntPropertyInRange(String name,int min,int max) throws ConfigException,NumberFormatException
  {
    int value;
    
    value = getIntProperty(name);
    // Both bounds are inclusive: with min 1 and max 10, the value 10 passes and 11 throws. An
    // out-of-range value is reported as NumberFormatException, not ConfigException.
    if ((value < min) || (value > max))
      throw new NumberFormatException("Property value out of range");
    return value;
  }
  
  public void setIntProperty(String name,int value)
  {
    setProperty(name,String.valueOf(value));
  }
  
}
