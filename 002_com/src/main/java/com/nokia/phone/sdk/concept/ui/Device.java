package com.nokia.phone.sdk.concept.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextField;

/**
 * The device's display as the lcdui screens lay out on it: its size (the whole pane), the width of
 * the content pane, the text colours and the game actions of its keys.
 */
public class Device {

    public static final int FG_COLOR = UIConstants.COLOUR_BLACK;
    /** Text on the focus highlight. */
    public static final int FG_H_COLOR = UIConstants.COLOUR_BLACK;

    public static int getDisplayWidth() {
        return PaneManager.getPaneManager().getBounds(null)[2];
    }

    public static int getDisplayHeight() {
        return PaneManager.getPaneManager().getBounds(null)[3];
    }

    public static int getCurrLayoutWidth() {
        return PaneManager.getPaneManager().getDefaultBounds()[2];
    }

    public static int getLayoutWidthFor(TextField field) {
        return field.getPreferredWidth();
    }

    public static int getLayoutHeightFor(TextField field) {
        return field.getPreferredHeight();
    }

    /** The arrow keys (-1 to -4), select (-5) and the keys 2, 4, 5, 6, 8; 0 for the others. */
    public static int getGameAction(int keyCode) {
        switch (keyCode) {
            case -1: case '2': return Canvas.UP;
            case -2: case '8': return Canvas.DOWN;
            case -3: case '4': return Canvas.LEFT;
            case -4: case '6': return Canvas.RIGHT;
            case -5: case '5': return Canvas.FIRE;
            default: return 0;
        }
    }
}
