/*
 * Writes a TextDocument and its style set as an HTML page by following the document's StyleBreak
 * chain from offset 0. Each break starts a run that lasts until the next break or the end of the
 * document. The run's text is escaped and wrapped in a span built from the TextStyle for the
 * break's style index. A run with no break, or whose style has no color and no flags, is written
 * without a span.
 */
package com.nokia.wtk.editor.text;

import java.awt.Color;
import java.io.PrintWriter;

import javax.swing.text.BadLocationException;

/**
 * Writes a syntax highlighted TextDocument as an HTML page: the text in a &lt;pre&gt; block,
 * each styled run in a &lt;span&gt; with the color and font style of its TextStyle.
 */
public class HTMLWriter
{
  private final TextDocument doc;
  private final TextStyleSet styles;

  public HTMLWriter( TextDocument doc, TextStyleSet styles )
  {
    this.doc = doc;
    this.styles = styles;
  }

  public void writeHTML( PrintWriter out ) throws BadLocationException
  {
    out.println( "<html>" );
    out.println( "<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"></head>" );
    out.println( "<body>" );
    out.print( "<pre>" );
    int len = doc.getLength();
    // An empty document skips the break lookup and produces an empty pre block.
    TextDocument.StyleBreak sb = ( len > 0 ) ? doc.getStyleBreak( 0 ) : null;
    int pos = 0;
    while ( pos < len )
    {
      int end = len;
      TextDocument.StyleBreak next = ( sb != null ) ? sb.getNextBreak() : null;
      // A next break at or before pos means the current run is empty. The loop moves on to that
      // break without writing anything, so no empty span is output.
      if ( next != null && next.getPos() <= pos )
      {
        sb = next;   // an empty run
        continue;
      }
      if ( next != null )
        end = Math.min( next.getPos(), len );
      TextStyle style = ( sb != null ) ? styles.getTextStyle( sb.getStyleIndex() ) : null;
      String open = openTag( style );
      out.print( open );
      out.print( escape( doc.getText( pos, end - pos ) ) );
      // The closing tag is written only when openTag produced a span, which keeps tags balanced.
      if ( open.length() > 0 )
        out.print( "</span>" );
      pos = end;
      sb = next;
    }
    out.println( "</pre>" );
    out.println( "</body>" );
    out.println( "</html>" );
  }

  private static String openTag( TextStyle style )
  {
    if ( style == null )
      return "";
    StringBuffer css = new StringBuffer();
    Color c = style.getColor();
    if ( c != null )
      css.append( "color:#" ).append( Integer.toHexString( ( c.getRGB() & 0xFFFFFF ) | 0x1000000 ).substring( 1 ) ).append( ';' );
    if ( ( style.getFlags() & TextStyle.STYLE_BOLD ) != 0 )
      css.append( "font-weight:bold;" );
    if ( ( style.getFlags() & TextStyle.STYLE_ITALIC ) != 0 )
      css.append( "font-style:italic;" );
    if ( ( style.getFlags() & TextStyle.STYLE_UNDERLINE ) != 0 )
      css.append( "text-decoration:underline;" );
    return ( css.length() == 0 ) ? "" : "<span style=\"" + css + "\">";
  }

  private static String escape( String s )
  {
    // Only '<', '>' and '&' are replaced, which is enough for text inside pre element content:
    // "a<b" becomes "a&lt;b".
    StringBuffer b = new StringBuffer( s.length() );
    for ( int i = 0; i < s.length(); i++ )
    {
      char ch = s.charAt( i );
      if ( ch == '<' )
        b.append( "&lt;" );
      else if ( ch == '>' )
        b.append( "&gt;" );
      else if ( ch == '&' )
        b.append( "&amp;" );
      else
        b.append( ch );
    }
    return b.toString();
  }
}
