/*
 * Browses a JNDI directory in a Swing panel: a lazily expanded tree of contexts on the left, and
 * on the right a list of the selected node's children or of search results, with a toolbar of
 * actions and a status line. Tree nodes wrap ContextSearchResult objects and list their children
 * the first time the tree asks for a child count. Each node's name is resolved against its
 * parent's resolved object, or against one cached InitialDirContext built from the env table.
 * onParameters resets that cache and rebuilds the tree. Directory calls are bracketed by showBusy
 * and clearBusy, and every NamingException is reported both on the status line and through
 * LdapBrowserPanel's error helpers.
 */
package com.nokia.wap.gw.admin.gui.ldap;

import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.user.UserGroupController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NoInitialContextException;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchResult;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicToolBarUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class LdapBrowserPanel2
    extends JPanel
    implements LdapParameterListener {

  static final boolean DEBUG = false;

  /**
   * Replaced wholesale by loadTree; the instance built in the constructor is only an empty
   * placeholder.
   */
  JTree tree;
  /**
   * Every element is expected to be a DirNode: the renderer, the double-click listener and the
   * actions all cast elements to it.
   */
  JList list;
  /**
   * Stays null until loadTree succeeds; removeSelected and ReloadAction dereference it.
   */
  DirTreeModel treeModel;

  /**
   * Viewport of the left scroll pane; loadTree swaps each new tree into it, so the split pane
   * never has to be rebuilt.
   */
  JViewport viewport;
  JLabel statusLabel;

  /**
   * Passed unchanged to InitialDirContext by getContext; reset replaces it.
   */
  Hashtable env;
  /**
   * When null, the tree root is the initial context itself rather than an entry looked up by this
   * name.
   */
  String baseName;

  /**
   * Makes loadTree run once; reset clears it so the next load builds a fresh root.
   */
  boolean treeLoaded = false;

  /**
   * The component whose cursor showBusy and clearBusy switch.
   */
  Component owner;

  private Font titleFont = new Font("Dialog", Font.PLAIN, 18);
  /**
   * Drawn by ToolBarPainter; the constructor replaces this default with localized text.
   */
  private String title = "LDAP Browser";

  I_RemoteUserManagement remoteManager;
  private Frame parentFrame;
  private UserGroupController.UserGroupHost controller;
  private LocalizedResources resources;

  /**
   * Cached by getContext. The contextOpen flag, not a null check, decides reuse, so reset closes
   * the open one and clears the flag for the next call to open a new context from the current env.
   */
  Context dirContext = null;
  boolean contextOpen = false;

  Cursor savedCursor;

  /**
   * Side length of each square toolbar button, which is also the toolbar height and the gradient
   * band height in ToolBarPainter.
   */
  private static final int BUTTON_SIZE = 32;
  private static final int TOOLBAR_HEIGHT = BUTTON_SIZE;
  private static final int GAP = 8;

  JButton configureButton;
  private JButton searchButton = null;

// Tree icons
  static Icon personIcon = LdapBrowserPanel.IconLoader.load("person.gif", "");
  /**
   * Loaded once per class and shared by every renderer instance.
   */
  static Icon rootIcon = LdapBrowserPanel.IconLoader.load("root.gif", "");
  static Icon closedIcon = UIManager.getIcon("Tree.closedIcon");
  static Icon openIcon = UIManager.getIcon("Tree.openIcon");

  /**
   * One-pixel empty border, the same width as the red focus border, so a cell's text does not move
   * when focus arrives.
   */
  static Border emptyBorder = new EmptyBorder(1, 1, 1, 1);
  static Border selectedBorder = new LineBorder(Color.red, 1);

// Render result labels
  static class ListRenderer
      extends JLabel
      implements ListCellRenderer {

    private final LdapBrowserPanel2 panel;
    public ListRenderer(LdapBrowserPanel2 panel) {
      this.panel = panel;
      setOpaque(true);
      setBorder(LdapBrowserPanel2.emptyBorder);
    }

    /**
     * One label is reused for every cell, so each call sets colors, text, font and border again.
     * The value must be a DirNode whose user object is a ContextSearchResult.
     */
    public Component getListCellRendererComponent(
        JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus) {

      // Base colors
      if (isSelected) {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
      }
      else {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }

      // Show name
      ContextSearchResult csr = (ContextSearchResult) ( (DirNode) value).getUserObject();
      String className = csr.getClassName();
      setText(csr.getName());

      // Select icon
      Icon icon = ObjectClassIcons.iconFor(className);
      if (icon == null) {
        icon = (csr.isContext()) ? LdapBrowserPanel2.closedIcon : LdapBrowserPanel2.personIcon;
      }
      if (icon != null) {
        setIcon(icon);
      }

      // Finish
      setFont(list.getFont());
      setBorder( (cellHasFocus) ? LdapBrowserPanel2.selectedBorder : LdapBrowserPanel2.emptyBorder);
      return this;
    }
  }

// Renderer for tree
  static class TreeRenderer
      extends JLabel
      implements TreeCellRenderer {

    private final LdapBrowserPanel2 panel;

    TreeRenderer(LdapBrowserPanel2 panel) {
      this.panel = panel;
      setOpaque(true);
    }

    /**
     * The label is reused for every row. Its text comes from convertValueToText, which for a
     * DefaultMutableTreeNode is the user object's toString.
     */
    public Component getTreeCellRendererComponent(
        JTree tree,
        Object value,
        boolean selected,
        boolean expanded,
        boolean leaf,
        int row,
        boolean hasFocus) {

      // Show name
      setText(tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus));

      // Select icon
      DirNode node = (DirNode) value;
      // The two-argument lookup lets an object class supply separate open and closed icons.
      Icon icon =
          ObjectClassIcons.iconFor( ( (ContextSearchResult) node.getUserObject()).getClassName(),
                                   expanded);
      // Fallback order when no class icon exists: root icon for the model root, then person icon
      // for leaves, then open or closed folder by expansion. A collapsed non-root context
      // therefore gets closedIcon.
      if (icon == null) {
        if (node == tree.getModel().getRoot()) {
          icon = LdapBrowserPanel2.rootIcon;
        }
        else if (leaf) {
          icon = LdapBrowserPanel2.personIcon;
        }
        else if (expanded) {
          icon = LdapBrowserPanel2.openIcon;
        }
        else {
          icon = LdapBrowserPanel2.closedIcon;
        }
      }
      setIcon(icon);

      // Selection colors
      if (selected) {
        // Selection colors are taken from the results list, so both panes highlight in the same
        // colors.
        setForeground(panel.list.getSelectionForeground());
        setBackground(panel.list.getSelectionBackground());
      }
      else {
        setBackground(tree.getBackground());
        setForeground(tree.getForeground());
      }

      // Select border
      if (hasFocus) {
        setBorder(LdapBrowserPanel2.selectedBorder);
      }
      else {
        setBorder(LdapBrowserPanel2.emptyBorder);
      }

      // Finish
      return this;
    }
  }

