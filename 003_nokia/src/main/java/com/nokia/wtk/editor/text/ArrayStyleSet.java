package com.nokia.wtk.editor.text;

/**
 * TextStyleSet that obtains styles from an internal array.
 * @see TextStyleSet
 */
public class ArrayStyleSet implements TextStyleSet
{
  private TextStyle[] styles;
  private TextStyle defaultStyle;

  /**
   * Creates an empty ArrayStyleSet.
   * @param defaultStyle TextStyle to be returned for each style index by {@link
   * getTextStyle()}
   * @see TextStyleSet#getTextStyle()
   */
  public ArrayStyleSet( TextStyle defaultStyle )
  {
    this( null, defaultStyle );
  }

  /**
   * Creates an ArrayStyleSet initialized from an explicit array of TextStyle's.
   * @param styles array of TextStyle's
   */
  public ArrayStyleSet( TextStyle[] styles )
  {
    this( styles, null );
  }

  /**
   * Creates an ArrayStyleSet initialized from an explicit array of TextStyle's.
   * @param styles array of TextStyle's
   * @param defaultStyle TextStyle to be returned for each style index by {@link
   * getTextStyle()}
   * @see TextStyleSet#getTextStyle()
   */
  public ArrayStyleSet( TextStyle[] styles, TextStyle defaultStyle )
  {
    // The array is kept by reference, not copied, so later changes the caller makes to it show
    // through here.
    this.styles = styles;
    this.defaultStyle = defaultStyle;
  }

  /**
   * Returns the number of TextStyle's contained in this style set.
   * @return the number of styles
   */
  public int getStyleCount()
  {
    return styles == null ? 0 : styles.length;
  }

  /**
   * Returns the TextStyle object for a specific zero-based index.  If a TextStyle
   * was never installed for a given index then the default TextStyle is always
   * returned.
   * @param index zero-based index
   * @return the corresponding TextStyle, or the default instance.
   * @see TextStyle#TextStyle()
   * @see TextStyleSet#getTextStyle()
   */
  public TextStyle getTextStyle( int index )
  {
    // With no array any index is accepted; with an array, an index outside 0 to length-1 throws
    // ArrayIndexOutOfBoundsException.
    TextStyle style = styles == null ? null : styles[ index ];

    // Null entries fall back to defaultStyle, which may itself be null when the one-argument array
    // constructor was used.
    if ( style == null )
      style = defaultStyle;

    return style;
  }
}
