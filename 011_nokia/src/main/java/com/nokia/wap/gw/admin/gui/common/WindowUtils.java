/*
 * Static helpers that give windows a common look and placement. decorateDialog and decorateFrame
 * install a small disabled menu bar drawn by DialogBarUI, wire Escape to a window-closing event
 * and append the shared title suffix. positionWindow places a window relative to an anchor or the
 * screen, then clamps it onto the screen. The colour methods supply the backgrounds used by the
 * custom fields in this package.
 */
package com.nokia.wap.gw.admin.gui.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.plaf.basic.BasicMenuBarUI;

/**
   Set of visual UI helpers. Helps keeping other presentation classes
   independent from the set look and feel.
*/

public class WindowUtils
{
  /**
   * Position codes for positionWindow. Any other value matches no case, leaving both coordinates
   * at 0, so the window goes to the top-left corner.
   */
  public static final int CENTER = 0x001;
  public static final int ABOVE_CENTER = 0x002;
  public static final int ABOVE_LEFT = 0x003;
  public static final int ABOVE_RIGHT = 0x004;
  public static final int BELOW_CENTER = 0x005;
  public static final int BELOW_LEFT = 0x006;
  public static final int BELOW_RIGHT = 0x007;
  public static final int RIGHT_SIDE = 0x008;
  public static final int LEFT_SIDE = 0x009;

  /**
   * Height kept free at the bottom of the screen by the vertical clamp in positionWindow.
   */
  private static final int taskbarHeight = 40; // assuming (0, 0) on top left corner
  private static final int screenMargin = 5;
  private static final int menuBarHeight = 15;

  /**
   * Read when a window is decorated, so setTitleSuffix must run first for the suffix to reach that
   * window.
   */
  private static String titleSuffix = "";


  /**
     Decorates JDialog by adding application specific
     properties. For now the following things are done:
     <ul>
     <li>
     Uses a lightweight menu bar stub (just to give a small separator
     line under the title bar)
     <li>
     Adds a key listener for 'Escape' key to close the Dialog
     </ul>
   */ 
  public static void decorateDialog(JDialog dialog)
  {
    String title = null;

    
    dialog.setJMenuBar(createMenuBar());

    addEscapeKey(dialog);
  
    // Each call appends another suffix, so decorating the same dialog twice repeats the suffix in
    // the title.
    title = dialog.getTitle();
    if (title == null) {
      title = titleSuffix;
    } else {
      title = title + " - " + titleSuffix;
    }
    dialog.setTitle(title);
  }


  /**
     @see #decorateDialog
   */
  public static void decorateFrame(JFrame frame)
  {
    String title = null;

    
    frame.setJMenuBar(createMenuBar());

    addEscapeKey(frame);

    title = frame.getTitle();
    if (title == null) {
      title = titleSuffix;
    } else {
      title = title + " - " + titleSuffix;
    }
    frame.setTitle(title);
  }


  public static void setTitleSuffix(String suffix)
  {
    titleSuffix = suffix;
  }

  
  /**
     Adds a 'Escape' key listener to make it close the window.
   */
  public static void addEscapeKey(final Window window)
  {
    // Sends WINDOW_CLOSING instead of hiding the window, so the window's close operation and its
    // listeners decide what happens, as with the close button.
    window.addKeyListener(new KeyAdapter() {
        public void keyTyped(KeyEvent e) {
          if (e.getKeyChar() == KeyEvent.VK_ESCAPE) {
            window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
          }
        }
      });
    if (window instanceof RootPaneContainer) {
      ((RootPaneContainer) window).getRootPane().registerKeyboardAction(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
          }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }
  }

  
  /**
     Centers given window on top of the anchor window.
   */
  public static void centerOn(Window window, Window anchor)
  {
    positionWindow(window, anchor, CENTER);
  }
  

