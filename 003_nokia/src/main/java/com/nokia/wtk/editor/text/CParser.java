/*
 * Splits C and C++ source into styled spans through a chain of scanners. Each scanner reports how
 * many characters it consumed, the style for them and which scanner runs next. PlainText is the
 * entry point: it reads until it sees the start of a directive, string, keyword candidate, comment
 * or number, then hands over to that token's scanner. Each token scanner returns to PlainText, and
 * it styles its span as PLAIN_TEXT (index 0) when the token turns out not to be valid. The
 * scanners are built lazily, once per parser, by the overridable createScanners().
 */
package com.nokia.wtk.editor.text;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.text.BadLocationException;
import javax.swing.text.Segment;

/**
 * TextParser that indexes particular kinds of tokens in C/C++ source code.
 */
class CParser implements TextParser
{
  /**
   * These values serve as both style indexes and slots in the scanners array. NUM_STYLES sizes
   * that array, and DEFAULT picks the entry scanner.
   */
  public static final int PLAIN_TEXT = 0;
  public static final int MULTI_LINE_COMMENT = 1;
  public static final int SINGLE_LINE_COMMENT = 2;
  public static final int KEYWORD = 3;
  public static final int NUMBER = 4;
  public static final int STRING = 5;
  public static final int PREPROCESSOR = 6;
  public static final int FILENAME = 7;
  public static final int NUM_STYLES = 8;
  public static final int DEFAULT = PLAIN_TEXT;

  private TextScanner[] scanners = null;
  private TextScanner dummyScanner = null;   // used for invalid style indexes

  /**
   * Keywords recognized by this parser.
   */
  private static Set keywords;
  /**
   * The set is built once for the class and wrapped as unmodifiable, so every parser and Keyword
   * scanner shares the same read-only word list.
   */
  static
  {
    Set set = new HashSet();

    // C
    set.add( "auto" );
    set.add( "break" );
    set.add( "case" );
    set.add( "char" );
    set.add( "const" );
    set.add( "continue" );
    set.add( "default" );
    set.add( "do" );
    set.add( "double" );
    set.add( "else" );
    set.add( "enum" );
    set.add( "extern" );
    set.add( "float" );
    set.add( "for" );
    set.add( "goto" );
    set.add( "if" );
    set.add( "int" );
    set.add( "long" );
    set.add( "register" );
    set.add( "return" );
    set.add( "short" );
    set.add( "signed" );
    set.add( "sizeof" );
    set.add( "static" );
    set.add( "struct" );
    set.add( "switch" );
    set.add( "typedef" );
    set.add( "union" );
    set.add( "unsigned" );
    set.add( "void" );
    set.add( "volatile" );
    set.add( "while" );

    // C++
    set.add( "bool" );
    set.add( "catch" );
    set.add( "class" );
    set.add( "const_cast" );
    set.add( "delete" );
    set.add( "dynamic_cast" );
    set.add( "explicit" );
    set.add( "false" );
    set.add( "friend" );
    set.add( "inline" );
    set.add( "mutable" );
    set.add( "namespace" );
    set.add( "new" );
    set.add( "operator" );
    set.add( "private" );
    set.add( "protected" );
    set.add( "public" );
    set.add( "reinterpret_cast" );
    set.add( "static_cast" );
    set.add( "template" );
    set.add( "this" );
    set.add( "throw" );
    set.add( "true" );
    set.add( "try" );
    set.add( "typeid" );
    set.add( "typename" );
    set.add( "using" );
    set.add( "virtual" );

    keywords = Collections.unmodifiableSet( set );
  }

