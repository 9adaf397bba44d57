/*
 * Holds int constants named after their values; apart from 2, each is 1 plus a multiple of 16,
 * e.g. 49 is 1 + 3 * 16.
 */
package com.nokia.wap.gw.common;

public interface ModeFlags
{
  /* Following definitions with int type */
    public static final int MODE_1 = 1;
    public static final int MODE_17 = 17;
    public static final int MODE_33 = 33;
    public static final int MODE_2 = 2;
    public static final int MODE_49 = 49;
    public static final int MODE_65 = 65;
    public static final int MODE_81 = 81;
}
