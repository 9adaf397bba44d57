package com.nokia.wtk.util.gui;

import java.awt.Component;

import javax.swing.Icon;

/**
 * A page of settings, shown as a tab of a PropSheet or a page a host asks a device for.
 */
public interface PropPage {

    String getLabel();

    Icon getIcon();

    String getToolTip();

    Component getComponent();
}
