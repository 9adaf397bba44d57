/*
 * Integer token codes for cache operation WBXML tags, attribute starts and attribute values, plus
 * a text string for each attribute start and value token.
 */
package com.nokia.wtk.push;

/**
 * WBXML token values for cache operation messages.
 */
public interface COToken {

  // Tags
  int TAG_CO               = 5;
  int TAG_INVALIDATE_OBJ   = 6;
  int TAG_INVALIDATE_SVC   = 7;

  // with attribute start token
  int AS_URI                 = 5;
  /**
   * Attribute start codes reuse the numbers 5 to 7 used by tag codes; WBXML keeps tag and
   * attribute tokens in separate code spaces.
   */
  int AS_URI_HTTP            = 6;
  int AS_URI_HTTP_WWW        = 7;
  int AS_URI_HTTPS           = 8;
  int AS_URI_HTTPS_WWW       = 9;

  // with attribute value token
  int AV_DOT_COM           = 133;
  int AV_DOT_EDU           = 134;
  int AV_DOT_NET           = 135;
  int AV_DOT_ORG           = 136;


  /**
   * Each start string holds the "uri=" name plus any value prefix.
   */
  String AS_URI_STRING           = "uri=";
  String AS_URI_HTTP_STRING      = "uri=http://";
  String AS_URI_HTTP_WWW_STRING  = "uri=http://www.";
  String AS_URI_HTTPS_STRING     = "uri=https://";
  String AS_URI_HTTPS_WWW_STRING = "uri=https://www.";

  /**
   * Each value string ends with a slash.
   */
  String AV_DOT_COM_STRING = ".com/";
  String AV_DOT_EDU_STRING = ".edu/";
  String AV_DOT_NET_STRING = ".net/";
  String AV_DOT_ORG_STRING = ".org/";
  
}
