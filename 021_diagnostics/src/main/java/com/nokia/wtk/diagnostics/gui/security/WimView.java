/*
 * Shows WIM data for one browser as a vertical split pane. The top half holds a tree over one of
 * four WimManager models, and the view-type combo box switches between them. The bottom half is a
 * text area that collects security messages through a listener. A shared boolean preference moves
 * the divider to show or hide that status area. When the device has no WIM listener support, both
 * halves become HTML message viewers and the controls are disabled. A right-click selects the tree
 * node under the mouse and turns that node's action strings into menu actions, which run against a
 * statically stored selection.
 */
package com.nokia.wtk.diagnostics.gui.security;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.EditMenuSupport;
import com.nokia.wtk.app.LookFactory;
import com.nokia.wtk.app.RightClickMenuSupport;
import com.nokia.wtk.diagnostics.browser.Browser;
import com.nokia.wtk.diagnostics.security.SecureActions;
import com.nokia.wtk.diagnostics.security.SecurityProvider;
import com.nokia.wtk.diagnostics.security.WimManager;
import com.nokia.wtk.diagnostics.views.ViewAndControlsInterface;
import com.nokia.wtk.diagnostics.views.support.Misc;
import com.nokia.wtk.util.MessageWriters;
import com.nokia.wtk.util.Property;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.gui.MenuButton;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

/**
 * This class provides a pane for showing WIM activity.
 * It also provides the right-click menu for the pane.
 */
