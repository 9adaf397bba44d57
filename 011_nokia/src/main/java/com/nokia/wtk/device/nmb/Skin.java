/*
 * Draws a resizable phone face for BasicPhoneUI by cutting a reference image into corner, center
 * and tile pieces and putting them back together at the component's size, with the display and the
 * select, four direction and two soft keys laid over it. The constructor loads and slices the
 * image, builds each key's hit shape in reference-image pixels and registers the keys.
 * getTransformedImage builds the face lazily into txImage, and each time it does so it also sets
 * the key transforms so the keys follow the bottom edge. On each resize, ResizeHandler clears that
 * cache, repositions the display and repacks the window, while displayShapeChanged works the other
 * way and derives the preferred size from the display's shape. Below a minimum size the face is
 * drawn at that minimum and then scaled down, and keys paint only while pressed or under the
 * pointer, as tinted copies of the face beneath them.
 */
package com.nokia.wtk.device.nmb;

import com.nokia.wtk.device.gui.BasicPhoneKey;
import com.nokia.wtk.device.gui.BasicPhoneUI;
import com.nokia.wtk.device.gui.PhoneComponent;
import com.nokia.wtk.device.gui.PhoneKeyComponent;
import com.nokia.wtk.device.gui.PhoneUtils;
import com.nokia.wtk.util.gui.GUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JFrame;
import javax.swing.KeyStroke;

public class Skin extends BasicPhoneUI
{

//-------------------------------------------------------
// Variables --------------------------------------------
//-------------------------------------------------------
    
    // internal resources
    private static final String IMAGE_FACE = "res/nmb_face.gif";

    // internal constants
    private static Color DISPLAY_BACKGROUND = Color.white;

    // internal representation of insets
    private static final int TOP = 56;
    /**
     * The insets are the thickness of the face border around the display: TOP and BOTTOM are the
     * heights of the top and bottom image strips, and LEFT and RIGHT are the widths of the side
     * tiles.
     */
    private static final int BOTTOM = 67;
    private static final int LEFT = 21;
    private static final int RIGHT = 21;

    // the preferred size is recalculated by displayShapeChanged when needed
    private Dimension prefSize = new Dimension(200, 400);
    
    // flag to prevent re-entrant calls to displayShapeChanged
    private boolean displayShapeUpdateInProgress = false;

    // image variables
    private BufferedImage image;               // this is the reference image

    /**
     * All cropping rectangles are in reference-image pixels and must lie inside the loaded image,
     * or getSubimage throws. The top strip is split at x = 0, 50, 184, 256 and 390 into corner,
     * tile, center, tile and corner; the bottom strip starts at y = 593 and is split at 0, 61,
     * 195, 245 and 379.
     */
    private static Rectangle topCenter =       // constants for image cropping
        new Rectangle(184,  0, 72, TOP);
    private static Rectangle upperLeft =
        new Rectangle(  0,  0, 50, TOP);
    private static Rectangle upperRight =
        new Rectangle(390,  0, 50, TOP);
    /**
     * A 4-pixel-high strip that generateImage stretches horizontally so it spans the width of the
     * face.
     */
    private static Rectangle upperCurve =
        new Rectangle( 20, 32,400, 4);
    private static Rectangle lowerLeft =
        new Rectangle(  0, 593, 61, BOTTOM);
    private static Rectangle lowerRight =
        new Rectangle(379, 593, 61, BOTTOM);
    private static Rectangle bottomCenter =
        new Rectangle(195, 593, 50, BOTTOM);
    private static Rectangle bottomTile1 =
        new Rectangle( 61, 593, 134, BOTTOM);
    private static Rectangle bottomTile2 =
        new Rectangle(245, 593, 134, BOTTOM);
    private static Rectangle upTile1 =
        new Rectangle( 50,  0, 134, TOP);
    private static Rectangle upTile2 =
        new Rectangle(256,  0, 134, TOP);
    /**
     * The side tiles cover the rows between the top strip and the bottom strip, and are repeated
     * vertically to fill any height.
     */
    private static Rectangle leftTile=
        new Rectangle(  0, 56, LEFT, 537);  // 537 = 593 - 56
    private static Rectangle rightTile=
        new Rectangle(419, 56, RIGHT, 537);

