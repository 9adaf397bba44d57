/*
 * Edge and corner icons cooperate through the insets: getBorderInsets sizes each side to its
 * largest icon, and paintBorder tiles each edge only between those insets, then draws the corners
 * on top. The icon array is read on every paint and inset query, so it must hold at least eight
 * slots.
 */
package com.nokia.wtk.util.gui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.border.Border;

/**
 * A border drawn with icons: eight slots going clockwise from the top edge (top, top-right,
 * right, bottom-right, bottom, bottom-left, left, top-left); edge icons are tiled, corner icons
 * drawn once. A null slot draws nothing.
 */
public class IconBorder implements Border {

    /**
     * Indices into icons, in the clockwise order of the class comment; callers must fill their
     * array in this same order.
     */
    private static final int TOP = 0, TOP_RIGHT = 1, RIGHT = 2, BOTTOM_RIGHT = 3, BOTTOM = 4,
        BOTTOM_LEFT = 5, LEFT = 6, TOP_LEFT = 7;

    private final Icon[] icons;

    public IconBorder(Icon[] icons) {
        // The array is copied, so later writes to the caller's array do not change this border;
        // the Icon objects themselves are shared.
        this.icons = icons.clone();
    }

    /**
     * A null slot counts as zero width, so it adds nothing to any inset.
     */
    private int w(int slot) {
        return (icons[slot] != null) ? icons[slot].getIconWidth() : 0;
    }

    private int h(int slot) {
        return (icons[slot] != null) ? icons[slot].getIconHeight() : 0;
    }

    public Insets getBorderInsets(Component c) {
        // Each side takes the largest of its edge and its two corners. For example, top 4,
        // top-left 6 and top-right 2 give a top inset of 6.
        return new Insets(Math.max(h(TOP), Math.max(h(TOP_LEFT), h(TOP_RIGHT))),
                          Math.max(w(LEFT), Math.max(w(TOP_LEFT), w(BOTTOM_LEFT))),
                          Math.max(h(BOTTOM), Math.max(h(BOTTOM_LEFT), h(BOTTOM_RIGHT))),
                          Math.max(w(RIGHT), Math.max(w(TOP_RIGHT), w(BOTTOM_RIGHT))));
    }

    public boolean isBorderOpaque() {
        return false;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Insets in = getBorderInsets(c);
        if (icons[TOP] != null) {
            // Tiles start at the left inset and keep going while a tile's start is inside the
            // right inset. With x 0, width 50, insets 6 and 6 and a 10-pixel icon, tiles start at
            // 6, 16, 26 and 36, and the last reaches 46.
            for (int i = x + in.left; i < x + width - in.right; i += w(TOP)) {
                icons[TOP].paintIcon(c, g, i, y);
            }
        }
        if (icons[BOTTOM] != null) {
            for (int i = x + in.left; i < x + width - in.right; i += w(BOTTOM)) {
                // The bottom edge sits on its own icon's height, not the bottom inset.
                icons[BOTTOM].paintIcon(c, g, i, y + height - h(BOTTOM));
            }
        }
        if (icons[LEFT] != null) {
            for (int j = y + in.top; j < y + height - in.bottom; j += h(LEFT)) {
                icons[LEFT].paintIcon(c, g, x, j);
            }
        }
        if (icons[RIGHT] != null) {
            for (int j = y + in.top; j < y + height - in.bottom; j += h(RIGHT)) {
                icons[RIGHT].paintIcon(c, g, x + width - w(RIGHT), j);
            }
        }
        // Corners are painted after the edges, so they cover any edge tile that runs past an
        // inset.
        if (icons[TOP_LEFT] != null) {
            icons[TOP_LEFT].paintIcon(c, g, x, y);
        }
        if (icons[TOP_RIGHT] != null) {
            icons[TOP_RIGHT].paintIcon(c, g, x + width - w(TOP_RIGHT), y);
        }
        if (icons[BOTTOM_LEFT] != null) {
            icons[BOTTOM_LEFT].paintIcon(c, g, x, y + height - h(BOTTOM_LEFT));
        }
        if (icons[BOTTOM_RIGHT] != null) {
            icons[BOTTOM_RIGHT].paintIcon(c, g, x + width - w(BOTTOM_RIGHT), y + height - h(BOTTOM_RIGHT));
        }
    }
}
