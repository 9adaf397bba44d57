/*
 * Builds small Swing widgets for a WBMP editor: a spinner with auto-repeating arrow buttons, combo
 * boxes that offer pen colours and fill patterns as 15x15 icons, and a label that draws a line in
 * the current pen stroke and colour. A static initializer loads a properties resource first and
 * then makes the icons, because icon descriptions and texture resource paths are read from those
 * properties. Both selectors share one renderer that shows each icon beside its description. The
 * class object used for resource lookups is cached in a static field on first use.
 */
package com.nokia.wtk.editor.wbmp;

import com.nokia.wtk.codecs.WBMPcodec;
import com.nokia.wtk.editor.wbmp.model.EditAttributesBus;
import com.nokia.wtk.util.MessageWriters;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

class WbmpSpecialtyComponents
  implements MessageWriters {
  
  // Used by ComboBox Renderers
  private static ImageIcon black__;
  private static ImageIcon white__;
  private static ImageIcon no_fill__;
  private static ImageIcon fifty__;
  private static ImageIcon eleven__;

  /**
   * Keys passed to WBMPEditorKit.getIcon for the spinner arrows; a horizontal spinner uses LEFT
   * and RIGHT, any other axis UP and DOWN.
   */
  private static final String UP = "wbmpeditor.up.icon";
  private static final String DOWN = "wbmpeditor.down.icon";
  private static final String LEFT = "wbmpeditor.left.icon";
  private static final String RIGHT = "wbmpeditor.right.icon";

  
  /**
   * If loading fails this stays empty, so every getProperty returns null and the icons get no
   * description.
   */
  private static Properties props = new Properties();
  
  static {
    // A load failure only logs a message; the icons below are still built.
    try {
      // Load the properties 
      java.io.InputStream in =
	(WbmpSpecialtyComponents.__class == null ?
	 (__class=classForName("com.nokia.wtk.editor.wbmp.WbmpSpecialtyComponents")) :
	 WbmpSpecialtyComponents.__class).getResourceAsStream("resources/WBMPEditorKit.properties");
      try {
        props.load(in);
      }
      finally {
        // When the resource is absent the stream is null, load throws, and the outer catch logs
        // it; this check keeps close from throwing as well.
        if (in != null) {
          in.close();
        }
      }
    }
    catch(Exception e) {
      DebugMsg.println("WbmpSpecialtyComponents properties load failure " +
		       e.getMessage());
    }
    
    // Load used images
    no_fill__ = makeFlatImage(Color.white, 2, "wbmpeditor.colors.label.nofill");
    white__ = makeFlatImage(Color.white, 0, "wbmpeditor.colors.label.white");
    black__ = makeFlatImage(Color.black, 0, "wbmpeditor.colors.label.black");
    fifty__ = readTexture("wbmpeditor.textures.pattern.fifty", "wbmpeditor.colors.label.sand");
    eleven__ = readTexture("wbmpeditor.textures.pattern.eleven", "wbmpeditor.colors.label.dot");
  }

  /**
   * Paints a 15x15 one-bit image in colour c, framed by a black square of stroke width edge when
   * edge is positive, and wraps it in an icon described by the property named colorname.
   */
  private static final ImageIcon makeFlatImage(Color c, int edge, String colorname) {
    BufferedImage fl=new BufferedImage(15, 15, BufferedImage.TYPE_BYTE_BINARY);
    Graphics2D g=(Graphics2D)fl.getGraphics();
    g.setColor(c);
    g.fillRect(0,0,15,15);
      
    if(edge>0) { // draw edge
      g.setColor(Color.black);
      g.setStroke(new BasicStroke(edge));
      // The frame runs one pixel in from the image edge, so a width-2 stroke centred on it still
      // lies within the 15 pixels.
      g.drawRect(1,1,13,13);
    }
      
    g.dispose();
    ImageIcon fli = new ImageIcon(fl, props.getProperty(colorname));
    fl.flush(); fl=null; // free resources
    return fli;

  }

  /**
   * Resolves the path stored under resourceName relative to this class, decodes it with WBMPcodec
   * and describes it with the colorName property; an unresolved path gives null, and any
   * exception, including a missing path property, prints its message and gives null.
   */
  private static ImageIcon readTexture(String resourceName, String colorName) {
    BufferedImage fl = null;

    try {
      URL u = (__class == null ?
	       (__class=classForName("com.nokia.wtk.editor.wbmp.WbmpSpecialtyComponents")) :
	       __class).getResource(props.getProperty(resourceName));
      if(u == null) {
	return null;
      }
      
      fl=WBMPcodec.read( u.openStream() );
      ImageIcon im = new ImageIcon(fl, props.getProperty(colorName));
      fl.flush();
      fl = null;      
      return im;
      
    }
    catch(Exception e) {
      System.err.println(e.getMessage());
    }
    return null;
    
  } // readTexture

  /** A button model that mimics (sort of) auto-repeat
    */
  private static class RepeatAttackButtonModel 
    extends    DefaultButtonModel 
    implements Runnable {

    /**
     * The thread now repeating; run loops only while this still refers to it, so clearing it or
     * starting another thread ends the old loop. volatile so the worker sees writes made on the
     * event thread.
     */
    private volatile Thread pressingThread             = null;
    private final    JButton theButton;
    /**
     * Delays in milliseconds: the wait before repeating starts, then the gap between repeats.
     */
    private          int     initialDelay              = 600; 
    private          int     attackDelay               = 100; 
    
    public RepeatAttackButtonModel( JButton btn ) {
      this.theButton = btn;
    }
    
    /**
     * Sends an action event with the button as source and its action command, which reaches the
     * listeners added through the button.
     */
    private void fire() {
      fireActionPerformed(
	new ActionEvent(theButton, 4, theButton.getActionCommand()));
    }

    public int  getInitialDelay() { return this.initialDelay;  }
    
    public void setInitialDelay(int d) { this.initialDelay = d; }
    public int  getLoopingDelay() { return this.attackDelay;  }
    
    public void setLoopingDelay(int l) { this.attackDelay = l; }
    
    /**
     * The first event fires at once on press; the worker thread only supplies the repeats.
     */
    public void start() {
      fire();
      pressingThread = new Thread(this);
      pressingThread.start();
    }
    public void stop() { 
      pressingThread = null;                  
    }
    
    public void  run() {
      // Holding for one second with the default delays gives one event at press, then one at about
      // 700, 800, 900 and 1000 ms. A repeat due after the release is dropped.
      final Thread  thisThread = Thread.currentThread(); 
      try {
        Thread.sleep( initialDelay );
	while( pressingThread == thisThread ) {
          Thread.sleep( attackDelay );
          // Each repeat is posted to the Swing event thread, so listeners run there as they do for
          // ordinary button clicks.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() { if( pressingThread == thisThread ) fire(); } }); }}
      catch (InterruptedException  ex ) { 
	// interrupted: stop repeating
      } }
      
    /**
     * Does not call the superclass, so the pressed flag never changes and no action fires on
     * release; a press while a thread is still set is ignored.
     */
    public void setPressed(boolean b) {
      if ( b ) { if( pressingThread == null) start(); }
      else { stop(); }
    }
  } // RepeatAttackButtonModel
  
  /** A spinner box with repeat attack buttons
    */
  
  public static class SpinnerBox extends JPanel {
    /**
     * Requested enabled state; each button is enabled only when this holds and the value is
     * strictly inside its limit.
     */
    private boolean        enabled = true;
    private int            value = 0;
    private int            step = 1;
    private final JButton  increase;
    private final JButton  decrease;
    /**
     * Null means no limit. The buttons treat limits as exclusive, e.g. with upperLimit 5 increase
     * turns off once value reaches 5, while setValue accepts values equal to either limit.
     */
    protected final Integer upperLimit;
    protected final Integer lowerLimit;
    private Vector actionListeners = new Vector();

    /**
     * Button clicks, including auto-repeats, change value by step and notify this box's listeners.
     */
    private final ActionListener spinnerUpAction = 
      new ActionListener() { 
	public void actionPerformed(ActionEvent e) { 
	  increase();
	  // posts event
	}};
    private final ActionListener spinnerDownAction = 
      new ActionListener() {
	public void actionPerformed(ActionEvent e) { 
	  decrease();
	  // posts event
	}};
    
    public SpinnerBox(Integer upper, Integer lower) {
      this(upper, lower, 1, BoxLayout.Y_AXIS);
    }
    public SpinnerBox(Integer upper, Integer lower, int axis) {
      this(upper, lower, 1, axis);
    }
    
    /**
     * A step of 0 falls back to 1. Limits are copied into new Integer objects. On X_AXIS decrease
     * sits left of increase; otherwise increase sits above decrease.
     */
    public SpinnerBox(Integer upper, Integer lower, int initStep, int axis) {
      setLayout(new BoxLayout(
		  this, axis));
      
      if (initStep != 0) {
        step = initStep;
      }
      
      if (upper != null) {
        upperLimit = new Integer(upper.intValue());
      }
      else {
        upperLimit = null;
      }
      
      if (lower != null) {
        lowerLimit = new Integer(lower.intValue());
      }
      else {
        lowerLimit = null;
      }
      
      if(axis == BoxLayout.X_AXIS) {
	decrease = new JButton( WBMPEditorKit.getIcon(LEFT));
	increase = new JButton( WBMPEditorKit.getIcon(RIGHT));
	add(decrease);
	add(increase);
      }
      else {
	increase = new JButton( WBMPEditorKit.getIcon(UP));
	decrease = new JButton( WBMPEditorKit.getIcon(DOWN));
	add(increase);
	add(decrease);
      }
      // Replacing each model makes the buttons repeat while held.
      increase.setModel( new RepeatAttackButtonModel( increase ) );
      decrease.setModel( new RepeatAttackButtonModel( decrease ) );
      
      
      increase.setMargin( new Insets( 1, 0, 0, 1) );

      increase.setBorder( BorderFactory.createEmptyBorder() );
      increase.setContentAreaFilled(true);
      increase.addActionListener( spinnerUpAction );
      
      decrease.setMargin( new Insets( 0, 0, 1, 1) );
      decrease.setBorder( BorderFactory.createEmptyBorder() );
      decrease.setContentAreaFilled(true);
      decrease.addActionListener( spinnerDownAction );
      
      
      
    }
    
    private boolean isValidUpperValue(int value) {
      return upperLimit == null || value < upperLimit.intValue();
    }
    
    private boolean isValidLowerValue(int value) {
      return lowerLimit == null || value > lowerLimit.intValue();
    }
    
    /**
     * Example with step 1 and upper limit 5: from 4 a click gives 5, and as 5 is not below 5 the
     * increase button is disabled. Listeners are notified even when the button was disabled and
     * value stayed the same.
     */
    private void increase() {
      if( increase.isEnabled() ) {
        value = value + step;
        increase.setEnabled(enabled && isValidUpperValue(value));
        decrease.setEnabled(enabled && isValidLowerValue(value));
      }
      postActionEvent();
    }
    
    private void decrease() {
      if( decrease.isEnabled() ) {
        value = value - step;
        increase.setEnabled(enabled && isValidUpperValue(value));
        decrease.setEnabled(enabled && isValidLowerValue(value));
      }
      postActionEvent();
    }
    
    public int getValue() {
      return value;
    }

    /**
     * Duplicates are ignored so each listener gets one event per post.
     */
    public void addActionListener(ActionListener l) {
      // Only add if not presently there
      if(!actionListeners.contains(l)) {
	actionListeners.add(l);
      }
    }
    
    /**
     * Returns false and keeps the old value when value lies outside the inclusive limits; on
     * success it neither updates the button states nor posts an event.
     */
    public boolean setValue(int value) {
      if (( upperLimit != null && value > upperLimit.intValue()) ||
          ( lowerLimit != null && value < lowerLimit.intValue()) ) {
        return false;
      }
      else {
        this.value = value;
      }
      return true;
    }
    
    public void removeActionListener(ActionListener l) {
      actionListeners.remove(l);
    }

    /**
     * Iterates while holding the Vector's own lock, which its add and remove also take, and builds
     * a fresh event with an empty command for each listener.
     */
    public void postActionEvent() {
      synchronized(actionListeners) {
	Enumeration e = actionListeners.elements();
	while(e.hasMoreElements()) {
	  ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "");
	  ((ActionListener)e.nextElement()).actionPerformed(ae);
	}
      }
    }

    /**
     * Reflects the buttons, not the enabled field, so a box whose buttons are both blocked by its
     * limits reports disabled.
     */
    public boolean isEnabled() {
      return increase.isEnabled() || decrease.isEnabled();
    }
    public void setEnabled(boolean enableIt) {
      enabled = enableIt;
      increase.setEnabled(enabled && isValidUpperValue(value));
      decrease.setEnabled(enabled && isValidLowerValue(value));
    }
  } // SpinnerBox
  
  /** A JComboBox aimed at pen selection
    */
  public static class PenSelector extends JComboBox {
    /**
     * Index 1 is white, matching the order of the items below; any other index gives black.
     */
    public Color getColor(int b) {
      if (b==1) {
	return Color.white;
      }
      else {
	return Color.black;
      }
    }
    
    public PenSelector () {
      super((new Object[] { black__,  white__ }));
      setRenderer( new ComboBoxRenderer());
    }
  } // PenSelector
  
  private static class ComboBoxRenderer 
    extends    JLabel
    implements ListCellRenderer {
    
    public ComboBoxRenderer() {
      setOpaque( true );
      setHorizontalAlignment( JLabel.LEFT );
      setVerticalAlignment( JLabel.CENTER );
    }
    
    /**
     * Each item must be an ImageIcon; its description becomes the label text beside the icon.
     */
    public Component getListCellRendererComponent(
						  JList list, Object value, int index,
						  boolean isSelected, 
						  boolean cellHasFocus ) {
      if ( isSelected ) {
        setBackground( list.getSelectionBackground() );
        setForeground( list.getSelectionForeground() );
      }
      else {
        setBackground( list.getBackground() );
        setForeground( list.getForeground() );
      }
      ImageIcon ii = (ImageIcon) value;
      setText( ii.getDescription() );
      setIcon( ii );
      return this;
    }
  } // ComboBoxRenderer
  
  public static class PatternSelector 
    extends JComboBox {
    
    public PatternSelector () {
      
      // Items in order: no fill, white, black, then the two textures.
      super((new Object[] {no_fill__, white__, black__, fifty__, eleven__}));
      setRenderer( new ComboBoxRenderer());
    }
  } // PatternSelector
  
  public static class PenLabel extends JLabel {
    private EditAttributesBus attBus_ = null;
    
    public PenLabel(String s, EditAttributesBus attBus) {
      super(s);
      attBus_ = attBus;
    }
    public PenLabel(String s, int halign, EditAttributesBus attBus) {
      super (s, halign);
      attBus_ = attBus;
    }
    public PenLabel(String s, Icon i, int hal, EditAttributesBus attBus) {
      super(s, i, hal);
      attBus_ = attBus;
    }
    public PenLabel(EditAttributesBus attBus) {
      attBus_ = attBus;
    }
    
    /**
     * Draws the pen line first, then restores the original colour and stroke before the label
     * paints its text and icon; with no stroke on the bus only the label is painted.
     */
    public void paintComponent(Graphics g) {
      
      Graphics2D g2 = (Graphics2D)g;
      Color rc = g2.getColor();
      Stroke rStroke = g2.getStroke();
      
      BasicStroke bs;
      
      if( (bs = attBus_.getStroke()) != null) {
	
	
	float width = bs.getLineWidth();
	g2.setStroke(bs);
	
	g2.setColor(attBus_.getPenColor());
	// The line spans the clip rectangle horizontally, so only the area being repainted is drawn.
	Rectangle r = g.getClipBounds();
	
	int y;
	// The line sits near the bottom of the label, raised by half the pen width. With height 20 and
	// width 4, y is 18; with width 1, y is 19.
	if(width == 1f) {
	  y = getHeight()-1; // if width = 1, center = (1/2 - 1/2)
	}
	else {
	  y = getHeight() - (int)(width/2.0); // center of pen width
	}

	// A pen wider than twice the label height would give a negative y, so it is clamped to the top.
	if(y < 0) {
	  y = 0;
	}
	
	g2.drawLine(r.x, y, (r.x + r.width), y);
	
	g2.setStroke(rStroke);
	g2.setColor(rc);
      }
      
      super.paintComponent(g);
    } // paintComponent
  } // PenLabel

  /**
   *  Looks up a class by name, rethrowing a missing class as
   *  NoClassDefFoundError.
   */
  static Class classForName(String className)  {
    Class retVal =null;
    try {
      retVal = Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
    
    return retVal;
  }

  /**
   * Cached class object, set on the first lookup in the static block or readTexture.
   */
  static Class __class;
} // WbmpSpecialtyComponents
