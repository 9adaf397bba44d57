/*
 * Holds short constants, each named after its own value.
 */
package com.nokia.wap.gw.common;

public interface ValueTypes
{
  /* Following definitions with short type */
  public static final short VALUE_TYPE_1 = 1;
  /**
   * The values run 1 to 7 and then 10 to 18; 8 and 9 are not defined. Being short, they can be
   * stored in short fields without a cast and widen to int in comparisons.
   */
  public static final short VALUE_TYPE_2 = 2;
  public static final short VALUE_TYPE_3 = 3;
  public static final short VALUE_TYPE_4 = 4;
  public static final short VALUE_TYPE_5 = 5;
  public static final short VALUE_TYPE_6 = 6;
  public static final short VALUE_TYPE_7 = 7;
  public static final short VALUE_TYPE_10 = 10;
  public static final short VALUE_TYPE_11 = 11;
  public static final short VALUE_TYPE_12 = 12;
  public static final short VALUE_TYPE_13 = 13;
  public static final short VALUE_TYPE_14 = 14;
  public static final short VALUE_TYPE_15 = 15;
  public static final short VALUE_TYPE_16 = 16;
  public static final short VALUE_TYPE_17 = 17;
  public static final short VALUE_TYPE_18 = 18;
}
