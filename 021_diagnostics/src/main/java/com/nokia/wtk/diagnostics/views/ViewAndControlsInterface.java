package com.nokia.wtk.diagnostics.views;

import com.nokia.wtk.util.gui.MenuButton;

import javax.swing.JComponent;

/**
 * A diagnostics view as its window shows it: the view itself, the menu
 * button of its title bar and the controls beside it (either may be null).
 */
public interface ViewAndControlsInterface {

    /** The view component. */
    public JComponent getPodContent();

    /** The view's menu, or null. */
    public MenuButton getMenuButton();

    /** Controls shown in the view's title bar, or null. */
    public JComponent getControlsPanel();
}
