/*
 * A dialog that shows one module's description, a blank line, and then its status text. The text
 * sits in a read-only scrolling area, inside a ToolDialog titled with the module's name.
 */
package com.nokia.phone.tools.midp.ui;

import com.nokia.phone.tools.midp.mm.ModuleDefinition;

import java.awt.BorderLayout;
import java.awt.Dialog;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** A module's details: its description and its status with the reason. */
class ModuleInfoDialog extends ToolDialog {

    ModuleInfoDialog(Dialog owner, ModuleDefinition module) {
        super(owner, module.getName(), details(module));
    }

    private static JPanel details(ModuleDefinition module) {
        // Passes true to getStatusText, where the module table passes false.
        JTextArea text = new JTextArea(module.getDescription() + "\n\n" + ModuleMonitor.getStatusText(module, true));
        text.setEditable(false);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JScrollPane(text), BorderLayout.CENTER);
        return panel;
    }
}
