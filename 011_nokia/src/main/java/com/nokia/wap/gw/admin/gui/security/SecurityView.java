/*
 * Runs a Swing dialog for security settings. It fills its lists and combo boxes with algorithm,
 * cipher pair and certificate data handed in by a controller. Every button, key, mouse and
 * selection event becomes a call on the SecurityViewListener, which makes the actual change and is
 * expected to call the populate methods again to refresh the display. Algorithm caches each remote
 * algorithm's name and enabled flag so that the renderers and the editor read plain fields. The
 * press, drag and release handlers share mouse state across the three lists to support drag
 * reordering and dragging items between the enabled and disabled lists.
 */
package com.nokia.wap.gw.admin.gui.security;

import com.nokia.wap.gw.admin.I_RemoteAlgorithm;
import com.nokia.wap.gw.admin.I_RemoteServerCertificate;
import com.nokia.wap.gw.common.ServerException;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.rmi.RemoteException;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * This is the Administration Tool's View class for the Security Preferences
 * dialog.
 */
public class SecurityView extends SecuritySettingsDialog implements com.nokia.wap.gw.admin.gui.common.Lifecycle {

    /**
     * Set by localize before anything else in the constructor. The handlers, the certificate
     * renderer and the Algorithm constructor all read their strings and locale through this field.
     */
    private com.nokia.wap.gw.admin.gui.common.LocalizedResources localizer;

    /**
     * Mirrors the Apply button and is written only by setApplyEnabled. setControlsEnabled changes
     * the button directly, so the flag and the button can differ after that call.
     */
    boolean applyEnabled = false;

    private SecurityViewListener listener = null;

    /**
     * Point of the previous drag event on a reorderable list. mouseMoved resets it to null, so the
     * first drag event after a plain move only records a point and moves nothing.
     */
    private Point lastDragPoint = null;

    /**
     * List on which the mouse was last pressed. The drag-select handler reads it, and the release
     * handler clears it, so a drop is handled at most once per press.
     */
    private Object pressedSource = null;

    /**
     * Row under the last press. locationToIndex gives -1 for an empty list, and that value is then
     * passed on as-is by the drag-select handler.
     */
    private int pressedIndex = -1;

    SecurityView(SecurityViewListener controller, com.nokia.wap.gw.admin.gui.common.LocalizedResources locale, Frame parent) {
        super(parent);

        // Must run first, because it sets localizer, and the renderers and handlers below read it
        // later.
        localize(locale);
        listener = controller;

        enabledList.setCellRenderer(new AlgorithmRenderer());
        // The list buttons start disabled because nothing is selected yet. The selection-changed
        // handlers switch them on once a row is chosen.
        setAlgorithmButtonsEnabled(false);
        disabledList.setCellRenderer(new AlgorithmRenderer());
        enableButton.setEnabled(false);
        ciphersuiteList.setCellRenderer(new CipherRenderer());
        setCipherButtonsEnabled(false);
        certificateCombo.setRenderer(new CertificateRenderer());
        certRemoveButton.setEnabled(false);
        certExportButton.setEnabled(false);
        bulkCombo.setRenderer(new AlgorithmRenderer());
        // The combo is made editable only so that this editor draws the closed combo. The editor's
        // text field is read-only, so the user still cannot type.
        bulkCombo.setEditor(new AlgorithmComboEditor());
        bulkCombo.setEditable(true);
        macCombo.setRenderer(new AlgorithmRenderer());
        macCombo.setEditor(new AlgorithmComboEditor());
        macCombo.setEditable(true);

        // Dragging reorders the enabled list and the cipher suite list. On the disabled list,
        // dragging only keeps the pressed row selected, ready for a drop onto the enabled list.
        enabledList.addMouseMotionListener(new ListDragReorderHandler());
        disabledList.addMouseMotionListener(new ListDragSelectHandler());
        ciphersuiteList.addMouseMotionListener(new ListDragReorderHandler());
        // The press handler on all three lists records where a drag started and handles drops
        // between the enabled and disabled lists on release.
        enabledList.addMouseListener(new ListPressHandler());
        disabledList.addMouseListener(new ListPressHandler());
        ciphersuiteList.addMouseListener(new ListPressHandler());
        connectionPanel.setBorder(new EtchedBorder());

        // Grouping makes the three mode radio buttons mutually exclusive. The checks in
        // validateSettings depend on this.
        ButtonGroup group = new ButtonGroup();
        group.add(secureOnly);
        group.add(nonsecureOnly);
        group.add(bothModes);

        com.nokia.wap.gw.admin.gui.common.WindowUtils.addEscapeKey(this);
        com.nokia.wap.gw.admin.gui.common.WindowUtils.positionWindow(this, parent, 6);
        // With Cancel as the default button, Enter anywhere in the dialog triggers Cancel. The
        // list key handlers consume Enter so it acts on the list instead.
        getRootPane().setDefaultButton(cancelButton);
    }

