/*
 * Swing border that paints solid lines in one color, with its own thickness in pixels for each
 * side. The shorter constructors all feed the five-argument one, using black when no color is
 * given, or one thickness for all four sides. paintBorder draws each side as that many one-pixel
 * lines, and the insets getters report the same thicknesses so layout leaves room for them.
 */
package com.nokia.wtk.util.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

public class LinesBorder extends AbstractBorder {

    /**
     * The color of this border.
     */
    protected Color lineColor;
    /**
     * The insets of the border.
     */
    protected Insets borderInsets;

    public LinesBorder(Color lineColor) {
        this(lineColor, 1);
    }

    public LinesBorder(Color lineColor, int thickness) {
        this(lineColor, thickness, thickness, thickness, thickness);
    }

    public LinesBorder(int topInset, int leftInset,
                       int bottomInset, int rightInset) {
        this(Color.black, topInset, leftInset, bottomInset, rightInset);
    }

    public LinesBorder(Insets borderInsets) {
        this(Color.black, borderInsets.top, borderInsets.left,
                borderInsets.bottom, borderInsets.right);
    }

    public LinesBorder(Color lineColor, Insets borderInsets) {
        this(lineColor, borderInsets.top, borderInsets.left,
                borderInsets.bottom, borderInsets.right);
    }

    public LinesBorder(Color lineColor,
                       int topInset, int leftInset,
                       int bottomInset, int rightInset) {
        this.lineColor = lineColor;
        borderInsets = new Insets(topInset,
                leftInset,
                bottomInset,
                rightInset);
    }

    /**
     * Works in coordinates moved to the border origin: top rows run downward from y 0, left
     * columns run rightward from x 0, bottom rows run upward from height - 1, and right columns
     * run leftward from width - 1, so the corners overlap. A top inset of 2 paints rows 0 and 1.
     * The color and translation are restored at the end so the caller's Graphics state is left as
     * it was.
     */
    public void paintBorder(Component c, Graphics g, int x, int y,
                            int width, int height) {
        Color oldColor = g.getColor();
        g.setColor(lineColor);
        g.translate(x, y);
        for (int nn = 0; nn < borderInsets.top; nn++) {
            g.drawLine(0, nn, width - 1, nn);
        }
        for (int nn = 0; nn < borderInsets.left; nn++) {
            g.drawLine(nn, 0, nn, height - 1);
        }
        for (int nn = 0; nn < borderInsets.bottom; nn++) {
            g.drawLine(0, height - 1 - nn, width - 1, height - 1 - nn);
        }
        for (int nn = 0; nn < borderInsets.right; nn++) {
            g.drawLine(width - 1 - nn, 0, width - 1 - nn, height - 1);
        }
        g.setColor(oldColor);
        g.translate(-x, -y);
    }

    public Insets getBorderInsets(Component c) {
        // Returns a new Insets each time, so callers cannot change the stored thicknesses.
        return new Insets(borderInsets.top, borderInsets.left,
                borderInsets.bottom, borderInsets.right);
    }

    public Insets getBorderInsets(Component c, Insets insets) {
        // Fills a caller-supplied Insets in place to avoid allocating one; null gets a clone of
        // the stored insets.
        if (insets == null) {
            insets = (Insets) borderInsets.clone();
        } else {
            insets.top = borderInsets.top;
            insets.left = borderInsets.left;
            insets.bottom = borderInsets.bottom;
            insets.right = borderInsets.right;
        }
        return insets;
    }

    public Color getLineColor() {
        return lineColor;
    }

    public boolean isBorderOpaque() {
        // Every pixel inside the insets gets the line color, so nothing behind the border shows
        // through.
        return true;
    }
}
