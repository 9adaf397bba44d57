/*
 * Shows context help from one HelpSet in two kinds of window, a reusable frame and a short-lived
 * dialog, each holding its own JHelp viewer with a close button. setCurrentID builds the frame on
 * first use and brings it up at the given topic, while showInDialog opens a fresh dialog owned by
 * the given parent. Both windows read and write the broker's saved bounds and location, so
 * whichever closes last sets where the next one opens. While a dialog is shown the frame is
 * hidden, and both viewers are always given the same topic ID.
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

/**
 * Help broker that shows help either in a frame or in a dialog, each with a close-button.
 */

public class ContextHelpBroker extends DefaultHelpBroker {

    /**
     * Built lazily by setCurrentID and kept for reuse, since closing only hides it; HelpDialog
     * hides and restores it around its own visibility.
     */
    private JFrame frame = null;
    /**
     * Each window gets its own viewer over the same HelpSet, because one Swing component can sit
     * in only one container at a time.
     */
    private JHelp frameHelp  = null;
    private JHelp dialogHelp  = null;
    private LocalizedResources resources = null;
    /**
     * Last geometry of whichever help window was hidden or first placed; set by the constructors
     * when they fall back to defaults and by setVisible(false), and applied again by
     * setVisible(true).
     */
    private Rectangle savedBounds = null;
    private Point     savedLocation = null;

    /**
     * Used only when no geometry has been saved yet; the window is then centred on screen.
     */
    private static final int DEFAULT_WIDTH = 750;
    private static final int DEFAULT_HEIGHT = 550;
    /**
     * Passed to WindowUtils.MinimumSizeAdapter for both the frame and the dialog.
     */
    private static final int MIN_WIDTH = 400;
    private static final int MIN_HEIGHT = 300;

    public ContextHelpBroker(HelpSet theHelpSet,LocalizedResources localResources){
        super(theHelpSet);
        frameHelp = new JHelp(theHelpSet);
        dialogHelp = new JHelp(theHelpSet);
        resources = localResources;
    }

    public HelpSet getHelpSet() {
        return super.getHelpSet();
    }

    public void showInDialog(String id,JDialog parent) {
        boolean wasVisible = false;
        int      savedState  = JFrame.NORMAL;
        if (frame!=null) {
            wasVisible = frame.isVisible();
            savedState = frame.getState();
        }
        // A new dialog is needed on each call because closing disposes it; adding dialogHelp to
        // its content pane takes the viewer from any earlier dialog.
        JDialog dlg = new HelpDialog(this,parent);
        dialogHelp.setCurrentID(id);
        // The frame viewer is kept on the same topic so that it matches when the dialog closes and
        // the frame comes back.
        frameHelp.setCurrentID(id);
        dlg.setVisible(true);
    }


    /**
     * Shows the topic in the frame, creating the frame on the first call and raising it if it is
     * already open.
     */
    public void setCurrentID(String id) {
      if (frame==null) {
          frame = new HelpFrame(this);
      }
      frameHelp.setCurrentID(id);
      dialogHelp.setCurrentID(id);
      if (!frame.isVisible()) {
          frame.setVisible(true);
      } else {
          frame.toFront();
      }
      // Needed because the frame may have been minimised, so without this a restored
      // frame would stay minimised.
      frame.setState(JFrame.NORMAL);
    }


    static class HelpDialog extends JDialog {

        private final ContextHelpBroker broker;
        private int             savedState  = JFrame.NORMAL;
        private boolean         wasVisible  = false;

