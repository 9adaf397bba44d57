/*
 * Builds and wires up a Swing dialog for editing one user record: read-only ID, name and address
 * fields, authentication fields, a terminal-ID table with Add/Remove buttons, and two group lists
 * with buttons between them. The constructor lays out every component on nested GridBag, Flow, Box
 * and Grid layouts. It then registers small listener classes that send each event to a named
 * method chosen by comparing the event source against the dialog's own fields. Many of those
 * target methods have empty bodies here. The others press OK or Cancel programmatically, enable
 * Apply after edits, switch the enabled state of the group buttons, or clamp the window to a
 * minimum size. setTerminalTable may be called after construction to put a caller-supplied table
 * in the terminal scroll pane.
 */
package com.nokia.wap.gw.admin.gui.user;

import com.nokia.wap.gw.admin.gui.common.ActionTextField;
import com.nokia.wap.gw.admin.gui.common.FilteredTextArea;
import com.nokia.wap.gw.admin.gui.common.MinWidthButton;
import com.nokia.wap.gw.admin.gui.common.PasswordField;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.CellEditor;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/** Dialog for user properties */
@SuppressWarnings("serial")
public class UserPropertiesDialog extends JDialog {
    /*****************************************************************************************
     *  Data members
     ****************************************************************************************/

    private int minWidth = 485;      // Min dialog width
    /**
     * Lower bounds that enforceMinimumSize applies after every resize of the dialog; they are
     * smaller than the initial 520x550 set in the constructor, so the first layout is never
     * clamped.
     */
    private int minHeight = 500;     // Min dialog height
    /**
     * Guards addNotify so that the insets are added to the window size only once, even if the
     * native window is created again.
     */
    boolean sizeApplied = false;

    /**
     * Every field below is created at construction and then positioned in the constructor. The
     * listener classes identify event sources by comparing them with these fields, so replacing a
     * field's object after construction stops its events from being routed.
     */
    JPanel mainPanel = new JPanel();
    JLabel userIdLabel = new JLabel();
    JPanel userIdPanel = new JPanel();
    ActionTextField userIdField = new ActionTextField();
    JLabel lastNameLabel = new JLabel();
    ActionTextField lastNameField = new ActionTextField();
    JLabel firstNameLabel = new JLabel();
    ActionTextField firstNameField = new ActionTextField();
    JLabel addressLabel = new JLabel();
    JPanel addressPanel = new JPanel();
    JScrollPane addressScroll = new JScrollPane();
    FilteredTextArea addressArea = new FilteredTextArea();
    JPanel authHeaderPanel = new JPanel();
    JPanel authHeaderLinePanel = new JPanel();
    JLabel authHeaderLabel = new JLabel();
    JLabel usernameLabel = new JLabel();
    ActionTextField usernameField = new ActionTextField();
    JLabel passwordLabel = new JLabel();
    PasswordField passwordField = new PasswordField();
    JLabel confirmLabel = new JLabel();
    PasswordField confirmField = new PasswordField();
    JLabel terminalIdsLabel = new JLabel();
    JPanel terminalPanel = new JPanel();
    JScrollPane terminalScroll = new JScrollPane();
    JTable terminalTable = new JTable();
    JPanel terminalButtonPanel = new JPanel();
    MinWidthButton addTerminalButton = new MinWidthButton();
    MinWidthButton removeTerminalButton = new MinWidthButton();
    JPanel groupHeaderPanel = new JPanel();
    JPanel groupHeaderLinePanel = new JPanel();
    JLabel groupInfoLabel = new JLabel();
    JPanel groupsPanel = new JPanel();
    JLabel allGroupsLabel = new JLabel();
    JScrollPane allGroupsScroll = new JScrollPane();
    JList<String> allGroupsList = new JList<String>();
    JPanel groupButtonPanel = new JPanel();
    MinWidthButton addGroupButton = new MinWidthButton();
    MinWidthButton removeGroupButton = new MinWidthButton();
    JLabel assignedGroupsLabel = new JLabel();
    JScrollPane assignedGroupsScroll = new JScrollPane();
    JList<String> assignedGroupsList = new JList<String>();
    JPanel leftSpacerPanel = new JPanel();
    JPanel rightSpacerPanel = new JPanel();
    JPanel bottomPanel = new JPanel();
    JPanel separatorPanel = new JPanel();
    JPanel buttonPanel = new JPanel();
    MinWidthButton saveCopyButton = new MinWidthButton();
    MinWidthButton okButton = new MinWidthButton();
    MinWidthButton cancelButton = new MinWidthButton();
    MinWidthButton applyButton = new MinWidthButton();
    MinWidthButton helpButton = new MinWidthButton();
    /**
     * Padding around the main panel: 10 pixels at the top, 15 on each side and none at the bottom,
     * where the button strip begins.
     */
    EmptyBorder mainBorder = new EmptyBorder (10, 15, 0, 15);
    EmptyBorder separatorBorder = new EmptyBorder (5, 0, 0, 0);
    /**
     * Borrows the border of a text field so the two group list scroll panes look like the text
     * inputs; this works only because lastNameField is declared and initialised above this line.
     */
    Border scrollBorder = lastNameField.getBorder ();