    /**
     * This method sets all visually-relevant default strings throughout the
     * dialog to the given locale.
     */
    public void localize(com.nokia.wap.gw.admin.gui.common.LocalizedResources locale) {

        // Stored first because the tab titles below are read through the field rather than the
        // parameter.
        localizer = locale;
        setTitle(locale.getString("security.view.title"));
        locale.localize(connectionsLabel, "security.view.label.allowed");
        locale.localize(secureOnly, "security.view.radio.secure");
        locale.localize(nonsecureOnly, "security.view.radio.nonsecure");
        locale.localize(bothModes, "security.view.radio.both");
        locale.localize(enabledLabel, "security.view.label.enabled");
        locale.localize(enabledMoveUp, "security.view.button.keyUp");
        locale.localize(enabledMoveDown, "security.view.button.keyDown");
        locale.localize(disableButton, "security.view.button.disable");
        locale.localize(disabledLabel, "security.view.label.disabled");
        locale.localize(enableButton, "security.view.button.cipherEnable");
        locale.localize(ciphersuiteMoveDown, "security.view.button.cipherDown");
        locale.localize(ciphersuiteMoveUp, "security.view.button.cipherUp");
        locale.localize(ciphersuiteRemove, "security.view.button.cipherRemove");
        locale.localize(bulkLabel, "security.view.label.bulk");
        locale.localize(macLabel, "security.view.label.mac");
        locale.localize(bulkEnableButton, "security.view.button.bulkEnable");
        locale.localize(macEnableButton, "security.view.button.macEnable");
        locale.localize(ciphersuiteAddButton, "security.view.button.cipher");
        locale.localize(certInUseLabel, "security.view.label.certificate");
        locale.localize(certRemoveButton, "security.view.button.certificateRemove");
        locale.localize(certExportButton, "security.view.button.certificateExport");
        locale.localize(certInfoLabel1, "security.view.label.owner");
        locale.localize(certInfoLabel2, "security.view.label.issuer");
        locale.localize(certInfoLabel3, "security.view.label.validityStart");
        locale.localize(certInfoLabel4, "security.view.label.validityEnd");
        locale.localize(certHeadingLabel1, "security.view.label.fingerprint");
        locale.localize(certHeadingLabel2, "security.view.label.caFingerprint");

        // Titles are set by tab position, so they follow the order in which the tabs were added.
        tabbedPane.setTitleAt(0, localizer.getString("security.view.tab.key"));
        tabbedPane.setTitleAt(1, localizer.getString("security.view.tab.cipher"));
        tabbedPane.setTitleAt(2, localizer.getString("security.view.tab.certificate"));

        locale.localize(okButton, "common.button.ok");
        locale.localize(cancelButton, "common.button.cancel");
        locale.localize(helpButton, "common.button.help");
        locale.localize(applyButton, "common.button.apply");

        // Value labels show the not-applicable text until onCertificateChanged fills them. The two
        // certificate text fields are not touched here.
        String na = locale.getString("common.text.notApplicable");
        certValueLabel1.setText(na);
        certValueLabel2.setText(na);
        certValueLabel3.setText(na);
        certValueLabel4.setText(na);
    }

