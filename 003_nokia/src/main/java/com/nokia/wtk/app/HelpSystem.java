package com.nokia.wtk.app;

import com.nokia.wtk.util.MessageWriters;
import com.nokia.wtk.util.Trace;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.JHelp;
import javax.help.Map;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;

/**
 * Wraps a JavaHelp help set and broker. If startup fails, hs or hb is null and most methods
 * quietly do nothing.
 */
public class HelpSystem implements MessageWriters, Resource {
    /** The JHelp visibility change property name
     * signal that a request to change the visibility of the JHelp
     * window was made.  This is used so that the app (SKEy) can
     * do the work it needs when the help is hidden or shown
     */
    public static final String JHELP_VISIBILITY_CHANGE_REQUEST_MADE =
            "deferredHelpBroker_visibility_change_request_made";

    private static final String START_ERROR_KEY = "error.starting_up.text";
    private static String getString(String key) { return AppEnvironment.getString(key); }

    /**
     * Null when startup failed. It can be null even when hs is set, if broker creation threw.
     */
    DeferredHelpBroker hb = null;
    private HelpSet hs = null;
    private ModalHelpBroker modalHb = null;
    private final String topLevelKey;
    /**
     * The action-map key shared by the Help and F1 bindings and the action they trigger.
     */
    static final String SHOW_CONTEXT_HELP = "showContextSensitiveHelp";
    /**
     * Filled on first use by the constructor, so later instances reuse the same Class.
     */
    static Class deferredHelpBrokerClass;


    //===========================================================================
    //===========================================================================
    public HelpSystem() { topLevelKey = ""; }

    //===========================================================================
    //===========================================================================
    public HelpSystem(String pathToHelpSet, String resourceSystem,
                      String topLevelKey)

    {

        // Set up resources  to use standard strings
        AppEnvironment.addResources(resourceSystem,
                                    AppEnvironment.getAppEnvironment().getClass());// as base

        // Looked up through the system class loader, so the path must be on the application class
        // path.
        URL url = ClassLoader.getSystemResource(pathToHelpSet);

        this.topLevelKey = topLevelKey;

        try {
            // A missing help set is routed into the catch below, so hs and hb stay null and the
            // help methods that check them do nothing.
            if (url == null)
                throw new Exception(); // cause invalid help initialization

            hs = new HelpSet(null, url);

            // subvert the help set logic to use the DeferredHelpBrocker.
            hs.setKeyData(HelpSet.implRegistry, "helpBroker/class",
                          (deferredHelpBrokerClass == null ? (deferredHelpBrokerClass = loadClass("com.nokia.wtk.app.DeferredHelpBroker")) : deferredHelpBrokerClass).getName());

            // The cast holds only because the key data set just above makes createHelpBroker build
            // a DeferredHelpBroker instead of the default broker class.
            hb = (DeferredHelpBroker) hs.createHelpBroker();
            // Presentation setup runs on a low-priority background thread so the constructor
            // returns without waiting for the help window to be built.
            Thread t = new Thread() {
                    public void run() {
                        hb.initPresentation();
                    }
                };

            t.setPriority(Thread.MIN_PRIORITY);
            t.start();

        } catch (Exception e) {
            e.printStackTrace();
            Trace.Error.println(getString(START_ERROR_KEY));
        }
    }

    //===========================================================================
    // @see addFrame()
    //===========================================================================
    public void addFrame(JFrame frame) {
        // With the no-argument constructor, topLevelKey is the empty string.
        addFrame(frame, getString(topLevelKey));
    }

    //===========================================================================
    // Add this JFrame to the search path. This will enable context sensitive help.
    //===========================================================================
    public void addFrame(JFrame frame, String key) {
        if (hb != null)
            hb.enableHelpKey(frame.getRootPane(), key, hs);
    }


    //===========================================================================
    //===========================================================================
    public void addFrameResource(JFrame frame, String resource) {
        addFrame(frame, getString(resource));
    }

    /** Notified when JHelp changes the visibility property.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        if (hb != null)
            hb.addPropertyChangeListener(l);
    }

    //===========================================================================
    //===========================================================================
    public void endModalHelp() {
        // Throws NullPointerException unless startModalHelpResource ran first and no endModalHelp
        // call has happened since.
        modalHb.dispose();
        modalHb = null;
    }

    /** @return the JHelp object or null if there isn't one.
    */
    public JHelp getJHelp() {
        return hb != null ? hb.getJHelp() : null;
    }

    /** Return the visibility of the help dialog.
     * @return true if visible.
     */
    public boolean isVisible() {
        return hb != null ? hb.isDisplayed() : false;
    }

    /**
     * Removes the frame from the collection of frames used by the help system Usually invoked by
     * the frame itself as it is being disposed.
     * @param frame  The frame.
     */
    public void removeFrame(JFrame frame) {
        if (frame != null && hb != null)
        hb.disableHelpKey(frame);
    }

    /** Notified when JHelp changes the visibility property.
     */
    public void removePropertyChangeListener(PropertyChangeListener l) {
        if (hb != null)
            hb.removePropertyChangeListener(l);
    }

    //===========================================================================
    //===========================================================================
    public void setHelpIDResource(MenuItem item, String key) {
        // A missing resource is only logged; the null ID is still passed on.
        if (getString(key) == null)
            System.err.println("null string: " + key);

        setHelpIDString(item, getString(key));
    }

    //===========================================================================
    //===========================================================================
    public void setHelpIDResource(Component c, String key) {
        if (getString(key) == null)
            System.err.println("null string: " + key);
        setHelpIDString(c, getString(key));
    }