  /**
   * Returns an array of TextScanner's indexed by style, with the exception that
   * the item at index PLAIN_TEXT (or zero) will be the first TextScanner that is
   * asked to scan a region of text.  If no scanner is provided for a given index
   * then a dummy scanner is used that advances a single character with style
   * PLAIN_TEXT.
   * <p>
   * Subclasses should override this method to provide custom scanning behavior,
   * and should call {@link #getScanner} if they need to obtain TextScanner's at
   * an intermediate stage in the scanning process.
   * @see #getScanner()
   */
  protected TextScanner[] createScanners()
  {
    // Slot PLAIN_TEXT holds the entry scanner. Every other slot holds the scanner that styles its
    // span with that same index.
    TextScanner[] scanners = new TextScanner[ NUM_STYLES ];
    scanners[ PLAIN_TEXT ] = new PlainText();
    scanners[ KEYWORD ] = new Keyword( keywords );
    scanners[ SINGLE_LINE_COMMENT ] = new SingleLineComment();
    scanners[ MULTI_LINE_COMMENT ] = new MultiLineComment();
    scanners[ NUMBER ] = new NumberConstant();
    scanners[ STRING ] = new StringLiteral();
    scanners[ PREPROCESSOR ] = new Preprocessor();
    scanners[ FILENAME ] = new Filename();
    return scanners;
  }

  /**
   * The check is repeated under the lock, so the dummy and the scanner array are created only once
   * even when several threads get here together.
   */
  private synchronized void initScanners()
  {
    if ( scanners == null )
    {
      dummyScanner = new Dummy();
      scanners = createScanners();
    }
  }

  /**
   * Returns the TextScanner for a given style index, substituting a dummy TextScanner
   * if the given index was never assigned a TextScanner.
   * @see #createScanners()
   */
  public TextScanner getScanner( int styleIndex )
  {
    // An index outside the array built by createScanners throws ArrayIndexOutOfBoundsException
    // rather than falling back to the dummy.
    if ( scanners == null )
      initScanners();

    TextScanner scanner = scanners[ styleIndex ];

    if ( scanner == null )
      scanner = dummyScanner;

    return scanner;
  }

  /**
   * Returns the initial TextScanner to invoke on a TextDocument that does not have
   * any styles assigned to it.
   */
  public TextScanner getInitialScanner()
  {
    return getScanner( DEFAULT );
  }

  /**
   * Returns true if the given character is a lower-case letter ('a' - 'z').
   */
  static boolean isKeywordChar( char ch )
  {
    // Only lower-case ASCII letters count. A word scanned with this test stops at the first digit,
    // capital letter or underscore.
    return ( ch >= 'a' && ch <= 'z' );
  }

  /**
   * Returns true if the given character is a valid identifier character, i.e. a
   * letter, underscore or digit.
   */
  static boolean isIdentifierChar( char ch )
  {
    return isIdentifierStartChar( ch ) || ( ch >= '0' && ch <= '9' );
  }

  /**
   * Returns true if the given character is a valid first character of an identifier.
   */
  static boolean isIdentifierStartChar( char ch )
  {
    return ( ch == '_'                 ||
             ( ch >= 'a' && ch <= 'z') ||
             ( ch >= 'A' && ch <= 'Z') );

  }

  static boolean isSpace( char ch )
  {
    switch ( ch )
    {
      /* newline, horizontal tab, vertical tab, carriage return and space */

      case '\n':
      case '\t':
      case 0x0B:
      case '\r':
      case ' ':
        return true;

      default:
        return false;
    }
  }

  static boolean isSpaceOrTab( char ch )
  {
    return ( ch == ' ' || ch == '\t' );
  }

  static boolean isSymbol( char ch )
  {
    switch ( ch )
    {
      case '+':
      case '-':
      case '*':
      case '/':
      case '%':
      case '~':
      case '&':
      case '!':
      case '|':
      case '>':
      case '<':
      case '=':
      case '?':
      case ':':
      case ';':
      case '^':
      case ',':
      case '(':
      case ')':
      case '[':
      case ']':
      case '{':
      case '}':
        return true;

      default:
        return false;
    }
  }

  /**
   * Character 0 counts as a delimiter. Scanners use 0 as the "previous character" at document
   * offset 0, so a token may start at the very beginning of the text.
   */
  static boolean isDelimiter( char ch )
  {
    return ( ch == 0 || isSpace( ch ) || isSymbol( ch ) );
  }

