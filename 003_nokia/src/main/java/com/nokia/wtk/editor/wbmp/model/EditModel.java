/*
 * Holds a one-bit-per-pixel image and its source path, and draws shapes, pastes, cuts, resizes and
 * loads into it through one cached Graphics2D. Most edits take a StateEdit snapshot around the
 * change, post it to undo listeners, set the dirty flag and notify change listeners with either
 * the model or the changed rectangle as source. Drawing settings and the selection rectangle come
 * from the owned EditAttributesBus. Whenever img_ is replaced, makeNewGraphics must run so that g_
 * draws into the new image; undo and redo call back into storeState and restoreState.
 */
package com.nokia.wtk.editor.wbmp.model;

import com.nokia.wtk.codecs.WBMPcodec;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.StateEdit;
import javax.swing.undo.StateEditable;
import javax.swing.undo.UndoableEditSupport;

public class EditModel implements StateEditable
{
	
	/**
	 * Messages carried by the IOExceptions that load and importFromFile throw.
	 */
	public static final String FILE_NOT_EXIST =
		"File does not exist";

	public static final String FILE_FORMAT =
		"File not in a recognized image format";

	public static final String NO_FILE =
		"No file has been set";

	public static final String NO_LOAD =
		"Could not load image";

	private static final Stroke basic__ = new BasicStroke(1.0f);

	/**
	 * Keys under which storeState saves, and restoreState reads, the pixel raster and the
	 * filename.
	 */
	private static final String IMAGE = "image";
	private static final String FILENAME = "filename";
	  
	private final EditAttributesBus attBus_ = new EditAttributesBus();
	private BufferedImage img_ = null;

	private Vector listeners_ = new Vector(1);
	/**
	 * Graphics bound to img_; makeNewGraphics keeps it in step with the image and leaves it null
	 * while there is no image.
	 */
	private Graphics2D g_ = null;

	private File f_ = null;
	/**
	 * Path that save writes to; while it is empty, save writes nothing.
	 */
	private String filename_ = "";

    //for Undo/Redo
    private UndoableEditSupport support_ = new UndoableEditSupport(this);
    private boolean dirty_ = false;

    /**
     * Disposes the old context before binding a new one to img_, so none is left drawing into a
     * discarded image; the white background set here is what later clearRect calls fill with.
     */
    private void makeNewGraphics() {
        if(g_ != null)
        {
            g_.dispose();
        }
        
	      if (img_ != null)
        {
            g_ = (Graphics2D) img_.getGraphics();
            g_.setBackground(Color.white);
        }
	      else
        {
            g_ = null;
        }
    }

    //StateEditable
    public void storeState(Hashtable hash)
    {
        if (img_ != null)
        {
            // getData copies the whole raster, so later drawing on img_ does not alter the stored
            // snapshot.
            hash.put(IMAGE, img_.getData());
        }
        else
        {
            hash.put(IMAGE, null);
        }
        hash.put(FILENAME, new String(filename_));

    }


