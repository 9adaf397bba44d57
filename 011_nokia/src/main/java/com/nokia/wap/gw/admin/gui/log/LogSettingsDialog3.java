/*
 * Lets the user edit the settings of five logs, with one SettingsPanel per tab, and hands every
 * decision to a SettingsListener. The listener pushes values into whichever tab is selected
 * through the set and select methods, which all find their panel with getPanel from the one-based
 * tab number. Any user edit enables the apply button. Full validation walks tabs 1 to 5 through
 * the listener and disables apply only when every tab passes. Apply is also the root pane's
 * default button, so Enter goes to it.
 */
package com.nokia.wap.gw.admin.gui.log;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

public class LogSettingsDialog3 extends ExtendedLogSettingsDialog {

    /**
     * Callbacks the dialog uses for saving, resetting, per-tab apply and validation; the tab
     * numbers passed to it are one-based, from 1 for the access tab to 5 for the bearer tab.
     */
    interface SettingsListener {
        void save();
        void reset();
        boolean validateSettings(int tabNum, int levelValue, String file, String size, 
                                 boolean isCheckFile, int alarmNum, boolean isEnable);
        void applyTab(int tabNum);
    }

    private SettingsListener listener = null;
    private SettingsPanel accessPanel;
    private SettingsPanel adminPanel;
    private SettingsPanel errorPanel;
    private SettingsPanel servletPanel;
    private SettingsPanel bearerPanel;
    private LocalizedResources resources;

    LogSettingsDialog3(SettingsListener listener, 
                       LocalizedResources resources, Frame parent) {

        super(parent);
        this.listener = listener;
        setLabels(resources);

        accessPanel = new SettingsPanel(this, resources);
        accessLogPanel.add(accessPanel, BorderLayout.CENTER);
        // Sections 0 and 1 are hidden on the access, admin and bearer panels; the error panel
        // shows both, and the servlet panel hides only section 1.
        accessPanel.setSectionVisible(0, false);
        accessPanel.setSectionVisible(1, false);

        adminPanel = new SettingsPanel(this, resources);
        adminLogPanel.add(adminPanel, BorderLayout.CENTER);

        adminPanel.setSectionVisible(0, false);
        adminPanel.setSectionVisible(1, false);

        errorPanel = new SettingsPanel(this, resources);
        errorLogPanel.add(errorPanel, BorderLayout.CENTER);

        servletPanel = new SettingsPanel(this, resources);
        servletLogPanel.add(servletPanel, BorderLayout.CENTER);
        servletPanel.setSectionVisible(1, false);

        bearerPanel = new SettingsPanel(this, resources);
        bearerLogPanel.add(bearerPanel, BorderLayout.CENTER);
        bearerPanel.setSectionVisible(0, false);
        bearerPanel.setSectionVisible(1, false);

        // Apply starts disabled and turns on only after a user edit, so an untouched dialog has
        // nothing to apply.
        applyButton.setEnabled(false);
        getRootPane().setDefaultButton(applyButton);

        WindowUtils.decorateDialog(this);
        WindowUtils.positionWindow(this, parent, 6);
    }

    private void setLabels(LocalizedResources resources) {
        this.resources = resources;
        setTitle(resources.getString("log.settings.title"));
        tabbedPane.setTitleAt(0, resources.getString("log.settings.tab.access"));
        tabbedPane.setTitleAt(1, resources.getString("log.settings.tab.admin"));
        tabbedPane.setTitleAt(2, resources.getString("log.settings.tab.error"));
        tabbedPane.setTitleAt(3, resources.getString("log.settings.tab.servlet"));
        tabbedPane.setTitleAt(4, resources.getString("log.settings.tab.bearer"));
        resources.localize(okButton, "common.button.ok");
        resources.localize(cancelButton, "common.button.cancel");
        resources.localize(helpButton, "common.button.help");
        resources.localize(applyButton, "common.button.apply");
    }