// Special node that can load children on demand
  public static class DirNode
      extends DefaultMutableTreeNode {

    /**
     * Set true only after a successful listing. A failed lookup or listing leaves it false, so the
     * next query tries again.
     */
    boolean loaded;
    private final LdapBrowserPanel2 panel;

    public DirNode(LdapBrowserPanel2 panel, Object userObject) {
      super(userObject);
      this.panel = panel;
      loaded = false;
    }

    /**
     * Leaf status comes from the entry's context flag, not from loaded children, so an unexpanded
     * context still shows an expand handle.
     */
    public boolean isLeaf() {
      return ! ( (ContextSearchResult) getUserObject()).isContext();
    }

    public boolean getAllowsChildren() {
      return ( (ContextSearchResult) getUserObject()).isContext();
    }

    /**
     * JTree asks for child counts when it expands or paints rows, and that query is what triggers
     * the directory listing; once loaded, further calls return at once.
     */
    public int getChildCount() {
      loadChildren(false);
      return super.getChildCount();
    }

    /**
     * Returns true only when the node's object is a Context that was listed successfully. An
     * unresolved object is first looked up by the node's name in its parent's context and stored.
     * Non-context entries put their class on the status line and return false. With reload true,
     * existing children are dropped before listing.
     */
    boolean loadChildren(boolean reload) {
      // The cached path returns before the try, so it neither sets nor clears the busy cursor.
      if (!reload && loaded) {
        panel.showReady();
        return true;
      }
      panel.showBusy();
      ContextSearchResult csr = (ContextSearchResult) getUserObject();
      String name = csr.getName();
      Object newObject = csr.getObject();

      try {
        // Lookup the name
        if (newObject == null) {
          try {
            // Node names are relative to the parent entry, so the lookup must go through the
            // parent's context.
            Context ctx = panel.getContextFor(this);
            newObject = ctx.lookup(name);
          }
          catch (NamingException e) {
            panel.showError(e);
            LdapBrowserPanel.showError(e);
            loaded = false;
            return loaded;
          }

          // Insert new object
          csr.setObject(newObject);
          // Storing the resolved object means later calls skip the lookup, and getContextFor on
          // this node's children uses it as their parent context.
          csr.invalidate();
        }

        if (!(newObject instanceof Context)) {
          panel.setStatus(name + " is of class " + csr.getClassName(), false);
          loaded = false;
          return loaded;
        }

        // For context, enumerate names and classes
        int index = 0;
        // Without clearing first, a reload would append a second copy of every child.
        if (reload) {
          // Remove old children
          removeAllChildren();
        }
        Context ctx = (Context) newObject;
        try {
          // An empty name lists the context itself. Each pair becomes an unresolved child, which
          // is looked up only when it is first expanded or selected.
          NamingEnumeration ne = ctx.list("");
          while (ne.hasMoreElements()) {
            NameClassPair ncp = (NameClassPair) ne.next();
            ContextSearchResult child = new ContextSearchResult(ncp.getName(), ncp.getClassName());
            insert(new DirNode(panel, child), index++);
          }
          panel.showReady();
          loaded = true;
          return loaded;
        }
        catch (NamingException e) {
          panel.showError(e);
          LdapBrowserPanel.showError(e);
          loaded = false;
          return loaded;
        }
      }
      finally {
        // Restores the cursor on every path inside the try, including failed lookups and listings.
        panel.clearBusy();
      }
    }
  }

