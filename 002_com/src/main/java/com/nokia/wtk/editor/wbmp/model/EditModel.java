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

/**
 * interface between the swing and image parts of the whole shebang
 */
public class EditModel implements StateEditable {

  //descriptive errors
  public static final String FILE_NOT_EXIST = "File does not exist";
  public static final String FILE_FORMAT = "File not in a recognized image format";
  public static final String NO_FILE = "No file has been set";
  public static final String NO_LOAD = "Could not load image";

  private static final Stroke basic__ = new BasicStroke( 1.0f );

  //useful private statics
  private static final String IMAGE = "image";
  private static final String FILENAME = "filename";

  final private EditAttributesBus attBus_ = new EditAttributesBus();

  private BufferedImage img_ = null;
  private Vector listeners_ = new Vector(1);
  private Graphics2D g_ = null;
  private File f_ = null;

  //to save _with a name_
  private String filename_ = "";

  private UndoableEditSupport support_ = new UndoableEditSupport(this);

  private boolean dirty_ = false;

  /**
   * rebuild the graphics context for the current image
   */
  private void makeNewGraphics() {
    // The old context is released before replacement; with no image g_ becomes null, and setShape
    // then does nothing.
    if (g_ != null)
      g_.dispose();

    if (img_ != null) {
        g_ = (Graphics2D)img_.getGraphics();
        // A white background makes clearRect produce blank pixels.
        g_.setBackground( Color.white );
    } else {
        g_ = null;
    }

  }



  /**
   * StateEditable interface -- store current state into Hashtable
   */
  public void storeState(Hashtable state) {
    if (img_ != null)
      state.put(IMAGE, img_.getData());
    else
      state.put(IMAGE, null);

    state.put(FILENAME, new String(filename_));

  }


  /**
   * StateEditable interface -- load state from Hashtable
   */
  public void restoreState(Hashtable state) {
    String tmp = null;

    // A state with no image leaves the current image as it is.
    Raster i = (Raster) state.get(IMAGE);
    if (i != null) {

      // A size change needs a new buffer; the same size reuses img_ through setData.
      if (i.getWidth() != img_.getWidth()
          || i.getHeight() != img_.getHeight()) {

        //make sure old memory gets GC'ed post haste
        if (img_ != null)
          img_.flush();

        //make memory for new image
        img_ = new BufferedImage(i.getWidth(), i.getHeight(),
                                 BufferedImage.TYPE_BYTE_BINARY);
        makeNewGraphics();
      }

      img_.setData(i);
    }

    // Rebuilt every time so g_ always draws on the current img_.
    makeNewGraphics();

    //set filename
    tmp = (String) state.get(FILENAME);
    // Dropping the File makes the next save build one from the restored name.
    if (tmp != null) {
      filename_ = tmp;
      f_ = null;
    }

    //let everyone know we changed
    stateChanged(this);

  }


  public EditAttributesBus getEditAttributesBus() {
    return attBus_;
  }


  public void load() throws IOException {
    //if there is no File associated with the model, don't continue
    if (f_ == null) {
      throw new IOException(NO_FILE);
    }

    if (!f_.exists()) {
      throw new IOException(FILE_NOT_EXIST);
    }

    //try a regular image format first, then fall back to WBMP
    try {
      // A failed Toolkit load falls back to WBMP decoding.
      importFromFile(f_.getAbsolutePath());
    } catch (IOException io) {
      InputStream in = new FileInputStream(f_);
      try {
        load(in);
      } finally {
        in.close();
      }
    }
  }

  public void setSourceFile(File f) {
    f_ = f;

    //no file means no name
    if (f_ == null) {
        filename_ = "";
    } else {
        filename_ = f_.getAbsolutePath();
    }
    dirty_ = true;
  }


  public File getSourceFile() {
      return f_;
  }


  public void save() throws IOException {
    //try and save to "best" name
    if (f_ == null && !filename_.equals(""))
      f_ = new File(filename_);

    //save if in a good state
    if (img_ != null && (filename_ != null &
                         filename_.length() > 0)) {
      // This edit is ended but not posted, so saving adds no undo step.
      StateEdit edit = new StateEdit(this, "Filename");
      FileOutputStream out = new FileOutputStream(f_);
      try {
        WBMPcodec.write(out, img_);
      } finally {
        out.close();
      }
      edit.end();

      dirty_ = false;
      stateChanged(this);
    }
  }

  public boolean isDirty() {
    return dirty_;
  }


  public void setDirty(boolean pIsDirty) {
    dirty_ = pIsDirty;
  }

  public void load(InputStream is) throws IOException {
    // Decoding comes first, so a read failure leaves the model unchanged.
    BufferedImage i = WBMPcodec.read(is);
    StateEdit edit = null;

    // StateEdit records the state when built and again at end(), so it must exist before img_
    // changes; a first load has no undo step.
    if (img_ != null) {
      edit = new StateEdit(this, "load");

      if (g_ != null)
        g_.dispose();

      img_.flush();
    }
    img_ = i;
    makeNewGraphics();
    if (edit != null) {
      edit.end();
      support_.postEdit(edit);
    }


    dirty_ = false;
    stateChanged(this);
  }


