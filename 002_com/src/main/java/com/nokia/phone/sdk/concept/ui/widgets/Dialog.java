/*
 * Draws a framed white dialog box from skin bitmaps: four corners, tiled top, left, right and
 * bottom edges, and an optional bold title. The constructor reloads every bitmap and the font into
 * static fields, so all Dialog instances draw with whichever images were loaded last. paint first
 * fills the white interior and places the corners. It then tiles each edge under a narrowed clip,
 * restoring the caller's clip after each edge. Last, it draws the title truncated to the frame
 * width.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.ui.UIConstants;
import com.nokia.phone.sdk.concept.ui.gdi.GDIFont;
import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.concept.ui.gdi.GDIImage;
import com.nokia.phone.sdk.concept.ui.gdi.TextBreaker;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Frame bitmaps and font are shared statics; Window supplies x, y, width and height used by paint.
 */
public class Dialog extends Window {
	static GDIImage neTitleCornerBorder;
	static GDIImage nwTitleCornerBorder;
	static GDIImage neCornerBorder;
	static GDIImage nwCornerBorder;
	static GDIImage swCornerBorder;
	static GDIImage seCornerBorder;
	static GDIImage bottomBorder;
	static GDIImage titleBorder;
	static GDIImage leftBorder;
	static GDIImage rightBorder;
	static GDIImage topBorder;
	static GDIFont font;
	public final static int HORIZONTAL_INSETS=10;
	/**
	 * Null selects the plain top tile and corners; any non-null value, even an empty string,
	 * selects the title tile and corners.
	 */
	private String title;
	public Dialog(String title) {
		this.title = title;
		// Each construction reloads all eleven bitmaps into the shared statics.
		neTitleCornerBorder=new GDIImage("skin/DialogFrame/dialogtitletoprightcorner.bmp", false); 
		nwTitleCornerBorder=new GDIImage("skin/DialogFrame/dialogtitletopleftcorner.bmp" , false);
		neCornerBorder=new GDIImage("skin/DialogFrame/dialogtoprightcorner.bmp" , false);
		nwCornerBorder=new GDIImage("skin/DialogFrame/dialogtopleftcorner.bmp" , false);
		swCornerBorder=new GDIImage("skin/DialogFrame/dialogbottomleftcorner.bmp" , false);
		seCornerBorder=new GDIImage("skin/DialogFrame/dialogbottomrightcorner.bmp", false);
		titleBorder=new GDIImage("skin/DialogFrame/dialogtitletoptile.bmp" , false);
		topBorder=new GDIImage("skin/DialogFrame/dialogtoptile.bmp" , false);
		bottomBorder=new GDIImage("skin/DialogFrame/dialogbottomtile.bmp" , false);
		leftBorder=new GDIImage("skin/DialogFrame/dialogtitlelefttile.bmp" , false);
		rightBorder=new GDIImage("skin/DialogFrame/dialogrighttile.bmp" , false);
		font=new GDIFont(Font.FACE_SYSTEM , Font.STYLE_BOLD , Font.SIZE_LARGE);
	}
	public void setTitle(String title){
		this.title=title;
	}

    /**
     * Accepts and discards commands; a Dialog shows none itself.
     */
    public void setCommands(Command[] c) { 
        
    }

