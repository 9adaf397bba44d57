/*
 * Writes a level-3 debug line tagged with the caller's class name, cut down to the part after the
 * last dot of its qualified name.
 */
package com.nokia.phone.tools.designer.integration.nds;

import com.nokia.phone.tools.designer.framework.util.Debug;

public class NDSUtil {

  private static String logPrefix = "".intern();

  public static void writeLog(Object o, String string) {
    String name = o.getClass().getName();
    if (name.indexOf(".") != -1)
      name = name.substring(name.lastIndexOf(".") + 1);

    Debug.debug("[" + name + logPrefix + string, 3);
  }
}
