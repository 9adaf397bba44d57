package com.nokia.phone.sdk.concept.ui.widgets;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * What an edit box asks of the item that holds it: its display, a repaint, the system keys, where
 * to show the input mode and the screen to go to.
 */
public abstract class EditBoxAdapter {

    public abstract Display getDisplay();

    public abstract void callRepaint();

    public abstract void notifyContentChanged();

    public abstract int getSystemKey(int keyCode);

    public abstract void showInputMode(int inputMode);

    public abstract void setCurrent(Displayable displayable, Display display);

    public abstract boolean hasIndicators();
}
