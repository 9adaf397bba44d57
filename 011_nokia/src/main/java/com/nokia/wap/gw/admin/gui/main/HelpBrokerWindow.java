/*
 * JavaHelp broker that shows one help set in two kinds of window: a reusable top-level HelpFrame
 * opened by setCurrentID, and a HelpDialog owned by a given dialog and built anew for each
 * showHelpDialog call. Each window has its own JHelp pane on the same help set, and every
 * navigation sets the id in both panes, so the topic follows from one window to the other. The
 * broker's savedBounds and savedLocation carry the geometry between them: a window writes them
 * when hidden and applies them when shown. While a dialog is up the frame is hidden. When the
 * dialog closes, the frame regains its earlier visibility and state.
 */
package com.nokia.wap.gw.admin.gui.main;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.help.JHelp;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * A DefaultHelpBroker that shows the help set in a window of its own, either in a
 * top level frame or in a dialog owned by another dialog.
 */
public class HelpBrokerWindow extends DefaultHelpBroker {

  /**
   * The default size applies only when no geometry has been saved yet; the minimum size is kept on
   * both window kinds by a component listener.
   */
  private static final int DEFAULT_WIDTH = 750;
  private static final int DEFAULT_HEIGHT = 550;
  private static final int MIN_WIDTH = 400;
  private static final int MIN_HEIGHT = 300;
  
  // bounds and location are shared by the framed and the dialog help windows
  private JFrame helpFrame = null;
  /**
   * Two panes are needed because a Swing component can sit in only one container at a time;
   * framedHelp goes in the frame, dialogHelp in each dialog.
   */
  private JHelp framedHelp = null;
  private JHelp dialogHelp = null;
  private LocalizedResources resources;
  /**
   * Null until the first window is built; after that every hide writes both, so they hold the
   * geometry of whichever window was hidden last.
   */
  private Rectangle savedBounds = null;  
  private Point savedLocation = null;
  
  public HelpBrokerWindow(HelpSet hs,LocalizedResources resources) {
	super(hs);
	framedHelp = new JHelp(hs);
	dialogHelp = new JHelp(hs);	
	this.resources = resources;
  }

  public HelpSet getHelpSet() {
	return super.getHelpSet();
  }

  public void showHelpDialog(String id, JDialog parent) {
     boolean was_visible = (helpFrame != null) ? helpFrame.isVisible() : false;
     int saved_state = (helpFrame != null) ? helpFrame.getState() : JFrame.NORMAL;
     // A new dialog on every call, disposed again when hidden; the id is set in both panes before
     // it is shown, so a later frame opens on the same topic.
     JDialog hd = new HelpDialog(this, parent);
     dialogHelp.setCurrentID(id);
     framedHelp.setCurrentID(id);
     hd.setVisible(true);
  }

    /**
     * Displays the help set associated with this help broker.
     * The help set is displayed in a separate top level window,
     * using the given id.
     */
  public void setCurrentID(String id) {
     // The frame is created once and reused, so later calls only change the topic and bring it
     // forward.
     if (helpFrame == null)
        helpFrame = new HelpFrame(this);

     framedHelp.setCurrentID(id);
     dialogHelp.setCurrentID(id);
     if (!helpFrame.isVisible())
        helpFrame.setVisible(true);
     else
        helpFrame.toFront();
     // Needed because the frame may have been minimised; NORMAL restores it.
     helpFrame.setState(JFrame.NORMAL);
  }

  static class HelpDialog extends JDialog {
     private int savedState = JFrame.NORMAL;
     private boolean wasVisible = false;
     private final HelpBrokerWindow broker;
	 
