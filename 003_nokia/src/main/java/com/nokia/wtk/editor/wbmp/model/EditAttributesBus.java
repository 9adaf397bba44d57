package com.nokia.wtk.editor.wbmp.model;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The EditAttributesBus puts the attributes used by the EditModel, 
 * to perform its drawing functions, all in one place
 */
public class EditAttributesBus {
	
	//property names
    public static final String FILL_PAINT_PROPERTY_CHANGED = "fillPaintPropertyChanged";
    public static final String STROKE_PROPERTY_CHANGED = "strokePropertyChanged";
    public static final String COLOR_PROPERTY_CHANGED = "colorPropertyChanged";
	
	
	public EditAttributesBus() {
	}

	private Paint fillPaint_ = Color.black;
	/**
	 * Returns the current fill paint, or null.
	 * @return java.awt.Paint.
	 */
	public Paint getPaint() 
    {
		return fillPaint_;
	}
	
	/**
	 * Sets the current fill paint. A null Paint means
	 * the shape framed will not be filled.
	 * @param paint -- the selected java.awt.Paint to use.
	 */
	public void setPaint(Paint paint)
	{
        // PropertyChangeSupport sends no event when the old and new values are equal and non-null.
        Paint oldPaint = fillPaint_;
        // Null is allowed here; EditModel.setShape then skips the fill.
        fillPaint_ = paint;
        support_.firePropertyChange(FILL_PAINT_PROPERTY_CHANGED, oldPaint, fillPaint_);
	}
	
	private BasicStroke outline_ = new BasicStroke(1.1f);
	/**
	 * Returns the java.awt.BasicStroke used to frame a shape.
	 */
	public BasicStroke getStroke() 
    {
		return outline_;
	}
	
	/**
	 * Sets the java.awt.BasicStroke used to frame a shape.
	 */
	public void setStroke(BasicStroke stroke) 
    {
        BasicStroke oldValue = outline_;
		// A null stroke makes EditModel.setShape skip the outline.
		outline_ = stroke;
        support_.firePropertyChange(STROKE_PROPERTY_CHANGED, oldValue, outline_);
	}
	
	private Paint outlinePaint_ = null;
	private Color outlineColor_ = Color.black;

	public Color getPenColor(){ return outlineColor_;}

	public void setPenColor(Color color)
	{
        Color oldValue =  outlineColor_;
        // Null maps to black, so getPenColor never returns null.
        outlineColor_ = color==null ? Color.black : color;
        support_.firePropertyChange(COLOR_PROPERTY_CHANGED, oldValue, outlineColor_);
	}

    private PropertyChangeSupport support_ = 
                                  new PropertyChangeSupport(this);

    public void addPropertyChangelListener(PropertyChangeListener listener)
    {
        support_.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        support_.removePropertyChangeListener(listener);
    }
	
	/**
	 * Shared, mutable selection in image pixels. EditModel clips drawing to it when either side is
	 * positive, and copies from it only when both sides are.
	 */
	public final Rectangle select = new Rectangle(0,0,0,0);
}
