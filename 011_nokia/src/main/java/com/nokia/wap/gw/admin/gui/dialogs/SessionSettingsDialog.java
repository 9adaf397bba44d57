/*
 * Exposes the session settings of a tabbed options dialog as typed getters and setters for a
 * controller; the tabs, checkboxes, text fields and combo boxes come from OptionsDialog2. The
 * controller loads values through the setters, calls open, and later reads the values back; open
 * clears the dirty flag, so loaded values do not count as edits. Each key, item or toggle handler
 * sets the shared dirty flag and enables Apply, and the toggles also call updateEnabledState so
 * that dependent fields follow their checkbox. Button handlers forward straight to the
 * SessionSettingsListener.
 */
package com.nokia.wap.gw.admin.gui.dialogs;

import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.Lifecycle;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

/**
Dialog that enables the user to manage all session-related
settings.
*/

public
class SessionSettingsDialog extends OptionsDialog2 implements Lifecycle {
    /**
    Unit identifiers. They're currently being used to 
    distinguish between hours and minutes.
    */

    int unitDefault = 0;
    /**
     * getWtlsLifetimeUnit and setWtlsLifetimeUnit translate between these codes and combo indexes:
     * index 0 is unitHours (1) and index 1 is unitMinutes (2); unitDefault (0) has no index of its
     * own.
     */
    int unitHours = 1;
    int unitMinutes = 2;

    /**
    The handler which gets notified when things are 
    happening in this dialog.
    */

    private SessionSettingsListener listener = null;
    
    /**
    The parent Frame object.
    */
    
    private Frame parentFrame = null;
    
    /**
    The parent Window object.
    */
    
    private Window ownerWindow = null;
    
    /**
    The set of localized resources for this dialog.
    */

    private LocalizedResources settings = null;

    /**
    The width of this dialog.
    */

    private static final int WIDTH = 404;

    /**
    The height of this dialog.
    */

    private static final int HEIGHT = 257;

    /**
    This field is to determine whether the user made any changes
    in the dialog or not.
    */

    private boolean dirty = false;

    /**
    Constructs a new <code>SessionSettingsDialog</code> with 
    the given settings.
    @param listener         The object that listens for actions that
                            happen in this dialog.
    @param settings         The set of localized resources for this dialog.
    @param owner            The parent frame.
    */
    
    public 
    SessionSettingsDialog(SessionSettingsListener listener,
                          LocalizedResources settings, 
                          Frame owner) {
        // localize runs right after this call, so it relies on the superclass having created the
        // tabbed pane, buttons and fields by the time super returns.
        super(owner);
        
        //set up all of the text on the screen.

        localize(settings);

        // Passes WIDTH and HEIGHT (404 by 257) to the shared WindowUtils adapter; escape-key
        // handling and placement relative to the owner are also delegated to WindowUtils.
        addComponentListener(new WindowUtils.MinimumSizeAdapter(WIDTH, HEIGHT));
        WindowUtils.addEscapeKey(this);
        WindowUtils.positionWindow(this, owner, 6);

        // Store the settings

        this.listener = listener;
        // The listener is stored only after localizing and positioning, none of which calls it. It
        // must be non-null before any button handler fires, since each one dereferences it.
        this.settings = settings;

        this.parentFrame = owner;
    }

    /**
    Localizes all text on the screen.
    @param settings         The set of localized resources for this dialog.
    */
    
