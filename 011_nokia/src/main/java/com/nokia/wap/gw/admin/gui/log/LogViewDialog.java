/*
 * Lays out a dialog with a five-tab pane above a right-aligned row of seven buttons. Window,
 * resize, button, tab and table-selection events become calls on handler methods that do nothing
 * here and are meant to be overridden. The listener objects only route events: ButtonHandler
 * matches the event source against the button fields, a window close becomes a programmatic click
 * of the Close button, and resizes are clamped to a minimum size. addTableSelectionListener and
 * addTabChangeListener attach the same routing to tables and tab panes supplied by the caller. On
 * first display, addNotify grows the window so that the requested size becomes the content size.
 */
package com.nokia.wap.gw.admin.gui.log;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.nokia.wap.gw.admin.gui.common.MinWidthButton;

/**
 * This class is designed to operate as a base type for the log view
 * dialog.  It lays out five tabs and a row of buttons, and passes
 * the events of its components to overridable handler methods.
 */
public class LogViewDialog extends JDialog {
  /**
   * Lower bounds applied by enforceMinimumSize on every resize of the dialog.
   */
  private int minWidth = 750;
  private int minHeight = 335;
  /**
   * Guards addNotify so the window is enlarged only once, even if the native peer is created again
   * later.
   */
  boolean sizeAdjusted = false;
  JTabbedPane tabbedPane = new JTabbedPane();
  /**
   * Each tab is an outer panel holding a body panel in its center, both with BorderLayout.
   */
  JPanel tabPanel1 = new JPanel();
  JPanel tabPanel1Body = new JPanel();
  JPanel tabPanel2 = new JPanel();
  JPanel tabPanel2Body = new JPanel();
  JPanel tabPanel3 = new JPanel();
  JPanel tabPanel3Body = new JPanel();
  JPanel tabPanel4 = new JPanel();
  JPanel tabPanel4Body = new JPanel();
  JPanel tabPanel5 = new JPanel();
  JPanel tabPanel5Body = new JPanel();
  JPanel buttonPanel = new JPanel();
  MinWidthButton showEntryButton = new MinWidthButton();
  MinWidthButton exportButton = new MinWidthButton();
  MinWidthButton printButton = new MinWidthButton();
  MinWidthButton helpButton = new MinWidthButton();
  MinWidthButton closeButton = new MinWidthButton();
  MinWidthButton configureButton = new MinWidthButton();
  MinWidthButton clearButton = new MinWidthButton();

