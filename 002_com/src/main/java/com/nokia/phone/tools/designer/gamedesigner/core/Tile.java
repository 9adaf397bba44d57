package com.nokia.phone.tools.designer.gamedesigner.core;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * One tile of a tile set: its image and its number (1 and up) in the set.
 */
public class Tile extends JComponent
{
    private final BufferedImage image;
    private final int index;
    private int number;

    public Tile(BufferedImage image, int index)
    {
        this.image = image;
        this.index = index;
        setSize(image.getWidth(), image.getHeight());
    }

    public void setNumber(int number)
    {
        this.number = number;
    }

    public int getNumber()
    {
        return number;
    }

    /** Draws the tile at the origin of g. */
    public void draw(Graphics g)
    {
        g.drawImage(image, 0, 0, null);
    }

    public void paint(Graphics g)
    {
        draw(g);
    }
}
