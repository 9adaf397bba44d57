/*
 * Builds a modal dialog for defining an SNMP community, with a name field and access combo at the
 * top, two MIB group lists with arrow buttons between them in the center, and OK, Cancel and Help
 * buttons at the bottom. The constructor lays out the widgets held in fields and attaches one
 * ButtonActionListener, which routes each click by its source to a matching on...Clicked method.
 * Closing the window is turned into a Cancel click, and addNotify grows the preset size by the
 * window insets once the native peer exists.
 */
package com.nokia.wap.gw.admin.gui.snmp;

import com.nokia.wap.gw.admin.gui.common.ActionTextField;
import com.nokia.wap.gw.admin.gui.common.ColoredComboBox;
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
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class AddCommunityDialog extends JDialog
{
    /**
     * Set by the first addNotify so the inset adjustment is applied only once, even if the peer is
     * later disposed and recreated.
     */
    boolean initialized = false;

    JPanel topPanel = new JPanel();
    JPanel formPanel = new JPanel();;
    JLabel nameLabel = new JLabel();
    JLabel accessLabel = new JLabel();
    ActionTextField nameField = new ActionTextField();
    ColoredComboBox accessCombo = new ColoredComboBox();
    JPanel spacerPanel = new JPanel();
    JPanel mibPanel = new JPanel();
    JLabel allGroupsLabel = new JLabel();
    JLabel selectedGroupsLabel = new JLabel();
    JScrollPane allGroupsScroll = new JScrollPane();
    JScrollPane selectedGroupsScroll = new JScrollPane();
    JList allGroupsList = new JList();
    JList selectedGroupsList = new JList();
    JPanel arrowPanel = new JPanel();
    MinWidthButton addButton = new MinWidthButton();
    MinWidthButton removeButton = new MinWidthButton();
    JPanel buttonPanel = new JPanel();
    MinWidthButton okButton = new MinWidthButton();
    MinWidthButton cancelButton = new MinWidthButton();
    MinWidthButton helpButton = new MinWidthButton();

    /**
     * EmptyBorder takes top, left, bottom, right, so all three bands share a 15-pixel left margin
     * while the button row keeps a 10-pixel right margin.
     */
    EmptyBorder topBorder = new EmptyBorder(10, 15, 0, 15);
    EmptyBorder centerBorder = new EmptyBorder(5, 15, 0, 15);
    EmptyBorder bottomBorder = new EmptyBorder(5, 15, 5, 10);

    public AddCommunityDialog(Frame parent)
    {
        super(parent);

        setTitle(".Add Community");
        getContentPane().setLayout(new BorderLayout(0,0));
        // This size is treated as the content size: addNotify later adds the window insets on top
        // of it.
        setSize(430,285);
        setVisible(false);
        // Being modal, a call to setVisible(true) blocks the caller until the dialog is hidden
        // again.
        setModal(true);

        topPanel.setBorder(topBorder);
        topPanel.setLayout(new GridLayout(1,1,0,0));
        getContentPane().add("North", topPanel);
        topPanel.setBounds(0,0,420,86);

        formPanel.setAlignmentX(0F);
        formPanel.setLayout(new GridBagLayout());
        topPanel.add(formPanel);
        formPanel.setBounds(15,10,390,76);

        nameLabel.setText(".Name:");
        // A gridy of -1 is GridBagConstraints.RELATIVE; with gridx fixed, each component goes
        // below the last one added to that column, so the labels stack in column 0 and the fields
        // in column 1 line up beside them row by row.
        formPanel.add(nameLabel, new GridBagConstraints(0, -1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 0, 0, 0), 0, 0));
        nameLabel.setBounds(0,17,68,15);

        accessLabel.setText(".Access Type:");
        formPanel.add(accessLabel, new GridBagConstraints(0, -1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        accessLabel.setBounds(0,45,87,15);

        // A weight x of 1.0 with horizontal fill lets the field take all extra width as the dialog
        // is resized, while the labels keep their preferred size.
        formPanel.add(nameField, new GridBagConstraints(1, -1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(15, 10, 0, 0), 0, 0));
        nameField.setBounds(97,15,293,19);

        formPanel.add(accessCombo, new GridBagConstraints(1, -1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 0), 0, 0));
        accessCombo.setBounds(97,39,293,27);

        spacerPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
        // Spans both columns with a weight y of 1.0, so it soaks up any extra height and keeps the
        // name and access rows pinned to the top.
        formPanel.add(spacerPanel, new GridBagConstraints(0, -1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        spacerPanel.setBounds(190,66,10,10);

        mibPanel.setBorder(centerBorder);
        mibPanel.setLayout(new GridBagLayout());
        getContentPane().add("Center", mibPanel);
        mibPanel.setBounds(0,86,420,154);

        allGroupsLabel.setText(".All MIB Groups:");
        // Row 0 holds the two list captions in columns 0 and 2; row 1 holds the scroll panes, with
        // the arrow buttons in column 1 between them; row 2 holds the width struts.
        mibPanel.add(allGroupsLabel, new GridBagConstraints(0, -1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        allGroupsLabel.setBounds(15,5,125,15);

        selectedGroupsLabel.setText(".Selected MIB Groups:");
        mibPanel.add(selectedGroupsLabel, new GridBagConstraints(2, -1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        selectedGroupsLabel.setBounds(265,5,124,15);

        allGroupsList.setBackground(WindowUtils.activeBackground());
        mibPanel.add(allGroupsScroll, new GridBagConstraints(0, -1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        allGroupsScroll.setBounds(15,20,140,134);
        allGroupsScroll.getViewport().add(allGroupsList);

        selectedGroupsList.setBackground(WindowUtils.activeBackground());
        selectedGroupsScroll.getViewport().add(selectedGroupsList);
        mibPanel.add(selectedGroupsScroll, new GridBagConstraints(2, -1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        selectedGroupsScroll.setBounds(265,20,139,134);

        arrowPanel.setLayout(new GridBagLayout());
        // A weight of 0 keeps the arrow column at its preferred width, so resizing widens only the
        // two lists.
        mibPanel.add(arrowPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
        arrowPanel.setBounds(165,62,90,50);

        addButton.setText("->");
        addButton.setActionCommand("->");
        // Both arrow buttons fill their cells with equal weights, so they come out the same size,
        // one above the other.
        arrowPanel.add(addButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        addButton.setBounds(0,0,90,25);

        removeButton.setText("<-");
        removeButton.setActionCommand("<-");
        arrowPanel.add(removeButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        removeButton.setBounds(0,25,90,25);

        buttonPanel.setBorder(bottomBorder);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
        getContentPane().add("South", buttonPanel);
        buttonPanel.setBounds(0,240,420,45);

        okButton.setText(".OK");
        okButton.setActionCommand(".OK");
        buttonPanel.add(okButton);
        okButton.setBounds(125,10,90,25);

        cancelButton.setText(".Cancel");
        cancelButton.setActionCommand(".Cancel");
        buttonPanel.add(cancelButton);
        cancelButton.setBounds(220,10,90,25);

        helpButton.setText(".Help");
        helpButton.setActionCommand(".Help");
        helpButton.setMnemonic(KeyEvent.VK_H);
        buttonPanel.add(helpButton);
        helpButton.setBounds(315,10,90,25);

        // create the button action listener
        ButtonActionListener buttonListener = new ButtonActionListener();
        // One shared listener serves all five buttons and tells them apart by event source, not by
        // action command.
        addButton.addActionListener(buttonListener);
        removeButton.addActionListener(buttonListener);
        okButton.addActionListener(buttonListener);
        cancelButton.addActionListener(buttonListener);
        helpButton.addActionListener(buttonListener);

        // create the close listener
        addWindowListener(new WindowCloseListener(this));

        // add filler struts below both lists to give them a minimum width
        mibPanel.add(Box.createHorizontalStrut(150),new GridBagConstraints(0,2,1,1,1,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
        // Each strut sits in row 2 of its list column with weight x 1, so it sets a 150-pixel
        // minimum width for that column without adding height.
        mibPanel.add(Box.createHorizontalStrut(150),new GridBagConstraints(2,2,1,1,1,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));

        // give the list boxes the same border as a text field
        Border newBorder = (new JTextField()).getBorder();
        // The border is taken from a throwaway JTextField so it follows the current look and feel;
        // the same Border object is shared by both panes.
        allGroupsScroll.setBorder(newBorder);
        selectedGroupsScroll.setBorder(newBorder);
    }

    public AddCommunityDialog()
    {
        // Passes a null owner, for which Swing gives the dialog a shared hidden owner frame.
        this((Frame)null);
    }

    public AddCommunityDialog(String title)
    {
        this();
        setTitle(title);
    }

    public void setVisible(boolean b)
    {
        super.setVisible(b);
    }

    public static void main(String[] s)
    {
        // Creates an ownerless dialog and shows it; because the dialog is modal, this call blocks
        // until it is hidden.
        new AddCommunityDialog().setVisible(true);
    }

    public void addNotify()
    {
        // The size must be read before super.addNotify, which creates the native peer and makes
        // the real insets available.
        Dimension d = getSize();
        super.addNotify();

        if (initialized )
            return;

        initialized = true;
        Insets insets = getInsets();
        // Example: with side insets of 4, a top inset of 23 and a bottom inset of 4, the 430 by
        // 285 size becomes 438 by 312, leaving the full 430 by 285 for content.
        setSize(insets.left+insets.right+d.width, insets.top+insets.bottom+d.height);
    }

    void onAddClicked(ActionEvent evt) {};
    void onRemoveClicked(ActionEvent evt) {};
    void onOkClicked(ActionEvent evt) {};
    void onCancelClicked(ActionEvent evt) {};
    void onHelpClicked(ActionEvent evt) {};
    /**
     * Closing the window goes through the Cancel button: doClick fires its action event, so
     * ButtonActionListener calls onCancelClicked and whatever Cancel does also applies to window
     * closes.
     */
    void onWindowClosing(WindowEvent evt) { cancelButton.requestFocus(); cancelButton.doClick(); };

    static class WindowCloseListener extends java.awt.event.WindowAdapter
    {
        private final AddCommunityDialog dialog;

        WindowCloseListener(AddCommunityDialog dialog)
        {
            this.dialog = dialog;
        }

        public void windowClosing(WindowEvent evt)
        {
            // Only events whose source is the dialog this listener was built for are passed on;
            // events from any other window are ignored.
            if (evt.getSource() == dialog)
                dialog.onWindowClosing(evt);
        }
    }

    class ButtonActionListener implements java.awt.event.ActionListener
    {
        public void actionPerformed(ActionEvent evt)
        {
            Object o = evt.getSource();

            // Compares by identity against the dialog's own button fields; clicks from any other
            // source fall through and do nothing.
            if (o == addButton)
                onAddClicked(evt);
            else if (o == removeButton)
                onRemoveClicked(evt);
            else if (o == okButton)
                onOkClicked(evt);
            else if (o == cancelButton)
                onCancelClicked(evt);
            else if (o == helpButton)
                onHelpClicked(evt);
        }
    }
}