    //StateEditable
    public void restoreState(Hashtable hash)
    {
        Raster r = ((Raster) hash.get(IMAGE));
        if (r != null)
        {
            // A snapshot of a different size replaces img_ with a new binary image first, because
            // setData only copies into the current image area.
            if (r.getWidth() != img_.getWidth() ||
                r.getHeight() != img_.getHeight())
            {
                if(img_ != null)
                {
                    img_.flush();
                }
            
                img_ = new BufferedImage(r.getWidth(), 
                r.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
    
                makeNewGraphics();
            }
            img_.setData(r);
        }
        // The context is rebuilt even when the size matched, so g_ drops any clip or stroke left
        // by earlier drawing.
        makeNewGraphics();
        String fname = ((String) hash.get(FILENAME));
        // A missing name keeps the current one; a restored name clears f_ so that save rebuilds
        // the File from filename_.
        if(fname != null)
        {
            filename_ = fname;
            f_ = null;
        }
        stateChanged(this);
    }
    

	public EditAttributesBus getEditAttributesBus()
	{
		return attBus_;
	}

	/**
	 *Reads the current file again
	 *@exception IOException if the file doesn't exist
	 *or can't be read
	 */
	public void load()
		throws IOException
	{
		if (f_ == null)
		{
			throw new IOException(NO_FILE);
		}

		if (!f_.exists())
		{
			throw new IOException(FILE_NOT_EXIST);
		}

		//Do the rescue
		try
		{
			// The toolkit decoder is tried first, and the WBMP codec is used only if that import
			// throws; a successful import clears f_ and filename_, so a later reload throws
			// NO_FILE.
			importFromFile(f_.getAbsolutePath());
		}
		catch (IOException e)
		{
			// The fallback reopens the file as a stream and closes it even if decoding fails.
			FileInputStream in = new FileInputStream(f_);
			try
			{
				load(in);
			}
			finally
			{
				in.close();
			}
		}
	}
	
	/**
	 * Sets the file from which a reload will come and to which
	 * a save will write. Setting it to null clears the filename.
	 */
	 public void setSourceFile(File f)
	 {
		// Changing the file sets the dirty flag even though no pixels change.
		f_ = f;
		if (f_ == null)
		{
			filename_ = "";
		}
		else
		{
			filename_ = f_.getAbsolutePath();
		}
		dirty_ = true;
   	 }

	 public File getSourceFile()
	 {
		 return f_;
	 }

	 public void save()
	   throws IOException
	 {
		// A filename restored by undo without a File object is turned back into one here.
		if (f_ == null && !filename_.equals(""))
		{
			f_ = new File(filename_);
		}

		// With no image or no target name, the call returns without writing anything.
		if ((img_ != null) & (filename_ == null ? false : (filename_.length() > 0)))
		{
			StateEdit se = new StateEdit(this, "Filename");

			FileOutputStream out = new FileOutputStream(f_);
			try
			{
				WBMPcodec.write(out, img_);
			}
			finally
			{
				out.close();
			}
			se.end();
			// Only a completed write clears the flag; a failed write throws first and leaves the
			// flag as it was.
			dirty_ = false;
			stateChanged(this);
		}

	 }
	

    public boolean isDirty()
    {
       return dirty_;
    }
    
    public void setDirty( boolean dirty )
    {
        dirty_ = dirty;
    }

	public void load(InputStream in)
	  throws IOException
	{ 
		// Decoding happens before any state changes, so an exception from the codec leaves img_
		// and g_ untouched.
		BufferedImage b = WBMPcodec.read(in);
		StateEdit se = null;
		if(img_ != null)
    {

      // An undo entry is taken only when an image already exists, since the first load has nothing
      // to restore.
      se = new StateEdit(this, "load");
      if(g_ != null)
      {
          g_.dispose();
      }
      img_.flush();
      
    }
		img_ = b;
    makeNewGraphics();
    if(se != null)
    {
        se.end();
        support_.postEdit(se);
    }
    // A freshly loaded image counts as clean, while filename_ and f_ stay as they were.
    dirty_ = false;
    stateChanged(this);
		
	}

	/**
	 * Decodes any format the AWT toolkit can read, then redraws it onto a new one-bit image; the
	 * label only serves as the component that the MediaTracker needs.
	 */
	private void importFromFile(String path)
		throws IOException
	{
		StateEdit se = null;
		Image guy  = null;
		
		//for the observer/tracker and the sake of a reference
		JLabel self = new JLabel("yuck");

		//do the import
		guy = Toolkit.getDefaultToolkit().createImage(path);

		if (guy == null)
		{
			throw new IOException(NO_LOAD);
		}

		//hang around for an actual image to exist
		MediaTracker m = new MediaTracker(self);
		// Blocks until the toolkit has finished or failed loading; an interrupt is swallowed, and
		// the size check below decides the outcome.
		m.addImage(guy, 0);
		try
		{
			m.waitForID(0);
		}
		catch (Exception e)
		{
		}

		int h = guy.getHeight(null);
		int w = guy.getWidth(null);

		//Check for blackholes
		if (h == -1)
		{
			// A height of -1 means the toolkit produced no usable image, and load then retries
			// with the WBMP codec.
			throw new IOException(FILE_FORMAT);
		}

		BufferedImage b = null;

		//Do the reincarnation
		b = new BufferedImage(w, 
			h, BufferedImage.TYPE_BYTE_BINARY);

		//Set up the funkadelic
		if (g_ != null)
		{
			g_.dispose();
		}
		// g_ points at the new image only to paint the import; makeNewGraphics below rebinds it
		// once img_ has been swapped.
		g_ = (Graphics2D) b.getGraphics();

        g_.setColor(Color.black);
        g_.setBackground(Color.white);
		// Clearing to white first means transparent parts of the source end up white in the binary
		// image.
		g_.clearRect(0,0,w,h);
		g_.drawImage(guy, null, null);

		if (img_ != null)
		{
			// The snapshot is taken after decoding has succeeded but before img_ is replaced, so
			// undo restores the old image.
			se = new StateEdit(this, "Import");
			img_.flush();
		}

		img_ = b;
		// An import is not tied to a saveable file, so the name is cleared and the model is marked
		// dirty.
		filename_ = "";
		f_ = null;
        makeNewGraphics();

        if(se != null)
        {
            se.end();
            support_.postEdit(se);
        }
        dirty_ = true;
        stateChanged(this);
	}

	//To use for stroking the paint through a shape
	public void setShape(Shape s)
	{
		// Nothing is drawn while there is no image, because g_ is null until one exists.
		if (g_ != null)                                    
		{
            StateEdit se = new StateEdit(this, "Shape");
            
			// The clip is reset to the full image on every call and then narrowed to the selection
			// when it has any width or height, so pixels outside a selection stay unchanged.
			g_.setClip(0, 0, img_.getWidth(), img_.getHeight());

			if (attBus_.select.getWidth() > 0 || 
				attBus_.select.getHeight() > 0)
			{
				g_.clip(attBus_.select);
			}

			Paint p = null;
			// A null paint skips the fill and only the outline is drawn; the fill goes first so
			// the outline sits on top of it.
			if ((p = attBus_.getPaint()) != null)
			{
				g_.setPaint(p);
				g_.fill(s);
			}

			BasicStroke b = null;
			if((b = attBus_.getStroke()) != null)
			{
				g_.setPaint(attBus_.getPenColor());
				g_.setStroke(b);
				g_.draw(s);
			}
            
            dirty_ = true;

            se.end();
            // Listeners receive the shape's bounding Rectangle as the event source instead of the
            // model.
            stateChanged(s.getBounds());
            support_.postEdit(se);
		}
	}
	
	public int getBit(int x, int y)
	{
		// Returns the ARGB int from getRGB, not 0 or 1.
		return img_.getRGB(x,y);
	}

	public BufferedImage getImage()
	{
		return img_;
	}
	
	public Dimension getSize()
	{
		if (img_ == null)
		{
			return new Dimension(0,0);
		}
		return new Dimension(img_.getWidth(), img_.getHeight());
	}

	public void makeNew(int w, int h)
	{
		// Non-positive sizes are ignored; the new image is cleared to white and its name emptied,
		// and because filename_ is empty, save writes nothing even though f_ keeps its value.
		if (w <= 0 || h <= 0)
		{
			return;
		}

		StateEdit se = null;

		if (img_ != null)
		{
			
			se = new StateEdit(this, "New");
            
			if (g_ != null)
			{
				g_.dispose();
			}
            
			img_.flush();
		}

		img_ = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_BINARY);
        makeNewGraphics();

		g_.clearRect(0, 0, w, h);
		filename_ = "";

		if(se != null)
        {
            se.end();
            support_.postEdit(se);
            
        }
        dirty_ = false;
        stateChanged(this);
	}

