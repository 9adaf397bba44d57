package com.nokia.epdt.core.config;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * ConfigResourceBundle class
 *
 * This class represents a configuration.
 *
 */
public class ConfigResourceBundle {

  /*
  * Reference to config resource bundle.
  */
  private static ConfigResourceBundle configResourceBundle = null;

  /*
  * Reference to resource bundle.
  */
  private static ResourceBundle resourceBundle = null;

  /*
  * Private empty Constructor of config resource bundle.
  * Prevent one to get instance with constructor. This constructor creates resource bundle which
  * only one object in whole system.
  */
  private ConfigResourceBundle() {
    init();
  }

  /**
  * getInstance()
  * Methout prevent one to get instance with constructor.
  *
  * @param
  * @return Instance of Resource bundle
  */
  public static ConfigResourceBundle getInstance() {
    // The single instance is created on first call. Its constructor loads the static bundle, so
    // getValue and setValue need getInstance to have been called first.
    if (configResourceBundle == null) {
      configResourceBundle = new ConfigResourceBundle();
    }
    return configResourceBundle;
  }

  /**
  * init()
  * Loads initial resource for resource bundle.
  *
  * @param
  * @return void
  */
  private void init() {
    try {
      // Looks up the base name config/config on the classpath. If it is missing, the error is only
      // printed and resourceBundle stays null.
      resourceBundle = ResourceBundle.getBundle("config/config");
    }
    catch (NullPointerException exception) {
      System.err.println(exception);
    }
	  catch (MissingResourceException exception) {
	    System.err.println(exception);
    }
  }

  /**
  * This method is used to get unique string from config resource.
  *
  * @param key unique string which is in config resource.
  * @return String from config resource.
  */
  public static String getValue(String key) {
    // ResourceBundle.getString throws MissingResourceException for an unknown key.
    return resourceBundle.getString(key);
  }

  /**
  * This method is used to set unique string value to config resource.
  *
  * @param key unique string which is in config resource.
  * @param value new unique string value of key, which is store to config resource.
  * @return void.
  */
  public static void setValue(String key, String value) {
    FileOutputStream out = null;

    // Rebuilds the whole file from the keys already in the bundle, so a key not in the bundle is
    // never added. The loaded bundle is not refreshed, so getValue keeps returning the value read
    // at init.
    Properties save = new Properties();
    Enumeration e = resourceBundle.getKeys();
    while (e.hasMoreElements()) {
      Object obj = e.nextElement();
      if (((String)obj).equals(key)) {
         save.put((String)obj, value);
      }
      else {
         save.put((String)obj, resourceBundle.getString((String)obj));
      }
    }

    try {
      // The target file is config/config.properties, as located by the system class loader. store
      // replaces its whole content, and any error is printed rather than thrown.
      URL url = ClassLoader.getSystemResource("config/config.properties");
      File file = new File(url.toURI());
      out = new FileOutputStream(file);
      save.store(out, "Basic configuration properties file");
    }
    catch (FileNotFoundException exception) {
      System.err.println(exception);
    }
    catch (IOException exception) {
      System.err.println(exception);
    }
    catch (Exception exception) {
      System.err.println(exception);
    }
    finally {
      try {
        if (out != null) {
          out.close();
        }
      }
      catch (IOException exception) {
        System.err.println(exception);
      }
    }
  }

  /**
  * Method parses string with simple grammer. Expressions are separated
  * with comma. Eg. value1,value2,value3-value4. System will returns an array
  * of integers.
  *
  * @param value of unique string which is parsed
  * @return arraylist of integers
  */
  public static ArrayList parseIntegerValues(String value) {
    ArrayList list = new ArrayList();
    String value1 = "";
    int ivalue1 = 0;

    // Comma-separated tokens are either single integers or two-part ranges, for example "1, 3-5"
    // gives [1, 3, 4, 5]. Order and duplicates are kept, and other tokens are dropped.
    StringTokenizer st = new StringTokenizer(value, ",", false);
    while (st.hasMoreTokens()) {
      value1 = st.nextToken().trim();
      try {
        int tmp = Integer.parseInt(value1);
        list.add(new Integer(tmp));
      }
      catch (NumberFormatException e) {
        StringTokenizer st1 = new StringTokenizer(value1, "-", false);
        // A token like "7-" has only one part and is skipped. A range whose start exceeds its end
        // adds nothing.
        if (st1.countTokens() == 2) {
          String value2 = "";
          String value3 = "";
          int ivalue2 = 0;
          int ivalue3 = 0;
          value2 = st1.nextToken();
          value3 = st1.nextToken();
          value2 = value2.trim();
          value3 = value3.trim();
            try {
              ivalue2 = Integer.parseInt(value2);
              ivalue3 = Integer.parseInt(value3);
              for (int i = ivalue2; i <= ivalue3; i++) {
                list.add(new Integer(i));
              }
            }
            catch (NumberFormatException e1) {
              // Malformed range is skipped
            }
          }
        }
    }
    list.trimToSize();
    return list;
  }
}
