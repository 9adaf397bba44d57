/*
 * Splits CSS text into styled tokens using three scanners that hand off to each other: outside
 * handles selectors and at-rules, '{' switches to property, ':' switches to value, ';' goes back
 * to property, and '}' from either returns to outside. Each ScanInfo carries the token's length,
 * its style index and the scanner for the next token. getScanner maps a stored style back to the
 * scanner that produced it, so scanning can restart at any token. scanCommon finds where comments,
 * quoted strings, blank runs and words end, and each scanner only picks the style and the next
 * context.
 */
package com.nokia.wtk.editor.text;

import javax.swing.text.BadLocationException;

/**
 * TextParser that marks the tokens of cascading style sheets for syntax highlighting:
 * selectors and at-rules outside blocks, property names, values, strings and numbers inside
 * them, comments and symbols. The style index of a token also tells in which context scanning
 * resumes there.
 */
class CSSParser implements TextParser
{
  // outside a block
  public static final int PLAIN_TEXT = 0;
  public static final int COMMENT = 2;
  public static final int AT_RULE = 6;
  public static final int SELECTOR = 7;
  public static final int SYMBOL = 10;
  // inside a block, before the colon
  public static final int BLOCK_COMMENT = 3;
  public static final int PROPERTY = 11;
  public static final int BLOCK_SYMBOL = 14;
  // inside a block, after the colon
  public static final int VALUE_COMMENT = 4;
  public static final int STRING = 12;
  public static final int NUMBER = 13;
  public static final int VALUE = 15;
  /**
   * One past the highest style index used (15), so arrays indexed by style need 16 slots.
   */
  public static final int NUM_STYLES = 16;

  private final TextScanner outside = new Outside();
  private final TextScanner property = new Property();
  private final TextScanner value = new Value();

  public TextScanner getScanner( int styleIndex )
  {
    // Any index not listed, including unknown ones, restarts in outside.
    switch ( styleIndex )
    {
      case BLOCK_COMMENT:
      case PROPERTY:
      case BLOCK_SYMBOL:
        return property;
      case VALUE_COMMENT:
      case STRING:
      case NUMBER:
      case VALUE:
        return value;
      default:
        return outside;
    }
  }

  public TextScanner getInitialScanner()
  {
    return outside;
  }

  static boolean isWordChar( char ch )
  {
    // A word stops at a blank or at one of the listed punctuation characters, so "color:red"
    // splits into "color", ':' and "red".
    return ! TextUtils.isSpace( ch ) && "{}:;,\"'/".indexOf( ch ) < 0;
  }

  /**
   * Scans a comment, a quoted string, blanks or a word at the offset; returns its end, or -1 if
   * none of these starts there.
   */
  static int scanCommon( TextDocument doc, int offset ) throws BadLocationException
  {
    // Callers never pass an offset at or beyond the document end, since the first character is
    // read unchecked.
    int docLen = doc.getLength();
    char ch = BasicScanner.getCharAt( doc, offset );
    if ( BasicScanner.match( doc, offset, "/*" ) )
      return XMLParser.skipPast( doc, offset + 2, "*/" );
    if ( ch == '"' || ch == '\'' )
    {
      int end = offset + 1;
      while ( end < docLen && BasicScanner.getCharAt( doc, end ) != ch
              && BasicScanner.getCharAt( doc, end ) != '\n' )
        end++;
      // The +1 takes in the closing quote, or the newline where an unterminated string stops,
      // clamped to the length: in 'ab followed by a newline, the token is four characters long.
      return Math.min( end + 1, docLen );
    }
    int end = offset;
    if ( TextUtils.isSpace( ch ) )
    {
      while ( end < docLen && TextUtils.isSpace( BasicScanner.getCharAt( doc, end ) ) )
        end++;
      return end;
    }
    while ( end < docLen && isWordChar( BasicScanner.getCharAt( doc, end ) ) )
      end++;
    // -1 means the offset holds punctuation, and each caller turns it into a one-character token.
    return ( end > offset ) ? end : -1;
  }

  private class Outside extends BasicScanner
  {
    Outside()
    {
      super( PLAIN_TEXT );
    }

    public ScanInfo scan( TextDocument doc, int offset, int editStart, int editDelta )
      throws BadLocationException
    {
      char ch = getCharAt( doc, offset );
      // '{' is tested before scanCommon; otherwise it would come back as -1 and be styled as an
      // ordinary symbol without switching to property.
      if ( ch == '{' )
        return getScanInfo( property, 1, SYMBOL );
      int end = scanCommon( doc, offset );
      if ( end < 0 )
        return getScanInfo( this, 1, SYMBOL );
      // Only the style depends on the first characters; the end always comes from scanCommon.
      // "@media" becomes AT_RULE, blanks become PLAIN_TEXT, and any other word or quoted string
      // becomes SELECTOR.
      int style = SELECTOR;
      if ( match( doc, offset, "/*" ) )
        style = COMMENT;
      else if ( TextUtils.isSpace( ch ) )
        style = PLAIN_TEXT;
      else if ( ch == '@' )
        style = AT_RULE;
      return getScanInfo( this, end - offset, style );
    }
  }

  private class Property extends BasicScanner
  {
    Property()
    {
      super( PROPERTY );
    }

    public ScanInfo scan( TextDocument doc, int offset, int editStart, int editDelta )
      throws BadLocationException
    {
      char ch = getCharAt( doc, offset );
      // Both block-ending characters get BLOCK_SYMBOL, which getScanner maps to property, so a
      // restart on them repeats this same decision.
      if ( ch == '}' )
        return getScanInfo( outside, 1, BLOCK_SYMBOL );
      if ( ch == ':' )
        return getScanInfo( value, 1, BLOCK_SYMBOL );
      int end = scanCommon( doc, offset );
      if ( end < 0 )
        return getScanInfo( this, 1, BLOCK_SYMBOL );
      // Blanks and quoted strings before the colon are styled PROPERTY too; only comments get
      // their own style here.
      return getScanInfo( this, end - offset, match( doc, offset, "/*" ) ? BLOCK_COMMENT : PROPERTY );
    }
  }

  private class Value extends BasicScanner
  {
    Value()
    {
      super( VALUE );
    }

    public ScanInfo scan( TextDocument doc, int offset, int editStart, int editDelta )
      throws BadLocationException
    {
      char ch = getCharAt( doc, offset );
      if ( ch == '}' )
        return getScanInfo( outside, 1, BLOCK_SYMBOL );
      if ( ch == ';' )
        return getScanInfo( property, 1, BLOCK_SYMBOL );
      int end = scanCommon( doc, offset );
      if ( end < 0 )
        return getScanInfo( this, 1, VALUE );
      int style = VALUE;
      if ( match( doc, offset, "/*" ) )
        style = VALUE_COMMENT;
      else if ( ch == '"' || ch == '\'' )
        style = STRING;
      else if ( TextUtils.isDecimalDigit( ch ) || ch == '-' || ch == '.' || ch == '#' )
        style = NUMBER;
      return getScanInfo( this, end - offset, style );
    }
  }
}
