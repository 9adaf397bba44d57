/*
 * Defines five ranges of integer codes, each as a first and last constant with named codes between
 * them, and static tests that check whether a code lies within a range, bounds included. Several
 * bounds are set through alias constants, so changing an alias moves the bound the matching test
 * uses.
 */
package com.nokia.wap.gw.seha;

/**
 * Numeric code ranges and helpers to test which range a code falls in.
 * Each range is divided up into multiple sub-ranges.
 */
public class CodeRanges
{
  
  /////////////////////////////////////////////////////////////////////////////
  //                                                                         //
  //                             DEFINITIONS                                 //
  //                                                                         //
  /////////////////////////////////////////////////////////////////////////////

  // normal ranges
  public static final int LOW_FIRST = 0x10;   // always 10
  /**
   * The low range is only the two codes 0x10 and 0x11, so isLowRange(0x11) is true and
   * isLowRange(0x12) is false.
   */
  public static final int LOW_SECOND = 0x11;   // always 11
  public static final int MID_FIRST = 0x20;   // always 20
  /**
   * Reached isMidRange only through MID_LAST, so changing this value moves the mid range's upper
   * bound.
   */
  public static final int MID_LAST_ALIAS = 0x26; // maintain by hand
  public static final int HIGH_FIRST = 0x30;  // always 30
  /**
   * Feeds HIGH_LAST and so sets the upper bound isHighRange uses.
   */
  public static final int HIGH_LAST_ALIAS = 0x35; // maintain by hand
  /**
   * Feeds WIDE_FIRST and so sets the lower bound isWideRange uses.
   */
  public static final int WIDE_FIRST_ALIAS = 0x40; // maintain by hand
  public static final int WIDE_LAST = 0x4F;   // always 4F

  // extra range
  public static final int TOP_FIRST = 0x60;   // always 60
  public static final int TOP_LAST = 0x65;   // always 65

  /**
   * Each alias has the same value as the constant it names, so code cannot tell them apart by
   * value.
   */
  public static final int LOW_FIRST_ALIAS = LOW_FIRST;
  public static final int LOW_SECOND_ALIAS = LOW_SECOND;
  public static final int MID_FIRST_ALIAS = MID_FIRST;
  /**
   * MID_2 through MID_6 name the codes 0x21 to 0x25 between the range ends; the range tests use
   * only the ends.
   */
  public static final int MID_2 = 0x21;
  public static final int MID_3 = 0x22;
  public static final int MID_4 = 0x23;
  public static final int MID_5 = 0x24;
  public static final int MID_6 = 0x25;
  public static final int MID_LAST = MID_LAST_ALIAS;
  public static final int HIGH_FIRST_ALIAS = HIGH_FIRST;
  public static final int HIGH_2 = 0x31;
  public static final int HIGH_3 = 0x32;
  public static final int HIGH_4 = 0x33;
  public static final int HIGH_5 = 0x34;
  public static final int HIGH_LAST = HIGH_LAST_ALIAS;
  public static final int WIDE_FIRST = WIDE_FIRST_ALIAS;
  public static final int WIDE_2 = 0x41;
  public static final int WIDE_3 = 0x42;
  public static final int WIDE_4 = 0x43;
  public static final int WIDE_5 = 0x44;
  public static final int WIDE_6 = 0x45;
  public static final int WIDE_7 = 0x46;
  public static final int WIDE_8 = 0x47;
  public static final int WIDE_9 = 0x48;
  public static final int WIDE_10 = 0x49;
  public static final int WIDE_11 = 0x4A;
  public static final int WIDE_12 = 0x4B;
  public static final int WIDE_13 = 0x4C;
  public static final int WIDE_14 = 0x4D;
  public static final int WIDE_15 = 0x4E;
  /**
   * The wide range runs from 0x40 to 0x4F, sixteen codes in all.
   */
  public static final int WIDE_16 = WIDE_LAST;

  // extra range
  public static final int TOP_FIRST_ALIAS = TOP_FIRST; 
  public static final int TOP_2 = 0x61;
  public static final int TOP_3 = 0x62;
  public static final int TOP_4 = 0x63;
  public static final int TOP_5 = 0x64;
  /**
   * The top range runs from 0x60 to 0x65, six codes in all.
   */
  public static final int TOP_6 = TOP_LAST;


  /////////////////////////////////////////////////////////////////////////////
  //                                                                         //
  //                             METHODS                                     //
  //                                                                         //
  /////////////////////////////////////////////////////////////////////////////

  /**
   * Method isLowRange
   * @param code the code to determine the range for
   * @return true if it is in the low range
   */
  public static boolean isLowRange(int code) {
    return code >= LOW_FIRST && code <= LOW_SECOND;
  }

  /**
   * Method isMidRange
   * @param code the code to determine the range for
   * @return true if it is in the mid range
   */
  public static boolean isMidRange(int code) {
    // For example 0x23 is in the mid range, while 0x27 lies past MID_LAST and is not.
    return code >= MID_FIRST && code <= MID_LAST;
  }
  
  /**
   * Method isHighRange
   * @param code the code to determine the range for
   * @return true if it is in the high range
   */
  public static boolean isHighRange(int code) {
    return code >= HIGH_FIRST && code <= HIGH_LAST;
  }
  
  /**
   * Method isWideRange
   * @param code the code to determine the range for
   * @return true if it is in the wide range
   */
  public static boolean isWideRange(int code) {
    // Both ends count, so 0x40 and 0x4F are wide codes and 0x50 is not.
    return code >= WIDE_FIRST && code <= WIDE_LAST;
  }
  
  /**
   * Method isTopRange
   * @param code the code to determine the range for
   * @return true if it is in the top range
   */
  public static boolean isTopRange(int code) {
    return code >= TOP_FIRST && code <= TOP_LAST;
  }

  /**
   * Method isAnyRange
   * @param code the code to determine the range for
   * @return true if it is in the wide or the top range
   */
  public static boolean isAnyRange(int code) {
    // Only the wide and top ranges count here, so a low, mid or high code such as 0x30 returns
    // false, as does the gap 0x50 to 0x5F.
    if (isWideRange(code)) {
      return true;
    } else {
      return isTopRange(code);
    }
  }

}