  /**
   * suck in a regular image file and shit from it
   */
  private void importFromFile(String filename) throws IOException {
    BufferedImage newImage = null;
    StateEdit edit = null;

    // The label exists only because MediaTracker needs a component.
    JLabel yuck = new JLabel("yuck");
    Image image = Toolkit.getDefaultToolkit().createImage(filename);
    //image MUST be correct
    if (image == null)
      throw new IOException(NO_LOAD);

    //wait to load
    MediaTracker tracker = new MediaTracker(yuck);
    tracker.addImage(image, 0);

    try {
      // An interrupted wait is ignored; the height check below catches an image that did not load.
      tracker.waitForID(0);
    } catch (Exception e) {
      //do nothing
    }

    //read the loaded dimensions
    int height = image.getHeight(null);
    int width = image.getWidth(null);

    // -1 means the size is unknown, i.e. the image did not load; load() then tries WBMP.
    if (height == -1)
      throw new IOException(FILE_FORMAT);

    //a new and better image!
    newImage = new BufferedImage(width,height,
                                 (BufferedImage.TYPE_BYTE_BINARY));

    //make the new graphics
    if (g_ != null)
      g_.dispose();
    g_ = (Graphics2D) newImage.getGraphics();
    g_.setColor(Color.black);
    g_.setBackground(Color.white);
    // Clearing to white first makes transparent source pixels come out white.
    g_.clearRect(0, 0, width, height);

    //draw image onto new canvas
    g_.drawImage(image, null, null);

    //perform recycling routine
    if (img_ != null) {
      edit = new StateEdit(this, "Import");
      img_.flush();
    }

    //set everything to work with new image
    img_ = newImage;
    // An imported image has no name, so it cannot be saved until a source is set.
    filename_ = "";
    f_ = null;
    makeNewGraphics();
    if (edit != null) {
      edit.end();
      support_.postEdit(edit);
    }


    // Dirty, because the imported picture has not been saved as WBMP.
    dirty_ = true;
    //may god have mercy on our image-managing souls
    stateChanged(this);

  }

  /**
   * draw the given shape onto the image
   */
  public void setShape( Shape s ) {
    StateEdit edit;
    Paint paint;
    Stroke stroke;

    if (g_ == null)
      return;

    edit = new StateEdit(
      this,
      "Shape"
    );

    // The clip persists on g_ between calls, so it is reset to the full image first.
    g_.setClip(0, 0, img_.getWidth(), img_.getHeight());

    //if we're limiting ourselves to a rect, clamp
    if (attBus_.select.getWidth() > 0 ||
        attBus_.select.getHeight() > 0) {
      g_.clip( attBus_.select );
    }


    //fill
    if ((paint = attBus_.getPaint()) != null) {
      g_.setPaint( paint );
      g_.fill( s );
    }
    //stroke
    if ((stroke = attBus_.getStroke()) != null) {
      g_.setPaint( attBus_.getPenColor() );
      g_.setStroke( stroke );
      g_.draw( s );
    }

    dirty_ = true;

    edit.end();
    // Listeners get only the shape bounds; a stroke can reach about half its width past them.
    stateChanged(s.getBounds());
    support_.postEdit(edit);
  }


  public int getBit(int x, int y) {
    // Returns packed ARGB, which here is only opaque black or white.
    return img_.getRGB(x, y);
  }


  public BufferedImage getImage() {
    return img_;
  }


  public Dimension getSize() {
    if (img_ == null)
      return new Dimension(0, 0);
    else
      return new Dimension(img_.getWidth(), img_.getHeight());
  }


  public void makeNew(int w, int h) {
    //only a positive w,h makes a new image
    if (w <= 0 || h <= 0) {
      return;
    }

    StateEdit edit = null;

    if (img_ != null) {
      edit = new StateEdit(this, "New");

      if (g_ != null)
        g_.dispose();

      img_.flush();
    }

    img_ = new BufferedImage(w, h, (BufferedImage.TYPE_BYTE_BINARY));
    makeNewGraphics();
    // Clears to the white background set in makeNewGraphics.
    g_.clearRect(0, 0, w, h);

    //no bound file
    filename_ = "";

    if (edit != null) {
      edit.end();
      support_.postEdit(edit);
    }

    dirty_ = false;
    stateChanged(this);
  }


