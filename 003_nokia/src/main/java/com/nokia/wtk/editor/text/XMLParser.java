package com.nokia.wtk.editor.text;

import javax.swing.text.BadLocationException;

/**
 * TextParser that marks the tokens of XML markup (and of XML based languages such as WML,
 * XHTML and SMIL) for syntax highlighting. The style index of a token also tells in which
 * context scanning resumes there: the attribute styles resume inside a tag, all others in
 * content.
 */
class XMLParser implements TextParser
{
  public static final int TEXT = 0;
  public static final int PROCESSING_INSTRUCTION = 1;
  public static final int DOCTYPE = 2;
  public static final int TAG_NAME = 3;
  public static final int END_TAG_NAME = 5;
  public static final int ATTRIBUTE_VALUE = 6;
  public static final int ATTRIBUTE_EQUALS = 7;
  public static final int COMMENT = 8;
  public static final int ATTRIBUTE_NAME = 9;
  public static final int TAG_DELIMITER = 10;
  public static final int ENTITY = 13;
  public static final int CDATA = 17;
  public static final int NUM_STYLES = 20;

  private final TextScanner content = new Content();
  private final TextScanner insideTag = new InsideTag();

  public TextScanner getScanner( int styleIndex )
  {
    switch ( styleIndex )
    {
      case ATTRIBUTE_VALUE:
      case ATTRIBUTE_EQUALS:
      case ATTRIBUTE_NAME:
      case TAG_DELIMITER:
        return insideTag;
      default:
        return content;
    }
  }

  public TextScanner getInitialScanner()
  {
    return content;
  }

  /**
   * Returns the offset just past the given terminator, or the document end.
   */
  static int skipPast( TextDocument doc, int offset, String end )
    throws BadLocationException
  {
    int docLen = doc.getLength();
    for ( ; offset < docLen; offset++ )
    {
      if ( BasicScanner.match( doc, offset, end ) )
        return offset + end.length();
    }
    return docLen;
  }

  static boolean isNameChar( char ch )
  {
    return ! TextUtils.isSpace( ch ) && "<>/=\"'&;?!".indexOf( ch ) < 0;
  }

  /**
   * Markup content: text, entity references, comments, processing instructions, declarations,
   * CDATA sections and the start of tags.
   */
  private class Content extends BasicScanner
  {
    Content()
    {
      super( TEXT );
    }

    public ScanInfo scan( TextDocument doc, int offset, int editStart, int editDelta )
      throws BadLocationException
    {
      int docLen = doc.getLength();
      int start = offset;
      if ( match( doc, offset, "<!--" ) )
        return getScanInfo( this, skipPast( doc, offset + 4, "-->" ) - start, COMMENT );
      if ( match( doc, offset, "<![CDATA[" ) )
        return getScanInfo( this, skipPast( doc, offset + 9, "]]>" ) - start, CDATA );
      if ( match( doc, offset, "<?" ) )
        return getScanInfo( this, skipPast( doc, offset + 2, "?>" ) - start, PROCESSING_INSTRUCTION );
      if ( match( doc, offset, "<!" ) )
        return getScanInfo( this, skipPast( doc, offset + 2, ">" ) - start, DOCTYPE );
      char ch = getCharAt( doc, offset );
      if ( ch == '<' )
      {
        int style = TAG_NAME;
        offset++;
        if ( offset < docLen && getCharAt( doc, offset ) == '/' )
        {
          style = END_TAG_NAME;
          offset++;
        }
        while ( offset < docLen && isNameChar( getCharAt( doc, offset ) ) )
          offset++;
        return getScanInfo( insideTag, offset - start, style );
      }
      if ( ch == '&' )
      {
        offset++;
        while ( offset < docLen && isNameChar( getCharAt( doc, offset ) ) )
          offset++;
        if ( offset < docLen && getCharAt( doc, offset ) == ';' )
          offset++;
        return getScanInfo( this, offset - start, ENTITY );
      }
      while ( offset < docLen && ( ch = getCharAt( doc, offset ) ) != '<' && ch != '&' )
        offset++;
      return getScanInfo( this, offset - start, TEXT );
    }
  }

  /**
   * The inside of a tag: attribute names, '=', quoted values and the closing "&gt;" or "/&gt;".
   */
  private class InsideTag extends BasicScanner
  {
    InsideTag()
    {
      super( ATTRIBUTE_NAME );
    }

    public ScanInfo scan( TextDocument doc, int offset, int editStart, int editDelta )
      throws BadLocationException
    {
      int docLen = doc.getLength();
      int start = offset;
      char ch = getCharAt( doc, offset );
      if ( ch == '>' )
        return getScanInfo( content, 1, TAG_DELIMITER );
      if ( ch == '/' && match( doc, offset, "/>" ) )
        return getScanInfo( content, 2, TAG_DELIMITER );
      if ( ch == '<' )
        return getScanInfo( content, 0, TEXT );   // an unclosed tag ends here
      if ( ch == '=' )
        return getScanInfo( this, 1, ATTRIBUTE_EQUALS );
      if ( ch == '"' || ch == '\'' )
      {
        offset++;
        while ( offset < docLen && getCharAt( doc, offset ) != ch )
          offset++;
        return getScanInfo( this, Math.min( offset + 1, docLen ) - start, ATTRIBUTE_VALUE );
      }
      // blanks and the attribute name that follows them
      while ( offset < docLen && TextUtils.isSpace( getCharAt( doc, offset ) ) )
        offset++;
      while ( offset < docLen && isNameChar( getCharAt( doc, offset ) ) )
        offset++;
      if ( offset == start )
        offset++;   // a stray character
      return getScanInfo( this, offset - start, ATTRIBUTE_NAME );
    }
  }
}
