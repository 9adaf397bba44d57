/*
 * Lays out a non-modal dialog for arranging servlets in a chain. A URL field sits on top, two
 * scrolled lists sit side by side with add and remove buttons between them, move-up and move-down
 * buttons sit below, and OK, Cancel, Apply and Help run along the bottom. Every event is routed by
 * its source to an empty hook method, so all behaviour comes from subclasses that override the
 * hooks. List contents are set by replacing each JList whole, and the routers compare sources
 * against the current list fields, so events from the new lists still reach the hooks.
 */
package com.nokia.wap.gw.admin.gui.extension;

import com.nokia.wap.gw.admin.gui.common.ActionTextField;
import com.nokia.wap.gw.admin.gui.common.MinWidthButton;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/*
 *  Dialog to configure servlet chaining.
 */

public class ChainingDialog extends JDialog
{
  /**
   * Set on the first addNotify, so the inset growth happens only once.
   */
  boolean sizeAdjusted = false;
  JPanel contentPanel = new JPanel();
  JButton addButton = new JButton();
  JButton removeButton = new JButton();
  MinWidthButton moveUpButton = new MinWidthButton();
  MinWidthButton moveDownButton = new MinWidthButton();
  ActionTextField urlField = new ActionTextField();
  JLabel urlLabel = new JLabel();
  JScrollPane availableScroll = new JScrollPane();
  JList availableList = new JList();
  JScrollPane chainScroll = new JScrollPane();
  JList chainList = new JList();
  Box gap = new Box(0);
  JPanel buttonPanel = new JPanel();
  MinWidthButton okButton = new MinWidthButton();
  MinWidthButton cancelButton = new MinWidthButton();
  MinWidthButton applyButton = new MinWidthButton();
  MinWidthButton helpButton = new MinWidthButton();
  JLabel chainingLabel = new JLabel();
  JLabel servletsLabel = new JLabel();
  // text field border, shared by both list scroll panes
  Border border = new JTextField().getBorder();
  