  /**
   * return a copy of the selected area
   */
  public BufferedImage getArea() {
    BufferedImage bi = null;
    BufferedImage copyBi = null;
      if ((img_ != null) &&
          (attBus_.select.getWidth() > 0) &&
          (attBus_.select.getHeight() > 0)) {

          img_.getPropertyNames();
          int w;
          int h;

          w = attBus_.select.width;
          h = attBus_.select.height;

          //clamp to upper end
          if ((w + attBus_.select.x) > img_.getWidth()) {
            w = img_.getWidth() - attBus_.select.x;
          }

          if ((h + attBus_.select.y) > img_.getHeight()) {
            h = img_.getHeight() - attBus_.select.y;
          }

          // getSubimage shares the parent raster, hence the copy below.
          bi = img_.getSubimage(attBus_.select.x, attBus_.select.y,
                               w, h);

		  //copy the data so it does not share the image's raster
		  copyBi = new BufferedImage(bi.getWidth(), bi.getHeight(),
                                   BufferedImage.TYPE_BYTE_BINARY);
		  copyBi.setData(bi.getRaster());
      }

	  return copyBi;
  }


  /**
   *
   * cut the stupid area and return it
   */
  public BufferedImage cutArea() {
      Rectangle rect = new Rectangle(attBus_.select.x, attBus_.select.y,
                                     attBus_.select.width,
                                     attBus_.select.height);

    BufferedImage bi = getArea();
    if (bi != null && (g_ != null)) {
      StateEdit edit = new StateEdit(this, "Cut");
      // Clears to white, as set in makeNewGraphics.
      g_.clearRect(rect.x, rect.y, rect.width, rect.height);
      edit.end();
      support_.postEdit(edit);

      dirty_ = true;
      stateChanged(rect);
    }

    return bi;
  }


  /**
   * rescaling entire image
   */
  public void rescale(int w, int h, int hint) {
    if (img_ == null || w <= 0 || h <= 0) {
      return;
    }

    StateEdit edit = new StateEdit(this, "Rescale");
    // hint is one of the Image.SCALE_* constants.
    Image tmp = img_.getScaledInstance(w,h,hint);

    img_.flush();

    img_ = new BufferedImage(w,h,(BufferedImage.TYPE_BYTE_BINARY));
    //update everything
    makeNewGraphics();
    g_.drawImage(tmp, 0,0, null);

    edit.end();
    support_.postEdit(edit);
    dirty_ = true;
    stateChanged(this);
  }


  /**
   * resize and crop tool
   */
  public void resize(int x, int y, int w, int h) {
    if (img_ == null || w <= 0 || h <= 0) {
      return;
    }

    StateEdit edit = new StateEdit(this, "Resize & Crop");
    // The old image is drawn at offset (x,y), so x=-10 drops ten left columns; areas it does not
    // cover stay white.
    BufferedImage tmp = new BufferedImage(w
      , h, (BufferedImage.TYPE_BYTE_BINARY));
    Graphics g = tmp.getGraphics();

    g.setColor(Color.white);
    g.fillRect(0,0,w,h);

    g.setColor(Color.black);
    g.drawImage(img_, x, y, Color.white, null);

    g.dispose();

    img_.flush();
    img_ = tmp;
    makeNewGraphics();

    edit.end();
    support_.postEdit(edit);
    dirty_ = true;
    stateChanged(this);
  }

  /**
   * draw area in the current selection
   * @param area the image that should bewritten in the image
   */
  public void drawArea(BufferedImage area) {
    if (img_ != null) {
        StateEdit edit = new StateEdit(this, "Paste");
        // Pasted at full size at the top-left of the selection, not limited by a clip left by
        // setShape.
        g_.setClip(null);
        g_.drawImage(area, null, attBus_.select.x, attBus_.select.y);
        dirty_ = true;
        stateChanged(new Rectangle(attBus_.select.x, attBus_.select.y,
                                   area.getWidth(), area.getHeight()));
        edit.end();
        support_.postEdit(edit);
    }
  }

  /**
   * change listeners
   */
  public void addChangeListener(ChangeListener l) {
    listeners_.addElement(l);
  }


  public void removeChangeListener(ChangeListener l) {
    listeners_.removeElement(l);
  }

  //source is either this or the changed area
  private void stateChanged(Object source) {
    // The source is either this model or the changed Rectangle, which lets listeners repaint only
    // part of the image.
    ChangeEvent e = new ChangeEvent(source);
    Enumeration en = listeners_.elements();
    while (en.hasMoreElements()) {
      ((ChangeListener) en.nextElement()).stateChanged(e);
    }
  }

  public void addUndoableEditListener(UndoableEditListener l) {
    support_.addUndoableEditListener(l);
  }

  public void removeUndoableEditListener(UndoableEditListener l) {
    support_.removeUndoableEditListener(l);
  }


  protected void finalize() {
    listeners_.removeAllElements();
    support_.endUpdate();
    support_ = null;
  }

  public static void main(String[] s_) throws IOException {
    EditModel em = new EditModel();
    // Relative names resolve against the working directory; this converts a regular image into a
    // WBMP file.
    em.setSourceFile(new File("lhd_a.gif"));
    em.load();
    em.setSourceFile(new File("test2.wbmp"));
    em.save();
  }
}
