/*
 * Keeps a button at least a set number of pixels wide by raising the width of the preferred and
 * minimum sizes that the superclass computes; the height is left as computed.
 */
package com.nokia.wap.gw.admin.gui.common;

import java.awt.Dimension;

import javax.swing.JButton;

/**
 * A button that enforces a default minimum width.
 */
public class MinWidthButton extends JButton
{
    /**
     * Default minimum width in pixels
     */
    public static final int DEFAULT_MIN_WIDTH = 90;
    /**
     * Starts at 90. A value of 0 removes the floor, since no width is below it.
     */
    private int minWidth = DEFAULT_MIN_WIDTH;

    public Dimension getPreferredSize()
    {
        return enforceMinWidth(super.getPreferredSize());
    }

    public Dimension getMinimumSize()
    {
        return enforceMinWidth(super.getMinimumSize());
    }

    /**
     * Changes the given Dimension in place; for example, a preferred width of 60 becomes 90, while
     * 120 is kept.
     */
    private Dimension enforceMinWidth(Dimension size)
    {
        int minButtonWidth = getMinWidth();
        if(size.width < minButtonWidth)
        {
            size.width = minButtonWidth;
        }
        return size;
    }

    /**
     * Sets the minimum width for this button in pixels.
     * @param width Minimum width in pixels, can be 0.
     */
    public void setMinWidth(int width)
    {
        // Locked so that a width set on one thread is seen by layout code reading it through
        // getMinWidth on another.
        synchronized(this)
        {
            minWidth = width;
        }
    }

    /**
     * Returns the minimum width of the button in pixels.
     * @return Minimum width in pixels set for this button.
     */
    public int getMinWidth()
    {
        synchronized(this)
        {
            return minWidth;
        }
    }

}
