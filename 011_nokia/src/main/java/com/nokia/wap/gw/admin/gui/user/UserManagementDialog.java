/*
 * Builds a dialog that shows a list of users beside a column of Edit, New, Copy and Delete
 * buttons, with Close and Help buttons along the bottom. The constructor creates and lays out
 * every component before attaching listeners. Those listeners are small classes that check the
 * event source and forward the event to one of the dialog's on... methods. Closing the window is
 * routed through the Close button. Two size rules are applied: addNotify grows the window once by
 * its frame insets and any menu bar, and onResized keeps it at or above a minimum width and
 * height.
 */
package com.nokia.wap.gw.admin.gui.user;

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
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class UserManagementDialog extends JDialog {
    /**
     * Smallest size in pixels that onResized allows. It is below the initial 440 by 282 size, so
     * the user can still shrink the dialog somewhat.
     */
    private int minWidth = 290;
    private int minHeight = 265;

    /**
     * Set by the first addNotify, so the inset growth is applied only once even if the native peer
     * is later removed and recreated.
     */
    boolean notified = false;
    JPanel mainPanel = new JPanel();
    JScrollPane userScroll = new JScrollPane();
    JList userList = new JList();
    JPanel buttonPanel = new JPanel();
    MinWidthButton editButton = new MinWidthButton();
    MinWidthButton newButton = new MinWidthButton();
    MinWidthButton copyButton = new MinWidthButton();
    MinWidthButton deleteButton = new MinWidthButton();
    JLabel spacerLabel = new JLabel();
    JPanel bottomPanel = new JPanel();
    MinWidthButton helpButton = new MinWidthButton();
    MinWidthButton closeButton = new MinWidthButton();
    JLabel usersLabel = new JLabel();
    /**
     * Border taken from a new text field, so the list's scroll pane is framed like an input field
     * in the current look and feel.
     */
    Border fieldBorder = new JTextField().getBorder();

    public UserManagementDialog(Frame parent) {
        super(parent);
        setTitle(".User Management");
        getContentPane().setLayout(new BorderLayout(0,0));
        // Size of the content area. addNotify later adds the frame insets and any menu bar height
        // to it.
        setSize(440,282);
        setVisible(false);
        mainPanel.setLayout(new BorderLayout(0,0));
        mainPanel.setBorder(new EmptyBorder(10, 15, 5, 15));
        getContentPane().add("Center", mainPanel);
        // This and the other setBounds calls only give starting positions. The layout managers set
        // on each container recompute the bounds whenever the dialog is laid out.
        mainPanel.setBounds(0,0,440,247);
        userScroll.setOpaque(true);
        userScroll.setBorder(fieldBorder);
        usersLabel.setText(".Users");
        // Because of setLabelFor, pressing the mnemonic moves focus to the user list instead of to
        // the label.
        usersLabel.setDisplayedMnemonic('u');
        usersLabel.setLabelFor(userList);
        mainPanel.add("North", usersLabel);
        mainPanel.add("Center", userScroll);
        userScroll.setBounds(0,0,321,247);
        userScroll.getViewport().add(userList);
        userList.setBackground(WindowUtils.whiteColor());
        userList.setBounds(0,0,318,244);
        // Several ranges can be selected, so code reading the selection must handle zero, one or
        // many users.
        userList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        buttonPanel.setLayout(new GridBagLayout());
        mainPanel.add("East", buttonPanel);
        buttonPanel.setBounds(321,0,119,247);
        editButton.setText(".Edit...");
        editButton.setMnemonic('e');
        editButton.setActionCommand("Edit user...");
        buttonPanel.add(editButton, new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL,new Insets(5, 5, 5, 5), 0,0));
        editButton.setBounds(5,5,109,25);
        newButton.setText(".New...");
        newButton.setMnemonic('n');
        newButton.setActionCommand("Add user to group...");
        buttonPanel.add(newButton, new GridBagConstraints(0,1,1,1,0.0,0.0,GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL,new Insets(5, 5, 5, 5), 0,0));
        newButton.setBounds(5,40,109,25);
        copyButton.setText(".Copy...");
        copyButton.setMnemonic('c');
        buttonPanel.add(copyButton, new GridBagConstraints(0,2,1,1,0.0,0.0,GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL,new Insets(5, 5, 5, 5), 0,0));
        copyButton.setBounds(5,75,109,25);
        deleteButton.setText(".Delete");
        deleteButton.setMnemonic('d');
        deleteButton.setActionCommand("Remove user from group");
        buttonPanel.add(deleteButton, new GridBagConstraints(0,3,1,1,0.0,0.0,GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL,new Insets(5, 5, 5, 5), 0,0));
        deleteButton.setBounds(5,110,109,25);
        // The spacer in row 4 is the only cell with vertical weight. It takes all extra height,
        // which keeps the four buttons packed at the top of the column.
        buttonPanel.add(spacerLabel, new GridBagConstraints(0,4,1,1,0.0,1.0,GridBagConstraints.CENTER,
            GridBagConstraints.VERTICAL,new Insets(5, 5, 5, 5), 0,0));
        spacerLabel.setBounds(0,0,0,0);
        bottomPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
        getContentPane().add("South", bottomPanel);
        bottomPanel.setBounds(0,247,440,35);
        closeButton.setText(".Close");
        closeButton.setActionCommand("Cancel");
        bottomPanel.add(closeButton);
        closeButton.setBounds(368,5,67,25);
        helpButton.setText(".Help");
        helpButton.setActionCommand("Help");
        helpButton.setMnemonic('h');
        bottomPanel.add(helpButton);
        helpButton.setBounds(304,5,59,25);
    
        // Listeners are attached only after every component exists, because the button and
        // selection listeners compare event sources against these fields.
        addWindowListener(new UserManagementCloseListener(this));
        UserManagementSelectionListener selectionListener = new UserManagementSelectionListener();
        userList.addListSelectionListener(selectionListener);

        UserManagementButtonListener buttonListener = new UserManagementButtonListener();
        newButton.addActionListener(buttonListener);
        editButton.addActionListener(buttonListener);
        deleteButton.addActionListener(buttonListener);
        helpButton.addActionListener(buttonListener);
        closeButton.addActionListener(buttonListener);
        copyButton.addActionListener(buttonListener);

        addComponentListener(new UserManagementResizeListener(this));
    }

    public UserManagementDialog(String title ){
        // The cast selects the Frame constructor. A bare null would match both constructors and
        // would not compile.
        this((Frame)null);
        setTitle(title);
    }

    public void setVisible(boolean shown){
        super.setVisible(shown);
    }

    public static void main(String[] parameters){
        // Opens the dialog with no parent window.
        UserManagementDialog dialog = new UserManagementDialog((Frame)null);
        dialog.setVisible(true);
    }

    // Once the peer exists, grow the dialog by its insets and menu bar so the content keeps its size
    public void addNotify(){
        // The size is captured before super.addNotify, so the growth is based on the size set in
        // the constructor.
        final Dimension size = getSize();
        super.addNotify();
        if(notified){
            return;
        }
        notified = true;
        Insets insets = getInsets();
        JMenuBar menuBar = getRootPane().getJMenuBar();
        int menuBarHeight = 0;
        if(menuBar != null){
            menuBarHeight = menuBar.getPreferredSize().height;
        }
        // For example, with 4-pixel side and bottom insets, a 23-pixel title inset and no menu
        // bar, 440 by 282 becomes 448 by 309.
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height + menuBarHeight);
    }

    void onWindowClosing(WindowEvent event){
        cancel(event);
    }

    /**
     * doClick fires a real action event on the Close button, which the button listener passes to
     * onCloseClicked. The window close box and the Close button therefore share one path. Any
     * exception raised along the way is dropped.
     */
    void cancel(WindowEvent event){
        try{
            closeButton.requestFocus();
            closeButton.doClick();
        }catch(Exception e){
        }
    }

    void onSelectionChanged(ListSelectionEvent event){
    }

    void onNewClicked(ActionEvent event){
    }

    void onEditClicked(ActionEvent event){
    }

    void onDeleteClicked(ActionEvent event){
    }

    void onHelpClicked(ActionEvent event){
    }
    
    void onCloseClicked(ActionEvent event){
    }

    void onCopyClicked(ActionEvent event){
    }

    // Keeps the dialog from being resized below its minimum size
    void onResized(ComponentEvent event){
        // For example, dragging the dialog to 200 by 300 gives 290 by 300. A size of 500 by 400
        // passes through unchanged.
        Dimension size = getSize();
        if(size.width < minWidth){
            size.width = minWidth;
        }
        if(size.height < minHeight){
            size.height = minHeight;
        }
        // Runs even when neither value changed. In that case it sets the same dimensions again.
        setSize(size);
    }

    /**
     * A static class with an explicit owner reference, so the listener touches the dialog only
     * through onResized.
     */
    static class UserManagementResizeListener extends ComponentAdapter{
        private final UserManagementDialog owner;

        UserManagementResizeListener(UserManagementDialog owner){
            this.owner = owner;
        }

        public void componentResized(ComponentEvent event){
            // Only resize events from the dialog itself are forwarded.
            if(event.getSource() == owner){
                owner.onResized(event);
            }
        }
    }

    class UserManagementButtonListener implements ActionListener{
        public void actionPerformed(ActionEvent event){
            // Each click has exactly one source. So although the help and close checks start their
            // own if chains, at most one handler runs per event.
            Object source = event.getSource();
            if(source == newButton){
                onNewClicked(event);
            }else if(source == editButton){
                onEditClicked(event);
            }else if(source == deleteButton){
                onDeleteClicked(event);
            }
            if(source == helpButton){
                onHelpClicked(event);
            }
            if(source == closeButton){
                onCloseClicked(event);
            }else if(source == copyButton){
                onCopyClicked(event);
            }
        }
    }

    class UserManagementSelectionListener implements ListSelectionListener{
        public void valueChanged(ListSelectionEvent event){
            // This listener is registered only on userList, so the check always passes here. It
            // keeps the handler limited to that list.
            if(event.getSource() == userList){
                onSelectionChanged(event);
            }
        }
    }

    static class UserManagementCloseListener extends WindowAdapter{
        private final UserManagementDialog owner;

        UserManagementCloseListener(UserManagementDialog owner){
            this.owner = owner;
        }

        /**
         * Passes the close request to the dialog, which turns it into a Close button click instead
         * of hiding the window directly.
         */
        public void windowClosing(WindowEvent event){
            if(event.getSource() == owner){
                owner.onWindowClosing(event);
            }
        }
    }
}
