/*
 * Builds the main window: a tree table of installed and available products, a row of buttons, and
 * two HTML link panes. Every button, menu and link action is passed to the controller given at
 * construction. The constructor runs in a fixed order: the three-node tree model first, because
 * the table is built on it, then the menu bar, then the listeners that use the buttons and menu
 * items created earlier. Product changes come in through updateCurrentConfigProducts. It has the
 * model rewrite nodes and then refires a whole-table change while keeping the row selection. Tree
 * selection changes re-evaluate the Details and Get update buttons, and blockUI swaps the focus
 * manager and shows the glass pane.
 */
package com.nokia.phone.tools.updatemanager.ui;

import com.nokia.phone.tools.updatemanager.parser.Product;
import com.nokia.phone.tools.updatemanager.process.UpdateManagerController;
import com.nokia.phone.tools.updatemanager.tree.JTreeTable;
import com.nokia.phone.tools.updatemanager.tree.UpdateTreeModel;
import com.nokia.phone.tools.updatemanager.tree.UpdateTreeNode;
import com.nokia.phone.tools.updatemanager.util.BrowserLauncher;
import com.nokia.phone.tools.updatemanager.util.Logger;
import com.nokia.phone.tools.updatemanager.util.ResourceWrapper;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.FocusManager;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * The View aspect of the MVC architecture for Update Manager. Contains the main UI
 * components, labels, buttons etc. and the tree table showing the current configuration.
 * Forwards the user interaction with the UI to the Controller.
 */
public class UpdateManagerView extends BaseFrame
{
    // Constants for the tabbed pane indexes
    public static int CURRENT_CONFIG_TAB = 0;
    /**
     * Tab indexes: 0 for the current configuration, 1 for what's new.
     */
    public static int WHATS_NEW_TAB = 1;

    /** Reference to my controller, for communication **/
    protected UpdateManagerController myController = null;
    
    /** 
     * The main component, a JTreeTable. It is uses the treeModel and contains
     * the products currently installed on the phone and the possible updates.
     */
    protected JTreeTable jtt = null;
    
    /** Containment elements for the menu bar **/
    protected JMenu fileMenu = null;
    /**
     * Holds Help and About; File holds Options, the server item and Exit, in that order.
     */
    protected JMenu helpMenu = null;
    protected JMenuItem exitMenuItem = null;
    protected JMenuItem optionsMenuItem = null;
    protected JMenuItem helpMenuItem = null;
    protected JMenuItem aboutMenuItem = null;
    /**
     * Its action calls the controller's refresh(), and its mnemonic is read from the
     * RefreshMenuItemMnemonic resource key.
     */
    protected JMenuItem connectToServerMenuItem = null;
    
    // Buttons on Current Configuration pane.
    protected JButton currentConfigDetailsButton = null;
    /**
     * Starts disabled, like the Details button; checkCurrentConfigButtonStates enables both
     * together.
     */
    protected JButton currentConfigGetUpdateButton = null;
    /**
     * Public, starts enabled, and gets no action listener in this class.
     */
    public JButton refreshButton = null;
    
    /** The base panels for inserting components inside it **/
    private JPanel currentConfigBasePanel = null;
    /**
     * Wraps jtt so the table header and scrolling come from the scroll pane.
     */
    private JScrollPane sp = null;
    
    /** Containment elements for treeModel */
    protected UpdateTreeNode currentConfigRootNode = null;
    /**
     * Child of currentConfigRootNode with node type 6; the renderer draws the installed-products
     * icon for it.
     */
    protected UpdateTreeNode currentConfigInstalledAppRootNode = null;
    /**
     * Child of currentConfigRootNode with node type 7; the renderer draws the available-products
     * icon for it.
     */
    protected UpdateTreeNode currentConfigAvailableAppRootNode = null;
    protected UpdateTreeNode whatsNewRootNode = null;
    protected UpdateTreeNode whatsNewAvailableAppRootNode = null;
    
    /** Stores the currently set focus manager, when the UI is blocked. */
    protected FocusManager myOriginalFocusManager = null;
    
    /** Is the UI blocked or not? **/
    boolean isBlocked = false;
    
    /** Link panels **/
    protected javax.swing.JEditorPane whatsNewLinkPane = null;
    /**
     * Built the same way as whatsNewLinkPane, but from the marketing news resource keys.
     */
    protected javax.swing.JEditorPane marketingNewsLinkPane = null;

