package com.nokia.wtk.diagnostics.gui.log;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.EditMenuSupport;
import com.nokia.wtk.diagnostics.browser.Browser;
import com.nokia.wtk.diagnostics.views.ViewAndControlsInterface;
import com.nokia.wtk.diagnostics.views.support.Misc;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.gui.MenuButton;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * <p>
 *
 * The Message Log can be used for debugging by devices. In the same way that
 * there needs to be a simple API for users of the browser it needs to be
 * simple for devices... simple for them
 *
 */
public class MessageLogView extends JScrollPane
implements ViewAndControlsInterface, EditMenuSupport, Resource
{

  // Register our properties
  static
  {
    // Runs when the class loads, so the strings behind CLEAR_BUTTON_LABEL and CLEAR_BUTTON_TOOLTIP
    // are registered before getClearAction reads them.
    AppEnvironment.addResources("resources/MessageLogView.properties",
        MessageLogView.class);
  }

  private static PropertySet properties = null;

  /**
   * Get a set of properties suitable for use with the properties page
   *
   * @return PropertySet for the properties
   */
  public static PropertySet getPreferences()
  {
    // Created on the first call and shared by every view; nothing here adds entries to it.
    if (properties == null)
    {
      properties = new PropertySet();
    }
    return properties;
  }

  private static final int DEFAULT_MAX_ENTRIES = 1000;

  private DefaultTreeModel messagesModel_;
  private Action clearAction_;
  private MenuButton menuButton_;
  private JPanel controlsPanel_;
  private JTree tree;
  private boolean treeRootVisible = false;

  /**
   * Create the view, this is where the report log will be displayed.
   *
   *
   * @param browser
   * The browser that owns the view.
   */
  public MessageLogView(final Browser browser)
  {
    // The tree must exist before the logs are registered, because addMessage reaches addNode,
    // which calls tree.setRootVisible.
    tree = new LogTree(getMessagesModel());
    setViewportView(tree);

    // Register the log view as the message log.
    MultiplexingMessageLog.DebugLog.addMessageLog(
        new MessageListLog(this, MessageType.DEBUG));

    // Each log gets its own adapter, so its type sets both the colour and the "Reported as" text.
    MultiplexingMessageLog.ErrorLog.addMessageLog(
        new MessageListLog(this, MessageType.ERROR));

    MultiplexingMessageLog.WarningLog.addMessageLog(
      new MessageListLog(this, MessageType.WARNING));
    MultiplexingMessageLog.StatusLog.addMessageLog(
        new MessageListLog(this, MessageType.STATUS));

    // Register DeviceMessageHandler services.
    browser.registerHostService(
        com.nokia.wtk.device.DeviceMessageHandler.class,
                new DeviceMessageHandler(this));
  }


  /**
   * Builds a node for level depth and adds each deeper level as a direct child, not nested,
   * stopping at the first null or empty level. For example, levels "T", "W", time, "" at depth 0
   * give node T with the two children W and time.
   */
  private DefaultMutableTreeNode addNode(
      final Message message,
      int depth)
  {
    DefaultMutableTreeNode result = null;
    DefaultMutableTreeNode current = null;

    // The root starts hidden. It is shown on the first message and stays visible, even after
    // Clear.
    if (!treeRootVisible)
    {
      tree.setRootVisible(true);
      treeRootVisible = true;
    }

    String text = message.getLevelString(depth + 1);
    boolean more = (text != null && text.length() > 0);

    current = new DefaultMutableTreeNode(message.getLevelString(depth));
    while (more)
    {
      current.add(new DefaultMutableTreeNode(text));
      text = message.getLevelString(depth + 2);
      more = (text != null && text.length() > 0);
      depth++;
    }

    return current;
  }


  /**
   * Add a message to the log.
   *
   * @param message
   * The message to display.
   */
  public void addMessage(final Message message)
  {
    // If the number of top level messages is at the limit then delete
    // the oldest, as an approximate limit of the memory usage.
    if (getRoot().getChildCount() > getMaxLines())
    {
      // Removal only starts once the count exceeds the limit. With a limit of 1000 the root
      // settles at 1001 messages, and the oldest is dropped on each later add.
      getRoot().remove(0);
    }
    // Children are changed on the node directly, which fires no model events. The
    // nodeStructureChanged call that follows makes the tree re-read both the removal and the
    // addition.
    getRoot().add(addNode(message, 0));
    getMessagesModel().nodeStructureChanged(getRoot());
  }


  private static int getMaxLines()
  {
    return DEFAULT_MAX_ENTRIES;
  }


  /**
   * Get all the values from the system log as a model. Changes to this model
   * will affect what is displayed in the system log itself.
   *
   * @return
   * A TreeModel for all the values.
   */
  protected DefaultTreeModel getMessagesModel()
  {
    // Created on first use. Its root is an unnamed node whose children are the top-level messages.
    if (messagesModel_ == null)
    {
      messagesModel_ = new DefaultTreeModel(new DefaultMutableTreeNode());
    }
    return messagesModel_;
  }

  protected DefaultMutableTreeNode getRoot()
  {
    return (DefaultMutableTreeNode)getMessagesModel().getRoot();
  }

  /**
   * Get the action used to delete entries.
   *
   * @return an Action for clearing messages log.
   */
  public Action getClearAction()
  {
    if (clearAction_ == null)
    {
      // Built once, so the popup menu and every other caller share one action.
      clearAction_ = new AbstractAction()
      {
        {
          putValue(NAME, AppEnvironment.getString(CLEAR_BUTTON_LABEL));
          putValue(SHORT_DESCRIPTION, 
            AppEnvironment.getString(CLEAR_BUTTON_TOOLTIP));
        }

        public void actionPerformed(ActionEvent ae)
        {
          // removeAllChildren fires no event, so reload() is what makes the tree show the empty
          // log.
          getRoot().removeAllChildren();
          getMessagesModel().reload();
        }
      };
    }
    return clearAction_;
  }



  /**
   * Method from EditMenuSupport. This is a read only simple view: one
   * "edit menu action" is sufficient.
   *
   * @return null
   */
  public Action getCutAction()
  { return null; }

  /**
   * Method from EditMenuSupport. This is a read only simple view: one
   * "edit menu action" is sufficient.
   *
   * @return null
   */
  public Action getPasteAction()
  { return null; }

  /**
   * Method from EditMenuSupport. This is a read only simple view: one
   * "edit menu action" is sufficient.
   *
   * @return null
   */
  public Action getUndoAction()
  { return null; }

  /**
   * Method from EditMenuSupport. This is a read only simple view: one
   * "edit menu action" is sufficient.
   *
   * @return null
   */
  public Action getRedoAction()
  { return null; }

  /**
   * Method from EditMenuSupport. This is a read only simple view: one
   * "edit menu action" is sufficient.
   *
   * @return null
   */
  public Action getFindAction()
  { return null; }

  /**
   * Method from EditMenuSupport. This is a read only simple view: one
   * "edit menu action" is sufficient.
   *
   * @return null
   */
  public Action getCopyAction()
  { return null; }


  /**
   * Get the view's controls panel.
   *
   * @return
   * A JComponent for the controls panel.
   */
  public JComponent getControlsPanel()
  { return controlsPanel_; }


  /**
   * Get the menu button for the view.
   *
   * @return
   * A MenuButton.
   */
  public MenuButton getMenuButton()
  {
    if (menuButton_ == null)
    {
      menuButton_ = new MenuButton("ok!");
      Misc.setOpaque(menuButton_, false);
      // Clear is the only entry in the popup menu.
      menuButton_.getPopupMenu().add(getClearAction());
    }
    return menuButton_;
  }


  /**
   * Get the content for the pod that displays the view.
   *
   * @return
   * A JComponent for the pod.
   */
  public JComponent getPodContent()
  { return this; }


  private static class LogTree extends JTree
  {
    LogTree(final TreeModel model)
    {
      super(model);
      setCellRenderer(new LogCellRenderer());
      // A row height of 0 lets each row take its height from the renderer, so multi-line HTML such
      // as a stack trace is not clipped.
      setRowHeight(0);
      setEditable(false);
      getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      setScrollsOnExpand(true);
      setRootVisible(false);
      // The handles let top-level messages be expanded even while the root is hidden.
      setShowsRootHandles(true);
    }
  }

}
