/*
 * Declares accessors that describe a status kind, plus constants for size, level and order.
 */
package com.nokia.wap.gw.b;

/**
 * Interface for status handling.
 * 
 */
public interface Kinds
{
  /**
   * SIZE_ values are not declared in numeric order, and SIZE_BIG equals SIZE_LARGE (4), so the two
   * cannot be told apart by value.
   */
  final static int SIZE_LARGE = 4;
  final static int SIZE_MEDIUM = 2;
  final static int SIZE_SMALL = 1;
  final static int SIZE_NONE = 0;
  final static int SIZE_HUGE = 6;
  final static int SIZE_MAXIMUM = 7;
  final static int SIZE_XLARGE = 5;
  final static int SIZE_BIG = 4;
  final static int SIZE_MODERATE = 3;
  /**
   * LEVEL_MAJOR has the smallest value, 0, and LEVEL_LOW the largest, 2.
   */
  final static int LEVEL_LOW = 2;
  final static int LEVEL_MINOR = 1;
  final static int LEVEL_MAJOR = 0;
  /**
   * ORDER_ constants are zero-based, so ORDER_FIFTH is 4.
   */
  final static int ORDER_FIRST = 0;
  final static int ORDER_SECOND = 1;
  final static int ORDER_THIRD = 2;
  final static int ORDER_FOURTH = 3;
  final static int ORDER_FIFTH = 4;
  
  String getClientAddress();
  
  int getClientPort();

  String getServerAddress();

  int getServerPort();

  int getLayerConfig();

  String getBearerName();
  
  int getSecurityClass();
  
  String getSessionKey();
  
  int getKeyExchangeSuite();
  
  int getBulkAlgorithm();
  
  int getMacAlgorithm();
}
