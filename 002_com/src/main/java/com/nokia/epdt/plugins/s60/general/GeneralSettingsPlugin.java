/*
 * Handles the preferences dialog's OK, Apply and Cancel for the general settings, with a lazily
 * built panel. On OK or Apply it validates the shared GeneralSettingsModel; a failure shows the
 * error and stops, and a success saves the language choice and the RunOnce commands. After saving
 * it clears the plug-in's changed mark, and OK also hides the plug-in. Cancel only clears the
 * mark. The plug-in takes no emulator messages, so its dispatcher, set in bindActionInterface, is
 * its only link to the core.
 */
package com.nokia.epdt.plugins.s60.general;

import com.nokia.epdt.core.action.ActionDispatcher;
import com.nokia.epdt.core.action.ActionEvent;
import com.nokia.epdt.core.action.ActionInterface;
import com.nokia.epdt.core.action.ActionListener;
import com.nokia.epdt.core.action.PreferencesApplyAction;
import com.nokia.epdt.core.action.PreferencesCancelAction;
import com.nokia.epdt.core.action.PreferencesHidePluginAction;
import com.nokia.epdt.core.action.PreferencesOkAction;
import com.nokia.epdt.core.action.PreferencesPluginModelChangedAction;
import com.nokia.epdt.core.action.PreferencesRemovePluginModelChangedAction;
import com.nokia.epdt.core.plugin.AbstractPlugin;
import com.nokia.epdt.core.plugin.PluginType;
import com.nokia.epdt.core.plugin.PreferencesPluginType;

import java.awt.Image;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The general settings plug-in of the preferences dialog: emulator language package, screen
 * resolution and memory. OK and Apply validate the settings and write the run-once commands that
 * the emulator carries out at its next start.
 */
public class GeneralSettingsPlugin extends AbstractPlugin {

    private static final GeneralSettingsResourceBundle bundle = GeneralSettingsResourceBundle.getInstance();
    /**
     * The UID is read as hex digits, so "1F" gives 31; a missing or malformed value fails class
     * initialisation.
     */
    private static final Integer UID = Integer.valueOf(bundle.getValue("plugin.uid"), 16);

    private ActionDispatcher actionDispatcher = null;
    private GeneralSettingsJPanel generalSettingsJPanel = null;

    public Integer getPluginUID() {
        return UID;
    }

    public PluginType getPluginType() {
        return PreferencesPluginType.create();
    }

    public String getName() {
        return bundle.getValue("plugin.name");
    }

    public Image getIcon(int type) {
        return null;
    }

    public JPanel getJPanelView() {
        if (generalSettingsJPanel == null) {
            generalSettingsJPanel = new GeneralSettingsJPanel(this);
        }
        return generalSettingsJPanel;
    }

    public void bindActionInterface(ActionInterface actions) {
        actions.setActionListener(new GeneralSettingsActionListener(), UID, 1);
        actionDispatcher = actions.getActionDispatcher();
    }

    /** Tells the core that the settings have changes not yet applied. */
    public void pluginModelChangedAction() {
        // Before bindActionInterface there is no dispatcher, and edits in the panel go unreported.
        if (actionDispatcher != null) {
            dispatch(PreferencesPluginModelChangedAction.create());
        }
    }

    private void dispatch(com.nokia.epdt.core.action.Action action) {
        // Each event carries this plug-in's UID; the call needs bindActionInterface to have run
        // first.
        actionDispatcher.dispatch(ActionEvent.create(action, UID, 0, new int[] {}));
    }

    private class GeneralSettingsActionListener implements ActionListener {

        public void actionPerformed(ActionEvent event) {
            if (event.getAction() instanceof PreferencesOkAction || event.getAction() instanceof PreferencesApplyAction) {
                try {
                    // validate checks the whole settings model and throws ValidateException with a
                    // message ready to show.
                    GeneralSettingsModel.getInstance().validate();
                } catch (ValidateException e) {
                    JOptionPane.showMessageDialog(null, e.getMessage(), bundle.getValue("error.dialog.title"),
                        JOptionPane.ERROR_MESSAGE);
                    // Returning keeps the changed mark and the open panel, so nothing invalid is
                    // saved and the user can correct it.
                    return;
                }
                // Reached only when validation has passed, so a failed check writes neither the
                // language nor the RunOnce commands.
                LanguageModel.getInstance().saveCurrentLanguage();
                RunOnce.getInstance().save();
                // Cleared only after both saves, so the core sees the settings as applied.
                dispatch(PreferencesRemovePluginModelChangedAction.create());
                if (event.getAction() instanceof PreferencesOkAction) {
                    dispatch(PreferencesHidePluginAction.create());
                }
            } else if (event.getAction() instanceof PreferencesCancelAction) {
                // Cancel touches neither the models nor the saved files here; it only clears the
                // changed mark.
                dispatch(PreferencesRemovePluginModelChangedAction.create());
            }
        }
    }
}
