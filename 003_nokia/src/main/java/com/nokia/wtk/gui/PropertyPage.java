package com.nokia.wtk.gui;

import java.awt.Component;

import javax.swing.Icon;

/**
 * A page of a settings dialog: its component, label and icon.
 */
public interface PropertyPage {
    Component getComponent();

    String getLabel();

    Icon getIcon();
}