  /**
     Tries to position a window based on the anchor window
   */
  public static void positionWindow(Window window,
                                    Window anchor,
                                    int position)
  {
    Toolkit toolkit = window.getToolkit();
    Dimension scrDim = toolkit.getScreenSize();
    Rectangle wndRec = window.getBounds();
    Rectangle ancRec = null;
    int centerX = 0;
    int centerY = 0;


    // A null anchor means the whole screen, so CENTER then centres the window on the screen.
    if (anchor == null) {
      ancRec = new Rectangle(0, 0, scrDim.width, scrDim.height);
    } else {
      ancRec = anchor.getBounds();
    }


    // caluclate possible new locations
    switch (position) {
    case CENTER:
    case ABOVE_CENTER:
    case BELOW_CENTER:
      // Example: a 1024x768 screen, no anchor, a 300x200 window and CENTER give x = (1024-300)/2 =
      // 362 and y = (768-200)/2 = 284.
      centerX = ancRec.x + (ancRec.width - wndRec.width) / 2;
      break;
    case LEFT_SIDE:
      centerX = ancRec.x - wndRec.width;
      break;
    case ABOVE_LEFT:
    case BELOW_LEFT:
    centerX = ancRec.x;
      break;
    case ABOVE_RIGHT:
    case BELOW_RIGHT:
      centerX = ancRec.x + ancRec.width - wndRec.width;
      break;
    case RIGHT_SIDE:
      centerX = ancRec.x + ancRec.width;
      break;
    }
    switch (position) {
    case CENTER:
    case LEFT_SIDE:
    case RIGHT_SIDE:
      centerY = ancRec.y + (ancRec.height - wndRec.height) / 2;
      break;
    case ABOVE_CENTER:
    case ABOVE_LEFT:
    case ABOVE_RIGHT:
      centerY = ancRec.y - wndRec.height;
      break;
    case BELOW_CENTER:
    case BELOW_LEFT:
    case BELOW_RIGHT:
      centerY = ancRec.y + ancRec.height;
      break;
    }

      // The right edge is checked before the left, so a window wider than the screen ends at x = 0
      // and runs past the right edge; the vertical pair works the same way.
      if (centerX + wndRec.width > scrDim.width) {
        int diff = (centerX + wndRec.width) - scrDim.width;
        centerX -= diff;
      }
      if (centerX < 0) {
        centerX = 0;
      }
      // The bottom limit is the screen height minus taskbarHeight: on a 768-high screen, a
      // 200-high window placed at y = 700 overflows 728 by 172 and moves up to 528.
      if (centerY + wndRec.height > scrDim.height - taskbarHeight) {
        int diff = (centerY + wndRec.height) - (scrDim.height - taskbarHeight);
        centerY -= diff;
      }
      if (centerY < 0) {
        centerY = 0;
      }
      
      window.setLocation(centerX, centerY);
  }


    // --------------------------------------------------

  public static Color activeBackground()
  {
    return Color.white;
  }


  public static Color inactiveBackground()
  {
    return Color.lightGray;
  }


  public static Color highlightColor()
  {
    return new Color(0, 0, 128);
  }


  public static Color textColor()
  {
    return Color.black;
  }


  public static Color whiteColor()
  {
    return Color.white;
  }
    

  // ----------------------------------------------------------
  // PRIVATE

  private static JMenuBar createMenuBar()
  {
    // Builds a new bar on every call, since one component can belong to only one window.
    JMenuBar menuBar = new JMenuBar();

    menuBar.setBorderPainted(false);
    menuBar.setBackground(Color.white);

    menuBar.setUI(new DialogBarUI()); // make it direct icon display

    menuBar.setEnabled(false); // make it 'hard coded' the enabled state so the background color is not lost
    menuBar.add(Box.createHorizontalGlue()); // makes the icon to be on right side
    menuBar.add(Box.createVerticalStrut(16)); // one default item for menu bar

    return menuBar;
  }
   

  /**
     Draws a small banner at the bottom of the menu bar.
  */
  static private class DialogBarUI extends BasicMenuBarUI
  {
    /**
     * Loaded once when the class initializes and shared by every bar this UI paints.
     */
    static private Icon dialogBarIcon = ResourceManager.getLocalizer().getIcon("nwgsDialogBar.gif");

  
    /**
     * This paint draws only the icon, anchored to the bottom-right corner: a 400-wide bar and a
     * 100-wide icon put the icon at x = 300.
     */
    public void paint(Graphics g, JComponent c) {
      Rectangle bounds = c.getBounds();

      dialogBarIcon.paintIcon(c, g, bounds.width - dialogBarIcon.getIconWidth(), bounds.height - dialogBarIcon.getIconHeight());
    }
  }


  /**
     Simple component adapter that can be used to prevent user from
     resizing the component below given minimum size
  */
  public static class MinimumSizeAdapter extends ComponentAdapter
  {
    private int minWidth;
    private int minHeight;


    public MinimumSizeAdapter(int minWidth, int minHeight) {
      super();
      this.minWidth = minWidth;
      this.minHeight = minHeight;
    }


    /**
     * Grows only the dimensions that are below the minimum: with a minimum of 300x200, a resize to
     * 250x400 becomes 300x400. The setSize call raises another resize event, which then needs no
     * change. Has effect only once registered as a component listener.
     */
    public void componentResized(ComponentEvent ce) {
      Component component = (Component)ce.getSource();
      Dimension currentSize = component.getSize();

      if (currentSize.width < minWidth) {
        currentSize.width = minWidth;
      }

      if (currentSize.height < minHeight) {
        currentSize.height = minHeight;
      }

      component.setSize(currentSize);
    }
  }
}
