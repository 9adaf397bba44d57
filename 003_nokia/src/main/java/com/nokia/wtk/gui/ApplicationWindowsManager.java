/*
 * Lets each editor panel appear either as a tab in one shared JTabbedPane or in its own
 * ApplicationWindow frame, and tracks which one is active. Each EditorsPanel is wrapped in a
 * TabbedViewPanel, which listens to the panel's "visible", "floating", "tab-label" and
 * "view-title" properties and moves itself into the tab pane (popOn) or into a frame (popOff).
 * Activation arrives from tab selection, frame or main-window activation and explicit
 * setActiveView calls, and all of them go through processNewComponentActive. That method fires
 * activePanelChanged, restores focus to the last focused subcomponent and refreshes the shared
 * Close and Tear Off actions. The panelToView and frameToView maps tie panels and frames back to
 * their views.
 */
package com.nokia.wtk.gui;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.ApplicationWindow;
import com.nokia.wtk.app.RightClickMenuSupport;
import com.nokia.wtk.editor.EditorCommands;
import com.nokia.wtk.editor.EditorsApp;
import com.nokia.wtk.http.FileIcon;
import com.nokia.wtk.http.UrlLibrary;
import com.nokia.wtk.util.Property;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * One instance owns one tab pane; callers place getContentPanel() in their own window and hand
 * panels over with addPanel.
 */
public class ApplicationWindowsManager {

/**
 * Cached Class object that the static initializer passes to AppEnvironment so the properties file
 * is resolved relative to this class; it is filled lazily through classForName.
 */
static Class managerClass;

/**
 * Fired by processNewComponentActive with the previously and newly active EditorsPanel as old and
 * new values; either may be null.
 */
public static final String activePanelChangedProperty = "activePanelChanged";

  /**
   * Resource keys read from ApplicationWindowsManager.properties by the static initializer.
   */
  public static final String CLOSE_TIP_PROPERTY = "tabview.close.tooltip",
      POP_ON_TIP_PROPERTY = "tabview.popon.tooltip",
      POP_OFF_TIP_PROPERTY = "tabview.popoff.tooltip",
      CLOSE_ICON_PROPERTY = "tabview.close.icon",
      POP_ON_ICON_PROPERTY = "tabview.popon.icon",
      POP_OFF_ICON_PROPERTY = "tabview.popoff.icon";
  /**
   * Assigned in the static block, which runs before any instance exists, so the close and tear-off
   * actions built by instance field initializers already see these icons.
   */
  private static final Icon CLOSE_ICON, POP_OFF_ICON, POP_ON_ICON;
  private static final String CLOSE_TIP, POP_OFF_TIP, POP_ON_TIP;

  /**
   * Leaves a one-pixel gap under the title bar that a tabbed view shows above its content.
   */
  private final static Border TITLED_PANE_BORDER = new EmptyBorder(0, 0, 1, 0);
  
  /**
   * A map; keys are EditorsPanel, values are TabbedViewPanel
   */
  protected Map panelToView = new Hashtable(6);
  /**
   * A map; keys are JFrame, and values are TabbedViewPanel.
   */
  protected Map frameToView = new Hashtable(6);
  protected final ChangeEvent changeEvent = new ChangeEvent(this);
  /**
   * Listeners added through addPropertyChangeListener receive activePanelChanged with this manager
   * as the source.
   */
  protected PropertyChangeSupport propertySupport = new PropertyChangeSupport(this);
  /**
   * The view currently reported as active, or null; only processNewComponentActive assigns it.
   */
  TabbedViewPanel mActiveComponent = null;
  JTabbedPane mTabbedPane;
  /**
   * May be null, in which case popOn always appends new tabs at the end.
   */
  private TabPlacer mTabPlacer;

  /**
   * Registered on every popped-off frame by addAppWin and on the tab pane's top-level window by
   * AppJTabbedPane.addNotify. A popped-off frame maps to its own view through frameToView. The
   * main window has no entry there, so activating it reactivates the selected tab.
   */
  private final WindowAdapter tabPaneWindowAdapter = new WindowAdapter() {

    public void windowActivated(WindowEvent e) {
      TabbedViewPanel t = (TabbedViewPanel) frameToView.get(e.getWindow());
      if (t == null) {
        // This is null when the pane has no tabs; processNewComponentActive accepts null and
        // clears the active view.
        t = (TabbedViewPanel) mTabbedPane.getSelectedComponent();
      }
      processNewComponentActive(t);
    }
  };