  /**
   * Styles the argument of an #include: leading spaces or tabs, then a name in quotes or angle
   * brackets, up to and including the closing mark. For `#include <stdio.h>` it receives "
   * <stdio.h>" and returns 10 characters styled FILENAME.
   */
  private class Filename extends BasicScanner
  {
    Filename()
    {
      super( FILENAME );
    }

    public ScanInfo scan( TextDocument doc, int offset, int transLen,
      int initialState )
      throws BadLocationException
    {
      int docLen = doc.getLength();
      int startOffset = offset;

      // skip spaces and tabs
      for ( ; offset < docLen; offset++ )
      {
        char ch = getCharAt( doc, offset );

        if ( ! isSpaceOrTab( ch ) )
          break;
      }

      // This is the first character that is not a space or tab. Only a quote or '<' here begins a
      // file name.
      char ch = getCharAt( doc, offset );

      if ( ch == '"' || ch == '<' )
      {
        char end = ( ch == '"' ? '"' : '>' );
        offset++;

        for ( ; offset < docLen; )
        {
          ch = getCharAt( doc, offset );
          offset++;

          // The closing mark is already consumed, so the span covers the blanks, both marks and
          // the name.
          if ( ch == end )
            return getScanInfo( getInitialScanner(), offset - startOffset );
          else if ( ch == '\n' )
            break;
        }
      }

      // if we got here then we don't have a valid filename style
      return getScanInfo( getInitialScanner(), offset - startOffset, 0 );
    }
  }

  /**
   * Styles '#' plus optional blanks plus a lower-case directive name. Only when that name is
   * exactly "include" does the next scan go to Filename. Otherwise control returns to PlainText,
   * so the rest of the line is scanned as ordinary text.
   */
  private class Preprocessor extends BasicScanner
  {
    Preprocessor()
    {
      super( PREPROCESSOR );
    }

    public ScanInfo scan( TextDocument doc, int offset, int transLen,
      int initialState )
      throws BadLocationException
    {
      int docLen = doc.getLength();
      int startOffset = offset;

      // Without a leading '#' no text is consumed, and control goes back to PlainText.
      if ( getCharAt( doc, offset ) != '#' )
        return getScanInfo( getInitialScanner(), 0 );

      offset++;

      // skip spaces and tabs
      for ( ; offset < docLen; offset++ )
      {
        char ch = getCharAt( doc, offset );

        if ( ! isSpaceOrTab( ch ) )
          break;
      }

      // skip the directive name
      int argOff = offset;

      for ( ; offset < docLen; offset++ )
      {
        char ch = getCharAt( doc, offset );

        if ( ! isKeywordChar( ch ) )
          break;
      }

      // An empty name, as in "# 1", skips the comparison, and only the '#' and any blanks get the
      // directive style.
      if ( offset > argOff )
      {
        Segment segment = getSegment();
        doc.getText( argOff, offset - argOff, segment );

        String str = "include";
        int len = str.length();

        if ( segment.count == len && segment.toString().equals( str ) )
        {
          return getScanInfo( getScanner( FILENAME ), offset - startOffset );
        }
      }

      return getScanInfo( getInitialScanner(), offset - startOffset );
    }
  }

  /**
   * Starts at a double or single quote. It ends after the matching quote or a newline, both
   * included, unless it is escaped by a backslash. With no end the span runs to the
   * document end.
   */
  protected class StringLiteral extends BasicScanner
  {
    StringLiteral()
    {
      super( STRING );
    }

