package com.nokia.phone.tools.swingswt;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowListener;

import javax.swing.JRootPane;

/**
 * A Swing content pane embedded in an SWT composite. The AWT frame that SWT's SWT_AWT places in
 * the composite holds a Swing root pane; this frame stands for it towards the designers (as the
 * owner of their dialogs) and hands window listeners, layout and painting on to it.
 */
public class EmbeddedSwingFrame extends Frame
{
    private final Frame awtFrame;
    private final JRootPane rootPane = new JRootPane();

    EmbeddedSwingFrame(Frame awtFrame)
    {
        this.awtFrame = awtFrame;
        awtFrame.add(rootPane);
    }

    Frame getAWTFrame()
    {
        return awtFrame;
    }

    public Container getContentPane()
    {
        return rootPane.getContentPane();
    }

    public void addWindowListener(WindowListener listener)
    {
        if (awtFrame != null)
            awtFrame.addWindowListener(listener);
    }

    public void invalidate()
    {
        if (awtFrame != null)
            awtFrame.invalidate();
    }

    public void validate()
    {
        if (awtFrame != null)
            awtFrame.validate();
    }

    public void repaint()
    {
        if (awtFrame != null)
            awtFrame.repaint();
    }
}
