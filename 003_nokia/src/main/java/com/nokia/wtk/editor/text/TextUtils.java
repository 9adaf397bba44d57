/*
 * Static ASCII character-class tests used by the syntax scanners; the private constructor prevents
 * instances.
 */
package com.nokia.wtk.editor.text;

/**
 * Character class tests shared by the text parsers.
 */
public class TextUtils
{
  private TextUtils()
  {
  }

  public static boolean isDecimalDigit( char ch )
  {
    return ( ch >= '0' && ch <= '9' );
  }

  public static boolean isOctalDigit( char ch )
  {
    return ( ch >= '0' && ch <= '7' );
  }

  public static boolean isHexDigit( char ch )
  {
    return isDecimalDigit( ch ) || ( ch >= 'a' && ch <= 'f' ) || ( ch >= 'A' && ch <= 'F' );
  }

  public static boolean isSpace( char ch )
  {
    // Blank means space, tab, newline, carriage return, vertical tab or form feed; other Unicode
    // spaces are not blanks.
    return ( ch == ' ' || ch == '\t' || ch == '\n' || ch == '\r' || ch == 0x0B || ch == '\f' );
  }
}
