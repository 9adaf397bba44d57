/*
 * Draws skinned buttons through static methods only. One style is a command button: a left cap, a
 * tiled centre and a right cap, with a centred single-line label. The other is an item button:
 * four corners, four tiled edges, an optional image and evenly spaced text lines. All images and
 * both fonts are loaded once in the static initializer and shared by every call, and each call
 * picks the normal or pressed set. Each draw method saves the caller's clip, narrows it while
 * tiling so the last partial tile is cut off, and restores it before returning.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.ui.UIConstants;
import com.nokia.phone.sdk.concept.ui.gdi.GDIFont;
import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.concept.ui.gdi.GDIImage;
import com.nokia.phone.sdk.concept.ui.gdi.TextBreaker;

public class Button {

    /**
     * Chooses the cap shapes in drawButton; any value other than 0, 2 or 3 falls to the default
     * branch and is drawn like TYPE_MIDDLE_COMMAND_BUTTON.
     */
    public static final int TYPE_LEFT_COMMAND_BUTTON = 0;
    public static final int TYPE_MIDDLE_COMMAND_BUTTON = 1;
    public static final int TYPE_RIGHT_COMMAND_BUTTON = 2;
    public static final int TYPE_ONLY_COMMAND_BUTTON = 3;

    /**
     * First index into DG_BTN_IMAGES; it must stay below 2, the array's first dimension.
     */
    private static final int DG_NORMAL = 0;
    private static final int DG_PRESSED = 1;
    
    /**
     * Second index into DG_BTN_IMAGES; each value must stay below 5, the array's second dimension.
     */
    private static final int IMG_ROUND_LEFT = 0;
    private static final int IMG_RECT_LEFT = 1;
    private static final int IMG_ROUND_RIGHT = 2;
    private static final int IMG_RECT_RIGHT = 3;
    private static final int IMG_CENTER = 4;

    /**
     * Filled by the static initializer; every slot gets its own GDIImage, and all are built from
     * the same file path.
     */
    private static final GDIImage[][] DG_BTN_IMAGES = new GDIImage[2][5];
    private static GDIImage leftRoundButton;
    private static GDIImage rightRoundButton;
    private static GDIImage leftRectButton;
    private static GDIImage rightRectButton;
    private static GDIImage centerButton;

    /* for normal state*/
    private static GDIImage nwButtonNormal;
    /**
     * The size helpers measure only the normal west, east, north and south images. Layouts
     * computed from them match the pressed state only if the pressed images have the same
     * dimensions.
     */
    private static GDIImage wButtonNormal;
    private static GDIImage swButtonNormal;
    private static GDIImage nButtonNormal;
    private static GDIImage cButtonNormal;
    private static GDIImage sButtonNormal;
    private static GDIImage neButtonNormal;
    private static GDIImage eButtonNormal;
    private static GDIImage seButtonNormal;

    /* for pressed state*/
    private static GDIImage nwButtonPressed;
    private static GDIImage wButtonPressed;
    private static GDIImage swButtonPressed;
    private static GDIImage nButtonPressed;
    private static GDIImage cButtonPressed;
    private static GDIImage sButtonPressed;
    private static GDIImage neButtonPressed;
    private static GDIImage eButtonPressed;
    private static GDIImage seButtonPressed;

    /**
     * font sizes and draws the command-button label, and itemFont measures and draws item-button
     * text.
     */
    private static GDIFont font = null;
    private static GDIFont itemFont = null;

    /**
     * Reserved on each side of the command label, so the label must fit in aWidth minus 30.
     */
    private static final int TEXT_INSET_HORIZONTAL = 15;
    /**
     * Gap between the image and the text in an item button; getButtonItemWidth adds it twice.
     */
    private static final int BUTTON_TEXT_INSET_HORIZONTAL = 5;

    public static final int BUTTON_FG_COLOR      = 0x00F7FBFF;

    public static final int MIN_BUTTON_HEIGHT = 48;
    public static final int MIN_BUTTON_WIDTH = 58;

    public static final int ALPHA_MASK = 0xFFFF00FF;

    static {
        // Runs once when the class is first initialized, so every draw and size call reuses these
        // objects instead of loading images per call.
        DG_BTN_IMAGES[DG_NORMAL][IMG_ROUND_LEFT] = new GDIImage("skin/ViewButton/viewButton1RightMiddle.bmp",false,ALPHA_MASK);
        DG_BTN_IMAGES[DG_NORMAL][IMG_RECT_LEFT] = new GDIImage("skin/ViewButton/viewButton1RightMiddle.bmp",false,ALPHA_MASK);
        DG_BTN_IMAGES[DG_NORMAL][IMG_ROUND_RIGHT] = new GDIImage("skin/ViewButton/viewButton1RightMiddle.bmp",false,ALPHA_MASK);
        DG_BTN_IMAGES[DG_NORMAL][IMG_RECT_RIGHT] = new GDIImage("skin/ViewButton/viewButton1RightMiddle.bmp",false,ALPHA_MASK);
        DG_BTN_IMAGES[DG_NORMAL][IMG_CENTER] = new GDIImage("skin/ViewButton/viewButton1RightMiddle.bmp",false,ALPHA_MASK);

        DG_BTN_IMAGES[DG_PRESSED][IMG_ROUND_LEFT] = new GDIImage("skin/ViewButton/viewButton1RightMiddle.bmp",false,ALPHA_MASK);
        DG_BTN_IMAGES[DG_PRESSED][IMG_RECT_LEFT] = new GDIImage("skin/ViewButton/viewButton1RightMiddle.bmp",false,ALPHA_MASK);
        DG_BTN_IMAGES[DG_PRESSED][IMG_ROUND_RIGHT] = new GDIImage("skin/ViewButton/viewButton1RightMiddle.bmp",false,ALPHA_MASK);
        DG_BTN_IMAGES[DG_PRESSED][IMG_RECT_RIGHT] = new GDIImage("skin/ViewButton/viewButton1RightMiddle.bmp",false,ALPHA_MASK);
        DG_BTN_IMAGES[DG_PRESSED][IMG_CENTER] = new GDIImage("skin/ViewButton/viewButton1RightMiddle.bmp",false,ALPHA_MASK);

        nwButtonNormal = new GDIImage("skin/ViewButton/viewButton1RightMiddle.bmp",false,ALPHA_MASK);

        wButtonNormal = new GDIImage("skin/ViewButton/viewButton1RightMiddle.bmp",false,ALPHA_MASK);
        swButtonNormal = new GDIImage("skin/ViewButton/viewButton1RightMiddle.bmp",false,ALPHA_MASK);
        nButtonNormal = new GDIImage("skin/ViewButton/viewButton1RightMiddle.bmp",false,ALPHA_MASK);
        cButtonNormal = new GDIImage("skin/ViewButton/viewButton1RightMiddle.bmp",false,ALPHA_MASK);
        sButtonNormal = new GDIImage("skin/ViewButton/viewButton1RightMiddle.bmp",false,ALPHA_MASK);
        neButtonNormal = new GDIImage("skin/ViewButton/viewButton1RightMiddle.bmp",false,ALPHA_MASK);
        eButtonNormal = new GDIImage("skin/ViewButton/viewButton1RightMiddle.bmp",false,ALPHA_MASK);
        seButtonNormal = new GDIImage("skin/ViewButton/viewButton1RightMiddle.bmp",false,ALPHA_MASK);
        nwButtonPressed = new GDIImage("skin/ViewButton/viewButton1RightMiddle.bmp",false,ALPHA_MASK);
        wButtonPressed = new GDIImage("skin/ViewButton/viewButton1RightMiddle.bmp",false,ALPHA_MASK);
        swButtonPressed = new GDIImage("skin/ViewButton/viewButton1RightMiddle.bmp",false,ALPHA_MASK);
        nButtonPressed = new GDIImage("skin/ViewButton/viewButton1RightMiddle.bmp",false,ALPHA_MASK);
        cButtonPressed = new GDIImage("skin/ViewButton/viewButton1RightMiddle.bmp",false,ALPHA_MASK);
        sButtonPressed = new GDIImage("skin/ViewButton/viewButton1RightMiddle.bmp",false,ALPHA_MASK);
        neButtonPressed = new GDIImage("skin/ViewButton/viewButton1RightMiddle.bmp",false,ALPHA_MASK);
        eButtonPressed = new GDIImage("skin/ViewButton/viewButton1RightMiddle.bmp",false,ALPHA_MASK);
        seButtonPressed = new GDIImage("skin/ViewButton/viewButton1RightMiddle.bmp",false,ALPHA_MASK);

        font = new GDIFont(0, 1, 16);
        itemFont = new GDIFont(0, 1, 0);
    }

    /**
     * Draws the two caps first, then tiles the centre between them, restores the clip, and then
     * draws the label centred over the whole width. When hasPush is true, it takes the pressed
     * images and shifts the label 2 px right and 2 px down.
     */
    public static void drawButton(GDIGraphics g, String aText, int type, boolean isPush,
            int aX, int aY, int aWidth, int aHeight, boolean hasPush)
    {
        int delta = hasPush ? 2 : 0;

        // The clip is saved here because the tiling loop replaces it on every tile.
        int oldClipX = g.getClipX();
        int oldClipY = g.getClipY();
        int oldClipW = g.getClipWidth();
        int oldClipH = g.getClipHeight();

        int pressID = hasPush ? DG_PRESSED : DG_NORMAL;
        GDIImage leftImage = DG_BTN_IMAGES[pressID][IMG_ROUND_LEFT];
        GDIImage centImage = DG_BTN_IMAGES[pressID][IMG_CENTER];
        GDIImage rightImage = DG_BTN_IMAGES[pressID][IMG_ROUND_RIGHT];

        // TYPE_ONLY keeps round images at both ends, TYPE_LEFT uses a rect right end, and
        // TYPE_RIGHT uses a rect left end. TYPE_MIDDLE and any unknown type use rect images at
        // both ends.
        switch (type) {
            case TYPE_ONLY_COMMAND_BUTTON:
                //do nothing
                break;
            case TYPE_LEFT_COMMAND_BUTTON:
                rightImage = DG_BTN_IMAGES[pressID][IMG_RECT_RIGHT];
                break;
            case TYPE_RIGHT_COMMAND_BUTTON:
                leftImage = DG_BTN_IMAGES[pressID][IMG_RECT_LEFT];
                break;
            case TYPE_MIDDLE_COMMAND_BUTTON:
            default:
                leftImage = DG_BTN_IMAGES[pressID][IMG_RECT_LEFT];
                rightImage = DG_BTN_IMAGES[pressID][IMG_RECT_RIGHT];
                break;
        }

        // Draw left
        g.drawImage(leftImage, aX, aY, 20);
        // Draw right
        g.drawImage(rightImage, aX+aWidth-rightImage.getWidth(), aY, 20);
        // Draw center
        int tileCount = aWidth-leftImage.getWidth()-rightImage.getWidth();
        // tileCount is the width still to fill. For example, with aWidth 100 and caps 10 px wide
        // it starts at 80. A 30 px centre image is then drawn at offsets 0, 30 and 60, with 80, 50
        // and 20 px remaining, and the clip cuts the last tile to 20 px.
        int tileStartX = aX+leftImage.getWidth();
        int tileWidth = centImage.getWidth();
        while (tileCount>0) {
            // Setting the clip width to the remaining width stops the final tile from painting
            // over the right cap.
            g.setClip(tileStartX, aY, tileCount, aHeight);
            g.drawImage(centImage, tileStartX, aY, 20);
            tileStartX += tileWidth;
            tileCount -= tileWidth;
        }
        // The caller's clip is restored before the text is drawn, so the label is not confined to
        // the last tile's clip.
        g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);

        if (aText != null) {
            String tmpstring = aText;
            // Draw text
            int textWidth = font.stringWidth(tmpstring);
            // For example, aWidth 100 gives a fitWidth of 70. A wider label is truncated by
            // TextBreaker and measured again, so the centring below uses the shortened width.
            int fitWidth = aWidth-TEXT_INSET_HORIZONTAL*2;
            if(textWidth > fitWidth){
                tmpstring = TextBreaker.getTruncatedString(aText.toCharArray(), font, fitWidth);
                textWidth = font.stringWidth(tmpstring);
            }
            // For example, aWidth 100 and a text width of 40 give an offset of 30. The vertical
            // position centres the font height within aHeight.
            int textOffset = (aWidth-textWidth)/2;
            g.setColor(UIConstants.COLOUR_BLACK);
            g.setFont(font);
            g.drawString(tmpstring, aX + textOffset +delta, aY + (aHeight - font.getHeight()) / 2 +delta,
                    20);
        }
    }
    /***
    *return a button's width which is suitable to an item.
    */
    public static int getButtonItemWidth(GDIImage aImage, String aString){
        int iWidth = 0;
        int tWidth = 0;
        if(aImage != null){
            iWidth = aImage.getWidth();
        }
        tWidth = itemFont.stringWidth(aString);
        return iWidth + tWidth + wButtonNormal.getWidth() + eButtonNormal.getWidth() + BUTTON_TEXT_INSET_HORIZONTAL*2;
    }
    
    /***
    *return the combined width of the left and right borders.
    */
    public static int getButtonWidth(){
        return wButtonNormal.getWidth() + eButtonNormal.getWidth();
    }
    /***
    *return a button's height which is suitable to an item.
    */
    public static int getButtonHeight(GDIImage aImage, String[] aStrings){
        int hBorderHeight = nButtonNormal.getHeight() + sButtonNormal.getHeight();
        int iHeight = 0;
        int sHeight = 0;
        if(aImage != null) iHeight = aImage.getHeight();
        if(aStrings != null){
            sHeight = itemFont.getHeight()*(aStrings.length + 2);
        }

        return hBorderHeight + ((iHeight > sHeight) ? iHeight : sHeight);
    }
    /**
    *return horizontal border height.
    */
    public static int getHBorderHeight(){
        return nButtonNormal.getHeight() + sButtonNormal.getHeight();
    }
    /**
    *draw a button consisting of image and text.
    */
    public static void drawItemButton(GDIGraphics g, GDIImage aImage, String[] aStrings, boolean hasPush,
            int aX, int aY, int aWidth, int aHeight)
    {
        // hasPush selects pressed or normal images for all eight border pieces together.
        GDIImage nwCorner = (hasPush)?nwButtonPressed:nwButtonNormal;
        GDIImage wBorder = (hasPush)?wButtonPressed:wButtonNormal;
        GDIImage swCorner = (hasPush)?swButtonPressed:swButtonNormal;
        GDIImage nBorder = (hasPush)?nButtonPressed:nButtonNormal;
        GDIImage sBorder = (hasPush)?sButtonPressed:sButtonNormal;
        GDIImage neCorner = (hasPush)?neButtonPressed:neButtonNormal;
        GDIImage eBorder = (hasPush)?eButtonPressed:eButtonNormal;
        GDIImage seCorner = (hasPush)?seButtonPressed:seButtonNormal;

        int oldClipX = g.getClipX();
        int oldClipY = g.getClipY();
        int oldClipW = g.getClipWidth();
        int oldClipH = g.getClipHeight();

        // These four locals are reused: first for the image area, then for each text line's
        // position.
        int minX = 0;
        int minY = 0;
        int maxWidth = 0;
        int maxHeight = 0;

        // fill the bottom strip between the lower corners
        g.setColor(BUTTON_FG_COLOR);
        // The strip spans from the end of the south-west corner to the start of the south-east
        // corner, at the south-west corner's height. It is filled before the images, so the south
        // border tiles drawn later sit on top of it.
        g.fillRect(aX + swCorner.getWidth(), aY + aHeight - swCorner.getHeight(),
                   aWidth - swCorner.getWidth()-seCorner.getWidth(), swCorner.getHeight());

        // Draw nwCorner
        g.drawImage(nwCorner, aX, aY, 20);
        // Draw neCorner
        g.drawImage(neCorner, aX+aWidth-neCorner.getWidth(), aY, 20);
        // Draw seCorner
        g.drawImage(seCorner, aX+aWidth-seCorner.getWidth(), aY+aHeight-seCorner.getHeight(), 20);
        // Draw swCorner
        g.drawImage(swCorner, aX, aY+aHeight-swCorner.getHeight(), 20);

        // Draw wBorder
        int tileCount = aHeight-swCorner.getHeight()-nwCorner.getHeight();
        int tileStartY = aY+nwCorner.getHeight();
        int tileHeight = wBorder.getHeight();
        // The tileHeight guard stops the loop when the west image has zero height, since tileCount
        // would otherwise never shrink. The clip keeps the current width and narrows its height to
        // the remaining span.
        while (tileCount>0&&tileHeight>0) {
            g.setClip(aX, tileStartY, g.getClipWidth(), tileCount);
            g.drawImage(wBorder, aX, tileStartY, 20);
            tileStartY += tileHeight;
            tileCount -= tileHeight;
        }
        g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);

        // Draw eBorder
        tileCount = aHeight-neCorner.getHeight()-seCorner.getHeight();
        tileStartY = aY+neCorner.getHeight();
        tileHeight = eBorder.getHeight();
        int tileStartX = aX+aWidth-eBorder.getWidth();
        // Same tiling as the west edge, with the clip set to the east image's width so nothing
        // spills left of it.
        while (tileCount>0&&tileHeight>0) {
            g.setClip(tileStartX, tileStartY, eBorder.getWidth(), tileCount);
            g.drawImage(eBorder, tileStartX, tileStartY, 20);
            tileStartY += tileHeight;
            tileCount -= tileHeight;
        }
        g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);

        // Draw nBorder
        tileCount = aWidth-nwCorner.getWidth()-neCorner.getWidth();
        tileStartX = aX+nwCorner.getWidth();
        int tileWidth = nBorder.getWidth();
        // The clip keeps the current vertical extent and narrows horizontally to the width that
        // remains between the corners.
        while (tileCount>0) {
            g.setClip(tileStartX, g.getClipY(), tileCount, g.getClipHeight());
            g.drawImage(nBorder, tileStartX, aY, 20);
            tileStartX += tileWidth;
            tileCount -= tileWidth;
        }
        g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);

        // Draw sBorder
        tileCount = aWidth-swCorner.getWidth()-seCorner.getWidth();
        tileStartX = aX+swCorner.getWidth();
        tileWidth = sBorder.getWidth();
        while (tileCount>0) {
            g.setClip(tileStartX, g.getClipY(), tileCount, g.getClipHeight());
            g.drawImage(sBorder, tileStartX, aY+aHeight-sBorder.getHeight(), 20);
            tileStartX += tileWidth;
            tileCount -= tileWidth;
        }
        g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
        
        //draw the image starting with the left boundary, upper boundary.
        if(aImage != null){
            // The image is clipped to the area inside the borders and placed at its top-left, not
            // centred, so a larger image is cropped. This clip stays in force for the text below
            // until the final restore, whereas with no image the text uses the caller's clip.
            minX = aX + wBorder.getWidth();
            minY = aY + nBorder.getHeight();
            maxWidth = aWidth - eBorder.getWidth() - wBorder.getWidth();
            maxHeight = aHeight - nBorder.getHeight() - sBorder.getHeight();
            g.setClip(minX, minY, maxWidth, maxHeight);
            g.drawImage(aImage, minX, minY, 20);
        }
        //draw strings, evenly spaced and anchored at their bottom-left corner
        int textAreaHeight = aHeight - nBorder.getHeight() - sBorder.getHeight();
        int imgWidth = (aImage == null) ? 0 : aImage.getWidth();
        // aStrings must be non-null here, because its length is read directly. getButtonHeight, by
        // contrast, accepts null.
        for(int i=0; i<aStrings.length;++i){
            String content = aStrings[i];
            // A null entry draws nothing but still keeps its slot, because the spacing uses the
            // full array length.
            if(content != null){
                g.setColor(UIConstants.COLOUR_BLACK);
                g.setFont(itemFont);
                if(aImage != null){
                    // With an image, the text starts after the image plus the 5 px inset; without
                    // one, it starts 1 px inside the west border.
                    minX = aX + wBorder.getWidth() + imgWidth + BUTTON_TEXT_INSET_HORIZONTAL;
                }else{
                    minX = aX + wBorder.getWidth() + 1; 
                }
                // Line i sits at (i + 1)/(n + 1) of the inner height, with the multiplication done
                // before the integer division. For example, an inner height of 70 and n = 3 give
                // offsets 17, 35 and 52.
                minY = aY + nBorder.getHeight()  + textAreaHeight * (i + 1)/(aStrings.length + 1); 
                // The pressed offset here is 1 px, whereas drawButton shifts its label by 2.
                if(hasPush){
                    minX += 1;
                    minY += 1;
                }
                g.drawString(content, minX, minY, 36);
            }
        }
        g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
    }

}