  /**
   * With no placer and no app, tabs are always appended and tab placement keeps the JTabbedPane
   * default.
   */
  public ApplicationWindowsManager() {
    this(null, null);
  }

  public ApplicationWindowsManager(TabPlacer tabPlacer, EditorsApp app) {
    mTabPlacer = tabPlacer;

    mTabbedPane = new AppJTabbedPane(this);

    // A single listener handles both selection changes and the pane's hidden/showing transitions,
    // because it needs to share the remembered selection between them.
    TabListener tabListener = new TabListener();
    mTabbedPane.addChangeListener(tabListener);
    mTabbedPane.addHierarchyListener(tabListener);

    setupTabPlacement(app);

    // Tracks the global focus owner. Whenever focus lands inside the active view, that component
    // is remembered so processNewComponentActive can give it focus again when the view is
    // reactivated.
    KeyboardFocusManager kbdMan = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    kbdMan.addPropertyChangeListener("focusOwner", new PropertyChangeListener() {

      public void propertyChange(PropertyChangeEvent event) {
        Component newValue = (Component) event.getNewValue();

        // Focus moving outside the active view leaves the remembered component unchanged.
        if (newValue != null && getActiveView() != null
            && SwingUtilities.isDescendingFrom(newValue, getActiveView())) {
          getActiveView().setFocussedSubComponent(newValue);
        }
      }
    });
  }