    public void
    localize(LocalizedResources settings) {
        setTitle(settings.getString("session.title"));

        // setTitleAt throws IndexOutOfBoundsException unless the pane already holds at least three
        // tabs; index 0 is the WAP tab, 1 the cookie tab and 2 the WTLS tab.
        tabbedPane.setTitleAt(0, settings.getString("session.tab.wap"));
        tabbedPane.setTitleAt(1, settings.getString("session.tab.cookie"));
        tabbedPane.setTitleAt(2, settings.getString("session.tab.wtls"));
        settings.setLocalizedText(okButton, "common.button.ok");
        settings.setLocalizedText(cancelButton, "common.button.cancel");
        settings.setLocalizedText(applyButton, "common.button.apply");
        settings.setLocalizedText(helpButton, "common.button.help");

        // Store the cleanup interval units in the first tab

        sessionCacheSizeField.insertItemAt(settings.getString("common.noun.day.pl"), 0);
        sessionCacheSizeField.insertItemAt(settings.getString("common.noun.hour.pl"), 1);

        // Store the cookie expiration units in the second tab

        cookieExpirationField.insertItemAt(settings.getString("common.noun.day.pl"), 0);
        cookieExpirationField.insertItemAt(settings.getString("common.noun.hour.pl"), 1);

        // Store the session lifetime units in WTLS tab

        sessionLifeTimeUnitField.insertItemAt(settings.getString("common.noun.hour.pl"), 0);
        sessionLifeTimeUnitField.insertItemAt(settings.getString("common.noun.min.pl"), 1);
        
        
        
        settings.setLocalizedText(wtlsCleanupCheckBox, "session.wtls.enable");
        settings.setLocalizedText(sessionLifeTimeLabel, "session.wtls.lifetime");

        settings.setLocalizedText(sessionCacheSizeLabel, "session.wap.cache");
        settings.setLocalizedText(sessionsLabel, "session.wap.sessions");
        settings.setLocalizedText(protocolCleanupCheckBox, "session.wap.enablecleanup");
        settings.setLocalizedText(expirationTimeLabel, "session.wap.expiration");
        settings.setLocalizedText(cleanupButton, "session.wap.cleanup");

        settings.setLocalizedText(cookieProxyCheckBox, "session.cookie.enableproxy");
        settings.setLocalizedText(requireAuthCheckBox, "session.cookie.requireauth");
        settings.setLocalizedText(cookieExpirationCheckBox, "session.cookie.expiration");
        settings.setLocalizedText(removeCookiesButton, "session.cookie.remove");
    }

    /**
    Closes the dialog box.
    */

    public void 
    close() {
        setVisible(false);
    }

    /**
    Opens the dialog box.
    */

    public void 
    open() {
        // Resetting first disables Apply and brings the dependent fields in line with whatever
        // checkbox states the setters loaded, so the dialog opens with no pending changes.
        resetDirty();
        setVisible(true);
    }

    /**
    Gets the WAP cache size.
    @return String          The WAP cache size.                        
    */

    public String 
    getWapCacheSize() {
        // Returns the raw field text with no parsing, so it may be empty or non-numeric; the
        // caller must convert and validate it, while the matching setter only ever writes decimal
        // text.
        return sessionsCountField.getText();
    }

    /**
    Sets the WAP cache size.
    @param sizeCount        The WAP cache size.                           
    */

    public void 
    setWapCacheSize(int sizeCount) {
        sessionsCountField.setText(Integer.toString(sizeCount));
    }

    /**
    Returns true if WAP WSP cleanup is enabled; 
    false otherwise.
    @return boolean         true if WAP WSP cleanup is enabled; 
                            false otherwise.
    */

    public boolean 
    isWapCleanupEnabled() {
        return protocolCleanupCheckBox.isSelected();
    }

    /**
    Sets the enabled state of WAP WSP cleanup.
    @param enable           true for enable; false for disable.
    */

    public void 
    setWapCleanupEnabled(boolean enable) {
        protocolCleanupCheckBox.setSelected(enable);
    }

    /**
    Gets the cleanup interval.
    @return String          the cleanup interval.
    */

    public String 
    getCleanupInterval() {
        return expirationTimeField.getText();
    }

    /**
    Sets the cleanup interval.
    @param interval         the cleanup interval.
    */

    public void 
    setCleanupInterval(int interval) {
        expirationTimeField.setText(Integer.toString(interval));
    }

    /**
    Gets the cleanup unit.
    @return int The cleanup unit.
    */

    public int 
    getCleanupUnit() {
        // Returns the raw combo index: 0 for days, 1 for hours, or -1 when nothing is selected.
        return sessionCacheSizeField.getSelectedIndex();
    }

    /**
    Sets the cleanup unit.
    @param unit         The cleanup unit.
    */

    public void 
    setCleanupUnit(int unit) {
        // JComboBox rejects indexes below -1 or past the last item with IllegalArgumentException;
        // -1 clears the selection.
        sessionCacheSizeField.setSelectedIndex(unit);
    }