	public void paint(GDIGraphics g) {
		final int w=width;
		final int h=height;
		// The caller's clip is saved because every edge loop below narrows it per tile.
		int oldClipX = g.getClipX();
		int oldClipY = g.getClipY();
		int oldClipW= g.getClipWidth();
		int oldClipH= g.getClipHeight();
		int borderImgW = 0;
		int borderImgH = 0;
		
		// Corner and top-tile choice must agree, since the top span is measured from these corner
		// widths.
		GDIImage upBorder = title==null?topBorder:titleBorder;
		GDIImage nwBorder = title==null?nwCornerBorder:nwTitleCornerBorder;
		GDIImage neBorder = title==null?neCornerBorder:neTitleCornerBorder;
		
		
		g.setColor(UIConstants.COLOUR_WHITE);
		// Covers everything right of the left border over the full height; the second fill covers
		// a top strip between the bottom-corner widths.
		g.fillRect(x+leftBorder.getWidth(),y,w-leftBorder.getWidth(),h);
		g.fillRect(x+swCornerBorder.getWidth(),y,w-swCornerBorder.getWidth()-seCornerBorder.getWidth(),swCornerBorder.getHeight());
		
		g.drawImage(nwBorder,x,y,Graphics.TOP | Graphics.LEFT);
		g.drawImage(neBorder,x+w-neBorder.getWidth(),y,Graphics.TOP | Graphics.LEFT);
		g.drawImage(seCornerBorder,x+w-seCornerBorder.getWidth(),y+h-seCornerBorder.getHeight(),Graphics.TOP | Graphics.LEFT);
		g.drawImage(swCornerBorder,x,y+h-swCornerBorder.getHeight(),Graphics.TOP | Graphics.LEFT);
		
		// Width of the top edge between the two corners, e.g. w=300 with 20-px corners leaves 260
		// px to tile.
		int wLeft = w - nwBorder.getWidth()-neBorder.getWidth();
		int leftForTitle = wLeft;
		int cx = x + nwBorder.getWidth();
	
		if (title!=null){
	    System.out.println("Title wasn't null..."+title);
    		// Each pass clips to the remaining width, so with a 100-px tile and 260 px left the
    		// tiles start at +0, +100, +200 and the last shows only 60 px, stopping at the right
    		// corner.
    		while (leftForTitle>0) {
    			g.setClip(cx, g.getClipY(), leftForTitle, g.getClipHeight());
    			g.drawImage(upBorder,cx,y,Graphics.TOP | Graphics.LEFT);
    			g.drawImage(titleBorder,cx,y,Graphics.TOP | Graphics.LEFT);
    			leftForTitle -= upBorder.getWidth();
    			cx += upBorder.getWidth();
    		}
		}
		
		// Second tiling pass without a per-tile clip: the last tile is pulled left to end exactly
		// at max, overlapping its neighbour instead of drawing over the corner. With 260 px and a
		// 100-px tile it draws at +0, +100, then +160.
		int max=x+width-neBorder.getWidth();
		int imgW=upBorder.getWidth();
		cx=x+nwBorder.getWidth();
		while(cx<max){
		    if (cx+imgW>max)
		        cx=max-imgW;
		    // When the tile is wider than the gap, this keeps it from starting left of the
		    // top-left corner.
		    if (cx<x+nwBorder.getWidth())
		    cx=x+nwBorder.getWidth();
		    g.drawImage(upBorder,cx,y,Graphics.TOP | Graphics.LEFT);
            cx+=imgW;
		}
		// Restores the caller's clip, which the title loop may have left narrowed during the
		// second pass.
		g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
		// Height of the left edge between the top-left and bottom-left corners.
		int hLeft = h - swCornerBorder.getHeight() - nwBorder.getHeight();
		int leftForBorder = hLeft;
		int cy = y + nwBorder.getHeight();
		borderImgH = leftBorder.getHeight();
		
		// The zero-height check stops an endless loop, since cy and leftForBorder would never
		// change.
		while(leftForBorder>0 && borderImgH>0){
			// Clip height shrinks to what is left, so the last tile stops at the bottom corner.
			g.setClip(x, cy, g.getClipWidth(), leftForBorder);
			g.drawImage(leftBorder,x,cy,Graphics.TOP | Graphics.LEFT);
			cy += borderImgH;
			leftForBorder -= borderImgH;
		}
		g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
		
		// The right edge is measured from the chosen top-right corner, so it starts lower or
		// higher depending on whether a title is set.
		leftForBorder = h - neBorder.getHeight() - seCornerBorder.getHeight();
		cy = y + neBorder.getHeight();
		borderImgH = rightBorder.getHeight();
		cx = x + w - rightBorder.getWidth();
		
		while(leftForBorder>0 && borderImgH>0){
			g.setClip(cx,cy,g.getClipWidth(),leftForBorder);
			g.drawImage(rightBorder,cx,cy,Graphics.TOP | Graphics.LEFT);
			cy += borderImgH;
			leftForBorder -= borderImgH;
		}
		g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
		
		wLeft = w - swCornerBorder.getWidth() - seCornerBorder.getWidth();
		cx = x + swCornerBorder.getWidth();
		int leftForBottom=wLeft;
		// Same clip-per-tile pattern as the title row, running along the bottom between the two
		// bottom corners.
		while(leftForBottom>0){
		    g.setClip(cx, g.getClipY(), leftForBottom, g.getClipHeight());
			g.drawImage(bottomBorder,cx,y+h-bottomBorder.getHeight(),Graphics.TOP | Graphics.LEFT);
			leftForBottom -= bottomBorder.getWidth();
			cx += bottomBorder.getWidth();
		}
		g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
		
		if (title!=null && title.length()>0){
            g.setColor(UIConstants.COLOUR_BLACK);
            g.setFont(font);
    		// w-20 matches the 10-px inset used on each side for the title text.
    		String truncated = TextBreaker.getTruncatedString(title.toCharArray(), font, w-20);
            cx = x + 10;
            // Centres the font in a 24-px band starting 10 px down, e.g. an 18-px font gives cy =
            // y + 13.
            cy = y + 10 + (24 - font.getHeight()) / 2;
    		g.drawString(truncated,cx,cy,Graphics.TOP | Graphics.LEFT);
		}
		g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
	}
}