    /**
     * These are cut once in the constructor; BufferedImage.getSubimage shares its pixel data with
     * image instead of copying it.
     */
    private BufferedImage topCenterImage;   // items in the face image
    private BufferedImage upperLeftImage;
    private BufferedImage upperRightImage;
    private BufferedImage upperCurveImage;
    private BufferedImage lowerLeftImage;
    private BufferedImage lowerRightImage;
    private BufferedImage bottomCenterImage;
    private BufferedImage bottomTileImage1;
    private BufferedImage bottomTileImage2;
    private BufferedImage upTileImage1;
    private BufferedImage upTileImage2;
    private BufferedImage leftTileImage;
    private BufferedImage rightTileImage;

    /**
     * A null value means the face must be rebuilt; ResizeHandler sets it to null, and
     * getTransformedImage fills it again.
     */
    private BufferedImage txImage;          // the transformed image

    // basic key constants (refers to location on initial image)
    private static Rectangle navKeyBounds = new Rectangle(198, 598, 42, 42);
    /**
     * The select circle lies inside the navigation circle and is subtracted from each direction
     * wedge, so no two nav keys overlap.
     */
    private static Rectangle selectKeyBounds = new Rectangle(208, 608, 21, 21);

    /**
     * Each soft key is its bounds rectangle with two circles cut away, a small one and a large
     * one, which gives it curved edges.
     */
    private static Rectangle leftMikeArcBounds =
        new Rectangle(  4, 616, 40, 40);
    private static Rectangle leftSoftArcBounds =
        new Rectangle( 38, 586, 100, 100);
    private static Rectangle leftSoftBounds = 
        new Rectangle( 18, 598, 38, 26);

    private static Rectangle rightMikeArcBounds =
        new Rectangle( 396, 616, 40, 40);
    private static Rectangle rightSoftArcBounds =
        new Rectangle( 300, 586, 100, 100);
    private static Rectangle rightSoftBounds =
        new Rectangle( 380, 598, 39, 27);

    // component variables
    private PhoneKeyComponent[] navKeys;
    /**
     * The soft keys are kept in their own fields because getTransformedImage gives each of them a
     * different transform from the nav keys.
     */
    private PhoneKeyComponent leftSoftKey;
    private PhoneKeyComponent rightSoftKey;


//-------------------------------------------------------
// Constructor and Lifecycle Methods --------------------
//-------------------------------------------------------
    
    public Skin()
        throws IOException
    {
        setDoubleBuffered(false);
        image = image;
        
        // register a component listener
        addComponentListener(new ResizeHandler(this));
        
        // load the face image
        InputStream is = getClass().getResourceAsStream(IMAGE_FACE);
        // getResourceAsStream resolves the path relative to this class's package and returns null
        // when the resource is absent; that case is reported as an IOException.
        if (is == null) {
            throw new IOException("missing image " + IMAGE_FACE);
        }
        try {
            // The finally block closes the stream whether loading succeeds or throws.
            image = PhoneUtils.loadImage(is);
        } finally {
            is.close();
        }
        
        // create image fragments from the background image
        topCenterImage = getSubimage(image, topCenter);
        upperLeftImage = getSubimage(image, upperLeft);
        upperRightImage = getSubimage(image, upperRight);
        upperCurveImage = getSubimage(image, upperCurve);
        lowerLeftImage = getSubimage(image, lowerLeft);
        lowerRightImage = getSubimage(image, lowerRight);
        bottomCenterImage = getSubimage(image, bottomCenter);
        bottomTileImage1 = getSubimage(image, bottomTile1);
        bottomTileImage2 = getSubimage(image, bottomTile2);
        upTileImage1 = getSubimage(image, upTile1);
        upTileImage2 = getSubimage(image, upTile2);
        leftTileImage = getSubimage(image, leftTile);
        rightTileImage = getSubimage(image, rightTile);

        //create basic key shapes and keys
        Area navArea = new Area(ellipse(navKeyBounds));
        // The corners and the center of the navigation square are the vertices of the four
        // direction triangles built below.
        float minX = (float)navKeyBounds.x;
        float minY = (float)navKeyBounds.y;
        float maxX = (float)(navKeyBounds.x + navKeyBounds.width);
        float maxY = (float)(navKeyBounds.y + navKeyBounds.height);
        float midX = navKeyBounds.x + navKeyBounds.width / 2.0f;
        float midY = navKeyBounds.y + navKeyBounds.height / 2.0f;
        
        //the select key in the middle of the navigation key
        Area sArea = new Area(ellipse(selectKeyBounds));
        // The select area is built first because each direction wedge subtracts it.
        Key keyS = new Key(this, "nav-select",
            new KeyStroke[] {KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)},
            sArea);
            
