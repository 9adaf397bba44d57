/*
 * Lays out a non-modal dialog with two single-selection lists, each with a row of buttons under
 * it, above an OK, Cancel and Help row. Every list and button is wired to one shared listener per
 * event kind. Each listener checks the event source by identity and forwards to a package-private
 * handler method, most of which have empty bodies here. addNotify enlarges the window by its
 * insets once the native peer exists, and a component listener clamps any resize to the minimum
 * size. Closing the window is routed through a programmatic click on the Cancel button.
 */
package com.nokia.wap.gw.admin.gui.security;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;

import com.nokia.wap.gw.admin.gui.common.MinWidthButton;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

public class AddUsersDialog2 extends JDialog {
    /**
     * Lower bounds used by enforceMinimumSize whenever the dialog is resized.
     */
    private int minWidth = 355;
    private int minHeight = 335;
    /**
     * Set by the first addNotify so the insets are added only once, even if the peer is created
     * again.
     */
    boolean  sizeAdjusted = false;
    JPanel contentPanel = new JPanel();
    JPanel namesPanel = new JPanel();
    JScrollPane namesScroll = new JScrollPane();
    JList namesList = new javax.swing.JList();
    JPanel buttonPanel = new JPanel();
    JLabel addNamesLabel = new JLabel();
    JLabel namesLabel = new JLabel();
    MinWidthButton addButton = new MinWidthButton();
    MinWidthButton showUsersButton = new MinWidthButton();
    MinWidthButton membersButton = new MinWidthButton();
    JPanel memberPanel = new JPanel();
    JScrollPane memberScroll = new JScrollPane();
    JList membersList = new javax.swing.JList();
    JPanel memberButtonPanel = new JPanel();
    MinWidthButton viewButton = new MinWidthButton();
    MinWidthButton removeButton = new MinWidthButton();
    JPanel bottomPanel = new JPanel();
    MinWidthButton okButton = new MinWidthButton();
    MinWidthButton cancelButton = new MinWidthButton();
    MinWidthButton helpButton = new MinWidthButton();

    /**
     * Border taken from a fresh text field so both list scroll panes get a text-field style
     * border.
     */
    Border listBorder = (new JTextField()).getBorder();

