/*
 * Each added page becomes a new last tab, built from the page's label, icon, component and tool
 * tip.
 */
package com.nokia.wtk.util.gui;

import javax.swing.JTabbedPane;

/**
 * Settings pages as tabs.
 */
public class PropSheet extends JTabbedPane {

    public void addPage(PropPage page) {
        addTab(page.getLabel(), page.getIcon(), page.getComponent(), page.getToolTip());
    }
}
