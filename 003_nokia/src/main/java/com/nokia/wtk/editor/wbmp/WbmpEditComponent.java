/*
 * Swing panel that edits a bitmap held by an EditModel by painting the model image and, on top, a
 * transparent ARGB overlay holding the shape being drawn and the selection outline. setEditModel
 * subscribes to the model and its attributes bus and calls makeBuff, which sizes the panel and
 * overlay to the model and creates the overlay's Graphics2D. stateChanged rebuilds the overlay
 * when the model size changes, and drawShape and drawSelection erase the previously drawn bounds
 * before drawing, repainting only the touched area. The preview methods switch paintComponent to a
 * resize/crop or rescale preview until endPreview, and the Scrollable methods convert sizes by the
 * panel's scale.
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

/**
 * Wbmp editing component.
 */
class WbmpEditComponent extends JScalingPanel 
	implements DrawPane, PropertyChangeListener, ChangeListener, Scrollable {

	/**
	 * Zero alpha: clearRect on the overlay erases to transparency so the model image shows
	 * through.
	 */
	private static final Color transp__				= new Color (255, 255, 255, 0);
	private static final Color select__				= new Color (255, 20, 20, 170);
	/**
	 * Dashed one-pixel stroke for the selection outline, also the fallback when the bus returns no
	 * stroke.
	 */
	private static final BasicStroke selectStroke__	= new BasicStroke (
		1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10, new float[] {1,2}, 0
	);
    
	private EditAttributesBus attBus_;
	/**
	 * Bounds of the last shape drawn; zero width and height means nothing is left to erase.
	 */
	private Rectangle prevBounds_ = new Rectangle ();
	/**
	 * Where the selection outline was last drawn, so it can be erased before redrawing.
	 */
	private Rectangle selectBounds_ = new Rectangle ();
	/**
	 * Reused repaint area for drawShape.
	 */
	private Rectangle r_ = new Rectangle ();
	private EditModel model_ = null;
	/**
	 * Draws into buff_; recreated by makeGraphics whenever buff_ is replaced.
	 */
	private Graphics2D editGraphics_;
	private BasicStroke stroke_ = null;
	/**
	 * Truncated to int to widen erase and repaint rectangles by the stroke width.
	 */
	private float strokeWidth_ = 1;
	private BufferedImage buff_ = null;
	/**
	 * Last known model size; paintComponent draws nothing while either side is zero.
	 */
	private Rectangle modelSize = new Rectangle (0, 0, 0, 0);
	
	private int offsetX = 0;
	private int offsetY = 0;
	/**
	 * Size preview and scale preview each reroute paintComponent until endPreview clears them.
	 */
	private boolean previewingSizeChanges = false;
	private boolean previewingScaleChanges = false;
	private int previewWidth = 0;
	private int previewHeight = 0;
	private Image scaleBuff_ = null;
	/**
	 * Constructor.
	 */		
    public WbmpEditComponent () {
        setAutoscrolls (true);
        model_ = null;
        // Not opaque, since nothing is painted while the model has no area.
        setOpaque (false);
    }//WbmpEditComponent()
      
    /**
     * Set the model on which this component is working.
     */
	public void setEditModel (EditModel model) {
        // Detach from the old model and bus and release the old overlay before switching.
        if (model_ != null) {
            model_.removeChangeListener (this);
        }
        if (attBus_ != null) {
            attBus_.removePropertyChangeListener (this);
        }
        if (editGraphics_ != null) {
            editGraphics_.dispose ();
            editGraphics_ = null;
        }
        if (buff_ != null) {
            buff_.flush ();
            buff_ = null;
        }
        model_ = null;
        attBus_ = null;
        modelSize = new Rectangle (0, 0, 0, 0);
        if (model != null) {
            model_ = model; 
            attBus_ = model_.getEditAttributesBus();
            model_.addChangeListener (this);
            attBus_.addPropertyChangelListener (this);
            stroke_ = attBus_.getStroke ();
            strokeWidth_ = stroke_.getLineWidth ();
            // Requires a non-null stroke from the bus because getLineWidth is called on it.
            makeBuff ();
        }
	}//setEditModel()
	
	/**
	 * Must run only after buff_ is set.
	 */
	private final void makeGraphics () {
                
		if (editGraphics_ != null) {
			editGraphics_.dispose ();
		}
   
        editGraphics_ = (Graphics2D) buff_.getGraphics ();
        editGraphics_.setBackground (transp__);  
		// Clip to the buffer so drawing outside the bitmap is dropped.
		editGraphics_.setClip (0, 0, buff_.getWidth (), buff_.getHeight());
		editGraphics_.setStroke (stroke_);	
		// Gray is the shape colour; drawSelection switches away from it and restores it.
		editGraphics_.setColor (Color.gray);
	}//makeGraphics()
	
	private final void makeBuff () {
	 
	    // check if the buffer is to be created
	    if(model_ == null) {
	    	return;
	    }
	    
	    // Copy the model size into a new rectangle for later comparison.
	    modelSize = new Rectangle (model_.getSize ());
	    
	  	// With a zero-sized model the panel sizes and current buffer are left as they are.
	  	if (modelSize.width > 0 && modelSize.height > 0) {
	  	    		
	  		// notify the viewport and scroll bars of the dimension changes
	  	    setMinimumSize (model_.getSize ());
            setMaximumSize (model_.getSize ());
            setPreferredSize (model_.getSize ());
            setSize (model_.getSize());
	  					
			// The old buffer is flushed only after its replacement and graphics exist.
			BufferedImage b = buff_;
			buff_ = new BufferedImage (modelSize.width, modelSize.height, BufferedImage.TYPE_INT_ARGB);
	     	makeGraphics ();
	   		
	   		if (b != null) {
	   			b.flush ();
	   		}
	   		Image hi = null;
	  	}
	}//makeBuff()
        
    /**
     * Access the model instance that backs this editor.
     */
    public EditModel getModel () {
        return model_;
    }
		
	/**
	 * If the mouse is pressed, clicked or dragged, request the focus,
	 * otherwise, the control keys are not processed.
	 */
	public void processMouseMotionEvent (MouseEvent e) {
		// Requesting focus on press, click or drag lets key handling work without a separate
		// click.
		if ( !hasFocus () 
			&& (e.getID () == MouseEvent.MOUSE_DRAGGED || e.getID () == MouseEvent.MOUSE_PRESSED || e.getID () == MouseEvent.MOUSE_CLICKED)) {
			
			requestFocus ();
		}
		super.processMouseMotionEvent (e);
	}//processMouseMotionEvent()

	/**
	 * Press and click events arrive here rather than at processMouseMotionEvent.
	 */
	public void processMouseEvent (MouseEvent e) {
		if ( !hasFocus () 
			&& (e.getID () == MouseEvent.MOUSE_PRESSED || e.getID () == MouseEvent.MOUSE_CLICKED)) {
			
			requestFocus ();
		}
		super.processMouseEvent (e);
	}//processMouseEvent()
	
	/**
	 * Handle changes to the edit model or the graphics object.  We need
	 * to erase the old shape and draw the new one.
	 */
	public void stateChanged (ChangeEvent e) {
		Rectangle r = new Rectangle ();
		try {
			if (e != null) {
				Object src = e.getSource (); 
				if (src == model_) {
				    Dimension d = model_.getSize();
				    
				    // Checking whether to re create bufferedImage or not.
					if (modelSize.width != d.width || modelSize.height != d.height) {
					    makeBuff();
					    modelSize.width = d.width;
					    modelSize.height = d.height;
					}
					repaint();
					
				}
				else if  (src instanceof Rectangle) {
					// A Rectangle source erases the previous shape, then repaints that rectangle
					// widened by stroke width plus 4, e.g. 7 pixels per side for a width-3 stroke.
					drawShape (null);
					r.setBounds ((Rectangle)src);
					r.grow((int)strokeWidth_ + 4, (int)strokeWidth_ + 4);  // extra due to weird cleanup artifacts
					repaint(r);
				}
			}
		}
		catch (ClassCastException cce) {
		}
	}//stateChanged()
	
	
	public void propertyChange (PropertyChangeEvent e) {
		// Reacts only to stroke changes from the current bus; a null stroke falls back to the
		// selection stroke.
		if (  e.getSource () == attBus_ 
			&& "strokePropertyChanged".equals (e.getPropertyName ())) {
				
			stroke_ = attBus_.getStroke ();
			if (stroke_ == null) {
				stroke_ = selectStroke__;
			}
			strokeWidth_ = stroke_.getLineWidth ();
			// Requires the overlay graphics to exist, i.e. a sized model was set.
			editGraphics_.setStroke (stroke_);
		}
	}//propertyChange()
	
    
	private final void drawSelection () {
		// Erase the old outline grown by 3 pixels per side to cover the dashed stroke.
		if (selectBounds_.width > 0 || selectBounds_.height > 0) {
			selectBounds_.grow (3, 3);
			editGraphics_.clearRect (selectBounds_.x, selectBounds_.y, selectBounds_.width, selectBounds_.height);
			repaint (selectBounds_);
			// Forget the old bounds once the bus reports an empty selection.
			if (   attBus_.select.width == 0 
				&& attBus_.select.height == 0) {
				
				selectBounds_.width = 0;
				selectBounds_.height = 0;
			}
		}
		if (   attBus_.select.width > 0 
			|| attBus_.select.height > 0) {
			
			editGraphics_.setColor (select__);
			editGraphics_.setStroke (selectStroke__);
			// Width and height minus one keep the outline inside: select 10x5 at (2,2) draws from
			// (2,2) to (11,6).
			editGraphics_.drawRect (attBus_.select.x, attBus_.select.y, 
				attBus_.select.width - 1, attBus_.select.height - 1
			);
			repaint (attBus_.select);
			selectBounds_.setBounds (attBus_.select);
			// Restore the drawing stroke and colour for later shapes.
			editGraphics_.setStroke (stroke_);
			editGraphics_.setColor (Color.gray);
		}
	}//drawSelection()	
	
	public void drawShape (Shape s) {
		// Erase the last shape's bounds grown by the stroke width.
		if (prevBounds_.width > 0 || prevBounds_.height > 0) {
			prevBounds_.grow ((int)strokeWidth_, (int)strokeWidth_);
			editGraphics_.clearRect (prevBounds_.x, prevBounds_.y, prevBounds_.width, prevBounds_.height);
			repaint (prevBounds_);
		}
		if (s != null) {
			Rectangle bounds = s.getBounds ();
			// Clearing may have wiped part of the outline, so redraw it when the new shape or
			// erased area overlaps the selection.
			if (bounds.intersects (attBus_.select) || attBus_.select.intersects (prevBounds_)) {
				drawSelection ();
			}
			editGraphics_.draw (s);
			r_.setBounds (bounds);
			r_.grow ((int)strokeWidth_, (int)strokeWidth_);
			// Stores ungrown bounds; growing happens at the next erase.
			prevBounds_.setBounds (bounds);
			repaint (r_);
		}
		else {
			// A null shape only erases, redraws the selection and marks nothing left to erase.
			drawSelection ();
			prevBounds_.width = 0;
			prevBounds_.height = 0;
		}
	}//drawShape()
	
	public void setShape (Shape shape) {
		if (shape != null && model_ != null) {
			Rectangle bounds = shape.getBounds ();
			// Zero sizes count as 1, so a horizontal line at y=5 still intersects; shapes with x
			// or y of 0 always pass.
			if (modelSize.intersects (bounds.x, bounds.y, Math.max (bounds.width, 1), Math.max (bounds.height, 1))
				|| bounds.x == 0 || bounds.y == 0) {
				model_.setShape (shape);
			}
		}
	}//setShape()
	
	public void setClip (Shape shape) {
		if (shape != null && attBus_ != null) {
			if (modelSize.intersects (shape.getBounds ())) {
				// Selection is written only when the shape overlaps the model area.
				attBus_.select.setRect (shape.getBounds2D ());			
			}
		}
	}//setClip()

	public void paintComponent (Graphics graphics) {
		Graphics2D g = (Graphics2D) graphics;
		
		// don't try to paint anything unless there's some
		// area to paint on
		if (modelSize.width > 0 && modelSize.height > 0) {
		    // check if we're previewing a size change
		    if(previewingSizeChanges) {
		        // Size preview: clip to the new size, fill white, then draw the model image at the
		        // given offset.
		        g.setClip(0, 0, previewWidth, previewHeight);
		        g.setColor(Color.white);
		        g.fillRect(0, 0, previewWidth, previewHeight);
		        g.drawImage(model_.getImage(), null, offsetX, offsetY);
		    }
		    else {
				// check if we're previewing a scale change
				if(previewingScaleChanges) {
					// Scale preview shows the prescaled raster.
					g.drawImage(scaleBuff_, 0, 0, this);
				}
				else {
					// Normal mode: model image first, overlay on top.
					g.drawImage(model_.getImage(), null, 0, 0);
					g.drawImage(buff_, null, 0, 0);
				}
		    }
		}
	}//paintComponent()
	
	protected void finalize () throws Throwable {
			if (editGraphics_ != null) {
				editGraphics_.dispose ();			
			}
			if (buff_ != null) {
				buff_.flush ();
			}
		super.finalize ();
	}//finalize()
	
	/**
	 * Stores crop geometry; paintComponent uses it until endPreview.
	 */
	void previewSizeNCrop (int xOffset, int yOffset, int width, int height ){
	   
	    offsetX = xOffset;
	    offsetY = yOffset;
	    previewWidth = width;
	    previewHeight = height;
	    
	    previewingSizeChanges = true;
	    repaint ();
	}
	
    /**
     * Requires a model; scales its image and renders it into a raster of the same image type for
     * painting.
     */
    void previewRescale(int width, int height, int scalehint) {
        previewingScaleChanges = true;
        
        if(scaleBuff_ != null){
            scaleBuff_.flush();
        }
 
        // ask the trusty AWT to scale the buffer for us
        Image p = model_.getImage().getScaledInstance(width, height, scalehint);
        
        // render the result to a raster
        scaleBuff_ = new BufferedImage(
        		width, height, model_.getImage().getType()
        );

        Graphics gg = scaleBuff_.getGraphics(); 
        gg.drawImage (p, 0, 0, null);
        gg.dispose ();

        p.flush ();
        repaint ();
    }
    
    /**
     * Clears both preview modes and the stored geometry, then repaints the normal view.
     */
    void endPreview () {
        
        offsetX = 0;
	    offsetY = 0;
	    previewWidth = 0;
	    previewHeight = 0;
	    previewingSizeChanges = false;
	    previewingScaleChanges = false;
	    if(scaleBuff_ != null) {
	        scaleBuff_.flush ();
	    }	    
	    repaint();
	    
	    System.gc ();
	}
	
	boolean isPreviewing(){
	    return (previewingSizeChanges || previewingScaleChanges);
	}
	
    /**For implementing scrollable interface*/
    public Dimension getPreferredScrollableViewportSize() {
        // Model size times scale, truncated: 80x60 at scale 2.5 gives 200x150.
        return new Dimension ((int)(modelSize.width * getScaleX()), (int)(modelSize.height * getScaleY()));
    } //getPreferredScrollableViewportSize()
    
    /**For implementing scrollable interface*/
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        if(orientation == SwingConstants.VERTICAL){
            // Visible size divided by scale: height 300 at scale 3 gives 100.
            return (int)(visibleRect.height / getScaleY());
        } 
        else{
            return (int)(visibleRect.width / getScaleX());
        }
    } //getScrollableBlockIncrement()
    
    /**For implementing scrollable interface*/
    public boolean getScrollableTracksViewportHeight(){
        // False, so the panel keeps its own size and the viewport scrolls instead of stretching
        // it.
        return false;    
    } // getScrollableTracksViewportHeight()
    
    /**For implementing scrollable interface*/
    public boolean getScrollableTracksViewportWidth(){
        return false;    
    } // getScrollableTracksViewportWidth()
    
    /**For implementing scrollable interface*/
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction){
        if(orientation == SwingConstants.VERTICAL) {
            // Scale truncated to int: scale 4 gives 4; fractional parts are dropped.
            return (int)getScaleY();
        }
        else {
            return (int)getScaleX();
        }
    } //getScrollableUnitIncrement()
    
}//WbmpEditComponent