// Filter events from tree
  public static class DirTreeModel
      extends DefaultTreeModel {

    private final LdapBrowserPanel2 panel;
    public DirTreeModel(LdapBrowserPanel2 panel, TreeNode root) {
      super(root);
      this.panel = panel;
    }

    /**
     * Lists the node again from the directory before the view rebuilds its subtree, so a reload
     * always reflects the server. A null node is ignored.
     */
    public void reload(TreeNode node) {
      if (node != null) {
        DirNode dn = (DirNode) node;
        dn.loadChildren(true);
        super.reload(node);
      }
    }

    /**
     * Called when the tree's in-place editor commits a new name; loadTree makes the tree editable.
     * An unchanged name returns without a directory call. Otherwise the entry is renamed within
     * its parent context, and only then is the stored name updated, so a failed rename leaves the
     * old name showing.
     */
    public void valueForPathChanged(TreePath path, Object newValue) {
      DirNode node = (DirNode) path.getLastPathComponent();
      if ( ( (ContextSearchResult) node.getUserObject()).getName().equals(newValue)) {
        return;
      }
      try {
        Context ctx = panel.getContextFor(node);
        // For example, editing "cn=a" to "cn=b" calls rename("cn=a", "cn=b") on the parent's
        // context.
        ctx.rename( ( (ContextSearchResult) node.getUserObject()).getName(), (String) newValue);
        ( (ContextSearchResult) node.getUserObject()).setName( (String) newValue);
        nodeChanged(node);
        panel.showReady();
      }
      catch (NamingException e) {
        panel.showError(e);
        LdapBrowserPanel.showError(e);
      }
    }
  }

  /**
   * Builds only the empty layout and toolbar; the directory is first contacted when loadTree runs.
   */
  public LdapBrowserPanel2(Component owner,
                          Hashtable env,
                          String baseName,
                          I_RemoteUserManagement remoteManager,
                          UserGroupController.UserGroupHost controller,
                          LocalizedResources resources,
                          java.awt.Frame parentFrame) throws NamingException {
    super(new BorderLayout());

    this.resources = resources;
    this.statusLabel = new JLabel(resources.getString("ldap.dirPanel.status.ready"));
    this.title = this.resources.getString("ldap.dirPanel.text");

    this.owner = owner;

    this.env = env;
    this.baseName = baseName;
    this.remoteManager = remoteManager;
    this.controller = controller;
    this.parentFrame = parentFrame;

    // List to hold find results
    list = new JList(new DefaultListModel());
    list.setCellRenderer(new ListRenderer(this));
    list.addMouseListener(new DoubleClickListener(this));

    // Empty tree
    tree = new JTree(new Hashtable(7));
    tree.setShowsRootHandles(true);
    tree.collapseRow(0);

    // Split panel and attach tree and find list to it
    JScrollPane lsp = new JScrollPane();
    // Two 250x300 panes side by side fill the 500x300 split pane.
    lsp.setPreferredSize(new Dimension(250, 300));
    viewport = lsp.getViewport();
    viewport.setView(tree);

    JScrollPane rsp = new JScrollPane();
    rsp.setPreferredSize(new Dimension(250, 300));
    rsp.getViewport().setView(list);

    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, lsp, rsp);
    splitPane.setPreferredSize(new Dimension(500, 300));
    splitPane.setContinuousLayout(true);

    // Add components to this
    add(createToolBar(), BorderLayout.NORTH);
    add(splitPane, BorderLayout.CENTER);
    add(statusLabel, BorderLayout.SOUTH);
  }

  /**
   * Throws before setting treeLoaded if opening the context or looking up baseName fails, so a
   * later call tries again. It calls showBusy but never clearBusy; loadTreeSafely does that.
   */
  void loadTree() throws NamingException {
    if (treeLoaded) {
      return;
    }

    DirNode root;
    Object rootObject = null;

    showBusy();

    // Get initial context
    Context ctx = getContext();

    // Lookup basename in root context
    if (baseName != null) {
      // The root entry keeps baseName as its name, and its object is already resolved, so its
      // children list without another lookup.
      rootObject = ctx.lookup(baseName);
      root = new DirNode(this, new ContextSearchResult(baseName, rootObject));
    }
    else {
      // With no base name, the root has an empty name and the initial context as its object.
      root = new DirNode(this, new ContextSearchResult("", ctx));
    }
    treeLoaded = true;

    // Put tree in a rooted viewport
    tree = new JTree(root);
    tree.setShowsRootHandles(true);
    tree.collapseRow(0);

    // Put tree model in view
    treeModel = new DirTreeModel(this, root);
    // DirTreeModel routes reload and in-place renames to the directory; the default model would
    // not.
    tree.setModel(treeModel);
    tree.setEditable(true);

    // Add tooltips for node values
    ToolTipManager.sharedInstance().registerComponent(tree);

    // Set up selection handling
    tree.setCellRenderer(new TreeRenderer(this));
    // A non-positive row height makes each row take its height from the renderer.
    tree.setRowHeight( -1);
    tree.addTreeSelectionListener(new TreeSelectionHandler());
    // Replaces the placeholder tree in the left pane.
    viewport.setView(tree);
  }

  /**
   * Entry point used by reset. It reports failures instead of throwing, and its finally clears the
   * wait cursor that loadTree leaves set.
   */
  void loadTreeSafely() {
    try {
      loadTree();
    }
    catch (NamingException e) {
      showError(e);
      LdapBrowserPanel.showError(e);
    }
    finally {
      clearBusy();
    }
  }

  class TreeSelectionHandler
      implements TreeSelectionListener {

    /**
     * Ignores deselection events. The list is cleared, then filled with the node's own tree
     * children (the same DirNode instances) when it is a context that listed successfully.
     * Otherwise a resolved non-context object is shown in a message dialog: as a component if it
     * is one, else as its string.
     */
    public void valueChanged(TreeSelectionEvent e) {
      TreePath path = e.getPath();
      if (!e.isAddedPath()) {
        return;
      }

      showBusy();
      try {
        // Get the selected node
        DirNode dn = (DirNode) path.getLastPathComponent();

        // Fill list with children from tree
        DefaultListModel model = (DefaultListModel) list.getModel();
        model.clear();
        // Usually answers from the cache, since the tree has already asked this node for its child
        // count.
        if (dn.loadChildren(false)) {
          // Enumerate children
          Enumeration en = dn.children();
          while (en.hasMoreElements()) {
            model.addElement(en.nextElement());
          }
        }
        else {
          // Leaf object, check for object
          ContextSearchResult csr = (ContextSearchResult) dn.getUserObject();
          if (csr.getObject() != null) {
            if (csr.getObject() instanceof java.awt.Component) {
              // If Component, show it in a dialog
              new MessageThread(LdapBrowserPanel2.this,
                  (java.awt.Component) csr.getObject(), csr.getName()).start();
            }
            else if (!(csr.getObject() instanceof Context)) {
              // Otherwise show string
              new MessageThread(LdapBrowserPanel2.this,
                  csr.getObject().toString(), csr.getName()).start();
            }
          }
        }
        list.invalidate();
        list.validate();
      }
      finally {
        clearBusy();
      }
    }
  }

  static class MessageThread extends Thread {

    Object content;
    String title;
    private final LdapBrowserPanel2 panel;

    MessageThread(LdapBrowserPanel2 panel, Object content, String title) {
      this.panel = panel;
      this.content = content;
      this.title = title;
    }

    public void run() {
      // The dialog has no parent component, so it is not tied to this panel's window.
      JOptionPane.showMessageDialog(null, content, title, JOptionPane.PLAIN_MESSAGE);
    }
  }