    /**
     * Takes a possibly null owner frame; the other two constructors pass null through here. All
     * layout, listener wiring and initial enabled states are set in this one body, so any new
     * component has to be added and registered here.
     */
    public UserPropertiesDialog (Frame frame) {
        super (frame);
        // Title and label texts keep their leading dot as given; the String constructor replaces
        // this title afterwards.
        setTitle (".User Properties");
        getContentPane().setLayout (new BorderLayout (0, 0));
        // Initial outer size; addNotify later grows it by the window insets, so this is close to
        // the content size rather than the frame size.
        setSize (520, 550);
        setVisible (false);
        mainPanel.setBorder (mainBorder);
        // mainPanel is a four-column grid: column 0 holds the labels and columns 1 to 3 hold the
        // inputs. Most inputs span all three, but the password row splits them into password
        // field, Confirm label and confirm field.
        mainPanel.setLayout (new GridBagLayout ());
        getContentPane().add ("Center", mainPanel);
        mainPanel.setBounds (0, 0, 525, 540);
        userIdLabel.setText (".User ID:");
        // The explicit setBounds calls that follow each add are recomputed by the layout managers
        // when the container is laid out, so what the user sees comes from the GridBagConstraints,
        // not from these coordinates.
        mainPanel.add (userIdLabel, new GridBagConstraints (0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets (0, 15, 0, 0), 0, 0));
        userIdLabel.setBounds (25, 15, 45, 15);
        userIdPanel.setLayout (new FlowLayout (FlowLayout.LEFT, 0, 0));
        mainPanel.add (userIdPanel, new GridBagConstraints (1, 0, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets (0, 5, 0, 0), 0, 0));
        userIdPanel.setBounds (104, 15, 405, 19);
        // The user ID field is five columns wide and starts disabled, so it only displays a value.
        // Its left-aligned FlowLayout panel keeps it at preferred width instead of stretching it
        // across the row.
        userIdField.setColumns (5);
        userIdField.setEnabled (false);
        userIdPanel.add (userIdField);
        userIdField.setBounds (0, 0, 55, 19);
        lastNameLabel.setText (".Last name:");
        mainPanel.add (lastNameLabel, new GridBagConstraints (0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets (5, 15, 0, 0), 0, 0));
        lastNameLabel.setFont (new Font ("Dialog", Font.PLAIN, 12));
        lastNameLabel.setBounds (25, 39, 62, 15);
        lastNameField.setColumns (20);
        mainPanel.add (lastNameField, new GridBagConstraints (1, 1, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets (5, 5, 0, 0), 0, 0));
        lastNameField.setBounds (104, 39, 405, 19);
        firstNameLabel.setText (".First name:");
        mainPanel.add (firstNameLabel, new GridBagConstraints (0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets (5, 15, 0, 0), 0, 0));
        firstNameLabel.setFont (new Font ("Dialog", Font.PLAIN, 12));
        firstNameLabel.setBounds (25, 63, 62, 15);
        firstNameField.setColumns (20);
        mainPanel.add (firstNameField, new GridBagConstraints (1, 2, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets (5, 5, 0, 0), 0, 0));
        firstNameField.setBounds (104, 63, 405, 19);
        addressLabel.setText (".Address:");
        mainPanel.add (addressLabel, new GridBagConstraints (0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets (5, 15, 0, 0), 0, 0));
        addressLabel.setFont (new Font ("Dialog", Font.PLAIN, 12));
        addressLabel.setBounds (25, 87, 49, 15);
        addressPanel.setLayout (new GridLayout (1, 1, 0, 0));
        // The internal padding of 30 makes the address row 30 pixels taller than the scroll pane's
        // preferred height, leaving room for several wrapped lines.
        mainPanel.add (addressPanel, new GridBagConstraints (1, 3, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets (5, 5, 0, 0), 0, 30));
        addressPanel.setBounds (104, 87, 405, 52);
        // Horizontal scrolling is turned off and the text area wraps lines, so long addresses grow
        // vertically within the scroll pane.
        addressScroll.setHorizontalScrollBarPolicy (JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        addressScroll.setOpaque (true);
        addressPanel.add (addressScroll);
        addressScroll.setBounds (0, 0, 405, 52);
        addressArea.setRows (3);
        addressArea.setLineWrap (true);
        addressScroll.getViewport().add (addressArea);
        addressArea.setFont (new Font ("Dialog", Font.PLAIN, 12));
        addressArea.setBounds (0, 0, 402, 49);
        authHeaderPanel.setLayout (new BoxLayout (authHeaderPanel, BoxLayout.Y_AXIS));
        // Section header rows span all four columns and add no side inset, so the bold caption and
        // its separator line start further left than the field labels, which have a 15-pixel
        // inset.
        mainPanel.add (authHeaderPanel, new GridBagConstraints (0, 4, 4, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets (5, 0, 0, 0), 0, 0));
        authHeaderPanel.setBounds (15, 144, 494, 15);
        authHeaderLinePanel.setAlignmentX (0.0F);
        authHeaderLinePanel.setLayout (new BoxLayout (authHeaderLinePanel, BoxLayout.Y_AXIS));
        authHeaderPanel.add (authHeaderLinePanel);
        authHeaderLinePanel.setBounds (0, 0, 0, 0);
        authHeaderLabel.setText (".Authentication Data");
        authHeaderLabel.setFont (new Font ("Dialog", Font.BOLD, 12));
        authHeaderPanel.add (authHeaderLabel);
        authHeaderLabel.setBounds (0, 0, 111, 15);
        usernameLabel.setText (".Username:");
        mainPanel.add (usernameLabel, new GridBagConstraints (0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets (5, 15, 0, 0), 0, 0));
        usernameLabel.setFont (new Font ("Dialog", Font.PLAIN, 12));
        usernameLabel.setBounds (25, 164, 62, 15);
        usernameField.setColumns (20);
        // Username spans only column 1, with weight 1.0. Columns 2 and 3 in that row stay empty,
        // so the field lines up with the password field below it.
        mainPanel.add (usernameField, new GridBagConstraints (1, 5, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets (5, 5, 0, 0), 0, 0));
        usernameField.setBounds (104, 164, 405, 19);
        passwordLabel.setText (".Password:");
        mainPanel.add (passwordLabel, new GridBagConstraints (0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets (5, 15, 0, 0), 0, 0));
        passwordLabel.setFont (new Font ("Dialog", Font.PLAIN, 12));
        passwordLabel.setBounds (25, 188, 59, 15);
        // Password and confirm fields each carry weight 1.0 in columns 1 and 3, so extra width is
        // divided between them, and the Confirm label in column 2 keeps its natural width.
        mainPanel.add (passwordField, new GridBagConstraints (1, 6, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets (5, 5, 0, 0), 0, 0));
        passwordField.setBounds (104, 188, 173, 19);
        confirmLabel.setText (".Confirm:");
        mainPanel.add (confirmLabel, new GridBagConstraints (2, 6, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets (5, 20, 0, 0), 0, 0));
        confirmLabel.setBounds (282, 188, 48, 15);
        mainPanel.add (confirmField, new GridBagConstraints (3, 6, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets (5, 5, 0, 0), 0, 0));
        confirmField.setBounds (335, 188, 174, 19);
        terminalIdsLabel.setText (".Terminal IDs:");
        mainPanel.add (terminalIdsLabel, new GridBagConstraints (0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets (5, 15, 0, 0), 0, 0));
        terminalIdsLabel.setFont (new Font ("Dialog", Font.PLAIN, 12));
        terminalIdsLabel.setBounds (25, 212, 74, 15);
        terminalPanel.setLayout (new GridBagLayout ());
        // The terminal area has vertical weight 0.5 and the groups area has 1.0, so extra height
        // is shared about one to two. For example, 150 extra pixels gives roughly 50 to the
        // terminal table and 100 to the group lists.
        mainPanel.add (terminalPanel, new GridBagConstraints (1, 7, 3, 1, 1.0, 0.5, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets (5, 5, 0, 0), 0, 0));
        terminalPanel.setBounds (104, 212, 405, 121);
        terminalScroll.setOpaque (true);
        terminalPanel.add (terminalScroll, new GridBagConstraints (0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets (0, 0, 0, 0), 0, 0));
        terminalScroll.setBounds (0, 0, 300, 121);
        // The table shown here is only the initial one; setTerminalTable can swap in another
        // table, but it does not reassign this field.
        terminalScroll.getViewport().add (terminalTable);
        terminalTable.setBounds (0, 0, 297, 0);
        terminalButtonPanel.setLayout (new GridBagLayout ());
        // The terminal buttons sit at the top right of the table. Their panel has no weight, so
        // the table takes all the width that is left over.
        terminalPanel.add (terminalButtonPanel, new GridBagConstraints (1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets (0, 0, 0, 0), 0, 0));
        terminalButtonPanel.setBounds (300, 0, 105, 55);
        addTerminalButton.setText (".Add...");
        addTerminalButton.setActionCommand ("Add...");
        addTerminalButton.setMnemonic ('D');
        terminalButtonPanel.add (addTerminalButton, new GridBagConstraints (0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets (0, 5, 5, 0), 0, 0));
        addTerminalButton.setBounds (5, 0, 100, 25);
        removeTerminalButton.setText (".Remove");
        removeTerminalButton.setActionCommand ("Remove");
        // Remove starts disabled, and no handler shown here enables it again, so something outside
        // this class must turn it on.
        removeTerminalButton.setEnabled (false);
        terminalButtonPanel.add (removeTerminalButton, new GridBagConstraints (0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets (0, 5, 0, 0), 0, 0));
        removeTerminalButton.setBounds (5, 30, 100, 25);
        groupHeaderPanel.setLayout (new BoxLayout (groupHeaderPanel, BoxLayout.Y_AXIS));
        mainPanel.add (groupHeaderPanel, new GridBagConstraints (0, 8, 4, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets (5, 0, 0, 0), 0, 0));
        groupHeaderPanel.setBounds (15, 338, 494, 15);
        groupHeaderLinePanel.setAlignmentX (0.0F);
        groupHeaderLinePanel.setLayout (new BoxLayout (groupHeaderLinePanel, BoxLayout.Y_AXIS));
        groupHeaderPanel.add (groupHeaderLinePanel);
        groupHeaderLinePanel.setBounds (0, 0, 0, 0);
        groupInfoLabel.setText (".Group Info");
        groupHeaderPanel.add (groupInfoLabel);
        groupInfoLabel.setFont (new Font ("Dialog", Font.BOLD, 12));
        groupInfoLabel.setBounds (0, 0, 58, 15);
        groupsPanel.setLayout (new GridBagLayout ());
        // The groups area spans all four columns and has the largest vertical weight, so it
        // absorbs most of any extra height. Its three inner columns are the all-groups list, the
        // button column and the assigned-groups list.
        mainPanel.add (groupsPanel, new GridBagConstraints (0, 9, 4, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets (5, 5, 0, 0), 0, 0));
        groupsPanel.setBounds (20, 358, 489, 182);
        allGroupsLabel.setText (".All Groups");
        groupsPanel.add (allGroupsLabel, new GridBagConstraints (0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets (0, 0, 0, 0), 0, 0));
        allGroupsLabel.setBounds (56, 0, 58, 15);
        allGroupsScroll.setOpaque (true);
        allGroupsScroll.setBorder (scrollBorder);
        groupsPanel.add (allGroupsScroll, new GridBagConstraints (0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets (0, 0, 0, 0), 0, 0));
        allGroupsScroll.setBounds (0, 15, 170, 167);
        allGroupsScroll.getViewport().add (allGroupsList);
        allGroupsList.setBackground (WindowUtils.activeBackground());
        allGroupsList.setBounds (0, 0, 167, 164);
        groupButtonPanel.setLayout (new GridBagLayout ());
        // The button column spans both inner rows with no weight, which centres the two group
        // buttons vertically between the list captions and the lists.
        groupsPanel.add (groupButtonPanel, new GridBagConstraints (1, 0, 1, 2, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets (0, 5, 0, 5), 0, 0));
        groupButtonPanel.setBounds (175, 66, 100, 50);
        addGroupButton.setText (" ");
        addGroupButton.setActionCommand (" ");
        // Add to group starts disabled; updateAddGroupEnabled turns it on only while the
        // all-groups list has a selection, and removeGroupButton is handled the same way by the
        // assigned list.
        addGroupButton.setEnabled (false);
        groupButtonPanel.add (addGroupButton, new GridBagConstraints (0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets (0, 0, 0, 0), 0, 0));
        addGroupButton.setBounds (0, 0, 100, 25);
        removeGroupButton.setText (" ");
        removeGroupButton.setActionCommand (" ");
        removeGroupButton.setMnemonic ('R');
        removeGroupButton.setEnabled (false);
        groupButtonPanel.add (removeGroupButton, new GridBagConstraints (0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets (0, 0, 0, 0), 0, 0));
        removeGroupButton.setBounds (0, 25, 100, 25);
        assignedGroupsLabel.setText (".Assigned Groups");
        groupsPanel.add (assignedGroupsLabel, new GridBagConstraints (2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets (0, 0, 0, 0), 0, 0));
        assignedGroupsLabel.setBounds (336, 0, 97, 15);
        assignedGroupsScroll.setOpaque (true);
        assignedGroupsScroll.setBorder (scrollBorder);
        groupsPanel.add (assignedGroupsScroll, new GridBagConstraints (2, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets (0, 0, 0, 0), 0, 0));
        assignedGroupsScroll.setBounds (280, 15, 209, 167);
        assignedGroupsScroll.getViewport().add (assignedGroupsList);
        assignedGroupsList.setBackground(WindowUtils.activeBackground());
        assignedGroupsList.setBounds(0, 0, 206, 164);
        leftSpacerPanel.setLayout (new GridLayout (1, 1, 0, 0));
        groupsPanel.add (leftSpacerPanel, new GridBagConstraints (0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets (0, 0, 0, 0), 0, 0));
        leftSpacerPanel.setBounds (0, 0, 0, 0);
        rightSpacerPanel.setLayout (new GridLayout (1, 1, 0, 0));
        groupsPanel.add (rightSpacerPanel, new GridBagConstraints (2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets (0, 0, 0, 0), 0, 0));
        rightSpacerPanel.setBounds (0, 0, 0, 0);
        bottomPanel.setLayout (new BorderLayout (0, 0));
        // The bottom strip sits in the South region of the content pane. It holds a separator line
        // and a right-aligned row of buttons, so it keeps its height while the centre panel takes
        // any resize.
        getContentPane().add ("South", bottomPanel);
        bottomPanel.setBounds (0, 540, 525, 40);
        separatorPanel.setBorder (separatorBorder);
        separatorPanel.setLayout (new GridLayout (1, 1, 0, 0));
        bottomPanel.add (separatorPanel);
        separatorPanel.setBounds (0, 0, 525, 5);
        // The right-aligned FlowLayout keeps the five buttons in the order they are added, from
        // Save & Copy to Help, packed against the right edge with 5-pixel gaps.
        buttonPanel.setLayout (new FlowLayout (FlowLayout.RIGHT, 5, 5));
        bottomPanel.add ("South", buttonPanel);
        buttonPanel.setBounds (0, 5, 525, 35);
        saveCopyButton.setText (".Save & Copy");
        saveCopyButton.setActionCommand ("Save & Copy");
        saveCopyButton.setMnemonic ('S');
        buttonPanel.add (saveCopyButton);
        saveCopyButton.setBounds (100, 5, 105, 25);
        okButton.setText (".OK");
        okButton.setActionCommand ("OK");
        buttonPanel.add (okButton);
        okButton.setBounds (210, 5, 100, 25);
        cancelButton.setText (".Cancel");
        cancelButton.setActionCommand ("Cancel");
        buttonPanel.add (cancelButton);
        cancelButton.setBounds (315, 5, 100, 25);
        applyButton.setText (".Apply");
        applyButton.setActionCommand ("Apply");
        applyButton.setMnemonic ('A');
        buttonPanel.add (applyButton);
        // Apply starts disabled and is enabled by the key handlers once the user presses a key in
        // one of the editable fields.
        applyButton.setEnabled (false);
        applyButton.setBounds (420, 5, 100, 25);
        helpButton.setText (".Help");
        helpButton.setActionCommand ("Help");
        helpButton.setMnemonic ('H');
        buttonPanel.add (helpButton);
        helpButton.setBounds (420, 35, 100, 25);

        // Use various border objects from Swing components to match
        addressScroll.setBorder (lastNameField.getBorder ());

        // Each header line panel is given its own GridBagLayout holding a stretched JSeparator
        // with an internal height of 1, which draws a rule above the bold section caption.
        authHeaderLinePanel.setLayout (new GridBagLayout ());
        authHeaderLinePanel.add (new JSeparator (), new GridBagConstraints (0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets (0, 0, 0, 5), 0, 1));

        groupHeaderLinePanel.setLayout (new GridBagLayout ());
        groupHeaderLinePanel.add (new JSeparator (), new GridBagConstraints (0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets (0, 0, 0, 5), 0, 1));

        // Adds a full-width rule between the form and the button row; the 5-pixel top border on
        // separatorPanel spaces it from the content above.
        separatorPanel.add (new JSeparator ());
        // Two 175-pixel struts fill the spacer cells under the two lists. They give both list
        // columns a preferred width of at least 175, so the lists do not collapse when their
        // contents are narrow or empty.
        Component spacer1 = Box.createHorizontalStrut (175);
        Component spacer2 = Box.createHorizontalStrut (175);
        leftSpacerPanel.add (spacer1);
        rightSpacerPanel.add (spacer2);

        // Let the group buttons size narrower than their
        // default minimum.
        addGroupButton.setMinWidth (0);
        removeGroupButton.setMinWidth (0);

        // Setup the listeners
        addWindowListener (new WindowCloseHandler (this));

        // One ActionHandler instance serves every button and text field; it dispatches on the
        // event source, so a component registered here without a matching branch in ActionHandler
        // is silently ignored.
        ActionHandler actionListener = new ActionHandler ();
        removeTerminalButton.addActionListener (actionListener);
        addTerminalButton.addActionListener (actionListener);
        addGroupButton.addActionListener (actionListener);
        removeGroupButton.addActionListener (actionListener);
        saveCopyButton.addActionListener (actionListener);
        helpButton.addActionListener (actionListener);
        okButton.addActionListener (actionListener);
        cancelButton.addActionListener (actionListener);
        applyButton.addActionListener (actionListener);
        // Pressing Enter in these text fields fires an action that the handler turns into a
        // programmatic OK click.
        lastNameField.addActionListener (actionListener);
        firstNameField.addActionListener (actionListener);
        usernameField.addActionListener (actionListener);
        passwordField.addActionListener (actionListener);
        confirmField.addActionListener (actionListener);

        // Handler for keys pressed
        KeyHandler keyHandler = new KeyHandler (this);

        // The one KeyHandler covers the editable inputs and both group lists. Its keyPressed and
        // keyTyped branches decide which ones enable Apply and which move focus.
        lastNameField.addKeyListener (keyHandler);
        firstNameField.addKeyListener (keyHandler);
        addressArea.addKeyListener (keyHandler);
        usernameField.addKeyListener (keyHandler);
        passwordField.addKeyListener (keyHandler);
        confirmField.addKeyListener (keyHandler);

        // Key events on the two group lists go to the on...Key methods, which have empty bodies
        // here.
        allGroupsList.addKeyListener (keyHandler);
        assignedGroupsList.addKeyListener (keyHandler);

        // When a list selection changes, enable/disable the group buttons
        ListSelectionHandler listHandler = new ListSelectionHandler ();
        // The JLists report selection events with the list itself as the source, which lets
        // ListSelectionHandler tell them apart from a table's selection model.
        allGroupsList.addListSelectionListener (listHandler);
        assignedGroupsList.addListSelectionListener (listHandler);

        // Each time the dialog is resized, the size is clamped back up to minWidth by minHeight.
        addComponentListener (new ResizeHandler (this));

    } // ctor


    /**
     * Creates a dialog with no owner frame, which is also the path main uses.
     */
    public UserPropertiesDialog () {
        this ((Frame)null);
    }


    /**
     * Runs the full no-owner construction and then replaces the title set in the main constructor.
     */
    public UserPropertiesDialog (String title) {
        this ();
        setTitle (title);
    }


    /**
     * Replaces the content of the terminal scroll pane with the given table and hooks up its
     * selection model and cell editors. Every call adds new listeners to the table it is given, so
     * passing the same table twice makes each event reach the handlers twice.
     */
    public void setTerminalTable (JTable table) {
        // Clearing the viewport first ensures that only the new table is shown. The terminalTable
        // field still refers to the table created in the field initialiser.
        terminalScroll.getViewport().removeAll ();
        terminalScroll.getViewport().add (table);

        // Listen for selection and cell editing changes on the table
        table.getSelectionModel ().addListSelectionListener (new ListSelectionHandler ());
        // One CellEditorHandler is shared by every column's editor, so each editingStopped from
        // any column ends up in onEditingStopped.
        CellEditorHandler cellEditorHandler = new CellEditorHandler ();

        // Loops over the columns present when this is called; columns added to the table later get
        // no editor listener.
        for (int i = 0; i < table.getColumnCount (); i++) {
            TableColumn column = table.getColumnModel().getColumn (i);
            CellEditor cellEditor = column.getCellEditor ();

            // Columns without their own editor fall back to the table's default editor for the
            // column class. If neither exists, cellEditor stays null and the next line throws
            // NullPointerException.
            if (cellEditor == null)
                cellEditor = table.getDefaultEditor (table.getColumnClass (i));

            // When columns share the same default editor, the handler is added to it once per such
            // column, so a single edit stop can call onEditingStopped more than once.
            cellEditor.addCellEditorListener (cellEditorHandler);
        }

    } // setTerminalTable()


    /** Display the dialog. */
    public void setVisible (boolean visible) {
        // Only delegates to JDialog, so showing or hiding has no extra side effects.
        super.setVisible (visible);
    }


    /**
     * Standalone entry point that shows the empty dialog with no owner; with no owner this is the
     * only visible window.
     */
    public static void main (String [] args) {
        new UserPropertiesDialog ().setVisible (true);
    }


    /**
     * Makes the size set in the constructor refer to the space inside the window frame rather than
     * the whole window. The size is read before super.addNotify creates the native window, and the
     * insets are read after it, when they are known.
     */
    public void addNotify () {
        Dimension size = getSize ();
        super.addNotify ();

        // On any later addNotify call the insets are not added again, which would otherwise grow
        // the window every time its native peer is recreated.
        if (sizeApplied) {
            return;
        }

        sizeApplied = true;
        Insets insets = getInsets ();
        // Example: a 520x550 size with insets of 4 on the left, right and bottom and 30 on the top
        // becomes 528x584, leaving about 520x550 inside the frame.
        setSize (insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    } // addNotify()


    /**
     * Closing the window from its title bar is treated exactly like pressing Cancel.
     */
    void onWindowClosing (WindowEvent event) {
        clickCancel (event);
    }


    /**
     * Routes a window close through the Cancel button, so whatever handles Cancel also handles
     * closing. Any exception is caught and discarded, so a failure here leaves the window open
     * without reporting anything.
     */
    void clickCancel (WindowEvent event) {
        try {
            // Focus is moved to Cancel before the click, so the focused text field loses focus
            // before the click's action events run. doClick then fires those events through
            // ActionHandler to onCancel.
            cancelButton.requestFocus ();
            cancelButton.doClick ();
        } catch (Exception justInCase) {
        }
    }


    /** Remove a terminal */
    void onRemoveTerminal (ActionEvent event) { }


    /** Add a terminal */
    void onAddTerminal (ActionEvent event) { }


    /** Add user to a group */
    void onAddGroup (ActionEvent event) { }


    /** Remove user from a group */
    void onRemoveGroup (ActionEvent event) { }


    /** Save and Copy */
    void onSaveCopy (ActionEvent event) { }


    /** Help */
    void onHelp (ActionEvent event) { }


    /** OK */
    void onOk (ActionEvent event) { }


    /** Cancel */
    void onCancel (ActionEvent event) { }


    /** Apply */
    void onApply (ActionEvent event) { }


    /** Enter in last name */
    void onLastNameAction (ActionEvent event) {
        // Pressing Enter in the last name field triggers OK.
        pressOkFromLastName (event);
    }


    /**
     * doClick fires the OK button's action listeners on the calling thread, so onOk runs before
     * this returns; any exception it throws is dropped. The first name, username, password and
     * confirm variants below do the same.
     */
    void pressOkFromLastName (ActionEvent event) {
        try {
            okButton.doClick ();
        } catch (Exception justInCase) {
        }
    }


    /** Enter in first name */
    void onFirstNameAction (ActionEvent event) {
        pressOkFromFirstName (event);
    }


    void pressOkFromFirstName (ActionEvent event) {
        try {
            okButton.doClick ();
        } catch (Exception justInCase) {
        }
    }


    /** Enter in username */
    void onUsernameAction (ActionEvent event) {
        pressOkFromUsername (event);
    }


    void pressOkFromUsername (ActionEvent event) {
        try {
            okButton.doClick ();
        } catch (Exception justInCase) {
        }
    }


    /** Keystroke in All Groups list */
    void onAllGroupsKeyPressed (KeyEvent event) { }


    /** Keystroke in All Groups list */
    void onAllGroupsKeyReleased (KeyEvent event) { }


    /** Keystroke in assigned groups list */
    void onAssignedKeyPressed (KeyEvent event) { }


    /** Keystroke in assigned groups list */
    void onAssignedKeyReleased (KeyEvent event) { }


    /** Key in last name */
    void onLastNameKeyPressed (KeyEvent event) {
        enableApplyFromLastName (event);
    }


    /**
     * Marks the form as changed by enabling Apply. The first name, username, password and confirm
     * variants below repeat the same two steps.
     */
    void enableApplyFromLastName (KeyEvent event) {
        try {
            applyButton.setEnabled (true);
            // Any key except Enter also makes Apply the root pane's default button; an Enter press
            // leaves the default button unchanged.
            if (event.getKeyCode () != KeyEvent.VK_ENTER)
                getRootPane ().setDefaultButton (applyButton);
        } catch (Exception justInCase) {
        }
    }


    /** Key in first name */
    void onFirstNameKeyPressed (KeyEvent event) {
        enableApplyFromFirstName (event);
    }


    void enableApplyFromFirstName (KeyEvent event) {
        try {
            applyButton.setEnabled (true);
            if (event.getKeyCode () != KeyEvent.VK_ENTER)
                getRootPane ().setDefaultButton (applyButton);
        } catch (Exception justInCase) {
        }
    }


    /** Key in Address */
    void onAddressKeyTyped (KeyEvent event) {
        enableApplyFromAddress (event);
    }


    /**
     * Enables Apply on every character typed in the address area. Unlike the field variants, it
     * never changes the default button.
     */
    void enableApplyFromAddress (KeyEvent event) {
        try {
            applyButton.setEnabled (true);
        } catch (Exception justInCase) {
        }
    }


    /** Key in username */
    void onUsernameKeyPressed (KeyEvent event) {
        enableApplyFromUsername (event);
    }


    void enableApplyFromUsername (KeyEvent event) {
        try {
            applyButton.setEnabled (true);
            if (event.getKeyCode () != KeyEvent.VK_ENTER)
                getRootPane ().setDefaultButton (applyButton);
        } catch (Exception justInCase) {
        }
    }


    /** Key in password */
    void onPasswordKeyPressed (KeyEvent event) {
        enableApplyFromPassword (event);
    }


    void enableApplyFromPassword (KeyEvent event) {
        try {
            applyButton.setEnabled (true);
            if (event.getKeyCode () != KeyEvent.VK_ENTER)
                getRootPane ().setDefaultButton (applyButton);
        } catch (Exception justInCase) {
        }
    }


    /** Key in confirmation */
    void onConfirmKeyPressed (KeyEvent event) {
        enableApplyFromConfirm (event);
    }


    void enableApplyFromConfirm (KeyEvent event) {
        try {
            applyButton.setEnabled (true);
            if (event.getKeyCode () != KeyEvent.VK_ENTER)
                getRootPane ().setDefaultButton (applyButton);
        } catch (Exception justInCase) {
        }
    }


    /** Enter in password */
    void onPasswordAction (ActionEvent event) {
        pressOkFromPassword (event);
    }


    void pressOkFromPassword (ActionEvent event) {
        try {
            okButton.doClick ();
        } catch (Exception justInCase) {
        }
    }


    /** Enter in confirmation */
    void onConfirmAction (ActionEvent event) {
        pressOkFromConfirm (event);
    }


    void pressOkFromConfirm (ActionEvent event) {
        try {
            okButton.doClick ();
        } catch (Exception justInCase) {
        }
    }


    /** Key in address */
    void onAddressKeyPressed (KeyEvent event) {
        // A Tab press in the address area sends a focus request to the username field.
        if (event.getKeyCode () == KeyEvent.VK_TAB)
            focusUsername (event);
    }


    /**
     * requestFocus only asks for focus, and any exception is swallowed. The keyTyped event for the
     * same keystroke is still delivered to the address area's listeners.
     */
    void focusUsername (KeyEvent event) {
        try {
            usernameField.requestFocus ();
        } catch (Exception justInCase) {
        }
    }


    /** Selection changed in a selection model, such as the Terminal IDs table */
    void onOtherSelectionChanged (ListSelectionEvent event) { }


    /** Selection in All Groups list changed. */
    void onAllGroupsSelectionChanged (ListSelectionEvent event) {
        updateAddGroupEnabled (event);
    }


    /**
     * Recomputes the enabled state on every selection event, including intermediate ones while the
     * selection is still changing, so the button always matches the current state of the list.
     */
    void updateAddGroupEnabled (ListSelectionEvent event) {
        try {
            addGroupButton.setEnabled (! allGroupsList.isSelectionEmpty ());
        } catch (Exception justInCase) {
        }
    }


    /** Selection in the assigned groups list changed */
    void onAssignedSelectionChanged (ListSelectionEvent event) {
        updateRemoveGroupEnabled (event);
    }


    /**
     * Same rule as for the all-groups list: Remove from group is enabled exactly while the
     * assigned list has a selection, and is disabled again when it is cleared.
     */
    void updateRemoveGroupEnabled (ListSelectionEvent event) {
        try {
            removeGroupButton.setEnabled (! assignedGroupsList.isSelectionEmpty ());
        } catch (Exception justInCase) {
        }
    }


    /** Called when table cell editing stopped.  */
    void onEditingStopped (ChangeEvent event) { }


    /**
     * Forwards only the end of a cell edit to the dialog; cancelled edits are ignored, so
     * discarding an edit never reaches onEditingStopped.
     */
    class CellEditorHandler implements CellEditorListener {

        public void editingCanceled (ChangeEvent event) { }

        public void editingStopped (ChangeEvent event) {
            onEditingStopped (event);
        }

    } // class CellEditorHandler


    /**
     * Separates selection events by source. The two JLists are matched by identity first, and any
     * other event whose source is a ListSelectionModel, such as the terminal table's model
     * registered in setTerminalTable, goes to onOtherSelectionChanged.
     */
    class ListSelectionHandler implements ListSelectionListener {

        public void valueChanged (ListSelectionEvent event) {
            Object eventSource = event.getSource ();

            // Events from any other kind of source fall through every branch and are ignored.
            if (eventSource == allGroupsList) {
                onAllGroupsSelectionChanged (event);
            } else if (eventSource == assignedGroupsList){
                onAssignedSelectionChanged (event);
            } else if (eventSource instanceof ListSelectionModel) {
                // Tables installed through setTerminalTable reach this branch because they report
                // their selection model as the event source.
                onOtherSelectionChanged (event);
            }
        }

    } // class ListSelectionHandler


    /** Enforce the minimum dialog size when the dialog is resized. */
    void enforceMinimumSize (ComponentEvent event) {
        // Raises whichever side is too small and leaves the other as it is. For example, 400x600
        // becomes 485x600 and 300x200 becomes 485x500.
        Dimension size = getSize ();

        if (size.width < minWidth)
             size.width = minWidth;

        if (size.height < minHeight)
            size.height = minHeight;

        // The setSize here can cause another resize event; that pass finds both sides at or above
        // the minimum and sets the same size, so the clamping settles after one correction.
        setSize (size);

    } // enforceMinimumSize()


    /**
     * Checks that the resize event comes from the dialog it was built for before asking that
     * dialog to clamp its size.
     */
    static class ResizeHandler extends ComponentAdapter {
        private final UserPropertiesDialog owner;

        ResizeHandler (UserPropertiesDialog owner) {
            this.owner = owner;
        }

        public void componentResized (ComponentEvent event) {
            // The identity check keeps this handler from acting on events from any component other
            // than its owner.
            if (event.getSource () == owner) {
                owner.enforceMinimumSize (event);
            }
        }
    }


    /**
     * Sends the title bar close request to onWindowClosing, which presses Cancel, so closing the
     * window goes through the same path as the Cancel button.
     */
    static class WindowCloseHandler extends WindowAdapter {
        private final UserPropertiesDialog owner;

        WindowCloseHandler (UserPropertiesDialog owner) {
            this.owner = owner;
        }

        public void windowClosing (WindowEvent event) {
            // Only windowClosing is overridden; other window events such as windowClosed do
            // nothing.
            if (event.getSource () == owner) {
                owner.onWindowClosing (event);
            }
        }
    }


    /**
     * Inner class, so it compares sources directly with the dialog's fields and calls its methods.
     * One branch per source, matched by identity; a source with no branch is ignored.
     */
    class ActionHandler implements ActionListener {
        public void actionPerformed (ActionEvent event) {
            Object eventSource = event.getSource ();

            // The order of the checks does not change the result, because each source object can
            // match only one branch.
            if (eventSource == removeTerminalButton) {
                onRemoveTerminal (event);
            } else if (eventSource == addTerminalButton) {
                onAddTerminal (event);
            } else if (eventSource == addGroupButton) {
                onAddGroup (event);
            } else if (eventSource == removeGroupButton) {
                onRemoveGroup (event);
            } else if (eventSource == saveCopyButton) {
                onSaveCopy (event);
            } else if (eventSource == helpButton) {
                onHelp (event);
            } else if (eventSource == okButton) {
                onOk (event);
            } else if (eventSource == cancelButton) {
                onCancel (event);
            } else if (eventSource == applyButton) {
                onApply (event);
            } else if (eventSource == lastNameField) {
                onLastNameAction (event);
            } else if (eventSource == firstNameField) {
                onFirstNameAction (event);
            } else if (eventSource == usernameField) {
                onUsernameAction (event);
            } else if (eventSource == passwordField) {
                onPasswordAction (event);
            } else if (eventSource == confirmField) {
                onConfirmAction (event);
            }
        }
    } // class ActionHandler



    /**
     * Static with an explicit owner, so it reads fields through that owner. keyPressed handles
     * list keys, focus movement from the address area and Apply enabling for the fields;
     * keyReleased handles only the lists.
     */
    static class KeyHandler extends KeyAdapter {
        private final UserPropertiesDialog owner;

        KeyHandler (UserPropertiesDialog owner) {
            this.owner = owner;
        }

        public void keyReleased (KeyEvent event) {
            Object eventSource = event.getSource ();

            if (eventSource == owner.allGroupsList) {
                owner.onAllGroupsKeyReleased (event);
            } else if (eventSource == owner.assignedGroupsList) {
                owner.onAssignedKeyReleased (event);
            }
        }

        /**
         * Press events from the address area go to focus handling, whereas its typed events,
         * handled in keyTyped, enable Apply.
         */
        public void keyPressed (KeyEvent event) {
            Object eventSource = event.getSource ();

            if (eventSource == owner.allGroupsList) {
                owner.onAllGroupsKeyPressed (event);
            } else if (eventSource == owner.assignedGroupsList) {
                owner.onAssignedKeyPressed (event);
            } else if (eventSource == owner.addressArea) {
                // The address area is the only registered source handled in both keyPressed and
                // keyTyped.
                owner.onAddressKeyPressed (event);
            } else if (eventSource == owner.lastNameField) {
                owner.onLastNameKeyPressed (event);
            } else if (eventSource == owner.firstNameField) {
                owner.onFirstNameKeyPressed (event);
            } else if (eventSource == owner.usernameField) {
                owner.onUsernameKeyPressed (event);
            } else if (eventSource == owner.passwordField) {
                owner.onPasswordKeyPressed (event);
            } else if (eventSource == owner.confirmField) {
                owner.onConfirmKeyPressed (event);
            }
        }

        /**
         * Only the address area reacts to typed keys; typed characters in all the other registered
         * components are ignored here.
         */
        public void keyTyped (KeyEvent event) {
            if (event.getSource() == owner.addressArea) {
                owner.onAddressKeyTyped (event);
            }
        }

    } // class KeyHandler

} // class UserPropertiesDialog
