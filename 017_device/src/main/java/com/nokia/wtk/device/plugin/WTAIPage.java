/*
 * Builds the "Telephony" property page. It has three titled panels, one each for make call, send
 * DTMF and add phonebook entry, stacked above two checkboxes. In each panel a radio pair is bound
 * to a boolean confirmation property, and a combo box is bound to an Integer result property. A
 * listener on the confirmation property keeps the combo box enabled only while that property is
 * false. Each row reads and writes its property through the PropertyEditors helpers, so the page
 * keeps no values of its own.
 */
package com.nokia.wtk.device.plugin;

import com.nokia.wtk.device.protocol.DeviceConstants;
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

/**
 * WTAI property page.
 */
class WTAIPage extends PropPagePanel implements DeviceConstants {

    /**
     * Passed to the PropPagePanel constructor as the page title and tooltip.
     */
    private static final String TITLE    = "Telephony";
    private static final String TOOLTIP  = "Telephony functions";

    /**
     * Radio button labels; createPanel maps the first to Boolean.TRUE and the second to
     * Boolean.FALSE on the confirmation property.
     */
    private static final String POP_UP_DIALOG_OPTION  =
        "Prompts the user to choose the result";
    private static final String RETURN_VALUE_OPTION =
        "Always return";

    private static final String TEL_DIALOG_LABEL =
        "Enable ^tel: confirmation";
    private static final String MAILTO_DIALOG_LABEL =
        "Enable ^mailto: confirmation";

    /**
     * Label/value pairs for a combo box, kept in this order; choosing "Line busy", for example,
     * writes Integer -105 into the result property.
     */
    private static final Option[] WTAI_MAKE_CALL_OPTIONS = {
        new Option("Success",               0),
        new Option("Line busy",             -105),
        new Option("Network unavailable",   -106),
        new Option("No answer",             -107),
        new Option("Invocation error",      -200),
        new Option("Unspecified error",     -1),
        new Option("Invalid",               1)
    };
    private static final Option[] WTAI_SEND_DTMF_OPTIONS = {
        new Option("Success",               0),
        new Option("No active call",        -108),
        new Option("Invocation error",      -200),
        new Option("Unspecified error",     -1),
        new Option("Invalid",               1)
    };
    private static final Option[] WTAI_ADD_PB_ENTRY_OPTIONS = {
        new Option("Success",               0),
        new Option("Name is unacceptable",  -100),
        new Option("Number is too long",    -102),
        new Option("Cannot write entry",    -103),
        new Option("Phonebook is full",     -104),
        new Option("Invocation error",      -200),
        new Option("Unspecified error",     -1),
        new Option("Invalid",               1)
    };

    /**
     * Each createPanel call looks up its confirmation and result properties by the given names in
     * props.
     */
    WTAIPage(PropertySet props) {
        super(new GridBagLayout(), TITLE, TOOLTIP);

        //
        // Configure the layout contraints.
        //
        GridBagConstraints c = new GridBagConstraints();
        // One shared constraint object places each child: REMAINDER width puts every child on its
        // own row, and weightx with HORIZONTAL fill stretches the panels to the page width.
        c.weightx = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;

        add(createPanel(props,
                "WTAPublic.makeCall",
                "nokia.device.wtai.makeCall.dialog",
                "nokia.device.wtai.makeCall.result",
                WTAI_MAKE_CALL_OPTIONS), c);
        add(createPanel(props,
                "WTAPublic.sendDTMF",
                "nokia.device.wtai.sendDTMF.dialog",
                "nokia.device.wtai.sendDTMF.result",
                WTAI_SEND_DTMF_OPTIONS), c);
        add(createPanel(props,
                "WTAPublic.addPBEntry",
                "nokia.device.wtai.addPBEntry.dialog",
                "nokia.device.wtai.addPBEntry.result",
                WTAI_ADD_PB_ENTRY_OPTIONS), c);

        // Checkboxes keep their preferred width instead of stretching like the panels above them.
        c.fill = GridBagConstraints.NONE;

        /// add ^tel: checkbox and label
        add(PropertyEditors.createCheckBox(props,
            "nokia.device.tel.dialog", TEL_DIALOG_LABEL), c);

        /// add ^mailto: checkbox and label
        c.weighty = 1;
        // Only the last row gets weighty and REMAINDER height, so it absorbs the spare vertical
        // space and, with NORTHWEST anchoring, the rows stay packed at the top.
        c.gridheight = GridBagConstraints.REMAINDER;
        add(PropertyEditors.createCheckBox(props,
            "nokia.device.mailto.dialog", MAILTO_DIALOG_LABEL), c);
    }