    /** Model for the Current configuration table **/
    public UpdateTreeModel treeModel = null;
    
    
    /**
     * Constructs and brings up the main user interface components.
     * @param controller The controller of this MVC setup (for communication)
     */
    public UpdateManagerView(UpdateManagerController controller)
    {
        // BaseFrame receives the resource bundle before any child component is built, since every
        // label below is read through ResourceWrapper.
        super(ResourceWrapper.getResourceBundle());
        
        // Fails fast here: every listener registered later calls myController, so a null
        // controller would otherwise only fail on the first click.
        if (controller == null) 
        {
            throw new NullPointerException(
                    this.getClass().toString()+" Reference to controller cannot be null.");
        }
        // Stored before any init step, because the anonymous listeners and HyperlinkListenerImpl
        // read this field when they fire.
        this.myController = controller;
        
        // The model is held in a local variable, not in the treeModel field. The field stays null
        // until updateCurrentConfigProducts reads the model back from the tree.
        UpdateTreeModel treeModel = initBasicCurrentConfigTree();
        // initUI creates jtt and the buttons, so it must run before initActionListeners, which
        // attaches listeners to them.
        initUI(treeModel);
        // Builds the menu items that initActionListeners wires next; swapping these calls would
        // dereference null menu items.
        initMenuBar();
        initActionListeners();
        // Sizing happens after all components are added, so the frame is measured with its full
        // content.
        centerAndResizeOnScreen();

        // Change the default focus border to an empty (invisible) border.
        UIManager.put("Table.focusCellHighlightBorder", BorderFactory.createEmptyBorder());

        return;
    }
    
    /**
     * Returns null until updateCurrentConfigProducts has run once, because the constructor never
     * assigns the field.
     */
    public synchronized UpdateTreeModel getTreeModel()
    {
      return treeModel;
    }
    
    /**
     * Shows the frame and sets the first column to half of the table width.
     */
    public void show()
    {
        // The column width is set after super.show() so the table already has its laid-out width.
        super.show();
        // Example: a table 640 pixels wide gives the product name column a preferred width of 320.
        jtt.getColumnModel().getColumn(0)
            .setPreferredWidth(jtt.getSize().width / 2);
    }

    /**
     * Removes all components from the current configuration panel.
     */
    public void clear()
    {
        // Removes the scroll pane, the button panel and the links panel in one call; jtt and the
        // buttons are still referenced by their fields.
        currentConfigBasePanel.removeAll();
    }
    