	 HelpDialog(HelpBrokerWindow parent,JDialog dialogParent) {
        super(dialogParent);
        broker = parent;
        // First help window of any kind: the dialog is sized 750 by 550, passed to
        // WindowUtils.centerOn with no reference component, and that geometry is saved for later
        // windows.
        if (broker.helpFrame == null 
             && broker.savedLocation == null && broker.savedBounds == null) {
           setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
           WindowUtils.centerOn(this, null);
           broker.savedBounds = getBounds();
           broker.savedLocation = getLocation();
        } else {
           if (broker.savedBounds == null) {
              if (broker.helpFrame != null)
                 setBounds(broker.helpFrame.getBounds());
              else
                 setBounds(broker.savedBounds);
           }
           // When a frame exists its location wins over the saved one; otherwise the saved
           // location is used.
           if (broker.savedLocation != null) {
              if (broker.helpFrame != null)
                 setLocation(broker.helpFrame.getLocation());
              else
                 setLocation(broker.savedLocation);
           }
        }
        setTitle(broker.resources.getString("main.help.title"));
        WindowUtils.addEscapeKey(this);
        addComponentListener(new WindowUtils.MinimumSizeAdapter(MIN_WIDTH, MIN_HEIGHT));
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(broker.dialogHelp, BorderLayout.CENTER);

        JButton close_button = new JButton();
        broker.resources.localize(close_button, "common.button.close");
        close_button.addActionListener(new ActionListener() { 
           public void actionPerformed(ActionEvent evt) {
              // Sending WINDOW_CLOSING makes the button act like the close box: with HIDE_ON_CLOSE
              // the dialog is hidden through setVisible(false), which saves geometry and disposes
              // it.
              processWindowEvent(new WindowEvent(HelpDialog.this, WindowEvent.WINDOW_CLOSING));
            } });

        JPanel button_panel = new JPanel();
        button_panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        button_panel.add(close_button);

        getContentPane().add(button_panel, BorderLayout.SOUTH);
     }

     public void setVisible(boolean show) {
        if (!show) {
           // Saved before dispose so the next frame or dialog opens with these bounds.
           broker.savedBounds = getBounds();
           broker.savedLocation = getLocation();

           if (broker.helpFrame != null) {
              if (wasVisible)
                 broker.helpFrame.setVisible(true);
              broker.helpFrame.setState(savedState);
           }
        } else {
           if (broker.helpFrame != null) {
              // Recorded before the frame is hidden so the hide branch can restore it; wasVisible
              // stays false when no frame exists.
              wasVisible = broker.helpFrame.isVisible();
              savedState = broker.helpFrame.getState();
           }
           if (broker.helpFrame != null && broker.helpFrame.isVisible())
              broker.helpFrame.setVisible(false);
           // setBounds includes position, so it overrides the location just set; both come from
           // the shared fields.
           setLocation(broker.savedLocation);
           setBounds(broker.savedBounds);
        }
        super.setVisible(show);

        if (!show) {
           // The dialog is not reused, since showHelpDialog always builds a fresh one.
           dispose();
        }
     }

     protected void processWindowEvent(WindowEvent evt) {
        super.processWindowEvent(evt);
     }
  }

  static class HelpFrame extends JFrame {
     private final HelpBrokerWindow broker;

     public void setVisible(boolean show) {
        // Same geometry exchange as the dialog, without touching any other window.
        if (!show) {
           broker.savedBounds = getBounds();
           broker.savedLocation = getLocation();
        } else {
           setLocation(broker.savedLocation);
           setBounds(broker.savedBounds);
        }
        super.setVisible(show);
     }

     protected void processWindowEvent(WindowEvent evt) {
       super.processWindowEvent(evt);
    }

    HelpFrame(HelpBrokerWindow parent) {
        broker = parent;
        // Either field missing counts as no usable geometry, so the frame starts at the default
        // size, centred, and saves it; otherwise it reuses the last saved bounds.
        if (broker.savedBounds == null || broker.savedLocation == null) {
           setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
           WindowUtils.centerOn(this, null);
           broker.savedBounds = getBounds();
           broker.savedLocation = getLocation();
        } else {
           setBounds(broker.savedBounds);
           setLocation(broker.savedLocation);
        }
        WindowUtils.addEscapeKey(this);
        setTitle(broker.resources.getString("main.help.title"));
        addComponentListener(new WindowUtils.MinimumSizeAdapter(MIN_WIDTH, MIN_HEIGHT));
        getToolkit();
        
        try {
        	setIconImage(broker.resources.getAppIcon());
        }
        catch (Exception e) {
        	// the icon is optional; failures are ignored
        }
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(broker.framedHelp, BorderLayout.CENTER);

        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        JButton close_button = new JButton();
        broker.resources.localize(close_button, "common.button.close");
        close_button.addActionListener(new ActionListener() { 
           public void actionPerformed(ActionEvent evt) {
              // Routes the close button through WINDOW_CLOSING, so HIDE_ON_CLOSE hides the frame
              // via setVisible(false) and its geometry is saved.
              processWindowEvent(new WindowEvent(HelpFrame.this, WindowEvent.WINDOW_CLOSING));
            } });

        JPanel button_panel = new JPanel();
        button_panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        button_panel.add(close_button);

        getContentPane().add(button_panel, BorderLayout.SOUTH);
     }
  }


}
