/*
 * Builds a Swing settings page of three titled panels and two check boxes, stacked in one column.
 * Each panel pairs a two-button radio group bound to a boolean dialog property with a combo box
 * bound to an integer result property, both taken from the PropertySet given to the constructor.
 * createPanel builds each panel from a property-name pair and an Option table. It keeps the combo
 * box enabled only while the dialog property is false, tracking later changes through a listener.
 */
package com.nokia.wtk.device.nmb.browser;

import com.nokia.wtk.util.PropUtils;
import com.nokia.wtk.util.Property;
import com.nokia.wtk.util.PropertyEditors;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.gui.GUI;
import com.nokia.wtk.util.gui.PropPagePanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

class TelephonyPage extends PropPagePanel implements BrowserProperties {
    private static final String TITLE = "Telephony";
    private static final String TOOLTIP = "Telephony functions";

    private static final String POP_UP_DIALOG_OPTION = "Prompts the user to choose the result";
    private static final String RETURN_VALUE_OPTION = "Always return";

    private static final String TEL_DIALOG_LABEL = "Enable ^tel: " + "confirmation";
    private static final String MAILTO_DIALOG_LABEL = "Enable ^mailto: " + "confirmation";

    /**
     * Each entry pairs a combo-box label with the integer written to the result property when that
     * label is chosen; array order is the order shown in the list.
     */
    private static final Option[] WTAI_MAKE_CALL_OPTIONS = {
        new Option("Success", 0),
        new Option("Line busy", -105),
        new Option("Network unavailable", -106),
        new Option("No answer", -107),
        new Option("Invocation error", -200),
        new Option("Unspecified error", -1),
        new Option("Invalid", 1)
    };

    private static final Option[] WTAI_SEND_DTMF_OPTIONS = {
        new Option("Success", 0),
        new Option("No active call", -108),
        new Option("Invocation error", -200),
        new Option("Unspecified error", -1),
        new Option("Invalid", 1)
    };

    private static final Option[] WTAI_ADD_PB_ENTRY_OPTIONS = {
        new Option("Success", 0),
        new Option("Name is unacceptable", -100),
        new Option("Number is too long", -102),
        new Option("Cannot write entry", -103),
        new Option("Phonebook is full", -104),
        new Option("Invocation error", -200),
        new Option("Unspecified error", -1),
        new Option("Invalid", 1)
    };

    /**
     * Adds the three operation panels in order, then the tel and mailto check boxes, reusing and
     * adjusting one constraints object as it goes.
     */
    public TelephonyPage(PropertySet propSet) {
        super(new GridBagLayout(), TITLE, TOOLTIP);

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.weightx = 1.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        // REMAINDER makes every added component end its row, so the components form a single
        // column.
        constraints.gridwidth = GridBagConstraints.REMAINDER;

        add(createPanel(propSet, "WTAPublic.makeCall",
                        "nokia.device.wtai.makeCall.dialog",
                        "nokia.device.wtai.makeCall.result",
                        WTAI_MAKE_CALL_OPTIONS),
            constraints);

        add(createPanel(propSet, "WTAPublic.sendDTMF",
                        "nokia.device.wtai.sendDTMF.dialog",
                        "nokia.device.wtai.sendDTMF.result",
                        WTAI_SEND_DTMF_OPTIONS),
            constraints);

        add(createPanel(propSet, "WTAPublic.addPBEntry",
                        "nokia.device.wtai.addPBEntry.dialog",
                        "nokia.device.wtai.addPBEntry.result",
                        WTAI_ADD_PB_ENTRY_OPTIONS),
            constraints);

        // Switching to NONE keeps both check boxes at their preferred width instead of stretching
        // across the page.
        constraints.fill = GridBagConstraints.NONE;
        add(PropertyEditors.createCheckBox(propSet,
                                           "nokia.device.tel.dialog",
                                           TEL_DIALOG_LABEL),
            constraints);

        // Giving the last row all the spare vertical space keeps everything above packed against
        // the top edge, together with the NORTHWEST anchor.
        constraints.weighty = 1.0;
        constraints.gridheight = GridBagConstraints.REMAINDER;
        add(PropertyEditors.createCheckBox(propSet,
                                           "nokia.device.mailto.dialog",
                                           MAILTO_DIALOG_LABEL),
            constraints);
    }

    private Component createPanel(PropertySet propSet,
                                 String title,
                                 String dialogPropName,
                                 String resultPropName,
                                 Option[] options) {
        // Either property may be absent from the set; the listener wiring below is skipped unless
        // both were found.
        Property dialogProp = propSet.getProperty(dialogPropName);
        Property resultProp = propSet.getProperty(resultPropName);

        // The first label maps to TRUE (prompt) and the second to FALSE; the code below places
        // components[0] and components[1] as those two buttons.
        JComponent[] components =
                PropertyEditors.createRadioButtonGroup(dialogProp,
                        new String[] {
                            POP_UP_DIALOG_OPTION,
                            RETURN_VALUE_OPTION
                        },
                        new Object[] { Boolean.TRUE, Boolean.FALSE });

        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(new CompoundBorder(
                            new TitledBorder(title),
                            new EmptyBorder(0, GUI.GAP, GUI.GAP, GUI.GAP)));

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        // The prompt button takes a whole row by itself.
        panel.add(components[0], constraints);

        // The second button starts the final row at its natural width, with a GUI.GAP right
        // margin, leaving the rest of that row for the combo box.
        constraints.weightx = 0.0;
        constraints.weighty = 1.0;
        constraints.gridwidth = 1;
        constraints.insets.right = GUI.GAP;
        constraints.gridheight = GridBagConstraints.REMAINDER;
        panel.add(components[1], constraints);

        // Restores full width and zero margin so the combo box fills what is left of the button's
        // row.
        constraints.weightx = 1.0;
        constraints.insets.right = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridwidth = GridBagConstraints.REMAINDER;

        // Parallel arrays: index i of labels and values both come from options[i], so picking the
        // i-th entry stores that option's value.
        final String[] labels = new String[options.length];
        Integer[] values = new Integer[options.length];
        for (int i = 0; i < options.length; i++) {
            labels[i] = options[i].getLabel();
            values[i] = options[i].getValue();
        }

        final Component cb =
                PropertyEditors.createComboBox(resultProp, labels, values);
        panel.add(cb, constraints);

        // The fixed result is only selectable while the prompt dialog is off
        if (dialogProp != null && resultProp != null) {
            // An unset dialog property counts as true, so the combo box starts disabled.
            boolean dialog = PropUtils.getValue(dialogProp, true);
            cb.setEnabled(!dialog);
            dialogProp.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent event) {
                    // Only an explicit Boolean.FALSE enables the box; for example a new value of
                    // TRUE or null leaves it disabled.
                    cb.setEnabled(Boolean.FALSE.equals(event.getNewValue()));
                }
            });
        }

        return panel;
    }

    /**
     * Holds one label and its integer code; both fields are set once in the constructor and never
     * changed.
     */
    private static class Option {
        private Integer value;
        private String label;

        Option(String label, int value) {
            this.label = label;
            // The int is boxed once here, so every getValue call returns the same Integer object.
            this.value = new Integer(value);
        }

        Integer getValue() {
            return value;
        }

        String getLabel() {
            return label;
        }
    }
}