// Reset when given new document information
  void reset(String baseName, Hashtable env) {
    this.baseName = baseName;
    this.env = env;
    if (contextOpen && dirContext != null) {
      try {
        dirContext.close();
      }
      catch (NamingException e) {
        // The old context is discarded either way
      }
    }
    contextOpen = false;
    treeLoaded = false;

    // Load tree (will load dirContext)
    loadTreeSafely();

    // Remove list contents
    ( (DefaultListModel) list.getModel()).clear();

    ( (JComponent) this).invalidate();
    ( (JComponent) this).validate();
  }

// Initial context needed to access resources
  Context getContext() throws NamingException {
    if (contextOpen) {
      return dirContext;
    }
    dirContext = new InitialDirContext(env);
    contextOpen = true;
    return dirContext;
  }

// Get parent context
  Context getContextFor(DirNode dn) throws NamingException {
    DirNode parent = (DirNode) dn.getParent();
    Context parentContext = null;
    if (parent != null) {
      parentContext = (Context) ( (ContextSearchResult) parent.getUserObject()).getObject();
    }
    if (parentContext == null) {
      parentContext = getContext();
    }
    return parentContext;
  }

// Set status text and beep
  void setStatus(String status, boolean beep) {
    if (beep) {
      Toolkit.getDefaultToolkit().beep();
    }
    statusLabel.setText(status);
  }

  /**
   * Always beeps; the status-bar prompts for missing selections use this.
   */
  void showStatus(String msg) {
    setStatus(msg, true);
  }

  /**
   * Shows only the exception's class name and appends the full exception to the shared log. A
   * missing initial context is reported without a beep.
   */
  void showError(Exception e) {
    boolean beep = !(e instanceof NoInitialContextException);
    setStatus(e.getClass().getName(), beep);
    LdapBrowserPanel.appendLog(e);
  }

  void showReady() {
    statusLabel.setText(resources.getString("ldap.dirPanel.status.ready"));
  }

  /**
   * Records the owner's current cursor, then sets the wait cursor.
   */
  void showBusy() {
    savedCursor = owner.getCursor();
    owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  }

  /**
   * Always sets the default cursor. Calls are not counted, so in nested busy sections the first
   * clearBusy ends the wait cursor.
   */
  void clearBusy() {
    owner.setCursor(Cursor.getDefaultCursor());
  }

  /**
   * Returns null when nothing is selected. Callers cast the result to DirNode.
   */
  DefaultMutableTreeNode getSelectedNode() {
    TreePath selPath = tree.getSelectionPath();
    if (selPath != null) {
      return (DefaultMutableTreeNode) selPath.getLastPathComponent();
    }
    else {
      return null;
    }
  }

