/*
 * Ellipse tool: the press point and the current point bound the ellipse, which drag previews on
 * the pane and release commits.
 */
package com.nokia.wtk.editor.wbmp.actions;

import java.awt.geom.Ellipse2D;

class DrawCircle extends Action
{
	private Actioneer a_;

	private double tmp;

	private double startX;
	private double startY;
	private double x;
	private double y;

	private final Ellipse2D.Double now_ = new Ellipse2D.Double();

	private boolean set_ = false;

	public DrawCircle(Actioneer a)
	{
		a_ = a;
	}


	private final void makeCircle(Ellipse2D.Double e)
	{
		startX = a_.startP_.getX();
		startY = a_.startP_.getY();
		x = a_.currentP_.getX();
		y = a_.currentP_.getY();

		if (x < startX)
		{
			tmp = x;
			x = startX;
			startX = tmp;
		}

		if (y < startY)
		{
			tmp = y;
			y = startY;
			startY = tmp;
		}

		// After the swaps, a press at (10,8) and a release at (4,2) frame the ellipse at (4,2),
		// sized 6 by 6; a click with no drag gives size zero.
		e.setFrame(startX,startY,x-startX,y-startY);
	}

	public void drag()
	{
		makeCircle(now_);
		a_.previewPane_.drawShape(now_);
		set_ = true;
	}

	public void finalize()
	{
		// just in case the circle is a 1 X 1 pixel
		if(!set_)
		{
			makeCircle(now_);
		}

		a_.previewPane_.setShape(now_);
		set_ = false;
	}
}
