/*
 * Only one lowered instance is ever created, and it is shared. The shadow and highlight colours
 * are looked up at each paint, so a look-and-feel change shows on the next repaint.
 */
package com.nokia.wtk.util.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * A one-pixel bevel: shadow on two sides, highlight on the other two.
 */
public class LightBevelBorder implements Border {

    private static final Border LOWERED = new LightBevelBorder(true);
    private final boolean lowered;

    /**
     * Private, so getLoweredBorder's instance is the only one reachable.
     */
    private LightBevelBorder(boolean lowered) {
        this.lowered = lowered;
    }

    /** The bevel that looks pressed in: shadow top and left. */
    public static Border getLoweredBorder() {
        return LOWERED;
    }

    public Insets getBorderInsets(Component c) {
        return new Insets(1, 1, 1, 1);
    }

    public boolean isBorderOpaque() {
        // True, because every pixel of the one-pixel inset ring is drawn.
        return true;
    }

    /**
     * Top and left are drawn first; bottom and right then overwrite the top-right and bottom-left
     * pixels. The -1 keeps each line inside the w by h area.
     */
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        Color shadow = UIManager.getColor("controlShadow");
        Color light = UIManager.getColor("controlLtHighlight");
        g.setColor(lowered ? shadow : light);
        g.drawLine(x, y, x + w - 1, y);
        g.drawLine(x, y, x, y + h - 1);
        g.setColor(lowered ? light : shadow);
        g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
        g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
    }
}
