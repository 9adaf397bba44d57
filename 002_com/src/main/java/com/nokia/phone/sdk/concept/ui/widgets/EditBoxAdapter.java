package com.nokia.phone.sdk.concept.ui.widgets;

/**
 * What an edit box asks of the item that holds it: a repaint, word of a changed content and where
 * to show the input mode.
 */
public abstract class EditBoxAdapter {

    public abstract void callRepaint();

    public abstract void notifyContentChanged();

    public abstract void showInputMode(int inputMode);
}
