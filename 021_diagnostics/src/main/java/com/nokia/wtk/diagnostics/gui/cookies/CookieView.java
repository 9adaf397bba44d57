package com.nokia.wtk.diagnostics.gui.cookies;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.diagnostics.browser.Browser;
import com.nokia.wtk.diagnostics.views.ViewAndControlsInterface;
import com.nokia.wtk.diagnostics.views.support.ContentNode;
import com.nokia.wtk.diagnostics.views.support.Misc;
import com.nokia.wtk.util.gui.MenuButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * This is the view that shows a tree representation of existing cookies
 * to the WTK user, and also exposes a flush cookie functionality (via a
 * button, that can be added to the JPodArea for instance).
 */
public class CookieView
    extends JScrollPane
    implements Resource, ViewAndControlsInterface {

    static {
        AppEnvironment.addResources("resources/CookieView.properties",
                                    CookieView.class);
    }

    /**
     * Constructor.
     */
    public CookieView(Browser browser) {

        this.browser = browser;
        // Each view owns its own CookieInfo and therefore its own tree model.
        cookieInfo = new CookieInfo(browser);

        setOpaque(false);

        getViewport().setScrollMode(JViewport.BLIT_SCROLL_MODE);

        // the content render is the JTree
        treeView = new JTree(cookieInfo.getCookieModel());
        treeView.setCellRenderer(new CellRenderer());
        // A row height of 0 lets the renderer size each row.
        treeView.setRowHeight(0);
        treeView.setEditable(false);
        // A null selection model leaves rows unselectable.
        treeView.setSelectionModel(null);
        treeView.setScrollsOnExpand(true);
        // With the root hidden and handles shown, domains appear as top-level expandable rows.
        treeView.setRootVisible(false);
        treeView.setShowsRootHandles(true);
        // dynamically switch between the tree and an info message
        refresh();

        Misc.setOpaque(this, false);
    }

    /**
     * Generates and returns an action to allow flushing the cookies
     * from the tree that represents them on the UI.
     */
    public Action getFlushAction() {
        if (flushAction_ == null) {
            flushAction_ = new AbstractAction (AppEnvironment.getString ("cookie.flush.label")) {
                    {   // initialize displayed action attributes
                        // The action starts enabled only if cookies are shown. After that its enabled
                        // state changes only in response to tree model events.
                        setEnabled (cookieInfo.getCookieModel().getSize() > 0);
                    }
                    /**
                     * Clears all browser cookies.
                     */
                    public void actionPerformed (ActionEvent event) {
                        browser.getBrowserCookies().clearCookies();
                    }
                };

            flushAction_.putValue (Action.SHORT_DESCRIPTION,
                                   AppEnvironment.getString ("cookie.flush.tip") );
            // This is installed only once, because flushAction_ is created only once.
            cookieInfo.getCookieModel().addTreeModelListener (new TreeModelListener() {
                    public void treeNodesChanged (TreeModelEvent e) {
                        switchEnabled();
                    }

                    public void treeNodesInserted (TreeModelEvent e) {
                        switchEnabled();
                        // New cookies are brought into view.
                        scrollToEnd();
                    }

                    public void treeNodesRemoved (TreeModelEvent e) {
                        switchEnabled();
                    }

                    public void treeStructureChanged (TreeModelEvent e) {
                        switchEnabled();
                        scrollToEnd();
                    }
                });
        }
        return flushAction_;
    }

    /**
     * Provide an instance of JPod containing this frame's main content.
     */
    public JComponent getPodContent() {
        return this;
    }

    /**
     * This view has no controls panel.
     */
    public JComponent getControlsPanel() {
        return null;
    }

    public MenuButton getMenuButton() {
        MenuButton button = new MenuButton ("Ok!");
        button.setMargin (new Insets (0, 0, 0, 0) );
        button.add (getFlushAction() );
        Misc.setOpaque (button, false);
        return button;
    }

    /*
     * Scroll to the bottom of the Tree-View when a Cookie has been added or
     * changed.
     */
    private void scrollToEnd() {
        Dimension d = getViewport().getViewSize();
        // One pixel short of the full height puts the last row in view.
        getViewport().setViewPosition (new Point (0, d.height - 1) );
    }

    private void switchEnabled() {
        // getSize() counts domains, and empty domains are removed, so this is true exactly when
        // any cookie is shown.
        getFlushAction().setEnabled (cookieInfo.getCookieModel().getSize() > 0);
    }

    private void refresh() {
        // Swing components are changed only on the event dispatch thread. Other callers are queued
        // there.
        if (SwingUtilities.isEventDispatchThread()) {
            doRefresh();
        } else {
            SwingUtilities.invokeLater (new Runnable() {
                    public void run() {
                        doRefresh();
                    }
                });
        }
    }

    private void doRefresh() {
        // Without listener support the tree would not follow the device, so an information message
        // replaces it.
        if (!browser.getBrowserCookies().isDeviceHTTPCookiesListenerSupported() ) {
            // display information
            JTextComponent infoMessage = Misc.createHTMLViewer();
            infoMessage.setText (AppEnvironment.getString ("cookie.noupdates.text") );
            setViewportView (infoMessage);
        } else {
            setViewportView (treeView);
        }
        repaint();
    }

    /**
     * A standalone window using a dummy browser.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame("cookieFrame");
        frame.setSize(400, 400);
        Container contentPane = frame.getContentPane();
        contentPane.setLayout(new GridLayout(1, 1));
        contentPane.add(new CookieView(Browser.createDummyBrowser()));
        frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent event) {
                    System.exit(0);
                }
            });
        frame.pack();
        frame.setVisible(true);
    }

    /*
     * Cell renderer that lets leaf nodes which are renderers themselves
     * render their own cell, and otherwise uses the node's icon if it has one.
     */
    private static class CellRenderer
        extends DefaultTreeCellRenderer {


        /**
         * Configures the renderer based on the passed in components.
         */
        public Component getTreeCellRendererComponent (JTree tree,
                                                       Object value,
                                                       boolean selected,
                                                       boolean expanded,
                                                       boolean leaf,
                                                       int row,
                                                       boolean hasFocus) {
            // Leaf nodes that implement TreeCellRenderer draw themselves. A null result falls back
            // to the default rendering.
            if (leaf && (value instanceof TreeCellRenderer) ) {
                Component c = ( (TreeCellRenderer)value).getTreeCellRendererComponent
                    (tree, value, selected,
                     expanded, leaf, row,
                     hasFocus);
                if (c != null) {
                    return c;
                }
            }

            // Passing false for selected means the default renderer never paints a selection
            // highlight.
            super.getTreeCellRendererComponent (tree, value, false,
                                                expanded, leaf, row,
                                                hasFocus);
            if (value instanceof ContentNode) {
                Icon icon = ( (ContentNode)value).getIcon();
                if (icon != null) {
                    // The default icon stays unless the node supplies one.
                    setIcon (icon);
                }
            }
            return this;
        }
    }

    /*
     * the browser cookies
     */
    Browser browser;

    /** Action bound to the Flush menu option */
    private Action flushAction_;

    /** The tree showing the cookies */
    private JTree treeView;


    /**
     * the Cookie Info
     */
    private CookieInfo cookieInfo;
}