    /**
     * Blocks/unblocks UI. When blocked, the user can <b>not</b> interact with
     * the user interface components: key events are consumed, mouse presses are
     * caught by the glass pane and the wait cursor is shown.
     * @param toBeBlocked If true, blocks the UI, if false, unblocks the UI. 
     */
    public void blockUI(boolean toBeBlocked)
    {
        // The log line records every request, including repeated ones that change nothing.
        Logger.log(this.getClass().toString()+" - blockUI() request with value:"+" "+toBeBlocked);
        
        // Blocking only when not already blocked keeps a second block call from saving
        // BlockFocusManager as the "original" manager, which would then never be restored.
        if (toBeBlocked==true && isBlocked==false)
        {
            // Saved so that unblocking can put it back.
            this.myOriginalFocusManager=FocusManager.getCurrentManager();
            // From here on, every key event is consumed and focus traversal is ignored.
            FocusManager.setCurrentManager(new BlockFocusManager(this));
            // A visible glass pane intercepts mouse events only when it has a mouse listener. This
            // empty handler makes presses stop at the glass pane instead of reaching the
            // components below.
            if (getGlassPane().getMouseListeners().length == 0)
            {
                getGlassPane().addMouseListener(new MouseAdapter()
                {
                    public void mousePressed(MouseEvent e) 
                    { 
                    }
                });
            }
            // The glass pane must be visible to cover the content pane; its cursor is what the
            // user sees over the window.
            getGlassPane().setVisible(true);
            getGlassPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));
            // The frame cursor is also set, so the wait cursor shows over the frame decorations
            // and menu area too.
            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            isBlocked=true;
        }
        else if (toBeBlocked==false)
        {
            // Unblocking runs whether or not the UI is currently blocked, and restores whatever
            // manager the last block call saved.
            FocusManager.setCurrentManager(myOriginalFocusManager);
            // Hiding the glass pane lets mouse presses reach the components again. The empty
            // listener stays attached but only acts while the pane is visible.
            getGlassPane().setVisible(false);
            getGlassPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            isBlocked=false;
        }
        // Logs the resulting state, which stays true when a block request arrives while already
        // blocked.
        Logger.log(this.getClass().toString()+" - Is UI now blocked: "+isBlocked);
    }
    
    /**
     * Simple FocusManager used to disable user components
     */
    private static class BlockFocusManager extends FocusManager 
    {
        private final UpdateManagerView view;

        /**
         * Instances are only created by blockUI, with the view being blocked.
         */
        private BlockFocusManager(UpdateManagerView view)
        {
            this.view = view;
        }
        /**
         * Every key event is dropped, so no key shortcut or typing reaches any component while
         * blocked.
         */
        public void processKeyEvent(Component c, KeyEvent e)
        {
            e.consume();
        }
        /**
         * Tab-style traversal forward is suppressed by doing nothing.
         */
        public void focusNextComponent(Component c)
        {
            // do nothing
        }
        /**
         * Reverse traversal is suppressed the same way.
         */
        public void focusPreviousComponent(Component c)
        {
            // do nothing
        }
    }
    
    
    /**
     * Returns the main component, the tree table of the current configuration.
     * @return The current configuration tree table
     */
    public JTreeTable getCurrentConfigTreeTable()
    {
        return jtt;
    }
    
    /**
     * Returns the selected tree nodes (can be multiple if selected multiple). 
     * @return The selected tree nodes or an empty array if no node selected
     */
    public UpdateTreeNode[] getSelectedTreeNodes()
    {
        // The result starts as an empty array, so callers never receive null.
        TreePath[] selectedPaths = null;
        UpdateTreeNode[] selectedNodes = {};
        
            // getSelectionPaths returns null when nothing is selected in the tree; the null check
            // below handles that.
            selectedPaths = (TreePath[]) jtt.getTree().getSelectionPaths();
            // Reset to an empty array so that an empty selection returns length 0.
            selectedNodes = new UpdateTreeNode[0];
            
            // With paths present, the array is sized to match: three selected rows give an array
            // of length 3.
            if (selectedPaths != null)
            {
                // One slot per selected path, filled in selection-path order.
                selectedNodes = new UpdateTreeNode[selectedPaths.length];
                
                // Loop through the selected paths and populate the selectedNode array.
                for (int i=0; i<selectedPaths.length; i++)
                {
                    // The last path component is the selected node itself. The cast relies on
                    // every node in the tree being an UpdateTreeNode.
                    selectedNodes[i] = (UpdateTreeNode) selectedPaths[i].getLastPathComponent();
                }
                // Returns the filled array; the return after this block is reached only when
                // nothing was selected.
                return selectedNodes;
            }
        return selectedNodes;
    }
    
    /**
     * Checks for model update and fires a TableUpdated event.
     *
     */
    public void checkForCurrentConfigModelUpdates()
    {
        // It does not inspect the model; it always refires the table change event so the table
        // re-reads whatever the model now holds.
        fireCurrentConfigTableUpdatedEvent();
    }
    
    /**
     * Asks the tree model to update the product node of each given product.
     * 
     * @param updatedProducts  The Products whose nodes are updated in the tree.
     */
    public void updateCurrentConfigProducts(Collection updatedProducts)
    {
      // Called after the model's product data has changed; an empty collection still refreshes the
      // table once.
      Logger.log(this.getClass().toString()+" - updateCurrentConfigProducts()");
        // Reads the model back from the tree into the field; from now on getTreeModel returns it
        // instead of null.
        treeModel = (UpdateTreeModel) jtt.getTree().getModel();
        UpdateTreeNode newNode = null;
        // We have updates -> Modify the product node(s) accordingly.
        Logger.log(this.getClass().toString()+" - We have "+updatedProducts.size()+"product(s) to update");
        // Every element must be a Product; any other element fails at the cast below with a
        // ClassCastException.
        Iterator updatedProductsIter = updatedProducts.iterator();
        while(updatedProductsIter.hasNext())
        {
          // Raw Collection, so the cast is what enforces the element type.
          Product product = (Product) updatedProductsIter.next();
          Logger.log(this.getClass().toString()+" - Asking the model to update the node in the tree."); 
          // The model finds and rewrites the node for each product. The table is refreshed only
          // once, after the loop, through checkForCurrentConfigModelUpdates.
          treeModel.updateProductNode(product);
          
        }
        // Refresh the table
       checkForCurrentConfigModelUpdates();
    }

    /**
     * Initializes and brings up the user interface elements.
     * 
     * @param currentConfigModel    The tree model that will be used for the current
     *                              configuration tree table.
     */
    private void initUI(UpdateTreeModel currentConfigModel)
    {
      Object rowParentUserObject = null;
      Object rowChildUserObject = "";
        
        /* Panel that holds the tables' data, wrapped in a scrollpane */
        currentConfigBasePanel = new JPanel(new GridBagLayout());
        // The table cell sits at grid (0,0), fills both ways and takes half of the vertical
        // weight. It has 6-pixel insets on the top, left and right.
        GridBagConstraints currentConfigBasePanelConstraints =
            new GridBagConstraints(0, 0,
                                   1, 1,
                                   1.0, 0.5,
                                   GridBagConstraints.NORTHWEST,
                                   GridBagConstraints.BOTH,
                                   new Insets(6, 6, 0, 6),
                                   0, 0);

        // The table and its internal tree share currentConfigModel; tree selection below is read
        // through jtt.getTree().
        jtt = new JTreeTable(currentConfigModel);              // uses the table model
                
        // The scroll pane provides the column header and the scrollbars.
        sp = new JScrollPane(jtt);
        
        /* Set the scrollpanes background to the look and feel specific color for 
         * tables
         */
        sp.getViewport().setBackground(UIManager.getColor("Table.background"));
        // Enable autoscrolling for the viewport
        sp.getViewport().setAutoscrolls(true);

        // The table cell is added first and holds the stretchable area.
        currentConfigBasePanel.add(sp, currentConfigBasePanelConstraints);
        currentConfigBasePanel.setVisible(true);
        
        /* Buttons for user interaction with the basic current config panel */
        JPanel currentConfigButtonsPanel = new JPanel(new GridLayout(1, 2, 6, 0));
        // refresh button
        String refreshLabelText = ResourceWrapper.getString("RefreshButtonLabel");
        // Enabled from the start, unlike the two buttons after it.
        refreshButton = new JButton(refreshLabelText);
        refreshButton.setEnabled(true);
        currentConfigButtonsPanel.add(refreshButton);
        
        String detailsButtonLabelText = ResourceWrapper.getString("DetailsButtonLabel");
        currentConfigDetailsButton = new JButton(detailsButtonLabelText);
        // Disabled until checkCurrentConfigButtonStates sees a single suitable selection.
        currentConfigDetailsButton.setEnabled(false);
        currentConfigButtonsPanel.add(currentConfigDetailsButton);
        
        String getUpdateButtonLabelText = ResourceWrapper.getString("GetUpdateButtonLabel");        
        currentConfigGetUpdateButton = new JButton(getUpdateButtonLabelText);
        // Follows the same enabling rule as the Details button.
        currentConfigGetUpdateButton.setEnabled(false);
        currentConfigButtonsPanel.add(currentConfigGetUpdateButton);
        
        // The button row is anchored top-right with no fill, so it keeps its preferred size.
        GridBagConstraints currentConfigButtonsPanelConstraints =
            new GridBagConstraints(0, 4,
                                   1, 1,
                                   0.0, 0.0,
                                   GridBagConstraints.NORTHEAST,
                                   GridBagConstraints.NONE,
                                   new Insets(6, 6, 0, 6),
                                   0, 0);
        
        // With rows fixed at 1, GridLayout ignores the column count of 2 and places the three
        // buttons in one row of equal cells with 6-pixel gaps.
        currentConfigBasePanel.add(currentConfigButtonsPanel, 
                                   currentConfigButtonsPanelConstraints);
        
        /* Panel for holding the link titles */
        JPanel linksPanel = new JPanel(new GridLayout(3, 1));
        // Label for the next section/links
        JLabel linkLabel = new JLabel(ResourceWrapper.getString("LinkLabelText"));
        // First of the three stacked rows: the caption, then the two link panes.
        linksPanel.add(linkLabel);
        
        // Add link one (What's new?)
        String whatsNewLinkTitle = ResourceWrapper.getString("LinkWhatsNewTitle");
        // The URL and title come from resources, so the link target changes without touching code.
        String whatsNewLinkURL = ResourceWrapper.getString("LinkWhatsNewURL");

        // A JEditorPane shows the link as HTML; the listener switches
        // to the hand cursor when the mouse hovers over the link.
        whatsNewLinkPane = new javax.swing.JEditorPane();
        // Read-only, so the pane fires hyperlink events instead of letting the user edit the link
        // text.
        whatsNewLinkPane.setEditable(false);
        // The HTML content type makes the pane render the anchor as a clickable link.
        whatsNewLinkPane.setContentType("text/html");
        // Each pane gets its own listener instance; the listener acts on whichever pane the event
        // came from.
        whatsNewLinkPane.addHyperlinkListener(new HyperlinkListenerImpl());
        // The anchor text is the title. On activation, the listener reads the target from the
        // event's URL.
        whatsNewLinkPane.setText("<HTML>"+"<A HREF=\" "+whatsNewLinkURL+"\">"
                +whatsNewLinkTitle+"</A></HTML>");
        // Matches the frame background so the pane looks like a plain label.
        whatsNewLinkPane.setBackground(this.getBackground());
        linksPanel.add(whatsNewLinkPane);
        
        // Add link two (Marketing news)
        String marketingNewsLinkTitle = ResourceWrapper.getString("LinkMarketingNewsTitle");
        String marketingNewsLinkURL = ResourceWrapper.getString("LinkMarketingNewsURL");
        
        // Same setup as whatsNewLinkPane.
        marketingNewsLinkPane = new javax.swing.JEditorPane();
        marketingNewsLinkPane.setEditable(false);
        marketingNewsLinkPane.setContentType("text/html");
        marketingNewsLinkPane.addHyperlinkListener(new HyperlinkListenerImpl());
        marketingNewsLinkPane.setText("<HTML>"+"<A HREF=\" "+marketingNewsLinkURL+"\">"
                +marketingNewsLinkTitle+"</A></HTML>");
        marketingNewsLinkPane.setBackground(this.getBackground());
        // Third row of linksPanel.
        linksPanel.add(marketingNewsLinkPane);
        
        // Links panel contraints for layouting
        GridBagConstraints currentConfigLinkpanelConstraints =
            new GridBagConstraints(0, 4,
                                   1, 1,
                                   0.0, 0.0,
                                   GridBagConstraints.NORTHWEST,
                                   GridBagConstraints.NONE,
                                   new Insets(0, 6, 0, 6),
                                   0, 0);
        // Add the links panel to the "main" base panel
        currentConfigBasePanel.add(linksPanel, currentConfigLinkpanelConstraints);
        
        
        // Add current configuration base panel into the main UI and let it
        // resize in both directions.
        
        GridBagConstraints baseConstraints = new GridBagConstraints(0, 0,
                                                                    1, 1,
                                                                    1.0, 1.0,
                                                                    GridBagConstraints.NORTHWEST,
                                                                    GridBagConstraints.BOTH,
                                                                    new Insets(0, 0, 0, 0),
                                                                    0, 0);
        // mainBasePanel is inherited from BaseFrame. Weights of 1.0 in both directions let this
        // panel take all extra space when the window is resized.
        mainBasePanel.add(currentConfigBasePanel, baseConstraints);
        
        // Customize the basic tree table by setting a special renderer
        // to render the installed and available program nodes properly
        jtt.getTree().setCellRenderer(new ImageTreeCellRenderer(this));
        
        /* get the default frame (class instance)/top level window icon from 
         * resources and assign it as the icon for this frame 
         */
        ClassLoader cl  = this.getClass().getClassLoader(); 
        // Looked up through the system class loader. If the resource is not found, url is null and
        // the frame keeps its default icon.
        java.net.URL url = ClassLoader.getSystemResource(
                ResourceWrapper.getString("UpdateManagerViewTitleIconImage"));
        if (url!=null)
        {
            ImageIcon defaultFrameIcon = new ImageIcon(url);
            // The icon is set only when the image resource was found.
            setIconImage(defaultFrameIcon.getImage());
        }
        
        // Set frame/window title
        setTitle(ResourceWrapper.getString("UpdateManagerViewTitleText"));

        // The title is set last, after all content and the icon are in place.
        return;
    }

    // An implementation of the HyperlinkListener interface
    class HyperlinkListenerImpl implements HyperlinkListener 
    {
        /**
         * Handles ENTERED, EXITED and ACTIVATED; other event types fall through and do nothing.
         */
        public void hyperlinkUpdate(HyperlinkEvent e)
        {
            // When the cursor is over a link, mouse icon changes to hand.
            // When the cursor exits the link, default mouse icon is set.
            // An activated link is opened in the browser.
            javax.swing.JEditorPane pane = (javax.swing.JEditorPane) e.getSource();
            // Event types are shared constants, so they are compared by identity.
            HyperlinkEvent.EventType eventType = e.getEventType();
            if (eventType == HyperlinkEvent.EventType.ENTERED)
            { 
                // Hand cursor while the mouse is over the anchor.
                pane.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            } else if (eventType == HyperlinkEvent.EventType.EXITED)
            {
                // Restores the pane's default cursor when the mouse leaves the link.
                pane.setCursor(Cursor.getDefaultCursor());
            } else if (eventType == HyperlinkEvent.EventType.ACTIVATED)
            {
                // The cursor is reset before launching, so the pane does not keep the hand cursor
                // after the click.
                pane.setCursor(Cursor.getDefaultCursor());
                // The event's URL is null when the href text could not be turned into a URL; that
                // case shows an error dialog instead.
                java.net.URL url = e.getURL();
                if (url != null)
                {
                    // A new launcher is built for each click and given the controller.
                    BrowserLauncher b = new BrowserLauncher(myController);
                    
                    Logger.log("About to launch the browser");
                    b.launchBrowser(url.toString());
                }
                else 
                {
                    String messageTitle = 
                        ResourceWrapper.getString("BrowserErrorDialogNoURLInLinkTitle");
                    String messageText = 
                        ResourceWrapper.getString("BrowserErrorDialogNoURLInLinkMessage");

                    // The dialog is parented to the enclosing frame, reached through
                    // UpdateManagerView.this.
                    DialogFactory.showErrorDialog(
                            UpdateManagerView.this, messageTitle, messageText, null);
                }
            }
            
        }
    }
    
    /** 
     * Initialize the menu bar; sets menu bar visible in the frame.
     */
    private void initMenuBar() 
    {
        // Built fully before setJMenuBar installs it.
        JMenuBar bar = new JMenuBar();
        String resourceString = null;
        
        fileMenu = new JMenu(ResourceWrapper.getString("FileMenuName"));
        helpMenu = new JMenu(ResourceWrapper.getString("HelpMenuName"));
        
        // Each item label is a localized resource; menus and items get mnemonics only when their
        // resource values qualify below.
        exitMenuItem = new JMenuItem(ResourceWrapper.getString("ExitMenuItemName"));
        optionsMenuItem = new JMenuItem(ResourceWrapper.getString("OptionsMenuItemName"));
        helpMenuItem = new JMenuItem(ResourceWrapper.getString("HelpMenuItemName"));
        aboutMenuItem = new JMenuItem(ResourceWrapper.getString("AboutMenuItemName"));
        connectToServerMenuItem = new JMenuItem(ResourceWrapper.getString("ConnectToServerMenuItemName"));
        
        
        resourceString = ResourceWrapper.getString("FileMenuMnemonic");
        // A mnemonic is set only when the resource value is exactly one character; longer values
        // are ignored.
        if (resourceString != "" && resourceString.length() == 1)
            fileMenu.setMnemonic(resourceString.charAt(0));
        
        resourceString = ResourceWrapper.getString("HelpMenuMnemonic");
        if (resourceString != "" && resourceString.length() == 1)
            helpMenu.setMnemonic(resourceString.charAt(0));        
        
        // Help item mnemonic, first source.
        resourceString = ResourceWrapper.getString("HelpMenuItemMnemonic");
        if (resourceString != "" && resourceString.length() == 1)
            helpMenuItem.setMnemonic(resourceString.charAt(0));        
        
        resourceString = ResourceWrapper.getString("ExitMenuItemMnemonic");
        if (resourceString != "" && resourceString.length() == 1)
            exitMenuItem.setMnemonic(resourceString.charAt(0));        
        
        resourceString = ResourceWrapper.getString("OptionsMenuItemMnemonic");
        if (resourceString != "" && resourceString.length() == 1)
            optionsMenuItem.setMnemonic(resourceString.charAt(0));
        
        resourceString = ResourceWrapper.getString("AboutMenuItemMnemonic");
        if (resourceString != "" && resourceString.length() == 1)
            aboutMenuItem.setMnemonic(resourceString.charAt(0));
        
        // The Refresh mnemonic key is applied to the connect-to-server item, whose action calls
        // refresh().
        resourceString = ResourceWrapper.getString("RefreshMenuItemMnemonic");
        if (resourceString != "" && resourceString.length() == 1)
            connectToServerMenuItem.setMnemonic(resourceString.charAt(0));
        
        resourceString = ResourceWrapper.getString("UserGuideMenuItemMnemonic");
        // When valid, the UserGuideMenuItemMnemonic value replaces the HelpMenuItemMnemonic value
        // set on the same item above.
        if (resourceString != "" && resourceString.length() == 1)
            helpMenuItem.setMnemonic(resourceString.charAt(0));
        
        // The order of the add calls is the order the items appear in the menu.
        fileMenu.add(optionsMenuItem);
        fileMenu.add(connectToServerMenuItem);
        fileMenu.add(exitMenuItem);
    
        helpMenu.add(helpMenuItem);
        helpMenu.add(aboutMenuItem);
       
        bar.add(fileMenu); 
        bar.add(helpMenu); 
        
        // Installs the bar on the frame, which makes it visible.
        setJMenuBar(bar);

        return;
    } 

    /* Initialize action listeners for all available buttons in the 
     * UpdateManager UI.
     */
    private void initActionListeners()
    {
        // Each listener only forwards to the controller. The controller reads the selection
        // itself, for example through getSelectedTreeNodes.
        currentConfigDetailsButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Reached only while the button is enabled, which means exactly one suitable node
                // is selected.
                myController.currentConfigDetailsWanted();
            }
        });
        
        currentConfigGetUpdateButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                myController.currentConfigUpdateWanted();
            }
        });
        
        exitMenuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Exit passes status 0 to the controller.
                myController.exitWanted(0);
            }
        });
        
        optionsMenuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                myController.optionsWanted();
            }
        });
        
        aboutMenuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                myController.aboutWanted();
            }
        });
        
        connectToServerMenuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // The connect-to-server menu item triggers the controller's refresh.
                myController.refresh();
            }
        });
        
        helpMenuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // The help item calls the controller's open().
                myController.open();
            }
        });

        // Listens on the table's internal tree, so clicks on rows and keyboard navigation both
        // re-evaluate the buttons.
        jtt.getTree().addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e) 
            {
                // Runs on every selection change, including a selection cleared by tableChanged.
                checkCurrentConfigButtonStates();
            }
        });

        return;    
    } 
    
    /**
     * Called on tree selection changes. Enables the Details and Get update buttons
     * only when exactly one node is selected, it has an update URL and its available
     * version is neither the latest installed version nor not available; otherwise
     * disables them.
     *
     */
    private void checkCurrentConfigButtonStates()
    {
        //Initialize variables for checking button states
        ResourceWrapper.getResourceBundle();
        // Compared with the node's available version text, so the model must fill that column with
        // the same localized string.
        String latestVersionName = ResourceWrapper.getString("LatestVersionInstalled");
        // The localized "not available" text, used the same way.
        String nullVersionName = ResourceWrapper.getString("NotAvailableText");
        boolean enabled = true;
        boolean disabled = false;
        boolean oneNodeSelected = false;
        boolean latestVersionInstalled = false;
        //Get array for the tree nodes that are selected in the tree
        UpdateTreeNode[] selectedChildren = getSelectedTreeNodes();
        // Zero or several selected nodes leave oneNodeSelected false, and both buttons are
        // disabled.
        if (selectedChildren.length == 1)
        {
            oneNodeSelected = true;
        }
        //Check whether a single node is selected in the tree
        if (oneNodeSelected)
        {
          // Read once and then compared case-insensitively against both localized strings.
          String availableVersion = selectedChildren[0].getAvailableVersion();
            // If the update URL is empty or the latest version is already installed
            if ("".equals(selectedChildren[0].getUpdateURL()) || (availableVersion.equalsIgnoreCase(latestVersionName)))
            {
                // Example: an available version equal to the LatestVersionInstalled text, in any
                // letter case, disables both buttons.
                latestVersionInstalled = true;
            }
            else if ("".equals(selectedChildren[0].getUpdateURL()) || (availableVersion.equalsIgnoreCase(nullVersionName)))
            {
                // An available version equal to the NotAvailableText string disables both buttons
                // in the same way.
                latestVersionInstalled = true;
            }
            //Get Details and Update buttons enabled
            if (!latestVersionInstalled)
            {
                // Enabled only for a single node whose available version differs from both
                // localized strings.
                currentConfigGetUpdateButton.setEnabled(enabled);
                currentConfigDetailsButton.setEnabled(enabled);
            }
            else //Disable details and the update button
            {
                // Both buttons always change together, so Details is never enabled without Get
                // update.
                currentConfigGetUpdateButton.setEnabled(disabled);
                currentConfigDetailsButton.setEnabled(disabled);
            }
        }
        else //Disable buttons as the selection is empty or multiple
        {
            // Both buttons are disabled after an empty or multiple selection.
            currentConfigGetUpdateButton.setEnabled(disabled);
            currentConfigDetailsButton.setEnabled(disabled);
        }
        return;    
    }
    
    /**
     * A basic model for the current configuration. Constructs a basic JTreeTable
     * model with only the root node and the two main sub-nodes.
     * @return The initialized JTreeTable model with a basic tree structure
     */
    private UpdateTreeModel initBasicCurrentConfigTree()
    {    
        // Three columns: product name, current version and available version, in that order.
        String[] columnNames = {ResourceWrapper.getString("CurrentConfigInstalledAppsProductNameHeader"),
                                ResourceWrapper.getString("CurrentConfigInstalledAppsCurrentVersionHeader"),
                                ResourceWrapper.getString("CurrentConfigInstalledAppsAvailableVersionHeader")};

        // Node types: 1 = root, 6 = installed products, 7 = available products
        currentConfigRootNode = new UpdateTreeNode(null, "ROOT", 1);
        // The parent is passed at construction, and the node is also added as a child below.
        currentConfigInstalledAppRootNode = new UpdateTreeNode(
                currentConfigRootNode, 
                ResourceWrapper.getString("CurrentConfigInstalledProductNodeName"),
                6);
        // Built the same way, with node type 7.
        currentConfigAvailableAppRootNode = new UpdateTreeNode(
                currentConfigRootNode, 
                ResourceWrapper.getString("CurrentConfigAvailableSubProductsNodeName"),
                7);

        // The model is created on the root before the children are added, and it keeps that root.
        UpdateTreeModel model = new UpdateTreeModel(currentConfigRootNode, columnNames);

        // Add the child nodes.
        currentConfigRootNode.addChild(currentConfigInstalledAppRootNode);
        // The installed node is added first, so it is the first row under the root and the
        // available node is the second.
        currentConfigRootNode.addChild(currentConfigAvailableAppRootNode);
        
        // Check & update widest values for column widths
        model.updateWidestValue(currentConfigRootNode.toString());
        // Each label is passed to the model so column sizing accounts for the longest text.
        model.updateWidestValue(currentConfigInstalledAppRootNode.toString());
        // The available-products label is measured last.
        model.updateWidestValue(currentConfigAvailableAppRootNode.toString());
        
        // Returned to the constructor, which hands it to initUI.
        return model;
    }
    
    /* Only used for currentConfiguration table!
     * Fires a table changed event for the current configuration treetable 
     * in order to update it if the data in the model changes.
     */
    private void fireCurrentConfigTableUpdatedEvent()
    {
        // Captured first, because a whole-table change event makes the table clear its selection.
        int[] selectedRows = jtt.getSelectedRows();
        // An event built from only the model means every row may have changed, so the table
        // re-reads all rows.
        jtt.tableChanged(new TableModelEvent(jtt.getModel()));

        // Restore the previous row selection.
        for (int i=0; i<selectedRows.length; i++)
        {
            // Indices are restored by position, not by node. Example: rows {2,5} become two
            // single-row intervals, 2 to 2 and 5 to 5.
            jtt.getSelectionModel().addSelectionInterval(selectedRows[i], selectedRows[i]);
        }

        return;
    }

    /**
     * Custom tree cell renderer. Renders icons for the installed and
     * available products root nodes.
     */
    static class ImageTreeCellRenderer extends DefaultTreeCellRenderer 
    {
    private final UpdateManagerView view;
    /**
     * Created in initUI, where it replaces the tree's default renderer.
     */
    ImageTreeCellRenderer(UpdateManagerView view)
    {   
      this.view = view;
    }

        /**
         * One renderer instance draws every row, so the icons are reset on each call.
         */
        public Component getTreeCellRendererComponent(JTree tree, Object value, 
            boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) 
        {   
            // Fallback icon with no image data; node types other than 6 and 7 keep it.
            ImageIcon theOpenLeafIcon = new ImageIcon(new byte[0]);

            java.net.URL      imgURL;
            ClassLoader cl = this.getClass().getClassLoader();    

            // Nodes of any other class skip the icon setup and are drawn with whatever icons the
            // previous call set.
            if (value instanceof UpdateTreeNode) 
            {
                UpdateTreeNode node = (UpdateTreeNode) value;

                // 7 = available products root node
                if (node.getNodeType() == 7) 
                {
                    // Looked up on every render call through the system class loader; a missing
                    // resource leaves the fallback icon.
                    imgURL = ClassLoader.getSystemResource(
                            ResourceWrapper.getString("AvailableProductsRootTreeIconImage"));
                    
                    // Attach the image/icon to the label
                    if(imgURL != null) 
                    {
                        theOpenLeafIcon = new ImageIcon(imgURL);
                    }        
                } 
                // 6 = installed products root node
                else if (node.getNodeType() == 6) 
                {
                    // Same lookup for the installed-products root, node type 6.
                    imgURL = ClassLoader.getSystemResource(
                            ResourceWrapper.getString("InstalledProductsRootTreeIconImage"));
                   // Attach the image/icon to the label
                   if(imgURL != null) 
                   {
                       theOpenLeafIcon = new ImageIcon(imgURL);
                   }        
                }

                // All four icon slots get the same icon, so a node looks the same whether it is a
                // leaf, open or closed.
                this.setLeafIcon(theOpenLeafIcon);
                this.setIcon(theOpenLeafIcon);
                this.setClosedIcon(theOpenLeafIcon);
                this.setOpenIcon(theOpenLeafIcon);
            }    
            // The superclass picks among the icons just set, based on leaf and expanded, and
            // applies the label text and colours.
            return super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);   
        }
    }
}