    public ScanInfo scan( TextDocument doc, int offset, int transLen,
      int initialState )
      throws BadLocationException
    {
      int docLen = doc.getLength();
      int startOffset = offset;
      char lastCh;
      char ch = getCharAt( doc, offset );

      if ( ch != '"' && ch != '\'' )
        return getScanInfo( getInitialScanner(), 0 );

      char quote = ch;
      lastCh = ch;
      offset++;

      for ( ; offset < docLen; offset++ )
      {
        ch = getCharAt( doc, offset );

        if ( lastCh != '\\' && ( ch == quote || ch == '\n' ) )
        {
          offset++;
          break;
        }

        // Two backslashes in a row cancel each other. In "a\\" the quote after the pair still
        // closes the literal, while in "a\"" the escaped quote does not.
        lastCh = ( lastCh == '\\' && ch == '\\' ) ? 0 : ch;
      }

      return getScanInfo( getInitialScanner(), offset - startOffset );
    }
  }

  /**
   * Recognises decimal, hexadecimal and octal integers, decimal fractions and exponents, but only
   * when they start after a delimiter and are followed by a delimiter or the document end. A
   * candidate that fails either test is consumed as far as it was read but styled PLAIN_TEXT. For
   * example, "12abc" yields a 2-character plain span.
   */
  protected class NumberConstant extends BasicScanner
  {
    NumberConstant()
    {
      super( NUMBER );
    }

    /**
     * Skips decimal digits from offset and reports whether the first non-digit is '.', 'e' or 'E'.
     * This lets "0.5" and "012e3" take the decimal path instead of the octal one. It returns false
     * when the digits run to the document end.
     */
    private boolean isFloatAhead( TextDocument doc, int offset )
      throws BadLocationException
    {
      int docLen = doc.getLength();

      while ( offset < docLen && TextUtils.isDecimalDigit( getCharAt( doc, offset ) ) )
        offset++;

      if ( offset >= docLen )
        return false;

      char ch = getCharAt( doc, offset );
      return ( ch == '.' || ch == 'e' || ch == 'E' );
    }

    public ScanInfo scan( TextDocument doc, int offset, int transLen,
      int initialState )
      throws BadLocationException
    {
      TextScanner initialScanner = getScanner( DEFAULT );
      int docLen = doc.getLength();
      int startOffset = offset;
      char lastCh = ( offset == 0 ? 0 : getCharAt( doc, offset - 1 ) );
      char ch = getCharAt( doc, offset );

      // This repeats the condition PlainText uses before dispatching here, so a direct call on a
      // non-number consumes nothing.
      if ( ! isDelimiter( lastCh ) || ! TextUtils.isDecimalDigit( ch ) )
        return getScanInfo( initialScanner, 0, 0 );

      offset++;

      boolean valid = false;

      // A leading 0 alone is a valid number. For "0x" the hex digits are consumed only if at least
      // one follows, so "0xg" stops at 'x' and then fails the trailing delimiter test.
      if ( ch == '0' && ! isFloatAhead( doc, offset ) )
      {
        // hexadecimal or octal number
        valid = true;

        if ( offset < docLen )
        {
          ch = getCharAt( doc, offset );

          if ( ch == 'x' || ch == 'X' )
          {
            if ( (offset + 1) < docLen && TextUtils.isHexDigit(
              getCharAt( doc, offset + 1 ) ) )
            {
              offset += 2;

              for ( ; offset < docLen; offset++ )
              {
                ch = getCharAt( doc, offset );

                if ( ! TextUtils.isHexDigit( ch ) )
                  break;
              }
            }
          }
          else if ( TextUtils.isOctalDigit( ch ) )
          {
            offset++;

            for ( ; offset < docLen; offset++ )
            {
              ch = getCharAt( doc, offset );

              if ( ! TextUtils.isOctalDigit( ch ) )
                break;
            }
          }
        }
      }
      else if ( TextUtils.isDecimalDigit( ch ) )
      {
        valid = true;

        // decimal number, either integer, fraction, or exponent
        for ( ; offset < docLen; offset++ )
        {
          ch = getCharAt( doc, offset );

          if ( ! TextUtils.isDecimalDigit( ch ) )
            break;
        }

        if ( offset < docLen )
          ch = getCharAt( doc, offset );

        // A decimal point must be followed by at least one digit, so "1." is read but marked
        // invalid.
        if ( ch == '.' )
        {
          offset++;
          int fracOff = offset;

          for ( ; offset < docLen; offset++ )
          {
            if ( ! TextUtils.isDecimalDigit( getCharAt( doc, offset ) ) )
              break;
          }

          if ( offset == fracOff )
            valid = false;
          else if ( offset < docLen )
            ch = getCharAt( doc, offset );
        }

        if ( ( valid && ch == 'E' ) || ch == 'e' )   // exponent
        {
          // The exponent marker needs at least one character after it. An optional sign is
          // skipped, and at least one digit must follow. For "1.5e+10", expOff ends up just after
          // '+' and the two digits make it valid.
          if ( (offset + 1) < docLen )
          {
            offset++;
            int expOff = offset;

            ch = getCharAt( doc, offset );

            if ( ch == '+' || ch == '-' )
              expOff = ++offset;

            for ( ; offset < docLen; offset++ )
            {
              ch = getCharAt( doc, offset );

              if ( ! TextUtils.isDecimalDigit( ch ) )
                break;
            }

            if ( offset == expOff )
              valid = false;
          }
        }
      }

      // Only a valid number followed by a delimiter or the document end gets the NUMBER style. For
      // "1.5e+10;" that span is 7 characters.
      if ( valid )
      {
        if ( offset == docLen || isDelimiter( getCharAt( doc, offset ) ) )
          return getScanInfo( initialScanner, offset - startOffset );
      }

      // if we got here then we don't have a valid number format
      return getScanInfo( initialScanner, offset - startOffset, 0 );
    }
  }