  public LogViewDialog(Frame parent) {
    super(parent);
    setTitle(".View log");
    getContentPane().setLayout(new BorderLayout(0, 0));
    // This is the intended content size; addNotify later adds the insets and menu bar height to
    // it.
    setSize(800,518);
    setVisible(false);
    getContentPane().add("Center", tabbedPane);
    // The absolute bounds set on the tab pane, tabs and buttons are recomputed by the BorderLayout
    // and FlowLayout managers when the dialog is laid out, so the layouts decide the real
    // geometry.
    tabbedPane.setBounds(0,0,690,473);
    tabPanel1.setLayout(new BorderLayout(0, 0));
    tabbedPane.add(tabPanel1);
    tabPanel1.setBounds(2,27,685,443);
    tabPanel1Body.setLayout(new BorderLayout(0, 0));
    tabPanel1.add("Center", tabPanel1Body);
    tabPanel1Body.setBounds(0,0,685,443);
    tabPanel2.setLayout(new BorderLayout(0, 0));
    tabbedPane.add(tabPanel2);
    tabPanel2.setBounds(2,27,685,443);
    tabPanel2Body.setLayout(new BorderLayout(0, 0));
    tabPanel2.add("Center", tabPanel2Body);
    tabPanel2Body.setBounds(0,0,685,443);
    tabPanel3.setLayout(new BorderLayout(0, 0));
    tabbedPane.add(tabPanel3);
    tabPanel3.setBounds(2,27,685,443);
    tabPanel3Body.setLayout(new BorderLayout(0, 0));
    tabPanel3.add("Center", tabPanel3Body);
    tabPanel3Body.setBounds(0,0,685,443);
    tabPanel4.setLayout(new BorderLayout(0, 0));
    tabbedPane.add(tabPanel4);
    tabPanel4.setBounds(2,27,685,443);
    tabPanel4Body.setLayout(new BorderLayout(0, 0));
    tabPanel4.add("Center", tabPanel4Body);
    tabPanel4Body.setBounds(0,0,685,443);
    tabPanel5.setLayout(new BorderLayout(0, 0));
    tabbedPane.add(tabPanel5);
    tabPanel5.setBounds(2,27,685,443);
    tabPanel5Body.setLayout(new BorderLayout(0, 0));
    tabPanel5.add("Center", tabPanel5Body);
    tabPanel5Body.setBounds(0,0,685,443);
    try {
      // Tab titles come from LogStrings.getCategoryName, with categories 1 to 5 placed on tab
      // indices 0 to 4. setTitleAt needs the five tabs added above to exist.
      tabbedPane.setTitleAt(0, LogStrings.getCategoryName(1));
    } catch (ArrayIndexOutOfBoundsException e) {}
    tabbedPane.setTitleAt(1, LogStrings.getCategoryName(2));
    tabbedPane.setTitleAt(2, LogStrings.getCategoryName(3));
    tabbedPane.setTitleAt(3, LogStrings.getCategoryName(4));
    tabbedPane.setTitleAt(4, LogStrings.getCategoryName(5));
    // Buttons are right-aligned with 15-pixel gaps and 10-pixel vertical margins. They appear in
    // the order they are added, so Configure is leftmost and Help is rightmost.
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 15, 10));
    getContentPane().add("South", buttonPanel);
    buttonPanel.setBounds(0,473,690,45);
    configureButton.setText(".Configure");
    configureButton.setMnemonic('c');
    configureButton.setActionCommand("Configure");
    buttonPanel.add(configureButton);
    // Clear gets no action command and Print's is set further down; ButtonHandler dispatches by
    // source, not by command.
    clearButton.setText(".Clear Log Entries");
    clearButton.setMnemonic('l');
    buttonPanel.add(clearButton);
    showEntryButton.setText(".Show Entry");
    showEntryButton.setMnemonic('s');
    showEntryButton.setActionCommand("Show Entry");
    buttonPanel.add(showEntryButton);
    showEntryButton.setBounds(246,10,67,25);
    exportButton.setText(".Export results");
    exportButton.setMnemonic('x');
    exportButton.setActionCommand("Export results");
    buttonPanel.add(exportButton);
    exportButton.setBounds(328,10,115,25);
    printButton.setText(".Print");
    printButton.setMnemonic('p');
    buttonPanel.add(printButton);
    printButton.setBounds(458,10,61,25);
    closeButton.setText(".Close");
    closeButton.setActionCommand("Close");
    buttonPanel.add(closeButton);
    closeButton.setBounds(608,10,67,25);
    printButton.setActionCommand("Print");
    helpButton.setText(".Help");
    helpButton.setMnemonic('h');
    helpButton.setActionCommand("Help");
    buttonPanel.add(helpButton);
    helpButton.setBounds(534,10,59,25);
    ItemChangeListener itemListener = new ItemChangeListener();
    // The window and resize listeners are static classes that hold the dialog explicitly and act
    // only when the event comes from this dialog.
    addWindowListener(new WindowCloseListener(this));
    ButtonHandler bh = new ButtonHandler();
    closeButton.addActionListener(bh);
    helpButton.addActionListener(bh);
    showEntryButton.addActionListener(bh);
    exportButton.addActionListener(bh);
    configureButton.addActionListener(bh);
    printButton.addActionListener(bh);
    clearButton.addActionListener(bh);
    addComponentListener(new ComponentResizeListener(this));
  }

  /**
   * Construct the window with a string as the title.
   * @param title The title for the window.
   */
  public LogViewDialog(String title) {
    // A null Frame builds a dialog without an owner; the title set by that constructor is then
    // replaced with the given one.
    this((Frame)null);
    setTitle(title);
  }

  /**
   * Display the dialog with visibility.
   * @param visible If true, the dialog is displayed.
   */
  public void setVisible(boolean visible) {
    super.setVisible(visible);
  }

  /**
   * Add a listener to the specified table.  This listener 
   * will pass selection events in the table to the UI
   * for updating.
   */
  protected void addTableSelectionListener(JTable table) {
    // Every selection event is passed to onTableSelectionChanged, including those reported while
    // the selection is still adjusting. A new handler is created per call, so calling this twice
    // for one table delivers each event twice.
    table.getSelectionModel().addListSelectionListener(new SelectionHandler());
  }

  /**
   * Add a listener to the tabbed pane to listen for events
   * for tab activation.  Events will be sent to this class 
   * for processing.
   */
  protected void addTabChangeListener(JTabbedPane tabPane) {
    // Listens on the pane's selection model rather than on the pane itself, so onTabChanged runs
    // whenever the selected index changes.
    tabPane.getModel().addChangeListener(new TabChangeHandler());
  }

  // ---------
  // Creates and shows a dialog without a parent frame.
  // ---------
  public static void main(String[] args) {
    (new LogViewDialog((Frame)null)).setVisible(true);
  }

  // ---------
  // The first time the dialog is displayed, enlarge it by its insets
  // and the height of its menu bar.
  // ---------
  public void addNotify() {
    // The size is read before super.addNotify, which creates the native peer from which the real
    // insets come.
    Dimension size = getSize();
    super.addNotify();
    if (sizeAdjusted) {
      return;
    }
    sizeAdjusted = true;
    Insets insets = getInsets();
    JMenuBar mb = getRootPane().getJMenuBar();
    int height = 0;
    if (mb != null) {
      height = mb.getPreferredSize().height;
    }
    // Example: 800x518 with insets of 4 on the left, right and bottom, 23 on top and no menu bar
    // becomes 808x545.
    setSize(insets.left + insets.right + size.width, 
            insets.top + insets.bottom + size.height + height);
  }

  //
  // Methods for handling events in this dialog.  Each one of these methods
  // represents a specific event and should be overridden to provide
  // processing.
  //

  //
  // Handle the closing of the window.
  //
  void onWindowClosing(WindowEvent e) {
    // Closing the window goes through the same path as clicking Close, so a subclass only needs to
    // override onCloseClicked.
    pressCloseButton(e);
  }

  //
  // Called when a request to close the dialog has been received; the
  // request is passed on as a click on the "Close" button.
  //
  void pressCloseButton(WindowEvent e) {
    try {
      closeButton.requestFocus();
      // doClick fires the button's action listeners, which reach onCloseClicked through
      // ButtonHandler; any exception thrown along that path is caught and dropped here.
      closeButton.doClick();
    } catch (Exception ex) {
    }
  }

  //
  // Called when the "Help" button has been pressed.
  //
  void onHelpClicked(ActionEvent e) {}

  //
  // Called when the "Show Entry" button has been pressed.
  //
  void onShowEntryClicked(ActionEvent e) {}

  //
  // Called when the "Configure" button has been pressed.
  //
  void onConfigureClicked(ActionEvent e) {
  }

  //
  // Called when the "Print" button has been pressed.
  //
  void onPrintClicked(ActionEvent e) {
  }

  //
  // Called when the "Clear" button has been pressed.
  //
  void onClearClicked(ActionEvent e) {
  }

  //
  // Called when the "Export" button has been pressed.
  //
  void onExportClicked(ActionEvent e) {
  }

  //
  // Called when the "Close" button has been pressed.
  //
  void onCloseClicked(ActionEvent e) {
  }

  //
  // Called when the selection changes in the UI.
  //
  public void onTableSelectionChanged(ListSelectionEvent e) {}

  //
  // Called when a tab change occurs.
  //
  public void onTabChanged(ChangeEvent e) {}

  //
  // Keep the dialog at least at its minimum size, so that all its
  // components always have room to show up.
  //
  void enforceMinimumSize(ComponentEvent e) {
    // Example: resizing to 600x300 sets 750x335, while a size already at or above both minimums is
    // set back unchanged.
    Dimension d = getSize();
    if (d.width < minWidth) d.width = minWidth;
    if (d.height < minHeight) d.height = minHeight;
    setSize(d);
  }

  //
  // Define all of the listeners that are used in this dialog.
  //
  static class ComponentResizeListener extends ComponentAdapter {
    private final LogViewDialog dialog;
    ComponentResizeListener(LogViewDialog dialog) {
      this.dialog = dialog;
    }
    public void componentResized(ComponentEvent e) {
      // The source check limits this to resizes of the dialog itself.
      if (e.getSource() == dialog) dialog.enforceMinimumSize(e);
    }
  }

  class TabChangeHandler implements ChangeListener {
    public void stateChanged(ChangeEvent e) {
      onTabChanged(e);
    }
  }

  class SelectionHandler implements ListSelectionListener {
    public void valueChanged(ListSelectionEvent e) {
      LogViewDialog.this.onTableSelectionChanged(e);
    }
  }

  class ButtonHandler implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      Object source = e.getSource();
      // Close is tested on its own before the else-if chain; a click on Close matches none of the
      // later branches, so only onCloseClicked runs.
      if (source == closeButton) onCloseClicked(e);
      if (source == helpButton) {
        onHelpClicked(e);
      } else if (source == showEntryButton) {
        onShowEntryClicked(e);
      } else if (source == exportButton) {
        onExportClicked(e);
      } else if (source == configureButton) {
        onConfigureClicked(e);
      } else if (source == printButton) {
        onPrintClicked(e);
      } else if (source == clearButton) {
        onClearClicked(e);
      }
    }
  }

  static class WindowCloseListener extends WindowAdapter {
    private final LogViewDialog dialog;
    WindowCloseListener(LogViewDialog dialog) {
      this.dialog = dialog;
    }
    public void windowClosing(WindowEvent e) {
      if (e.getSource() == dialog) dialog.onWindowClosing(e);
    }
  }

  class ItemChangeListener implements ItemListener {
    public void itemStateChanged(ItemEvent e) {
      Object source = e.getSource();
    }
  }
}
