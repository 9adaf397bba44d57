/*
 * Shows a modal, tabbed settings dialog that edits a working copy of a PropertySet and writes the
 * edits back to the live set only on Apply or OK. Each edit call builds a new Editor, which asks
 * every PageFactory for a page over the copy and the live set, then wires OK, Cancel, Apply and
 * optional Help buttons. While the dialog is open, structural and value changes on the live set
 * are forwarded into the copy, and a listener on the copy records edits and enables Apply. The
 * selected tab index is stored on the AppSettings instance, so it carries over from one edit call
 * to the next.
 */
package com.nokia.wtk.device.app;

import com.nokia.wtk.util.ArrayUtils;
import com.nokia.wtk.util.Property;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.PropertySetAdapter;
import com.nokia.wtk.util.PropertySetListener;
import com.nokia.wtk.util.Trace;
import com.nokia.wtk.util.gui.GUI;
import com.nokia.wtk.util.gui.PropPage;
import com.nokia.wtk.util.gui.PropSheet;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AppSettings {

    /** Specifies the PropertySet name for GUI settings */
    public static final String GUI_PROP_SET = "nokia.device.gui.";

    /** Specifies the PropertySet name for Window position settings */
    public static final String WINDOW_PROP_SET = "nokia.device.window.";

    /**
     * Tab index shared by every Editor this instance creates; updated on each tab change and when
     * the dialog closes, and restored on the next edit only if that many pages exist.
     */
    private int selectedIndex = 0;

    private PageFactory[] factories;

    public AppSettings(PageFactory[] factories) {
        this.factories = (PageFactory[]) ArrayUtils.clone(factories);
    }

    // ---------------------------------------------
    // Edit Methods
    // ---------------------------------------------

    public boolean edit(Component parent, String title, PropertySet propSet) {
        // Convenience overload: no archiving after changes and no Help button.
        return edit(parent, title, propSet, null, null);
    }

    public boolean edit(Component parent, String title, PropertySet propSet, Archiver archiver) {
        return edit(parent, title, propSet, archiver, null);
    }

    public boolean edit(Component parent, String title, PropertySet propSet, Archiver archiver,
            AppHelp appHelp) {
        // With verbose tracing on, dumps the property set before editing, which helps compare it
        // with the state after commit.
        if (Trace.isVerbose()) {
            propSet.dump(null, true);
        }
        // A fresh Editor per call, so dialog, actions and flags never leak between sessions; only
        // the tab index persists through this object.
        return new Editor(this, parent, title, propSet, factories, archiver, appHelp).edit();
    }

    /**
     * One editing session: owns the working copy, the dialog, its actions and the listeners that
     * connect the copy and the live set.
     */
    private static class Editor {
        /**
         * Set by the copy's listener and cleared by commitChanges.
         */
        private boolean isDirty;
        /**
         * Set when a property is removed from the copy; tells commitChanges to scan the live set
         * for properties that no longer exist in the copy.
         */
        private boolean propertyRemoved;
        /**
         * Same as propertyRemoved, but for child property sets.
         */
        private boolean propertySetRemoved;
        /**
         * Never reset by commitChanges, so Apply followed by Cancel still makes edit return true
         * and triggers archiving.
         */
        private boolean hasChanged;

        private PropertySet ps;
        /**
         * Working copy that the pages edit; the live set is untouched until commitChanges.
         */
        private PropertySet clone;
        private PageFactory[] factories;
        private AppHelp help;
        private Archiver archiver;

        private Component parent;
        private String title;
        private JDialog dialog;
        private PropSheet propSheet;

        private Action okAction;
        private Action helpAction;
        private Action applyAction;
        private Action cancelAction;

        private PropertySetChangeListener forwarder;
        private PropertySetListener changeListener;

        /**
         * Help activation window saved before the dialog took it over; reactivateHelp returns help
         * to it when the dialog closes.
         */
        private Window activationWindow;

        private final AppSettings appSettings;

        /*
         * Private constructor
         */
        private Editor(AppSettings appSettings, Component parent, String title, PropertySet propSet,
                PageFactory[] factories, Archiver archiver, AppHelp help) {
            this.appSettings = appSettings;
            this.isDirty = false;
            this.propertyRemoved = false;
            this.propertySetRemoved = false;
            this.hasChanged = false;
            this.ps = propSet;
            this.parent = parent;
            this.archiver = archiver;
            this.help = help;
            // Falls back to a default title when none is given.
            this.title = title != null ? title : "Device Settings";
            this.factories = factories;
            // Snapshot taken when the Editor is built; later outside changes reach it only through
            // the forwarder.
            this.clone = propSet.getCopy(false);
        }

        /*
         * Factory for creating the actual dialog used for this Editor. The dialog is only created
         * once per Editor.
         */
        private JDialog getDialog() {
            // Built once; stays null if no factory produced a page, in which case edit shows
            // nothing, archives nothing and returns false.
            if (dialog == null) {
                PropSheet propSheet = getPropSheet();
                if (propSheet != null) {
                    // Owner is the window containing parent, so the modal dialog stacks over it;
                    // any other owner type gives an unowned dialog.
                    Window owner = GUI.getWindow(parent);
                    if (owner instanceof Frame) {
                        dialog = new JDialog((Frame) owner);
                    } else if (owner instanceof Dialog) {
                        dialog = new JDialog((Dialog) owner);
                    } else {
                        dialog = new JDialog();
                    }
                    dialog.setTitle(title);
                    dialog.setModal(true);

                    // --- We'll handle the closing of the dialog ourselves
                    dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
                    // Because closing does nothing by default, CloseHandler disposes the dialog
                    // and brings help back if it was showing.
                    dialog.addWindowListener(new CloseHandler(this));

                    // --- Now we just set the buttons that will be used, and layout
                    Action okAction = getOKAction();
                    Action applyAction = getApplyAction();
                    Action cancelAction = getCancelAction();
                    Action[] actions;
                    // The Help button and the F1 and Help key bindings exist only when an AppHelp
                    // was supplied.
                    if (help == null) {
                        actions = new Action[] { okAction, cancelAction, applyAction };
                    } else {
                        Action helpAction = getHelpAction();
                        actions = new Action[] { okAction, cancelAction, applyAction, helpAction };
                        GUI.registerKeyboardAction(propSheet, KeyEvent.VK_F1, helpAction);
                        GUI.registerKeyboardAction(propSheet, KeyEvent.VK_HELP, helpAction);
                    }
                    GUI.layoutDialog(dialog, propSheet, actions, cancelAction);
                    dialog.setResizable(false);
                }
            }
            return dialog;
        }

        private PropSheet getPropSheet() {
            // Pages are created once, in factory order; a factory that returns null adds no page,
            // and the sheet is created only when the first page arrives.
            if (propSheet == null) {
                if (factories != null) {
                    for (int i = 0; i < factories.length; i++) {
                        PropertySet actualPS = ps;
                        PropertySet clonePS = clone;
                        PropPage page = factories[i].createPropertyPage(clonePS, actualPS);
                        if (page != null) {
                            if (propSheet == null) {
                                propSheet = new PropSheet();
                            }
                            propSheet.addPage(page);
                        }
                    }
                }
            }

            // --- Page changes
            if (propSheet != null && appSettings.selectedIndex < propSheet.getComponentCount()) {
                if (appSettings.selectedIndex != propSheet.getSelectedIndex()) {
                    propSheet.setSelectedIndex(appSettings.selectedIndex);
                }
            }
            return propSheet;
        }

        /**
         * Same instance each time, so the remove calls in edit, Apply and OK detach exactly what
         * was attached.
         */
        private PropertySetChangeListener getPropChangeForwarder() {
            if (forwarder == null) {
                forwarder = new PropChangeForwarder();
            }
            return forwarder;
        }

        private PropertySetListener getPropChangeListener() {
            if (changeListener == null) {
                changeListener = new PropChangeListener();
            }
            return changeListener;
        }

        private Action getOKAction() {
            if (okAction == null) {
                okAction = new OK(this);
            }
            return okAction;
        }

        private Action getApplyAction() {
            if (applyAction == null) {
                applyAction = new Apply(this);
            }
            return applyAction;
        }

        private Action getCancelAction() {
            if (cancelAction == null) {
                cancelAction = new Cancel(this);
            }
            return cancelAction;
        }

        private Action getHelpAction() {
            if (helpAction == null) {
                helpAction = new Help(this);
            }
            return helpAction;
        }

        /*
         * Edits the property set using the factories
         */
        boolean edit() {
            // --- Get the dialog
            JDialog dialog = getDialog();
            if (dialog != null) {
                if (help != null) {
                    // Saves help's current activation window, then points help at this dialog so
                    // help opens relative to the settings window.
                    activationWindow = help.getActivationWindow();
                    help.setActivationWindow(dialog);
                }

                // --- Listen for property changes
                PropertySetChangeListener forwarder = getPropChangeForwarder();
                // Registered for both structural and value events so the copy follows outside
                // changes to the live set while the dialog is open.
                ps.addPropertyChangeListener(forwarder);
                ps.addPropertySetListener(forwarder);

                // --- Show the dialog and wait for results
                try {
                    // Apply starts disabled; the copy's listener is attached only after the pages
                    // were built in getDialog, so changes pages make while being created are not
                    // recorded.
                    hasChanged = false;
                    getApplyAction().setEnabled(false);
                    clone.addPropertySetListener(getPropChangeListener());
                    // Blocks here because the dialog is modal; returns once OK, Cancel or the
                    // close box disposes it.
                    dialog.setVisible(true);
                } finally {
                    // Runs even if showing the dialog throws; closeDialog does nothing when the
                    // dialog is already hidden, so a prior OK or Cancel close is not repeated.
                    closeDialog();
                    ps.removePropertyChangeListener(forwarder);
                    ps.removePropertySetListener(forwarder);
                }

                // --- Get the last tab index selected
                appSettings.selectedIndex = this.propSheet.getSelectedIndex();
            }

            // --- Archive the changes
            if (hasChanged && archiver != null) {
                // Archives only if the copy reported a change during this session, including
                // changes already committed with Apply.
                archiver.archive(true);
            }
            return hasChanged;
        };

        /**
         * Commit changes made to the persistent property set. If any property sets or properties
         * have been removed, then we need to delete those out of the persist property set as well.
         */
        private void commitChanges() {
            // Removed keys are collected first and deleted afterwards, so the live set is not
            // changed while its iterator is walking it.
            Set removedKeys = null;
            if (propertySetRemoved) {
                PropertySet.PropertySetIterator itr = ps.getPropertySets(true);
                removedKeys = new HashSet();
                while (itr.hasNext()) {
                    PropertySet obj = (PropertySet) itr.next();
                    String key = itr.getCurrentName();
                    if (!clone.containsPropertySet(key)) {
                        removedKeys.add(key);
                    }
                }
                Iterator keys = removedKeys.iterator();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    ps.removePropertySet(key);
                }
            }
            // Same scan for single properties; the key set from the property-set pass is reused
            // after clearing.
            if (propertyRemoved) {
                PropertySet.PropertySetIterator itr = ps.getProperties(true);
                if (removedKeys == null) {
                    removedKeys = new HashSet();
                } else {
                    removedKeys.clear();
                }
                while (itr.hasNext()) {
                    Property prop = (Property) itr.next();
                    String key = itr.getCurrentName();
                    if (!clone.containsProperty(key)) {
                        removedKeys.add(key);
                    }
                }
                if (!removedKeys.isEmpty()) {
                    Iterator keys = removedKeys.iterator();
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        ps.removeProperty(key);
                    }
                }
            }
            // Copies the copy's values into the live set, then copies the live values back so both
            // hold the same values after commit.
            ps.applyValues(clone, true);
            clone.applyValues(ps);
            // Resets the flags so the next commit only scans for removals made after this one.
            isDirty = false;
            propertyRemoved = false;
            propertySetRemoved = false;
        }

        /**
         * Handles a closing of the dialog from a close window, OK, or Cancel action
         */
        private void closeDialog() {
            // Acts only while the dialog is visible, so the second call from edit's finally after
            // OK or Cancel is harmless.
            if (this.dialog != null && this.dialog.isVisible()) {
                boolean help = false;
                if (this.help != null) {
                    // Help's displayed state is read before disposing and used afterwards to bring
                    // help back up.
                    help = this.help.isDisplayed();
                }
                this.dialog.dispose();
                if (help) {
                    reactivateHelp();
                }
            }
        }

        /**
         * Reactivate help if required
         */
        private void reactivateHelp() {
            // Prefers the window help used before this dialog opened, otherwise the dialog's
            // owner; with neither, help is left as is.
            Window owner = activationWindow;
            if (owner == null && dialog != null) {
                owner = dialog.getOwner();
            }
            if (owner != null) {
                this.help.setActivationWindow(owner);
                this.help.setDisplayed(true);
                // Focus is requested later on the event thread, after the dispose has been
                // processed.
                SwingUtilities.invokeLater(new FocusRequest(owner));
            }
        }

        /**
         * Implementation of Help Action.
         */
        private static class Help extends AbstractAction {
            private final Editor editor;

            Help(Editor editor) {
                super("Help");
                this.editor = editor;

                // Enabled only when the selected page's help ID is accepted by the help system;
                // the page listener re-checks on every tab change.
                setEnabled(editor.help.isValidID(getCurrentHelpID()));
                editor.getPropSheet().getModel().addChangeListener(new PageChangeListener());
            }

            private String getCurrentHelpID() {
                String helpID = null;
                // A negative index means no page is selected, giving a null ID; the index is used
                // directly as a position in factories.
                int pageIndex = editor.getPropSheet().getSelectedIndex();
                if (pageIndex >= 0) {
                    helpID = editor.factories[pageIndex].getHelpID();
                }
                return helpID;
            }

            public void actionPerformed(ActionEvent e) {
                String helpID = getCurrentHelpID();
                // --- Set the activation window
                editor.help.setActivationWindow(editor.getDialog());
                if (helpID != null) {
                    editor.help.showHelp(helpID);
                }
            }

            private class PageChangeListener implements ChangeListener {
                public void stateChanged(ChangeEvent e) {
                    // Records the new tab in the shared AppSettings as well as updating this
                    // action's enabled state.
                    editor.appSettings.selectedIndex = editor.propSheet.getSelectedIndex();
                    setEnabled(editor.help.isValidID(getCurrentHelpID()));
                }
            }
        }

        /**
         * Implementation of Cancel action.
         */
        private static class Cancel extends AbstractAction {
            private final Editor editor;

            Cancel(Editor editor) {
                super("Cancel");
                this.editor = editor;
            }

            public void actionPerformed(ActionEvent e) {
                // Only closes; edits still in the copy are dropped, while anything already
                // committed with Apply stays in the live set.
                editor.closeDialog();
            }
        }

        /**
         * Implementation of Apply action.
         */
        private static class Apply extends AbstractAction {
            private final Editor editor;

            Apply(Editor editor) {
                super("Apply");
                this.editor = editor;
            }

            public void actionPerformed(ActionEvent e) {
                // --- Temporarily remove the PropertySetListener to prevent
                // spurious change notifications.
                editor.clone.removePropertySetListener(editor.changeListener);
                editor.ps.removePropertyChangeListener(editor.forwarder);
                editor.ps.removePropertySetListener(editor.forwarder);
                editor.commitChanges();
                editor.clone.addPropertySetListener(editor.changeListener);
                editor.ps.addPropertyChangeListener(editor.forwarder);
                editor.ps.addPropertySetListener(editor.forwarder);
                // Nothing is pending after commit, so Apply stays off until the next recorded
                // change.
                setEnabled(false);
            }
        }

        /**
         * Implementation of OK action
         */
        private static class OK extends AbstractAction {
            private final Editor editor;

            OK(Editor editor) {
                super("OK");
                this.editor = editor;
            }

            public void actionPerformed(ActionEvent e) {
                // --- Remove the PropertySetListener to prevent
                // spurious change notifications.
                editor.clone.removePropertySetListener(editor.changeListener);
                editor.ps.removePropertyChangeListener(editor.forwarder);
                editor.ps.removePropertySetListener(editor.forwarder);
                editor.commitChanges();
                editor.closeDialog();
            }
        }

        //
        // Inner classes
        //

        /* Forwards property set changes */
        private class PropChangeForwarder extends PropertySetAdapter implements
                PropertySetChangeListener {
            /**
             * Mirrors a child set added to the live set into the copy, copying each property under
             * the qualified name, e.g. set "net" with property "port" becomes "net.port".
             */
            public void propertySetAdded(PropertySet source, String name) {
                PropertySet obj = source.getPropertySet(name);
                clone.createPropertySet(name);
                if (!obj.isEmpty()) {
                    PropertySet.PropertySetIterator itr = obj.getProperties(true);
                    while (itr.hasNext()) {
                        Property prop = (Property) itr.next();
                        String propName = itr.getCurrentName();
                        propName = name + '.' + propName;
                        clone.addProperty(propName, prop.getType(), prop.getDefaultValue(), prop
                                .isArchiveable());
                        clone.setValue(propName, prop.getValue());
                    }
                }
            }

            /**
             * Removals in the live set are mirrored by removing the same name from the copy.
             */
            public void propertySetRemoved(PropertySet source, PropertySet parent, String name) {
                clone.removePropertySet(name);
            }

            /**
             * Copies type, default, archive flag and then the current value, so the copy matches
             * the live property.
             */
            public void propertyAdded(PropertySet source, String name) {
                Property prop = source.getProperty(name);
                clone.addProperty(name, prop.getType(), prop.getDefaultValue(), prop.isArchiveable());
                clone.setValue(name, prop.getValue());
            }

            public void propertyRemoved(PropertySet source, Property oldProp, String name) {
                clone.removeProperty(name);
            }

            /**
             * Any value change in the live set copies all live values into the copy.
             */
            public void propertyChange(PropertyChangeEvent pce) {
                clone.applyValues(ps);
            }
        }

        /* Listens and records property set changes */
        private class PropChangeListener implements PropertySetListener {
            /**
             * Every structural change counts as an edit; removals also set the flags commitChanges
             * checks.
             */
            public void propertySetAdded(PropertySet source, String name) {
                propertySetChanged(source);
            }

            public void propertySetRemoved(PropertySet source, PropertySet child, String name) {
                propertySetRemoved = true;
                propertySetChanged(source);
            }

            public void propertyAdded(PropertySet source, String name) {
                propertySetChanged(source);
            }

            public void propertyRemoved(PropertySet source, Property oldProp, String name) {
                propertyRemoved = true;
                propertySetChanged(source);
            }

            /**
             * Marks the session changed and enables Apply; also called for each add and remove
             * above.
             */
            public void propertySetChanged(PropertySet source) {
                isDirty = true;
                hasChanged = true;
                getApplyAction().setEnabled(true);
            }
        }

        /* Implementation of Window Close action. */
        private static class CloseHandler extends WindowAdapter implements Runnable {
            private final Editor editor;

            private CloseHandler(Editor editor) {
                this.editor = editor;
            }

            /**
             * Mirrors closeDialog but runs from the window close box, and reactivates help later
             * through run on the event queue.
             */
            public void windowClosing(WindowEvent we) {
                boolean isDisplayed = false;
                if (this.editor.help != null) {
                    isDisplayed = this.editor.help.isDisplayed();
                }
                this.editor.dialog.dispose();
                // --- Reactivate help if required
                if (isDisplayed) {
                    SwingUtilities.invokeLater(this);
                }
            }

            public void run() {
                this.editor.reactivateHelp();
            }
        }

        /**
         * Listens to both structural property set changes and property value changes.
         */
        private interface PropertySetChangeListener extends PropertySetListener,
                PropertyChangeListener {
        };

    }

    /**
     * Called with true after the dialog closes when changes were recorded.
     */
    public interface Archiver {

        public void archive(boolean b);
    }

    /**
     * Supplies one settings page and its help ID; the factory at a position answers the Help
     * button for the tab at that position.
     */
    public interface PageFactory {

        /**
         * Gets the working copy first and the live set second, and may return null to add no page.
         */
        public PropPage createPropertyPage(PropertySet clone, PropertySet actual);

        public String getHelpID();
    }

    /**
     * Helper class to request focus for a window from the event thread.
     */
    private static class FocusRequest implements Runnable {

        private Window window;

        /**
         * Sole constructor.
         */
        FocusRequest(Window w) {
            this.window = w;
        }

        public void run() {
            // Requests focus for the window help was reactivated on once the event thread reaches
            // this task.
            window.requestFocus();
        }
    }
}
