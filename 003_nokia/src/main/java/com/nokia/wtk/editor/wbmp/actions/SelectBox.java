/*
 * Selection tool: reuses the DrawBox corner logic to set the pane's clip rectangle, and calls
 * drawShape with null rather than committing any shape.
 */
package com.nokia.wtk.editor.wbmp.actions;

import java.awt.geom.Rectangle2D;

class SelectBox extends DrawBox
{

	private Rectangle2D.Double rect_ = null;

	public SelectBox(Actioneer a)
	{
		super(a);

		rect_= new Rectangle2D.Double(0,0,0,0);
	}

	public void go()
	{
		rect_.setRect((int) a_.startP_.getX(),(int) a_.startP_.getY(),0,0);
		a_.previewPane_.setClip(rect_);
	}

	public void drag()
	{
		makeBox(rect_);
		
		a_.previewPane_.setClip(rect_);
		a_.previewPane_.drawShape(null);
	}

	public void finalize()
	{
		a_.previewPane_.drawShape(null);
	}
}