public class WimView extends JSplitPane implements
    MessageWriters, RightClickMenuSupport, EditMenuSupport, 
    ViewAndControlsInterface, Resource
{
    private Browser browser;

    /**
     * Package-private and handed to the import wizard; updateView also asks it whether listener
     * support exists.
     */
    WimManager wimManager;

    /**
     * Entries line up with the CHOICE_ index constants. The combo box lists them in this order,
     * and its listener maps a chosen label back to an index by equals, so two equal labels would
     * both resolve to the first.
     */
    private static final String[] CHOICE_LABELS;

    private static final String IMPORT_HELPID = "wim.import.helpid";
    private static final String DISPLAY_HELPID = "wim.display.helpid";
    private static final String STATUS_HELPID = "wim.status.helpid";

    /**
     * These index values are shared by CHOICE_LABELS, selectView and getTreeModel.
     */
    private static final int CHOICE_WIM = 0;
    private static final int CHOICE_PIN = 1;
    private static final int CHOICE_KEY = 2;
    private static final int CHOICE_CERTIFICATE = 3;
    private static final int DEFAULT_VIEWCHOICE = CHOICE_WIM;

    private static final String COPY_SCRIPT_PREFIX = "var data = \"\\x";
    private static final String COPY_SCRIPT_SEPARATOR = "\\x";
    private static final String COPY_SCRIPT_SUFFIX = "\";";

    private static final Icon IMPORT_ICON;

    /**
     * Cache for this class's Class object, filled on first use by loadClass.
     */
    static Class wimViewClass = null;

    static {
        // Must run before the getString and getIcon calls below, since those keys are looked up in
        // the resources registered here.
        AppEnvironment.addResources( "resources/WimView.properties",
            (wimViewClass == null) ?
             (wimViewClass = loadClass("com.nokia.wtk.diagnostics.gui.security.WimView")) : wimViewClass
        );
        CHOICE_LABELS = new String[] { 
          getString("wim.label.view.wim"),
          getString("wim.label.view.pin"),
          getString("wim.label.view.key"),
          getString("wim.label.view.certificate"),
        };

        IMPORT_ICON = getIcon("wim.button.import.icon");
    }

    /**
     * Starts true and is reset from the manager in updateView; setEnables and doRefresh read it.
     */
    private boolean viewAvailable = true;
    private JTree wimTreeView;
    private JTextArea statusView;
    private JComboBox viewComboBox;
    private JComponent controls_;

    private MenuButton menuButton_;

    /**
     * Appends each incoming message to statusView; it is added to or removed from the manager in
     * updateView.
     */
    private SecurityProvider.SecurityListener statusListener = null;

    /**
     * Static, so every WimView instance shares it. The tree selection listener sets it,
     * getRightClickActions reads it, and RightClickAction clears it after performing an action.
     */
    private static SecureActions selectedComponent = null;

    /**
     * Both are static; each constructor reassigns statusShownProp from the shared set, so the last
     * instance built owns the property reference.
     */
    private static PropertySet preferences = null;
    private static Property statusShownProp = null;

    /**
     * Opens the import wizard owned by the frame from getFrame; setEnables keeps it enabled only
     * while viewAvailable is true.
     */
    private final AbstractAction importAction_ = new AbstractAction(getString("wim.button.import.label"), IMPORT_ICON) {
        {
            putValue( SHORT_DESCRIPTION, getString("wim.button.import.tooltip") );
        }

        public void actionPerformed( ActionEvent e ) {
            ( new WIMImportWizard( getFrame(), wimManager ) ).startWizard();
        }
    };


    /**
     * Constructor
     */
    public WimView( Browser browser ) {
        // The top half holds the tree or a message, and the bottom half holds the status text.
        super( JSplitPane.VERTICAL_SPLIT );

        this.browser = browser;
        wimManager = WimManager.getWimManager(browser);

        preferences = getPreferences();
        preferences.setArchiveable(false);

        // Defaults to false, which puts the divider at 1.0 and hides the status area; every change
        // recomputes the divider.
        statusShownProp = preferences.addBooleanProperty( "STATUS_SHOWN", false );
        statusShownProp.addPropertyChangeListener(
            new PropertyChangeListener() {
                public void propertyChange( PropertyChangeEvent evt ) {
                    updateDividerLocation();
                }
        } );

        // Starts on the WIM model; getControlsPanel later selects the default view again through
        // selectView.
        wimTreeView = new JTree( getTreeModel(CHOICE_WIM) );
        statusView = new JTextArea();
        statusListener = new SecurityProvider.SecurityListener() {
            public void securityMessage( String message ) {
                statusView.append( message );
            }
        };
        wimTreeView.setCellRenderer( new WimCellRenderer() );
        // In Swing a non-positive row height makes each row as tall as its renderer asks, which
        // suits node-supplied renderers of varying size.
        wimTreeView.setRowHeight( 0 );
        wimTreeView.setEditable( false );
        wimTreeView.setScrollsOnExpand(true);
        wimTreeView.setRootVisible(false);
        wimTreeView.setShowsRootHandles(true);

        class WimTreeSelectionListener implements TreeSelectionListener {
            JTree treeView = null;
            WimTreeSelectionListener( JTree treeView ) {
                this.treeView = treeView;
            }

            public void valueChanged(TreeSelectionEvent e) {
                // Every selectable node must implement SecureActions or this cast fails. When the
                // selection is empty the value becomes null.
                selectedComponent = (SecureActions)treeView.getLastSelectedPathComponent();
            }
        }

        wimTreeView.addTreeSelectionListener(new WimTreeSelectionListener(wimTreeView));
        // Chooses the listener state and fills both halves before the pane is shown.
        updateView();

        // A proportional divider location is turned into pixels from the pane's current height, so
        // it has to be applied again after every resize.
        addComponentListener(
             new ComponentAdapter() {
                  public void componentResized(ComponentEvent e) {
                        updateDividerLocation();
                   }
             }
        );

    }  // end constructor

    final void updateDividerLocation() {
        // Example: when the status is shown, 0.8 gives the tree the top 80% of the height; 1.0
        // moves the divider to the bottom, hiding the status area.
        final float location = statusShownProp.getValue().equals(Boolean.TRUE) ? 0.8F : 1.0F ;
        // Property changes and resizes may arrive off the event thread, so the divider update is
        // queued onto it when needed.
        if (SwingUtilities.isEventDispatchThread()) {
            setDividerLocation(location);
        } else {
            SwingUtilities.invokeLater( new Runnable() {
                public void run() {
                    setDividerLocation(location);
                }
            } );
        }
    }

    //-------------------------------------------------------------------------
    // implementation of the ViewAndControlsInterface

    public JComponent getPodContent() {
        // The split pane itself is the pod's content.
        return this;
    }

    private void updateView() {
        // add/remove WIM listener
        viewAvailable = wimManager.isDeviceWIMListenerSupported();
        if ( viewAvailable ) {
            wimManager.addSecurityListener( statusListener );
        }
        else {
            wimManager.removeSecurityListener( statusListener );
            // Drops any status text gathered while support was available.
            statusView.setText( "" );
        }
        setEnables();
        refresh();
    }

    private void setEnables() {
        // The combo box exists only after getControlsPanel has run, so it may still be null here.
        if ( viewComboBox != null ) viewComboBox.setEnabled( viewAvailable );
        importAction_.setEnabled( viewAvailable );
    }

    /**
     * Make the selected model active
     * @param selection the index into CHOICE_LABELS for the model to activate
     */
    private void selectView(int selection) {
        // Only indexes 0 to 3 swap the model and rebuild the panes; any other value changes
        // nothing.
        switch (selection) {
            case CHOICE_WIM:
            case CHOICE_PIN:
            case CHOICE_KEY:
            case CHOICE_CERTIFICATE:
                wimTreeView.setModel( getTreeModel(selection) );
                refresh();
            default:
                break;
        }
    }

    /**
     * Returns null for an unknown index; callers pass only CHOICE_ constants.
     */
    private TreeModel getTreeModel(int selection) {
        switch (selection) {
            case CHOICE_WIM:
                return wimManager.getWimModel();

            case CHOICE_PIN:
                return wimManager.getPinModel();

            case CHOICE_KEY:
                return wimManager.getKeyModel();

            case CHOICE_CERTIFICATE:
                return wimManager.getCertificateModel();

            default:
                return null;
        }
    }

    private void refresh() {
        if ( SwingUtilities.isEventDispatchThread() ) {
            doRefresh();
        }
        else {
            SwingUtilities.invokeLater( new Runnable() {
                public void run() {
                    doRefresh();
                }
            } );
        }
    }

    /**
     * Each call builds fresh scroll panes around the same tree and text area, or two new HTML
     * viewers holding the resource messages when WIM support is missing.
     */
    private void doRefresh() {
        if ( !viewAvailable ) {
            JTextComponent component = Misc.createHTMLViewer();
            JTextComponent statusComponent = Misc.createHTMLViewer();
            component.setText( getString("wim.message.no-wim-mgmt") );
            statusComponent.setText( getString("wim.message.no-status-support") );
            setTopComponent( component );
            setBottomComponent( statusComponent );
        }
        else {
            JScrollPane scrollPane1 = new JScrollPane( wimTreeView );
            scrollPane1.setBorder( BorderFactory.createEmptyBorder() );
            setTopComponent( scrollPane1 );

            JScrollPane scrollPane2 = new JScrollPane( statusView );
            scrollPane2.setBorder( BorderFactory.createEmptyBorder() );
            setBottomComponent( scrollPane2 );
        }
    }

    /**
     * Built lazily once. The status checkbox writes TRUE when selected and FALSE otherwise, and
     * the property listener then moves the divider.
     */
    public MenuButton getMenuButton() {
        if ( menuButton_ == null ) {
            final JCheckBox statusBox = new JCheckBox( getString("wim.label.status") );
            statusBox.addItemListener( new ItemListener() {
                public void itemStateChanged( ItemEvent e ) {
                    if ( e.getStateChange() == ItemEvent.DESELECTED ) {
                        statusShownProp.setValue( Boolean.FALSE );
                    }
                    else {
                        statusShownProp.setValue( Boolean.TRUE );
                    }
                }
            } );

            menuButton_ = new MenuButton("ok");
            menuButton_.setMargin(new Insets(0,0,0,0));
            menuButton_.getPopupMenu().add(statusBox);
            // The popup shares importAction_, so its enabled state follows setEnables.
            menuButton_.getPopupMenu().add(importAction_);
            Misc.setOpaque(menuButton_, false);
        }

        return menuButton_;
    }


    /**
     * Built lazily once. This is also where viewComboBox is created, after which setEnables can
     * reach it.
     */
    public JComponent getControlsPanel() {
        if ( controls_ == null ) {
            JLabel label = new JLabel( getString("wim.label.view-type"), SwingConstants.RIGHT );

            viewComboBox = new JComboBox();
            viewComboBox.setToolTipText( getString("wim.combo.view.tooltip") );
            for (int i = 0; i < CHOICE_LABELS.length; i++)
                viewComboBox.addItem(CHOICE_LABELS[i]);
            viewComboBox.setSelectedItem(CHOICE_LABELS[DEFAULT_VIEWCHOICE]);

            // Runs before the action listener is attached, so setting the default item above does
            // not trigger the listener.
            selectView(DEFAULT_VIEWCHOICE);

            viewComboBox.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (e.getSource() == (JComponent)viewComboBox) {
                            String choice = (String)viewComboBox.getSelectedItem();
                            // Example: choosing the label at index 2 calls selectView(2), which
                            // shows the key model.
                            for (int i = 0; i < CHOICE_LABELS.length; i++) {
                                if (CHOICE_LABELS[i].equals(choice)) {
                                    selectView(i);
                                    // re-apply the status pane setting after the model switch
                                    statusShownProp.setValue( statusShownProp.getValue() );
                                    // Called directly so the divider is reapplied to the panes
                                    // that selectView just replaced, whatever the property set did
                                    // with the unchanged value.
                                    updateDividerLocation();
                                    break;
                                }
                            }
                        }
                    }
                }
            );

            controls_ = new JPanel();
            controls_.setLayout(new BoxLayout(controls_, BoxLayout.X_AXIS));
            controls_.add(Box.createHorizontalGlue());
            controls_.add(label);
            controls_.add(Box.createHorizontalStrut(LookFactory.getGap()));
            controls_.add(viewComboBox);

            Misc.setOpaque(controls_, false);
        }

        return controls_;
    }

    //-------------------------------------------------------------------------
    // implementation of the RightClickMenuSupport 

    // get available actions for the pop-up menu
    public Object[] getRightClickActions(MouseEvent mouseEvent) {
       // select the item where the mouse was right-clicked
       wimTreeView.clearSelection();
       // Clearing first means a click outside any row leaves nothing selected, and the selection
       // listener keeps selectedComponent in step with the tree.
       wimTreeView.addSelectionPath(
            wimTreeView.getPathForLocation(mouseEvent.getX(), mouseEvent.getY())
        );

       // Stays null when no SecureActions node is selected, so no component actions are offered.
       Action[] componentActions = null;

       if (selectedComponent != null) {
            String[] actions = selectedComponent.getActions();
            // A null action list gives an empty array; null entries are kept as null in the same
            // positions.
            int numActions = (actions == null) ? 0 : actions.length;

            componentActions = new Action[numActions];
            for (int i = 0; i < numActions; i++) {
                if (actions[i] != null)
                    componentActions[i] = new RightClickAction(actions[i]);
                else
                    componentActions[i] = null;
            }
       }

       return componentActions;
    }

    // inner class to construct right-click actions
    private static class RightClickAction extends AbstractAction {
        /**
         * The same string serves as the menu label and as the command passed back to
         * performAction.
         */
        String action = null;

        RightClickAction(String actionString) {
             super(actionString);
             action = actionString;
        }

        public void actionPerformed(ActionEvent e) {
            // Uses the static selection current at invocation time, then clears it so the next
            // menu needs a fresh selection.
            selectedComponent.performAction(action);
            selectedComponent = null;
        }
    }

    //-------------------------------------------------------------------------
    // sub-class to customize rendering of tree cells
    private static class WimCellRenderer extends DefaultTreeCellRenderer {
        /**
         * A leaf node that is itself a TreeCellRenderer draws itself. Otherwise, or if it returns
         * null, the default renderer is used with the node's own icon when it supplies one.
         */
        public Component getTreeCellRendererComponent(
            JTree tree,
            Object value,
            boolean sel,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus)
        {
            Component c = null;

            if ( leaf && value instanceof TreeCellRenderer ) {
                c = ((TreeCellRenderer)value).getTreeCellRendererComponent(
                    tree, value, sel, expanded, leaf, row, hasFocus
                );
            }
            if ( c == null ) {
                // default rendering
                super.getTreeCellRendererComponent(tree, value, false, expanded, leaf, row, hasFocus);
                if (value instanceof SecureActions) {
                     Icon icon = ((SecureActions)value).getIcon();
                     if (icon != null) {
                      setIcon(icon);
                     }
                }
                c = this;
            }

            return c;
        }
    }


    //-------------------------------------------------------------------------
    // miscellaneous methods

    final Frame getFrame()
    {
        Frame f = null;

        // Prefers this pane's own top-level Frame, then the first visible application frame, and
        // finally a new Frame that is never shown, so the wizard always has an owner.
        Component root = SwingUtilities.getRoot( this );
        if ( root instanceof Frame ) {
            return (Frame)root;
        }

        Frame[] frames = Frame.getFrames();
        if ( frames != null && frames.length > 0 ) {
            // get the first visible one
            for ( int i=0; i < frames.length; i++ ) {
                if ( frames[i].isVisible() ) return frames[i];
            }
        }

        return new Frame();
    }

    /**
     * Lazily creates one static set shared by all instances.
     */
    static PropertySet getPreferences() {
        if ( preferences == null ) {
          preferences = new PropertySet();
        }
        return preferences;
    }

    private static void errorOut(String s) {
        MessageWriters.ErrorMsg.println(s);
    }

    /**
     * Get copy action for the context (right-click) menu.
     */
    public Action getCopyAction() {
        // This and the other edit-menu getters below return null, so the view supplies no edit
        // actions.
        return null;
    }

    /**
     * Get paste action for the context (right-click) menu.
     */
    public Action getPasteAction() {
        return null;
    }

    /**
     * Get cut action for the context (right-click) menu.
     */
    public Action getCutAction() {
        return null;
    }

    /**
     * Get undo action for the context (right-click) menu.
     */
    public Action getUndoAction() {
        return null;
    }

    /**
     * Get redo action for the context (right-click) menu.
     */
    public Action getRedoAction() {
        return null;
    }

    /**
     * Get find action for the context (right-click) menu.
     */
    public Action getFindAction() {
        return null;
    }


    /**
     * Resolves keys against the resources registered in the static initializer.
     */
    public static String getString(String key) {
        return AppEnvironment.getString(key);
    }

    public static ImageIcon getIcon(String key) {
        return AppEnvironment.getIcon(key);
    }

    /**
     * Turns the checked ClassNotFoundException into an Error so the static initializer can call
     * this without a try block.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

} // end class
