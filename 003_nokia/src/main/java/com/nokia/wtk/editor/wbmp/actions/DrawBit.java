package com.nokia.wtk.editor.wbmp.actions;

import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * Freehand pen that collects the drag points into one path and commits it on release.
 */
class DrawBit extends Action
{
	private Actioneer a_;

	private int lastX_ = -1;
	private int lastY_ = -1;

	private final GeneralPath s_ = new GeneralPath();

	public DrawBit(Actioneer a)
	{
		a_ = a;
	}

	//adds a point to the GeneralPath
	//and updates lastX_ and lastY_
	//accordingly
	private final void addPoint(GeneralPath g, Point2D p)
	{
		int x = (int) p.getX();
		int y = (int) p.getY();

		// don't do anything if the point is unchanged
		if (x == lastX_ && y == lastY_)
		{
			return;
		}
		
		lastX_ = x;
		lastY_ = y;

		g.lineTo(x,y);
	}

	private void doThis()
	{
	}

	public void go()
	{
		lastX_ = (int) a_.startP_.getX();
		lastY_ = (int) a_.startP_.getY();

		// The 0.7 stub gives the path the moveTo that lineTo needs, and leaves a mark when the
		// button is pressed without a drag.
		s_.append(new Line2D.Double(lastX_, lastY_, lastX_ + 0.7, lastY_ + 0.7), false);
	}

	public void drag()
	{
		addPoint(s_, a_.currentP_);
		a_.previewPane_.drawShape(s_);
	}

	public void finalize()
	{
		a_.previewPane_.setShape(s_);
		lastX_ = -1;
		lastY_ = -1;
		s_.reset();
	}
}
