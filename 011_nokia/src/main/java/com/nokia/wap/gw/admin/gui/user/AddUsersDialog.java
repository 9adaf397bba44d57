/*
 * Builds a modal dialog for picking users. An upper list of all users has an Add button, a lower
 * list of users to add has a Remove button, and OK, Cancel and Help buttons sit below a separator.
 * The constructor lays out every component on a GridBagLayout before attaching listeners. The
 * listeners forward events by source to the on... methods. Closing the window is routed through
 * the Cancel button. addNotify grows the window once by its frame insets, and onResized holds it
 * at or above a minimum size.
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AddUsersDialog extends JDialog {
    /**
     * Minimum size in pixels that onResized enforces. It is below the initial 416 by 421 size.
     */
    private int minWidth = 345;
    private int minHeight = 340;

    /**
     * Ensures addNotify adds the frame insets only the first time a peer is created.
     */
    boolean notified = false;
    JPanel allUsersPanel = new JPanel();
    JScrollPane allUsersScroll = new JScrollPane();
    JList allUsersList = new JList();
    JPanel allUsersButtons = new JPanel();
    MinWidthButton addButton = new MinWidthButton();
    JPanel addedUsersPanel = new JPanel();
    JScrollPane addedUsersScroll = new JScrollPane();
    JList addedUsersList = new JList();
    JPanel removeButtons = new JPanel();
    JLabel allUsersLabel = new JLabel();
    JLabel addedUsersLabel = new JLabel();
    MinWidthButton removeButton = new MinWidthButton();
    JPanel okPanel = new JPanel();
    MinWidthButton helpButton = new MinWidthButton();
    MinWidthButton okButton = new MinWidthButton();
    MinWidthButton cancelButton = new MinWidthButton();
    /**
     * Border copied from a new text field so both list scroll panes look like input fields.
     */
    Border fieldBorder = new JTextField().getBorder();

    public AddUsersDialog(Frame parent) {
        super(parent);
        setTitle(".Add Users");
        // Being modal, setVisible(true) blocks its caller until the dialog is hidden.
        setModal(true);
        getContentPane().setLayout(new GridBagLayout());
        setSize(416,421);
        setVisible(false);
        allUsersPanel.setLayout(new BorderLayout(0, 0));
        // Both list panels have weight 1.0 in each direction, so extra width and height are split
        // evenly between the upper and lower lists.
        getContentPane().add(allUsersPanel, new GridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,new Insets(10, 15, 5, 15), 0,0));
        allUsersLabel.setText(".All Users:");
        allUsersPanel.setBounds(5,5,406,178);
        allUsersLabel.setHorizontalAlignment(SwingConstants.LEFT);
        allUsersPanel.add("North", allUsersLabel);
        allUsersPanel.add("Center", allUsersScroll);
        allUsersScroll.setBounds(0,0,406,143);
        allUsersScroll.setBorder(fieldBorder);
        allUsersList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        allUsersScroll.getViewport().add(allUsersList);
        allUsersList.setBackground(WindowUtils.whiteColor());
        allUsersList.setBounds(0,0,403,140);
        // The centered FlowLayout keeps the Add button at its preferred size in the middle of the
        // strip under the list.
        allUsersButtons.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
        allUsersPanel.add("South", allUsersButtons);
        allUsersButtons.setBounds(0,143,406,35);
        addButton.setText(".Add");
        addButton.setMnemonic('a');
        allUsersButtons.add(addButton);
        addButton.setBounds(174,5,57,25);
        addedUsersPanel.setLayout(new BorderLayout(0, 0));
        addedUsersLabel.setText(".Add Users:");
        addedUsersPanel.add("North", addedUsersLabel);
        addedUsersLabel.setHorizontalAlignment(SwingConstants.LEFT);
        getContentPane().add(addedUsersPanel, new GridBagConstraints(0,1,1,1,1.0,1.0,GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,new Insets(5, 15, 5, 15), 0,0));
        addedUsersPanel.setBounds(5,193,406,178);
        addedUsersPanel.add("Center", addedUsersScroll);
        addedUsersScroll.setBounds(0,0,406,143);
        addedUsersScroll.setBorder(fieldBorder);
        addedUsersList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        addedUsersScroll.getViewport().add(addedUsersList);
        addedUsersList.setBackground(WindowUtils.whiteColor());
        addedUsersList.setBounds(0,0,403,140);
        removeButtons.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
        addedUsersPanel.add("South", removeButtons);
        removeButtons.setBounds(0,143,406,35);
        removeButton.setText(".Remove");
        removeButton.setMnemonic('r');
        removeButtons.add(removeButton);
        removeButton.setBounds(162,5,81,25);
        okPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
        // The separator row has no vertical weight and an internal padding of 1, so it stays a
        // thin line however tall the dialog becomes.
        getContentPane().add(new JSeparator(), new GridBagConstraints(0,2,1,1,1.0,0.0,GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL,new Insets(5, 5, 5, 5), 0,1));
        getContentPane().add(okPanel, new GridBagConstraints(0,3,1,1,1.0,0.0,GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL,new Insets(5, 5, 5, 5), 0,0));
        okPanel.setBounds(5,381,406,35);
        okButton.setText(".OK");
        // FlowLayout keeps insertion order, so the row reads OK, Cancel, Help from left to right,
        // whatever the setBounds values suggest.
        okPanel.add(okButton);
        okButton.setBounds(272,5,51,25);
        cancelButton.setText(".Cancel");
        okPanel.add(cancelButton);
        cancelButton.setBounds(328,5,73,25);
        helpButton.setText(".Help");
        helpButton.setMnemonic('h');
        okPanel.add(helpButton);
        helpButton.setBounds(208,5,59,25);
    
        // Listeners come last so every button and list field they compare against already exists.
        addWindowListener(new AddUsersCloseListener(this));
        AddUsersSelectionListener selectionListener = new AddUsersSelectionListener();
        allUsersList.addListSelectionListener(selectionListener);
        // One listener serves both lists. onSelectionChanged must read the event source to know
        // which list changed.
        addedUsersList.addListSelectionListener(selectionListener);
        AddUsersButtonListener buttonListener = new AddUsersButtonListener();
        addButton.addActionListener(buttonListener);
        removeButton.addActionListener(buttonListener);
        helpButton.addActionListener(buttonListener);
        okButton.addActionListener(buttonListener);
        cancelButton.addActionListener(buttonListener);

        addComponentListener(new AddUsersResizeListener(this));
    }

    public AddUsersDialog(){
        // The cast selects the Frame constructor over the String one.
        this((Frame)null);
    }

    public AddUsersDialog(String title ){
        // Chains through the no-argument constructor, then replaces the default title.
        this();
        setTitle(title);
    }

    public void setVisible(boolean shown){
        super.setVisible(shown);
    }

    public static void main(String[] parameters){
        // Opens the dialog with no parent. Because the dialog is modal, setVisible returns only
        // after it is hidden.
        AddUsersDialog dialog = new AddUsersDialog();
        dialog.setVisible(true);
    }

    // Once the peer exists, grow the dialog by its insets so the content keeps its size
    public void addNotify(){
        // Read before super.addNotify, so the growth starts from the constructor's 416 by 421.
        final Dimension size = getSize();
        super.addNotify();
        if(notified){
            return;
        }
        notified = true;
        Insets insets = getInsets();
        // For example, insets of 4 on the left, right and bottom and 23 on top turn 416 by 421
        // into 424 by 448.
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    }

    void onWindowClosing(WindowEvent event){
        cancel(event);
    }

    /**
     * Clicking Cancel programmatically sends the close box through the same action path as the
     * Cancel button. Exceptions from the click are dropped.
     */
    void cancel(WindowEvent event){
        try{
            cancelButton.requestFocus();
            cancelButton.doClick();
        }catch(Exception e){
        }
    }

    void onSelectionChanged(ListSelectionEvent event){
    }

    void onAddClicked(ActionEvent event){
    }

    void onRemoveClicked(ActionEvent event){
    }

    void onHelpClicked(ActionEvent event){
    }

    void onOkClicked(ActionEvent event){
    }

    void onCancelClicked(ActionEvent event){
    }

    // Keeps the dialog from being resized below its minimum size
    void onResized(ComponentEvent event){
        // For example, a drag to 300 by 500 becomes 345 by 500. Only the axis below its minimum is
        // raised.
        Dimension size = getSize();
        if(size.width < minWidth){
            size.width = minWidth;
        }
        if(size.height < minHeight){
            size.height = minHeight;
        }
        setSize(size);
    }

    /**
     * Static, with an explicit owner, so the listener reaches the dialog only through onResized.
     */
    static class AddUsersResizeListener extends ComponentAdapter{
        private final AddUsersDialog owner;

        AddUsersResizeListener(AddUsersDialog owner){
            this.owner = owner;
        }

        public void componentResized(ComponentEvent event){
            // Ignores resize events whose source is not this dialog.
            if(event.getSource() == owner){
                owner.onResized(event);
            }
        }
    }

    class AddUsersButtonListener implements ActionListener{
        /**
         * A single else-if chain, so exactly one handler runs for each of the five buttons.
         */
        public void actionPerformed(ActionEvent event){
            Object source = event.getSource();
            if(source == addButton){
                onAddClicked(event);
            }else if(source == removeButton){
                onRemoveClicked(event);
            }else if(source == helpButton){
                onHelpClicked(event);
            }else if(source == okButton){
                onOkClicked(event);
            }else if(source == cancelButton){
                onCancelClicked(event);
            }
        }
    }

    class AddUsersSelectionListener implements ListSelectionListener{
        public void valueChanged(ListSelectionEvent event){
            Object source = event.getSource();
            // Selection changes from either list reach the same handler.
            if(source == allUsersList || source == addedUsersList){
                onSelectionChanged(event);
            }
        }
    }

    static class AddUsersCloseListener extends WindowAdapter{
        private final AddUsersDialog owner;

        AddUsersCloseListener(AddUsersDialog owner){
            this.owner = owner;
        }

        public void windowClosing(WindowEvent event){
            // Only close requests for this dialog are forwarded.
            if(event.getSource() == owner){
                owner.onWindowClosing(event);
            }
        }
    }
}
