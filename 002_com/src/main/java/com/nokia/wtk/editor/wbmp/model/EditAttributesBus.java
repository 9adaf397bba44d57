package com.nokia.wtk.editor.wbmp.model;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * fancy container for all the editing attributes (outline, fill color, etc)
 */
public class EditAttributesBus {
  //public for simplicity and quickness
  public static final String FILL_PAINT_PROPERTY_CHANGED = "fillPaintPropertyChanged";
  /**
   * Property names passed to listeners; COLOR_PROPERTY_CHANGED refers to the pen color.
   */
  public static final String STROKE_PROPERTY_CHANGED = "strokePropertyChanged";
  public static final String COLOR_PROPERTY_CHANGED = "colorPropertyChanged";

  //fill color
  private Paint fillPaint_ = Color.black;

  //line/border stroke for shape
  private BasicStroke outline_ = new BasicStroke(1.1f);

  //the color at which we stroke
  private Paint outlinePaint_ = null;

  //the color at which we paint (duh)
  private Color outlineColor_;

  //for updating on changes
  private PropertyChangeSupport support_;

  //selection box (if any)
  public final Rectangle select = new Rectangle(0,0,0,0);

  {
    // The initializer block runs for every constructor, before its body.
    outlineColor_=Color.black;
    support_ = new PropertyChangeSupport( this );
  }
  /**
   * @return the paint to use when filling in shapes
   */
  public Paint getPaint() {
    return fillPaint_;
  }

  /**
   * change the fill paint
   */
  public void setPaint( Paint p ) {
    Paint oldPaint = fillPaint_;
    // Null is accepted and makes EditModel skip the fill.
    fillPaint_ = p;
    // PropertyChangeSupport fires nothing when old and new values are equal and non-null.
    support_.firePropertyChange(FILL_PAINT_PROPERTY_CHANGED, oldPaint, fillPaint_);

  }

  /**
   * @return the stroke to use when making lines
   */
  public BasicStroke getStroke() {
    return outline_;
  }

  /**
   * set the stroke to use
   */
  public void setStroke( BasicStroke stroke ) {
    Stroke oldStroke = outline_;
    // A null stroke makes EditModel skip the outline.
    outline_ = stroke;
    support_.firePropertyChange( STROKE_PROPERTY_CHANGED, oldStroke, outline_ );
  }

  /**
   * get the paint
   */
  public Color getPenColor() {
    return outlineColor_;
  }

  /**
   * set the paint to use for strokes
   */
  public void setPenColor( Color color ) {
    Color oldColor = outlineColor_;
    // Null falls back to black, so getPenColor never returns null.
    outlineColor_ = ( color == null ? Color.black : color );
    support_.firePropertyChange( COLOR_PROPERTY_CHANGED, oldColor, outlineColor_ );
  }

  /**
   *  defer to support_
   */
  public void addPropertyChangelListener( PropertyChangeListener listener ) {
    // Callers must use this exact method name.
    support_.addPropertyChangeListener( listener );
  }

  /**
   *  defer to support
   */
  public void removePropertyChangeListener( PropertyChangeListener listener ) {
    support_.removePropertyChangeListener( listener );
  }
}