        // Up wedge: a triangle from the center to the two top corners, clipped to the nav circle
        // and minus the select circle, leaves a quarter ring. Down, left and right repeat this
        // with the bottom, left and right corner pairs.
        GeneralPath gp = new GeneralPath();
        gp.moveTo(midX, midY);
        gp.lineTo(minX, minY);
        gp.lineTo(maxX, minY);
        gp.closePath();

        Area upArea = new Area(gp);
        upArea.intersect(navArea);
        upArea.subtract(sArea);
        Key keyUp = new Key(this,
            "nav-up",
            new KeyStroke[] {KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0)},
            upArea);

        gp = new GeneralPath();
        gp.moveTo(midX, midY);
        gp.lineTo(minX, maxY);
        gp.lineTo(maxX, maxY);
        gp.closePath();

        Area dnArea = new Area(gp);
        dnArea.intersect(navArea);
        dnArea.subtract(sArea);
        Key keyDn = new Key(this,
            "nav-down",
            new KeyStroke[] {KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0)},
            dnArea);

        gp = new GeneralPath();
        gp.moveTo(midX, midY);
        gp.lineTo(minX, maxY);
        gp.lineTo(minX, minY);
        gp.closePath();

        Area leftArea = new Area(gp);
        leftArea.intersect(navArea);
        leftArea.subtract(sArea);
        Key leftKey = new Key(this,
            "nav-left",
            new KeyStroke[] {KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0)},
            leftArea);

        gp = new GeneralPath();
        gp.moveTo(midX, midY);
        gp.lineTo(maxX, minY);
        gp.lineTo(maxX, maxY);
        gp.closePath();

        Area rightArea = new Area(gp);
        rightArea.intersect(navArea);
        rightArea.subtract(sArea);
        Key keyRight = new Key(this,
            "nav-right",
            new KeyStroke[] {KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0)},
            rightArea);

        // Keys are registered in this order: select, left, right, up, down.
        navKeys = new PhoneKeyComponent[] {
            keyS,
            leftKey,
            keyRight,
            keyUp,
            keyDn
        };
            
        for (int i = 0; i < navKeys.length; i++) {
            addPhoneKey(navKeys[i]);
        }

        Area a;

        //the base left soft key shape
        a = new Area(leftSoftBounds);
        // Removing the two circles from the rectangle gives the curved outline; the resulting Area
        // is the key's hit and paint shape.
        a.subtract(new Area(ellipse(leftMikeArcBounds)));
        a.subtract(new Area(ellipse(leftSoftArcBounds)));
        // The left soft key is bound to the keypad divide key, and the right one below to keypad
        // subtract.
        leftSoftKey = new Key(this,
            "soft-left",
            new KeyStroke[] {KeyStroke.getKeyStroke(KeyEvent.VK_DIVIDE, 0)},
            a);
        addPhoneKey(leftSoftKey);

        //the base right soft key shape
        a = new Area(rightSoftBounds);
        a.subtract(new Area(ellipse(rightMikeArcBounds)));
        a.subtract(new Area(ellipse(rightSoftArcBounds)));
        rightSoftKey = new Key(this,
            "soft-right",
            new KeyStroke[] {KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, 0)},
            a);
        addPhoneKey(rightSoftKey);
        
        //size the component and generate the transformed image        
        setSize(getPreferredSize());
        // Building the face here, after setSize has applied the 200x400 initial size, gives every
        // key a transform before the first paint.
        getTransformedImage();
    }

// -- internal methods -----------------------------------

    private void repack() {
        // This does nothing until the component sits in a window. When it does, invalidate marks
        // the layout stale so pack resizes the window to the new preferred size.
        Window w = GUI.getWindow(this);
        if (w != null) {
            invalidate(); //invalidates the face too
            w.pack();
        }
    }
    
    
