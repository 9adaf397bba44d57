package com.nokia.wtk.diagnostics.gui.security;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.EditMenuSupport;
import com.nokia.wtk.app.RightClickMenuSupport;
import com.nokia.wtk.diagnostics.browser.Browser;
import com.nokia.wtk.diagnostics.security.SecureActions;
import com.nokia.wtk.diagnostics.security.SecurityProvider;
import com.nokia.wtk.diagnostics.security.WtlsManager;
import com.nokia.wtk.diagnostics.views.ViewAndControlsInterface;
import com.nokia.wtk.diagnostics.views.support.Misc;
import com.nokia.wtk.util.MessageWriters;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.gui.MenuButton;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

/**
 * Defines a WTLS View.  Shows the WTLS tree
 * and the security status messages.
 */
public class WtlsView extends JSplitPane 
   implements MessageWriters, RightClickMenuSupport, EditMenuSupport, 
              ViewAndControlsInterface, Resource {

   private WtlsManager wtlsManager;

   private MenuButton controls_;

   private static final String IMPORT_HELPID = 
      "wtls.import.helpid";
   private static final String DISPLAY_HELPID = 
      "wtls.display.helpid";
   private static final String STATUS_HELPID = 
      "wtls.status.helpid";

   /** Labels for the view selector */
   private String[] viewLabels;

   /** The listener on the manager for status text */
   private SecurityProvider.SecurityListener statusListener =
                                               null;

   /** The current selected action component */
   private static SecureActions selectedComponent = null;

   /** The preferences */
   private static PropertySet preferences = null;

   /** The tree view */
   private JTree wtlsTreeView;
   
   /** The status view */
   private JTextArea statusView;

   /** The selector for view */
   private JComboBox viewComboBox;

   /** The status check box */
   private JCheckBox statusCheckBox;
   
   /** The message view for WTLS */
   private JEditorPane bottomMsgView;

   /** The scroller for the jtree corresponding to 
    *  the WTLS tree */
   private JScrollPane topViewScroller;

   /** The scroller for the status or text view */
   private JScrollPane bottomViewScroller;

   /** Whether or not the main view is available */
   private boolean viewAvailable = true;

   /**
    * Loads the resources of this view.
    */
   static {
      // The resources must be loaded here, before any instance exists, because the constructor and
      // getMenuButton() look up labels and messages through getString().
      AppEnvironment.addResources("resources/WtlsView.properties", WtlsView.class);
   }

   /**
    * Constructs an instance of this type.
    */
   public WtlsView (Browser browser) {
      // Vertical split: the WTLS tree goes in the top pane and the status text in the bottom pane.
      super(JSplitPane.VERTICAL_SPLIT);
      wtlsManager = WtlsManager.getWtlsManager(browser);
      wtlsTreeView = new JTree(getTreeModel());
      statusView = new JTextArea();
      // listener
      statusListener = new SecurityProvider.SecurityListener() {
         public void securityMessage(String text) {
            statusView.append(text);
         }
      };

      // WTLS Tree View
      wtlsTreeView.setCellRenderer(new WtlsCellRenderer());
      // A row height of zero or less makes the tree ask the renderer for each row's height, so
      // items that render themselves can differ in size.
      wtlsTreeView.setRowHeight(0);
      wtlsTreeView.setEditable(false);
      wtlsTreeView.setScrollsOnExpand(true);
      wtlsTreeView.setRootVisible(false);
      wtlsTreeView.setShowsRootHandles(true);

      // Tree selection listener
      wtlsTreeView.addTreeSelectionListener(new TreeSelectionListener() {
         private JTree treeView = wtlsTreeView;
         public void valueChanged(TreeSelectionEvent e) {
            // selectedComponent is static, so all WtlsView instances share it. Every selectable
            // node must be a SecureActions, or this cast fails. An empty selection leaves it null.
            selectedComponent = 
               (SecureActions) treeView.getLastSelectedPathComponent();
         }
      });

      // Tree scroller
      topViewScroller = new JScrollPane(wtlsTreeView);

      // Text scroller
      bottomViewScroller = new JScrollPane(statusView);

      // Add the views
      setTopComponent(topViewScroller);
      setBottomComponent(bottomViewScroller);
      bottomViewScroller.setBorder(BorderFactory.createEmptyBorder());
      topViewScroller.setBorder(BorderFactory.createEmptyBorder());

      // Listeners
      SymFocus lSymFocus = new SymFocus(this);
      addFocusListener(lSymFocus);
      addComponentListener(new ComponentAdapter() {
         public void componentResized(ComponentEvent e) {
            // A proportional divider location depends on the current size, so it is applied again
            // on each resize. A value of 1.0 gives the whole height to the tree and hides the
            // status pane.
            setDividerLocation((statusCheckBox != null && statusCheckBox.isSelected())
               ? .8 : 1.0);
         }      
      });
      // This must run after both scrollers exist, because the refresh replaces their viewport
      // contents.
      updateView();
   }
    
   /**
   * Component item representing the pod contents.
   * @return the component of the pod
   */
   public JComponent getPodContent() {
      return this;
   }
    

   private void updateView() {
      // available?
      viewAvailable = this.wtlsManager.isDeviceWTLSListenerSupported();
      if(viewAvailable){
         // Status messages are appended to statusView only while the device supports the WTLS
         // listener.
         this.wtlsManager.addSecurityListener(statusListener);
      }
      // No listener support 
      else {
         this.wtlsManager.removeSecurityListener(statusListener);
         // Old status text is cleared so that it cannot reappear when the view becomes available
         // again.
         statusView.setText("");
      }
      // refresh views
      refresh();
   }

   /**
    * Returns the appropriate tree model.
    * @return  a tree model used for the view
    */
   private TreeModel getTreeModel() {
      return wtlsManager.getWtlsModel();
   }
 
   /**
    * Refreshes and validates the viewport
    */
   private void refresh() {
      // Swing components may only be changed on the event dispatch thread. A call from another
      // thread is queued there instead.
      if (SwingUtilities.isEventDispatchThread()) {
         doRefresh();
      } else {
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               doRefresh();
            }
         });
      }
   }

   /**
    *  Call scroller and repaint
    */
   private void doRefresh() {
      // When the view is unavailable, both panes show HTML messages instead. The tree and status
      // area are kept, so the else branch only puts them back.
      if(!viewAvailable){
         JTextComponent comp = Misc.createHTMLViewer();
         comp.setText(getString("wtls.message.no-wtls"));
         topViewScroller.setViewportView(comp);
         JTextComponent comp1 = Misc.createHTMLViewer();
         comp1.setText(getString("wtls.message.no-status-support"));
         bottomViewScroller.setViewportView(comp1);
      }
      else {
         topViewScroller.setViewportView(wtlsTreeView);
         bottomViewScroller.setViewportView(statusView);
      }
      repaint();
   }
    
   /**
    * Provides the top panel containing controls 
    * specific to the view.
    * @return null, this view has no controls panel
    */
   public JComponent getControlsPanel () {
      return null;
   }

   /**
    * Provides the menu button controlling 
    *  aspects of this view
    */
   public MenuButton getMenuButton() {
      // The button and checkbox are built once, on the first call, and the same instances are
      // returned afterwards.
      if(controls_ == null){
         // checkbox: show status
         statusCheckBox = new JCheckBox(getString("wtls.label.status"));
         statusCheckBox.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e) {
               // Unchecked hides the status pane. Checked gives 80% of the height to the tree and
               // 20% to the status text.
               if(e.getStateChange() == ItemEvent.DESELECTED){
                  setDividerLocation(1.0);
               }
               else {
                  setDividerLocation(.8);
               }
            }
         });

         controls_ = new MenuButton("ok");
         controls_.setMargin(new Insets(0,0,0,0));
         
         controls_.getPopupMenu().add(statusCheckBox);
         
         Misc.setOpaque(controls_, false);
      }
      return controls_;
   }

   /**
    * RightClickMenuSupport support.
    * Selects the tree item under the mouse and provides
    * its actions for the right-mouse click menu.
    */
   public Object[] getRightClickActions(MouseEvent e){
      // Clearing first leaves only the row under the mouse selected. The selection listener then
      // updates selectedComponent from that row.
      wtlsTreeView.clearSelection();
      
      wtlsTreeView.addSelectionPath(wtlsTreeView.getPathForLocation(e.getX(), e.getY()));
      Action[] actions = null;
      
      if(selectedComponent != null){
         String[] names = selectedComponent.getActions();
         // A null list of names gives an empty array. A null name keeps a null slot at its
         // position.
         int count = (names == null ? 0 : names.length);
         actions = new Action[count];
         for(int i = 0; i < count; i++){
            if(names[i] != null){
               actions[i] = new RightClickAction(names[i]);
            }
            else {
               actions[i] = null;
            }
         }
         return actions;
       }
       // Returns null when nothing is selected, but an array, possibly empty, when a node is
       // selected.
       return actions;
   }

  /**
   * Utility method: locate a suitable frame.
   */
  private Frame getFrame() {
    // Uses the root window if it is a Frame, otherwise the first visible Frame. Failing both, it
    // creates a new Frame, so the result is never null.
    Frame p = null;
    Component c = SwingUtilities.getRoot(this);
    if (c instanceof Frame) {
      p = (Frame)c;
    }
    else {
      Frame[] frames = Frame.getFrames();
      if ( (frames != null) && (frames.length > 0)) {
        for (int i=0; i<frames.length; i++) {
          if (frames[i].isVisible()) {
            p = frames[i];
            break;
          }
        }
      }
    }
    return (p == null ? new Frame() : p);
  }
  
  /*
   * preferences
   */
   static PropertySet getPreferences(){
      return preferences;
   }

   /***********************************************************/
   /** 
    *  Utility classes and methods.
    */


   
  /**
   * Pretty prints an object to MessageWriters.ErrorMsg.
   * @param obj descriptive output
   */
  private static void errorOut(String obj) {
     ErrorMsg.println(obj);
  }


   /**
    * Not supported by this view.
    */
   public Action getCopyAction () {
      return null;
   }

   /**
    * Not supported by this view.
    */
   public Action getPasteAction () {
      return null;
   }
   
   /**
    * Not supported by this view.
    */
   public Action getCutAction () {
      return null;
   }
   
   /**
    * Not supported by this view.
    */
   public Action getUndoAction () {
      return null;
   }
   
   /**
    * Not supported by this view.
    */
   public Action getRedoAction () {
      return null;
   }
   
   /**
    * Not supported by this view.
    */
   public Action getFindAction () {
      return null;
   }

   public static String getString(String key) {
       return AppEnvironment.getString(key);
   }

   public static ImageIcon getIcon(String key) {
       return AppEnvironment.getIcon(key);
   }
   
   void WtlsView_focusLost(FocusEvent event) {

   }
   
  static class SymFocus extends FocusAdapter {
   private final WtlsView owner;
   
   SymFocus(WtlsView adaptee) {
      owner = adaptee;
   }
    public void focusLost(FocusEvent event) {
      Object object = event.getSource();
      // Only focus lost by the view itself is forwarded, not focus lost by its child components.
      if (object == owner)
         owner.WtlsView_focusLost(event);
    }
  }

   /* WTLS Action performed class */
   private static class RightClickAction extends AbstractAction {
      String action = null;
      RightClickAction(String act){
         super(act);
         action = act;
      }
      public void actionPerformed(ActionEvent e){
         // This acts on whatever node is selected when the action fires, not when it was created.
         // Clearing it afterwards means another item must be selected before the next action.
         selectedComponent.performAction(action);
         selectedComponent = null;
      }
   }

   
   /**
    * Renderer of a WTLS Item in the tree
    */
   private static class WtlsCellRenderer extends DefaultTreeCellRenderer {
      public Component getTreeCellRendererComponent(JTree tree, Object obj,
         boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
         
         // Leaf nodes that implement TreeCellRenderer draw themselves. If they return null, the
         // default rendering below is used.
         if(leaf && (obj instanceof TreeCellRenderer)){
            Component comp = 
               ((TreeCellRenderer)obj).getTreeCellRendererComponent(tree, obj, sel,
               expanded, leaf, row, hasFocus);
            if(comp != null) return comp;
         }
         // rendered as not selected
         super.getTreeCellRendererComponent(tree, obj, false, 
            expanded, leaf, row, hasFocus);
         
         /* Set icon*/
         if(obj instanceof SecureActions){
            SecureActions item = (SecureActions) obj;
            Icon icon = item.getIcon();
            // Without an item icon, the default leaf or folder icon is kept.
            if(icon != null){
               setIcon(icon);
            }
         }
         return this;
      }
   }

}