// Confirm action
  boolean confirm(String msg) {
    Object[] options = {"OK", "CANCEL"};
    options[0] = resources.getString("ldap.dirPanel.check.ok");
    options[1] = resources.getString("ldap.dirPanel.check.cancel");

    int result = JOptionPane.showOptionDialog(this, msg,
                                              resources.getString("ldap.dirPanel.check.warning"),
                                              JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
                                              null, options, options[1]);
    return result == JOptionPane.YES_OPTION;
  }

// Remove selected item
  void removeSelected() {
    DirNode dn = (DirNode) getSelectedNode();
    // Cannot remove root node
    if (dn == (DirNode) treeModel.getRoot()) {
      showStatus(resources.getString("ldap.dirPanel.status.removeRootNot"));
      return;
    }
    // Make sure something is selected
    if (dn == null) {
      showStatus(resources.getString("ldap.dirPanel.status.selectFirst"));
      return;
    }
    try {
      Context ctx = getContextFor(dn);
      String name = ( (ContextSearchResult) dn.getUserObject()).getName();

      // Confirm action
      if (confirm(resources.getString("ldap.dirPanel.check.remove") + " '" + name + "'") == false) {
        return;
      }

      // Remove
      showBusy();
      if ( ( (ContextSearchResult) dn.getUserObject()).isContext()) {
        ctx.destroySubcontext(name);
      }
      else {
        ctx.unbind(name);
      }

      treeModel.removeNodeFromParent(dn);
      showReady();
    }
    catch (NamingException e) {
      showError(e);
      LdapBrowserPanel.showError(e);
    }
    finally {
      clearBusy();
    }
  }

  /**
   * The toolbar is transparent and borderless, so the background and title come only from
   * ToolBarPainter.paint. The search and configure buttons are kept in fields for later access.
   * The toolbar's preferred height equals the button size.
   */
  JToolBar createToolBar() {
    // Create panel for buttons
    BasicToolBarUI tbui = new ToolBarPainter(this);
    JToolBar toolBar = new JToolBar();
    toolBar.setUI(tbui);
    toolBar.setMargin(new Insets(0, 0, 0, 0));
    toolBar.setBorderPainted(false);
    // A non-opaque component keeps the UI's update from filling the background before paint runs.
    toolBar.setOpaque(false);

    addToolBarButton(toolBar, "attributes", "Attributes",
                     new AttributesAction(resources), resources.getString("ldap.dirPanel.toolbar.attributes.tt"));
    searchButton = addToolBarButton(toolBar, "search", "Search",
                                    new SearchAction(resources), resources.getString("ldap.dirPanel.toolbar.search.tt"));
    addToolBarButton(toolBar, "schema", "Schema",
                     new SchemaAction(resources), resources.getString("ldap.dirPanel.toolbar.schema.tt"));
    toolBar.addSeparator();
    addToolBarButton(toolBar, "import", "Import", new ImportAction(this),
                     resources.getString("ldap.dirPanel.toolbar.import.tt"));
    toolBar.addSeparator();
    addToolBarButton(toolBar, "reload", "Reload", new ReloadAction(resources),
                     resources.getString("ldap.dirPanel.toolbar.reload.tt"));
    configureButton = addToolBarButton(toolBar, "configure", "Configure",
                                       new ConfigureAction(resources), resources.getString("ldap.dirPanel.toolbar.configure.tt"));
    addToolBarButton(toolBar, "console", "Console", new ConsoleAction(resources),
                     resources.getString("ldap.dirPanel.toolbar.console.tt"));
    addToolBarButton(toolBar, "help", "Help", new HelpAction(),
                     resources.getString("ldap.dirPanel.toolbar.help.tt"));

    toolBar.setBorder(new EmptyBorder(0, 0, 0, 0));
    toolBar.setPreferredSize(new Dimension(257, TOOLBAR_HEIGHT));

    return toolBar;
  }

  JButton getSearchButton() {
    return searchButton;
  }

  /**
   * Uses the command name as the tooltip text.
   */
  void addToolBarButton(JToolBar toolBar, String cmd, String onHover, ActionListener listener) {
    addToolBarButton(toolBar, cmd, onHover, listener, cmd);
  }

  // Create a toolbar button with its icon variants
  JButton addToolBarButton(JToolBar toolBar, String cmd, String onHover, ActionListener listener,
                           String toolTip) {
    JButton b = (JButton) toolBar.add(new JButton(LdapBrowserPanel.IconLoader.
        load(cmd + ".gif", toolTip)));

    b.setPressedIcon(LdapBrowserPanel.IconLoader.load(cmd + "P.gif", toolTip));
    b.setRolloverIcon(LdapBrowserPanel.IconLoader.load(cmd + "R.gif", toolTip));
    b.setSelectedIcon(LdapBrowserPanel.IconLoader.load(cmd + "S.gif", toolTip));
    b.setDisabledIcon(LdapBrowserPanel.IconLoader.load(cmd + "D.gif", toolTip));

    b.setFocusPainted(false);
    b.setBorderPainted(false);
    b.setMargin(new Insets(0, 0, 0, 0));
    b.setPreferredSize(new Dimension(BUTTON_SIZE, BUTTON_SIZE));
    b.setContentAreaFilled(false);
    b.setBorder(new EmptyBorder(0, 0, 0, 0));
    b.setToolTipText(toolTip);
    if (listener != null) {
      b.addActionListener(listener);
    }
    return b;
  }

  private static class ToolBarPainter
      extends BasicToolBarUI {

    private static final int TOP_BAND = 17;
    private static final int BOTTOM_BAND = BUTTON_SIZE;
    private static final int RIGHT_MARGIN = 10;
    private static final int SPACING = 20;

    private final LdapBrowserPanel2 panel;

    private ToolBarPainter(LdapBrowserPanel2 panel) {
      this.panel = panel;
    }

    /**
     * Paints over the standard UI. A white band 17 pixels high sits at the top, and below it a
     * gradient runs from white at y=17 to dark gray at y=49. Only the clip rectangle's horizontal
     * range is filled, so partial repaints stay cheap.
     */
    public void paint(Graphics g, JComponent c) {
      super.paint(g, c);
      Graphics2D g2 = (Graphics2D) g;
      Rectangle r = g2.getClipBounds();

      // Fill top of toolbar
      Rectangle2D topBand = new Rectangle2D.Double(r.x, 0, r.width, TOP_BAND);
      g2.setPaint(Color.white);
      g2.fill(topBand);

      // Paint icon band
      Paint paint = new GradientPaint(0, TOP_BAND, Color.white, 0,
                                      TOP_BAND + BOTTOM_BAND,
                                      Color.darkGray);

      Rectangle2D middle = new Rectangle2D.Double(r.x, TOP_BAND, r.width, BOTTOM_BAND);
      g2.setPaint(paint);
      g2.fill(middle);

      // Text
      g2.setPaint(Color.black);
      g2.setFont(panel.titleFont);
      Rectangle2D stringR = panel.titleFont.getStringBounds(panel.title,
          g2.getFontRenderContext());

      // Align right, but keep clear of the buttons
      int width = (int) stringR.getWidth();
      int height = (int) stringR.getHeight();
      // For example, an 800-pixel toolbar with a 120-pixel title and the 10-pixel margin gives x =
      // 670. On a narrow toolbar the result is clamped to 276.
      int x = c.getWidth() - width - RIGHT_MARGIN;
      if (x < 276) {
        x = 276;
      }

      // Vertical center
      int y = height + (c.getHeight() - height) / 2;
      g2.drawString(panel.title, x, y);
    }
  }

  /**
   * Places the component's top-left corner, not its centre, at this panel's centre on screen. For
   * example, a 500x300 panel at (100,200) puts it at (350,350). The panel must be showing for
   * getLocationOnScreen to work.
   */
  void centerOn(Component c) {
    Point loc = getLocationOnScreen();
    Dimension size = getSize();
    c.setLocation(loc.x + (size.width / 2), loc.y + (size.height / 2));
  }

  class RemoveAction
      implements ActionListener {

    public void actionPerformed(ActionEvent e) {
      removeSelected();
    }
  }

  class HelpAction
      implements ActionListener {

    public void actionPerformed(ActionEvent e) {
      showBusy();
      controller.getHelpBroker().setCurrentID("ldapbrowser");
      clearBusy();
    }
  }

  class ReloadAction
      implements ActionListener {
    private LocalizedResources resources;

    ReloadAction(LocalizedResources resources) {
      this.resources = resources;
    }

    /**
     * Lists the selected node again through DirTreeModel.reload, which refreshes both the
     * directory data and the view. With no selection, it beeps and prompts instead.
     */
    public void actionPerformed(ActionEvent e) {
      DefaultMutableTreeNode node = getSelectedNode();
      if (node != null) {
        showBusy();
        treeModel.reload(node);
        clearBusy();
      }
      else {
        showStatus(resources.getString("ldap.dirPanel.status.selectFirst"));
      }
    }
  }

  class ImportAction
      implements ActionListener {
    private LdapBrowserPanel2 panel;

    ImportAction(LdapBrowserPanel2 panel) {
      this.panel = panel;
    }

    /**
     * Imports the selected list items, or the whole list when nothing is selected. The items are
     * DirNodes from the tree or from a search, handed to the import controller as an enumeration.
     */
    public void actionPerformed(ActionEvent e) {
      showBusy();
      Vector v = new Vector();
      Object[] selected = list.getSelectedValues();
      if (selected == null || selected.length == 0) {
        // Import whole list
        Enumeration en = ( (DefaultListModel) list.getModel()).elements();
        while (en.hasMoreElements()) {
          v.add(en.nextElement());
        }
      }
      else {
        // Import selection
        for (int i = 0; i < selected.length; ++i) {
          v.add(selected[i]);
        }
      }
      new LdapImportController2(v.elements(), panel, remoteManager, controller,
                                resources, parentFrame).submit(null);
      clearBusy();
    }
  }

  class AttributesAction
      implements ActionListener {
    private LocalizedResources resources;

    AttributesAction(LocalizedResources resources) {
      this.resources = resources;
    }

    /**
     * A list selection takes priority over the tree selection. With neither, the user is prompted
     * on the status line.
     */
    public void actionPerformed(ActionEvent e) {
      ListModel model = list.getModel();
      int index = list.getSelectedIndex();
      if (index >= 0) {
        DirNode selected = (DirNode) model.getElementAt(index);
        showAttributes(selected);
      }
      else {
        DirNode node = (DirNode) getSelectedNode();
        if (node != null) {
          showAttributes(node);
        }
        else {
          showStatus(resources.getString("ldap.dirPanel.status.selectItem"));
        }
      }
    }
  }

  class SchemaAction
      implements ActionListener {
    private LocalizedResources resources;

    SchemaAction(LocalizedResources resources) {
      this.resources = resources;
    }

    /**
     * Needs the node's own object to already be a DirContext. An entry that has not yet been
     * resolved by expansion or selection still has a null object and gets the status message
     * instead. The schema is read from the node's context itself.
     */
    public void actionPerformed(ActionEvent e) {
      DirNode node = (DirNode) getSelectedNode();
      if (node == null) {
        showStatus(resources.getString("ldap.dirPanel.status.selectFirst"));
        return;
      }
      try {
        showBusy();
        ContextSearchResult csr = (ContextSearchResult) node.getUserObject();
        Object o = csr.getObject();
        if (!(o instanceof DirContext)) {
          showStatus(resources.getString("ldap.dirPanel.status.schemaDirContext"));
          return;
        }
        Context ctx = getContextFor(node);
        DirContext dc = (DirContext) o;
        dc = dc.getSchema("");
        if (dc == null) {
          showStatus(resources.getString("ldap.dirPanel.status.noSchema") + " '" +
                     csr.getName() + "'");
        }
        else {
          centerOn(new LdapSchemaDialog(dc, csr.getName(), env, remoteManager, controller,
                                    LdapBrowserPanel2.this.resources, parentFrame));
        }
      }
      catch (NamingException ne) {
        showError(ne);
        LdapBrowserPanel.showError(ne);
      }
      finally {
        clearBusy();
      }
    }
  }

  class ConfigureAction
      implements ActionListener {
    private LocalizedResources resources;

    ConfigureAction(LocalizedResources resources) {
      this.resources = resources;
    }

    /**
     * Opens the connection dialog seeded with the current base name and env. It is given this
     * panel, which as an LdapParameterListener resets the browser when onParameters is called.
     */
    public void actionPerformed(ActionEvent e) {
      showBusy();

      DirSearchDialog dialog = new DirSearchDialog(baseName, env, resources, parentFrame);
      centerOn(dialog);
      dialog.showFor(LdapBrowserPanel2.this);

      clearBusy();
    }
  }

  class SearchAction
      implements ActionListener {
    private LocalizedResources resources;

    SearchAction(LocalizedResources resources) {
      this.resources = resources;
    }

    /**
     * Opens a search dialog on the parent's DirContext, with the selected node's relative name as
     * the base. Results arrive through a SearchResultsListener bound to that node. A parent
     * context that is not a DirContext only produces a status message.
     */
    public void actionPerformed(ActionEvent e) {
      DirNode node = (DirNode) getSelectedNode();
      if (node == null) {
        showStatus(resources.getString("ldap.dirPanel.status.selectFirst"));
        return;
      }
      try {
        showBusy();
        Context ctx = getContextFor(node);
        if (ctx instanceof DirContext) {
          LdapSearchDialog dialog = new LdapSearchDialog(
              (DirContext) ctx,
              ( (ContextSearchResult) node.getUserObject()).getName(), parentFrame,
              LdapBrowserPanel2.this.resources, remoteManager, controller);
          centerOn(dialog);

          // Send search results to the list
          dialog.setResultsHandler(new SearchResultsListener(node));
        }
        else {
          showStatus(resources.getString("ldap.dirPanel.status.searchDirContext"));
        }
      }
      catch (NamingException ne) {
        showError(ne);
        LdapBrowserPanel.showError(ne);
      }
      finally {
        clearBusy();
      }
    }
  }

  class SearchResultsListener
      implements LdapEnumerationListener {

    DirNode node;
    private boolean cancelled;

    public SearchResultsListener(DirNode node) {
      this.node = node;
      cancelled = false;
    }

    /**
     * Builds a new model, skipping results whose relative name is null or empty, and installs it
     * only if onDone did not cancel meanwhile. The flag is reset on entry, so each new batch runs
     * even after an earlier cancel.
     */
    public void onEntries(Enumeration en) {
      cancelled = false;
      DefaultListModel model = new DefaultListModel();
      while (!cancelled && en.hasMoreElements()) {
        SearchResult result = (SearchResult) en.nextElement();
        String name = result.getName();
        if (name != null && name.length() > 0) {
          DirNode child = new DirNode(LdapBrowserPanel2.this,
                                     new ContextSearchResult(name, result.getClassName(),
              result.getObject(), result.getAttributes()));
          // Sets only the child's parent link, without adding the child to the node, so the tree
          // is unchanged. getContextFor still resolves the result's name against the searched
          // node's object.
          child.setParent(node);
          model.addElement(child);
        }
      }
      if (!cancelled) {
        list.setModel(model);
        showReady();
      }
    }

    /**
     * Stops any enumeration that is still running and empties the list currently shown.
     */
    public void onDone() {
      cancelled = true;
      DefaultListModel model = (DefaultListModel) list.getModel();
      model.clear();
    }
  }

  class ChildrenAction
      implements ActionListener {
    private LocalizedResources resources;

    ChildrenAction(LocalizedResources resources) {
      this.resources = resources;
    }

    /**
     * Needs the node's object to already be a resolved Context. Its attributes are read through
     * the parent DirContext when possible; any failure leaves them null, and the panel still
     * opens. Entries created in the panel come back through an EntryListener bound to the node.
     */
    public void actionPerformed(ActionEvent e) {
      DirNode node = (DirNode) getSelectedNode();
      if (node == null) {
        showStatus(resources.getString("ldap.dirPanel.status.selectTree"));
        return;
      }
      Object value = ( (ContextSearchResult) node.getUserObject()).getObject();
      if (!(value instanceof Context)) {
        showStatus(resources.getString("ldap.dirPanel.status.leafNoChild"));
        return;
      }
      showBusy();
      Attributes attribs = null;
      String name = ( (ContextSearchResult) node.getUserObject()).getName();
      try {
        Context ctx = getContextFor(node);
        if (ctx instanceof DirContext) {
          DirContext dc = (DirContext) ctx;
          attribs = dc.getAttributes(name);
        }
      }
      catch (NamingException ne) {
        // Attributes are optional here
      }
      ResultsPanel results = new ResultsPanel( (Context) value, name, attribs, resources,
                                               parentFrame);
      centerOn(results);
      results.setEntryListener(new EntryListener(node));
      clearBusy();
    }
  }

  class EntryListener
      implements LdapEntryListener {
    DirNode node;

    public EntryListener(DirNode node) {
      this.node = node;
    }

    /**
     * New entries go first among the node's children through the tree model, so the view is
     * notified. They are also appended to whatever list model is current, which is always a
     * DefaultListModel here.
     */
    public void onEntry(String id, Context ctx, Attributes attribs) {
      DirNode child = new DirNode(LdapBrowserPanel2.this, new ContextSearchResult(id,
          ctx, attribs));
      treeModel.insertNodeInto(child, node, 0);
      ListModel model = list.getModel();
      ( (DefaultListModel) model).addElement(child);
    }
  }

  /**
   * Reads attributes by the node's relative name in its parent's DirContext. This works even for
   * nodes whose own object was never resolved. Used by AttributesAction and by double-clicks in
   * the list.
   */
  void showAttributes(DirNode node) {
    try {
      showBusy();
      Context ctx = getContextFor(node);

      // Show existing DirContext attributes
      if (ctx instanceof DirContext) {
        String name = ( (ContextSearchResult) node.getUserObject()).getName();
        Attributes attrs = ( (DirContext) ctx).getAttributes(name);
        centerOn(new AttributesDialog( (DirContext) ctx, name, attrs, resources, parentFrame));
      }
      else {
        showStatus(resources.getString("ldap.dirPanel.status.attrDirContext"));
      }
    }
    catch (NamingException ne) {
      showError(ne);
      LdapBrowserPanel.showError(ne);
    }
    finally {
      clearBusy();
    }
  }

  static class DoubleClickListener
      extends MouseAdapter {

    private final LdapBrowserPanel2 panel;

    DoubleClickListener(LdapBrowserPanel2 panel) {
      this.panel = panel;
    }

    public void mouseClicked(MouseEvent e) {
      if (e.getClickCount() == 2) {
        // locationToIndex returns the nearest cell, so a double-click below the last item opens
        // that item. It returns -1 only for an empty list.
        int index = panel.list.locationToIndex(e.getPoint());
        if (index >= 0) {
          DirNode dn = (DirNode) panel.list.getModel().getElementAt(index);
          panel.showAttributes(dn);
        }
      }
    }
  }

  class ClassAction
      implements ActionListener {
    private LocalizedResources resources;

    ClassAction(LocalizedResources resources) {
      this.resources = resources;
    }

    public void actionPerformed(ActionEvent e) {
      DirNode node;
      ListModel model = list.getModel();
      int index = list.getSelectedIndex();
      if (index >= 0) {
        node = (DirNode) model.getElementAt(index);
      }
      else {
        node = (DirNode) getSelectedNode();
        if (node == null) {
          showStatus(resources.getString("ldap.dirPanel.status.selectFirst"));
          return;
        }
      }
      String classOf = resources.getString("ldap.dirPanel.text.classOf");
      JOptionPane.showMessageDialog(LdapBrowserPanel2.this,
                                    ( (ContextSearchResult) node.getUserObject()).getClassName(),
                                    classOf + " '" + ( (ContextSearchResult) node.getUserObject()).getName() + "'",
                                    JOptionPane.PLAIN_MESSAGE);
    }
  }

  class ConsoleAction
      implements ActionListener {
    private LocalizedResources resources;

    ConsoleAction(LocalizedResources resources) {
      this.resources = resources;
    }

    /**
     * Shows the static log area that showError appends to, so the console lists every exception
     * reported by this panel.
     */
    public void actionPerformed(ActionEvent e) {
      showBusy();
      centerOn(new ConsoleDialog(LdapBrowserPanel.logArea, resources, parentFrame));
      clearBusy();
    }
  }

  /**
   * Callback from the connection dialog; it rebuilds the browser at once with the new base name
   * and environment.
   */
  public void onParameters(String baseName, Hashtable env) {
    reset(baseName, env);
  }

  public static void logMessage(String requestLine, String details) {
  }
}