    public AddUsersDialog2(Frame frame) {
        super(frame);
        setTitle(".Add Users");
        // Non-modal, so setVisible(true) returns immediately instead of blocking the caller.
        setModal(false);
        getContentPane().setLayout(new BorderLayout(0,0));
        // Designed outer size; addNotify later grows it by the frame insets.
        setSize(416,431);
        setVisible(false);
        contentPanel.setLayout(new GridBagLayout());
        getContentPane().add("Center", contentPanel);
        // Explicit bounds here and below describe the design layout; the layout managers recompute
        // component bounds when they lay out their containers.
        contentPanel.setBounds(0,0,416,396);
        namesPanel.setLayout(new BorderLayout(0,0));
        namesLabel.setText(".Names");
        // Row 0 holds the label and row 1 the names panel; both list panels use weighty 1.0 and
        // fill BOTH, so extra height is split equally between the two lists while the labels keep
        // their preferred height.
        contentPanel.add(namesLabel, new GridBagConstraints(0,0,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets (10,15,5,15),0,0));
        contentPanel.add(namesPanel, new GridBagConstraints(0,1,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets (0,15,5,15),0,0));
        namesPanel.setBounds(5,5,406,188);
        namesPanel.add("Center", namesScroll);
        namesScroll.setBounds(0,0,406,153);
        namesScroll.setBorder(listBorder);
        // Single selection on both lists, so at most one entry is selected at a time.
        namesList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        
        // place it in a viewport 
        namesScroll.getViewport().add(namesList);
        
        namesList.setBackground(WindowUtils.activeBackground());
        namesList.setBounds(0,0,403,150);
        // A right-aligned flow with 5 pixel gaps keeps the buttons at the right edge of the panel
        // whatever its width.
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
        namesPanel.add("South", buttonPanel);
        buttonPanel.setBounds(0,153,406,35);
        addButton.setText(".Add");
        addButton.setMnemonic('a');
        buttonPanel.add(addButton);
        addButton.setBounds(134,5,57,25);
        showUsersButton.setText(".Show users");
        showUsersButton.setMnemonic('s');
        buttonPanel.add(showUsersButton);
        showUsersButton.setBounds(196,5,103,25);
        membersButton.setText(".Members...");
        membersButton.setMnemonic('m');
        buttonPanel.add(membersButton);
        membersButton.setBounds(304,5,97,25);
        memberPanel.setLayout(new BorderLayout(0,0));
        addNamesLabel.setText(".Add Names");
        // Rows 2 and 3 mirror rows 0 and 1 for the second list, with the label's top inset reduced
        // to 0.
        contentPanel.add(addNamesLabel, new GridBagConstraints(0,2,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets (0,15,5,15),0,0));
        contentPanel.add(memberPanel, new GridBagConstraints(0,3,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets (0,15,5,15),0,0));
        memberPanel.setBounds(5,203,406,188);
        memberPanel.add("Center", memberScroll);
        memberScroll.setBounds(0,0,406,153);
        memberScroll.setBorder(listBorder);
        membersList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        memberScroll.getViewport().add(membersList);
        membersList.setBackground(WindowUtils.activeBackground());
        membersList.setBounds(0,0,403,150);
        memberButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
        memberPanel.add("South", memberButtonPanel);
        memberButtonPanel.setBounds(0,153,406,35);
        viewButton.setText(".View...");
        viewButton.setMnemonic('v');
        memberButtonPanel.add(viewButton);
        viewButton.setBounds(244,5,71,25);
        removeButton.setText(".Remove");
        removeButton.setMnemonic('r');
        memberButtonPanel.add(removeButton);
        removeButton.setBounds(320,5,81,25);
        // The bottom button row sits in the content pane's south region, outside the grid, so it
        // keeps its height while the lists stretch.
        bottomPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
        getContentPane().add("South", bottomPanel);
        bottomPanel.setBounds(0,396,416,35);
        // OK and Cancel get no mnemonic, unlike the other buttons.
        okButton.setText(".OK");
        bottomPanel.add(okButton);
        okButton.setBounds(282,5,51,25);
        cancelButton.setText(".Cancel");
        bottomPanel.add(cancelButton);
        cancelButton.setBounds(338,5,73,25);
        helpButton.setText(".Help");
        helpButton.setMnemonic('h');
        bottomPanel.add(helpButton);
        helpButton.setBounds(218,5,59,25);

        // One listener instance per event kind is shared by all sources and dispatches on the
        // source object, so a new component needs both a registration here and a branch in the
        // matching inner class.
        SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);
        SymListSelection lSymListSelection = new SymListSelection();
        namesList.addListSelectionListener(lSymListSelection);
        membersList.addListSelectionListener(lSymListSelection);
        SymComponent aSymComponent = new SymComponent();
        this.addComponentListener(aSymComponent);
        SymAction lSymAction = new SymAction();
        addButton.addActionListener(lSymAction);
        viewButton.addActionListener(lSymAction);
        helpButton.addActionListener(lSymAction);
        okButton.addActionListener(lSymAction);
        cancelButton.addActionListener(lSymAction);
        SymKey aSymKey = new SymKey();
        namesList.addKeyListener(aSymKey);
        membersList.addKeyListener(aSymKey);
        showUsersButton.addActionListener(lSymAction);
        membersButton.addActionListener(lSymAction);
        removeButton.addActionListener(lSymAction);
    }

    /**
     * Creates the dialog without an owner frame.
     */
    public AddUsersDialog2() {
        // The cast selects the Frame constructor; the dialog then has no owner.
        this((Frame) null);
    }

    /**
     * The class constructor with a String argument
     */
    public AddUsersDialog2(String sTitle) {
        // Chains to the no-owner constructor first, so this title replaces the one set there.
        this();
        setTitle(sTitle);
    }

    /**
     * Shows or hides the component depending on the boolean flag b.
     * @param b  if true, show the component; otherwise, hide the component.
     * @see java.awt.Component#isVisible
     */
    public void setVisible(boolean b) {
        // Only delegates to JDialog.
        super.setVisible(b);
    }

    /**
     * Shows an empty dialog.
     */
    static public void main(String args[]) {
        (new AddUsersDialog2()).setVisible(true);
    }

    /**
     * A notification method that is called when a peer of this component is created. A peer combines a native
     * graphics library with Java, and is a platform specific implementation of a Java GUI component.
     * @see #removeNotify
     */
    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();

        // Creating the peer here makes getInsets report the real window decoration, which is why
        // the size was read before this call.
        super.addNotify();

        // Returns early on every later call so the window is not enlarged twice.
        if (sizeAdjusted)
            return;
        sizeAdjusted = true;

        // Adjust components according to the insets
        Insets insets = getInsets();
        // Keeps the designed size for the inner area; with insets of 23 on top and 4 on the other
        // sides, 416x431 becomes 424x458.
        setSize(insets.left + insets.right + size.width, insets.top
                + insets.bottom + size.height);
    }

    /**
     * Forwards the window-close request only when the event comes from this dialog.
     */
    class SymWindow extends java.awt.event.WindowAdapter {
        public void windowClosing(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == AddUsersDialog2.this)
                onWindowClosing(event);
        }
    }

    void onWindowClosing(java.awt.event.WindowEvent event) {
        cancel(event);
    }

    /**
     * Closing the window clicks Cancel programmatically, so the close box and the Cancel button
     * run the same onCancelClicked path; any exception from the focus request or the click is
     * swallowed.
     */
    void cancel(java.awt.event.WindowEvent event) {
        try {
            cancelButton.requestFocus();
            cancelButton.doClick();
        } catch (Exception e) {
        }
        ;
    }

    void onNamesSelectionChanged(javax.swing.event.ListSelectionEvent event) {
    }

    void onMembersSelectionChanged(javax.swing.event.ListSelectionEvent event) {
    }

    /**
     * Both lists share this listener; the source decides which selection handler runs.
     */
    class SymListSelection implements javax.swing.event.ListSelectionListener {
        public void valueChanged(javax.swing.event.ListSelectionEvent event) {
            Object object = event.getSource();
            if (object == namesList)
                onNamesSelectionChanged(event);
            if (object == membersList)
                onMembersSelectionChanged(event);
        }
    }

    /**
     * The else-if chain means at most one handler runs per event, and sources not listed are
     * ignored.
     */
    class SymAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == addButton)
                onAddClicked(event);
            else if (object == viewButton)
                onViewClicked(event);
            else if (object == helpButton)
                onHelpClicked(event);
            else if (object == okButton)
                onOkClicked(event);
            else if (object == cancelButton)
                onCancelClicked(event);
            else if (object == showUsersButton)
                onShowUsersClicked(event);
            else if (object == membersButton)
                onMembersClicked(event);
            else if (object == removeButton)
                onRemoveClicked(event);
        }
    }

    void onAddClicked(java.awt.event.ActionEvent event) {
    }

    void onViewClicked(java.awt.event.ActionEvent event) {
    }

    void onHelpClicked(java.awt.event.ActionEvent event) {
    }

    void onOkClicked(java.awt.event.ActionEvent event) {
    }

    void onCancelClicked(java.awt.event.ActionEvent event) {
    }

    void onNamesKeyReleased(java.awt.event.KeyEvent event) {
    }

    void onMembersKeyReleased(java.awt.event.KeyEvent event) {
    }

    /**
     * Presses and releases on either list go to separate handlers per list; other sources are
     * ignored.
     */
    class SymKey extends java.awt.event.KeyAdapter {
        public void keyPressed(java.awt.event.KeyEvent event) {
            Object object = event.getSource();
            if (object == namesList)
                onNamesKeyPressed(event);
            else if (object == membersList)
                onMembersKeyPressed(event);
        }

        public void keyReleased(java.awt.event.KeyEvent event) {
            Object object = event.getSource();
            if (object == namesList)
                onNamesKeyReleased(event);
            else if (object == membersList)
                onMembersKeyReleased(event);
        }
    }

    void onNamesKeyPressed(java.awt.event.KeyEvent event) {
    }

    void onMembersKeyPressed(java.awt.event.KeyEvent event) {
    }

    /**
     * Only resizes of the dialog itself reach the minimum-size check.
     */
    class SymComponent extends java.awt.event.ComponentAdapter {
        public void componentResized(java.awt.event.ComponentEvent event) {
            Object object = event.getSource();
            if (object == AddUsersDialog2.this)
                enforceMinimumSize(event);
        }
    }

    void onShowUsersClicked(java.awt.event.ActionEvent event) {
    }

    void onMembersClicked(java.awt.event.ActionEvent event) {
    }

    void onRemoveClicked(java.awt.event.ActionEvent event) {
    }

    /**
     * Clamps each dimension independently: 300x400 becomes 355x400 and 500x200 becomes 500x335,
     * while a size already within both minimums is set back unchanged.
     */
    void enforceMinimumSize(java.awt.event.ComponentEvent event) {
        Dimension size = getSize();

        if (size.width < minWidth)
            size.width = minWidth;
        if (size.height < minHeight)
            size.height = minHeight;
        setSize(size);
    }

}
