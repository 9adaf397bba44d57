/*
 * Shared holder for the target pane, press point and current point.
 */
package com.nokia.wtk.editor.wbmp.actions;

import java.awt.geom.Point2D;

final class Actioneer {
	
	public DrawPane previewPane_ = null;

	public Point2D startP_ = null;
	public Point2D currentP_ = null;
}