    /**
    Returns true if the cookie proxy is enabled.
    @return boolean true if the cookie proxy is enabled;
                    false otherwise.
    */

    public boolean 
    isCookieProxyEnabled() {
        return cookieProxyCheckBox.isSelected();
    }

    /**
    Sets the enabled state of the cookie proxy.
    @param enable           true to enable; false to disable.
    */

    public void 
    setCookieProxyEnabled(boolean enable) {
        cookieProxyCheckBox.setSelected(enable);
    }

    /**
    Returns the cookie expiration setting.
    @return boolean True if cookie expiration is enabled; 
                    false otherwise.
    */

    public boolean 
    isCookieExpirationEnabled() {
        return cookieExpirationCheckBox.isSelected();
    }

    /**
    Sets the cookie expiration setting.
    @param enable True to set; false to unset.
    */

    public void 
    setCookieExpirationEnabled(boolean enable) {
        cookieExpirationCheckBox.setSelected(enable);
    }

    /**
    Returns true if proxy authentication is required; false
    otherwise.
    @return boolean True if proxy authentication is required; 
                    false otherwise.
    */

    public boolean 
    isCookieAuthRequired() {
        return requireAuthCheckBox.isSelected();
    }

    /**
    Sets the proxy authentication requirement.
    @param enable           True to require authentication; 
                            false otherwise.
    */

    public void 
    setCookieAuthRequired(boolean enable) {
        requireAuthCheckBox.setSelected(enable);
    }

    /**
    Returns the cookie expiration time.
    @return String The cookie expiration time.
    */

    public String 
    getCookieExpiration() {
        // Returns raw text, like the other getters; setCookieExpiration writes the int in decimal,
        // so 30 becomes "30".
        return cookieExpirationTimeField.getText();
    }

    /**
    Sets the cookie expiration time.
    @param time     The cookie expiration time.
    */

    public void 
    setCookieExpiration(int time) {
        cookieExpirationTimeField.setText(Integer.toString(time));
    }

    /**
    Gets the unit for cookie expiration.
    @return int     The unit for cookie expiration.
    */

    public int 
    getCookieExpirationUnit() {
        return cookieExpirationField.getSelectedIndex();
    }

    /**
    Sets the unit for cookie expiration.
    @param unit     The unit for cookie expiration.
    */

    public void 
    setCookieExpirationUnit(int unit) {
        cookieExpirationField.setSelectedIndex(unit);
    }

    /**
    Return the state of the wtls check box.
    @return boolean The state of the wtls check box.
    */

    public boolean 
    isWtlsEnabled() {
        return wtlsCleanupCheckBox.isSelected();
    }

    /**
    Sets the state of the wtls check box.
    @param enable   true for enable; false for disable.
    */

    public void 
    setWtlsEnabled(boolean enable) {
        wtlsCleanupCheckBox.setSelected(enable);
    }

    /**
    Returns the session lifetime.
    @return String The session lifetime.
    */

    public String 
    getWtlsLifetime() {
        return sessionLifeTimeField.getText();
    }

    /**
    Sets the session lifetime.
    @param time     The session lifetime.
    */

    public void 
    setWtlsLifetime(int time) {
        sessionLifeTimeField.setText(Integer.toString(time));
    }

    /**
    Returns the unit to use with session lifetime.
    @return int     The unit to use with session lifetime.
    */

    public int 
    getWtlsLifetimeUnit() {
        // Any index other than 0 reports minutes, including -1 for no selection: index 0 yields 1
        // (unitHours), and index 1 or -1 yields 2 (unitMinutes).
        if (sessionLifeTimeUnitField.getSelectedIndex() == 0) {
	    return unitHours;
        }
        else {
            return unitMinutes;
        }
    }

    /**
    Sets the unit for session lifetime.
    @param unit     The unit for interval.
    */

    public void 
    setWtlsLifetimeUnit(int unit) {
        // Only unitHours selects hours; unitMinutes, unitDefault or any other code selects
        // minutes, so setWtlsLifetimeUnit(0) leaves index 1 chosen.
        if (unit == unitHours) {
           sessionLifeTimeUnitField.setSelectedIndex(0);
        }
	else {
	    sessionLifeTimeUnitField.setSelectedIndex(1);
	}
    }