    //===========================================================================
    //===========================================================================
    public void setHelpIDString(Component c, String key) {
        // The help set is attached before the ID so CSH resolves the ID against it. Without a help
        // set nothing is recorded.
        if (hs != null) {
            CSH.setHelpSet(c, hs);
            CSH.setHelpIDString(c, key);
        }
    }

    //===========================================================================
    //===========================================================================
    public void setHelpIDString(MenuItem item, String helpIDString) {
        if (hs != null) {
            CSH.setHelpSet(item, hs);
            CSH.setHelpIDString(item, helpIDString);
        }
    }

    /** Make the JHelp window visible or hidden.
     * @param v the visibility state.
     */
    public void setVisible(boolean v) {
        if (hb != null)
            hb.setDisplayed(v);
    }

    //===========================================================================
    //===========================================================================
    public void startModalHelpResource(JDialog moadlWindow, String key) {
        // Set the help ID before creating the ModalHelpBroker.
        CSH.setHelpIDString(moadlWindow, getString(key));
        // Unlike most methods here, this does not check hs, so it runs even when startup failed.
        modalHb = new ModalHelpBroker(moadlWindow, hs);
    }

    //===========================================================================
    // Used to update sub-topics when a modal help is active
    //===========================================================================
    public void changeModalHelpResource(String key) {
        // Does nothing when no modal help session is active.
        if (modalHb != null)
            CSH.setHelpIDString(modalHb.getDialog(), getString(key));
    }

    //===========================================================================
    //===========================================================================
    public void viewHelpIDResource(String key) {
        viewHelpIDString(getString(key));
    }

    //===========================================================================
    //===========================================================================
    public void viewHelpIDString(String helpIDString) {
        // Select the given topic, or the top level topic if none is given,
        // then show the table of contents.

        if (hb != null && helpIDString != null && !"".equals(helpIDString))
            hb.setCurrentID(helpIDString);
        else if (hb != null) // default
            hb.setCurrentID(getString(topLevelKey));

        // The table of contents is requested even when no broker exists; viewTOC does its own null
        // check.
        viewTOC();
    }

    //===========================================================================
    //===========================================================================
    public void viewSearch() {
        if (hb != null)
            hb.viewSearch();
    }

    //===========================================================================
    //===========================================================================
    public void viewTOC() {
        if (hb != null)
            hb.viewTOC();
    }

    /** Enable the f1 key on the component.
     * @param comp the component.
     * @param action the action to be performed.
     *  */
    static final void enableHelpKey(JComponent comp,
                                    Action action) {
        // The Help key and F1 both map to one action name. Because of the ancestor condition, they
        // fire from any focused component inside comp.
        comp.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_HELP, 0),
                    SHOW_CONTEXT_HELP);


        comp.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),
                    SHOW_CONTEXT_HELP);

        comp.getActionMap().put(SHOW_CONTEXT_HELP, action);
    }

    /** Disable the f1 key on the component.
     * @param comp the component.
     *  */
    static final void disableHelpKey(JComponent comp) {
        // This must stay in step with enableHelpKey: both key bindings and the action entry are
        // removed.
        comp.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).
                remove(KeyStroke.getKeyStroke(KeyEvent.VK_HELP, 0));
        comp.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).
                remove(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
        comp.getActionMap().remove(SHOW_CONTEXT_HELP);
    }

    /** Load a class, must throw a {@link NoClassDefFoundError}
     * if the class doesn't exist.
     * @param name the class name.
     * @return the class.
     * */
    static Class loadClass (String name) {

        try {
            // The checked exception becomes an Error so the call can sit inside an expression
            // without a try block.
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /** Activates the Help with the help context of the Component of the current
     * focus.
     */
    static class HelpF1Listener extends AbstractAction {
        private final   HelpBroker hb_;

        HelpF1Listener(HelpBroker hb) { hb_ = hb; }

        /** Activates the Help with the help context of the Component of the current
         * focus outside of a JMenuBar.  For MenuBars the help context of the selected
         * Menu or MenuItem is retn.
         */
        public void actionPerformed(ActionEvent e) {
            // While a menu is open, focus stays on the root pane, so the menu bar selection is
            // checked to find the real target.
            Component menuItem = KeyboardFocusManager.getCurrentKeyboardFocusManager().
                                 getFocusOwner();

            if (menuItem instanceof JRootPane) {
                JRootPane pane = (JRootPane) menuItem;
                JMenuBar menuBar = pane.getJMenuBar();

                if (menuBar != null && menuBar.isSelected()) {

                    // This assumes that a selected menu bar always has a valid selected index.
                    JMenu menu = menuBar.getMenu(menuBar.getSelectionModel().
                            getSelectedIndex());

                    // With a menu open, the first armed JMenuItem wins. Other popup elements are
                    // skipped, and with no armed item the menu's own ID is used.
                    if (menu.isSelected()) {
                        menuItem = menu;

                        MenuElement[] items = menu.getPopupMenu().getSubElements();

                        for (int i = 0; i < items.length; i++) {
                            if (items[i] instanceof JMenuItem) {
                                JMenuItem item = (JMenuItem) items[i];
                                if (item.isArmed()) {
                                    menuItem = item;
                                    break;
                                }
                            }
                        }
                    } else
                        menuItem = menuBar;
                }
            }

            String id = CSH.getHelpIDString(menuItem);

            try {
                // Find ID. Return top if there isn't one or the top
                Map.ID homeID = Map.ID.create(id,
                                      hb_.getHelpSet());

                // When the component has no mapped ID, the help set's home topic is shown instead.
                if (homeID == null)
                    homeID = hb_.getHelpSet().getHomeID();

                hb_.setCurrentID(homeID); // set back to top
                hb_.setDisplayed(true);
            } catch (Exception ex) {
                // Failures are only printed, and the help window is not shown.
                ex.printStackTrace();
            }
        }
    }
}
