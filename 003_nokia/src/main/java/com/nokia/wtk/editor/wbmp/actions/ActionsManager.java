/*
 * Routes left-button mouse events on a DrawPane to whichever gesture action the last ActionEvent
 * command selected. All actions share one Actioneer. The manager writes the press point into
 * startP_ before go(), and the latest point into currentP_ before drag, click or finalize; each
 * action then reads the points from there. A press must come before a drag or release for startP_
 * to be set. Choosing SELECT swaps the pane's cursor for a crosshair, and choosing anything else
 * puts the saved cursor back.
 */
package com.nokia.wtk.editor.wbmp.actions;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Hashtable;

public class ActionsManager
	implements ActionListener,
		MouseListener,
		MouseMotionListener
{

	private final Actioneer a_ = new Actioneer();
	private Action action_ = null;
	private Cursor cursor = null;

	public static final String NULL_ACTION = "null";
	public static final String DRAW_BIT = "bit";
	public static final String DRAW_BOX = "box";
	public static final String DRAW_CIRCLE = "circle";
	public static final String DRAW_LINE = "line";
	public static final String SELECT = "select";

    protected Hashtable table_ = new Hashtable(6);


	public ActionsManager(DrawPane p)
	{
		a_.previewPane_ = p;
		cursor = a_.previewPane_.getCursor();


		table_.put(NULL_ACTION, new Action());

		table_.put(DRAW_BIT, new DrawBit(a_));
		table_.put(DRAW_BOX, new DrawBox(a_));
		table_.put(DRAW_CIRCLE, new DrawCircle(a_));
		table_.put(DRAW_LINE, new DrawLine(a_));
		table_.put(SELECT, new SelectBox(a_));

		action_ = (Action) table_.get(NULL_ACTION);
	}

	//ActionEvent
	public void actionPerformed(ActionEvent e)
	{
		Action prev = action_;
		// An unknown command falls back to the no-op NULL_ACTION entry.
		Action a = (Action) table_.get(e.getActionCommand());
		if (a != null)
		{
			action_ = a;	
		}
		else
		{
			action_ = (Action) table_.get(NULL_ACTION);
		}
		
		if(SELECT.equals(e.getActionCommand()))
		{
			// The cursor is saved only when switching into select mode, so choosing SELECT twice
			// in a row does not store the crosshair as the cursor to restore.
			if (prev != table_.get(SELECT))
			{
				cursor = a_.previewPane_.getCursor();
			}
			a_.previewPane_.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		}
		else
		{
			a_.previewPane_.setCursor(cursor);
		}
	}

	//MouseListener
	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	//MouseMotionListener
	public void mouseMoved(MouseEvent e)
	{
	}

	public void mouseDragged(MouseEvent e)
	{
		if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
		{
			a_.currentP_ = e.getPoint();
			action_.drag();
		}
	}

	public void mouseClicked(MouseEvent e)
	{
		if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
		{
			a_.currentP_ = e.getPoint();
			action_.click();
		}
	}

	public void mousePressed(MouseEvent e)
	{
		if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
		{
			a_.startP_ = e.getPoint();
			action_.go();
		}
	}

	public void mouseReleased(MouseEvent e)
	{
		if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
		{
			a_.currentP_ = e.getPoint();
			action_.finalize();
			System.gc();
		}
	}
}