    /**
     * Apply is disabled on every showing, since values loaded before it are not user edits. The
     * focus request is put on the event queue so it runs after the show request has been handled.
     */
    void display() {
        applyButton.setEnabled(false);
        setVisible(true);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                cancelButton.requestFocus();
            }
        });
    }

    void hideDialog() {
        setVisible(false);
    }
    
    /**
     * Takes a one-based tab number, so 1 selects index 0; setSelectedTab takes the zero-based
     * index instead.
     */
    void selectTab(int tabNum) {
        tabbedPane.setSelectedIndex(tabNum - 1);
    }
    
    /**
     * Level numbers are one-based, so level 1 selects combo item 0. Like the other setters here,
     * it writes into the tab that is currently selected, so the caller must select the tab first.
     */
    void setComboIndex(int levelNum) {
        SettingsPanel setPanel = getPanel(tabbedPane.getSelectedIndex() + 1);
        setPanel.levelField.setSelectedIndex(levelNum - 1);
    }

    void setPanelText(String text) {
        SettingsPanel setPanel = getPanel(tabbedPane.getSelectedIndex() + 1);
        setPanel.fileField.setText(text);
    }

    void setPanelValue(int sizeNum) {
        SettingsPanel setPanel = getPanel(tabbedPane.getSelectedIndex() + 1);
        setPanel.sizeField.setText(Integer.toString(sizeNum));
    }

    /**
     * Option numbers are one-based, and 0 or a negative number picks the last item; with four
     * items, 0 selects index 3. Apply is disabled afterwards so that a value set from code does
     * not count as a user change.
     */
    void selectOption(int optionNum) {
        SettingsPanel setPanel = getPanel(tabbedPane.getSelectedIndex() + 1);
        JComboBox comboBox = setPanel.alarmField;
        if (optionNum > 0) {
            comboBox.setSelectedIndex(optionNum - 1);
        } else {
            comboBox.setSelectedIndex(comboBox.getItemCount() - 1);
        }
        applyButton.setEnabled(false);
    }

    void setEnabledFlag(boolean flag) {
        SettingsPanel setPanel = getPanel(tabbedPane.getSelectedIndex() + 1);
        setPanel.enableCheck.setSelected(flag);
    }

    void setCheckedFlag(boolean flag) {
        SettingsPanel setPanel = getPanel(tabbedPane.getSelectedIndex() + 1);
        setPanel.archiveCheck.setSelected(flag);
    }


    // user actions
    void onHelp(ActionEvent event) {
        // Every handler sets the wait cursor inside try/finally, so the default cursor comes back
        // even if the listener throws.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            listener.reset();
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    void onOk(ActionEvent event) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            // The listener saves only when every tab validates; if one fails, the dialog stays as
            // it is with apply still enabled.
            if (validateAll()) {
                listener.save();
            }
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    void onCancel(ActionEvent event) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            listener.save();
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    void onApply(ActionEvent event) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            // The result is ignored here: a failure leaves apply enabled, and a success disables
            // it inside validateAll.
            validateAll();
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    void onCheckChanged(ItemEvent event) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            applyButton.setEnabled(true);
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }
    
    void onComboChanged(ItemEvent event) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            applyButton.setEnabled(true);
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    void onKeyTyped(KeyEvent event) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            // Enter does not count as an edit, because it is the key that fires the default apply
            // button.
            if (event.getKeyChar() != '\n') {
                applyButton.setEnabled(true);
            }
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    void onKeyReleased(KeyEvent event) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            if (event.getKeyChar() != '\n') {
                applyButton.setEnabled(true);
            }
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    void onSelectionChanged(ItemEvent event) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            applyButton.setEnabled(true);
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    void onTabChanged(ItemEvent event) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            applyButton.setEnabled(true);

            // The fields of the newly selected panel are enabled or disabled to match its enable
            // check box.
            SettingsPanel setPanel = getPanel(tabbedPane.getSelectedIndex() + 1);
            updateFieldStates(setPanel);
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    void onTabApply(ActionEvent event) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            // Turns the zero-based tab index into the one-based number the listener expects.
            int tab = tabbedPane.getSelectedIndex() + 1;
            listener.applyTab(tab);
        } finally {
            setCursor(Cursor.getDefaultCursor());
            // This runs in finally, so focus moves even when applyTab throws. Focus goes to apply
            // if it is still enabled, and to cancel otherwise.
            if (applyButton.isEnabled()) {
                applyButton.requestFocus();
            } else {
                cancelButton.requestFocus();
            }
        }
    }

    /**
     * Only moves focus to apply; the apply action itself is not run here.
     */
    void onDefaultAction(ActionEvent event) {
        if (applyButton.isEnabled()) {
            applyButton.requestFocus();
        }
    }
    
    void onEnterAction(ActionEvent event) {
        if (applyButton.isEnabled()) {
            applyButton.requestFocus();
        }
    }

    // Enables the panel's fields only while its enable check box is selected
    private void updateFieldStates(SettingsPanel setPanel) {
        if (setPanel.enableCheck.isSelected()) {
            setPanel.fileField.setEnabled(true);
            setPanel.sizeField.setEnabled(true);
            setPanel.archiveCheck.setEnabled(true);
            setPanel.levelField.setEnabled(true);
            setPanel.alarmField.setEnabled(true);
        } else {
            setPanel.fileField.setEnabled(false);
            setPanel.sizeField.setEnabled(false);
            setPanel.archiveCheck.setEnabled(false);
            setPanel.levelField.setEnabled(false);
            setPanel.alarmField.setEnabled(false);
        }
    }

    /**
     * Reads the panel's fields and lets the listener judge them. Combo indexes are shifted to
     * one-based numbers, so the first level or alarm item is sent as 1, and the size goes out as
     * raw text.
     */
    private boolean validatePanel(int tabNum) {
        SettingsPanel setPanel = getPanel(tabNum);
        int level = setPanel.levelField.getSelectedIndex() + 1;
        String file = setPanel.fileField.getText();
        String size = setPanel.sizeField.getText();
        boolean isCheck = setPanel.archiveCheck.isSelected();
        int alarm = setPanel.alarmField.getSelectedIndex() + 1;
        boolean isEnable = setPanel.enableCheck.isSelected();
        final boolean valid = listener.validateSettings(tabNum, level, file, size, isCheck, 
                                                        alarm, isEnable);
        return valid;
    }

    /**
     * Stops at the first tab that fails, so later tabs are not checked; a failure on tab 2 leaves
     * tabs 3 to 5 unvalidated and apply enabled.
     */
    private boolean validateAll() {
       if (!validatePanel(1)) {
           return false;
       } else if (!validatePanel(2)) {
           return false;
       } else if (!validatePanel(3)) {
           return false;
       } else if (!validatePanel(4)) {
           return false;
       } else if (!validatePanel(5)) {
           return false;
       }
       applyButton.setEnabled(false);
       return true;
   }

    /**
     * Maps one-based tab numbers to panels; any number outside 1 to 5, including 0, returns the
     * bearer panel.
     */
    private SettingsPanel getPanel(int tabNumber) {
        SettingsPanel panel;
        switch (tabNumber) {
            case 1:
                panel = accessPanel;
                break;
            case 2:
                panel = adminPanel;
                break;
            case 3:
                panel = errorPanel;
                break;
            case 4:
                panel = servletPanel;
                break;
            case 5:
                panel = bearerPanel;
                break;
            default:
                panel = bearerPanel;
        }
        return panel;
    }
    
    
    /**
     * Unlike selectTab, this takes the zero-based tab index directly.
     */
    public void setSelectedTab(int selectedTab) {
        tabbedPane.setSelectedIndex(selectedTab);
    }

    // END user actions
}