  /**
   * Consumes from "//" up to, but not including, the next '\r' or '\n', or to the document end.
   * Without "//" at offset it consumes nothing.
   */
  protected class SingleLineComment extends BasicScanner
  {
    private static final String START = "//";

    SingleLineComment()
    {
      super( SINGLE_LINE_COMMENT );
    }

    public ScanInfo scan( TextDocument doc, int offset, int transLen,
      int initialState )
      throws BadLocationException
    {
      int docLen = doc.getLength();
      int startOffset = offset;
      TextScanner initialScanner = getInitialScanner();

      if ( match( doc, offset, START ) )
      {
        offset += START.length();

        for ( ; offset < docLen; offset++ )
        {
          char ch = getCharAt( doc, offset );

          if ( ch == '\r' || ch == '\n' )
            break;
        }
      }

      return getScanInfo( initialScanner, offset - startOffset );
    }
  }

  protected class MultiLineComment extends BasicScanner
  {
    private static final String START = "/*";
    private static final String END = "*/";

    MultiLineComment()
    {
      super( MULTI_LINE_COMMENT );
    }

    public ScanInfo scan( TextDocument doc, int offset, int transLen,
      int initialState )
      throws BadLocationException
    {
      int docLen = doc.getLength();
      int startOffset = offset;
      TextScanner initialScanner = getInitialScanner();

      if ( match( doc, offset, START ) )
      {
        offset += START.length();

        for ( ; offset < docLen; offset++ )
        {
          // Near the end, match returns false once fewer than two characters remain. An unclosed
          // comment therefore runs to the document end and is still styled as a comment.
          if ( match( doc, offset, END ) )
          {
            return getScanInfo( initialScanner, offset - startOffset +
              END.length() );
          }
        }
      }

      return getScanInfo( initialScanner, offset - startOffset );
    }
  }

  /**
   * Reads a run of lower-case letters and styles it KEYWORD only if it is in the set and no other
   * identifier character follows. For example, "int x" gives a 3-character keyword span.
   */
  protected class Keyword extends BasicScanner
  {
    private Set keywords;

    Keyword( Set keywords )
    {
      super( KEYWORD );
      this.keywords = keywords;
    }