    /**
    Processes the cleanup event.
    @param e        The cleanup event.
    */

    void 
    onCleanup(ActionEvent e) {
        // The dialog does no work of its own here; the listener performs the cleanup.
        listener.confirmRemoveWtlsSessions();
    }

    /**
    Processes the remove cookies event.
    @param e        The remove cookies event.
    */

    void 
    onRemoveCookies(ActionEvent e) {
        listener.confirmRemoveCookies();
    }

    /**
    Processes the clear sessions event.
    @param e        The clear sessions event.
    */

    void 
    onOk(ActionEvent e) {
        listener.onOk();
    }

    /**
    Processes the remove sessions event.
    @param e        The remove sessions event.
    */

    void 
    onUnusedAction(ActionEvent e) {
        listener.confirmRemoveSessions();
    }

    /**
    Processes the remove all event.
    @param e        The remove all event.
    */

    void 
    onCancel(ActionEvent e) {
        listener.onCancel();
    }

    /**
    Processes the apply event.
    @param e        The apply event.
    */

    void 
    onApply(ActionEvent e) {
	// Apply is disabled before the listener runs, but the dirty flag is not cleared, so isDirty
	// stays true after applying until the next open; a later edit enables Apply again through
	// markDirty.
	applyButton.setEnabled(false);
        listener.saveSettings();
    }

    /**
    Processes the help event.
    @param e        The help event.
    */

    void 
    onHelp(ActionEvent e) {
        listener.showSessionsHelp();
    }

    /**
    Processes the window closing event.
    @param e        The window closing event.
    */

    void
    onWindowClosing(WindowEvent e) {
        // Only notifies the listener; nothing here hides the dialog.
        listener.onClose();
    }

    /**
    Processes the sessions count key pressed event.
    @param ke       The sessions count key pressed event.
    */

    void 
    onSessionsCountKeyPressed(KeyEvent ke) {
	// Any key press counts, including keys that change no text such as arrows, so merely moving
	// the caret marks the dialog dirty.
	markDirty();
    }

    /**
    Processes the expiration time key pressed event.
    @param ke       The expiration time key pressed event.
    */

    void 
    onExpirationTimeKeyPressed(KeyEvent ke) {
	markDirty();
    }

    /**
    Processes the key released event.
    @param ke       The key released event.
    */

    void 
    onKeyReleased(KeyEvent ke) {
	markDirty();
    }

    /**
    Processes the protocol cleanup toggle event.
    @param e       The protocol cleanup toggle event.
    */

    void 
    onProtocolCleanupToggled(ItemEvent e) {
	markDirty();
	// The dirty mark comes first, then the enabled states are recomputed so the time and unit
	// fields follow the new checkbox value.
	updateEnabledState();
    }

    /**
    Processes the session life time key pressed event.
    @param ke       The session life time key pressed event.
    */

    void 
    onSessionLifeTimeKeyPressed(KeyEvent ke) {
	markDirty();
    }

    /**
    Processes the cookie proxy toggle event.
    @param e        The cookie proxy toggle event.
    */

    void 
    onCookieProxyToggled(ItemEvent e) {
	markDirty();
	updateEnabledState();
    }

    /**
    Processes the wtls cleanup toggle event.
    @param e        The wtls cleanup toggle event.
    */

    void 
    onWtlsCleanupToggled(ItemEvent e) {
	markDirty();
	updateEnabledState();
    }

    /**
    Processes the cookie expiration toggle event.
    @param e        The cookie expiration toggle event.
    */

    void 
    onCookieExpirationToggled(ItemEvent e) {
	markDirty();
	updateEnabledState();
    }

    /**
    Processes the require auth toggle event.
    @param e        The require auth toggle event.
    */

    void 
    onRequireAuthToggled(ItemEvent e) {
	// No field depends on this checkbox, so only the dirty flag changes.
	markDirty();
    }

    /**
    Processes the cookie expiration changed event.
    @param ie       The cookie expiration changed event.
    */

    void 
    onCookieExpirationChanged(ItemEvent ie) {
	markDirty();
    }

    /**
    Processes the cookie expiration key pressed event.
    @param ke       The cookie expiration key pressed event.
    */

