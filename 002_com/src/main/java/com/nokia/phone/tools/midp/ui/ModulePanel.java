package com.nokia.phone.tools.midp.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/** The module monitor's panel: the table of installed modules. */
class ModulePanel extends JPanel {

    ModulePanel(ModuleMonitor monitor) {
        super(new BorderLayout());
        add(new JScrollPane(new JTable(new ModuleTableModel())), BorderLayout.CENTER);
    }
}
