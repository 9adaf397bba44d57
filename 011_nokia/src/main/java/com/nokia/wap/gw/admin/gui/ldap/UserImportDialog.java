/*
 * Lays out an import-options dialog: three overwrite-policy radio buttons, a delete-missing check
 * box with a target group field, seven mapping text fields, and OK, Cancel and Help buttons. One
 * shared ButtonListener routes every button and mapping-field action by comparing the event
 * source. Each mapping field's action clicks OK in code, and closing the window clicks Cancel in
 * code, so every way out ends in onOk or onCancel. A ResizeAdapter holds the size at or above a
 * floor on every resize, and addNotify grows the first size once by the window insets when the
 * native peer is created.
 */
package com.nokia.wap.gw.admin.gui.ldap;

import com.nokia.wap.gw.admin.gui.common.ActionTextField;
import com.nokia.wap.gw.admin.gui.common.MinWidthButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class UserImportDialog extends JDialog
{
    /**
     * Floor used by enforceMinimumSize; both values exceed the 366x481 set in the constructor, so
     * a resize event that arrives while the dialog is still near that size enlarges it to at least
     * 400 by 520.
     */
    private int minWidth=400,minHeight=520;

    public UserImportDialog()
    {
        // The cast selects the Frame constructor; a bare null would match both this and the String
        // constructor and fail to compile.
        this((Frame)null);
    }

    public UserImportDialog(String title)
    {
        // Runs the full no-owner setup first, then replaces the default title with the given one.
        this();
        setTitle(title);
    }

    /**
     * Delegates unchanged; the constructor's own setVisible(false) call also passes through here.
     */
    public void setVisible(boolean b)
    {
        super.setVisible(b);
    }

    /**
     * Starts the dialog with no owner frame and nothing else around it.
     */
    public static void main(String args[])
    {
        (new UserImportDialog()).setVisible(true);
    }

    public UserImportDialog(Frame owner)
    {
        // Java runs the field initialisers right after this call, so every component used below
        // already exists and the body only configures and places them.
        super(owner);
        setTitle(".Import configuration");
        getContentPane().setLayout(new BorderLayout(0,0));
        // This size is treated as the content area: addNotify later adds the window insets to it.
        setSize(366,481);
        setVisible(false);
        // mainPanel is a two-column grid with labels in column 0 and fields in column 1; the
        // option panels and the Mappings heading use gridwidth 2 to span both columns.
        mainPanel.setLayout(new GridBagLayout());
        getContentPane().add("Center", mainPanel);
        // Explicit bounds such as these are replaced when the layout manager next lays out the
        // container; the GridBagConstraints decide the real placement.
        mainPanel.setBounds(0,0,366,446);
        overwritePanel.setLayout(new GridBagLayout());
        mainPanel.add(overwritePanel, new GridBagConstraints(0, 0, 2, 1, 0,0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,5,5), 0,0));
        overwritePanel.setBounds(5,22,215,105);
        overwriteRadio.setText(".Overwrite existing users");
        // The action command is never read in this class, because ButtonListener dispatches on the
        // source object and not on the command.
        overwriteRadio.setActionCommand("Overwrite existing users");
        overwriteRadio.setMnemonic('W');
        overwritePanel.add(overwriteRadio, new GridBagConstraints(0, 0, 1, 1, 0,0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,5,5), 0,0));
        overwriteRadio.setBounds(5,5,167,25);
        noOverwriteRadio.setText(".Do not overwrite existing users");
        noOverwriteRadio.setActionCommand("Do not overwrite existing users");
        noOverwriteRadio.setMnemonic('D');
        overwritePanel.add(noOverwriteRadio, new GridBagConstraints(0, 1, 1, 1, 0,0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,5,5), 0,0));
        noOverwriteRadio.setBounds(5,40,204,25);
        askConfirmRadio.setText(".Ask confirmation of overwriting");
        askConfirmRadio.setActionCommand("Ask confirmation of overwriting");
        // Ask confirmation is the only radio button preselected, so it is the policy shown when
        // the dialog opens.
        askConfirmRadio.setSelected(true);
        askConfirmRadio.setMnemonic('A');
        overwritePanel.add(askConfirmRadio, new GridBagConstraints(0, 2, 1, 1, 0,0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,5,5), 0,0));
        askConfirmRadio.setBounds(5,75,205,25);
        groupPanel.setLayout(new GridBagLayout());
        // HORIZONTAL fill lets groupPanel stretch across the dialog, and groupField with weightx 1
        // takes the extra width inside it.
        mainPanel.add(groupPanel, new GridBagConstraints(0, 1, 2, 1, 0,0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0,0));
        groupPanel.setBounds(5,137,356,64);
        deleteMissingCheck.setText(".Delete users not found in LDAP");
        deleteMissingCheck.setActionCommand("Delete users not found in LDAP");
        deleteMissingCheck.setMnemonic('E');
        groupPanel.add(deleteMissingCheck, new GridBagConstraints(0, 0, 2, 1, 0,0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,5,5), 0,0));
        deleteMissingCheck.setBounds(5,5,202,25);
        addToGroupLabel.setText(".Add to group");
        addToGroupLabel.setDisplayedMnemonic('O');
        // setLabelFor makes the label's mnemonic move focus to groupField; each mapping label
        // below is paired with its field the same way.
        addToGroupLabel.setLabelFor(groupField);
        groupPanel.add(addToGroupLabel, new GridBagConstraints(0, 1, 1, 1, 0,0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5,5,5,5), 0,0));
        addToGroupLabel.setBounds(5,40,72,15);
        groupPanel.add(groupField, new GridBagConstraints(1, 1, 1, 2, 1,0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0,0));
        groupField.setBounds(87,40,264,19);
        mappingsLabel.setText(".Mappings:");
        // A bottom inset of 0 keeps the Mappings heading close to the first mapping row.
        mainPanel.add(mappingsLabel, new GridBagConstraints(0, 2, 2, 1, 0,0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5,5,0,5), 0,0));
        mappingsLabel.setBounds(154,211,58,15);
        usernameLabel.setText(".Username");
        usernameLabel.setDisplayedMnemonic('U');
        usernameLabel.setLabelFor(usernameField);
        mainPanel.add(usernameLabel, new GridBagConstraints(0, 3, 1, 1, 0,0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,5,5), 0,0));
        usernameLabel.setBounds(16,233,59,15);
        // weightx 1 gives column 1 all extra horizontal space, so the mapping fields widen with
        // the dialog while the labels keep their preferred size.
        mainPanel.add(usernameField, new GridBagConstraints(1, 3, 1, 1, 1,0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0,0));
        usernameField.setBounds(85,231,276,19);
        passwordLabel.setText(".Password");
        passwordLabel.setDisplayedMnemonic('P');
        passwordLabel.setLabelFor(passwordField);
        mainPanel.add(passwordLabel, new GridBagConstraints(0, 4, 1, 1, 0,0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,5,5), 0,0));
        passwordLabel.setBounds(17,262,58,15);
        // The mapping fields are prefilled with standard LDAP attribute names (userpassword, sn,
        // givenname, postaladdress, telephonenumber); the username and user-groups fields start
        // empty.
        passwordField.setText("userpassword");
        mainPanel.add(passwordField, new GridBagConstraints(1, 4, 1, 1, 1,0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0,0));
        passwordField.setBounds(85,260,276,19);
        lastNameLabel.setText(".Last name");
        lastNameLabel.setDisplayedMnemonic('L');
        lastNameLabel.setLabelFor(lastNameField);
        mainPanel.add(lastNameLabel, new GridBagConstraints(0, 5, 1, 1, 0,0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,5,5), 0,0));
        lastNameLabel.setBounds(15,291,60,15);
        lastNameField.setText("sn");
        mainPanel.add(lastNameField, new GridBagConstraints(1, 5, 1, 1, 1,0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0,0));
        lastNameField.setBounds(85,289,276,19);
        firstNameLabel.setText(".First name");
        firstNameLabel.setDisplayedMnemonic('F');
        firstNameLabel.setLabelFor(firstNameField);
        mainPanel.add(firstNameLabel, new GridBagConstraints(0, 6, 1, 1, 0,0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,5,5), 0,0));
        firstNameLabel.setBounds(15,320,60,15);
        firstNameField.setText("givenname");
        mainPanel.add(firstNameField, new GridBagConstraints(1, 6, 1, 1, 1,0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0,0));
        firstNameField.setBounds(85,318,276,19);
        addressLabel.setText(".Address");
        addressLabel.setDisplayedMnemonic('R');
        addressLabel.setLabelFor(addressField);
        mainPanel.add(addressLabel, new GridBagConstraints(0, 7, 1, 1, 0,0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,5,5), 0,0));
        addressLabel.setBounds(27,349,48,15);
        addressField.setText("postaladdress");
        mainPanel.add(addressField, new GridBagConstraints(1, 7, 1, 1, 1,0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0,0));
        addressField.setBounds(85,347,276,19);
        terminalsLabel.setText(".Terminals");
        terminalsLabel.setDisplayedMnemonic('T');
        terminalsLabel.setLabelFor(terminalsField);
        mainPanel.add(terminalsLabel, new GridBagConstraints(0, 8, 1, 1, 0,0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,5,5), 0,0));
        terminalsLabel.setBounds(18,378,57,15);
        terminalsField.setText("telephonenumber");
        mainPanel.add(terminalsField, new GridBagConstraints(1, 8, 1, 1, 1,0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0,0));
        terminalsField.setBounds(85,376,276,19);
        userGroupsLabel.setText(".User groups");
        userGroupsLabel.setDisplayedMnemonic('G');
        userGroupsLabel.setLabelFor(userGroupsField);
        mainPanel.add(userGroupsLabel, new GridBagConstraints(0, 9, 1, 1, 0,0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,5,5), 0,0));
        userGroupsLabel.setBounds(5,407,70,15);
        mainPanel.add(userGroupsField, new GridBagConstraints(1, 9, 1, 1, 1,0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0,0));
        userGroupsField.setBounds(85,405,276,19);
        // The right-aligned flow keeps OK, Cancel and Help in that order at the bottom right, in
        // the BorderLayout South slot outside the grid.
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
        getContentPane().add("South", buttonPanel);
        buttonPanel.setBounds(0,446,366,35);
        okButton.setText(".OK");
        okButton.setActionCommand("OK");
        buttonPanel.add(okButton);
        okButton.setBounds(168,5,51,25);
        cancelButton.setText("Cancel");
        cancelButton.setActionCommand("Cancel");
        buttonPanel.add(cancelButton);
        cancelButton.setBounds(224,5,73,25);
        helpButton.setText("Help");
        helpButton.setActionCommand("Help");
        helpButton.setMnemonic('H');
        buttonPanel.add(helpButton);
        helpButton.setBounds(302,5,59,25);

        // A window close goes to onClose, which clicks Cancel; afterwards the JDialog default
        // close operation still hides the window.
        addWindowListener(new CloseAdapter(this));

        // One listener instance serves all sources and tells them apart by object identity;
        // groupField is not registered, so its action events never reach the dialog.
        ButtonListener buttonListener = new ButtonListener();
        helpButton.addActionListener(buttonListener);
        okButton.addActionListener(buttonListener);
        cancelButton.addActionListener(buttonListener);
        usernameField.addActionListener(buttonListener);
        passwordField.addActionListener(buttonListener);
        lastNameField.addActionListener(buttonListener);
        firstNameField.addActionListener(buttonListener);
        addressField.addActionListener(buttonListener);
        terminalsField.addActionListener(buttonListener);
        userGroupsField.addActionListener(buttonListener);

        // From here on, every resize is passed through enforceMinimumSize.
        addComponentListener(new ResizeAdapter(this));
    }

    /**
     * Compares the event source by reference against each registered component and calls that
     * component's handler; an unmatched source is ignored.
     */
    class ButtonListener implements java.awt.event.ActionListener
    {
        public void actionPerformed(java.awt.event.ActionEvent event)
        {
            Object object = event.getSource();
            if (object == helpButton)
                onHelp(event);
            else if (object == okButton)
                onOk(event);
            else if (object == cancelButton)
                onCancel(event);
            else if (object == usernameField)
                usernameAction(event);
            else if (object == passwordField)
                passwordAction(event);
            else if (object == lastNameField)
                lastNameAction(event);
            else if (object == firstNameField)
                firstNameAction(event);
            else if (object == addressField)
                addressAction(event);
            else if (object == terminalsField)
                terminalsAction(event);
            else if (object == userGroupsField)
                userGroupsAction(event);
        }
    }

    /**
     * Static, so it holds the dialog as an explicit reference; the source check ignores closing
     * events from any other window it might be attached to.
     */
    static class CloseAdapter extends WindowAdapter
    {
        private final UserImportDialog adaptee;
        CloseAdapter(UserImportDialog adaptee)
        {
            this.adaptee = adaptee;
        }
        public void windowClosing(WindowEvent event)
        {
            if (event.getSource() == adaptee)
                adaptee.onClose(event);
        }
    }

    /**
     * The same pattern as CloseAdapter, but for resize events, which it forwards to
     * enforceMinimumSize only when this dialog is the source.
     */
    static class ResizeAdapter extends ComponentAdapter
    {
        private final UserImportDialog adaptee;
        ResizeAdapter(UserImportDialog adaptee)
        {
            this.adaptee = adaptee;
        }
        public void componentResized(ComponentEvent event)
        {
            if (event.getSource() == adaptee)
                adaptee.enforceMinimumSize(event);
        }
    }

    /**
     * Package-visible component fields, created at construction before the constructor body
     * configures and places them.
     */
    JPanel mainPanel = new JPanel();
    JPanel overwritePanel = new JPanel();
    JRadioButton overwriteRadio = new JRadioButton();
    JRadioButton noOverwriteRadio = new JRadioButton();
    JRadioButton askConfirmRadio = new JRadioButton();
    JPanel groupPanel = new JPanel();
    JCheckBox deleteMissingCheck = new JCheckBox();
    JLabel addToGroupLabel = new JLabel();
    ActionTextField groupField = new ActionTextField();
    JLabel mappingsLabel = new JLabel();
    JLabel usernameLabel = new JLabel();
    ActionTextField usernameField = new ActionTextField();
    JLabel passwordLabel = new JLabel();
    ActionTextField passwordField = new ActionTextField();
    JLabel lastNameLabel = new JLabel();
    ActionTextField lastNameField = new ActionTextField();
    JLabel firstNameLabel = new JLabel();
    ActionTextField firstNameField = new ActionTextField();
    JLabel addressLabel = new JLabel();
    ActionTextField addressField = new ActionTextField();
    JLabel terminalsLabel = new JLabel();
    ActionTextField terminalsField = new ActionTextField();
    JLabel userGroupsLabel = new JLabel();
    ActionTextField userGroupsField = new ActionTextField();
    JPanel buttonPanel = new JPanel();
    MinWidthButton okButton = new MinWidthButton();
    MinWidthButton cancelButton = new MinWidthButton();
    MinWidthButton helpButton = new MinWidthButton();

    /**
     * Guards addNotify's one-time inset adjustment; once set it stays true for the life of the
     * dialog.
     */
    boolean addNotified = false;
    /**
     * The size is read before super.addNotify because insets are only known once the native peer
     * exists. Example: with left and right insets of 4, a top of 23 and a bottom of 4, 366x481
     * becomes 374x508.
     */
    public void addNotify()
    {
        // Captured before the peer exists, while it still holds the size set in the constructor.
        Dimension d = getSize();
        super.addNotify();
        // A later peer creation, for instance after dispose and a fresh show, returns here so the
        // insets are not added a second time.
        if (addNotified)
            return;
        addNotified = true;
        Insets insets = getInsets();
        setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
    }

    /**
     * Reached from CloseAdapter only for this dialog's own closing event.
     */
    void onClose(WindowEvent event)
    {
        cancel(event);
    }

    // Closing the window acts like pressing Cancel
    void cancel(WindowEvent event)
    {
        // requestFocus moves focus to Cancel, and doClick then fires its listeners, reaching
        // onCancel through ButtonListener; any exception is discarded so the close still
        // completes.
        try
        {
            cancelButton.requestFocus();
            cancelButton.doClick();
        }
        catch (Exception e)
        {
        }
    }

    void onHelp(ActionEvent event)
    {
    }

    void onOk(ActionEvent event)
    {
    }

    void onCancel(ActionEvent event)
    {
    }

    // Enter in a mapping field presses OK
    void usernameAction(ActionEvent event)
    {
        // Delegates to submit; every mapping field follows this same route from its action to OK.
        submit(event);
    }

    /**
     * doClick fires okButton's action listeners, so the event reaches onOk through ButtonListener
     * just as a mouse click would; exceptions are discarded and do not propagate into the text
     * field's event dispatch.
     */
    void submit(ActionEvent event)
    {
        try
        {
            okButton.doClick();
        }
        catch (Exception e)
        {
        }
    }

    // Enter in a mapping field presses OK
    void passwordAction(ActionEvent event)
    {
        submitPassword(event);
    }

    /**
     * The same body as submit: a click on OK in code, with exceptions discarded.
     */
    void submitPassword(ActionEvent event)
    {
        try
        {
            okButton.doClick();
        }
        catch (Exception e)
        {
        }
    }

    // Enter in a mapping field presses OK
    void lastNameAction(ActionEvent event)
    {
        submitLastName(event);
    }

    /**
     * Identical to submit; the last-name field gets its own copy.
     */
    void submitLastName(ActionEvent event)
    {
        try
        {
            okButton.doClick();
        }
        catch (Exception e)
        {
        }
    }

    // Enter in a mapping field presses OK
    void firstNameAction(ActionEvent event)
    {
        submitFirstName(event);
    }

    /**
     * Identical to submit; the first-name field gets its own copy.
     */
    void submitFirstName(ActionEvent event)
    {
        try
        {
            okButton.doClick();
        }
        catch (Exception e)
        {
        }
    }

    // Enter in a mapping field presses OK
    void addressAction(ActionEvent event)
    {
        submitAddress(event);
    }

    /**
     * Identical to submit; the address field gets its own copy.
     */
    void submitAddress(ActionEvent event)
    {
        try
        {
            okButton.doClick();
        }
        catch (Exception e)
        {
        }
    }

    // Enter in a mapping field presses OK
    void terminalsAction(ActionEvent event)
    {
        submitTerminals(event);
    }

    /**
     * Identical to submit; the terminals field gets its own copy.
     */
    void submitTerminals(ActionEvent event)
    {
        try
        {
            okButton.doClick();
        }
        catch (Exception e)
        {
        }
    }

    // Enter in a mapping field presses OK
    void userGroupsAction(ActionEvent event)
    {
        submitUserGroups(event);
    }

    /**
     * Identical to submit; the user-groups field gets its own copy.
     */
    void submitUserGroups(ActionEvent event)
    {
        try
        {
            okButton.doClick();
        }
        catch (Exception e)
        {
        }
    }

    // Keeps the user from resizing the dialog below its minimum size.
    void enforceMinimumSize(ComponentEvent event)
     {
        // Example: a drag to 300x600 becomes setSize(400,600); a size already at or above 400x520
        // is passed back unchanged, so no further adjustment follows.
        Dimension d=getSize();
        if(d.width<minWidth) d.width=minWidth;
        if(d.height<minHeight) d.height=minHeight;
        setSize(d);
    }
}
