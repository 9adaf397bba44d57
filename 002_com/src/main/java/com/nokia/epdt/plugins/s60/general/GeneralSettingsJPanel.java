/*
 * Builds a three-row label-and-field form for language, resolution and memory, backed by the
 * LanguageModel and GeneralSettingsModel singletons. A combo box selection is written into its
 * model at once and then reported to the plug-in. The memory field edits a document that belongs
 * to the settings model, so the listener only has to report the change. Saving and validation are
 * left to GeneralSettingsPlugin, which reads the same singletons.
 */
package com.nokia.epdt.plugins.s60.general;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The configuration view of the general settings plug-in: the language package, the screen
 * resolution and the emulator memory. Each change goes into the models and marks the plug-in
 * changed.
 */
public class GeneralSettingsJPanel extends JPanel {

    private final GeneralSettingsPlugin plugin;
    /**
     * These are the same instances that the plug-in validates and saves, so the panel never copies
     * values back itself.
     */
    private final GeneralSettingsModel settingsModel = GeneralSettingsModel.getInstance();
    private final LanguageModel languageModel = LanguageModel.getInstance();

    JComboBox languageJComboBox;
    JComboBox resolutionJComboBox;
    JTextField memoryJTextField;

    public GeneralSettingsJPanel(GeneralSettingsPlugin plugin) {
        this.plugin = plugin;
        initComponents();
    }

    private void initComponents() {
        GeneralSettingsResourceBundle bundle = GeneralSettingsResourceBundle.getInstance();
        setLayout(new GridBagLayout());

        // The choices are copied into an array once, so languages added to the model later do not
        // appear here.
        languageJComboBox = new JComboBox(languageModel.getLanguages().toArray());
        languageJComboBox.setRenderer(new LanguageListRenderer());
        // The selection is set before the listener is added, so showing the current value does not
        // mark the plug-in changed.
        languageJComboBox.setSelectedItem(languageModel.getCurrentLanguage());
        languageJComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // A new choice fires DESELECTED for the old item and SELECTED for the new one;
                // handling only SELECTED acts once per change.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    languageModel.setCurrentLanguage((Language) e.getItem());
                    plugin.pluginModelChangedAction();
                }
            }
        });

        resolutionJComboBox = new JComboBox(settingsModel.getResolutions().toArray());
        resolutionJComboBox.setSelectedItem(settingsModel.getResolution());
        resolutionJComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    settingsModel.setResolution((String) e.getItem());
                    plugin.pluginModelChangedAction();
                }
            }
        });

        // The field uses the model's own document, so typed text lands in the model directly; 4
        // sets its width in columns.
        memoryJTextField = new JTextField(settingsModel.getEmulatorMemoryDocument(), settingsModel.getMemory(), 4);
        memoryJTextField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                plugin.pluginModelChangedAction();
            }

            public void removeUpdate(DocumentEvent e) {
                plugin.pluginModelChangedAction();
            }

            // Attribute changes do not alter the text, so they are not reported.
            public void changedUpdate(DocumentEvent e) {
            }
        });

        addRow(0, bundle.getValue("language.label"), languageJComboBox);
        addRow(1, bundle.getValue("resolution.label"), resolutionJComboBox);
        addRow(2, bundle.getValue("memory.label"), memoryJTextField);
    }

    /**
     * Both components share one constraints object; GridBagLayout copies it on add, so the label
     * keeps no fill and zero weight, while the field stretches and takes all spare width.
     */
    private void addRow(int row, String label, java.awt.Component field) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.insets = new Insets(4, 4, 4, 4);
        c.anchor = GridBagConstraints.WEST;
        add(new JLabel(label), c);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        add(field, c);
    }
}
