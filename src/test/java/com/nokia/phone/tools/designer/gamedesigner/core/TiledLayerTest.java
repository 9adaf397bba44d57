package com.nokia.phone.tools.designer.gamedesigner.core;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * A tiled layer paints the chosen tile of its image in its cell, at the layer's position, as the
 * game designer's layer view draws it.
 */
public class TiledLayerTest {

    @Test
    public void secondTileIsDrawnAtTheLayerPosition() {
        BufferedImage tiles = new BufferedImage(32, 16, BufferedImage.TYPE_INT_RGB);
        Graphics t = tiles.getGraphics();
        t.setColor(Color.RED);
        t.fillRect(0, 0, 16, 16);
        t.setColor(Color.BLUE);
        t.fillRect(16, 0, 16, 16);
        t.dispose();
        TiledLayer layer = new TiledLayer(1, 1, tiles, 16, 16);
        layer.setCell(0, 0, 2);
        layer.setPosition(10, 5);

        BufferedImage view = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics g = view.getGraphics();
        layer.paint(g);
        g.dispose();

        assertEquals(Color.BLUE.getRGB(), view.getRGB(10, 5));
        assertEquals(Color.BLUE.getRGB(), view.getRGB(25, 20));
        assertEquals(Color.BLACK.getRGB(), view.getRGB(26, 21));
    }
}
