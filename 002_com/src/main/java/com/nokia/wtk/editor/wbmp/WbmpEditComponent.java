/*
 * Displays an EditModel's image with a transparent ARGB overlay buffer on top, where in-progress
 * tool shapes and the dashed selection outline are drawn and erased without touching the model
 * image. setEditModel has to come first: it subscribes to the model's change events and the
 * attribute bus's property events and builds the overlay and its Graphics2D, which drawShape,
 * drawSelection and propertyChange all draw through. Model size changes rebuild the overlay, and
 * Rectangle events erase the previous shape and repaint a region. previewSizeNCrop and
 * previewRescale switch painting to a preview until endPreview resets it, and the Scrollable
 * methods report sizes in scaled pixels.
 */
package com.nokia.wtk.editor.wbmp;

import com.nokia.wtk.editor.wbmp.actions.DrawPane;
import com.nokia.wtk.editor.wbmp.model.EditAttributesBus;
import com.nokia.wtk.editor.wbmp.model.EditModel;
import com.nokia.wtk.util.gui.JScalingPanel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class WbmpEditComponent
	    extends JScalingPanel
  implements DrawPane, PropertyChangeListener, ChangeListener, Scrollable
{
  /**
   * Background with alpha 0, so clearRect on the overlay leaves erased areas transparent and the
   * model image shows through.
   */
  private static final Color transp__
      = new Color(255, 255, 255, 0);
  /**
   * Red at alpha 170 of 255, used only for the selection outline.
   */
  private static final Color select__
      = new Color(255, 20, 20, 170);
  /**
   * One-pixel dashed stroke, 1 on and 2 off, with BasicStroke.CAP_SQUARE (2) and JOIN_MITER (0);
   * also the fallback when the bus reports no stroke.
   */
  private static final BasicStroke selectStroke__
      = new BasicStroke(1.0F, 2, 0, 10.0F,
			new float[]
			{1.0F, 2.0F}, 0.0F);
  private EditAttributesBus attBus_;
  /**
   * Bounds of the last shape drawn on the overlay, erased on the next drawShape; zero width and
   * height means there is nothing to erase.
   */
  private Rectangle prevBounds_ = new Rectangle();
  /**
   * Area covered by the selection outline last drawn, cleared before it is redrawn.
   */
  private Rectangle selectBounds_ = new Rectangle();
  private Rectangle r_ = new Rectangle();
  private EditModel model_ = null;
  private Graphics2D editGraphics_;
  private BasicStroke stroke_ = null;
  private float strokeWidth_ = 1.0F;
  private BufferedImage buff_ = null;
  /**
   * Model size when the overlay was last built; it gates painting, filters setShape and setClip,
   * and sizes scrolling.
   */
  private Rectangle modelSize = new Rectangle(0, 0, 0, 0);
  // offsets for previewing
  private int offsetX = 0, offsetY = 0;
  private boolean previewingSizeChanges = false;
  private boolean previewingScaleChanges = false;
  private int previewWidth = 0, previewHeight = 0;

  /**
   * Scaled copy of the model image shown while a rescale preview is active.
   */
  private Image scaleBuff_ = null;

  public WbmpEditComponent()
  {
    super();
    setAutoscrolls(true);
    model_ = null;
    setOpaque(false);
  }

  public void setEditModel(EditModel model)
  {
    // Listeners, graphics and overlay of the previous model are released first, so a null argument
    // leaves the component detached with zero modelSize.
    if (model_ != null)
      model_.removeChangeListener(this);
    if (attBus_ != null)
      attBus_.removePropertyChangeListener(this);
    if (editGraphics_ != null)
      editGraphics_.dispose();
    editGraphics_ = null;
    if (buff_ != null)
      buff_.flush();
    buff_ = null;
    model_ = null;
    attBus_ = null;
    modelSize = new Rectangle(0, 0, 0, 0);
    // Models of size 0,0 are accepted; makeBuff skips them
    if (model != null)
      {
        model_ = model;
        attBus_ = model.getEditAttributesBus();
        model_.addChangeListener(this);
        attBus_.addPropertyChangelListener(this);
        // The stroke width is read once here; later changes arrive through propertyChange.
        stroke_ = attBus_.getStroke();
        strokeWidth_ = stroke_.getLineWidth();
        makeBuff();
      }
  }

  /**
   * Requires buff_ to be set; the clip keeps drawing inside the overlay and gray is the color tool
   * shapes are drawn in.
   */
  private final void makeGraphics()
  {
    if (editGraphics_ != null)
      editGraphics_.dispose();
    editGraphics_ = (Graphics2D)buff_.getGraphics();
    editGraphics_.setBackground(transp__);
    editGraphics_.setClip(0, 0, buff_.getWidth(),
			  buff_.getHeight());
    editGraphics_.setStroke(stroke_);
    editGraphics_.setColor(Color.gray);
  }

  private final void makeBuff()
  {
    // sizes the component from the EditModel
    if (model_ != null)
      {
        modelSize = new Rectangle(model_.getSize());
        // A model with zero width or height keeps the old overlay and component size, though
        // modelSize already records the new size.
        if( (modelSize.width > 0) && (modelSize.height> 0))
          {
            setMinimumSize(model_.getSize());
            setMaximumSize(model_.getSize());
            setPreferredSize(model_.getSize());
            setSize(model_.getSize());
            // The old overlay is flushed only after makeGraphics has disposed its graphics and
            // built new ones on the new buffer.
            Image prev = buff_;
            buff_ = new BufferedImage(modelSize.width, modelSize.height,
                                      BufferedImage.TYPE_INT_ARGB);
            makeGraphics();
            if (prev != null)
              prev.flush();
            prev = null;
          }
      }
  }

  public EditModel getModel()
  {
    return model_;
  }

  // Requests focus on press, click or drag before the normal processing
  public void processMouseMotionEvent(MouseEvent e)
  {
    if (!hasFocus() &&
          ((e.getID() == MouseEvent.MOUSE_PRESSED)
            || (e.getID() == MouseEvent.MOUSE_CLICKED)
            || (e.getID() == MouseEvent.MOUSE_DRAGGED)))
      {
        requestFocus();
      }

    super.processMouseMotionEvent(e);
  }

  // Press and click arrive through mouse event processing rather than motion processing
  public void processMouseEvent(MouseEvent e)
  {
    if (!hasFocus() &&
          ((e.getID() == MouseEvent.MOUSE_PRESSED)
            || (e.getID() == MouseEvent.MOUSE_CLICKED)))
      {
        requestFocus();
      }

    super.processMouseEvent(e);
  }

  /**
   * A model source rebuilds the overlay when its size differs from modelSize and repaints
   * everything; a Rectangle source erases the previous shape and repaints the rectangle grown by
   * the stroke width plus 4 on each side, so stroke width 3 turns a 10x10 rectangle into 24x24
   * shifted by 7 up and left.
   */
  public void stateChanged(ChangeEvent c)
  {

    Rectangle s = new Rectangle();
    try
      {
        if (c != null)
          {
            //We re-make the buff if the size is different to the model
            // this state changes are received from the model
            Object source = c.getSource();
            if (source == model_)
              {
                Dimension d = model_.getSize();
                if ((modelSize.width != d.width)
                      || (modelSize.height != d.height))
                  {
                    makeBuff();
                    modelSize.width = d.width;
                    modelSize.height = d.height;
                  }
                repaint();
              }
            else if (source instanceof Rectangle)
              {
                drawShape(null);
                s.setBounds((Rectangle)source);
                s.grow(((int)strokeWidth_) + 4, ((int)strokeWidth_) + 4);
                repaint(s);
              }
          }
      }
    catch (ClassCastException e)
      {}
  }

  /**
   * Only strokePropertyChanged events from the current bus count; a null stroke falls back to the
   * dashed selection stroke so the width read and setStroke below still have a value.
   */
  public void propertyChange(PropertyChangeEvent e)
  {
    if ((e.getSource() == attBus_)
          && "strokePropertyChanged".equals(e.getPropertyName()))
      {

        stroke_ = attBus_.getStroke();
        if (stroke_ == null)
          stroke_ = selectStroke__;
        strokeWidth_ = stroke_.getLineWidth();
        editGraphics_.setStroke(stroke_);
      }
  }

  /**
   * Erases the old outline grown 3 pixels on each side to cover the stroke, then redraws the bus
   * selection if it is nonempty; selectBounds_ is zeroed only once the bus selection is empty.
   */
  private final void drawSelection()
  {

    if ((selectBounds_.width > 0) || (selectBounds_.height > 0))
      {
        selectBounds_.grow(3, 3);
        editGraphics_.clearRect(selectBounds_.x, selectBounds_.y,
				selectBounds_.width, selectBounds_.height);
        repaint(selectBounds_);
        if ((attBus_.select.width == 0) && (attBus_.select.height == 0))
          {
            selectBounds_.width = 0;
            selectBounds_.height = 0;
          }
      }

    if ((attBus_.select.width > 0) || (attBus_.select.height > 0))
      {
        editGraphics_.setColor(select__);
        editGraphics_.setStroke(selectStroke__);
        // Width and height are reduced by 1 so the outline lies inside the selection, e.g. a
        // 10-wide selection at x draws from x to x+9.
        editGraphics_.drawRect(attBus_.select.x,
			       attBus_.select.y,
			       attBus_.select.width - 1,
			       attBus_.select.height - 1);
        repaint(attBus_.select);
        selectBounds_.setBounds(attBus_.select);
        // Restores the tool stroke and gray color so later tool shapes are not drawn dashed red.
        editGraphics_.setStroke(stroke_);
        editGraphics_.setColor(Color.gray);
      }
  }

  /**
   * Rubber-band drawing: the previous shape's area, grown by the stroke width, is cleared and
   * repainted; because that clear can wipe selection pixels, the selection is redrawn when the new
   * or old bounds overlap it, and a null shape only erases and forgets the previous bounds.
   */
  public void drawShape(Shape now)
  {

    if ((prevBounds_.width > 0) || (prevBounds_.height > 0))
      {
        prevBounds_.grow((int)strokeWidth_, (int)strokeWidth_);
        editGraphics_.clearRect(prevBounds_.x, prevBounds_.y,
				prevBounds_.width, prevBounds_.height);
        repaint(prevBounds_);
      }

    if (now != null)
      {
        Rectangle nr = now.getBounds();
        if (nr.intersects(attBus_.select)
              || (attBus_.select.intersects(prevBounds_)))
          {
            drawSelection();
          }
        editGraphics_.draw(now);
        r_.setBounds(nr);
        r_.grow((int)strokeWidth_, (int)strokeWidth_);
        // Ungrown bounds are stored; the stroke-width margin is added when they are erased.
        prevBounds_.setBounds(nr);
        repaint(r_);

      }
    else
      {
        drawSelection();
        prevBounds_.width = 0;
        prevBounds_.height = 0;
      }
  }

  /**
   * Forwards a finished shape to the model when its bounds, widened to at least 1x1 so a
   * zero-width vertical line still counts, overlap the model area, or when they start at x 0 or y
   * 0.
   */
  public void setShape(Shape s)
  {
    if (s != null)
      {
        if (model_ != null)
          {
            Rectangle r = s.getBounds();
            if (modelSize.intersects(r.x, r.y, Math.max(r.width, 1), Math.max(r.height, 1))
		|| (r.x == 0 || r.y == 0))
              model_.setShape(s);
          }
      }
  }

  /**
   * Records the shape's bounds as the bus selection only when they overlap the model area;
   * otherwise the previous selection stays.
   */
  public void setClip(Shape s)
  {
    if (s != null)
      {
        if (attBus_ != null)
          if (modelSize.intersects(s.getBounds()))
            attBus_.select.setRect(s.getBounds2D());
      }
  }

  /**
   * Nothing is painted for a zero-sized model; a resize preview paints a white previewWidth by
   * previewHeight area with the model image shifted by the offsets, a scale preview paints only
   * scaleBuff_, and otherwise the overlay is drawn over the model image.
   */
  public void paintComponent(Graphics g)
  {
    Graphics2D g2 = (Graphics2D)g;
    if ((modelSize.width > 0) && (modelSize.height > 0))
      {
        if (previewingSizeChanges)
          {
            // resize
            g2.setClip(0, 0, previewWidth, previewHeight);
            g2.setColor(Color.white);
            g2.fillRect(0, 0, previewWidth, previewHeight);
            g2.drawImage(model_.getImage(), null, offsetX, offsetY);
          }
        else if (previewingScaleChanges)
          {
            // rescale
            g2.drawImage(scaleBuff_, 0, 0, this);
          }
        else
          {
            g2.drawImage(model_.getImage(), null, 0, 0);
            g2.drawImage(buff_, null, 0, 0);
          }
      }
  }

  protected void finalize()
	  throws Throwable
  {
    if (editGraphics_ != null)
      editGraphics_.dispose();
    if (buff_ != null)
      buff_.flush();
    super.finalize();
  }

  ///////////////////////////////////////////////////////////////
  // methods related to previewing resize operations
  ///////////////////////////////////////////////////////////////

  void previewSizeNCrop(int offsetX, int offsetY, int width, int height)
  {
    // Only stores values for paintComponent; offsets (-4, 0) with size 20x16 show the model
    // shifted 4 pixels left on a white 20x16 area.
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    previewWidth = width;
    previewHeight = height;
    previewingSizeChanges = true;
    repaint();
  }

  /**
   * Scales the model image with the hint and copies it into a BufferedImage of the model image's
   * type so paintComponent can draw it directly; each call flushes the previous scaled copy.
   */
  void previewRescale(int width, int height, int hint)
  {
    previewingScaleChanges = true;
    if (scaleBuff_ != null)
      scaleBuff_.flush();
    Image tmp = model_.getImage().getScaledInstance(width, height, hint);
    scaleBuff_ = new BufferedImage(width, height, model_.getImage().getType());
    Graphics tmpG = scaleBuff_.getGraphics();
    tmpG.drawImage(tmp, 0, 0, null);
    tmpG.dispose();
    tmp.flush();
    repaint();
  }

  void endPreview()
  {
    // Clears every preview value so paintComponent returns to the normal layers; scaleBuff_ is
    // flushed but not set to null.
    offsetX = offsetY = 0;
    previewWidth = previewHeight = 0;
    previewingSizeChanges = previewingScaleChanges = false;
    if (scaleBuff_ != null)
      scaleBuff_.flush();
    repaint();
    System.gc();
  }

  boolean isPreviewing()
  {
    return previewingSizeChanges || previewingScaleChanges;
  }

  ///////////////////////////////////////////////////////////////
  // Methods relating to scaleable scroll pane
  ///////////////////////////////////////////////////////////////

  public Dimension getPreferredScrollableViewportSize()
  {
    // Scaled model size: with getScaleX and getScaleY of 2, a 96x64 model reports 192x128.
    return new Dimension((int)(modelSize.width * getScaleX()), (int)(modelSize.height * getScaleY()));
  }

  public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
  {
    // A block is the visible extent divided by the scale, so 200 visible pixels at scale 4 scroll
    // by 50.
    if (orientation == SwingConstants.VERTICAL)
      return (int)(visibleRect.height / getScaleY());
    else
      return (int)(visibleRect.width / getScaleX());
  }

  /**
   * Returning false keeps the component at its own size inside the viewport, so scrollbars appear
   * when it is larger.
   */
  public boolean getScrollableTracksViewportHeight()
  {
    return false;
  }

  public boolean getScrollableTracksViewportWidth()
  {
    return false;
  }

  public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
  {
    // A unit step is the scale truncated to int, so any scale below 1 gives a step of 0.
    if (orientation == SwingConstants.VERTICAL)
      return (int)getScaleY();
    else
      return (int)getScaleX();
  }
}