//-------------------------------------------------------
// Public Methods (JVM) ---------------------------------
//-------------------------------------------------------

    public void reshape(int x, int y, int w, int h) {
        // Width and height are clamped to at least 1 so the scale factors derived from the size,
        // such as getWidth()/getMinWidth(), never become zero.
        super.reshape(x, y, Math.max(w, 1), Math.max(h, 1));
    }
    
    // -- overrides methods in BasicPhoneUI ------------------

    /**
     * Updates how the phone display component is positioned on the user
     * interface.
     */
    protected void displayShapeChanged() {
        // Any nested call made while an update is running returns at once. The flag is cleared in
        // finally, so an exception cannot leave it set.
        if (displayShapeUpdateInProgress) {
            return;
        } else {
            displayShapeUpdateInProgress = true;
        }
            
        try {
            // This expects a display to be set, and takes only its size from the transformed
            // shape.
            PhoneComponent display = getPhoneDisplay();
            Rectangle bounds = display.getTransformedShape().getBounds();
        
            // The display is always moved to the inset origin; the scaled branches below may move
            // it again.
            bounds.x = LEFT;
            bounds.y = TOP;
            
            // compute preferred width
            int w = bounds.width + LEFT + RIGHT;
            int h = bounds.height + TOP + BOTTOM;
            
            // Scaling makes the borders shrink in proportion: the display must fill (172-42)/172
            // of the width. Example: display width 100 gives 142 < 172, so w = ceil(100*172/130) =
            // 133 and x = ceil(21*133/172) = 17, which is the same position createDisplayShape
            // computes at width 133.
            if ( w < getMinWidth() ) {
                // support a minimal scaled size
                double scaleX = 1.0 / (1.0 - ((42.0) / getMinWidth()));
                w = (int) Math.ceil(scaleX * bounds.width);
                bounds.x = (int) Math.ceil((double)(LEFT*w) / getMinWidth());
            } 
            
            // Same proportional rule with 123 = TOP + BOTTOM: display height 30 gives 153 < 173,
            // so h = ceil(30*173/50) = 104 and y = ceil(56*104/173) = 34.
            if ( h < getMinHeight() ) {
                // support a minimal scaled size
                double scaleY = 1.0 / (1.0 - ((123.0) / getMinHeight()));
                h = (int) Math.ceil(scaleY * bounds.height);
                bounds.y = (int) Math.ceil((double)(TOP*h) / getMinHeight());
            }

            // reset position and size
            display.setShape(bounds, null);
        
            // The window is repacked only when the preferred size actually changes; this stops a
            // resize-and-reshape cycle from repeating.
            if ( w != prefSize.width || h != prefSize.height ) {
                prefSize.width = w;
                prefSize.height = h;
                repack();   // also invalidates the face
            }
            
        } finally {
            displayShapeUpdateInProgress = false;
        }
    }
    
    // -- display methods ------------------------------------
    
    private Rectangle createDisplayShape() {

        // This is the inverse of displayShapeChanged: it fits the display into the current
        // component size. Example, unscaled: 300x500 gives (21, 56, 258, 377). Scaled to width
        // 133: x = ceil(21*0.773) = 17 and w = 133 - ceil(42*0.773) = 100.
        int w = getWidth();
        int h = getHeight();
        int x;
        int y;
        boolean isScaled = isImageScaled();
            
        if (isScaled) {
            double scaleX = getScaleX();
            double scaleY = getScaleY();
                
            // round up dimensions when scaling
            x = (int) Math.ceil(LEFT * scaleX);
            y = (int) Math.ceil(TOP * scaleY);
            w -= (int) Math.ceil((LEFT + RIGHT) * scaleX);
            h -= (int) Math.ceil((TOP + BOTTOM) * scaleY);
            
        } else {
            x = LEFT;
            y = TOP;
            w -= LEFT + RIGHT;
            h -= TOP + BOTTOM;
        }
        
        // A size of at least 1 keeps the display shape non-empty even when the borders are larger
        // than the component.
        return new Rectangle(x, y, Math.max(w, 1), Math.max(h, 1));
    }
    
    public void setPhoneDisplay(PhoneComponent newDisplay) {        
        if (newDisplay != null) {
            // The shape is set before the superclass registers the display, so the display is
            // already positioned when the registration takes effect.
            newDisplay.setShape(createDisplayShape(), null);
        }
        
        super.setPhoneDisplay(newDisplay);
    }
    

    // --------------------------------------------------------------
    
    private static Shape ellipse(Rectangle2D r) {
        // A closed 360-degree arc is the ellipse inscribed in r; for the square bounds used here,
        // that is a circle.
        return new Arc2D.Float(r, 0, 360, Arc2D.OPEN);
    }
    
    private static BufferedImage getSubimage(
        BufferedImage image, Rectangle bounds)
    {
        return image.getSubimage(bounds.x, bounds.y, bounds.width, bounds.height);
    }

    // --------------------------------------------------------------
            
    public Dimension getPreferredSize() {
        // A copy is returned so callers cannot change prefSize, which displayShapeChanged compares
        // against.
        return (Dimension) prefSize.clone();
    }
    
    private int getMinWidth() {
        // With the given rectangles this is 50 + 72 + 50 = 172: the two top corners and the center
        // piece side by side with no tiles.
        return upperLeftImage.getWidth() +
            topCenterImage.getWidth() + upperRightImage.getWidth();
    }

    private int getMinHeight() {
        // With the given rectangles this is 56 + 67 + 50 = 173: the two corner heights plus 50
        // rows.
        return upperLeftImage.getHeight() +
            lowerLeftImage.getHeight() + 50;
    }

    /**
     * The face is scaled when either dimension is below its minimum, even if the other dimension
     * is not.
     */
    private boolean isImageScaled() {
        return ( getWidth() < getMinWidth() || getHeight() < getMinHeight() );
    }

    /**
     * The factor is 1 at or above the minimum, otherwise the component's share of it; for example,
     * width 86 gives 86/172 = 0.5. getScaleY works the same way.
     */
    private double getScaleX() {
        int w = getWidth();
        int minWidth = getMinWidth();
        if ( w < minWidth ) {
            return ((double)w) / minWidth;
        }
        else return 1;
    }

    private double getScaleY() {
        int h = getHeight();
        int minHeight = getMinHeight();
        if ( h < minHeight ) {
            return ((double)h) / minHeight;
        }
        else return 1;
    }

    private BufferedImage generateImage() {
        
        // setup
        int w = Math.max(getWidth(), getMinWidth());
        // The face is always drawn at least at minimum size, so the fixed pieces never overlap;
        // generateImage scales it down at the end when the component is smaller.
        int h = Math.max(getHeight(), getMinHeight());
        
        BufferedImage bimg = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = bimg.createGraphics();
        
        // White shows wherever no piece is drawn, such as the display area between the borders.
        g.setPaint(DISPLAY_BACKGROUND);
        g.fillRect(0, 0, w, h);
        
        // Bicubic interpolation applies to the scaled draw of the top curve below.
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        
        // top-left, top-tile1
        int x1 = upperLeftImage.getWidth();
        // Example for w = 300: x1 = 50, x2 = (300-72)/2 = 114, x3 = 186 and x4 = 250, so each top
        // tile fills a 64-pixel gap.
        int x2 = (w - topCenterImage.getWidth()) / 2;
        int x3 = x2 + topCenterImage.getWidth();
        int x4 = w - upperRightImage.getWidth();
        
        g.drawImage(upperLeftImage, null, 0, 0);
        g.drawImage(upperRightImage, null, x4, 0);
        g.drawImage(topCenterImage, null, x2, 0);
        
        // Tiles repeat across the gap under a clip, so the last tile is cut at the gap edge. In
        // the example, one 134-wide tile is drawn and only 64 pixels of it show.
        if (x2 > x1) {
            int tileW = upTileImage1.getWidth();
            g.setClip(x1, 0, x2-x1, TOP);
            for (int x = x1; x < x2; x += tileW) {
                g.drawImage(upTileImage1, null, x, 0);
            }
        }
        
        // top-tile2
        if (x4 > x3) {
            int tileW = upTileImage2.getWidth();
            g.setClip(x3, 0, x4-x3, TOP);
            for (int x = x3; x < x4; x += tileW) {
                g.drawImage(upTileImage2, null, x, 0);
            }
        }
        
        // top-curve, bottom-left
        g.setClip(0, 0, w, h);
    
        // top-curve image
        double upc_scaleX = w - (image.getWidth() - upperCurve.width);
        // The clip was reset to the whole image first, so the curve is not cut by the last tile
        // clip. The factor (w - (imageWidth - 400)) / 400 stretches the strip so that it plus the
        // unstretched rest of the reference width equals w. Nothing is drawn when w is at most
        // imageWidth - 400.
        if (upc_scaleX > 0) {
            upc_scaleX /= upperCurve.width;
            AffineTransform t = new AffineTransform();
            t.translate(upperCurve.x, upperCurve.y);
            t.scale(upc_scaleX, 1.0);
            g.setTransform(t);
            g.drawImage(upperCurveImage, null, 0, 0);
            // The transform is reset to identity so the bottom and side pieces are drawn in plain
            // pixel coordinates.
            t.setToIdentity();
            g.setTransform(t);
        }
        
        // bottom-left, bottom-tile1
        x1 = lowerLeftImage.getWidth();
        // The bottom row uses the same layout as the top row, aligned to the bottom edge; y1, the
        // top of the center piece, is also where the bottom tiles start.
        x2 = (w - bottomCenterImage.getWidth()) / 2;
        x3 = x2 + bottomCenterImage.getWidth();
        x4 = w - lowerRightImage.getWidth();
        int y2 = h - lowerLeftImage.getHeight();
        g.drawImage(lowerLeftImage, null, 0, y2);
        y2 = h - lowerRightImage.getHeight();
        g.drawImage(lowerRightImage, null, x4, y2);
        int y1 = h - bottomCenterImage.getHeight();
        g.drawImage(bottomCenterImage, null, x2, y1);
        
        // Each clip is h - y1 high, so bottom tiles never paint above the center piece's top row.
        if (x2 > x1) {
            int tileW = bottomTileImage1.getWidth();
            g.setClip(x1, y1, x2-x1, h-y1);
            for (int x = x1; x < x2; x += tileW) {
                g.drawImage(bottomTileImage1, null, x, y1);
            }
        }
        
        // bottom-tile2
        if (x4 > x3) {
            int tileW = bottomTileImage2.getWidth();
            g.setClip(x3, y1, x4-x3, h-y1);
            for (int x = x3; x < x4; x += tileW) {
                g.drawImage(bottomTileImage2, null, x, y1);
            }
        }
        
        // left-tile
        int y3 = upperLeftImage.getHeight();
        // Side tiles fill only the rows between the top and bottom corners, and are skipped when
        // those corners meet or overlap.
        int y4 = h - lowerLeftImage.getHeight();
        if (y4 > y3) {
            g.setClip(0, y3, leftTileImage.getWidth(), y4-y3);
            for (int y = y3; y < y4; y += leftTileImage.getHeight()) {
                g.drawImage(leftTileImage, null, 0, y);
            }
        }
        
        // right-tile
        y3 = upperRightImage.getHeight();
        y4 = h - lowerRightImage.getHeight();
        if (y4 > y3) {
            // The right tiles are right-aligned to the face width.
            int x = w - rightTileImage.getWidth();
            g.setClip(x, y3, rightTileImage.getWidth(), y4-y3);
            for (int y = y3; y < y4; y += rightTileImage.getHeight()) {
                g.drawImage(rightTileImage, null, x, y);
            }
        }
        
        // After the graphics context is disposed, a face drawn at minimum size is scaled by the
        // component's factors so it matches the component's size.
        g.dispose();
        
        // scale the whole image at once if needed
        return (isImageScaled()) ? PhoneUtils.scaleImage(bimg, getScaleX(), getScaleY())
                                : bimg;
    }
    
    /**
     * The face is rebuilt only when txImage is null; every rebuild also recomputes all key
     * transforms, so keys move only after a resize has cleared the cache.
     */
    private BufferedImage getTransformedImage() {
        
        if (txImage == null) {
            
            // render the face image
            txImage = generateImage();
            
            // The width and height here must match those used by generateImage, so the keys line
            // up with the pieces it drew.
            double scaleX = getScaleX();
            double scaleY = getScaleY();
            int w = Math.max(getWidth(), getMinWidth());
            int h = Math.max(getHeight(), getMinHeight());

            AffineTransform t = new AffineTransform();

            // center the face with respect to its transformed width
            t.scale(scaleX, scaleY);
            // Scale is applied after translate, so the offsets are in reference pixels. The nav
            // keys are shifted by half the extra width, which keeps them centered as the bottom
            // center piece is, and by h minus the image height, which keeps them at their distance
            // from the bottom edge.
            t.translate((w - image.getWidth()) / 2.0,
                h - (image.getHeight()));

            for (int i = 0; i < navKeys.length; i++) {
                navKeys[i].setTransform(t);
            }

            // setToScale discards the nav transform. The left soft key keeps its x position so it
            // stays over the left bottom corner.
            t.setToScale(scaleX, scaleY);
            t.translate(0.0,
                h - (image.getHeight()));
            leftSoftKey.setTransform(t);

            t.setToScale(scaleX, scaleY);
            // The right soft key is shifted by the full extra width, which follows the right
            // bottom corner drawn at x4.
            t.translate(w - (image.getWidth()),
                h - (image.getHeight()));
            rightSoftKey.setTransform(t);
        }
        
        return txImage;
    }
    
