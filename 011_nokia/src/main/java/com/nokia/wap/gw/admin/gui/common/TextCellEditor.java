/*
 * Edits table cells with a text field that ends editing when it loses focus. Each time editing
 * starts, once pending events have run, the field selects all its text and takes focus with a
 * faster caret blink.
 */
package com.nokia.wap.gw.admin.gui.common;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * TextCellEditor is a TableCellEditor class, which is based on a Text Field Editor.
 * In addition to adapting the Base Text Field Editor, this class adds a listener to it, which
 * stops cell editing when the field loses focus.
 */
public class TextCellEditor extends DefaultCellEditor
{
    private JTextField textField;

    public TextCellEditor(JTextField field)
    {
        super(field);

        this.textField = field;
        this.textField.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                // Commits the edit when focus moves elsewhere, so clicking another control keeps
                // the typed value.
                TextCellEditor.this.stopCellEditing();
            }
        });
        // Turns on Enter handling only for ActionTextField; any other text field is used as it is.
        if (field instanceof ActionTextField)
            ((ActionTextField)field).setEnterKeyEnabled(true);
    }

    public java.awt.Component getTableCellEditorComponent(javax.swing.JTable jTable, java.lang.Object obj, boolean isSelected, int row, int column)
    {
        java.awt.Component c = super.getTableCellEditorComponent(jTable, obj, isSelected, row, column);
        if (c==textField)
        {
            // Deferred until pending events have run, so focus and selection apply after the table
            // has placed the editor. This is done only when the superclass returned this editor's
            // own field.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    // start with fast blinking cursor.
                    // the rate at which the cursor blinks.
                    textField.getCaret().setBlinkRate(250);
                    textField.updateUI();
                    textField.requestFocus();
                    textField.selectAll();
                }
            });
        }
        return c;
    }

}
