/*
 * Loads a pair of classes at runtime from a file below a given directory and calls into them
 * through reflection. The constructor resolves an instance, four methods and three static fields.
 * If any step throws, the wrapper stays inactive, and every public method then returns false or
 * null or does nothing. register switches the wrapper off when the call does not return the
 * success code, so later calls become no-ops. getPhoneNumber and getInstanceID share one reflected
 * method and differ only in the static field value passed to it.
 */
package com.nokia.phone.sdk.util;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

public class NCFInitWrapper
{
  private boolean active;
  Object instance;
  Method registerMethod;
  Method unregisterMethod;
  Method phoneNumberMethod;
  Method shutdownDelayMethod;
  Field successCodeField;
  Field phoneNumberField;
  Field instanceIdField;
  
  public NCFInitWrapper(String paramString)
  {
    try
    {
      String str = new StringBuffer().append(paramString).append(File.separator).append(decodeString("")).append(File.separator).append(decodeString("")).append(File.separator).append(decodeString("")).toString();
      
      File localFile = new File(str);
      
      // The loader asks this class's own loader first, and its only URL is the file path built
      // above.
      URLClassLoader localURLClassLoader = new URLClassLoader(new URL[] { localFile.toURL() }, getClass().getClassLoader());
      
      Class localClass1 = localURLClassLoader.loadClass(decodeString(""));
      
      Class localClass2 = localURLClassLoader.loadClass(decodeString(""));
      
      // Needs a public no-argument constructor on the first loaded class.
      this.instance = localClass1.newInstance();
      // The single parameter type is resolved through classForName and kept in the static
      // cachedClass, so later lookups skip Class.forName.
      this.registerMethod = localClass1.getMethod(decodeString(""), cachedClass == null ? (cachedClass = classForName(decodeString(""))) : cachedClass);
      
      this.unregisterMethod = localClass1.getMethod(decodeString(""), new Class[0]);
      this.phoneNumberMethod = localClass1.getMethod(decodeString(""), cachedClass == null ? (cachedClass = classForName(decodeString(""))) : cachedClass);
      
      this.shutdownDelayMethod = localClass1.getMethod(decodeString(""), new Class[] { Integer.TYPE });
      this.successCodeField = localClass2.getField(decodeString(""));
      this.phoneNumberField = localClass2.getField(decodeString(""));
      this.instanceIdField = localClass2.getField(decodeString(""));
      
      this.active = true;
    }
    catch (Throwable localThrowable) {
      this.active = false;
    }
  }
  
  public boolean isNcfActive()
  {
    return this.active;
  }
  
  public boolean register(String paramString)
  {
    if (!this.active) {
      return false;
    }
    try {
      // A relative path is resolved against the working directory. If that throws, the given
      // string is passed on unchanged.
      paramString = new File(paramString).getAbsolutePath();
    }
    catch (Exception localException1)
    {
    }
    
    try {
      // The boxed result is unboxed and compared with the success code. That code is read with a
      // null target, which works only because the field is static.
      if (((Integer)this.registerMethod.invoke(this.instance, new Object[] { paramString })).intValue() == this.successCodeField.getInt(null))
      {
        return true;
      }
    }
    catch (Exception localException2)
    {
    }
    // Reached on any other code or on an exception. active then stays false for the life of this
    // object, so register cannot be retried.
    this.active = false;
    return false;
  }
  
  public void unregister()
  {
    if (!this.active) {
      return;
    }
    try {
      this.unregisterMethod.invoke(this.instance, new Object[0]);
    }
    catch (Exception localException)
    {
    }
  }
  
  public String getPhoneNumber()
  {
    if (!this.active) {
      return null;
    }
    try
    {
      // Same reflected method as getInstanceID; the value of the static phoneNumberField decides
      // what comes back.
      return (String)this.phoneNumberMethod.invoke(this.instance, new Object[] { this.phoneNumberField.get(null) });
    }
    catch (Exception localException)
    {
    }
    return null;
  }
  
  public String getInstanceID()
  {
    if (!this.active) {
      return null;
    }
    try
    {
      return (String)this.phoneNumberMethod.invoke(this.instance, new Object[] { this.instanceIdField.get(null) });
    }
    catch (Exception localException)
    {
    }
    return null;
  }
  
  public void setShutdownDelay(int paramInt)
  {
    if (!this.active) {
      return;
    }
    try {
      // The int is boxed because Method.invoke takes objects. Failures are dropped silently.
      this.shutdownDelayMethod.invoke(this.instance, new Object[] { new Integer(paramInt) });
    }
    catch (Exception localException)
    {
    }
  }
  
  static Class cachedClass = null;

  static Class classForName(String paramString)
  {
    try
    {
      return Class.forName(paramString);
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      // Rethrown as an Error so callers need no checked-exception handling.
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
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
        k = 58;
        break;
      case 1: 
        k = 85;
        break;
      case 2: 
        k = 47;
        break;
      case 3: 
        k = 95;
        break;
      default: 
        k = 54;
      }
      arrayOfChar[j] = (char)(arrayOfChar[j] ^ k);
      j++;
    } while (j < i);
    return new String(arrayOfChar);
  }
}
