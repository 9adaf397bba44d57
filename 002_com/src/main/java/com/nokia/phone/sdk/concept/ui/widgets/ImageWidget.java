/*
 * Shows one GDIImage at the widget's absolute position. Its preferred size is the image's size
 * unless setMaxBounds supplied a width-height pair, which then takes precedence.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.concept.ui.gdi.GDIImage;

import javax.microedition.lcdui.Graphics;

public class ImageWidget extends Widget {
	protected GDIImage image;
	/**
	 * Index 0 is width and index 1 height; null means the image's own size is used.
	 */
	protected int[] maxBounds;

	public ImageWidget(GDIImage original) {
		super();
		this.image = original;
	}
	
	public void paint(GDIGraphics g) {
		g.drawImage(image,this.getAbsoluteX(),this.getAbsoluteY(),Graphics.TOP | Graphics.BOTTOM);
	}

	public void setImage(GDIImage i) {
        this.image=i;

	}
	public GDIImage getImage() { return image; }
	
	public int getPreferredWidth() {
		// With no bounds set, an image must be present or this call fails.
		if (maxBounds!=null) return maxBounds[0];
		return image.getWidth();
	}

	public void setMaxBounds(int[]  sz) {
		this.maxBounds = sz;
	}

	public int getPreferredHeight() {
		if (maxBounds!=null) return maxBounds[1];
		return image.getHeight();
	}

}
