package com.nokia.phone.tools.midp.ui;

/** A tool manager that shows tool buttons and rebuilds them when the modules on the toolbar change. */
public interface ToolbarOwner {
    void toolbarChanged();
}