    /**
     * Returns a bordered panel with two rows: the "prompt" radio button alone, then the "always
     * return" button followed by the result combo box. The title is used only as border text;
     * confName and returnName select the bound properties.
     */
    private Component createPanel(
            PropertySet props,
            String title,
            String confName,
            String returnName,
            Option[] options) {

        Property confProp = props.getProperty(confName);
        Property returnProp = props.getProperty(returnName);

        //
        // Add the radio button group, connected to the confirmation property.
        //
        JComponent[] groupButtons = PropertyEditors.createRadioButtonGroup(
            confProp,
            new String[] {
                POP_UP_DIALOG_OPTION,
                RETURN_VALUE_OPTION
            },
            new Object[] {
                Boolean.TRUE,
                Boolean.FALSE
            }
        );

        //
        // Create the panel to layout all these components on.
        //
        JPanel panel = new JPanel(new GridBagLayout());
        // The inner empty border pads left, bottom and right by GUI.GAP but leaves the top at 0,
        // since the title already sits above the content.
        panel.setBorder(new CompoundBorder(
            new TitledBorder(title),
            new EmptyBorder(0, GUI.GAP, GUI.GAP, GUI.GAP)
        ));

        //
        // Add the radio buttons to the layout.
        //
        GridBagConstraints c = new GridBagConstraints();
        c.weightx = 1;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = GridBagConstraints.REMAINDER;
        // REMAINDER ends the row, so the second button starts a new one.
        panel.add(groupButtons[0], c);

        // The second button takes one cell with no extra width and a right gap, leaving the rest
        // of its row to the combo box.
        c.weightx = 0;
        c.weighty = 1;
        c.gridwidth = 1;
        c.insets.right = GUI.GAP;
        c.gridheight = GridBagConstraints.REMAINDER;
        panel.add(groupButtons[1], c);

        //
        // Dump the results into a array and pass to the property editor.
        //
        c.weightx = 1;
        // Resets the gap so only the radio button has it; the combo box then fills the rest of the
        // last row.
        c.insets.right = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;

        // Parallel arrays: index i of labels names the value at index i of values.
        String[] labels = new String[options.length];
        Integer[] values = new Integer[options.length];
        for (int i = 0;i < options.length;++i) {
            labels[i] = options[i].getLabel();
            values[i] = options[i].getValue();
        }

        //
        // Bind the combox property editor to the property.
        //
        final Component comboBox = PropertyEditors.createComboBox(returnProp,
            labels, values);
        panel.add(comboBox, c);

        //
        // Install listener to govern state of combo box.
        //
        if (confProp != null && returnProp != null) {
            // Initial state mirrors the listener: enabled only when confirmation is false, and a
            // missing value counts as true, which leaves the box disabled.
            comboBox.setEnabled(!PropUtils.getValue(confProp, true));
            confProp.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    // Only an exact Boolean.FALSE enables the box; true, null or any other value
                    // disables it.
                    comboBox.setEnabled(Boolean.FALSE.equals(e.getNewValue()));
                }
            });
        }

        return panel;
    }

    
    /**
     * Label / value wrapper
     */
    private static class Option {
        /**
         * Boxed once at construction, so getValue always returns the same Integer.
         */
        private Integer value;
        private String  label;

        /**
         * Create a new instance.
         */
        Option(String label, int value) {
            this.label = label;
            this.value = new Integer(value);
        }

        /**
         * Return the value.
         */
        Integer getValue() {
            return value;
        }

        /**
         * Return the label.
         */
        String getLabel() {
            return label;
        }
    }
}
