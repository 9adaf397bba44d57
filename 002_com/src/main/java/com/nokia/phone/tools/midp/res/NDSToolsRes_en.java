/*
 * Supplies an English bundle with no entries of its own, so lookups through
 * ResourceBundle.getBundle fall back to the NDSToolsRes table.
 */
package com.nokia.phone.tools.midp.res;

import java.util.ListResourceBundle;

public class NDSToolsRes_en extends ListResourceBundle
{

  static final Object contents[][] = new String[0][];

  public NDSToolsRes_en()
  {}

  protected Object[][] getContents()
  {
    return contents;
  }

  public static boolean englishSelected = false;
}
