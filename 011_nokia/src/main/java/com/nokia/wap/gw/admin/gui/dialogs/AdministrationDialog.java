/*
 * Builds a non-modal, two-tab administration dialog. The General tab holds two checkboxes, and the
 * Profiles tab holds a single-selection list beside Create/Edit/Remove buttons, all above a
 * centered OK/Cancel/Apply/Help row. The constructor lays out every component, then attaches one
 * shared listener per event kind. Each listener compares the event source by identity against the
 * dialog's fields and forwards to the matching on... method, so the registered components must be
 * the very instances held in those fields. addNotify grows the window once by its frame insets so
 * the content area keeps the size chosen in the constructor.
 */
package com.nokia.wap.gw.admin.gui.dialogs;

import com.nokia.wap.gw.admin.gui.common.MinWidthButton;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Administration dialog
 */
public class AdministrationDialog 
  extends JDialog
{
  /**
   * Guards addNotify so the insets are added only the first time a peer is created; without it
   * every later addNotify call would enlarge the window again.
   */
  boolean sizeAdjusted=false;
  JPanel buttonPanel=new JPanel();
  MinWidthButton okButton=new MinWidthButton();
  MinWidthButton cancelButton=new MinWidthButton();
  MinWidthButton applyButton=new MinWidthButton();
  MinWidthButton helpButton=new MinWidthButton();
  JTabbedPane tabbedPane=new JTabbedPane();
  JPanel generalPanel=new JPanel();
  JCheckBox remoteAdminCheckBox=new JCheckBox();
  JCheckBox wapAdminCheckBox=new JCheckBox();
  Box topFiller=new Box(BoxLayout.Y_AXIS);
  Box bottomFiller=new Box(BoxLayout.Y_AXIS);
  JPanel profilesPanel=new JPanel();
  JPanel profilesContent=new JPanel();
  JLabel administratorLabel=new JLabel();
  JScrollPane profilesScrollPane=new JScrollPane();
  JList profilesList=new JList();
  JPanel profileButtonPanel=new JPanel();
  MinWidthButton createButton=new MinWidthButton();
  MinWidthButton removeButton=new MinWidthButton();
  MinWidthButton editButton=new MinWidthButton();
  EmptyBorder emptyBorder=new EmptyBorder(5,10,5,0);
  /**
   * Reuses the border a new JTextField gets from the current look and feel, so the profiles scroll
   * pane framed with it looks like a text field.
   */
  Border textFieldBorder=new JTextField().getBorder();
  
  /**
   * Creates new AdministrationDialog
   */
  public AdministrationDialog(Frame owner) 
  {
    // A null owner, as passed by the no-argument constructor, is accepted by JDialog, which then
    // supplies a shared hidden owner frame.
    super(owner);
    setTitle(".Administration");
    // Non-modal, so setVisible(true) returns at once instead of blocking the caller until the
    // dialog closes.
    setModal(false);
    getContentPane().setLayout(new BorderLayout(0,0));
    // 406 by 329 is treated as the content size; addNotify later adds the frame insets on top of
    // it.
    setSize(406,329);
    setVisible(false);
    buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
    getContentPane().add("South",buttonPanel);
    // Bounds set on children of containers that have a layout manager are replaced at the next
    // layout, so the layout constraints, not these setBounds calls, decide the real geometry.
    buttonPanel.setBounds(0,294,406,35);
    okButton.setText(".OK");
    buttonPanel.add(okButton);
    okButton.setBounds(122,5,55,25);
    cancelButton.setText(".Cancel");
    buttonPanel.add(cancelButton);
    cancelButton.setBounds(182,5,77,25);
    applyButton.setText(".Apply");
    buttonPanel.add(applyButton);
    applyButton.setBounds(264,5,69,25);
    helpButton.setText(".Help");
    buttonPanel.add(helpButton);
    helpButton.setBounds(338,5,63,25);
    getContentPane().add("Center",tabbedPane);
    tabbedPane.setBounds(0,0,406,294);
    generalPanel.setLayout(new GridBagLayout());
    tabbedPane.add(generalPanel);
    generalPanel.setBounds(2,27,401,264);
    remoteAdminCheckBox.setText(".Allow Remote Administration");
    // Column 0, row 0, anchored WEST with zero weights, so the checkbox keeps its preferred size
    // and sits 10 px down and 15 px in from the tab's top-left.
    generalPanel.add(remoteAdminCheckBox,new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,15,0,0),0,0));
    remoteAdminCheckBox.setBounds(20,20,194,25);
    wapAdminCheckBox.setText(".Allow WAP Administration");
    generalPanel.add(wapAdminCheckBox,new GridBagConstraints(0,1,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,15,0,0),0,0));
    wapAdminCheckBox.setBounds(20,45,178,25);
    // Weight 1.0 on both axes lets this filler take all extra tab space, which keeps the
    // zero-weight checkboxes packed at the top-left.
    generalPanel.add(topFiller,new GridBagConstraints(2,2,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
    topFiller.setBounds(0,0,0,0);
    generalPanel.add(bottomFiller,new GridBagConstraints(2,2,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
    bottomFiller.setBounds(0,0,0,0);
    profilesPanel.setLayout(new BorderLayout(0,0));
    // Tab order matters: this panel is index 1, which setTitleAt(1, ...) below relies on.
    tabbedPane.add(profilesPanel);
    profilesPanel.setBounds(2,27,401,264);
    // JTabbedPane shows only the selected tab's component, and index 0 is selected first, so
    // hiding this one up front matches that state.
    profilesPanel.setVisible(false);
    profilesContent.setLayout(new GridBagLayout());
    profilesPanel.add("Center",profilesContent);
    profilesContent.setBounds(0,0,401,172);
    administratorLabel.setText(".Administrator");
    administratorLabel.setDisplayedMnemonic('d');
    // Together with the mnemonic 'd', pressing the mnemonic key moves focus to the profiles list.
    administratorLabel.setLabelFor(profilesList);
    profilesContent.add(administratorLabel,new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,15,0,5),0,0));
    administratorLabel.setBounds(0,0,401,15);
    profilesScrollPane.setOpaque(true);
    profilesScrollPane.setBorder(textFieldBorder);
    // BOTH fill with weights 1.0 makes the list absorb all resizing, while the zero-weight button
    // column keeps its width.
    profilesContent.add(profilesScrollPane,new GridBagConstraints(0,1,1,1,1.0,1.0,GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(0,15,5,5),0,0));
    profilesScrollPane.setBounds(0,15,311,157);
    profilesList.setBackground(WindowUtils.activeBackground());
    // Single selection means each selection event concerns at most one profile.
    profilesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Adding the list to the viewport, not to the scroll pane itself, is what makes it scroll.
    profilesScrollPane.getViewport().add(profilesList);
    profilesList.setBounds(0,0,308,154);
    // Three rows with columns derived from the component count: the three buttons form one column
    // of equal-sized cells with 5 px gaps.
    profileButtonPanel.setLayout(new GridLayout(3,0,5,5));
    profilesContent.add(profileButtonPanel,new GridBagConstraints(1,1,1,1,0.0,0.0,GridBagConstraints.NORTHEAST,GridBagConstraints.HORIZONTAL,new Insets(15,5,5,15),0,0));
    profileButtonPanel.setBounds(316,15,93,157);
    createButton.setText(".Create");
    // Action commands do not affect routing; ButtonActionListener dispatches on the source object
    // only.
    createButton.setActionCommand(".Create");
    createButton.setMnemonic(67);
    profileButtonPanel.add(createButton);
    createButton.setBounds(0,0,93,25);
    editButton.setText(".Edit");
    editButton.setMnemonic('e');
    profileButtonPanel.add(editButton);
    editButton.setBounds(317,34,87,25);
    removeButton.setText(".Remove");
    removeButton.setActionCommand("Remove");
    removeButton.setMnemonic(82);
    profileButtonPanel.add(removeButton);
    removeButton.setBounds(0,132,93,25);
    // Titles are set by index after both tabs exist; calling setTitleAt for an index not yet added
    // throws IndexOutOfBoundsException.
    tabbedPane.setTitleAt(0,".General");
    tabbedPane.setTitleAt(1,".Profiles");
    
    // One listener instance serves both checkboxes and tells them apart by event source.
    CheckBoxItemListener itemlistener=new CheckBoxItemListener();
    remoteAdminCheckBox.addItemListener(itemlistener);
    wapAdminCheckBox.addItemListener(itemlistener);
    ButtonActionListener buttonlistener=new ButtonActionListener();
    okButton.addActionListener(buttonlistener);
    cancelButton.addActionListener(buttonlistener);
    applyButton.addActionListener(buttonlistener);
    helpButton.addActionListener(buttonlistener);
    createButton.addActionListener(buttonlistener);
    editButton.addActionListener(buttonlistener);
    removeButton.addActionListener(buttonlistener);
    ProfileSelectionListener profileselectionlistener=new ProfileSelectionListener();
    profilesList.addListSelectionListener(profileselectionlistener);
    // JDialog's default close operation hides the window after windowClosing listeners run, unless
    // it is changed elsewhere.
    this.addWindowListener(new WindowCloseAdapter(this));
  }
  
  /**
   * Creates new AdministrationDialog
   */
  public AdministrationDialog() 
  {
    // The cast selects the Frame constructor; a bare null would be ambiguous between the Frame and
    // String overloads.
    this((Frame)null);
  }
  
  /**
   * Creates new AdministrationDialog with the given title
   */
  public AdministrationDialog(String title) 
  {
    // Builds the dialog first, then replaces the default title set in the Frame constructor.
    this();
    setTitle(title);
  }
  
  /**
   * Shows or hides the component depending on the boolean flag  b.
   * @param b if true, show the component; otherwise, hide the component.
   * @see java.awt.Component#isVisible
   */
  public void setVisible(boolean b) 
  {
    // Delegates unchanged to JDialog.
    super.setVisible(b);
  }
  
  /**
   * Opens an ownerless instance for standalone display.
   */
  static public void main(String args[]) 
  {
    (new AdministrationDialog()).setVisible(true);
  }
  
  /**
   * Adds the notification peer for the dialog.
   */
  public void addNotify() 
  {
    // Record the size of the window prior to calling parents 
    //addNotify.
    Dimension size=getSize();
    
    // The size is read before the peer exists because the insets are only known after
    // super.addNotify; for example, insets of 30 top and 4 on the other sides turn 406x329 into
    // 414x363.
    super.addNotify();
    
    if(sizeAdjusted)
    {
      return;
    }
    // Set before resizing, so the adjustment runs exactly once per dialog instance.
    sizeAdjusted=true;
    
    // Adjust size of frame according to the insets
    Insets insets=getInsets();
    setSize(insets.left+insets.right+size.width,insets.top+insets.bottom+size.height);
  }
  
  /**
   * This action occurs when Remote Administration checkbox is toggled.
   */
  void onRemoteAdminToggled(ItemEvent event)
  {
    
  }
  
  /**
   * This action occurs when user toggles the "Allow WAP Administration" checkbox.
   */
  void onWapAdminToggled(ItemEvent event)
  {
    
  }
  
  /**
   * This action occurs when "OK" button is clicked.
   */
  void onOkClicked(ActionEvent event)
  {
    
  }
  
  /**
   * This action occurs when "Cancel" button is clicked.
   */
  void onCancelClicked(ActionEvent event)
  {
    
  }
  
  /**
   * This action occurs when "Apply" button is clicked.
   */
  void onApplyClicked(ActionEvent event)
  {
    
  }
  
  /**
   * This action occurs when "Help" button is clicked.
   */
  void onHelpClicked(ActionEvent event)
  {
    
  }
  
  /**
   * This action occurs when "Create" button is clicked.
   */
  void onCreateClicked(ActionEvent event)
  {
    
  }
  
  /**
   * This action occurs when "Edit" button is clicked.
   */
  void onEditClicked(ActionEvent event)
  {
    
  }
  
  /**
   * This action occurs when "Remove" button is clicked.
   */
  void onRemoveClicked(ActionEvent event)
  {
    
  }
  
  /**
   * This action occurs when window is being closed by the user.
   */
  void onWindowClosing(WindowEvent event)
  {
    
  }
  
  /**
   * This action occurs when profile selection in profiles list is changed.
   */
  void onProfileSelectionChanged(ListSelectionEvent event)
  {
    
  }
  
  /**
   * Listener class for profiles list selection changes.
   */
  class ProfileSelectionListener 
    implements ListSelectionListener 
  {
    /**
     * Also fires repeatedly while a selection is being adjusted, for example during a mouse drag;
     * no filtering on getValueIsAdjusting happens here.
     */
    public void valueChanged(ListSelectionEvent event) 
    {
      Object o=event.getSource();
      if(o == profilesList)
      {
        onProfileSelectionChanged(event);
      }
    }
  }
  
  /**
   * Window close adapter.
   */
  static class WindowCloseAdapter 
    extends WindowAdapter
  {
    /**
     * Dialog being adapted.
     */
    private final AdministrationDialog dialog;
    
    /**
     * Constructs dialog close adapter.
     */
    WindowCloseAdapter(AdministrationDialog dialog) 
    {
      // The adapter is static, so it reaches the dialog only through this explicit reference.
      this.dialog=dialog;
    }
    
    /**
     * Handles window closing event.
     */
    public void windowClosing(WindowEvent event) 
    {
      Object o=event.getSource();
      if(o == dialog)
      {
        // Calls the package-private handler on the dialog it was built with.
        dialog.onWindowClosing(event);
      }
    }
  }
  
  /**
   * Action listener class for buttons in the administration 
   * dialog.
   */
  class ButtonActionListener 
    implements ActionListener 
  {
    /**
     * The if/else chain compares by reference; an event from any unregistered source matches
     * nothing and is ignored.
     */
    public void actionPerformed(ActionEvent event) 
    {
      Object o=event.getSource();
      if(o == okButton)
      {
        onOkClicked(event);
      }
      else if(o == cancelButton)
      {
        onCancelClicked(event);
      }
      else if(o == applyButton)
      {
        onApplyClicked(event);
      }
      else if(o == helpButton)
      {
        onHelpClicked(event);
      }
      else if(o == createButton)
      {
        onCreateClicked(event);
      }
      else if(o == editButton)
      {
        onEditClicked(event);
      }
      else if(o == removeButton)
      {
        onRemoveClicked(event);
      }
    }
  }
  /**
   * Item listener class.
   */
  class CheckBoxItemListener 
    implements ItemListener 
  {
    /**
     * Item events arrive for both selection and deselection; handlers can tell them apart with
     * event.getStateChange().
     */
    public void itemStateChanged(ItemEvent event) 
    {
      Object o=event.getSource();
      if(o == remoteAdminCheckBox)
      {
        onRemoteAdminToggled(event);
      }
      else if(o == wapAdminCheckBox)
      {
        onWapAdminToggled(event);
      }
    }
  }
}
