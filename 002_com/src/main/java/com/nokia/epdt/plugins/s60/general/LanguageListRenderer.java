/*
 * Renders combo-box entries with the list's normal or selection colors, and switches the text to
 * red for any Language whose enabled flag is false. Icon values are drawn as icons; other values
 * show their toString text, which for a Language is its name.
 */
package com.nokia.epdt.plugins.s60.general;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class LanguageListRenderer extends BasicComboBoxRenderer {

    private Color disabledColor = Color.RED;
    private LanguageModel languageModel = LanguageModel.getInstance();

    public LanguageListRenderer() {
        super();
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }

        if (value instanceof Language) {
            Language language = (Language) value;
            // This check runs after the selection colors are set, so a disabled language stays red
            // even when it is selected.
            if (language.getEnabled() == false) {
                setForeground(disabledColor);
            }
        }

        setFont(list.getFont());
        if (value instanceof Icon) {
            setIcon((Icon) value);
        } else {
            // A null value shows as empty text instead of causing an error.
            setText((value == null) ? "" : value.toString());
        }
        return this;
    }
}
