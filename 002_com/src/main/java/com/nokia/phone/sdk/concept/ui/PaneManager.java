package com.nokia.phone.sdk.concept.ui;

import com.nokia.phone.sdk.concept.ui.widgets.CorePanes;

/**
 * Gives the pane layout of the display: the MIDP screens' CorePanes.
 */
public class PaneManager {

    private static Pane panes = new CorePanes();

    public static Pane getPaneManager() {
        return panes;
    }
}