    public ScanInfo scan( TextDocument doc, int offset, int transLen,
      int initialState )
      throws BadLocationException
    {
      int docLen = doc.getLength();
      int startOffset = offset;
      TextScanner initialScanner = getInitialScanner();

      for ( ; offset < docLen; offset++ )
      {
        char ch = getCharAt( doc, offset );

        if ( ! isKeywordChar( ch ) )
          break;
      }

      if ( offset > startOffset )
      {
        /* Check to see if this substring is immediately adjacent to a word. */

        if ( offset < doc.getLength() && isIdentifierChar( getCharAt( doc, offset ) ) )
        {
          // The word continues with a digit, capital or underscore, as in "for2" or "intValue".
          // The whole identifier is consumed as plain text, so its tail is not rescanned as a new
          // word.
          for ( offset++; offset < doc.getLength(); offset++ )
          {
            char ch = getCharAt( doc, offset );

            if ( ! isIdentifierChar( ch ) )
              break;
          }

          return getScanInfo( initialScanner, offset - startOffset, 0 );
        }

        // check for keyword here
        Segment segment = getSegment();
        doc.getText( startOffset, offset - startOffset, segment );
        String word = segment.toString();

        if ( keywords.contains( word ) )
          return getScanInfo( initialScanner, offset - startOffset );
      }

      // A run of letters that is not in the set is styled plain. An empty run is also plain, and
      // then nothing is consumed.
      return getScanInfo( initialScanner, offset - startOffset, 0 );
    }
  }

  /**
   * The entry scanner. It consumes plain text and stops just before the first character that
   * begins another token, returning the length so far and that token's scanner. If no token starts
   * before the document end, the whole rest is one plain span and the next scanner is itself.
   */
  protected class PlainText extends BasicScanner
  {
    PlainText()
    {
      super( PLAIN_TEXT );
    }

    public ScanInfo scan( TextDocument doc, int offset, int transLen,
      int initialState )
      throws BadLocationException
    {
      int docLen = doc.getLength();
      int startOffset = offset;
      // sol means "at the start of a line so far". It starts true only at document offset 0, and
      // otherwise only after a newline is read within this scan. lastCh is 0 at offset 0, which
      // counts as a delimiter.
      boolean sol = offset == 0;
      char lastCh = offset == 0 ? 0 : getCharAt( doc, offset - 1 );

      for ( ; offset < docLen; offset++ )
      {
        char ch = getCharAt( doc, offset );

        if ( ch == '\n' )
          sol = true;
        else if ( ch == '#' )
        {
          /* a preprocessor directive only starts at the beginning of a line,
            ignoring leading white space */

          if ( sol )
            return getScanInfo( getScanner( PREPROCESSOR ), offset - startOffset );
        }
        else if ( ch == '"' || ch == '\'' )
          return getScanInfo( getScanner( STRING ), offset - startOffset );
        else if ( isKeywordChar( ch ) && isDelimiter( lastCh ) )
          return getScanInfo( getScanner( KEYWORD ), offset - startOffset );
        else if ( match( doc, offset, MultiLineComment.START ) )
          return getScanInfo( getScanner( MULTI_LINE_COMMENT ), offset - startOffset );
        else if ( match( doc, offset, SingleLineComment.START ) )
          return getScanInfo( getScanner( SINGLE_LINE_COMMENT ), offset - startOffset );
        else if ( isDelimiter( lastCh ) && TextUtils.isDecimalDigit( ch ) )
          return getScanInfo( getScanner( NUMBER ), offset - startOffset );

        // Leading blanks keep sol true, so "   #define" is still seen as a directive.
        if ( ! isSpace( ch ) )
          sol = false;

        lastCh = ch;
      }

      return getScanInfo( this, offset - startOffset );
    }
  }

  /**
   * Stands in for any style slot without a scanner. It consumes exactly one character as style 0
   * and returns to the entry scanner, so scanning always moves forward.
   */
  private class Dummy extends BasicScanner
  {
    Dummy()
    {
      super( DEFAULT );
    }

    public ScanInfo scan( TextDocument doc, int offset, int transLen,
      int initialState )
    {
      return getScanInfo( getScanner( DEFAULT ), 1 );
    }
  }
}