    void 
    onCookieExpirationKeyPressed(KeyEvent ke) {
	markDirty();
    }

    /**
    Processes the session cache size changed event.
    @param ie       The session cache size changed event.
    */

    void 
    onSessionCacheSizeChanged(ItemEvent ie) {
	markDirty();
    }

    /**
    Processes the session's lifetime unit changed event.
    @param e        The session's lifetime unit changed event.
    */

    void 
    onSessionLifeTimeUnitChanged(ItemEvent e) {
	markDirty();
    }

    /**
    Returns true if any changes have been done and the user has not applied
    them yet.
    @return boolean True if user has any pending changes to the settings.
    */

    public boolean 
    isDirty() {
        // True from the first edit until the next open; applying does not reset it.
        return dirty;
    }

    /**
    Sets if the apply button is enabled or disabled.
    @param value    True if the button is enabled; false otherwise.
    */

    public void 
    setApplyEnabled(boolean value) {
	// Changes only the button; the dirty flag keeps its value.
	applyButton.setEnabled(value);
    }

    /**
    Marks the dialog as dirty.
    */

    private void 
    markDirty() {
        dirty = true;
        applyButton.setEnabled(true);
    }

    /**
    Resets the dirty flag, disables the apply button and updates 
    the enabled state of the components in this dialog box.
    */

    private void 
    resetDirty() {
        // open relies on this to begin each showing with Apply disabled and the dependent fields
        // matching the loaded checkboxes.
        dirty = false;
	applyButton.setEnabled(false);

        updateEnabledState();
    }

    /**
    Enables/disables the panels in this dialog depending on the
    state of the checkboxes.
    */
    private void 
    updateEnabledState() {
	// Each group of fields is enabled exactly when its controlling checkbox is selected. Disabling
	// keeps their values and selections, so turning a checkbox back on restores them.
	if (protocolCleanupCheckBox.isSelected()) {
	    expirationTimeField.setEnabled(true);
	    sessionCacheSizeField.setEnabled(true);
	}
	else {
	    expirationTimeField.setEnabled(false);
	    sessionCacheSizeField.setEnabled(false);
	}

	// The cookie settings nest: require-auth and the expiration checkbox need the proxy checkbox,
	// and the expiration time and unit also need the expiration checkbox. With proxy on and
	// expiration off, the two checkboxes are enabled but the time field and unit combo are not;
	// with proxy off, all four are disabled whatever their own state.
	if (cookieProxyCheckBox.isSelected()) {
	    requireAuthCheckBox.setEnabled(true);
	    cookieExpirationCheckBox.setEnabled(true);
	    if (cookieExpirationCheckBox.isSelected()) {
		cookieExpirationTimeField.setEnabled(true);
		cookieExpirationField.setEnabled(true);
	    }
	    else {
		cookieExpirationField.setEnabled(false);
		cookieExpirationTimeField.setEnabled(false);
	    }
	}
	else {
	    requireAuthCheckBox.setEnabled(false);
	    cookieExpirationCheckBox.setEnabled(false);
	    cookieExpirationField.setEnabled(false);
	    cookieExpirationTimeField.setEnabled(false);
	}

	// The WTLS lifetime field and unit combo follow the WTLS checkbox alone.
	if (wtlsCleanupCheckBox.isSelected()) {
	    sessionLifeTimeField.setEnabled(true);
	    sessionLifeTimeUnitField.setEnabled(true);
	}
	else {
	    sessionLifeTimeField.setEnabled(false);
	    sessionLifeTimeUnitField.setEnabled(false);
	}
    }

    /**
    The handler which gets notified when things are 
    happening in this dialog.
    */

    interface SessionSettingsListener extends DialogListener {
    void onClose();

        /**
        Processes the cleanup event.
        */

        void confirmRemoveWtlsSessions();

        /**
        Processes the remove cookies event.
        */

        void confirmRemoveCookies();

        /**
        Processes the apply event.
        */

        void saveSettings();

        /**
        Processes the remove sessions event.
        */

        void confirmRemoveSessions();

        /**
        Processes the clear all event.
        */

        void onCancel();

        /**
        Processes the help event.
        */

        void showSessionsHelp();

        /**
        Processes the clear sessions event.
        */

        void onOk();
    }
}
