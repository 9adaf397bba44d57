/*
 * Supplies small Swing widgets for the WBMP editor: a spinner with auto-repeating arrow buttons,
 * two combo boxes that list pen colours and fill patterns as icons, and a label that underlines
 * itself with the current pen. A static initializer loads a properties resource first, and the
 * icon descriptions and texture paths are looked up in it, so the icons are built only after
 * loading. Both selectors share the same icon instances and one renderer class that shows each
 * icon with its description. The spinner's buttons use a button model whose background thread
 * pushes repeated clicks back onto the Swing event thread while the button is held.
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

class WbmpSpecialtyComponents implements MessageWriters {

  // Flat color icons
  private static ImageIcon   black__;
  private static ImageIcon   white__;
  private static ImageIcon   no_fill__;

  // Textures
  private static ImageIcon   fifty__;
  private static ImageIcon   eleven__;


  // Constants for icon keys
  private static final String     UP = "wbmpeditor.up.icon";
  private static final String     DOWN = "wbmpeditor.down.icon";
  private static final String     LEFT = "wbmpeditor.left.icon";
  private static final String     RIGHT = "wbmpeditor.right.icon";


  /**
   * Holds the labels and texture paths read in the static block; if loading fails it stays empty,
   * and every description lookup returns null.
   */
  private static Properties props = new Properties();

  static {
    try {
      java.io.InputStream in = WbmpSpecialtyComponents.class.getResourceAsStream("resources/WBMPEditorKit.properties");
      try {
        props.load(in);
      } finally {
        // A missing resource gives a null stream; this check keeps close from failing, while
        // props.load(null) throws into the catch below.
        if (in != null)
          in.close();
      }
    } catch (Exception e) {
      DebugMsg.println("WbmpSpecialtyComponents properties load failure " + e.getMessage());
    }

    // Must run after props.load, because each icon takes its description from props. Width 2 gives
    // no-fill a black outline on white, while white and black are plain squares.
    no_fill__  = makeFlatImage(Color.white, 2,   "wbmpeditor.colors.label.nofill");
    white__    = makeFlatImage(Color.white, 0, "wbmpeditor.colors.label.white");
    black__    = makeFlatImage(Color.black, 0, "wbmpeditor.colors.label.black");

    fifty__    = readTexture("wbmpeditor.textures.pattern.fifty","wbmpeditor.colors.label.sand");
    eleven__   = readTexture("wbmpeditor.textures.pattern.eleven","wbmpeditor.colors.label.dot");
  }

  /**
   * Paints a 15 by 15 one-bit square in the given colour; a positive width adds a black border of
   * that stroke width, drawn at 1,1 with size 13, leaving a one-pixel margin. The name is a
   * properties key for the icon's description, which is null if the key is absent.
   */
  private static final ImageIcon makeFlatImage(Color color, int width, String name) {
    BufferedImage      image = new BufferedImage(15,15,BufferedImage.TYPE_BYTE_BINARY);
    Graphics2D         graphics = (Graphics2D) image.getGraphics();
    graphics.setColor(color);
    graphics.fillRect(0,0,15,15);
    if(width > 0) {
      graphics.setColor(Color.black);
      graphics.setStroke(new BasicStroke(width));
      graphics.drawRect(1,1,13,13);
    }
    graphics.dispose();
    ImageIcon icon = new ImageIcon(image,props.getProperty(name));
    image.flush();
    image = null;
    return icon;
  }

  /**
   * Resolves the path stored under key relative to this class, decodes it with the WBMP codec and
   * labels the icon with the text stored under desc. Returns null when the resource cannot be
   * found or reading throws, so the icon fields may hold null.
   */
  private static ImageIcon readTexture(String key, String desc) {
    BufferedImage image = null;
    try {
      URL path = WbmpSpecialtyComponents.class.getResource(props.getProperty(key));
      if(path == null) {
        return null;
      }

      image = WBMPcodec.read(path.openStream());
      ImageIcon icon = new ImageIcon(image,props.getProperty(desc));
      image.flush();
      image = null;
      return icon;
    } catch (Exception e) {
      System.err.println(e.getMessage());
      return null;
    }
  }



  /*********************************************************************************
   * Class for support of the Spinner Box
   *********************************************************************************/
  private static class RepeatAttackButtonModel extends DefaultButtonModel implements Runnable
  {
    /**
     * The thread repeating for the current press, or null when released. It is volatile because
     * the Swing thread writes it and the repeat thread polls it; a new press replaces it, which
     * makes an older thread's loop test fail, so that thread exits.
     */
    private volatile Thread     pressingThread = null;
    private final JButton       theButton;
    /**
     * Delays are in milliseconds: the first repeat comes initialDelay plus attackDelay after the
     * press, then one every attackDelay, so holding for one second gives the press event plus four
     * repeats (700, 800, 900, 1000).
     */
    private int                 initialDelay = 600;
    private int         attackDelay = 100;

    public RepeatAttackButtonModel(JButton button)
    {
      theButton = button;
    }

    /**
     * Sends the action to the button's listeners with the button as source; this is how the
     * spinner's step listeners receive each click and repeat.
     */
    private void fire()
    {
      fireActionPerformed(new ActionEvent(theButton,
                                          4,
                                          theButton.getActionCommand()));
    }

    public int getInitialDelay()
    {
      return initialDelay;
    }

    public void setInitialDelay(int initialDelayValue)
    {
      initialDelay = initialDelayValue;
    }

    public int getLoopingDelay()
    {
      return attackDelay;
    }

    public void setLoopingDelay(int loopingDelay)
    {
      attackDelay = loopingDelay;
    }

    /**
     * The first step fires at once on press and the thread supplies the repeats; a fresh thread
     * per press means nothing runs while the button is idle.
     */
    public void start()
    {
      fire();
      pressingThread = new Thread(this);
      pressingThread.start();
    }

    /**
     * Only clears the field; the repeat thread stops at its next loop test, and any runnable it
     * already queued checks the field again and does nothing.
     */
    public void stop()
    {
      pressingThread = null;
    }

    /**
     * Runs on its own thread: waits initialDelay, then keeps queuing a fire every attackDelay
     * while this thread is still the registered one. Comparing against thisThread rather than null
     * stops a stale thread from firing after a quick release and re-press. An interrupt ends the
     * loop silently.
     */
    public void run()
    {
      final Thread      thisThread = Thread.currentThread();
      try
      {
        Thread.sleep(initialDelay);
        while (pressingThread == thisThread)
        {
          Thread.sleep(attackDelay);
          // Repeats are handed to the Swing event thread and dropped there if the button was
          // released meanwhile.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              if (pressingThread == thisThread) {
                fire();
              }
            }
          });
        }
      }
      catch(InterruptedException e) { }
    }

    /**
     * Replaces the default pressed handling without calling the superclass, so the pressed state
     * is not recorded here and action events come only from start and the repeat loop. A second
     * press while a thread is running starts nothing new.
     */
    public void setPressed(boolean b)
    {
      if (b)
      {
        if (pressingThread == null)
        {
          start();
        }
      }
      else
      {
        stop();
      }
    }
  }


  public static class SpinnerBox extends JPanel {
    /**
     * Panel-level switch; each button is also disabled on its own once the value reaches that
     * button's limit.
     */
    private boolean         enabled = true;
    /**
     * Starts at 0 whatever the limits are; the constructor does not clamp it.
     */
    private int             value = 0;
    private int             step = 1;
    private final JButton   increase;
    private final JButton   decrease;
    protected final Integer lowerLimit;
    protected final Integer upperLimit;
    /**
     * Listeners told of every spinner step, kept apart from the buttons' own listeners.
     */
    private Vector          actionListeners = new Vector();
    private final ActionListener spinnerUpAction = new ActionListener() {
                  public void actionPerformed(ActionEvent e)
                  {
		     increase();
                  }
    };
    private final ActionListener spinnerDownAction = new ActionListener() {
                  public void actionPerformed(ActionEvent e)
                  {
		     decrease();
                  }
    };


    public SpinnerBox(Integer upperLimit, Integer lowerLimit) {
    this(upperLimit,lowerLimit,1,BoxLayout.Y_AXIS);
    }
    public SpinnerBox(Integer upperLimit, Integer lowerLimit, int orientation) {
      this(upperLimit,lowerLimit,1,orientation);
    }
    /**
     * A step of 0 is ignored and the default of 1 kept; a negative step is stored as given. A null
     * limit leaves that side unbounded.
     */
    public SpinnerBox(Integer upperLimit, Integer lowerLimit, int step, int orientation) {
      setLayout(new BoxLayout(this,orientation));

      if(step != 0) {
        this.step = step;
      }
      if(upperLimit != null) {
        this.upperLimit = new Integer(upperLimit.intValue());
      } else {
        this.upperLimit = null;
      }

      if(lowerLimit != null) {
        this.lowerLimit = new Integer(lowerLimit.intValue());
      } else {
        this.lowerLimit = null;
      }

      // The horizontal layout puts decrease left of increase with arrow icons; otherwise increase
      // sits above decrease.
      if(orientation == BoxLayout.X_AXIS) {
        decrease = new JButton(WBMPEditorKit.getIcon(LEFT));
        increase = new JButton(WBMPEditorKit.getIcon(RIGHT));
        add(decrease);
        add(increase);
      } else {
        increase = new JButton(WBMPEditorKit.getIcon(UP));
        decrease = new JButton(WBMPEditorKit.getIcon(DOWN));
        add(increase);
        add(decrease);
      }

      // Each button gets a repeating model, so holding it steps the value repeatedly.
      increase.setModel(new RepeatAttackButtonModel(increase));
      decrease.setModel(new RepeatAttackButtonModel(decrease));
      increase.setMargin(new Insets(1,0,0,1));
      increase.setBorder(BorderFactory.createEmptyBorder());
      increase.setContentAreaFilled(true);
      increase.addActionListener(spinnerUpAction);

      decrease.setMargin(new Insets(0,0,1,1));
      decrease.setBorder(BorderFactory.createEmptyBorder());
      decrease.setContentAreaFilled(true);
      decrease.addActionListener(spinnerDownAction);
    }

    /**
     * Comparisons are strict: a value equal to a limit disables that button, since another step
     * could go no further.
     */
    private boolean isValidUpperValue(int val) {
      // make sure value is still below the upper limit
      return (upperLimit == null || val < upperLimit.intValue());
    }

    private boolean isValidLowerValue(int val) {
      // make sure value is still above the lower limit
      return (lowerLimit == null || val  > lowerLimit.intValue());
    }

    /**
     * Steps up and clamps to upperLimit, then refreshes both buttons. Example: upper 10, step 3,
     * value 9 gives 12, clamped to 10, and increase is disabled. Listeners are notified even when
     * the button was disabled and nothing changed.
     */
    private void increase() {
      if(increase.isEnabled()) {
        value += step;
        if(upperLimit != null && value > upperLimit.intValue()) {
          value = upperLimit.intValue();
        }
        increase.setEnabled(enabled && isValidUpperValue(value));
        decrease.setEnabled(enabled && isValidLowerValue(value));
      }
      postActionEvent();
    }

    /**
     * Mirror of increase. With lower limit 0 and the starting value 0, decrease is still enabled
     * at first; one click yields -1, clamped to 0, which then disables decrease.
     */
    private void decrease() {
      if(decrease.isEnabled()) {
        value -= step;
        if(lowerLimit != null && value < lowerLimit.intValue()) {
          value = lowerLimit.intValue();
        }
        increase.setEnabled(enabled && isValidUpperValue(value));
        decrease.setEnabled(enabled && isValidLowerValue(value));
      }
      postActionEvent();
    }

    public int getValue() {
      return value;
    }

    /**
     * A listener already present is not added twice, so it gets one event per step.
     */
    public void addActionListener(ActionListener action) {
      if(!actionListeners.contains(action)) {
        actionListeners.add(action);
      }
    }

    /**
     * Accepts values within the inclusive limits and rejects others, leaving value unchanged. It
     * neither notifies listeners nor refreshes the buttons; their states are recomputed only by
     * increase, decrease and setEnabled.
     */
    public boolean setValue(int val) {
        boolean upper = (upperLimit == null || val <= upperLimit.intValue());
        boolean lower = (lowerLimit == null || val >= lowerLimit.intValue());
        if(upper && lower) {
          this.value = val;
          return true;
        }
        return false;
    }

    public  void removeActionListener(ActionListener action) {
      actionListeners.remove(action);
    }

    /**
     * Builds a fresh event for each listener, with this panel as source and an empty command;
     * holding the Vector's lock keeps adds and removes from other threads out during the loop.
     */
    public void postActionEvent() {
      synchronized(actionListeners) {
        Enumeration e = actionListeners.elements();

        while(e.hasMoreElements()) {
          ActionEvent ae = new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"");

          ((ActionListener)e.nextElement()).actionPerformed(ae);
        }
      }
    }

    /**
     * Reports enabled while either button can still step, so a spinner sitting at one limit still
     * counts as enabled.
     */
    public boolean isEnabled() {
      return (increase.isEnabled() || decrease.isEnabled());
    }

    /**
     * Both buttons honour the flag and their limit, so enabling a spinner at its upper limit
     * leaves increase disabled.
     */
    public void setEnabled(boolean enabled) {
      this.enabled = enabled;
      increase.setEnabled(enabled && isValidUpperValue(value));
      decrease.setEnabled(enabled && isValidLowerValue(value));
    }
  }


  public static class PenSelector extends JComboBox {
    /**
     * Index 1 is white and any other index black, matching the item order, black then white, set
     * in the constructor.
     */
    public Color getColor(int i) {
      if( i == 1) {
        return Color.white;
      } else {
        return Color.black;
      }
    }

    public PenSelector() {
      super(new Object[] {
              black__,
              white__ });

      ComboBoxRenderer renderer = new ComboBoxRenderer();
      setRenderer(renderer);
    }
  }

  /**
   * Shows each combo item as its icon plus the icon's description text; one label instance is
   * reused for every cell.
   */
  private static class ComboBoxRenderer extends JLabel implements ListCellRenderer {
    public ComboBoxRenderer() {
      setOpaque(true);
      // LEFT and CENTER here resolve to the SwingConstants values inherited from JLabel, not to
      // the outer class's icon-key string of the same name.
      setHorizontalAlignment(LEFT);
      setVerticalAlignment(CENTER);
    }

    /*
     * This method finds the image and text corresponding
     * to the selected value and returns the label, set up
     * to display the text and image.
     */
    public Component getListCellRendererComponent(
                                                 JList list,
                                                 Object value,
                                                 int index,
                                                 boolean isSelected,
                                                 boolean cellHasFocus) {
      if (isSelected) {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
      } else {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }


      // Every item in both selectors is an ImageIcon, so the cast holds for them; the description
      // set when the icon was built becomes the visible text.
      ImageIcon icon = (ImageIcon)value;
      // Set the icon and text.
      setText(icon.getDescription());
      setIcon(icon);
      return this;
    }
  }

  public static class PatternSelector extends JComboBox {
    public PatternSelector() {
      // Item order fixes each pattern's index: no fill, white, black, then the two textures. An
      // entry is null if its texture failed to load.
      super(new Object[] {
              no_fill__,
              white__,
              black__,
              fifty__,
              eleven__
      });

      ComboBoxRenderer renderer = new ComboBoxRenderer();
      setRenderer(renderer);
    }
  }


  public static class PenLabel extends JLabel {

    /**
     * Source of the pen stroke and colour drawn under the label; it must be non-null before the
     * label is painted, because paintComponent calls it unconditionally.
     */
    private EditAttributesBus attBus_ =  null;

    public PenLabel(String text, EditAttributesBus bus) {
      super(text);
      this.attBus_ =  bus;
    }

    public PenLabel(String text, int horizontalAlignment,EditAttributesBus bus) {
      super(text, horizontalAlignment);
      this.attBus_ =  bus;
    }


    public PenLabel(String text, Icon icon,
                    int horizontalAlignment, EditAttributesBus bus) {
      super(text, icon, horizontalAlignment);
      this.attBus_ =  bus;
    }

    public PenLabel(EditAttributesBus bus) {
      super();
      this.attBus_ =  bus;
    }





    /**
     * Draws a line with the current pen stroke and color along the
     * bottom of the label, then paints the label itself.
     * @see javax.swing.JComponent#paintComponent
     */
    public void paintComponent(Graphics g) {
      Graphics2D g2 = (Graphics2D)g;

      Color prevC = g2.getColor();
      Stroke prevS = g2.getStroke();

      BasicStroke        stroke;

      // With no stroke there is no underline, and only the label itself is painted.
      if((stroke = attBus_.getStroke()) != null) {
	float              width = stroke.getLineWidth();
        g2.setStroke(stroke);
        g2.setColor(attBus_.getPenColor());
        // The line spans only the clip rectangle horizontally, which is all Swing repaints in this
        // pass.
        Rectangle          clip = g.getClipBounds();
        int                height;

	if(width == 1.0f) {
	  // Don't bother searching for a good Y value when the pen width is 1
	  height = getHeight() -1;
	} else {
	  // Moves the line up by half the stroke so a wide pen stays inside the label. With a label
	  // height of 20 and width 5 the line is at 18; with width 1 it is at 19.
	  height = getHeight() - (int)(width / 2.0);
	}
	// Keeps the line on the label when a wide pen exceeds a small label: height 2 with width 8
	// gives 2 - 4 = -2, so the line is drawn at 0.
	if(height < 0)
	  height = 0;
        g2.drawLine(clip.x,
                    height,
                    clip.x + clip.width,
                    height);
        // Restores the caller's stroke and colour so super.paintComponent draws with the original
        // settings.
        g2.setStroke(prevS);
        g2.setColor(prevC);
      }
      // The label is painted after the line, so its text and icon lie on top of it.
      super.paintComponent(g);
    }

  }

}
