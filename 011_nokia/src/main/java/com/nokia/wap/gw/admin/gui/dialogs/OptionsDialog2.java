/*
 * Builds a non-modal options dialog with three tabs, WAP Sessions, Cookie Proxy and WTLS, above a
 * centred row of OK, Cancel, Apply and Help buttons, all inside the first constructor. The
 * components are package-visible fields, so code in the same package can reach them. Three
 * listener classes route each event by comparing its source with those fields and call a matching
 * per-component method; those methods have empty bodies here. addNotify grows the window once by
 * the frame insets, so the size set in the constructor becomes the content area.
 */
package com.nokia.wap.gw.admin.gui.dialogs;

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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class OptionsDialog2 extends JDialog
{
    /**
     * Set by the first addNotify so the inset adjustment happens only once, even if the peer is
     * created again.
     */
    boolean sizeApplied = false;
    /**
     * Tabs are added as sessions, cookie, WTLS, giving indices 0, 1 and 2, which setTitleAt relies
     * on.
     */
    JTabbedPane tabbedPane = new JTabbedPane();
    JPanel sessionsTab = new JPanel();
    JPanel cookieTab = new JPanel();
    JPanel buttonPanel = new JPanel();
    MinWidthButton removeCookiesButton = new MinWidthButton();
    MinWidthButton okButton = new MinWidthButton();
    MinWidthButton cancelButton = new MinWidthButton();
    MinWidthButton applyButton = new MinWidthButton();
    MinWidthButton helpButton = new MinWidthButton();
    JPanel cookieFieldsPanel = new JPanel();
    JCheckBox cookieProxyCheckBox = new JCheckBox();
    JCheckBox requireAuthCheckBox = new JCheckBox();
    JCheckBox cookieExpirationCheckBox = new JCheckBox();
    ColoredComboBox cookieExpirationField = new ColoredComboBox();
    ActionTextField cookieExpirationTimeField = new ActionTextField();
    Box cookieSpacer = new Box(BoxLayout.Y_AXIS);
    JPanel cookieButtonPanel = new JPanel();
    JPanel sessionsButtonPanel = new JPanel();
    MinWidthButton cleanupButton = new MinWidthButton();
    JPanel sessionsFieldsPanel = new JPanel();
    MinWidthButton removeQueueButton = new MinWidthButton();
    JLabel sessionCacheSizeLabel = new JLabel();
    ColoredComboBox sessionCacheSizeField = new ColoredComboBox();
    ActionTextField expirationTimeField = new ActionTextField();
    JLabel expirationTimeLabel = new JLabel();
    ActionTextField sessionsCountField = new ActionTextField();
    JLabel sessionsLabel = new JLabel();
    JCheckBox protocolCleanupCheckBox = new JCheckBox();
    Box sessionsSpacer = new Box(BoxLayout.Y_AXIS);
    JPanel wtlsTab = new JPanel();
    JPanel wtlsFieldsPanel = new JPanel();
    JPanel wtlsButtonPanel = new JPanel();
    JCheckBox wtlsCleanupCheckBox = new JCheckBox();
    JLabel sessionLifeTimeLabel = new JLabel();
    ActionTextField sessionLifeTimeField = new ActionTextField();
    ColoredComboBox sessionLifeTimeUnitField = new ColoredComboBox();
    Box wtlsSpacer = new Box(BoxLayout.Y_AXIS);

    public OptionsDialog2(Frame owner)
    {
        super(owner);
        setModal(false);
        setTitle(".Options");
        getContentPane().setLayout(new BorderLayout(0,0));
        // 257 is the 222-pixel tab area plus the 35-pixel button panel placed at y 222; addNotify
        // later adds the insets.
        setSize(404,257);
        setVisible(false);
        // Uses the string-constraint form of add, which BorderLayout reads as its centre region.
        getContentPane().add("Center", tabbedPane);
        // A layout manager recomputes bounds on layout, so these setBounds values act only as
        // initial positions.
        tabbedPane.setBounds(0,0,404,222);
        sessionsTab.setLayout(new BorderLayout(0,0));
        tabbedPane.add(sessionsTab);
        // Under the tab pane the panel's visibility is managed by tab selection, so this false
        // value does not keep the tab hidden.
        sessionsTab.setBounds(2,27,399,192);
        sessionsTab.setVisible(false);
        sessionsButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
        sessionsTab.add("South", sessionsButtonPanel);
        sessionsButtonPanel.setBounds(0,157,399,35);
        cleanupButton.setText(".Cleanup");
        cleanupButton.setActionCommand(".Cleanup");
        sessionsButtonPanel.add(cleanupButton);
        cleanupButton.setBounds(5,5,83,25);
        // Grid of the sessions tab: row 0 holds the label, count field and sessions label; row 1
        // the protocol cleanup box; row 2 the expiration label, time field and cache size combo;
        // row 3 a spacer.
        sessionsFieldsPanel.setLayout(new GridBagLayout());
        sessionsTab.add("West", sessionsFieldsPanel);
        sessionsFieldsPanel.setBounds(0,0,401,157);
        sessionCacheSizeLabel.setText(".Session Cache Size:");
        // Arguments are gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill,
        // insets, ipadx, ipady; here column 0 row 0, one cell, no extra weight, anchored west,
        // with a 10-pixel top and 15-pixel left inset.
        sessionsFieldsPanel.add(sessionCacheSizeLabel, new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,15,0,0),0,0));
        sessionCacheSizeLabel.setBounds(10,27,118,15);
        sessionsFieldsPanel.add(sessionCacheSizeField, new GridBagConstraints(2,2,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,5,0,0),0,0));
        sessionCacheSizeField.setBounds(271,77,130,27);
        expirationTimeField.setColumns(6);
        expirationTimeField.setHorizontalAlignment(SwingConstants.RIGHT);
        sessionsFieldsPanel.add(expirationTimeField, new GridBagConstraints(1,2,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
        expirationTimeField.setBounds(205,81,66,19);
        expirationTimeLabel.setText(".Expiration Time:");
        // The 50-pixel left inset, against 15 for the rows above, indents this label under the
        // checkbox.
        sessionsFieldsPanel.add(expirationTimeLabel, new GridBagConstraints(0,2,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,50,0,0),0,0));
        expirationTimeLabel.setBounds(50,83,94,15);
        sessionsCountField.setColumns(6);
        sessionsCountField.setHorizontalAlignment(SwingConstants.RIGHT);
        sessionsFieldsPanel.add(sessionsCountField, new GridBagConstraints(1,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,0,0,0),0,0));
        sessionsCountField.setBounds(205,25,66,19);
        sessionsLabel.setText("sessions");
        sessionsFieldsPanel.add(sessionsLabel, new GridBagConstraints(2,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,5,0,0),0,0));
        sessionsLabel.setBounds(271,27,52,15);
        protocolCleanupCheckBox.setText(".Enable Protocol Data Cleanup");
        protocolCleanupCheckBox.setActionCommand(".Enable Protocol Data Cleanup");
        sessionsFieldsPanel.add(protocolCleanupCheckBox, new GridBagConstraints(0,1,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,15,0,0),0,0));
        protocolCleanupCheckBox.setBounds(10,54,195,23);
        // The only cell with weight 1.0 in both directions, so it takes all spare space and keeps
        // the real rows packed at the top left.
        sessionsFieldsPanel.add(sessionsSpacer, new GridBagConstraints(0,3,1,1,1.0,1.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
        sessionsSpacer.setBounds(0,0,0,0);
        cookieTab.setLayout(new BorderLayout(0,0));
        tabbedPane.add(cookieTab);
        cookieTab.setBounds(2,27,399,192);
        cookieTab.setVisible(false);
        // Cookie grid: row 0 the proxy checkbox; rows 1 and 2 the auth and expiration checkboxes
        // indented by 50; row 2 also holds the time field in column 1 and the unit combo in column
        // 2.
        cookieFieldsPanel.setLayout(new GridBagLayout());
        cookieTab.add("West", cookieFieldsPanel);
        cookieFieldsPanel.setBounds(0,0,413,157);
        cookieProxyCheckBox.setText(".Enable Cookie Proxy");
        cookieProxyCheckBox.setActionCommand(".Enable Cookie Proxy");
        cookieFieldsPanel.add(cookieProxyCheckBox, new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,15,0,0),0,0));
        cookieProxyCheckBox.setBounds(10,25,144,23);
        requireAuthCheckBox.setText(".Require User Authentication");
        requireAuthCheckBox.setActionCommand(".Require User Authentication");
        cookieFieldsPanel.add(requireAuthCheckBox, new GridBagConstraints(0,1,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,50,0,0),0,0));
        requireAuthCheckBox.setBounds(50,48,187,23);
        cookieExpirationCheckBox.setText(".Cookie Expiration Time");
        cookieExpirationCheckBox.setActionCommand(".Enable Automatic Cleanup");
        cookieFieldsPanel.add(cookieExpirationCheckBox, new GridBagConstraints(0,2,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,50,0,0),0,0));
        cookieExpirationCheckBox.setBounds(50,73,158,23);
        cookieFieldsPanel.add(cookieExpirationField, new GridBagConstraints(2,2,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,5,0,0),0,0));
        cookieExpirationField.setBounds(303,71,130,27);
        cookieExpirationTimeField.setColumns(6);
        cookieExpirationTimeField.setHorizontalAlignment(SwingConstants.RIGHT);
        cookieFieldsPanel.add(cookieExpirationTimeField, new GridBagConstraints(1,2,1,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
        cookieExpirationTimeField.setBounds(237,75,66,19);
        // Placed at row 6 with full weight so the spare space falls below the three used rows.
        cookieFieldsPanel.add(cookieSpacer, new GridBagConstraints(0,6,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
        cookieSpacer.setBounds(0,0,0,0);
        cookieButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
        cookieTab.add("South", cookieButtonPanel);
        cookieButtonPanel.setBounds(0,157,399,35);
        removeCookiesButton.setText(".Remove Cookies...");
        removeCookiesButton.setActionCommand(".Remove Cookies...");
        cookieButtonPanel.add(removeCookiesButton);
        removeCookiesButton.setBounds(5,5,141,25);
        wtlsTab.setLayout(new BorderLayout(0,0));
        tabbedPane.add(wtlsTab);
        // Unlike the other tabs, the WTLS components get no setBounds, so their position comes
        // only from the layouts.
        wtlsFieldsPanel.setLayout(new GridBagLayout());
        wtlsTab.add("West", wtlsFieldsPanel);
        wtlsCleanupCheckBox.setText(".Enable WTLS Session Cleanup");
        // gridwidth 2 lets the checkbox span the label and field columns of the row below.
        wtlsFieldsPanel.add(wtlsCleanupCheckBox, new GridBagConstraints(0,0,2,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,15,0,0),0,0));
        sessionLifeTimeLabel.setText(".Session Life Time");
        wtlsFieldsPanel.add(sessionLifeTimeLabel, new GridBagConstraints(0,1,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,50,0,0),0,0));
        sessionLifeTimeField.setColumns(6);
        sessionLifeTimeField.setHorizontalAlignment(SwingConstants.RIGHT);
        wtlsFieldsPanel.add(sessionLifeTimeField, new GridBagConstraints(1,1,1,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(10,5,0,0),0,0));
        wtlsFieldsPanel.add(sessionLifeTimeUnitField, new GridBagConstraints(2,1,1,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(10,5,0,0),0,0));
        // Row 4 spacer with full weight, keeping rows 0 and 1 at the top.
        wtlsFieldsPanel.add(wtlsSpacer, new GridBagConstraints(0,4,1,1,1.0,1.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
        wtlsButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
        wtlsTab.add("South", wtlsButtonPanel);
        removeQueueButton.setText(".Remove Sessions...");
        wtlsButtonPanel.add(removeQueueButton);
        // Both calls select the sessions tab, index 0.
        tabbedPane.setSelectedIndex(0);
        tabbedPane.setSelectedComponent(sessionsTab);
        // Titles are set by index, so inserting or reordering tabs above would put them on the
        // wrong tabs.
        tabbedPane.setTitleAt(0, ".WAP Sessions");
        tabbedPane.setTitleAt(1, ".Cookie Proxy");
        tabbedPane.setTitleAt(2, ".WTLS");
        // FlowLayout with a 5-pixel gap lays the buttons out left to right, centred in the panel.
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
        getContentPane().add("South", buttonPanel);
        buttonPanel.setBounds(0,222,404,35);
        okButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        okButton.setText(".OK");
        okButton.setActionCommand(".OK");
        buttonPanel.add(okButton);
        okButton.setBounds(5,5,55,25);
        cancelButton.setText(".Cancel");
        cancelButton.setActionCommand(".Cancel");
        buttonPanel.add(cancelButton);
        // Each x is the previous x plus its width plus the 5-pixel gap: 5 + 55 + 5 = 65, 65 + 77 +
        // 5 = 147, 147 + 69 + 5 = 221.
        cancelButton.setBounds(65,5,77,25);
        applyButton.setText(".Apply");
        applyButton.setActionCommand(".Apply");
        buttonPanel.add(applyButton);
        applyButton.setBounds(147,5,69,25);
        helpButton.setText(".Help");
        helpButton.setActionCommand(".Help");
        buttonPanel.add(helpButton);
        helpButton.setBounds(221,5,63,25);
        // One shared ItemHandler serves all eight checkboxes and combos and tells them apart by
        // source.
        ItemHandler itemHandler = new ItemHandler();
        cookieProxyCheckBox.addItemListener(itemHandler);
        cookieExpirationCheckBox.addItemListener(itemHandler);
        requireAuthCheckBox.addItemListener(itemHandler);
        wtlsCleanupCheckBox.addItemListener(itemHandler);
        cookieExpirationField.addItemListener(itemHandler);
        protocolCleanupCheckBox.addItemListener(itemHandler);
        sessionCacheSizeField.addItemListener(itemHandler);
        sessionLifeTimeUnitField.addItemListener(itemHandler);
        // One ActionHandler serves all seven buttons.
        ActionHandler actionHandler = new ActionHandler();
        removeCookiesButton.addActionListener(actionHandler);
        okButton.addActionListener(actionHandler);
        cancelButton.addActionListener(actionHandler);
        applyButton.addActionListener(actionHandler);
        helpButton.addActionListener(actionHandler);
        removeQueueButton.addActionListener(actionHandler);
        cleanupButton.addActionListener(actionHandler);
        // The same KeyHandler watches the dialog itself and the four text fields.
        KeyHandler keyHandler = new KeyHandler(this);
        addKeyListener(keyHandler);
        cookieExpirationTimeField.addKeyListener(keyHandler);
        sessionsCountField.addKeyListener(keyHandler);
        expirationTimeField.addKeyListener(keyHandler);
        sessionLifeTimeField.addKeyListener(keyHandler);
        addWindowListener(new WindowCloseHandler(this));
    }

    /**
     * The Frame cast selects the owner constructor; a bare null would match both the Frame and the
     * String constructors and fail to compile.
     */
    public OptionsDialog2()
    {
        this((Frame)null);
    }

    /**
    * Creates a new dialog with a specific title
    */
    public OptionsDialog2(String title)
    {
        // Builds the full dialog first, then replaces the .Options title.
        this();
        setTitle(title);
    }

    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
    }

    /**
     * Shows the dialog with no owner so it can run on its own.
     */
    public static void main(String args[])
    {
        // create a new dialog
        (new OptionsDialog2()).setVisible(true);
    }

    public void addNotify()
    {
        // Record the size of the window prior to calling parent's
        // addNotify.

        Dimension d = getSize();
        // The size is read before super.addNotify creates the native peer, since only after that
        // does getInsets report the real frame borders.
        super.addNotify();
        if (sizeApplied)
            return;
        sizeApplied = true;
        // Adjust size of dialog according to the insets
        Insets insets = getInsets();
        // With, say, insets of 4 on left, right and bottom and 23 on top, 404 by 257 becomes 412
        // by 284, keeping the content area at its designed size.
        setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height );
    }

    void onWtlsCleanupToggled(ItemEvent e)
    {
    }

    void onSessionLifeTimeUnitChanged(ItemEvent e)
    {
    }

    void onWindowClosing(WindowEvent e)
    {
    }

    void onRemoveCookies(ActionEvent e)
    {
    }

    void onCleanup(ActionEvent e)
    {
    }

    void onOk(ActionEvent e)
    {
    }

    void onCancel(ActionEvent e)
    {
    }

    void onApply(ActionEvent e)
    {
    }

    void onHelp(ActionEvent e)
    {
    }

    void onKeyReleased(KeyEvent e)
    {
    }

    void onCookieProxyToggled(ItemEvent e)
    {
    }

    void onCookieExpirationToggled(ItemEvent e)
    {
    }

    void onCookieExpirationChanged(ItemEvent e)
    {
    }

    void onProtocolCleanupToggled(ItemEvent e)
    {
    }

    void onSessionCacheSizeChanged(ItemEvent e)
    {
    }

    void onRequireAuthToggled(ItemEvent e)
    {
    }

    void onUnusedAction(ActionEvent e)
    {
    }

    void onSpareAction(ActionEvent e)
    {
    }

    void onDialogKeyPressed(KeyEvent e)
    {
    }

    void onCookieExpirationKeyPressed(KeyEvent e)
    {
    }

    void onSessionsCountKeyPressed(KeyEvent e)
    {
    }

    void onExpirationTimeKeyPressed(KeyEvent e)
    {
    }

    void onSessionLifeTimeKeyPressed(KeyEvent e)
    {
    }

    /** ------- Action Handler ----------------- */
    class ActionHandler implements ActionListener
    {
        /**
         * Matches by object identity, so only the registered buttons reach a method; any other
         * source is ignored.
         */
        public void actionPerformed(ActionEvent e)
        {
            Object object = e.getSource();
            if (object == removeCookiesButton)
                onRemoveCookies(e);
            else if (object == okButton)
                onOk(e);
            else if (object == cancelButton)
                onCancel(e);
            else if (object == applyButton)
                onApply(e);
            else if (object == helpButton)
                onHelp(e);
            else if (object == cleanupButton)
                onCleanup(e);
            else if (object == removeQueueButton)
                onUnusedAction(e);
        }
    }

    /**
     * Being static, it cannot reach the outer instance and holds the dialog explicitly.
     */
    static class WindowCloseHandler extends WindowAdapter
    {
        private final OptionsDialog2 dialog;

        WindowCloseHandler(OptionsDialog2 dialog)
        {
            this.dialog = dialog;
        }

        public void windowClosing(WindowEvent e)
        {
            // Reacts only when the closing window is this dialog.
            if (e.getSource() == dialog)
                dialog.onWindowClosing(e);
        }
    }

    static class KeyHandler extends KeyAdapter
    {
        private final OptionsDialog2 dialog;

        KeyHandler(OptionsDialog2 dialog)
        {
            this.dialog = dialog;
        }

        /**
         * Only key presses are routed; the dialog and each of the four fields have their own
         * method.
         */
        public void keyPressed(KeyEvent e)
        {
            Object object = e.getSource();
            if (object == dialog)
                dialog.onDialogKeyPressed(e);
            else if (object == dialog.cookieExpirationTimeField)
                dialog.onCookieExpirationKeyPressed(e);
            else if (object == dialog.sessionsCountField)
                dialog.onSessionsCountKeyPressed(e);
            else if (object == dialog.expirationTimeField)
                dialog.onExpirationTimeKeyPressed(e);
            else if (object == dialog.sessionLifeTimeField)
                dialog.onSessionLifeTimeKeyPressed(e);
        }
    }

    /**
     * Being an inner class, it compares sources against the outer dialog's fields directly.
     */
    class ItemHandler implements ItemListener
    {
        /**
         * Called for both selection and deselection; e.getStateChange() tells SELECTED from
         * DESELECTED.
         */
        public void itemStateChanged(ItemEvent e)
        {
            Object object = e.getSource();
            if (object == cookieProxyCheckBox)
                onCookieProxyToggled(e);
            else if (object == cookieExpirationCheckBox)
                onCookieExpirationToggled(e);
            else if (object == requireAuthCheckBox)
                onRequireAuthToggled(e);
            else if (object == cookieExpirationField)
                onCookieExpirationChanged(e);
            else if (object == protocolCleanupCheckBox)
                onProtocolCleanupToggled(e);
            else if (object == sessionCacheSizeField)
                onSessionCacheSizeChanged(e);
            else if (object == wtlsCleanupCheckBox)
                onWtlsCleanupToggled(e);
            else if (object == sessionLifeTimeUnitField)
                onSessionLifeTimeUnitChanged(e);
        }
    }
}