  /**
   * Synchronises the tab placement with the stored application property. An unset value becomes
   * TOP and is written back. A value the pane rejects is replaced by the pane's current placement,
   * so the property and the pane agree. Later changes to the property are then followed.
   */
  private void setupTabPlacement(EditorsApp app) {
    if (app == null) {
      return;
    }
    Property tabPlacementProperty = EditorsApp.getTabPlacementProperty();
    Integer integer = (Integer) tabPlacementProperty.getValue();
    if (integer == null) {
      integer = new Integer(SwingConstants.TOP);
      try {
        tabPlacementProperty.setValue(integer);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    try {
      // JTabbedPane throws IllegalArgumentException for anything other than TOP, LEFT, BOTTOM or
      // RIGHT. For example, a stored 7 is rejected, the pane keeps its current placement, and that
      // value is saved back.
      mTabbedPane.setTabPlacement(integer);
    } catch (IllegalArgumentException e) {
      integer = new Integer(mTabbedPane.getTabPlacement());
      try {
        tabPlacementProperty.setValue(integer);
      } catch (Exception e1) {
        e1.printStackTrace();
      }
    }
    tabPlacementProperty.addPropertyChangeListener(new PropertyChangeListener() {

      public void propertyChange(PropertyChangeEvent event) {
        // Only events named tabPlacement are applied; other property events from this Property are
        // ignored.
        if ("tabPlacement".equals(event.getPropertyName())) {
          Integer integer = (Integer) event.getNewValue();
          mTabbedPane.setTabPlacement(integer.intValue());
        }
      }
    });
  }

  /**
   * Binds the action's accelerator in the WHEN_IN_FOCUSED_WINDOW input map under the given name;
   * an action without an accelerator is not bound at all.
   */
  protected void registerAction(JComponent comp, Action a, String name) {
    KeyStroke ks = (KeyStroke) a.getValue(Action.ACCELERATOR_KEY);
    if (ks != null) {
      comp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(ks, name);
      comp.getActionMap().put(name, a);
    }
  }

  /**
   * Relabels the shared actions after the active panel's tab label, so a label "index.wml" gives
   * "Close index.wml" and "Tear Off index.wml". With no active panel, the previous names stay. The
   * enabled state is always recomputed from isShouldBeEnabled, and this runs after every
   * activation, placement or frame change.
   */
  protected void adjustActions() {
    EditorsPanel panel = getActiveComponent();
    if (panel != null) {
      String closeLabel = " " + panel.getTabLabel();
      getCloseAction().putValue(Action.NAME, "Close" + closeLabel);
      getTearOffAction().putValue(Action.NAME, "Tear Off" + closeLabel);
    }
    getCloseAction().setEnabled(((TestableAction) getCloseAction()).isShouldBeEnabled());
    getTearOffAction().setEnabled(((TestableAction) getTearOffAction()).isShouldBeEnabled());
  }

  /**
   * Shared Close action, offered in the context menu of tabbed views; it starts disabled until
   * adjustActions evaluates it.
   */
  private final TestableAction closeAction = new TestableAction("Close", CLOSE_ICON) {

    { // initializer
      putValue(ACCELERATOR_KEY, EditorCommands.CLOSE_KEY);
      // TestableAction will set the enabled proper.
      setEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {
      if (mActiveComponent != null) {
        // Must be checked before closing, because closing removes the view from the pane. If the
        // view was a tab, the pane has selected another tab, which becomes active. If the panel
        // refused to close, the still-selected tab is simply reported again.
        boolean descend = SwingUtilities.isDescendingFrom(mActiveComponent, mTabbedPane);
        mActiveComponent.closePanel();
        if (descend) {
          // tab was removed
          TabbedViewPanel t = (TabbedViewPanel) mTabbedPane.getSelectedComponent();
          processNewComponentActive(t);
        }
        adjustActions();
      }
    }

    public boolean isShouldBeEnabled() {
      boolean enabled = false;
      EditorsPanel panel = getActiveComponent();
      if (panel != null) {
        // Enabled only for a closable panel that is in a frame or while at least one tab exists.
        enabled = panel.canBeClosed() && (panel.isPoppedOff() || mTabbedPane.getTabCount() > 0);
      }
      return enabled;
    }
  };

  /**
   * Shared Tear Off action; it only flags the panel as popped off, and moving the view depends on
   * the panel's "floating" notification reaching the view's listener.
   */
  private final TestableAction tearOffAction = new TestableAction("Tear Off", POP_OFF_ICON) {

    { // initializer
      // TestableAction will set the enabled proper.
      setEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {
      if (getActiveComponent() != null) {
        getActiveComponent().setPoppedOff(true);
        adjustActions();
      }
    }

    public boolean isShouldBeEnabled() {
      boolean enabled = false;
      EditorsPanel panel = getActiveComponent();
      if (panel != null) {
        // The enabled state depends only on the panel's canBeTornOff, not on whether the panel is
        // already in a frame.
        enabled = panel.canBeTornOff();
      }
      return enabled;
    }
  };

  public Action getCloseAction() {
    return closeAction;
  }

  public Action getTearOffAction() {
    return tearOffAction;
  }

  /**
   * The tab pane itself is the content panel; its top-level window is where tabs are shown.
   */
  public JComponent getContentPanel() {
    return getJTabbedPane();
  }

  final JTabbedPane getJTabbedPane() {
    return mTabbedPane;
  }

  public void addPropertyChangeListener(PropertyChangeListener l) {
    propertySupport.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l) {
    propertySupport.removePropertyChangeListener(l);
  }

  /**
   * Single entry point for activation. PropertyChangeSupport skips the event when old and new
   * panels are equal and non-null. Any exception thrown by a listener is caught and printed, so
   * focus restoration and adjustActions still run.
   */
  final void processNewComponentActive(TabbedViewPanel t) {
    EditorsPanel oldActiveComponent = getActiveComponent();

    EditorsPanel newActiveComponent = (t == null ? null : t.getEditorsPanel());

    mActiveComponent = t;
    try {
      propertySupport.firePropertyChange(activePanelChangedProperty, oldActiveComponent,
          newActiveComponent);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    if (t != null) {
      if (t.getFocussedSubComponent() != null) {
        t.getFocussedSubComponent().requestFocusInWindow();
      }
    }
    adjustActions();
  }

  // called when the user closes or pops on a window frame
  private void removeFrame(ApplicationWindow appWin) {
    // Undoes addAppWin: it drops the activation listener, menu bar, frameToView entry and
    // component, then empties and disposes the frame. adjustActions runs even when appWin is null.
    if (appWin != null) {
      appWin.getFrame().removeWindowListener(tabPaneWindowAdapter);
      appWin.setMenuBar(null);
      frameToView.remove(appWin.getFrame());
      appWin.setApplicationComponent(null);

      // remove everything from the Frame
      appWin.getFrame().getContentPane().removeAll();
      appWin.getFrame().dispose();
    }

    adjustActions();
  }

  /**
   * The view constructor registers itself in panelToView. An unmanaged panel gets a view but no
   * tab or frame until its "visible" property reports it as managed.
   */
  public void addPanel(EditorsPanel panel) {
    TabbedViewPanel tabPanel = new TabbedViewPanel(this, panel);

    if (panel.isManaged()) {
      if (panel.isPoppedOff()) {
        tabPanel.popOff();
      } else {
        tabPanel.popOn();
      }
    }
    adjustActions();
  }

  private TabbedViewPanel getView(EditorsPanel panel) {
    return (TabbedViewPanel) panelToView.get(panel);
  }

  // create a Frame
  private ApplicationWindow addAppWin(TabbedViewPanel tabbedViewPanel) {
    // Creates the frame for a popped-off view, titled with the panel's view title and given the
    // main frame's icon when there is one. It is registered in frameToView so windowActivated
    // finds the view; popOff adds the remaining listeners and shows it.
    ApplicationWindow appWin = new ApplicationWindow();

    appWin.setWindowTitle(tabbedViewPanel.getEditorsPanel().getViewTitle());

    appWin.getFrame().addWindowListener(tabPaneWindowAdapter);

    Container container = getJTabbedPane().getTopLevelAncestor();
    if (container instanceof Frame) {
      Image image = ((Frame) container).getIconImage();
      if (image != null) {
        appWin.setWindowIcon(new ImageIcon(image));
      }
    }

    frameToView.put(appWin.getFrame(), tabbedViewPanel);

    appWin.setApplicationComponent(tabbedViewPanel);
    adjustActions();
    return appWin;
  }

  /**
   * Only forgets the panel. unmanage removes the frame and the tab before calling this.
   */
  public void removePanel(EditorsPanel panel) {
    panel.setManaged(false);
    panelToView.remove(panel);
  }

  /**
   * Returns -1 when the panel is unknown or its view is not a tab, for example while it is popped
   * off.
   */
  public int getTabIndex(EditorsPanel panel) {
    int index = -1;
    TabbedViewPanel view = getView(panel);
    if (view != null) {
      index = mTabbedPane.indexOfComponent(view);
    }
    return index;
  }

  public int getTabCount() {
    return mTabbedPane.getTabCount();
  }

  /**
   * Throws for panels never added or already removed. Otherwise it marks the panel managed and
   * brings its view forward.
   */
  public void setActiveComponent(EditorsPanel panel) {
    TabbedViewPanel tabbedViewPanel = getView(panel);
    if (tabbedViewPanel == null) {
      throw new IllegalArgumentException("unknown panel");
    }
    panel.setManaged(true);
    setActiveView(tabbedViewPanel);
  }

  /**
   * A framed view is deiconified and shown; a tabbed view is selected and its top-level frame is
   * restored and raised. processNewComponentActive is called in both cases because re-selecting
   * the already-selected tab fires no ChangeEvent.
   */
  final void setActiveView(TabbedViewPanel t) {
    ApplicationWindow win = t.getApplicationWindow();
    if (win != null) {
      // a window
      win.setWindowIconified(false);
      win.getFrame().show();
    } else {
      // a tab
      getJTabbedPane().setSelectedComponent(t);

      Container c = getJTabbedPane().getTopLevelAncestor();
      if (c instanceof Frame) {
        // Raise window
        Frame f = (Frame) c;
        if (f.getState() == Frame.ICONIFIED) {
          f.setState(Frame.NORMAL);
        }
        f.show();
      }
    }

    // should always get this notification:
    processNewComponentActive(t);
  }

  private TabbedViewPanel getActiveView() {
    return mActiveComponent;
  }

  /**
   * Returns the EditorsPanel of the active view, or null when none is active.
   */
  public EditorsPanel getActiveComponent() {
    return mActiveComponent == null ? null : mActiveComponent.getEditorsPanel();
  }

  public interface TabPlacer {

    /**
     * The ApplicationWindowsManager calls this when adding a tabbed panel. If an valid int is
     * returned the component is added to the tabbed view
     * 
     * @param editorsPanel
     * @return int the index of the panel, or -1 for don't know
     */
    public int suggestIndexFor(EditorsPanel editorsPanel);
  }

  /**
   * Adds isShouldBeEnabled, which adjustActions calls to recompute the enabled flag after each
   * state change.
   */
  static abstract class TestableAction extends AbstractAction {

    TestableAction(String name, Icon icon) {
      super(name, icon);
    }

    public abstract boolean isShouldBeEnabled();
  }

  static {
    // Registers the properties file, resolved relative to this class, before the icons and
    // tooltips are read from it.
    AppEnvironment.addResources("resources/ApplicationWindowsManager.properties", managerClass == null ? (managerClass =
        classForName("com.nokia.wtk.gui.ApplicationWindowsManager")) : managerClass);

    CLOSE_ICON = AppEnvironment.getIcon(CLOSE_ICON_PROPERTY);
    CLOSE_TIP = AppEnvironment.getString(CLOSE_TIP_PROPERTY);

    POP_OFF_ICON = AppEnvironment.getIcon(POP_OFF_ICON_PROPERTY);
    POP_OFF_TIP = AppEnvironment.getString(POP_OFF_TIP_PROPERTY);

    POP_ON_ICON = AppEnvironment.getIcon(POP_ON_ICON_PROPERTY);
    POP_ON_TIP = AppEnvironment.getString(POP_ON_TIP_PROPERTY);

  }

  /**
   * Holder for one EditorsPanel. As a tab it shows a title bar to the north and the panel's view
   * in the center; in a frame it shows only the view. appWin is non-null exactly while it is in a
   * frame.
   */
  private static class TabbedViewPanel extends JPanel implements RightClickMenuSupport {

    EditorsPanel panel;
    private JPanel titlePane;
    private JPanel buttonPanel;
    JLabel titleLabel;
    ApplicationWindow appWin = null;
    private boolean hasView = false;
    private WindowListener closeAdapter = null;
    private PropertyChangeListener resizeAdapter = null;
    /**
     * Pending listener that shows the frame once the tab pane is showing; hideFrame and the
     * listener itself clear it.
     */
    HierarchyListener delay = null;
    /**
     * The panel's view component, requested only once and then reused between tab and frame.
     */
    private JComponent realComponent = null;
    /**
     * Last focused descendant, recorded by the manager's focus-owner listener and refocused on
     * activation.
     */
    private Component focussedSubComponent = null;
    final ApplicationWindowsManager manager;

    TabbedViewPanel(final ApplicationWindowsManager manager, EditorsPanel panel) {
      super(new BorderLayout());

      this.manager = manager;

      this.panel = panel;

      titleLabel = new JLabel(" ", SwingConstants.LEFT);

      titlePane = new JPanel(new BorderLayout());
      titlePane.setBorder(TITLED_PANE_BORDER);

      titlePane.add(titleLabel, BorderLayout.CENTER);

      // Enables hierarchy events so processHierarchyEvent runs without any registered listener;
      // getRealViewComponent disables them again once the view is built.
      enableEvents(AWTEvent.HIERARCHY_EVENT_MASK);

      // Drives placement from the panel's properties: "visible" places or removes the view,
      // "floating" moves it between tab and frame, and the other two refresh labels.
      this.panel.getProperties().addPropertyChangeListener(new PropertyChangeListener() {

        public void propertyChange(PropertyChangeEvent e) {
          String propertyName = e.getPropertyName();
          if ("visible".equals(propertyName)) {
            if (panel.isManaged()) {
              // notice that ApplicationWindowsManager does not inform TabbedViewPanel
              // about removePanel(), thus the following comparison deals with
              // this fact:
              if (!manager.panelToView.containsKey(panel)) {
                manager.panelToView.put(panel, TabbedViewPanel.this);
              }
              if (panel.isPoppedOff()) {
                popOff();
              } else {
                popOn();
              }
              manager.setActiveView(TabbedViewPanel.this);
            } else {
              unmanage();
            }
          } else if ("floating".equals(propertyName)) {
            if (panel.isManaged()) {
              if (panel.isPoppedOff()) {
                popOff();
              } else {
                popOn();
              }
            }
          } else if ("tab-label".equals(propertyName)) {
            if (panel.isManaged()) {
              if (panel.isPoppedOff()) {
                updateDynamicActions();
              } else {
                // For a tab, the label change updates the tab title and its MIME-type icon. For a
                // frame, it only renames the panel's own Close and Put Back actions.
                int index = manager.getJTabbedPane().indexOfComponent(TabbedViewPanel.this);
                if (index >= 0) {
                  String tabTitle = panel.getTabLabel();
                  manager.getJTabbedPane().setTitleAt(index, tabTitle);
                  Icon icon = getLabelIcon(tabTitle);
                  manager.getJTabbedPane().setIconAt(index, icon);
                }
              }
            }
          } else if ("view-title".equals(propertyName)) {
            // The title bar text is always updated; beyond that, a framed view updates its window
            // title and a tabbed view updates its tab tooltip.
            titleLabel.setText(panel.getViewTitle());
            if (panel.isManaged()) {
              if (panel.isPoppedOff()) {
                if (appWin != null) {
                  appWin.setWindowTitle(panel.getViewTitle());
                }
              } else {
                int index = manager.getJTabbedPane().indexOfComponent(TabbedViewPanel.this);
                if (index >= 0) {
                  String sometThing = panel.getToolTip();
                  manager.getJTabbedPane().setToolTipTextAt(index, sometThing);
                }
              }
            }
          }
        }
      });

      // Registers at construction so setActiveComponent finds the view right after addPanel.
      manager.panelToView.put(this.panel, this);
    }

    /**
     * Builds the view lazily: the panel's view component is only requested when this holder first
     * becomes showing, so a tab that is never selected never builds it. After the first build,
     * hierarchy events are disabled and this method is no longer reached unless hierarchy
     * listeners are added.
     */
    protected void processHierarchyEvent(HierarchyEvent event) {
      if (isShowing() && realComponent == null) {
        add(getRealViewComponent(), BorderLayout.CENTER);
      }

      // Set the tooltip. This methid will give us a crack at it everytime
      // we are attached to a view hierarchy at either activation
      // (ui swap/show correct view)  or deactivation (view is hidden/replaced wghen 
      //                tab goes away)
      int index = manager.getJTabbedPane().indexOfComponent(TabbedViewPanel.this);
      if (index >= 0) {
        String sometThing = panel.getToolTip();
        manager.getJTabbedPane().setToolTipTextAt(index, sometThing);
      }

      super.processHierarchyEvent(event);
    }

    private JComponent getRealViewComponent() {
      if (realComponent == null) {
        realComponent = panel.getViewComponent();
        disableEvents(AWTEvent.HIERARCHY_EVENT_MASK);
      }
      return realComponent;
    }

    /**
     * Does nothing while the view is in a tab. Otherwise it cancels a pending delayed show,
     * detaches its own listeners and lets the manager dispose of the frame; a null appWin then
     * marks the view as not framed.
     */
    private void hideFrame() {
      if (appWin != null) {
        if (delay != null) {
          manager.getJTabbedPane().removeHierarchyListener(delay);
          delay = null;
        }

        appWin.getFrame().removeWindowListener(closeAdapter);
        appWin.removePropertyChangeListener(resizeAdapter);

        manager.removeFrame(appWin);
        appWin = null;
      }
    }

    /**
     * Has no effect on the pane when this view is not one of its tabs.
     */
    private void removeTab() {
      JTabbedPane jtbPane = manager.getJTabbedPane();
      Component comp = jtbPane.getSelectedComponent();
      jtbPane.remove(TabbedViewPanel.this);

      // When the removed tab was selected, validating lets the pane choose a new selection.
      // Visibility is restored because the tab pane hides the components of tabs that are not
      // selected, and the view may next be shown in a frame.
      if (comp == this) {
        // make JTabbedPane initialize a new selected component
        jtbPane.invalidate();
        jtbPane.validate();

        TabbedViewPanel.this.setVisible(true);
      }
    }

    /**
     * Order matters: the frame and the tab are removed while the view still knows where it is, and
     * only then is the panel forgotten.
     */
    final void unmanage() {
      hideFrame();
      removeTab();
      manager.removePanel(panel);
    }

    /**
     * The panel can refuse through either check; a refusal leaves the view in its tab or frame
     * unchanged.
     */
    final void closePanel() {
      if (panel.canBeClosed()) {
        if (panel.isReadyToClose()) {
          unmanage();
        }
      }
    }

    /**
     * Looks up the panel's own action by key and renames it using the tab label. For example,
     * label "a.wml" and pattern "Close {0}" give "Close a.wml", while a null label keeps the
     * default name. It returns null when the panel has no such action.
     */
    private Action updateAction(String actionAttribute, String defaultName, String mnemonic) {
      Action a = panel.getAction(actionAttribute);
      if (a != null) {
        String label = panel.getTabLabel();
        String actionName = defaultName;
        if (label != null) {
          actionName = MessageFormat.format(mnemonic, new Object[] {label});
        }
        a.putValue(Action.NAME, actionName);
      }
      return a;
    }

    private Action updateCloseAction() {
      return updateAction("Close", "Close", "Close {0}");
    }

    private Action updatePutBackAction() {
      return updateAction("Put Back", "Put Back", "Put Back {0}");
    }

    /**
     * Used while the view is framed, where the context menu offers the panel's own Close and Put
     * Back actions instead of the shared ones.
     */
    final void updateDynamicActions() {
      updateCloseAction();
      updatePutBackAction();
    }

    /**
     * Runs only when the view is not already framed. It leaves the tab, replaces the title-bar
     * layout with the bare view (building it now if needed), creates the frame, attaches the close
     * and resize listeners, sets the menu bar and geometry, and then shows the frame.
     */
    final void popOff() {
      if (appWin == null) {
        removeTab();
        removeAll();
        add(getRealViewComponent(), BorderLayout.CENTER);

        appWin = manager.addAppWin(this);

        if (closeAdapter == null) {
          // The listeners are created once and reused each time the view is popped off again.
          closeAdapter = new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
              // Closing the frame goes through closePanel so the panel can still refuse.
              closePanel();
            }
          };
        }
        if (resizeAdapter == null) {
          resizeAdapter = new PropertyChangeListener() {
            Rectangle r = new Rectangle();

            // Every property change from the window stores its location and size into the panel's
            // bounds, so the next pop-off restores them.
            public void propertyChange(PropertyChangeEvent e) {
              if (appWin != null) {
                Dimension dim = appWin.getWindowSize();
                Point p = appWin.getWindowLocation();

                r.setBounds(p.x, p.y, dim.width, dim.height);
                panel.setBounds(r);
              }
            }
          };
        }

        appWin.getFrame().addWindowListener(closeAdapter);

        JMenuBar menuBar = panel.getJMenuBar();
        if (menuBar != null) {
          appWin.setMenuBar(menuBar);
        }
        updateDynamicActions();

        appWin.addPropertyChangeListener(resizeAdapter);

        Rectangle r = panel.getBounds();
        // Saved bounds are reused only when they have a positive size. Otherwise the frame is
        // packed, clamped to the screen and centered. For example, a 1280x1024 screen and a
        // 1400x600 packed frame give 1280x600 at (0,212).
        if (r != null && r.width > 0 && r.height > 0) {
          appWin.setWindowLocation(new Point(r.x, r.y));
          appWin.setWindowSize(new Dimension(r.width, r.height));
        } else {
          appWin.getFrame().pack();

          Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
          int defaultWidth = Math.min(screenSize.width, appWin.getWindowSize().width);
          int defaultHeight = Math.min(screenSize.height, (int) appWin.getWindowSize().getHeight());
          int defaultX = (screenSize.width - defaultWidth) / 2;
          int defaultY = (screenSize.height - defaultHeight) / 2;
          appWin.setWindowLocation(new Point(defaultX, defaultY));
          appWin.setWindowSize(new Dimension(defaultWidth, defaultHeight));
        }
        // If the main tab pane is not yet showing, showing the frame waits until it is; the
        // listener removes itself, copies the main frame's icon and then shows the window.
        if (!manager.getJTabbedPane().isShowing()) {
          // delay showing of the window until pane is showing.
          // This gets the window icon set properly, too.
          if (delay == null) {
            delay = new HierarchyListener() {

              public void hierarchyChanged(HierarchyEvent e) {
                final JComponent comp = manager.getJTabbedPane();
                if (comp.isShowing()) {
                  comp.removeHierarchyListener(this);
                  delay = null;
                  final Container top = comp.getTopLevelAncestor();
                  if (top instanceof Frame) {
                    Image image = ((Frame) top).getIconImage();
                    if (image != null) {
                      appWin.setWindowIcon(new ImageIcon(image));
                    }
                  }
                  appWin.setWindowVisible(true);
                }
              }
            };
            manager.getJTabbedPane().addHierarchyListener(delay);
          }
        } else {
          appWin.setWindowVisible(true);
        }

        manager.adjustActions();
      }
    }

    /**
     * Removes any frame first, then adds the view as a tab only if it is not already one. The
     * content is rebuilt with the title bar; the view component is added only if it was already
     * built, and otherwise processHierarchyEvent adds it when the tab is shown.
     */
    final void popOn() {
      hideFrame();

      if (manager.getJTabbedPane().indexOfComponent(this) < 0) {
        removeAll();
        titleLabel.setText(panel.getViewTitle());
        if (realComponent != null) {
          add(realComponent, BorderLayout.CENTER);
        }
        add(titlePane, BorderLayout.NORTH);

        String viewTitle = panel.getViewTitle();

        int index = -1;
        String tabTitle = panel.getTabLabel();
        JTabbedPane pane = manager.getJTabbedPane();
        if (manager.mTabPlacer != null) {
          index = manager.mTabPlacer.suggestIndexFor(panel);
          // A suggested index is accepted from 0 up to the component count inclusive, so with 3
          // tabs the values 0 to 3 insert and 4 falls back to appending.
          if (index >= 0 && index <= pane.getComponentCount()) {
            pane.insertTab(tabTitle, getLabelIcon(tabTitle), this, viewTitle, index);
          } else {
            index = -1;
          }
        }
        if (index < 0) {
          pane.addTab(tabTitle, getLabelIcon(tabTitle), this, viewTitle);
        }
        manager.setActiveView(this);
        manager.adjustActions();
      }
    }

    /**
     * Derives the MIME type from the label text via UrlLibrary; it returns null when there is
     * none, and the tab is then shown without an icon.
     */
    final Icon getLabelIcon(String label) {

      String mt = UrlLibrary.getMimeType(label);

      ImageIcon icon = null;

      if (mt != null && mt.length() != 0) {
        icon = FileIcon.getFileIcon(mt, 1);
      }
      return (icon);
    }

    public EditorsPanel getEditorsPanel() {
      return panel;
    }

    public ApplicationWindow getApplicationWindow() {
      return appWin;
    }

    /**
     * A framed view offers the panel's own Close and Put Back actions; a tabbed view offers the
     * shared Close and Tear Off actions. For example, a closable tab that cannot be torn off
     * offers only the shared Close. It returns null when nothing applies.
     */
    public Object[] getRightClickActions(MouseEvent e) {
      ArrayList list = new ArrayList();
      if (panel.canBeClosed()) {
        if (panel.isPoppedOff()) {
          Action action = updateCloseAction();
          if (action != null) {
            list.add(action);
          }
        } else {
          list.add(manager.getCloseAction());
        }
      }
      if (panel.isPoppedOff() && panel.canBeTabbed()) {
        Action action = updatePutBackAction();
        if (action != null) {
          list.add(action);
        }
      } else {
        if (!panel.isPoppedOff() && panel.canBeTornOff()) {
          list.add(manager.getTearOffAction());
        }
      }
      if (!list.isEmpty()) {
        return list.toArray(new Action[list.size()]);
      }
      return null;
    }

    /**
     * Called by the manager's focus-owner listener whenever focus lands inside this view.
     */
    private void setFocussedSubComponent(Component component) {
      this.focussedSubComponent = component;
    }

    private Component getFocussedSubComponent() {
      return focussedSubComponent;
    }
  }

  /**
   * On every addNotify, moves the manager's activation listener from the previous top-level window
   * to the current one, so activating the main window reactivates the selected tab even after the
   * pane is re-parented.
   */
  private static class AppJTabbedPane extends JTabbedPane {

    private Window topLevelAncestor;
    private final ApplicationWindowsManager manager;

    private AppJTabbedPane(ApplicationWindowsManager appWinManager) {
      manager = appWinManager;
      topLevelAncestor = null;
    }

    public void addNotify() {
      super.addNotify();
      if (topLevelAncestor != null) {
        topLevelAncestor.removeWindowListener(manager.tabPaneWindowAdapter);
      }
      Container topAnc = getTopLevelAncestor();
      if (topAnc instanceof Window) {
        topLevelAncestor = (Window) topAnc;
        topLevelAncestor.addWindowListener(manager.tabPaneWindowAdapter);
      }
    }
  }

  /**
   * Remembers the selected view. It reports selection changes immediately only while the pane is
   * showing, and reports the remembered selection once when the pane goes from hidden to showing,
   * so a selection made while hidden is still delivered.
   */
  private class TabListener implements ChangeListener, HierarchyListener {

    private TabbedViewPanel selectedComponent = null;
    private boolean tabPaneShowing = false;

    /**
     * Invoked when the target of the listener has changed its state.
     * 
     * @param e a ChangeEvent object
     */
    public void stateChanged(ChangeEvent e) {
      selectedComponent = (TabbedViewPanel) mTabbedPane.getSelectedComponent();
      if (mTabbedPane.isShowing()) {
        processNewComponentActive(selectedComponent);
      }
    }

    public void hierarchyChanged(HierarchyEvent ev) {
      boolean tabPaneIsShowing = mTabbedPane.isShowing();
      if (tabPaneIsShowing && !tabPaneShowing && selectedComponent != null) {
        // leading edge - the tabPane is showing so now propogate event
        processNewComponentActive(selectedComponent);
      }
      tabPaneShowing = tabPaneIsShowing;
    }
  }

  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the static initializer
   * can call this without a try block.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