  public ChainingDialog(Frame owner)
  {
    // super(owner) with no modal flag gives a non-modal dialog, so setVisible(true) returns at
    // once.
    super(owner);

    setTitle(".Servlet chaining");
    getContentPane().setLayout(new BorderLayout(0, 0));
    // 400 by 370 is meant as the client size; addNotify adds the frame insets.
    setSize(400, 370);
    setVisible(false);
    contentPanel.setLayout(new GridBagLayout());
    getContentPane().add("Center", contentPanel);
    // Bounds set in this constructor are replaced by the layout managers when the dialog is laid
    // out.
    contentPanel.setBounds(0, 0, 681, 247);
    urlField.setColumns(24);
    // The URL field spans grid columns 1 to 5 in row 0, beside the label in column 0.
    contentPanel.add(urlField, new GridBagConstraints(1, 0, 5, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(15, 10, 0, 10), 0, 0));
    urlField.setBounds(48, 228, 330, 19);
    urlLabel.setText(".URL");
    contentPanel.add(urlLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 10, 0, 0), 0, 0));
    urlLabel.setBounds(10, 230, 28, 15);
    chainingLabel.setText(".Chaining:");
    // Row 1 holds the list headings: this one spans columns 0 and 1 above availableScroll, and the
    // next sits in column 4 above chainScroll.
    contentPanel.add(chainingLabel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 10, 0, 0), 0, 0));
    servletsLabel.setText(".Servlets");
    contentPanel.add(servletsLabel, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 0, 0, 0), 0, 0));
    addButton.setActionCommand("<");
    // Both arrow buttons share column 3, this one anchored to the bottom of row 2 and the next to
    // the top of row 3, so the pair sits together between the lists.
    contentPanel.add(addButton, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0
        , GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(40, 10, 0, 10), 0, 0));
    addButton.setBounds(296, 40, 43, 23);
    removeButton.setActionCommand(">");
    contentPanel.add(removeButton, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0
        , GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
    removeButton.setBounds(296, 93, 43, 23);
    moveUpButton.setText(".Move Up");
    moveUpButton.setActionCommand(".Move up");
    // The move buttons go in rows 7 and 8 under the left list; rows 5 and 6 hold nothing.
    contentPanel.add(moveUpButton, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(15, 10, 0, 0), 0, 0));
    moveDownButton.setText(".Move Down");
    moveDownButton.setActionCommand(".Move down");
    contentPanel.add(moveDownButton, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 15, 0), 0, 0));
    // The vertical scroll bar always shows, so the list width does not change as items are added.
    availableScroll.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    availableList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    // A fixed cell width of 100 keeps the list's preferred width independent of its items.
    availableList.setFixedCellWidth(100);
    availableScroll.getViewport().add(availableList);
    availableScroll.setBorder(border);
    // availableScroll covers columns 0 and 1 and rows 2 to 4 with weights of 1.0, so it takes a
    // share of extra space in both directions.
    contentPanel.add(availableScroll, new GridBagConstraints(0, 2, 2, 3, 1.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));
    chainScroll.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    chainScroll.setOpaque(true);
    chainScroll.setBorder(border);
    // chainScroll covers column 4 and rows 2 to 3 and shares the extra space with availableScroll.
    contentPanel.add(chainScroll, new GridBagConstraints(4, 2, 1, 2, 1.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));
    chainList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    chainList.setFixedCellWidth(100);
    chainScroll.getViewport().add(chainList);
    gap.setBounds(0, 0, 0, 0);
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
    getContentPane().add("South", buttonPanel);
    buttonPanel.setBounds(0, 281, 681, 33);
    okButton.setText(".Ok");
    okButton.setActionCommand(".Ok");
    buttonPanel.add(okButton);
    okButton.setBounds(409, 5, 51, 23);
    cancelButton.setText(".Cancel");
    cancelButton.setActionCommand(".Cancel");
    buttonPanel.add(cancelButton);
    cancelButton.setBounds(465, 5, 75, 23);
    applyButton.setText(".Apply");
    applyButton.setActionCommand(".Apply");
    buttonPanel.add(applyButton);
    applyButton.setBounds(545, 5, 65, 23);
    helpButton.setText(".Help");
    helpButton.setActionCommand(".Help");
    buttonPanel.add(helpButton);
    helpButton.setBounds(615, 5, 61, 23);
    // A window close goes to onWindowClosing; that hook is empty here, so JDialog's default close
    // operation still hides the dialog.
    WindowCloseAdapter lSymWindow = new WindowCloseAdapter(this);
    addWindowListener(lSymWindow);

    ButtonActionListener symListener = new ButtonActionListener();
    okButton.addActionListener(symListener);
    cancelButton.addActionListener(symListener);
    applyButton.addActionListener(symListener);
    helpButton.addActionListener(symListener);
    addButton.addActionListener(symListener);
    removeButton.addActionListener(symListener);
    moveUpButton.addActionListener(symListener);
    moveDownButton.addActionListener(symListener);
    // Action events from the URL field reach the same router as the buttons.
    urlField.addActionListener(symListener);

    // One handler serves both lists and routes by comparing each event's source with the current
    // list fields.
    ListSelectionHandler selectionHandler = new ListSelectionHandler();
    availableList.addListSelectionListener(selectionHandler);
    chainList.addListSelectionListener(selectionHandler);

    ChainKeyAdapter lSymKey = new ChainKeyAdapter(this);
    // Key presses in the URL field are forwarded to onUrlKey.
    urlField.addKeyListener(lSymKey);
  }


  /*
   * SUMMARY:
   * Default Constructor
   */
  public ChainingDialog()
  {
    // A null owner gives an unowned non-modal dialog.
    this((Frame)null);  // call constructor with null parent window
  }


  /*
   * SUMMARY:
   * Basic Constructor
   */
  public ChainingDialog(String displayName)
  {
    this();  // call default constructor
    // Replaces the placeholder title set by the full constructor.
    setTitle(displayName);
  }


  /*
   * SUMMARY:
   * Display or hide the dialog
   */
  public void setVisible(boolean shouldShow)
  {
    super.setVisible(shouldShow);
  }


  /*
   * SUMMARY:
   * Main entry point
   */
  public static void main(String args[])
  {
    (new ChainingDialog()).setVisible(true);
  }


  /*
   * SUMMARY:
   * Notify class once it has been created so that proper adjustments can be made
   */
  public void addNotify()
  {
    // Record the size of the window prior to calling parents addNotify.
    Dimension size = getSize();

    // Must call super class's addNotify in order for pack()
    // to work when interface components are present.
    super.addNotify();

    if (sizeAdjusted)
      return;

    // Adjust components according to the insets
    sizeAdjusted = true;
    Insets insets = getInsets();
    // Example: 400 by 370 with insets left 4, right 4, top 23, bottom 4 gives 408 by 397.
    setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
  }


  /*
   *  Sets the list of available servlets
   */
  public void setAvailableServlets(String[] servlets)
  {
    // A new JList replaces the old one instead of being refilled. Reassigning the field lets
    // ListSelectionHandler, which compares event sources with this field, send the new list's
    // events to onAvailableSelection.
    availableList = new JList(servlets);
    availableList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    // The background colour comes from WindowUtils.
    availableList.setBackground(WindowUtils.activeBackground());
    availableList.setFixedCellWidth(100);
    // setView swaps the scroll pane's content, so the old list leaves the view.
    availableScroll.getViewport().setView(availableList);

    ListSelectionHandler selectionHandler = new ListSelectionHandler();
    // The new list needs its own selection listener, because nothing is carried over from the list
    // it replaces.
    availableList.addListSelectionListener(selectionHandler);
  }


  /*
   *  Sets servlets in the chain
   */
  public void setChainServlets(String[] servlets)
  {
    // Same replacement as setAvailableServlets; after it, chainList names the list shown in
    // chainScroll, and the router compares sources with that list.
    chainList = new JList(servlets);
    chainList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    chainList.setBackground(WindowUtils.activeBackground());
    chainList.setFixedCellWidth(100);
    chainScroll.getViewport().setView(chainList);

    ListSelectionHandler selectionHandler = new ListSelectionHandler();
    chainList.addListSelectionListener(selectionHandler);
  }


  // -------------------------
  //  LISTENER METHODS
  // -------------------------

  // handler for application window listener
  void onWindowClosing(WindowEvent event)
  {}


  // Listeners for buttons
  void onOk(ActionEvent event)
  {}
  
  /**
   * Each hook from here on is empty in this class; ButtonActionListener or ListSelectionHandler
   * calls it for its source, and a subclass in this package can override it.
   */
  void onCancel(ActionEvent event)
  {}

  void onApply(ActionEvent event)
  {}

  void onHelp(ActionEvent event)
  {}

  void onAdd(ActionEvent event)
  {}
  
  void onRemove(ActionEvent event)
  {}

  void onMoveUp(ActionEvent event)
  {}

  void onMoveDown(ActionEvent event)
  {}

  void onUrlAction(ActionEvent event)
  {}
  
  /**
   * Receives events from whichever list availableList names at the time, including a list set by
   * setAvailableServlets.
   */
  void onAvailableSelection(ListSelectionEvent event)
  {}

  void onChainSelection(ListSelectionEvent event)
  {}

  /**
   * Receives keyPressed events from urlField through ChainKeyAdapter.
   */
  void onUrlKey(KeyEvent event)
  {}

  // -------------------------
  //  ACTION/LISTENER HANDLERS
  // -------------------------

  //Forwards ListSelectionEvents
  class ListSelectionHandler implements ListSelectionListener
  {
    public void valueChanged(ListSelectionEvent event)
    {
      Object object = event.getSource();

      // Events pass through unfiltered, including those with getValueIsAdjusting() true during a
      // mouse drag, so a hook can run several times for one selection.
      if (object == availableList)
        onAvailableSelection(event);

      else if (object == chainList)
        onChainSelection(event);
    }
  }


  //Forwards ActionEvents
  class ButtonActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent event)
    {
      Object object = event.getSource();
      
      // Sources are checked by reference in turn; they are all distinct, so at most one hook runs,
      // and unknown sources are ignored.
      if (object == okButton)
        onOk(event);

      else if (object == cancelButton)
        onCancel(event);

      else if (object == applyButton)
        onApply(event);

      else if (object == helpButton)
        onHelp(event);

      else if (object == addButton)
        onAdd(event);

      else if (object == removeButton)
        onRemove(event);

      else if (object == moveUpButton)
        onMoveUp(event);

      else if (object == moveDownButton)
        onMoveDown(event);

      else if (object == urlField)
        onUrlAction(event);

    }
  }


  // forwards window close
  static class WindowCloseAdapter extends WindowAdapter
  {
    private final ChainingDialog adaptee;
    WindowCloseAdapter(ChainingDialog adaptee)
    {
      this.adaptee = adaptee;
    }

    public void windowClosing(WindowEvent event)
    {
      // Only close events from the dialog itself are forwarded.
      if (event.getSource() == adaptee)
        adaptee.onWindowClosing(event);
    }
  }


  // forwards key strikes to be handled by chain dialog
  static class ChainKeyAdapter extends KeyAdapter
  {
    private final ChainingDialog adaptee;
    ChainKeyAdapter(ChainingDialog adaptee)
    {
      this.adaptee = adaptee;
    }

    public void keyPressed(KeyEvent event)
    {
      // The adapter is registered only on urlField, and this check also keeps key events from any
      // other source away from onUrlKey.
      if (event.getSource() == adaptee.urlField)
        adaptee.onUrlKey(event);
    }
  }

}
