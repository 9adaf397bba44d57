/*
 * Holds only constants: integers VALUE_1 to VALUE_19, each equal to its suffix, and three string
 * scope names, one level, subtree and object.
 */
package com.nokia.wap.gw.usermgmt;

/**
 * LDAP scope interface
 */
public abstract interface SearchScope {
  public static final int VALUE_1 = 1,VALUE_2 = 2,VALUE_3 = 3,VALUE_4 = 4,VALUE_5 = 5,
          VALUE_6 = 6,VALUE_7 = 7,VALUE_8 = 8,VALUE_9 = 9,VALUE_10 = 10,VALUE_11 = 11,
          VALUE_12 = 12,VALUE_13 = 13,VALUE_14 = 14,VALUE_15 = 15,VALUE_16 = 16,VALUE_17 = 17,
          VALUE_18 = 18, VALUE_19 = 19;
  public static final String ONE_LEVEL = "one level",SUBTREE = "subtree",OBJECT = "object";
}
