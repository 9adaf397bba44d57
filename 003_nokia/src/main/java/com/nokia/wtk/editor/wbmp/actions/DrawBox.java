/*
 * Rubber-band rectangle tool: each drag rebuilds the box from the press and current points and
 * previews it, and release commits the box to the pane.
 */
package com.nokia.wtk.editor.wbmp.actions;

import java.awt.geom.Rectangle2D;

class DrawBox extends Action
{
	protected Actioneer a_;

	private double tmp;

	private double startX;
	private double startY;
	private double x;
	private double y;

	private final Rectangle2D.Double now_ = new Rectangle2D.Double();

	private boolean set_ = false;

	public DrawBox(Actioneer a)
	{
		a_ = a;
	}


	protected void makeBox(Rectangle2D.Double r)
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

		// The corner swaps above keep sizes non-negative, and the 0.2 padding gives a click at
		// (5,5) a non-empty 0.2 by 0.2 box.
		r.setRect(startX,startY,x-startX+0.2,y-startY+0.2);
	}

	public void drag()
	{
		makeBox(now_);
		a_.previewPane_.drawShape(now_);
		set_ = true;
	}

	public void finalize()
	{
		// just in case the box is a 1 X 1 pixel
		if(!set_)
		{
			makeBox(now_);
		}

		a_.previewPane_.setShape(now_);
		set_ = false;
	}
}
