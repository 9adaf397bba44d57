/*
 * Abstract panel that keeps a PanelListener for reporting to its owner and an active flag that
 * callers set and read. Each subclass must supply updateButtonStates.
 */
package com.nokia.wap.gw.admin.gui.http;

import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Base class of panels that report to a PanelListener.
 */

public abstract class BasePanel extends JPanel
{
	protected boolean active = false;
	protected PanelListener listener = null;
	
    public BasePanel() {
    }

    public BasePanel(PanelListener listener)
    {
		this.listener = listener;
		// Starts with no layout manager. Subclasses may install their own.
		setLayout(null);
		Insets insets = getInsets();
		// Sets the content size to 430x270 plus the current insets.
		setSize(insets.left + insets.right + 430, insets.top + insets.bottom + 270);
    }

	public void setActive(boolean active)
	{
		this.active = active;
	}
	
	public boolean isActive()
	{
		return active;
	}
	
	public abstract void updateButtonStates();

    //***************************
    //Interface to listener
    //***************************
    public interface PanelListener 
    {
        public void onReset();
        public void onDismiss();
    }
}
