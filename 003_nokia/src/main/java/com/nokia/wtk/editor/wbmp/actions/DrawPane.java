/*
 * Surface on which the gesture actions preview, commit and clip shapes.
 */
package com.nokia.wtk.editor.wbmp.actions;

import java.awt.Cursor;
import java.awt.Shape;

public interface DrawPane
{
	void drawShape(Shape s);
	void setShape(Shape s);
	void setClip(Shape s);
	void setCursor(Cursor c);
	Cursor getCursor();
}
