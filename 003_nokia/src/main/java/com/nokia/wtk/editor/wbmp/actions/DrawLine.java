/*
 * Line tool: drag previews a segment from the press point to the current point, and release
 * commits it.
 */
package com.nokia.wtk.editor.wbmp.actions;

import java.awt.geom.Line2D;

class DrawLine extends Action
{
	private Actioneer a_;
	private final Line2D.Double now_ = new Line2D.Double();
	private boolean set_;

	public DrawLine(Actioneer a)
	{
		a_ = a;
	}

	public void drag()
	{
		now_.setLine(a_.startP_.getX(), a_.startP_.getY(), a_.currentP_.getX(), a_.currentP_.getY());
		a_.previewPane_.drawShape(now_);
		set_ = true;
	}

	public void finalize()
	{
		// just in case the line is a 1 X 1 pixel
		if(!set_)
		{
			// With no drag, the line runs from the press point to the release point.
			now_.setLine(a_.startP_.getX(), a_.startP_.getY(), a_.currentP_.getX(), a_.currentP_.getY());
		}
		
		a_.previewPane_.setShape(now_);
		set_ = false;
	}
}
