/*
 * Serves a plain Properties object as plugin configuration and holds a logger that can be attached
 * once; property lookups and name listings go straight to the wrapped Properties.
 */
package com.nokia.wap.gw.seha;

import com.nokia.wap.gw.seha.base.Logger;
import com.nokia.wap.gw.seha.base.PluginConfig;

import java.util.Enumeration;
import java.util.Properties;

/**
 * This generic configuration class supports simple, minimal
 * Property and Logger (Context) support for SEHA.
 */
public class PropertyConfig implements PluginConfig
{
  private Logger context = null;
  private Properties properties = null;

  public PropertyConfig(Properties props)
  {
    this.properties = props;
  }
  
  public Logger getLogger() { return this.context; }
  
  // the logger can only be set once
  public void setContext(Logger context)
  {
    // Later calls are ignored once a logger is set, and getLogger returns null until the first
    // call.
    if (this.context == null)
      this.context = context;
  }
  
  public String getProperty(String key)
  {
    // Properties.getProperty also consults the wrapped object's defaults, so defaulted keys are
    // found here as well.
    return properties.getProperty(key);
  }
  
  public Enumeration getPropertyNames()
  {
    return properties.propertyNames();
  }
  
  /**
   * @return the attached properties
   */
  public Properties getProperties()
  {
    // Returns the wrapped object itself, so changes made through it show up in later getProperty
    // calls.
    return properties;
  }
}
