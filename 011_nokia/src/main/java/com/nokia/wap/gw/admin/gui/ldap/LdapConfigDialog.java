/*
 * Lays out an LDAP settings form of labelled text fields and an authentication-method combo box,
 * with a right-aligned OK, Cancel and Help button row below it, and then wires every control to
 * small listener classes. Pressing Enter in any text field goes through ActionDispatcher to a
 * per-field handler that clicks OK in code. Closing the window clicks Cancel in code, so keyboard,
 * mouse and window-close paths all end in the same button handlers. A resize listener holds the
 * dialog to a minimum size, and addNotify enlarges the starting size once by the window insets.
 */
package com.nokia.wap.gw.admin.gui.ldap;

import com.nokia.wap.gw.admin.gui.common.ActionTextField;
import com.nokia.wap.gw.admin.gui.common.ColoredComboBox;
import com.nokia.wap.gw.admin.gui.common.MinWidthButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog for LDAP authentication configurations.
 */
public class LdapConfigDialog extends JDialog {
    /**
     * Lower bounds applied by enforceMinimumSize after every resize; for example a drag to 300x200
     * is pushed back to 365x260.
     */
    private int minWidth = 365;
    private int minHeight = 260;
    /**
     * Set by the first addNotify so the inset padding is added only once, even if the native peer
     * is created again after a dispose.
     */
    boolean sizeAdjusted = false;