    public void open() {
        setVisible(true);

        // The focus request is queued on the event thread so it runs after the work pending from
        // showing the window.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                cancelButton.requestFocus();
            }
        });
        // Each opening starts with nothing to apply.
        setApplyEnabled(false);
    }

    public void close() {
        setVisible(false);
    }

    public void setApplyEnabled(boolean b) {
        applyEnabled = b;
        applyButton.setEnabled(b);
    }

    public boolean getApplyEnabled() {
        return applyEnabled;
    }

    void setControlsEnabled(boolean b) {
        // Turning the controls off forces non-secure mode and the first tab. nonsecureOnly itself
        // is never disabled here, so the forced choice stays usable.
        if (!b) {
            nonsecureOnly.setSelected(true);
            tabbedPane.setSelectedIndex(0);
        }
        secureOnly.setEnabled(b);
        bothModes.setEnabled(b);
        okButton.setEnabled(b);
        // Set directly, not through setApplyEnabled, so applyEnabled keeps its previous value.
        applyButton.setEnabled(b);
        tabbedPane.setEnabled(b);
        enabledList.setEnabled(b);
        disabledList.setEnabled(b);
    }

    void selectMode(int security) {
        // Uses the same codes validateSettings produces: 0 both, 1 secure, 2 non-secure. Any other
        // value leaves the current radio selection unchanged.
        switch (security) {

        case 0: // both
            bothModes.setSelected(true);
            break;

        case 1: // secure
            secureOnly.setSelected(true);
            break;

        case 2: // nonsecure
            nonsecureOnly.setSelected(true);
            break;
        }
    }

    void populateAlgorithms(Algorithm[] algorithms) {
        try {
            // Fresh models are built on every call, so any previous selection in either list is
            // dropped. Items keep their input order. For example, [A enabled, B disabled, C
            // enabled] gives enabled list A, C and disabled list B.
            DefaultListModel enModel = new DefaultListModel();
            DefaultListModel diModel = new DefaultListModel();
            enabledList.setModel(enModel);
            disabledList.setModel(diModel);
            for (int i = 0; i < algorithms.length; i++) {
                if (algorithms[i].enabled) {
                    enModel.addElement(algorithms[i]);
                }
                else {
                    diModel.addElement(algorithms[i]);
                }
            }
        }
        catch (Exception x) {
            // The new models are already installed, so after an exception the lists show whatever
            // was added before the failure. A null array also ends up here.
            com.nokia.wap.gw.admin.gui.common.MessageDialogs.showException(this, x, "security.error.refresh");
        }
    }

    void populateCipherPairs(Algorithm[] bulkAlgorithms, Algorithm[] macAlgorithms) {
        // Bulk and MAC entries are paired by position, and the loop stops at the shorter array.
        // For example, three bulk and two MAC algorithms give two pairs. A fresh model replaces
        // the old one and drops the selection.
        DefaultListModel model = new DefaultListModel();
        ciphersuiteList.setModel(model);
        for (int i = 0; i < bulkAlgorithms.length && i < macAlgorithms.length; i++) {
            model.addElement(new CipherPair(bulkAlgorithms[i], macAlgorithms[i]));
        }
    }

    void populateBulkAlgorithms(Algorithm[] algos) {
        fillCombo(bulkCombo, algos);
    }

    void populateMacAlgorithms(Algorithm[] algos) {
        fillCombo(macCombo, algos);
    }

    void populateCertificates(I_RemoteServerCertificate[] certificates) {
        // Old items are removed before the new ones are added. The Remove and Export buttons are
        // enabled only when at least one certificate is listed.
        if (certificateCombo.getItemCount() > 0) {
            certificateCombo.removeAllItems();
        }
        for (int i = 0; i < certificates.length; i++) {
            certificateCombo.addItem(certificates[i]);
        }

        // Disable remove & export buttons if there are no certs
        if (certificates.length > 0) {
            certRemoveButton.setEnabled(true);
            certExportButton.setEnabled(true);
        }
        else {
            certRemoveButton.setEnabled(false);
            certExportButton.setEnabled(false);
        }
    }

    void onHelp(ActionEvent e) {
        // Every handler below uses the same pattern: a wait cursor during the listener call,
        // restored in finally so it returns even if the listener throws.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            listener.showOptionsTab();
        }
        finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    void onCancel(ActionEvent e) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            listener.onFocus();
        }
        finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    void onOk(ActionEvent e) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            // Settings are applied through validateSettings. listener.onFocus is called only when
            // applySettings reports success. On false the dialog stays as it is.
            if (validateSettings()) {
                listener.onFocus();
            }
        }
        finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    void onApply(ActionEvent e) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            // The boolean result is ignored. Apply is disabled in finally, even if applySettings
            // throws.
            validateSettings();
        }
        finally {
            setCursor(Cursor.getDefaultCursor());
            setApplyEnabled(false);
        }
    }

    /**
     * Row buttons follow the selection. Any selection change, including one caused by a refresh,
     * also marks the dialog as having something to apply.
     */
    void onCiphersuiteSelectionChanged(ListSelectionEvent e) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            if (ciphersuiteList.getSelectedValue() == null) {
                setCipherButtonsEnabled(false);
            }
            else {
                setCipherButtonsEnabled(true);
            }
        }
        finally {
            setCursor(Cursor.getDefaultCursor());
            setApplyEnabled(true);
        }
    }

    /**
     * Row 0 cannot move up, so nothing happens there. For example, with row 2 selected the
     * listener moves the pair, then row 1 is selected and scrolled into view.
     */
    void onCiphersuiteMoveUp(ActionEvent e) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            CipherPair pair = (CipherPair) ciphersuiteList.getSelectedValue();
            if (pair == null) {
                return;
            }
            int idx = ciphersuiteList.getSelectedIndex();
            if (idx > 0) {
                // The selection is set after the listener call. If the listener rebuilds the list
                // through populateCipherPairs, which installs a fresh model with no selection, the
                // moved pair is still reselected.
                listener.moveCipherPairUp(pair.bulk, pair.mac);
                // Reselect
                ciphersuiteList.setSelectedIndex(idx - 1);
                // Scroll
                ciphersuiteList.ensureIndexIsVisible(idx - 1);
            }
        }
        finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    void onCiphersuiteMoveDown(ActionEvent e) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            CipherPair pair = (CipherPair) ciphersuiteList.getSelectedValue();
            if (pair == null) {
                return;
            }
            int idx = ciphersuiteList.getSelectedIndex();
            // The last row cannot move down. For example, with 4 rows and index 3 selected, 3 < 3
            // is false and nothing happens.
            if (idx < ciphersuiteList.getModel().getSize() - 1) {
                listener.moveCipherPairDown(pair.bulk, pair.mac);
                // Reselect
                ciphersuiteList.setSelectedIndex(idx + 1);
                // Scroll
                ciphersuiteList.ensureIndexIsVisible(idx + 1);
            }
        }
        finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    void onCiphersuiteRemove(ActionEvent e) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            CipherPair pair = (CipherPair) ciphersuiteList.getSelectedValue();
            if (pair == null) {
                return;
            }
            // This handler leaves the Apply state unchanged.
            listener.removeCipherPair(pair.bulk, pair.mac);
        }
        finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Shared by the bulk and MAC combos. button is the toggle belonging to the combo whose item is
     * selected. Its label switches between the Enable and Disable keys according to
     * selected.enabled, and identity with macEnableButton picks which key family to use. Add is
     * enabled only when both selections exist and both are enabled. For example, enabled bulk with
     * disabled MAC leaves Add off.
     */
    private void updateCipherButton(Algorithm selected, Algorithm other, JButton button) {
        if (selected == null) {
            button.setEnabled(false);
            ciphersuiteAddButton.setEnabled(false);
        }
        else {
            button.setEnabled(true);
            if (selected.enabled) {
                localizer.localize(button,
                        (button == macEnableButton) ? "security.view.button.macDisable" : "security.view.button.bulkDisable");
            }
            else {
                localizer.localize(button, (button == macEnableButton) ? "security.view.button.macEnable"
                        : "security.view.button.bulkEnable");
            }
            if (other != null && other.enabled && selected.enabled) {
                ciphersuiteAddButton.setEnabled(true);
            }
            else {
                ciphersuiteAddButton.setEnabled(false);
            }
        }
    }

    void onBulkChanged(ItemEvent event) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            // The bulk selection is the one being updated, and the MAC selection is the partner
            // checked for Add.
            updateCipherButton((Algorithm) bulkCombo.getSelectedItem(), (Algorithm) macCombo.getSelectedItem(), bulkEnableButton);
        }
        finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    void onMacChanged(ItemEvent event) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            updateCipherButton((Algorithm) macCombo.getSelectedItem(), (Algorithm) bulkCombo.getSelectedItem(), macEnableButton);
        }
        finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    void onCiphersuiteAdd(ActionEvent e) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            // Passed on as they are. updateCipherButton enables Add only when both combos hold
            // enabled selections.
            Algorithm bulk = (Algorithm) bulkCombo.getSelectedItem();
            Algorithm mac = (Algorithm) macCombo.getSelectedItem();
            listener.addCipherPair(bulk, mac);
        }
        finally {
            setCursor(Cursor.getDefaultCursor());
            setApplyEnabled(true);
        }

    }

    void onBulkEnable(ActionEvent e) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            Algorithm bulk = (Algorithm) bulkCombo.getSelectedItem();
            if (bulk != null) {
                // true marks the algorithm as bulk in setCipherEnabled. The toggle's label is
                // updated only on the next combo item change, not here.
                listener.setCipherEnabled(bulk, true);
            }
        }
        finally {
            setCursor(Cursor.getDefaultCursor());
            setApplyEnabled(true);
        }

    }

    void onMacEnable(ActionEvent e) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            Algorithm mac = (Algorithm) macCombo.getSelectedItem();
            if (mac != null) {
                // false marks the algorithm as MAC, not bulk. The argument does not give the new
                // enabled state.
                listener.setCipherEnabled(mac, false);
            }
        }
        finally {
            setCursor(Cursor.getDefaultCursor());
            setApplyEnabled(true);
        }
    }

    void onEnabledMoveUp(ActionEvent e) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            Algorithm alg = (Algorithm) enabledList.getSelectedValue();
            if (alg != null) {
                int idx = enabledList.getSelectedIndex();
                // Same reselect-after-move rule as the cipher suite buttons. Row 0 is a no-op.
                if (idx > 0) {
                    listener.moveAlgorithmUp(alg);
                    // Reselect
                    enabledList.setSelectedIndex(idx - 1);
                    // Scroll
                    enabledList.ensureIndexIsVisible(idx - 1);
                }
            }
        }
        finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    void onEnabledMoveDown(ActionEvent e) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            Algorithm alg = (Algorithm) enabledList.getSelectedValue();
            if (alg != null) {
                int idx = enabledList.getSelectedIndex();
                // The last row, at size - 1, cannot move down.
                if (idx < enabledList.getModel().getSize() - 1) {
                    listener.moveAlgorithmDown(alg);
                    // Reselect
                    enabledList.setSelectedIndex(idx + 1);
                    // Scroll
                    enabledList.ensureIndexIsVisible(idx + 1);
                }
            }
        }
        finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    void onDisable(ActionEvent e) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            Algorithm alg = (Algorithm) enabledList.getSelectedValue();
            if (alg != null) {
                // The algorithm comes from the enabled list. The listener decides its new state.
                // onEnable passes the disabled list's selection to the same call.
                listener.setAlgorithmEnabled(alg);
            }
        }
        finally {
            setCursor(Cursor.getDefaultCursor());
        }

    }

    void onEnable(ActionEvent e) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            Algorithm alg = (Algorithm) disabledList.getSelectedValue();
            if (alg != null) {
                listener.setAlgorithmEnabled(alg);
            }
        }
        finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    void onEnabledKeyReleased(KeyEvent e) {
        // Enter disables the selected algorithm. Consuming it here and on key press keeps the
        // default button from firing.
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            onDisable(new ActionEvent(disableButton, ActionEvent.ACTION_PERFORMED, "ActionCommand"));
            e.consume();
        }
        // Equality with SHIFT_MASK means Shift alone. For example, Ctrl+Shift+Up does not match,
        // so it does not reorder.
        if (e.getKeyCode() == KeyEvent.VK_UP && e.getModifiers() == KeyEvent.SHIFT_MASK) {
            onEnabledMoveUp(new ActionEvent(enabledMoveUp, ActionEvent.ACTION_PERFORMED, "ActionCommand"));
        }
        if (e.getKeyCode() == KeyEvent.VK_DOWN && e.getModifiers() == KeyEvent.SHIFT_MASK) {
            onEnabledMoveDown(new ActionEvent(enabledMoveDown, ActionEvent.ACTION_PERFORMED, "ActionCommand"));
        }
    }

    void onDisabledKeyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            onEnable(new ActionEvent(enableButton, ActionEvent.ACTION_PERFORMED, "ActionCommand"));
            e.consume();
        }
    }

    void onEnabledKeyPressed(KeyEvent e) {
        // Consuming the Enter press stops Swing's key bindings, including the root pane's default
        // Cancel button. The action itself runs on key release.
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            e.consume();
        }
    }

    void onDisabledKeyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            e.consume();
        }
    }

    void onEnabledSelectionChanged(ListSelectionEvent e) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            // The move and disable buttons follow the selection. Any selection change also enables
            // Apply.
            if (enabledList.getSelectedValue() == null) {
                setAlgorithmButtonsEnabled(false);
            }
            else {
                setAlgorithmButtonsEnabled(true);
            }
        }
        finally {
            setCursor(Cursor.getDefaultCursor());
            setApplyEnabled(true);
        }

    }

    void onCertificateChanged(ActionEvent e) {
        // Fills the description fields from the selected certificate in the dialog's locale.
        // Entries 0 to 3 go to the value labels and 4 and 5 to the two text fields. A null or
        // empty entry shows the not-applicable text.
        I_RemoteServerCertificate cert = (I_RemoteServerCertificate) certificateCombo.getSelectedItem();
        String na = localizer.getString("common.text.notApplicable");
        if (cert != null) {
            try {
                // Fetched from the remote object. A remote failure, or an array shorter than six
                // entries, lands in the catch below. Fields already set before the failure keep
                // their new text.
                String[] data = cert.getDescriptionArray(localizer.getSessionId());

                if (data[0] != null && !data[0].equals("")) {
                    certValueLabel1.setText(data[0]);
                }
                else {
                    certValueLabel1.setText(na);
                }

                if (data[1] != null && !data[1].equals("")) {
                    certValueLabel2.setText(data[1]);
                }
                else {
                    certValueLabel2.setText(na);
                }

                if (data[2] != null && !data[2].equals("")) {
                    certValueLabel3.setText(data[2]);
                }
                else {
                    certValueLabel3.setText(na);
                }

                if (data[3] != null && !data[3].equals("")) {
                    certValueLabel4.setText(data[3]);
                }
                else {
                    certValueLabel4.setText(na);
                }
                if (data[4] != null && !data[4].equals("")) {
                    certText1.setText(data[4]);
                }
                else {
                    certText1.setText(na);
                }

                if (data[5] != null && !data[5].equals("")) {
                    certText2.setText(data[5]);
                }
                else {
                    certText2.setText(na);
                }

                // Apply is enabled only when all six fields were filled without an exception.
                setApplyEnabled(true);
            }
            catch (Exception x) {
                com.nokia.wap.gw.admin.gui.common.MessageDialogs.showException(this, x, "security.error.refresh");
            }
        }
        else {
            // With no selection, the labels show not-applicable but the text fields are blanked to
            // the empty string.
            certValueLabel1.setText(na);
            certValueLabel2.setText(na);
            certValueLabel3.setText(na);
            certValueLabel4.setText(na);
            certText1.setText("");
            certText2.setText("");
        }
    }

    void onRemoveCertificate(ActionEvent e) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            I_RemoteServerCertificate cert = (I_RemoteServerCertificate) certificateCombo.getSelectedItem();
            if (cert != null) {
                // The listener receives the certificate object from the combo. The combo is
                // refreshed only if the listener calls populateCertificates.
                listener.removeCertificate(cert);
            }
        }
        finally {
            setCursor(Cursor.getDefaultCursor());
            setApplyEnabled(true);
        }
    }

    void onExportCertificate(ActionEvent e) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            listener.addCertificate();
        }
        finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    void onDisabledSelectionChanged(ListSelectionEvent e) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            // Only the Enable button depends on this list, but any selection change still enables
            // Apply.
            if (disabledList.getSelectedValue() == null) {
                enableButton.setEnabled(false);
            }
            else {
                enableButton.setEnabled(true);
            }
        }
        finally {
            setCursor(Cursor.getDefaultCursor());
            setApplyEnabled(true);
        }
    }

    void onSecurityModeChanged() {
        // Called for any radio change, including the one forced by setControlsEnabled.
        setApplyEnabled(true);
    }

    void onCiphersuiteKeyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            e.consume();
        }
    }

    void onCiphersuiteKeyReleased(KeyEvent e) {
        // Enter removes the selected pair, and Shift alone with Up or Down reorders it, matching
        // the enabled-list keys.
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            onCiphersuiteRemove(new ActionEvent(ciphersuiteRemove, ActionEvent.ACTION_PERFORMED, "ActionCommand"));
            e.consume();
        }
        if (e.getKeyCode() == KeyEvent.VK_UP && e.getModifiers() == KeyEvent.SHIFT_MASK) {
            onCiphersuiteMoveUp(new ActionEvent(ciphersuiteMoveUp, ActionEvent.ACTION_PERFORMED, "ActionCommand"));
        }
        if (e.getKeyCode() == KeyEvent.VK_DOWN && e.getModifiers() == KeyEvent.SHIFT_MASK) {
            onCiphersuiteMoveDown(new ActionEvent(ciphersuiteMoveDown, ActionEvent.ACTION_PERFORMED, "ActionCommand"));
        }
    }

    private boolean validateSettings() {
        // 0 = both, 1 = secure, 2 = nonsecure
        int security = 0;
        if (secureOnly.isSelected()) {
            security = 1;
        }
        else if (nonsecureOnly.isSelected()) {
            security = 2;
        }

        I_RemoteServerCertificate cert = (I_RemoteServerCertificate) certificateCombo.getSelectedItem();
        // cert is null when the certificate combo is empty. The listener's boolean decides whether
        // onOk goes on.
        return listener.applySettings(security, cert);
    }

    private void fillCombo(JComboBox combo, Algorithm[] algorithms) {
        // -1 means the combo was empty, so no earlier selection exists to restore.
        int chosen = -1;
        if (combo.getItemCount() > 0) {
            chosen = combo.getSelectedIndex();
            combo.removeAllItems();
        }
        for (int i = 0; i < algorithms.length; i++) {
            combo.addItem(algorithms[i]);

        }
        // The selection is restored by position, not by identity. For example, index 2 stays 2 in
        // a new list of 5. In a new list of 2 it is not restored, and the combo model's own rule
        // of selecting the first added item applies.
        if (chosen >= 0 && chosen < combo.getItemCount()) {
            combo.setSelectedIndex(chosen);
        }
    }

    private void setCipherButtonsEnabled(boolean enabled) {
        ciphersuiteMoveUp.setEnabled(enabled);
        ciphersuiteMoveDown.setEnabled(enabled);
        ciphersuiteRemove.setEnabled(enabled);
    }

    private void setAlgorithmButtonsEnabled(boolean enabled) {
        enabledMoveUp.setEnabled(enabled);
        enabledMoveDown.setEnabled(enabled);
        disableButton.setEnabled(enabled);
    }

    /**
     * Reorders the selected item during a drag. A change of row between two drag events triggers
     * exactly one move call, however many rows were crossed, so a jump from row 1 to row 4 still
     * moves one step. The target list is told apart by identity with enabledList. Anything else is
     * treated as the cipher suite list.
     */
    private class ListDragReorderHandler extends MouseMotionAdapter {

        public void mouseDragged(MouseEvent e) {
            JList lb = (JList) e.getSource();
            int idx = lb.locationToIndex(e.getPoint());
            if (idx >= 0) {
                if (lastDragPoint != null) {
                    int lastPtIdx = lb.locationToIndex(lastDragPoint);
                    Object sel = lb.getSelectedValue();
                    if (sel != null) {
                        if (idx < lastPtIdx) {
                            if (lb == enabledList) {
                                listener.moveAlgorithmDown((Algorithm) sel);
                            }
                            else {
                                CipherPair pair = (CipherPair) sel;
                                listener.moveCipherPairDown(pair.bulk, pair.mac);
                            }
                        }
                        if (idx > lastPtIdx) {
                            if (lb == enabledList) {
                                listener.moveAlgorithmUp((Algorithm) sel);
                            }
                            else {
                                CipherPair pair = (CipherPair) sel;
                                listener.moveCipherPairUp(pair.bulk, pair.mac);
                            }
                        }
                    }
                }
                // Updated only when the pointer is over a row, so drags over empty space keep
                // comparing against the last row seen.
                lastDragPoint = e.getPoint();
            }
        }

        public void mouseMoved(MouseEvent e) {
            // Any plain move ends the drag sequence, so the next drag starts from a fresh point.
            lastDragPoint = null;
        }
    }

    /**
     * While dragging from the disabled list, reselects the pressed row on every event. This stops
     * the list's own drag selection from following the pointer, so the release handler enables the
     * item that was actually grabbed.
     */
    private class ListDragSelectHandler extends MouseMotionAdapter {

        public void mouseDragged(MouseEvent e) {
            if (e.getSource() == pressedSource) {
                ((JList) pressedSource).setSelectedIndex(pressedIndex);
            }
        }
    }

    /**
     * Records the origin of a press on any of the three lists. On release, it detects a drop from
     * one algorithm list onto the other and runs the matching enable or disable action on the
     * current selection.
     */
    private class ListPressHandler extends MouseAdapter {
        public void mousePressed(MouseEvent e) {
            pressedSource = e.getSource();
            pressedIndex = ((JList) pressedSource).locationToIndex(e.getPoint());
        }

        public void mouseReleased(MouseEvent e) {
            // Handle a drop between the enabled and disabled lists
            if (pressedSource != null) {
                // Cleared before any check, so even an early return leaves no stale drag origin.
                pressedSource = null;
                Object sourceL = e.getSource();
                Point pointL = ((JComponent) sourceL).getLocation();
                // The release event goes to the list that was pressed, with coordinates relative
                // to that list, which may be negative. Adding the list's location moves the point
                // into the coordinates of the list's parent.
                Point currentPt = new Point((int) (pointL.getX() + e.getX()), (int) (pointL.getY() + e.getY()));

                // If not in either list box horizontally, just return
                if (currentPt.getX() < enabledList.getLocation().x
                        || currentPt.getX() > enabledList.getLocation().x + enabledList.getWidth()) {
                    return;
                }

                // Adjust y-value if dragging from the disabled list
                if (sourceL == disabledList) {
                    // For example, with disabledScroll at y 200, the list at y 0 and a release at
                    // y -150, the point becomes y 50. If enabledScroll sits at y 30 and the
                    // enabled list is 100 high, 50 lies in [30, 130] and onEnable runs.
                    currentPt.y = currentPt.y + (disabledScroll.getLocation()).y;
                }

                int yLoc = currentPt.y;

                if (sourceL == disabledList && yLoc >= (enabledScroll.getLocation()).y
                        && yLoc <= (enabledScroll.getLocation()).y + enabledList.getHeight()) {
                    onEnable(new ActionEvent(enableButton, ActionEvent.ACTION_PERFORMED, "ActionCommand"));
                }

                else if (sourceL == enabledList && yLoc >= (disabledScroll.getLocation()).y
                        && yLoc <= (disabledScroll.getLocation()).y + disabledList.getHeight()) {
                    onDisable(new ActionEvent(disableButton, ActionEvent.ACTION_PERFORMED, "ActionCommand"));
                }
            }
        }
    }

    /**
     * One label instance draws every cell, so opacity and colours are set on each call to
     * overwrite the previous cell's look. Disabled algorithms are red even when selected. Enabled
     * ones are white when selected and black otherwise. The bulk and MAC combos use it for their
     * popup rows too. A non-Algorithm value only changes the text and keeps the previous colours.
     */
    private class AlgorithmRenderer extends JLabel implements ListCellRenderer {

        public Component getListCellRendererComponent(JList list, Object obj, int index, boolean isSelected, boolean cellHasFocus) {

            if (obj instanceof Algorithm) {
                Algorithm alg = (Algorithm) obj;
                if (alg.enabled) {
                    if (isSelected) {
                        setForeground(Color.white);
                    }
                    else {
                        setForeground(Color.black);
                    }
                }
                else {
                    setForeground(Color.red);
                }
                if (isSelected) {
                    setOpaque(true);
                    setBackground(list.getSelectionBackground());
                }
                else {
                    setOpaque(false);
                }
                try {
                    setText(alg.name);
                }
                catch (Exception x) {
                    System.out.println("Exception in AlgorithmRenderer: " + x.getMessage());
                    setText("Error");
                }
            }
            else {
                setText("Error");
            }
            return this;
        }
    }

    /**
     * Reused label like AlgorithmRenderer. Each paint fetches the certificate's name in the
     * dialog's locale. A failure is printed and shown as Error rather than interrupting painting.
     */
    private class CertificateRenderer extends JLabel implements ListCellRenderer {

        public Component getListCellRendererComponent(JList list, Object obj, int index, boolean isSelected, boolean cellHasFocus) {
            if (obj instanceof I_RemoteServerCertificate) {
                I_RemoteServerCertificate cert = (I_RemoteServerCertificate) obj;
                if (isSelected) {
                    setOpaque(true);
                    setBackground(list.getSelectionBackground());
                    setForeground(Color.white);
                }
                else {
                    setOpaque(false);
                    setForeground(Color.black);
                }
                try {
                    setText(cert.getName(localizer.getSessionId()));
                }
                catch (Exception x) {
                    System.out.println("Exception in CertificateRenderer: " + x.getMessage());
                    setText("Error");
                }
            }
            else {
                setText("Error");
            }
            return this;
        }
    }

    /**
     * Shows each pair as the bulk name, a plus sign, then the MAC name. A pair with a null member
     * throws inside the try and shows Error.
     */
    private class CipherRenderer extends JLabel implements ListCellRenderer {

        public Component getListCellRendererComponent(JList list, Object obj, int index, boolean isSelected, boolean cellHasFocus) {
            if (obj instanceof CipherPair) {
                CipherPair pair = (CipherPair) obj;
                if (isSelected) {
                    setOpaque(true);
                    setBackground(list.getSelectionBackground());
                    setForeground(Color.white);
                }
                else {
                    setOpaque(false);
                    setForeground(Color.black);
                }
                try {
                    setText(pair.bulk.name + " + " + pair.mac.name);
                }
                catch (Exception x) {
                    System.out.println("Exception in CipherRenderer: " + x.getMessage());
                    setText("Error");
                }
            }
            else {
                setText("Error");
            }
            return this;
        }
    }

    /**
     * Displays the selected algorithm in the closed combo in a read-only text field, coloured like
     * the renderer. getItem returns the stored Algorithm rather than the text. Swing's editable
     * combo sets its selection from getItem, so the selection stays an Algorithm and the casts in
     * the handlers hold. Anything that is not an Algorithm clears both the text and the stored
     * item.
     */
    private class AlgorithmComboEditor extends BasicComboBoxEditor implements ComboBoxEditor {

        Algorithm selectedAlgorithm;

        public AlgorithmComboEditor() {
            selectedAlgorithm = null;
            editor.setEditable(false);
        }

        public void setItem(Object obj) {
            if (obj == null || !(obj instanceof Algorithm)) {
                selectedAlgorithm = null;
                editor.setText("");
            }
            else {
                selectedAlgorithm = (Algorithm) obj;
                editor.setText(selectedAlgorithm.name);
                if (selectedAlgorithm.enabled) {
                    editor.setForeground(Color.black);
                }
                else {
                    editor.setForeground(Color.red);
                }
            }
        }

        public Object getItem() {
            return selectedAlgorithm;
        }
    }

    /**
     * Everything the view delegates. It holds no settings logic itself. In setCipherEnabled, the
     * boolean says whether the algorithm is bulk. applySettings returns whether the settings were
     * accepted, and onOk relies on that.
     */
    interface SecurityViewListener extends com.nokia.wap.gw.admin.gui.common.DialogListener {
    void onFocus();
    void showOptionsTab();
        void moveAlgorithmUp(Algorithm algorithm);

        void moveAlgorithmDown(Algorithm algorithm);

        void moveCipherPairUp(Algorithm bulk, Algorithm mac);

        void moveCipherPairDown(Algorithm bulk, Algorithm mac);

        void setAlgorithmEnabled(Algorithm algorithm);

        void setCipherEnabled(Algorithm algorithm, boolean isBulk);

        void addCipherPair(Algorithm bulk, Algorithm mac);

        void removeCipherPair(Algorithm bulk, Algorithm mac);

        void removeCertificate(I_RemoteServerCertificate certificate);

        void addCertificate();

        boolean applySettings(int security, I_RemoteServerCertificate cert);
    }

    /**
     * Snapshot of a remote algorithm, built with two remote calls in the dialog's locale. The
     * cached flag and name drive the lists, combos and buttons, so they stay as they were until
     * new objects are built and populated again. It is an inner class and reads localizer, so it
     * needs a view whose localize has already run.
     */
    class Algorithm {
        I_RemoteAlgorithm algorithm;

        boolean enabled;

        String name;

        Algorithm(I_RemoteAlgorithm alg) throws RemoteException, ServerException {
            algorithm = alg;
            enabled = algorithm.isEnabled(localizer.getSessionId());
            name = algorithm.getName(localizer.getSessionId());
        }
    }

    /**
     * Holds one bulk and one MAC algorithm for a cipher suite list row. The move and remove
     * handlers hand its two parts to the listener separately.
     */
    class CipherPair {
        Algorithm bulk;

        Algorithm mac;

        CipherPair(Algorithm bulkAlg, Algorithm macAlg) {
            bulk = bulkAlg;
            mac = macAlg;
        }
    }
}
