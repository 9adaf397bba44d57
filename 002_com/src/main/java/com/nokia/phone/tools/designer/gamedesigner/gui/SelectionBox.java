/*
 * A component that draws a marching-ants frame. A Swing timer, running between start and stop,
 * advances the dash phase every 150 ms and repaints, so the black dashes shift over a white frame.
 */
package com.nokia.phone.tools.designer.gamedesigner.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * A dashed frame around a selection whose dashes run while it is started.
 */
public class SelectionBox extends JComponent implements ActionListener
{
    private final Timer timer = new Timer(150, this);
    private int phase;

    public void start()
    {
        timer.start();
    }

    public void stop()
    {
        timer.stop();
    }

    public void actionPerformed(ActionEvent e)
    {
        // The dash pattern is 4 on and 4 off, 8 units long, so the phase wraps at 8.
        phase = (phase + 1) % 8;
        repaint();
    }

    public void paintComponent(Graphics g)
    {
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(Color.white);
        // Width and height less one keep the right and bottom edges inside the component.
        g2.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        g2.setColor(Color.black);
        g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] { 4, 4 }, phase));
        g2.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
    }
}
