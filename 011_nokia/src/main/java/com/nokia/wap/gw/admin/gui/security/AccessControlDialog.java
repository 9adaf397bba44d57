/*
 * Builds a non-modal Swing dialog with a single-selection URL list on the left, three access-mode
 * radio buttons above a table supplied from outside on the right, and Test, Close and Help buttons
 * along the bottom. The constructor lays out every component and then wires one shared listener
 * per event kind. Each listener finds the component by comparing the event source and forwards to
 * an on... handler method of the dialog. setAccessTable must be called to place the table actually
 * shown; after that, its selection changes reach onAccessSelectionChanged. The window size is
 * grown once in addNotify by the frame insets, and after that a resize listener keeps it at or
 * above a minimum.
 */
package com.nokia.wap.gw.admin.gui.security;

import java.awt.BorderLayout;
import java.awt.Color;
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

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.nokia.wap.gw.admin.gui.common.MinWidthButton;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

/**
 *  Provides a dialog for displaying a URL and controlling access to that URL.
 *
 */
 public class
AccessControlDialog
extends JDialog
{
    /**
     * Lower bounds in pixels that enforceMinimumSize applies to the whole window, frame
     * decorations included, each time the dialog is resized.
     */
    private int     minWidth  = 570;
    private int     minHeight = 350;

    /**
     * Set on the first addNotify so that the inset correction there runs only once. Later
     * addNotify calls, such as after the peer is disposed and created again, leave the size alone.
     */
    boolean isPack = false;
    JPanel mainPanel          = new JPanel();
    JPanel urlPanel           = new JPanel();
    JScrollPane urlScrollPane = new JScrollPane();
    JList urlList             = new JList();
    JLabel urlLabel           = new JLabel();
    JPanel dividerPanel       = new JPanel();
    JPanel accessPanel        = new JPanel();
    JLabel accessLabel        = new JLabel();
    JRadioButton allowAllRadio       = new JRadioButton();
    JRadioButton denyAllRadio        = new JRadioButton();
    JRadioButton specifiedAccessRadio = new JRadioButton();
    JPanel accessListPanel    = new JPanel();
    JPanel accessTablePanel   = new JPanel();
    JScrollPane accessTableScrollPane = new JScrollPane();
    /**
     * Starts as a placeholder so the field is never null. SelectionListener compares event sources
     * against this field's selection model, and setAccessTable replaces it with the table that is
     * shown.
     */
    JTable accessTable        = new JTable();
    JPanel urlButtonsPanel    = new JPanel();
    JPanel urlTopButtonsPanel = new JPanel();
    MinWidthButton addUrlButton   = new MinWidthButton();
    MinWidthButton removeUrlButton     = new MinWidthButton();
    MinWidthButton editUrlButton      = new MinWidthButton();
    JPanel moveButtonsPanel     = new JPanel();
    MinWidthButton moveUpButton   = new MinWidthButton();
    MinWidthButton moveDownButton = new MinWidthButton();
    JPanel accessButtonsPanel = new JPanel();
    JPanel accessAddRemovePanel = new JPanel();
    MinWidthButton addAccessButton    = new MinWidthButton();
    MinWidthButton removeAccessButton = new MinWidthButton();
    JPanel changeButtonsPanel   = new JPanel();
    MinWidthButton changeAccessButton = new MinWidthButton();
    MinWidthButton viewAccessButton   = new MinWidthButton();
    JPanel bottomPanel        = new JPanel();
    JPanel dialogButtonsPanel = new JPanel();
    MinWidthButton testButton     = new MinWidthButton();
    MinWidthButton closeButton    = new MinWidthButton();
    MinWidthButton helpButton     = new MinWidthButton();


    /**
     * Pads the main area by 10 pixels above and 15 on each side. innerBorder gives the bottom
     * strip 5 above and the same sides, so the button row lines up with the content.
     */
    EmptyBorder outerBorder = new EmptyBorder(10,15,0,15);
    EmptyBorder innerBorder = new EmptyBorder(5,15,0,15);
    BevelBorder bevelBorder = new BevelBorder(BevelBorder.LOWERED,Color.white,Color.lightGray,Color.gray,Color.lightGray);
    /**
     * Takes the look-and-feel border of a plain text field so that the URL list's scroll pane is
     * drawn like an input box.
     */
    Border textFieldBorder  = (new JTextField()).getBorder();

    /**
     * Constructs the dialog. The constructor will not display the dialog.
     */
    public
    AccessControlDialog(Frame referenceFrame)
    {
        // Field initializers have already run when this body starts, so every component exists
        // before it is configured here. A null frame, as passed by the no-argument constructor,
        // gives a dialog without an owner.
        super(referenceFrame);

        // Basic states
        setTitle(".Access Control");
        getContentPane().setLayout(new BorderLayout(0,0));
        // addNotify reads this size back before the insets are known and grows it by them, so 600
        // by 475 ends up as the inner area and not the outer window size.
        setSize(600,475);
        // Calls the overridden setVisible. With false it only hides the dialog and skips the focus
        // request.
        setVisible(false);

        //----------------------------------------------------------------------
        // Layout
        //----------------------------------------------------------------------

        // Main Panel
        // ---------------
        mainPanel.setBorder(outerBorder);
        mainPanel.setLayout(new GridBagLayout());
        getContentPane().add("Center", mainPanel);
        // Because a layout manager is installed on every container, the setBounds calls throughout
        // the constructor only give starting positions, and the next layout pass replaces them.
        mainPanel.setBounds(0, 0, 638, 527);

        // URL Panel
        // ---------------
        // URL panel
        urlPanel.setLayout(new BorderLayout(0,0));
        // Column 0, row 0 holds the URL list. With weight 1.0 on both axes it shares extra width
        // equally with the access column and takes all extra height, because the button row
        // beneath has weighty 0.
        mainPanel.add(urlPanel,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH
        ,new Insets(5, 5, 5, 5), 0, 0));
        urlPanel.setBounds(20, 15, 283, 447);
        
        // URL scroll pane
        urlScrollPane.setOpaque(true);
        urlScrollPane.setBorder(textFieldBorder);
        urlPanel.add("Center", urlScrollPane);
        urlScrollPane.setBounds(0, 0, 227, 447);

        // URL list
        urlList.setSelectionForeground(Color.black);
        urlList.setSelectionBackground(new Color(204, 204, 255));
        // Only one URL can be selected at a time, so a selection event always refers to a single
        // row.
        urlList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        urlScrollPane.getViewport().add(urlList);
        urlList.setBackground(WindowUtils.activeBackground());
        urlList.setBounds(0, 0, 224, 444);
       
        // URL label
        urlLabel.setText(".URL:");
        // Links the label to the list so that the displayed mnemonic set later moves focus to the
        // list.
        urlLabel.setLabelFor(urlList);
        urlPanel.add("North", urlLabel);
        urlLabel.setForeground(Color.black);
        urlLabel.setBounds(0, 0, 283, 15);

        // Divider Panel
        // ---------------
        dividerPanel.setBorder(bevelBorder);
        dividerPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 5));
        // The divider sits in column 1 and spans both rows. Weightx 0 with VERTICAL fill keeps it
        // a thin bevelled line that grows only in height.
        mainPanel.add(dividerPanel,
                new GridBagConstraints(1, 0, 1, 2, 0.0, 1.0, GridBagConstraints.CENTER
        ,GridBagConstraints.VERTICAL, new Insets(2, 5, 2, 5), 0, 0));
        dividerPanel.setBounds(313, 12, 4, 513);

        // Access Panel
        // ---------------
        accessPanel.setLayout(new BoxLayout(accessPanel,BoxLayout.Y_AXIS));
        mainPanel.add(accessPanel,
                new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER
        ,GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        accessPanel.setBounds(327, 15, 290, 447);
        

        // Access label
        accessLabel.setText(".Access to the URL:");
        accessPanel.add(accessLabel);
        accessLabel.setForeground(Color.black);
        accessLabel.setBounds(13, 0, 104, 15);

        // Allow all radio button
        allowAllRadio.setText(".Access allowed for all users");
        // All three access-mode buttons start disabled, and nothing in the constructor enables
        // them.
        allowAllRadio.setEnabled(false);
        // Action commands repeat the label text without its leading dot. The listeners in this
        // class dispatch on the event source, so these strings are never read here.
        allowAllRadio.setActionCommand("Access allowed for all users");
        allowAllRadio.setMnemonic(KeyEvent.VK_L);
        accessPanel.add(allowAllRadio);
        allowAllRadio.setBounds(13, 15, 186, 23);

        // Deny all radio button
        denyAllRadio.setText(".Access denied for all users");
        denyAllRadio.setEnabled(false);
        denyAllRadio.setActionCommand("Access denied for all users");
        denyAllRadio.setMnemonic(KeyEvent.VK_N);
        accessPanel.add(denyAllRadio);
        denyAllRadio.setBounds(13, 38, 180, 23);

        // Specified access radio button
        specifiedAccessRadio.setText(".Access specified by the list below");
        specifiedAccessRadio.setEnabled(false);
        specifiedAccessRadio.setActionCommand("Access specified by the list below");
        specifiedAccessRadio.setMnemonic(KeyEvent.VK_S);
        accessPanel.add(specifiedAccessRadio);
        specifiedAccessRadio.setBounds(13, 61, 217, 23);

        // Access list panel
        accessListPanel.setLayout(new BorderLayout(0,0));
        accessPanel.add(accessListPanel);
        accessListPanel.setBounds(0, 84, 290, 363);

        // Access table panel
        accessTablePanel.setLayout(new BorderLayout(0,0));
        // setAccessTable puts the scroll pane of the supplied table in the center of this panel.
        accessListPanel.add("Center", accessTablePanel);
        accessTablePanel.setBounds(0, 0, 290, 363);

        // URL buttons panel
        // ---------------
        urlButtonsPanel.setLayout(new BorderLayout(0,0));
        // Row 1 has weighty 0 and fill NONE, so the URL buttons keep their preferred size and stay
        // at the top of their cell, directly under the list.
        mainPanel.add(urlButtonsPanel,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH
        ,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        urlButtonsPanel.setBounds(46, 467, 231, 60);

        // URL Top buttons panel
        // ---------------------
        urlTopButtonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
        urlButtonsPanel.add("North", urlTopButtonsPanel);
        urlTopButtonsPanel.setBounds(0, 0, 231, 25);

        // Add URL button
        addUrlButton.setText(".Add...");
        // Add is the only URL button that is enabled when the dialog is built.
        addUrlButton.setEnabled(true);
        // This command is the same string as addAccessButton's, which is why ButtonActionListener
        // tells the two buttons apart by source object.
        addUrlButton.setActionCommand("Add...");
        addUrlButton.setMnemonic(KeyEvent.VK_A);
        urlTopButtonsPanel.add(addUrlButton);
        addUrlButton.setBounds(5, 0, 65, 25);

        
        // Remove URL button
        removeUrlButton.setText(".Remove");
        removeUrlButton.setEnabled(false);
        // Shares the command "Remove" with removeAccessButton, so only the event source separates
        // the two buttons.
        removeUrlButton.setActionCommand("Remove");
        removeUrlButton.setMnemonic(KeyEvent.VK_R);
        urlTopButtonsPanel.add(removeUrlButton);
        removeUrlButton.setBounds(75, 0, 81, 25);

        // Edit URL button
        editUrlButton.setText(".Edit...");
        editUrlButton.setEnabled(false);
        editUrlButton.setActionCommand("Edit...");
        editUrlButton.setMnemonic(KeyEvent.VK_E);
        urlTopButtonsPanel.add(editUrlButton);
        editUrlButton.setBounds(161, 0, 65, 25);

        // URL Move buttons panel
        // ---------------------
        moveButtonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        urlButtonsPanel.add("South",moveButtonsPanel);
        moveButtonsPanel.setBounds(0, 25, 231, 35);

        // Move up button
        moveUpButton.setText(".Move Up");
        moveUpButton.setEnabled(false);
        moveUpButton.setActionCommand("Move up");
        moveUpButton.setMnemonic(KeyEvent.VK_U);
        moveButtonsPanel.add(moveUpButton);
        moveUpButton.setBounds(23, 5, 81, 25);

        // Move down button
        moveDownButton.setText(".Move down");
        moveDownButton.setEnabled(false);
        moveDownButton.setActionCommand("Move down");
        moveDownButton.setMnemonic(KeyEvent.VK_M);
        moveButtonsPanel.add(moveDownButton);
        moveDownButton.setBounds(109, 5, 99, 25);

        // Access buttons panel
        // ---------------
        accessButtonsPanel.setLayout(new BorderLayout(0, 0));
        // Mirrors the URL button row in column 2 under the access panel. It again has weighty 0,
        // so it never grows vertically.
        mainPanel.add(accessButtonsPanel,
                new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH
        ,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        accessButtonsPanel.setBounds(367, 467, 209, 60);

        // Access Add and Remove panel
        // ---------------------
        accessAddRemovePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
        accessButtonsPanel.add("Center", accessAddRemovePanel);
        accessAddRemovePanel.setBounds(0, 0, 209, 25);

        // Add access button
        addAccessButton.setText(".Add...");
        addAccessButton.setEnabled(false);
        addAccessButton.setActionCommand("Add...");
        addAccessButton.setMnemonic(KeyEvent.VK_D);
        accessAddRemovePanel.add(addAccessButton);
        addAccessButton.setBounds(29, 0, 65, 25);

        // Remove access button
        removeAccessButton.setText(".Remove");
        removeAccessButton.setEnabled(false);
        removeAccessButton.setActionCommand("Remove");
        removeAccessButton.setMnemonic(KeyEvent.VK_O);
        accessAddRemovePanel.add(removeAccessButton);
        removeAccessButton.setBounds(99, 0, 81, 25);

        // Access Change buttons panel
        // ------------------------
        changeButtonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        accessButtonsPanel.add("South",changeButtonsPanel);
        changeButtonsPanel.setBounds(0, 25, 209, 35);

        // Change access button
        changeAccessButton.setText(".Change access");
        changeAccessButton.setEnabled(false);
        changeAccessButton.setActionCommand("Change access");
        changeAccessButton.setMnemonic(KeyEvent.VK_C);
        changeButtonsPanel.add(changeAccessButton);
        changeAccessButton.setBounds(5, 5, 123, 25);

        // View access button
        viewAccessButton.setText(".View...");
        viewAccessButton.setEnabled(false);
        viewAccessButton.setActionCommand("View...");
        viewAccessButton.setMnemonic(KeyEvent.VK_V);

        changeButtonsPanel.add(viewAccessButton);
        viewAccessButton.setBounds(133, 5, 71, 25);

        // Bottom panel
        // ----------------
        bottomPanel.setBorder(innerBorder);
        bottomPanel.setLayout(new BorderLayout(0,0));
        // The bottom strip is placed outside mainPanel, on the content pane's south edge, so it
        // spans the full width under both columns.
        getContentPane().add("South", bottomPanel);
        bottomPanel.setBounds(0, 425, 550, 50);

        // Dialog buttons panel
        // ----------------
        dialogButtonsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 10));
        bottomPanel.add("South", dialogButtonsPanel);
        dialogButtonsPanel.setBounds(15, 5, 520, 45);
        
        // Test button
        testButton.setText("Test...");
        testButton.setActionCommand("Test...");

        dialogButtonsPanel.add(testButton);
        testButton.setBounds(310, 10, 69, 25);

        // Close button
        closeButton.setText(".Close");
        closeButton.setActionCommand("Close");

        dialogButtonsPanel.add(closeButton);
        closeButton.setBounds(384, 10, 67, 25);

        // Help button
        helpButton.setText(".Help");
        helpButton.setActionCommand("Help");
        helpButton.setMnemonic(KeyEvent.VK_H);

        dialogButtonsPanel.add(helpButton);
        helpButton.setBounds(456, 10, 59, 25);
        // The separator fills the center of the bottom panel, above the button row in its south,
        // and draws a rule between the content and the dialog buttons.
        bottomPanel.add(new JSeparator(), BorderLayout.CENTER);

        //----------------------------------------------------------------------
        // Semantics
        //----------------------------------------------------------------------

        // Set mnemonics
        urlLabel.setDisplayedMnemonic('u');

        // Set up screen behavior
        addWindowListener(new WindowCloseAdapter(this));

        // Listeners for list selection changes
        SelectionListener sl = new SelectionListener();
        // This SelectionListener serves the URL list. setAccessTable attaches a separate instance
        // to the table, and both instances dispatch by comparing sources.
        urlList.addListSelectionListener(sl);

        // Listeners for buttons
        ButtonActionListener bl = new ButtonActionListener();
        // One ButtonActionListener is shared by every push button. The radio buttons get an
        // ItemListener instead, which reports deselection as well as selection.
        addUrlButton.addActionListener(bl);
        removeUrlButton.addActionListener(bl);
        editUrlButton.addActionListener(bl);
        moveUpButton.addActionListener(bl);
        moveDownButton.addActionListener(bl);

        // itemStateChanged fires for both SELECTED and DESELECTED, so switching from one radio
        // button to another can call two handlers.
        ItemChangeListener il = new ItemChangeListener();
        allowAllRadio.addItemListener(il);
        denyAllRadio.addItemListener(il);
        specifiedAccessRadio.addItemListener(il);

        addAccessButton.addActionListener(bl);
        removeAccessButton.addActionListener(bl);
        viewAccessButton.addActionListener(bl);
        changeAccessButton.addActionListener(bl);
        helpButton.addActionListener(bl);
        closeButton.addActionListener(bl);

        // Key events on the URL list
        UrlKeyAdapter ka = new UrlKeyAdapter(this);
        // Only the URL list gets key handling. Both key presses and key releases are forwarded to
        // the dialog.
        urlList.addKeyListener(ka);
        testButton.addActionListener(bl);

        ResizeListener rl = new ResizeListener(this);
        // The listener is attached to the dialog itself, so every resize, by the user or by code,
        // passes through enforceMinimumSize.
        addComponentListener(rl);
    }

    /**
     * Wraps the supplied table in a new scroll pane, adds it to the access table panel and
     * subscribes a new SelectionListener to its selection model before storing it in the field.
     * The listener compares sources with accessTable.getSelectionModel() at event time, so the
     * field assignment is what lets it recognize this table's events.
     */
    public void
    setAccessTable (JTable accessTable)
    {
        JScrollPane scroller = new JScrollPane(accessTable);
        accessTablePanel.add(scroller, BorderLayout.CENTER);

        SelectionListener l = new SelectionListener();
        accessTable.getSelectionModel().addListSelectionListener(l);

        this.accessTable = accessTable;
    }

    /**
     * Constructs the dialog.
     */
    public
    AccessControlDialog()
    {
        // The cast to Frame selects the Frame constructor. A bare null would be ambiguous between
        // the Frame and the String overloads.
        this((Frame) null);
    }

    /**
     * Constructs the dialog with a title.
     */
    public
    AccessControlDialog(String title)
    {
        // Builds the whole dialog with a null owner first and then replaces the default title.
        this();

        setTitle(title);
    }



    /**
     *  Ensures that the initial focus goes to the URL list when set visible.
     */
    public void
    setVisible(boolean visible)
    {
        // The dialog is non-modal, so super.setVisible returns at once and the focus request
        // follows immediately after the dialog is shown.
        super.setVisible(visible);

        if (visible)
        {
            // Focus is requested only when showing; hiding never moves focus.
            urlList.requestFocus();
        }
    }


    //**************************************************************************
    // MAIN
    //**************************************************************************
    /**
     *  Standalone mainline for the dialog.
     */
    public static void
    main(String[] args)
    {
        (new AccessControlDialog()).setVisible(true);
    }

    //**************************************************************************
    // STARTUP
    //**************************************************************************
    public void
    addNotify()
    {
        // Read before super.addNotify, while there is no peer and the insets are still zero, so
        // this is the size set in the constructor.
        Dimension size = getSize();

        // Creating the peer makes the real frame insets available from getInsets.
        super.addNotify();

        if (isPack)
        {
            return;
        }

        isPack = true;

        // Force the dialog to the right size
        Insets insets = getInsets();
        // Grows the window by its decorations so that the content keeps the requested size. For
        // example, insets of 4 left, 4 right, 23 top and 4 bottom turn 600 by 475 into 608 by 502.
        // That size is above the minimum, so the resize listener leaves it as it is.
        setSize(insets.left + insets.right + size.width,
                insets.top  + insets.bottom + size.height);
    }

    //**************************************************************************
    // WINDOW CLOSING
    //**************************************************************************
    void
    onWindowClosing(WindowEvent event)
    {
        // Closing the window from the frame is handled exactly as a press of Close.
        closeDialog(event);
    }

    /**
     * Gives focus to the Close button and clicks it in code, so ButtonActionListener runs onClose
     * with closeButton as the source. Any exception on that path is discarded, so closing the
     * window never throws from here. The event argument is not used.
     */
    void closeDialog(WindowEvent event)
    {
        try
        {
            closeButton.requestFocus();
            closeButton.doClick();
        }
        catch (Exception ex)
        {
        }
    }


    //**************************************************************************
    // EVENT PROCESSING
    //**************************************************************************
    void
    onUrlSelected(ListSelectionEvent e)
    {
    }

    /**
     * Called for every selection change of the current access table, including intermediate ones
     * while the selection is being adjusted, because SelectionListener does not check
     * getValueIsAdjusting.
     */
    void
    onAccessSelectionChanged(ListSelectionEvent e)
    {
    }

    void
    onAddUrl(ActionEvent e)
    {
    }

    void
    onRemoveUrl(ActionEvent e)
    {
    }

    void
    onEditUrl(ActionEvent e)
    {
    }

    void
    onMoveUp(ActionEvent e)
    {
    }

    void
    onMoveDown(ActionEvent e)
    {
    }

    /**
     * Because item listeners report both states, this runs when allowAllRadio becomes selected and
     * again when it becomes deselected; getStateChange tells which.
     */
    void
    onAllowAllChanged(ItemEvent e)
    {
    }

    void
    onDenyAllChanged(ItemEvent e)
    {
    }

    void
    onSpecifiedAccessChanged(ItemEvent e)
    {
    }

    void
    onAddAccess(ActionEvent e)
    {
    }

    void
    onRemoveAccess(ActionEvent e)
    {
    }

    void
    onViewAccess(ActionEvent e)
    {
    }

    void
    onChangeAccess(ActionEvent e)
    {
    }

    void
    onHelp(ActionEvent e)
    {
    }

    void
    onClose(ActionEvent e)
    {
    }

    /**
     * Receives only key events whose source is urlList, as filtered by UrlKeyAdapter.
     */
    void
    onKeyReleased(KeyEvent e)
    {
    }

    /**
     * Called on each key press in the URL list, including the auto-repeats of a held key.
     */
    void
    onKeyPressed(KeyEvent e)
    {
    }

    /**
     * Reached through the shared button listener when the Test button fires.
     */
    void
    onTest(ActionEvent e)
    {
    }


    //**************************************************************************
    // RESIZING
    //**************************************************************************
    void
    enforceMinimumSize(ComponentEvent event)
    {
        // getSize returns a new Dimension, so changes to d have no effect until setSize. Each axis
        // is clamped on its own: 500 by 400 becomes 570 by 400, and 600 by 300 becomes 600 by 350.
        Dimension d = getSize();

        if (d.width < minWidth)
        {
            d.width = minWidth;
        }

        if (d.height < minHeight)
        {
            d.height = minHeight;
        }

        // Called even when nothing was clamped. Setting an unchanged size raises no further resize
        // event, so this call does not loop back through the listener.
        setSize(d);
    }


    //**************************************************************************
    // INNER CLASSES / LISTENERS
    //**************************************************************************
    static class
    ResizeListener
    extends ComponentAdapter
    {
        /**
         * Holds the dialog explicitly because the class is static, and the source check limits it
         * to that dialog's own resize events.
         */
        private final AccessControlDialog dialog;

        ResizeListener(AccessControlDialog dialog)
        {
            this.dialog = dialog;
        }

        public void
        componentResized(ComponentEvent event)
        {
            if (event.getSource() == dialog)
            {
                dialog.enforceMinimumSize(event);
            }
        }
    }


    /**
     * Static adapter with an explicit dialog reference that forwards key events only when they
     * come from the dialog's URL list.
     */
    static class
    UrlKeyAdapter
    extends KeyAdapter
    {
        private final AccessControlDialog dialog;

        UrlKeyAdapter(AccessControlDialog dialog)
        {
            this.dialog = dialog;
        }

        public void
        keyPressed(KeyEvent e)
        {
            if (e.getSource() == dialog.urlList)
            {
                dialog.onKeyPressed(e);
            }
        }

        public void
        keyReleased(KeyEvent e)
        {
            if (e.getSource() == dialog.urlList)
            {
                dialog.onKeyReleased(e);
            }
        }
    }


    /**
     * A non-static inner class, so it reads the dialog's radio button fields directly. Events from
     * any other source are ignored.
     */
    class
    ItemChangeListener
    implements ItemListener
    {
        public void
        itemStateChanged(ItemEvent e)
        {
            Object src = e.getSource();
            if (src  == allowAllRadio)
            {
                onAllowAllChanged(e);
            }
            else if (src  == denyAllRadio)
            {
                onDenyAllChanged(e);
            }
            else if (src == specifiedAccessRadio)
            {
                onSpecifiedAccessChanged(e);
            }
        }
    }


    /**
     * Dispatches on the identity of the source button because several buttons share action command
     * strings. A source matches at most one button, so a known button runs exactly one handler and
     * any other source runs none.
     */
    class
    ButtonActionListener
    implements ActionListener
    {
        public void
        actionPerformed(ActionEvent e)
        {
            Object src = e.getSource();

            if (src == addUrlButton)
            {
                onAddUrl(e);
            }
            else if (src == removeUrlButton)
            {
                onRemoveUrl(e);
            }
            else if (src == editUrlButton)
            {
                onEditUrl(e);
            }
            else if (src == moveUpButton)
            {
                onMoveUp(e);
            }
            else if (src == moveDownButton)
            {
                onMoveDown(e);
            }
            else if (src == addAccessButton)
            {
                onAddAccess(e);
            }
            else if (src == removeAccessButton)
            {
                onRemoveAccess(e);
            }
            else if (src == viewAccessButton)
            {
                onViewAccess(e);
            }
            else if (src == changeAccessButton)
            {
                onChangeAccess(e);
            }

            // Starts a second chain for the dialog buttons instead of continuing the else-if. No
            // source appears in both chains, so the result is the same.
            if (src == helpButton)
            {
                onHelp(e);
            }
            else if (src == closeButton)
            {
                onClose(e);
            }
            else if (src == testButton)
            {
                onTest(e);
            }
        }
    }


    /**
     * JList fires with the list itself as source, while the table's events come from its selection
     * model; that is why the two branches compare against different objects.
     */
    class
    SelectionListener
    implements ListSelectionListener
    {
        public void
        valueChanged(ListSelectionEvent e)
        {
            Object src = e.getSource();
            if (src == urlList)
            {
                onUrlSelected(e);
            }
            else if (src == accessTable.getSelectionModel())
            {
                // The table is read from the field at event time, so this branch matches the table
                // last passed to setAccessTable.
                onAccessSelectionChanged(e);
            }
        }
    }

    /**
     * Forwards windowClosing for its own dialog to onWindowClosing, which clicks Close. JDialog's
     * default close operation still hides the window after the listeners have run.
     */
    static class
    WindowCloseAdapter
    extends WindowAdapter
    {
        private final AccessControlDialog dialog;
        WindowCloseAdapter(AccessControlDialog dialog)
        {
            this.dialog = dialog;
        }
        public void
        windowClosing(WindowEvent e)
        {
            if (e.getSource() == dialog)
            {
                    dialog.onWindowClosing(e);
            }
        }
    }
}