// -- JComponent methods --------------------------------------------------
    
    protected void paintPhone(Graphics2D g2) {
        
        // check for clip
        Rectangle clipBounds = g2.getClipBounds();
        int clipX, clipY, clipW, clipH;
        // When there is no clip the whole component is treated as dirty, and every component is
        // painted without an intersection test.
        if (clipBounds == null) {
            clipX = 0;
            clipY = 0;
            clipW = getWidth();
            clipH = getHeight();
        } else {
            clipX = clipBounds.x;
            clipY = clipBounds.y;
            clipW = clipBounds.width;
            clipH = clipBounds.height;
        }

        // background image
        g2.drawImage(getTransformedImage(), null, 0, 0);
        
        // components
        PhoneComponent c;
        
        // paint the phone display component
        c = getPhoneDisplay();
        // Painting goes from bottom to top: face, display, keys, then other components. Each is
        // skipped when its transformed shape misses the clip.
        if (c != null && (clipBounds == null ||
                          c.getTransformedShape().intersects(clipX,clipY,clipW,clipH)))
        {
            c.render(g2);
        }

        // paint all the PhoneKeyComponent objects
        PhoneKeyComponent[] keys = getPhoneKeyComponents();
        
        // Keys draw something only while pressed or under the pointer; see Key.renderKey.
        if (keys != null) {
            for (int i = 0, n = keys.length; i < n; i++) {
                c = keys[i];
                if (clipBounds == null ||
                    c.getTransformedShape().intersects(clipX,clipY,clipW,clipH)) 
                {
                    keys[i].render(g2);
                }
            }
        }

        // paint all the other PhoneComponent objects
        PhoneComponent[] comps = getOtherComponents();
        // getOtherComponents may return null, in which case nothing more is painted.
        if (comps != null) {
            for (int i = 0, n = comps.length; i < n; i++) {
                c = comps[i];
                if (clipBounds == null ||
                    c.getTransformedShape().intersects(clipX,clipY,clipW,clipH)) 
                {
                    c.render(g2);
                }
            }
        }
    }

