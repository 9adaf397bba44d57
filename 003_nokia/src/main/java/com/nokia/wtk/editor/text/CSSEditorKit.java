/*
 * Provides an editor kit for the "text/css" content type by pairing a CSSParser with a fixed
 * colour scheme keyed by that parser's style indexes. The parser, view factory and style set are
 * static, so every CSSEditorKit instance, including clones, shares them. Every view made by the
 * factory is a TextView over that shared style set.
 */
package com.nokia.wtk.editor.text;

import java.awt.Color;
import java.awt.Font;
import java.util.Arrays;

import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * EditorKit that recognizes the cascading style sheets mime type and sets up views and
 * document models appropriately.
 */
public class CSSEditorKit extends TextEditorKit
{
  private static final String DEFAULT_MIME_TYPE = "text/css";

  private static final ViewFactory viewFactory = new CSSViewFactory();
  private static final TextParser textParser = new CSSParser();
  private static TextStyleSet styleSet;
  static
  {
    TextStyle[] styles = new TextStyle[ CSSParser.NUM_STYLES ];
    Arrays.fill( styles, null );
    styles[ CSSParser.AT_RULE ] = new TextStyle( new Color( 200, 128, 0 ) );
    styles[ CSSParser.SELECTOR ] = new TextStyle( new Color( 0, 0, 128 ) );
    styles[ CSSParser.PROPERTY ] = new TextStyle( new Color( 128, 0, 0 ) );
    styles[ CSSParser.VALUE ] = new TextStyle( new Color( 153, 102, 0 ) );
    // Slots 8 and 9 are set by raw number rather than by a named constant. They share one red
    // style.
    styles[ 8 ] = styles[ 9 ] =
      new TextStyle( Color.red );
    styles[ CSSParser.STRING ] = styles[ CSSParser.NUMBER ] =
      new TextStyle( new Color( 200, 0, 200 ) );

    // The two symbol slots share one TextStyle object, and so do the four comment slots below,
    // including raw slot 5.
    TextStyle symbolStyle = new TextStyle( Color.gray );
    styles[ CSSParser.SYMBOL ] =
    styles[ CSSParser.BLOCK_SYMBOL ] = symbolStyle;

    int commentStyle = Font.ITALIC;
    TextStyle commentTextStyle = new TextStyle( commentStyle,
      new Color( 0, 128, 0 ) );
    styles[ CSSParser.VALUE_COMMENT ] =
    styles[ 5 ] =
    styles[ CSSParser.COMMENT ] =
    styles[ CSSParser.BLOCK_COMMENT ] = commentTextStyle;
    // Any slot left null in the array falls back to the plain default TextStyle passed here.
    styleSet = new ArrayStyleSet( styles, new TextStyle() );
  }

  public CSSEditorKit()
  {
    this( DEFAULT_MIME_TYPE );
  }

  public CSSEditorKit( String type )
  {
    super( type );
  }

  /**
   * The copy keeps the content type but shares the static parser, view factory and style set with
   * the original.
   */
  public Object clone()
  {
    return new CSSEditorKit( getContentType() );
  }

  public ViewFactory getViewFactory()
  {
    return viewFactory;
  }

  public TextParser getTextParser()
  {
    return textParser;
  }

  public TextStyleSet getStyleSet()
  {
    return styleSet;
  }

  /**
   * Every element gets a TextView over the shared static style set, whatever the element type.
   */
  private static class CSSViewFactory implements ViewFactory
  {
    public View create( Element elem )
    {
      return new TextView( elem, styleSet );
    }
  }

  public static void main( String[] args )
  {
    new CSSEditorKit().test( args );
  }
}
