/*
 * Provides an editor kit for the "text/c-source" content type by pairing a CParser with a fixed
 * colour scheme keyed by that parser's style indexes. The parser, view factory and style set are
 * static, so every CEditorKit instance, including clones, hands out the same three objects. Each
 * view made by the factory is a TextView bound to that one shared style set.
 */
package com.nokia.wtk.editor.text;

import java.awt.Color;
import java.awt.Font;
import java.util.Arrays;

import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

public class CEditorKit extends TextEditorKit
{
  private static final String DEFAULT_MIME_TYPE = "text/c-source";

  private static final ViewFactory viewFactory = new CViewFactory();
  private static final TextParser textParser = new CParser();
  private static TextStyleSet styleSet;
  /**
   * Builds one style array sized by CParser.NUM_STYLES. STRING and FILENAME share one gray style,
   * and both comment kinds share one italic green style. PLAIN_TEXT is left null, so ArrayStyleSet
   * falls back to the plain default TextStyle for it.
   */
  static
  {
    TextStyle[] styles = new TextStyle[ CParser.NUM_STYLES ];
    Arrays.fill( styles, null );
    styles[ CParser.FILENAME ] = styles[ CParser.STRING ] =
      new TextStyle( Color.gray );
    styles[ CParser.KEYWORD ] = new TextStyle( Color.blue );
    styles[ CParser.NUMBER ] = new TextStyle( Color.magenta );
    styles[ CParser.PREPROCESSOR ] = new TextStyle( new Color( 0, 0, 128 ) );
    styles[ CParser.MULTI_LINE_COMMENT ] =
    styles[ CParser.SINGLE_LINE_COMMENT ] =
      new TextStyle( Font.ITALIC, new Color( 0, 128, 0 ) );
    styleSet = new ArrayStyleSet( styles, new TextStyle() );
  }

  public CEditorKit()
  {
    this( DEFAULT_MIME_TYPE );
  }

  public CEditorKit( String type )
  {
    super( type );
  }

  /**
   * The copy keeps the content type but shares the static parser, view factory and style set with
   * the original.
   */
  public Object clone()
  {
    return new CEditorKit( getContentType() );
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
  private static class CViewFactory implements ViewFactory
  {
    public View create( Element elem )
    {
      return new TextView( elem, styleSet );
    }
  }

  public static void main( String[] args )
  {
    new CEditorKit().test( args );
  }
}