//-------------------------------------------------------
// Main -------------------------------------------------
//-------------------------------------------------------

    
    public static void main(String[] args) {
        // Shows the skin alone in a frame. Closing the frame exits with status 0; any failure
        // while building it prints the trace and exits with status 1.
        try {
            
            Skin comp = new Skin();
            
            JFrame f = new JFrame("Test");
            f.getContentPane().setLayout(new BorderLayout());
            f.getContentPane().add(comp, BorderLayout.CENTER);
            f.pack();
            f.setVisible(true);
            
            f.addWindowListener(
                new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        System.exit(0);
                    }
                }
            );
        } catch (Throwable t) {
            t.printStackTrace();
            System.exit(1);
        }
    }
    

//-------------------------------------------------------
// Inner Class ------------------------------------------
//-------------------------------------------------------
    
    private static class Key extends BasicPhoneKey {
            
    //-------------------------------------------------------
    // Variables --------------------------------------------
    //-------------------------------------------------------

        private final Skin skin;
        
        /**
         * These are cached tinted images of the face under the key, built on first use and
         * discarded by phoneComponentResized.
         */
        private BufferedImage pressedImage;
        private BufferedImage rolloverImage;

    //-------------------------------------------------------
    // Constructors -----------------------------------------
    //-------------------------------------------------------
        
        Key(Skin skin, String name, KeyStroke[] keyStrokes) {
            super(name, keyStrokes);
            this.skin = skin;
        }
    

        /**
         * The shape is in reference-image pixels; the transform set by getTransformedImage maps it
         * onto the current face.
         */
        Key(Skin skin, String name, KeyStroke[] keyStrokes, Shape shape) {
            super(name, keyStrokes);
            this.skin = skin;
            setShape(shape);
        }
        
    //-------------------------------------------------------
    // Public Methods ---------------------------------------
    //-------------------------------------------------------
            
        public boolean isOpaque() {
            // A key is opaque only in the states in which renderKey draws an image over it.
            return (isPressed() || isRollover());
        }
        
    //-------------------------------------------------------
    // Internal Methods -------------------------------------
    //-------------------------------------------------------        
        
        // override to also handle pressed key paint and image generation
        protected void renderKey(Graphics2D g2, int layer) {
            
            // The pressed image takes precedence over the rollover image. In the idle state
            // nothing is drawn, and the face shows through.
            BufferedImage image = null;
            
            if (isPressed()) {
                image = getPressedImage();
            } else if (isRollover()) {
                image = getRolloverImage();
            }

            // The image is null when the key's transformed bounds are empty; then nothing is
            // drawn.
            if (image != null) {
                Rectangle bounds = getTransformedBounds();
                g2.drawImage(image, null, bounds.x, bounds.y);
            }
        }
        
        // override to also rebuild the pressed key image
        protected void phoneComponentResized() {
            // The bounds change on resize, so both cached images are dropped and rebuilt lazily by
            // the next paint in each state.
            pressedImage = null;
            rolloverImage = null;
            super.phoneComponentResized();
        }
    
        protected void rolloverStateChanged() {
            // While the key is pressed, the pressed image hides any rollover change, so no repaint
            // is needed.
            if (!isPressed()) repaint();
        }
        
        /**
         * This copies the face region under the key's bounds and tints the pixels that fall inside
         * the key's shape. Pixels outside the shape become 0, which is fully transparent in ARGB,
         * so only the key's outline shows.
         */
        private BufferedImage createKeyImage(double alpha) {
            
            Rectangle bounds = getTransformedBounds();
            Shape shape = getTransformedShape();

            int w = bounds.width;
            int h = bounds.height;
            
            // An empty bounds rectangle yields a null image, which renderKey treats as "draw
            // nothing".
            if (w <= 0 || h <= 0) {
                return null;
            }
            
            int x = bounds.x;
            int y = bounds.y;
            
            // These are per-channel multipliers. alpha 0.7 (pressed) gives about 0.91, 0.82 and
            // 0.97, which darkens the pixels, especially green. alpha 1.3 (rollover) gives about
            // 1.09, 1.18 and 1.03, which brightens them.
            double cr = 0.70 + (0.3 * alpha);
            double cg = 0.41 + (0.59 * alpha);
            double cb = 0.89 + (0.11 * alpha);
            
            BufferedImage bgImage = skin.getTransformedImage();
            
            // render background for key into new image
            BufferedImage buf =
                new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            
            Graphics2D g2 = buf.createGraphics();
            // Translating by the bounds origin makes pixel (0,0) of buf the face pixel at (x, y).
            g2.translate(-x, -y);
            g2.drawImage(bgImage, null, 0, 0);
            g2.dispose();

            // color-mask the image if it's within the key's visible area
            for (int y2 = 0; y2 < h; y2++) {
                for (int x2 = 0; x2 < w; x2++) {
                    int rgb = 0;
                    // The shape is in component coordinates, so each buffer pixel is tested at its
                    // offset from the bounds origin.
                    if (shape.contains(x+x2, y+y2)) {
                        int rDest = buf.getRGB(x2, y2);
                        int a = ( rDest >> 24 ) & 0xFF;
                        int r = ( rDest >> 16 ) & 0xFF;
                        int g = ( rDest >> 8 ) & 0xFF;
                        int b = rDest & 0xFF;

                        r *= cr;
                        g *= cg;
                        b *= cb;

                        // Brightening can push a channel past 255, so each channel is clamped to
                        // 0..255 before it is packed back.
                        if (r < 0) r = 0;
                        if (g < 0) g = 0;
                        if (b < 0) b = 0;
                        if (r > 255) r = 255;
                        if (g > 255) g = 255;
                        if (b > 255) b = 255;
                            
                        rgb = ( a << 24 ) | ( r << 16 ) | ( g << 8 ) | b;
                    }
                    buf.setRGB(x2, y2, rgb);
                } // for
            } // for
                
            return buf;
        }
    
        private BufferedImage getPressedImage() {
            if (pressedImage == null) {
                // The factor below 1 darkens the face for the pressed look.
                pressedImage = createKeyImage(0.7);
            }
            
            return pressedImage;
        }

        private BufferedImage getRolloverImage() {
            if (rolloverImage == null) {
                // The factor above 1 brightens the face for the rollover look.
                rolloverImage = createKeyImage(1.3);
            }

            return rolloverImage;
        }
    }

//-------------------------------------------------------
// Resize Handler ---------------------------------------
//-------------------------------------------------------
    
    private static class ResizeHandler extends ComponentAdapter {
        private final Skin skin;
        
        private ResizeHandler(Skin skin) {
            this.skin = skin;
        }
        
        /**
         * The cached face is cleared first so that the next paint and key images use the new size.
         * The display is then refitted, and the window is repacked to the preferred size.
         */
        public void componentResized(ComponentEvent e) {
            
            // clear transformed image
            skin.txImage = null;
            
            // reposition the display to match image (if display exists)
            PhoneComponent display = skin.getPhoneDisplay();
            if (display != null) {
                display.setShape(skin.createDisplayShape(), null);
            }
            
            // repack the enclosing window
            skin.repack();
        }
    }

}
