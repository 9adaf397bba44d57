/*
 * Draws a rectangle outline in one colour, overlaid with short dashes of a second colour, confined
 * to the intersection of the rectangle and the current clip. The dash pattern runs clockwise
 * around the edges, and offsetShift moves its starting phase. The graphics clip and colour are
 * restored afterwards.
 */
package com.nokia.phone.tools.designer.framework.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class DottedRect {

    public void drawDottedRect(Rectangle rc, Graphics g, int offsetShift) {
	drawDottedRect(rc.x, rc.y, rc.width, rc.height, g, offsetShift);
    }
    
    public void drawDottedRect(Rectangle rc, Graphics g, int offsetShift, 
			       Color inner, Color outer) {
	drawDottedRect(rc.x, rc.y, rc.width, rc.height, g, offsetShift, 
	    inner, outer);
    }
    
    public void drawDottedRect(int x, int y, int width, int height, 
			       Graphics g, int offsetShift) {
	drawDottedRect(x, y, width, height, g, offsetShift, Color.black, 
	    Color.white);
    }
    
    public void drawDottedRect(int x, int y, int width, int height, 
			       Graphics g, int offsetShift, 
			       Color inner, Color outer) {
	
	Rectangle clipBounds = g.getClipBounds();
	Color savedColor = g.getColor();
	
	// Nothing is drawn when the rectangle lies wholly outside the clip or is empty.
	if (x > clipBounds.x + clipBounds.width || 
	    y > clipBounds.y + clipBounds.height ||
	    x + width < clipBounds.x ||
	    y + height < clipBounds.y ||
	    width < 1 || height < 1) return;

	// clip to the intersection of the rectangle and the current clip
	int clipedX = x < clipBounds.x ? clipBounds.x : x;
	int clipedY = y < clipBounds.y ? clipBounds.y : y;
	int clipedW = clipedX == x ? width : width - (clipedX - x);
	int clipedH = clipedY == y ? height : height - (clipedY - y);
	
	// One pixel is added to the width and height because drawRect covers width+1 by height+1
	// pixels.
	g.setClip(clipedX, clipedY, 
	    ((clipedX + clipedW > clipBounds.x + clipBounds.width) ?
	    clipBounds.x + clipBounds.width - clipedX - 1 : clipedW) + 1,
	    ((clipedY + clipedH > clipBounds.y + clipBounds.height) ?
	    clipBounds.y + clipBounds.height - clipedY - 1 : clipedH) + 1);

	
	g.setColor(inner);
	g.drawRect(x, y, width, height);
	
	g.setColor(outer);
	int x2 = x + width;
	int y2 = y + height;
	// Dashes three pixels long repeat every six pixels, and each edge starts where the previous
	// edge's pattern ended, carried over by the modulo. For a 10 by 10 rectangle at 0,0 with
	// offset 0, the top dashes start at -3, 3 and 9, and the right edge begins at y = 15 % 10 - 6
	// = -1.
	int i = x + offsetShift - 3;
	for (; i < x2; i += 6) {
	    g.drawLine(i, y, i + 2, y);
	}	
	int j = y + (i - x) % width - 6;
	for (; j < y2; j += 6) {
	    g.drawLine(x2, j, x2, j + 2);
	}
	int l = x2 - (j - y) % height + 6;
	for (; l > x; l -= 6) {
	    g.drawLine(l, y2, l - 2, y2);
	}
	int k = y2 - (x2 - l) % width + 6;
	for (; k > y; k -= 6) {
	    g.drawLine(x, k, x, k - 2);
	}
	
	// restore clip and color
	g.setClip(clipBounds);
	g.setColor(savedColor);
    }	
}
