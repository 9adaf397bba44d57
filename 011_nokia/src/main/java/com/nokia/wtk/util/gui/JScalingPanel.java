package com.nokia.wtk.util.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * A panel drawn magnified (or reduced) by a scale; mouse positions are turned back into the
 * panel's own unscaled coordinates before its listeners see them.
 */
public class JScalingPanel extends JPanel {

    private double scaleX = 1.0;
    private double scaleY = 1.0;

    public double getScaleX() {
        return scaleX;
    }

    public double getScaleY() {
        return scaleY;
    }

    public void setScale(double scaleX, double scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        revalidate();
        repaint();
    }

    /** The unscaled preferred size times the scale, so a scroll pane or layout makes room for it. */
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        return new Dimension((int) Math.ceil(d.width * scaleX), (int) Math.ceil(d.height * scaleY));
    }

    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.scale(scaleX, scaleY);
            super.paint(g2);
        } finally {
            g2.dispose();
        }
    }

    private MouseEvent unscaled(MouseEvent e) {
        return new MouseEvent(e.getComponent(), e.getID(), e.getWhen(), e.getModifiersEx(),
                              (int) (e.getX() / scaleX), (int) (e.getY() / scaleY),
                              e.getClickCount(), e.isPopupTrigger(), e.getButton());
    }

    protected void processMouseEvent(MouseEvent e) {
        super.processMouseEvent(unscaled(e));
    }

    protected void processMouseMotionEvent(MouseEvent e) {
        super.processMouseMotionEvent(unscaled(e));
    }
}
