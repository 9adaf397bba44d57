package com.nokia.phone.sdk.concept.ui;

/**
 * The layout of the display's panes for the objects (screens) shown on it: bounds as {x, y,
 * width, height}.
 */
public abstract class Pane {

    public abstract int[] getDefaultBounds();

    /** The bounds of the content pane for the object (null: the whole display). */
    public abstract int[] getBounds(Object o);
}