	/**
	 * Copies the selection into a new binary image, trimming any part past the right or bottom
	 * edge; a selection 10 wide at x=60 on an image 64 wide gives width 4. Returns null when there
	 * is no image or the selection is empty.
	 */
	public BufferedImage getArea()
	{
		BufferedImage b = null;
		BufferedImage c = null;

		if (img_ != null)
			if (attBus_.select.getWidth() > 0 && attBus_.select.getHeight() > 0)
			{
				Object bark = img_.getPropertyNames();

				int w = attBus_.select.width;
				int h = attBus_.select.height;

				if (w + attBus_.select.x > img_.getWidth())
				{
					w = img_.getWidth() - attBus_.select.x;
				}

				if (h + attBus_.select.y > img_.getHeight())
				{
					h = img_.getHeight() - attBus_.select.y;
				}

				b = img_.getSubimage(attBus_.select.x, 
					attBus_.select.y, w, h);

				//Do the reincarnation
				c = new BufferedImage(b.getWidth(), 
						b.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
		
				//Because this guy takes a reference, and then
				//it is required to take a copy of the data of the child
				//otherwise each time you grab the area and take it
				//you get an exact copy from a backup, instead of the current select area
				c.setData(b.getRaster());
			}

		return c;
	}

	public BufferedImage cutArea()
	{
        // The clear uses the untrimmed selection size, while the returned image holds only the
        // part inside the image.
        Rectangle cut = new Rectangle(attBus_.select.x, 
                attBus_.select.y ,
                attBus_.select.width ,
                attBus_.select.height);
        
		BufferedImage b =  getArea();
		
		if (b != null && g_ != null)
		{
            StateEdit se = new StateEdit(this, "Cut");
			g_.clearRect(cut.x, cut.y, cut.width, cut.height);

            se.end();
            support_.postEdit(se);
            dirty_ = true;
            stateChanged(cut);

		}
		return b;
	}

	public void rescale(int w, int h, int label)
	{
        if (img_ == null || w <= 0 || h <= 0)
		{
			return;
		}

        StateEdit se = new StateEdit(this, "Rescale");
        
		// label is passed straight through as the getScaledInstance hint, such as
		// Image.SCALE_SMOOTH.
		Image img = img_.getScaledInstance(w, h, label);
		img_.flush();
		img_ = new BufferedImage(w, 
			h, BufferedImage.TYPE_BYTE_BINARY);
		
		makeNewGraphics();
		
		g_.drawImage(img, 0, 0, null);

		se.end();
        support_.postEdit(se);
        dirty_ = true;
        stateChanged(this);
	}

	/**
	 * Makes a white w by h canvas and draws the old image at offset (x,y): positive offsets add a
	 * margin at the top-left and negative ones crop, so x=-5 drops the first five columns.
	 */
	public void resize(int x, int y, int w, int h)
	{
		
		if (img_ == null || w <= 0 || h <= 0)
		{
			return;
		}
        
        StateEdit se = new StateEdit(this, "Resize & Crop");

		BufferedImage b = new BufferedImage(w, 
			h, BufferedImage.TYPE_BYTE_BINARY);
		
        Graphics g = b.getGraphics();
        
        g.setColor(Color.white);
        g.fillRect(0,0,w,h);
        
        g.setColor(Color.black);
        g.drawImage(img_, x, y, Color.white, null);

        // The temporary context is disposed here; g_ is rebuilt only once img_ points at the new
        // canvas.
        g.dispose();
        
		img_.flush();
		img_ = b;
		
        makeNewGraphics();
        
        
        
        se.end();
        support_.postEdit(se);
        dirty_ = true;
        stateChanged(this);
        
	}

	/**
	 * Pastes child with its top-left at the selection origin, drawing the whole child whatever the
	 * selection size; nothing happens while there is no image.
	 */
	public void drawArea(BufferedImage child)
	{
		if (img_ != null)
		{     
            StateEdit se = new StateEdit(this, "Paste");
            
			// The clip is reset to the whole image so a clip left by setShape does not limit the
			// paste.
			g_.setClip(null);
			g_.drawImage(child, null, attBus_.select.x, 
				attBus_.select.y);

            dirty_ = true;
            stateChanged(new Rectangle(attBus_.select.x, 
				attBus_.select.y, child.getWidth(), child.getHeight()));
            
            se.end();
            support_.postEdit(se);
        }
	}

	public void addChangeListener(ChangeListener l)
	{

		// A listener added twice is notified twice and needs two removals.
		listeners_.addElement(l);
	}

	public void removeChangeListener(ChangeListener l)
	{
		listeners_.removeElement(l);
	}

	/**
	 * Notifies listeners in the order they were added, on the calling thread; the source is either
	 * the model or a Rectangle of the changed area.
	 */
	private void stateChanged(Object source)
	{
		ChangeEvent ev = new ChangeEvent(source);

		Enumeration e = listeners_.elements();
		while (e.hasMoreElements())
		{
			((ChangeListener) e.nextElement()).stateChanged(ev);
		}
	}
    
    public void addUndoableEditListener(UndoableEditListener listener)
    {
      support_.addUndoableEditListener(listener);
    }
    
    public void removeUndoableEditListener(UndoableEditListener listener)
    {
      support_.removeUndoableEditListener(listener);
    }

    
	protected void finalize()
	{
		// When the model is collected, its change listeners are dropped and the undo support is
		// released.
		listeners_.removeAllElements();
		support_.endUpdate();
		support_ = null;
	}

	public static void main(String[] args)
		throws IOException
	{
		// Sample run: imports an image through the toolkit, then writes it as WBMP to a second
		// file, since setSourceFile restores the name that the import cleared.
		EditModel b = new EditModel();
		b.setSourceFile(new File("lhd_a.gif"));
		b.load();
		b.setSourceFile(new File("test2.wbmp"));
		b.save();
	}
}