        HelpDialog(ContextHelpBroker broker,JDialog parent) {
            super(parent);
            this.broker = broker;

            // Set size and location to something reasonable
            if (broker.frame==null && broker.savedLocation==null && broker.savedBounds==null ) {
                // Only the very first help window ever shown takes this path: 750x550, centred,
                // and the result is saved for later windows.
                setSize (DEFAULT_WIDTH,DEFAULT_HEIGHT);
                WindowUtils.centerOn(this, null);
                broker.savedBounds = getBounds();
                broker.savedLocation = getLocation();
            } else {
                if (broker.savedBounds==null) {
                    if (broker.frame!=null) {
                        setBounds(broker.frame.getBounds());
                    } else {
                        setBounds(broker.savedBounds);
                    }
                }
                if (broker.savedLocation!=null) {
                    if (broker.frame!=null) {
                        setLocation(broker.frame.getLocation());
                    } else {
                        setLocation(broker.savedLocation);
                    }
                }
            }

            setTitle(broker.resources.getString("main.help.title"));
            WindowUtils.decorateDialog(this);
            addComponentListener(new WindowUtils.MinimumSizeAdapter(MIN_WIDTH,MIN_HEIGHT));
            // Hiding routes through the overridden setVisible, which saves geometry, restores the
            // frame and disposes this dialog.
            setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(broker.dialogHelp,BorderLayout.CENTER);

            JButton button = new JButton();
            broker.resources.localize(button,"common.button.close");
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Sending WINDOW_CLOSING lets HIDE_ON_CLOSE call setVisible(false), so the
                    // button takes the same path as the title-bar close.
                    processWindowEvent(new WindowEvent(HelpDialog.this,WindowEvent.WINDOW_CLOSING));
                }
            });

            JPanel panel = new JPanel();
            panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
            panel.add(button);

            getContentPane().add(panel,BorderLayout.SOUTH);
        }

        // While the dialog is shown the help frame is hidden; closing the dialog restores it.
        public void setVisible (boolean b) {
            if (!b) {
                // Saved before hiding so the next frame or dialog opens at this spot and size.
                broker.savedBounds = getBounds();
                broker.savedLocation = getLocation();
                if (broker.frame!=null) {
                    // The frame's visibility and state go back to what they were when the dialog
                    // opened.
                    if (wasVisible) broker.frame.setVisible(true);
                    broker.frame.setState(savedState);
                }
            } else {
                if (broker.frame!=null) {
                    wasVisible = broker.frame.isVisible();
                    savedState = broker.frame.getState();
                }
                // Remembers the frame state first, then hides the frame so only the dialog is on
                // screen.
                if (broker.frame!=null && broker.frame.isVisible()) {
                    broker.frame.setVisible(false);
                }
                // Location is set before bounds, and bounds carry a location too, so the saved
                // bounds decide where the dialog appears.
                setLocation(broker.savedLocation);
                setBounds(broker.savedBounds);
            }
            super.setVisible(b);
            // Each dialog is used once; showInDialog builds a new one for the next request.
            if (!b) dispose();
        }

        protected void processWindowEvent(WindowEvent e) {
            super.processWindowEvent(e);
        }
    }


    static class HelpFrame extends JFrame {

        private final ContextHelpBroker broker;

        public void setVisible (boolean b) {
            if (!b) {
                // A hidden frame keeps no geometry of its own, so this writes it back to the
                // broker on every hide.
                broker.savedBounds = getBounds();
                broker.savedLocation = getLocation();
            } else {
                setLocation(broker.savedLocation);
                setBounds(broker.savedBounds);
            }
            super.setVisible(b);
        }

        protected void processWindowEvent(WindowEvent e) {
            super.processWindowEvent(e);
        }

        HelpFrame(final ContextHelpBroker broker) {
            this.broker = broker;

            // Saved geometry is reused only when both bounds and location exist; otherwise the
            // default size is centred and recorded.
            if (broker.savedBounds!=null && broker.savedLocation !=null ) {
                setBounds(broker.savedBounds);
                setLocation(broker.savedLocation);
            } else {
                setSize (DEFAULT_WIDTH,DEFAULT_HEIGHT);
                WindowUtils.centerOn(this, null);
                broker.savedBounds=getBounds();
                broker.savedLocation = getLocation();
            }
            setTitle(broker.resources.getString("main.help.title"));
            WindowUtils.decorateFrame(this);
            addComponentListener(new WindowUtils.MinimumSizeAdapter(MIN_WIDTH,MIN_HEIGHT));

            getToolkit();
            try {
                setIconImage(broker.resources.getAppIcon());
            } catch (Exception e) {
                // ignore: use some default then
            }

            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(broker.frameHelp,BorderLayout.CENTER);

            // Hidden rather than disposed, so setCurrentID keeps showing this same frame.
            setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

            JButton button = new JButton();
            broker.resources.localize(button,"common.button.close");
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The close button uses the same WINDOW_CLOSING path as the title bar, which
                    // hides the frame through setVisible(false).
                    processWindowEvent(new WindowEvent(HelpFrame.this,WindowEvent.WINDOW_CLOSING));
                }
            });

            JPanel panel = new JPanel();
            panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
            panel.add(button);

            getContentPane().add(panel,BorderLayout.SOUTH);

        }

    }
}
