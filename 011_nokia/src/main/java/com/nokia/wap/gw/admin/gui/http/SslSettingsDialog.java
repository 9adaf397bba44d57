/*
 * Builds a dialog for SSL settings with a name field, three SSL option checkboxes, a scrolling CA
 * certificate list with Add, View and Remove buttons, and an OK, Cancel and Help row. The
 * constructor lays out every control and then registers three inner listener objects. Each
 * listener compares the event source by identity and forwards the event to the matching on...
 * handler of the dialog. addNotify pads the window once by its frame insets, so the 335 by 284
 * size set in the constructor becomes the client area.
 */
package com.nokia.wap.gw.admin.gui.http;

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

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SslSettingsDialog
    extends JDialog
{
  /**
   * Set by the first addNotify so the inset padding is added only once; without it, each later
   * peer creation (for example after dispose and show) would grow the window again.
   */
  boolean sized = false;

  JPanel mainPanel = new JPanel();
  JLabel nameLabel = new JLabel();
  ActionTextField nameField = new ActionTextField();
  JCheckBox useSslBox = new JCheckBox();
  JCheckBox originAuthBox = new JCheckBox();
  JLabel caCertsLabel = new JLabel();
  JScrollPane caScrollPane = new JScrollPane();
  JList caList = new JList();
  MinWidthButton addButton = new MinWidthButton();
  MinWidthButton viewButton = new MinWidthButton();
  MinWidthButton removeButton = new MinWidthButton();
  JPanel buttonPanel = new JPanel();
  MinWidthButton okButton = new MinWidthButton();
  MinWidthButton cancelButton = new MinWidthButton();
  MinWidthButton helpButton = new MinWidthButton();
  JCheckBox sslv2Box = new JCheckBox();
  JLabel hintLabel = new JLabel();
  /**
   * Gives 10 px of padding above and below the main panel and 15 px on the left and right.
   */
  EmptyBorder panelBorder = new EmptyBorder(10, 15, 10, 15);

  public SslSettingsDialog()
  {
    // The cast picks the Frame constructor, because a bare null would match both the String and
    // the Frame overloads.
    this((Frame)null);
  }

  public SslSettingsDialog(String title)
  {
    // Chains to the parentless constructor, so the title is applied after the whole layout has
    // been built.
    this();
    setTitle(title);
  }

  public SslSettingsDialog(Frame parent)
  {
    super(parent);

    // Borrow the standard text field border for the list's scroll pane
	JTextField ref = new JTextField();
	Border tfBorder = ref.getBorder();	
	
    getContentPane().setLayout(new BorderLayout(0, 0));
    // This is the client-area size; addNotify later adds the frame insets to it.
    setSize(335, 284);
    setVisible(false);

    // Setup the content panel
    mainPanel.setBorder(panelBorder);
    mainPanel.setLayout(new GridBagLayout());
    getContentPane().add("Center", mainPanel);
    // mainPanel sits in the BorderLayout center and its children are managed by GridBagLayout, so
    // this and the later setBounds calls are replaced whenever the layout runs.
    mainPanel.setBounds(0, 0, 335, 249);

    // Setup the name line
    nameLabel.setText(".Name:");
    // A fixed gridx with a RELATIVE gridy puts the component in the row below the last component
    // added; the label is added first, so it lands in row 0.
    mainPanel.add(nameLabel, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    nameLabel.setBounds(15, 12, 39, 15);
    nameField.setColumns(20);
    nameLabel.setLabelFor(nameField);
    // Spans columns 1 to 3 with weightx 1.0, so this field takes all extra width when the dialog
    // is widened.
    mainPanel.add(nameField, new GridBagConstraints(1, 0, 3, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
    nameField.setBounds(64, 10, 256, 19);

    // Setup the checkboxes
    useSslBox.setText(".Use SSL");
	useSslBox.setActionCommand(".Use SSL");
    // RELATIVE follows the last component added (nameField, row 0), so the rows run: Use SSL 1,
    // SSLv2 2, origin auth 3, CA label 4, list 5 to 7.
    mainPanel.add(useSslBox, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 3, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
	useSslBox.setBounds(15, 34, 76, 23);
    sslv2Box.setText(".SSLv2 Enabled");
    // The 15 px left inset indents this box, the origin auth box and the CA list under Use SSL.
    mainPanel.add(sslv2Box, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 3, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
    originAuthBox.setText(".Origin Server Authentication Required");
    originAuthBox.setActionCommand(".Use Server Authentication");
    mainPanel.add(originAuthBox, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 3, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
    originAuthBox.setBounds(30, 62, 242, 23);

    // Setup the CA Certificates pane
    caCertsLabel.setText(".Enabled CA Certificates:");
    mainPanel.add(caCertsLabel, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 2, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
	caCertsLabel.setBounds(30, 90, 139, 15);
    caCertsLabel.setLabelFor(caList);
    caScrollPane.setOpaque(true);
	caScrollPane.setBorder(tfBorder);
	// gridheight 3 spans rows 5 to 7, beside the three buttons; weight 1.0 both ways gives the
	// list all extra space on resize.
	mainPanel.add(caScrollPane, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 2, 3, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 15, 0, 0), 0, 0));
	caScrollPane.setBounds(30, 105, 202, 144);
	// Placing the list in the viewport makes it scroll once the entries no longer fit.
	caScrollPane.getViewport().add(caList);
    caList.setBackground(WindowUtils.activeBackground());
	caList.setBounds(0, 0, 199, 141);
    addButton.setText(".Add");
	addButton.setActionCommand(".Add");
    // Pinned to row 5 and anchored NORTH, so Add lines up with the top of the list; View and
    // Remove then follow in rows 6 and 7 by RELATIVE placement.
    mainPanel.add(addButton, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
	addButton.setBounds(237, 105, 83, 25);
    viewButton.setText(".View");
	viewButton.setActionCommand(".View");
    mainPanel.add(viewButton, new GridBagConstraints(2, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
	viewButton.setBounds(237, 135, 83, 25);
    removeButton.setText(".Remove");
	removeButton.setActionCommand(".Remove");
    mainPanel.add(removeButton, new GridBagConstraints(2, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
	removeButton.setBounds(237, 165, 83, 25);

	// Setup the button panel
    buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    // In the South region the button row keeps its preferred height while the center panel absorbs
    // any resizing.
    getContentPane().add("South", buttonPanel);
    buttonPanel.setBounds(0, 249, 335, 35);
    okButton.setText(".OK");
	okButton.setActionCommand(".OK");
    buttonPanel.add(okButton);
	okButton.setBounds(65, 5, 55, 25);
    cancelButton.setText(".Cancel");
	cancelButton.setActionCommand(".Cancel");
    buttonPanel.add(cancelButton);
	cancelButton.setBounds(125, 5, 77, 25);
    helpButton.setText(".Help");
	helpButton.setActionCommand(".Help");
    buttonPanel.add(helpButton);
	helpButton.setBounds(207, 5, 63, 25);

	// Add listeners
	SslChangeListener stateListener = new SslChangeListener();
	useSslBox.addChangeListener(stateListener);
	originAuthBox.addChangeListener(stateListener);
	sslv2Box.addChangeListener(stateListener);

	CaListSelectionListener selectionListener = new CaListSelectionListener();
	caList.addListSelectionListener(selectionListener);

	ButtonActionListener buttonListener = new ButtonActionListener();
	nameField.addActionListener(buttonListener);
	addButton.addActionListener(buttonListener);
	removeButton.addActionListener(buttonListener);
	viewButton.addActionListener(buttonListener);
	okButton.addActionListener(buttonListener);
	cancelButton.addActionListener(buttonListener);
	helpButton.addActionListener(buttonListener);

	// Setup some extra properties
	nameField.setEnterKeyEnabled(true);
  }

  /**
   * The size is read before super.addNotify, which creates the peer; getInsets has real values
   * only after that. With insets of 4, 4, 23 and 4 px, 335x284 becomes 343x311.
   */
  public void addNotify(){
    Dimension d = getSize();
    super.addNotify();
    if (sized)
      return;
    sized = true;
    Insets insets = getInsets();
    setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
  }

  void onSslChanged(ChangeEvent e)
  {
  }

  void onSslv2Changed(ChangeEvent e)
  {
  }

  void onOriginAuthChanged(ChangeEvent e)
  {
  }

  void onCaSelectionChanged(ListSelectionEvent e)
  {
  }

  void onAddClicked(ActionEvent e)
  {
  }

  void onRemoveClicked(ActionEvent e)
  {
  }

  void onViewClicked(ActionEvent e)
  {
  }

  void onOkClicked(ActionEvent e)
  {
  }

  void onCancelClicked(ActionEvent e)
  {
  }

  void onHelpClicked(ActionEvent e)
  {
  }

  void onNameEntered(ActionEvent e)
  {

  }

  /**
   * A JCheckBox ChangeListener fires on any button model change, including rollover, press and
   * arm, so these handlers can run when the selection has not changed.
   */
  class SslChangeListener implements ChangeListener {
    public void stateChanged(ChangeEvent e){
      if (e.getSource() == useSslBox)
		onSslChanged(e);
	  else if (e.getSource() == originAuthBox)
		onOriginAuthChanged(e);
	  else if (e.getSource() == sslv2Box)
		onSslv2Changed(e);
    }
  }

  class CaListSelectionListener implements ListSelectionListener
  {
    public void valueChanged(ListSelectionEvent e)
    {
      // No check on getValueIsAdjusting, so the handler also receives the intermediate events
      // fired while a selection is dragged.
      if (e.getSource() == caList)
        onCaSelectionChanged(e);
    }
  }

  class ButtonActionListener
      implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      // The sources are all distinct, so the order of the checks does not matter; an Enter action
      // from nameField is routed to onNameEntered.
      Object source = e.getSource();
      if (source == addButton)
        onAddClicked(e);
      else if (source == removeButton)
        onRemoveClicked(e);
      else if (source == viewButton)
        onViewClicked(e);
      else if (source == okButton)
        onOkClicked(e);
      else if (source == cancelButton)
        onCancelClicked(e);
      else if (source == helpButton)
        onHelpClicked(e);
      else if (source == nameField)
        onNameEntered(e);
    }
  }

}