    /**
     * Constructs a new dialog.
     */
    public LdapConfigDialog(Frame parentFrame) {
        // parentFrame may be null, as the no-argument constructor passes; Swing then gives the
        // dialog a shared hidden owner frame.
        super(parentFrame);
        setTitle(".LDAP configuration"); // NOI18N
        getContentPane().setLayout(new BorderLayout(0, 0));
        // Starting size before the peer exists; addNotify later grows it by the insets so that the
        // decorations do not eat into these 500x300 pixels.
        setSize(500, 300);
        setVisible(false);
        // Each row puts its label in column 0, anchored EAST with no fill, and its control in
        // column 1 with weightx 1.0 and horizontal fill, so extra width goes only to the fields.
        formPanel.setLayout(new GridBagLayout());
        // The form takes the BorderLayout centre, so it gets all space the South button row leaves
        // over.
        getContentPane().add("Center", formPanel);
        formPanel.setBounds(0, 0, 500, 265);
        hostLabel.setText(".Host"); // NOI18N
        // Links label and field so label mnemonics and accessibility tools point at the field.
        hostLabel.setLabelFor(hostField);
        formPanel.add(hostLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
                5, 5, 5, 5), 0, 0));
        hostLabel.setBounds(159, 38, 23, 15);
        formPanel.add(hostField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 5, 5), 0, 0));
        hostField.setBounds(192, 36, 303, 19);
        rootLabel.setText(".Root"); // NOI18N
        rootLabel.setLabelFor(rootField);
        formPanel.add(rootLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
                5, 5, 5, 5), 0, 0));
        rootLabel.setBounds(156, 67, 26, 15);
        formPanel.add(rootField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 5, 5), 0, 0));
        rootField.setBounds(192, 65, 303, 19);
        namingFactoryLabel.setText(".Naming factory"); // NOI18N
        namingFactoryLabel.setLabelFor(namingFactoryField);
        formPanel.add(namingFactoryLabel, new GridBagConstraints(0, 2, 1, 1,
                0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));
        namingFactoryLabel.setBounds(96, 96, 86, 15);
        // Pre-filled with the JDK's LDAP JNDI context factory class name.
        namingFactoryField.setText("com.sun.jndi.ldap.LdapCtxFactory"); // NOI18N
        formPanel.add(namingFactoryField, new GridBagConstraints(1, 2, 1, 1,
                1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 5, 5), 0, 0));
        namingFactoryField.setBounds(192, 94, 303, 19);
        authMethodLabel.setText(".Security authentication method"); // NOI18N
        // Selection changes in this box reach onAuthMethodChanged through AuthMethodListener.
        authMethodLabel.setLabelFor(authMethodBox);
        formPanel.add(authMethodLabel, new GridBagConstraints(0, 3, 1, 1, 0.0,
                0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));
        authMethodLabel.setBounds(5, 125, 177, 15);
        formPanel.add(authMethodBox, new GridBagConstraints(1, 3, 1, 1, 1.0,
                0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 5, 5), 0, 0));
        principalLabel.setText(".Security principal"); // NOI18N
        principalLabel.setLabelFor(principalField);
        formPanel.add(principalLabel, new GridBagConstraints(0, 4, 1, 1, 0.0,
                0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));
        principalLabel.setBounds(83, 154, 99, 15);
        formPanel.add(principalField, new GridBagConstraints(1, 4, 1, 1, 1.0,
                0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 5, 5), 0, 0));
        principalField.setBounds(192, 152, 303, 19);
        credentialsLabel.setText(".Security credentials"); // NOI18N
        credentialsLabel.setLabelFor(credentialsField);
        formPanel.add(credentialsLabel, new GridBagConstraints(0, 5, 1, 1, 0.0,
                0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));
        credentialsLabel.setBounds(68, 183, 114, 15);
        formPanel.add(credentialsField, new GridBagConstraints(1, 5, 1, 1, 1.0,
                0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 5, 5), 0, 0));
        credentialsField.setBounds(192, 181, 303, 19);
        protocolLabel.setText(".Security protocol"); // NOI18N
        protocolLabel.setLabelFor(protocolField);
        formPanel.add(protocolLabel, new GridBagConstraints(0, 6, 1, 1, 0.0,
                0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));
        protocolLabel.setBounds(85, 212, 97, 15);
        formPanel.add(protocolField, new GridBagConstraints(1, 6, 1, 1, 1.0,
                0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 5, 5), 0, 0));
        protocolField.setBounds(192, 210, 303, 19);
        // Buttons keep their natural widths and are packed against the right edge in the order
        // they are added: OK, Cancel, Help.
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        getContentPane().add("South", buttonPanel);
        buttonPanel.setBounds(0, 265, 500, 35);
        okButton.setText(".OK"); // NOI18N
        // The action command is set apart from the label text, so changing the label does not
        // change the command.
        okButton.setActionCommand("OK"); // NOI18N
        buttonPanel.add(okButton);
        okButton.setBounds(302, 5, 51, 25);
        cancelButton.setText(".Cancel"); // NOI18N
        cancelButton.setActionCommand("Cancel"); // NOI18N
        buttonPanel.add(cancelButton);
        cancelButton.setBounds(358, 5, 73, 25);
        helpButton.setText(".Help"); // NOI18N
        helpButton.setActionCommand("Help"); // NOI18N
        // Only Help gets a mnemonic; OK is reached through Enter in the fields and Cancel through
        // closing the window.
        helpButton.setMnemonic(KeyEvent.VK_H);
        buttonPanel.add(helpButton);
        helpButton.setBounds(436, 5, 59, 25);

        // One ActionDispatcher is shared by all buttons and fields and routes events by comparing
        // the source.
        WindowCloseAdapter windowCloseAdapter = new WindowCloseAdapter(this);
        this.addWindowListener(windowCloseAdapter);
        ActionDispatcher actionDispatcher = new ActionDispatcher();
        helpButton.addActionListener(actionDispatcher);
        okButton.addActionListener(actionDispatcher);
        cancelButton.addActionListener(actionDispatcher);
        hostField.addActionListener(actionDispatcher);
        rootField.addActionListener(actionDispatcher);
        namingFactoryField.addActionListener(actionDispatcher);
        principalField.addActionListener(actionDispatcher);
        credentialsField.addActionListener(actionDispatcher);
        protocolField.addActionListener(actionDispatcher);
        // Only the host field gets a key listener; every key press in it is reported to
        // onHostKeyPressed.
        HostKeyAdapter hostKeyAdapter = new HostKeyAdapter(this);
        hostField.addKeyListener(hostKeyAdapter);
        AuthMethodListener authListener = new AuthMethodListener();
        authMethodBox.addItemListener(authListener);
        // Runs enforceMinimumSize after each resize of the dialog itself.
        addComponentListener(new ComponentResizeAdapter(this));
    }

    /**
     * Constructs a new dialog.
     */
    public LdapConfigDialog() {
        // The cast picks the Frame constructor; a bare null would be ambiguous between the Frame
        // and String overloads.
        this((Frame) null);
    }

    /**
     * Constructs a new dialog with specified title.
     */
    public LdapConfigDialog(String sTitle) {
        // Runs the full ownerless construction first, then replaces the default title.
        this();
        setTitle(sTitle);
    }

    /**
     * Shows or hides the component depending on the boolean flag b. true to
     * show the component, otherwise hide the component
     */
    public void setVisible(boolean b) {
        // Delegates unchanged to JDialog; the constructor's setVisible(false) call also passes
        // through here.
        super.setVisible(b);
    } // setVisible

    /**
     * Auxiliary method for showing LdapConfigDialog.
     */
    static public void main(String args[]) {
        (new LdapConfigDialog()).setVisible(true);
    } // main

    // This adjusts the size of the dialog by the size of the insets.
    public void addNotify() {
        // Record the size of the window prior to calling the parent's
        // addNotify.
        Dimension d = getSize();

        // Insets only reflect real border and title sizes once the native peer exists, so they are
        // read after this call.
        super.addNotify();

        if (sizeAdjusted == true)
            return;
        sizeAdjusted = true;

        // Adjust size of dialog for insets
        Insets insets = getInsets();
        // With insets of 4 left, 4 right, 23 top and 4 bottom, 500x300 becomes 508x327, leaving
        // the requested area inside the borders.
        setSize(
                insets.left + insets.right + d.width,
                insets.top + insets.bottom + d.height);
    } // addNotify

    /**
     * Reached from WindowCloseAdapter, so closing the window counts as cancelling.
     */
    void onWindowClosing(WindowEvent windowevent) {
        cancelDialog(windowevent);
    }

    void cancelDialog(WindowEvent windowevent) {
        try {
            // doClick fires Cancel's listeners as a real click would, so closing goes through
            // ActionDispatcher to onCancelClicked; any exception they throw is discarded and does
            // not spread into the window event.
            cancelButton.requestFocus();
            cancelButton.doClick();
        } catch (Exception exception) {
        }
    }

    /**
     * Field initialisers run before the constructor body, so every component below already exists
     * when the constructor configures it.
     */
    JPanel formPanel = new JPanel();
    JLabel hostLabel = new JLabel();
    ActionTextField hostField = new ActionTextField();
    JLabel rootLabel = new JLabel();
    ActionTextField rootField = new ActionTextField();
    JLabel namingFactoryLabel = new JLabel();
    ActionTextField namingFactoryField = new ActionTextField();
    JLabel authMethodLabel = new JLabel();
    ColoredComboBox authMethodBox = new ColoredComboBox();
    JLabel principalLabel = new JLabel();
    ActionTextField principalField = new ActionTextField();
    JLabel credentialsLabel = new JLabel();
    ActionTextField credentialsField = new ActionTextField();
    JLabel protocolLabel = new JLabel();
    ActionTextField protocolField = new ActionTextField();
    JPanel buttonPanel = new JPanel();
    MinWidthButton okButton = new MinWidthButton();
    MinWidthButton cancelButton = new MinWidthButton();
    MinWidthButton helpButton = new MinWidthButton();

    /**
     * Compares the event source by identity against each registered control; the first match wins,
     * and events from any other source are ignored.
     */
    class ActionDispatcher implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == helpButton)
                onHelpClicked(event);
            else if (object == okButton)
                onOkClicked(event);
            else if (object == cancelButton)
                onCancelClicked(event);
            else if (object == hostField)
                onHostAction(event);
            else if (object == rootField)
                onRootAction(event);
            else if (object == namingFactoryField)
                onNamingAction(event);
            else if (object == principalField)
                onPrincipalAction(event);
            else if (object == credentialsField)
                onCredentialsAction(event);
            else if (object == protocolField)
                onProtocolAction(event);
        }
    }

    void onHelpClicked(ActionEvent actionevent) {
    }

    void onOkClicked(ActionEvent actionevent) {
    }

    void onCancelClicked(ActionEvent actionevent) {
    }

    /**
     * Enter in the host field submits the form by way of submitFromHost.
     */
    void onHostAction(ActionEvent actionevent) {
        submitFromHost(actionevent);
    }

    void submitFromHost(ActionEvent actionevent) {
        try {
            // doClick shows the pressed state briefly and fires OK's listeners on this thread,
            // reaching onOkClicked through ActionDispatcher.
            okButton.doClick();
        } catch (Exception exception) {
        }
    }

    /**
     * Same Enter-submits path as the host field.
     */
    void onRootAction(ActionEvent actionevent) {
        submitFromRoot(actionevent);
    }

    void submitFromRoot(ActionEvent actionevent) {
        try {
            okButton.doClick();
        } catch (Exception exception) {
        }
    }

    /**
     * Same Enter-submits path as the host field.
     */
    void onNamingAction(ActionEvent actionevent) {
        submitFromNaming(actionevent);
    }

    void submitFromNaming(ActionEvent actionevent) {
        try {
            okButton.doClick();
        } catch (Exception exception) {
        }
    }

    /**
     * Same Enter-submits path as the host field.
     */
    void onPrincipalAction(ActionEvent actionevent) {
        submitFromPrincipal(actionevent);
    }

    void submitFromPrincipal(ActionEvent actionevent) {
        try {
            okButton.doClick();
        } catch (Exception exception) {
        }
    }

    /**
     * Same Enter-submits path as the host field.
     */
    void onCredentialsAction(ActionEvent actionevent) {
        submitFromCredentials(actionevent);
    }

    void submitFromCredentials(ActionEvent actionevent) {
        try {
            okButton.doClick();
        } catch (Exception exception) {
        }
    }

    /**
     * Same Enter-submits path as the host field.
     */
    void onProtocolAction(ActionEvent actionevent) {
        submitFromProtocol(actionevent);
    }

    void submitFromProtocol(ActionEvent actionevent) {
        try {
            okButton.doClick();
        } catch (Exception exception) {
        }
    }

    /**
     * Static nested class, so it holds the dialog explicitly and forwards closing only when the
     * event comes from that dialog.
     */
    static class WindowCloseAdapter extends WindowAdapter {
        private final LdapConfigDialog adaptee;

        WindowCloseAdapter(LdapConfigDialog adaptee) {
            this.adaptee = adaptee;
        }

        public void windowClosing(WindowEvent event) {
            if (event.getSource() == adaptee)
                adaptee.onWindowClosing(event);
        }
    }

    /**
     * Inner class, so it reaches authMethodBox directly and forwards only that box's item events.
     */
    class AuthMethodListener implements ItemListener {
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();
            if (object == authMethodBox)
                onAuthMethodChanged(event);
        }
    }

    static class HostKeyAdapter extends KeyAdapter {
        private final LdapConfigDialog adaptee;

        HostKeyAdapter(LdapConfigDialog adaptee) {
            this.adaptee = adaptee;
        }

        /**
         * keyPressed arrives for each press, auto-repeats included, before any typed character
         * reaches the field's text.
         */
        public void keyPressed(KeyEvent event) {
            if (event.getSource() == adaptee.hostField)
                adaptee.onHostKeyPressed(event);
        }
    }

    void onHostKeyPressed(KeyEvent keyevent) {
    }

    public void onAuthMethodChanged(ItemEvent itemevent) {
    }

    /**
     * Raises each dimension to its minimum on its own; for example 300x400 becomes 365x400. When
     * nothing changes, setSize gets the same size, which does not fire a further resize event.
     */
    void enforceMinimumSize(ComponentEvent componentevent) {
        Dimension dimension = getSize();
        if (dimension.width < minWidth)
            dimension.width = minWidth;
        if (dimension.height < minHeight)
            dimension.height = minHeight;
        setSize(dimension);
    }

    /**
     * Forwards resize events from the dialog itself to enforceMinimumSize.
     */
    static class ComponentResizeAdapter extends ComponentAdapter {
        private final LdapConfigDialog adaptee;

        ComponentResizeAdapter(LdapConfigDialog adaptee) {
            this.adaptee = adaptee;
        }

        public void componentResized(ComponentEvent event) {
            if (event.getSource() == adaptee)
                adaptee.enforceMinimumSize(event);
        }
    }
}
