/*
 * Draws a phone from one background image, with the display and keys placed as shapes read from a
 * Properties set and painted over it. The constructor loads the configured display shape and
 * builds an ImageKey for each configured key. setPhoneDisplay then either adopts or imposes the
 * display shape and calls displayShapeChanged. That method derives a scale from how far the
 * display's transformed bounds differ from the configured ones, resizes the component to the
 * scaled image and repacks its window. ResizeHandler instead derives the scale from the
 * component's actual size. When either path changes the scale, it clears the cached scaled image
 * and passes the new transform to the components through transformComponents, whose two flags keep
 * a pass from being re-entered.
 */
package com.nokia.wtk.device.gui;

import com.nokia.wtk.util.PropertyEditors;
import com.nokia.wtk.util.Utils;
import com.nokia.wtk.util.gui.GUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

public class ImagePhoneUI
extends BasicPhoneUI {

    //
    // Class constants.
    //

    public static final String DISPLAY              = "phone.display.";
    /**
     * Property name parts: the display is read from phone.display.polygon or phone.display.bounds.
     * In the properties Utils.extract yields for phone.keys., each key id is read from id.type,
     * id.polygon or id.bounds, and id.accelerators.
     */
    public static final String KEYS                 = "phone.keys.";

    public static final String RECTANGLE            = "bounds";
    public static final String POLYGON              = "polygon";

    public static final String DISPLAY_RECTANGLE    = DISPLAY + RECTANGLE;
    public static final String DISPLAY_POLYGON      = DISPLAY + POLYGON;

    public static final String KEY_TYPE_SUFFIX      = ".type";
    public static final String KEY_POLYGON_SUFFIX   = "." + POLYGON;
    public static final String KEY_RECTANGLE_SUFFIX = "." + RECTANGLE;
    public static final String KEY_ACCELERATORS_SUFFIX
                                                    = ".accelerators";

    //
    // Instance variables
    //

    private Shape           originalDisplayShape;   // Original display shape.

    /**
     * Bounds of the configured display shape; displayShapeChanged divides the display's current
     * transformed size by these, so it must be set before that method runs.
     */
    private Rectangle2D     originalDisplaySize;    // Original display bounds.

    /**
     * Integer size returned for preferred, minimum and maximum; it is kept as the ceiling of
     * prefWidth and prefHeight.
     */
    private Dimension       prefSize;               // Preferred size.

    /**
     * Unrounded scaled image width; ResizeHandler compares its ceiling with the actual width to
     * tell a resize to the preferred size from any other resize.
     */
    private double          prefWidth;              // Preferred width.

    private double          prefHeight;             // Preferred height.

    /**
     * Scale shared by the image and the components; null when the component is exactly the image
     * size, which isTransformed treats like identity.
     */
    private AffineTransform tx;                     // Current transform.

    private BufferedImage   image;                  // Original phone image.

    /**
     * Lazily built scaled copy of image; set to null whenever tx changes so getTransformedImage
     * rebuilds it.
     */
    private BufferedImage   txImage;                // Transformed image.

    /**
     * Set by transformComponents when it is called while a pass is running; the do-while loops in
     * displayShapeChanged and ResizeHandler repeat the pass while it is true.
     */
    private boolean         transformPenging = false;

    /**
     * True only while transformComponents is handing a transform to the components.
     */
    private boolean         transformInProgress = false;

    //
    // Public methods
    //

 
    public ImagePhoneUI(ImageIcon image, Properties props) {
        // PhoneUtils.createImage paints the icon into an RGB BufferedImage, which the other
        // constructor then uses.
        this(PhoneUtils.createImage(image), props);
    }
   
    public ImagePhoneUI(BufferedImage image, Properties props) {

        setDoubleBuffered(false);

        this.image = image;
        // Until a display change or resize alters it, the preferred size is the image's own size,
        // i.e. scale 1.
        prefWidth = image.getWidth();
        prefHeight = image.getHeight();
        prefSize = new Dimension(image.getWidth(), image.getHeight());

        // Keeps tx in step with the actual size whenever layout resizes the component.
        addComponentListener(new ResizeHandler(this));

        // With null properties no display shape or keys are created, and setPhoneDisplay later
        // adopts the display's own shape.
        if (props != null) {
            loadPhoneProperties(props);
        }
    }

    private void loadPhoneProperties(Properties props) {

        //
        // Load the display information.
        //

        String value = props.getProperty(DISPLAY_POLYGON);

        if (value != null) {
            originalDisplayShape = PropertyEditors.decodePolygon(value);
        }

        // The rectangle is consulted only when no polygon was given or it failed to decode, so a
        // polygon takes precedence.
        if (originalDisplayShape == null) {
            value = props.getProperty(DISPLAY_RECTANGLE);

            if (value != null) {
                Rectangle r = PropertyEditors.decodeRectangle(value);

                if (r != null) {
                    originalDisplayShape = new Rectangle2D.Double(
                        r.x, r.y, r.width, r.height);
                }
            }
        }

        if (originalDisplayShape != null) {
            // Cached because displayShapeChanged scales relative to these bounds.
            originalDisplaySize = originalDisplayShape.getBounds2D();
        }

        //
        // Load the key information.
        //

        Properties pprops = Utils.extract(props, KEYS);

        if (pprops != null) {
            loadAllKeys(pprops);
        }
    }

    private void loadAllKeys(Properties props) {
        Enumeration e = props.keys();

        while (e.hasMoreElements()) {
            String key = (String)e.nextElement();

            // Only .type entries start a key, so a shape without a type is ignored. The part
            // before .type is the id used to find the key's other properties. For example, id
            // soft1 with type SOFT-LEFT gives a key named soft-left.
            if (key.endsWith(KEY_TYPE_SUFFIX)) {
                key = key.substring(0,
                    key.length() - KEY_TYPE_SUFFIX.length());

                String keyName =
                    props.getProperty(key + KEY_TYPE_SUFFIX).toLowerCase();
                Shape shape = null;

                //
                // Load the button shape.
                //

                String value = props.getProperty(key + KEY_POLYGON_SUFFIX);

                // As for the display, a polygon wins over a rectangle, and a polygon is wrapped in
                // a GeneralPath.
                if (value != null) {
                    Polygon p = PropertyEditors.decodePolygon(value);

                    if (p != null) {
                        shape = new GeneralPath(p);
                    }
                }

                if (shape == null) {
                    value = props.getProperty(key + KEY_RECTANGLE_SUFFIX);

                    if (value != null) {
                        Rectangle r = PropertyEditors.decodeRectangle(value);

                        if (r != null) {
                            shape = new Rectangle2D.Double(
                                r.x, r.y, r.width, r.height);
                        }
                    }
                }

                // A key without a decodable shape is skipped entirely; accelerators are optional
                // and stay null when absent.
                if (shape != null) {
                    KeyStroke[] accelerators = null;

                    value = props.getProperty(key + KEY_ACCELERATORS_SUFFIX);

                    if (value != null) {
                        accelerators =
                            PropertyEditors.decodeKeyStrokeArray(value);
                    }

                    // The key keeps this UI so it can cut its pressed and rollover images out of
                    // the scaled background.
                    PhoneKeyComponent btn =
                        new ImageKey(this, this, keyName, accelerators);

                    btn.setShape(shape);

                    addPhoneKey(btn);
                }
            }
        }
    }

    /**
     * Records the display's own shape as the original when none was configured; otherwise it
     * overrides that shape with the configured one. In both cases it scales the display to the
     * current preferred size before registering it and recomputing the size.
     */
    public void setPhoneDisplay(PhoneComponent display) {

        if (display != null) {

            //
            // Reinitialize the display shape.
            //

            if (originalDisplayShape == null) {
                originalDisplayShape = display.getShape();
                originalDisplaySize = originalDisplayShape.getBounds2D();

            } else {
                display.setShape(originalDisplayShape);
            }

            // Gives a display installed after a resize the current scale; e.g. prefWidth 300 over
            // an image width of 200 gives sx 1.5.
            display.setTransform(
                AffineTransform.getScaleInstance(
                    prefWidth / image.getWidth(),
                    prefHeight / image.getHeight()));
        }

        super.setPhoneDisplay(display);

        // Runs after super so that getPhoneDisplay returns this display while the scale is
        // recomputed.
        displayShapeChanged();
    }

    public Dimension getPreferredSize() {
        // Returns a copy so callers cannot change prefSize; minimum and maximum return the same
        // size, which fixes the component at it.
        return (Dimension)prefSize.clone();
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    //
    // Private Methods
    //

    private boolean isTransformed() {
        // A null tx, set when the size equals the image size, counts as untransformed.
        return tx != null && !tx.isIdentity();
    }

    private BufferedImage getTransformedImage() {

        // Reuses the cached image until tx changes; only the scale factors of tx are read, which
        // fits the pure scale transforms this class builds.
        if (txImage == null) {

            if (isTransformed()) {
                double sx = tx.getScaleX();
                double sy = tx.getScaleY();

                txImage = PhoneUtils.scaleImage(image, sx, sy);

            } else {
                txImage = image;
            }
        }

        return txImage;
    }

    private void transformComponents(AffineTransform tx) {

        // If a transform is ongoing collect any requests until it completes.
        if (transformInProgress) {
            transformPenging = true;

        } else {
            transformPenging = false;
            // Set before touching the components, so a setTransform that triggers another request
            // during the pass only marks it pending.
            transformInProgress = true;

            try {
                getPhoneDisplay();

                //
                // Transform the components.
                //

                PhoneComponent[] components = getPhoneComponents();

                for (int n = 0; n < components.length; ++n) {
                    components[n].setTransform(tx);
                }
            } finally {
                // Cleared in finally so an exception from a component does not leave later
                // requests treated as running.
                transformInProgress = false;
            }
        }
    }

    //
    // Protected Methods
    //

    protected void paintPhone(Graphics2D g) {

        // The clip selects which components to render; with no clip the whole component area is
        // used and everything is drawn.
        Rectangle clip = g.getClipBounds();
        int x, y, w, h;

        if (clip == null) {
            x = 0;
            y = 0;
            w = getWidth();
            h = getHeight();

        } else {
            x = clip.x;
            y = clip.y;
            w = clip.width;
            h = clip.height;
        }

        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
            RenderingHints.VALUE_INTERPOLATION_BICUBIC);

        // The background is drawn in full at the origin; only the display, keys and other
        // components are filtered by the clip.
        g.drawImage(getTransformedImage(), null, 0, 0);

        PhoneComponent comp = getPhoneDisplay();

        if (comp != null) {
            // Drawing order is display, then keys, then other components, so later ones paint over
            // earlier ones where they overlap.
            if (clip == null || comp.getTransformedShape().intersects(x, y, w, h)) {
                comp.render(g);
            }
        }

        PhoneKeyComponent[] buttons = getPhoneKeyComponents();

        if (buttons != null) {
            for (int n = 0, nn = buttons.length; n < nn; ++n) {
                comp = buttons[n];

                if (clip == null || comp.getTransformedShape().intersects(x, y, w, h)) {
                    buttons[n].render(g);
                }
            }
        }

        PhoneComponent[] comps = getOtherComponents();

        if (comps != null) {
            for (int n = 0, nn = comps.length; n < nn; ++n) {
                comp = comps[n];

                if (clip == null || comp.getTransformedShape().intersects(x, y, w, h)) {
                    comps[n].render(g);
                }
            }
        }
    }

    /**
     * Derives the new scale from the display. E.g. a configured display of 100x80 now transformed
     * to 150x120 gives sx = sy = 1.5, so a 200x400 image asks for 300x600.
     */
    protected void displayShapeChanged() {

        Rectangle2D nbounds = getPhoneDisplay()
            .getTransformedShape().getBounds2D();

        double sx = nbounds.getWidth() / originalDisplaySize.getWidth();
        double sy = nbounds.getHeight() / originalDisplaySize.getHeight();

        // Nothing happens when the rounded-up scaled size already equals the current size, which
        // stops repeated calls from repacking the window.
        if (Math.ceil((double)image.getWidth() * sx) != getWidth() ||
                Math.ceil((double)image.getHeight() * sy) != getHeight()) {

            prefWidth = (double)image.getWidth() * sx;
            prefHeight = (double)image.getHeight() * sy;
            prefSize.width = (int)Math.ceil(prefWidth);
            prefSize.height = (int)Math.ceil(prefHeight);
            // The same scale becomes the transform for the image and the components, and the
            // cached scaled image is discarded.
            tx = new AffineTransform();
            tx.scale(sx, sy);
            txImage = null;

            // Repacking applies the new preferred size. If the window then resizes to it,
            // ResizeHandler finds it matches prefWidth and prefHeight and returns, unless that
            // size is exactly the image size.
            Window w = GUI.getWindow(ImagePhoneUI.this);

            if (w != null) {
                invalidate();
                w.pack();
            }

            // Guard against re-entrant transforms.

            if (!transformInProgress) {
                // Repeats the pass while transformPenging is set after it.
                do {
                    transformComponents(tx);
                } while (transformPenging);
            }
        }
    }

    //
    // ImagePhoneUI.ResizeHandler class
    //

    private static class ResizeHandler
    extends ComponentAdapter {

        //
        // Instance variables.
        //

        private final ImagePhoneUI owner;         // The phone UI to resize.

        //
        // Constructor(s).
        //

        private ResizeHandler(ImagePhoneUI owner) {
            this.owner = owner;
        }

        //
        // ComponentAdapter Override(s).
        //

        public void componentResized(ComponentEvent event) {
            // Three cases. Exactly the image size drops the transform. A size unlike the
            // rounded-up preferred size, such as 400x800 for a 200x400 image, scales by 2 and 2.
            // Matching the preferred size means displayShapeChanged already set tx.
            int width = owner.getWidth();
            int height = owner.getHeight();

            if (width == owner.image.getWidth() &&
                    height == owner.image.getHeight()) {
                owner.tx = null;   // Set to null to optimize transformations.

            } else if (Math.ceil(owner.prefWidth) != width ||
                       Math.ceil(owner.prefHeight) != height) {
                // Width and height scale independently, so a resize can stretch the image out of
                // proportion.
                double sx = (double)width / (double)owner.image.getWidth();
                double sy = (double)height / (double)owner.image.getHeight();
                owner.tx = new AffineTransform();
                owner.tx.scale(sx, sy);

            } else {
                return; // Already at the preferred size.
            }

            // Forces the background to be rescaled for the new tx on the next paint.
            owner.txImage = null;
            // Guard against re-entrant transforms.
            if (!owner.transformInProgress) {
                do {
                    owner.transformComponents(owner.tx);
                } while (owner.transformPenging);
            }
        }
    }

    //
    // ImageKey class
    //

    private static class ImageKey
    extends BasicPhoneKey {

        //
        // Instance variables.
        //

        private BufferedImage   pressedImage;   // Cached pressed image.
        /**
         * Shaded cut-outs for the two states, taken from the scaled background at the key's
         * transformed bounds; both are dropped when the key is resized.
         */
        private BufferedImage   rolloverImage;  // Cached rollover image.
        private final ImagePhoneUI owner;       // Current UI.

        //
        // Constructor(s)
        //

        ImageKey(ImagePhoneUI owner, PhoneUI ui, String name, KeyStroke[] accelerators) {
            super(name, accelerators);
            this.owner = owner;
        }

        //
        // PhoneComponent Implementation
        //

        public boolean isOpaque() {
            // Only a pressed or rolled-over key paints an image; otherwise the background shows
            // through.
            return isPressed() || isRollover();
        }

        //
        // Protected Method(s)
        //

        protected void renderKey(Graphics2D g, int shift) {
            // Pressed takes precedence over rollover.
            BufferedImage img = null;

            if (isPressed()) {
                img = getPressedImage();

            } else if (isRollover()) {
                img = getRolloverImage();
            }

            if (img != null) {
                Rectangle r = getTransformedBounds();

                // Drawn at the key's transformed top-left, so the cut-out covers exactly the area
                // it was taken from.
                g.drawImage(img, null, r.x, r.y);
            }
        }

        protected void phoneComponentResized() {
            pressedImage = null;
            rolloverImage = null;
            super.phoneComponentResized();
        }

        //
        // PhoneKey Overrides
        //

        protected void rolloverStateChanged() {
            // While the key is pressed, the pressed image is drawn whatever the rollover state, so
            // a rollover change then needs no repaint.
            if (!isPressed()) {
                repaint();
            }
        }

        //
        // Private Methods
        //

        private BufferedImage createKeyImage(double alpha) {
            
            // Copies the key's area of the scaled background and multiplies each colour channel by
            // its own factor. Alpha 0.7 gives factors 0.91, 0.823 and 0.967, darkening the key;
            // 1.3 gives 1.09, 1.177 and 1.033, brightening it. Returns null when the key has no
            // area.
            BufferedImage img = null;
            
            Rectangle r = getTransformedBounds();
            Shape s = getTransformedShape();
            
            int width = r.width;
            int height = r.height;
            
            if (width > 0 && height > 0) {
                int x = r.x;
                int y = r.y;
                
                double rmask = 0.7 + 0.3 * alpha;
                double gmask = 0.41 + 0.59 * alpha;
                double bmask = 0.89 + 0.11 * alpha;
                
                BufferedImage image = owner.getTransformedImage();
                img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

                Graphics2D g = img.createGraphics();
                // Shifting by the key's origin puts its region of the background at (0,0) in the
                // small image.
                g.translate(-x, -y);
                g.drawImage(image, null, 0, 0);
                g.dispose();
                
                for (int j = 0; j < height; j++) {
                    for (int i = 0; i < width; i++) {
                        int alphaBits;
                        
                        // Pixels inside the bounding box but outside the key's shape become fully
                        // transparent, so only the shape is tinted when drawn over the background.
                        if (!s.contains(i + x, j + y)) {
                            alphaBits = 0;
                        
                        } else {
                            alphaBits = img.getRGB(i, j);
                            
                            // Channels are scaled and then clamped; e.g. green 240 times 1.177
                            // gives 282, which is clamped to 255.
                            int red = (int)(((alphaBits >> 16) & 0xff) * rmask);
                            int green = (int)(((alphaBits >> 8) & 0xff) * gmask);
                            int blue = (int)((alphaBits & 0xff) * bmask);
                            
                            if (red < 0) {
                                red = 0;
                            }
                            
                            if (green < 0) {
                                green = 0;
                            }
                            
                            if (blue < 0) {
                                blue = 0;
                            }
                            
                            if (red > 255) {
                                red = 255;
                            }
                            
                            if (green > 255) {
                                green = 255;
                            }
                            
                            if (blue > 255) {
                                blue = 255;
                            }

                            // Keeps the source alpha byte and recombines the clamped channels.
                            alphaBits = (alphaBits & 0xff000000) | (red << 16) |
                                (green << 8) | blue;
                        }
                        
                        img.setRGB(i, j, alphaBits);
                    }
                }
            }
            return img;
        }

        private BufferedImage getPressedImage() {
            if (pressedImage == null) {
                pressedImage = createKeyImage(0.7); // Supports semi-transparent alphamasks.
            }
            return pressedImage;
        }

        private BufferedImage getRolloverImage() {
            if (rolloverImage == null) {
                rolloverImage = createKeyImage(1.3); // Supports semi-transparent alphamasks.
            }
            return rolloverImage;
        }
    }
    
    //
    // Standalone execution.
    //
    
    public static void main(String[] argv) {
        // Shows a phone built from an image file and a properties file in a frame. Closing the
        // window exits with status 0, and any failure while loading prints the stack trace and
        // exits with status 1.
        if (argv.length != 2) {
            System.out.println("Usage: ImagePhoneUI imagefile propfile");

        } else {
            try {
                InputStream in = new FileInputStream(argv[0] );
                BufferedImage image = PhoneUtils.loadImage(in);
                in.close();
                
                in = new FileInputStream(argv[1]);
                Properties props = new Properties();
                props.load(in);
                in.close();
                
                ImagePhoneUI ui = new ImagePhoneUI(image, props);
                JFrame f = new JFrame("Test");
                
                f.getContentPane().setLayout(new BorderLayout());
                f.getContentPane().add(ui, BorderLayout.CENTER);
                f.pack();
                f.setVisible(true);
                f.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent event) {
                        System.exit(0);
                    }
                });
                
            } catch (Throwable t) {
                t.printStackTrace();
                System.exit(1);
            }
        }
    }
}
