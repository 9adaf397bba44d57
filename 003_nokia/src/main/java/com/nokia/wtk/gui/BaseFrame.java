/*
 * Fills the image-framed panel built by BaseFrameVisual with toolbar artwork. On construction it
 * passes a properties path and this class to AppEnvironment.addResources, then looks up five icons
 * by key and sets them on the top and west labels. The top and west tiles are scaled to 3000
 * pixels along their long side. It also offers a helper that shrinks a window to fit the screen
 * and centres it. A main method shows the panel alone in a frame.
 */
package com.nokia.wtk.gui;

import com.nokia.wtk.app.AppEnvironment;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JFrame;

public class BaseFrame
    extends BaseFrameVisual {
    private static final String TOOLBAR_LEFT_CORNER_IMG =
        "ToolBarLeftCornerImage";
    private static final String TOOLBAR_TILE_IMG =
        "ToolBarTileImage";
    private static final String TOOLBAR_DEV_SUITE_IMG =
        "ToolBarDevSuiteImage";
    private static final String TOOLBAR_VERTICAL_TILE_IMG =
        "ToolBarVerticalTileImage";
    private static final String TOOLBAR_VERTICAL_DOWN_IMG =
        "ToolBarVerticalDownImage";

    /**
     * Creates a new <code>BaseFrame</code> instance.
     *
     */
    public BaseFrame() {
        // The Class object is cached in the static baseFrameClass, so Class.forName runs only for
        // the first instance.
        AppEnvironment.addResources(
            "resources/BaseFrame.properties",
            baseFrameClass == null ?
            baseFrameClass = loadClass("com.nokia.wtk.gui.BaseFrame") :
            baseFrameClass);
        initImageLabels();
    }

    /**
     * Shrinks the component to fit the screen and centers it on the screen.
     */
    protected void centerAndResizeOnScreen() {
        Dimension wdwSize;
        Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        wdwSize = this.getSize();

        boolean resize = false;
        // Each axis is clamped on its own. On a 1280x1024 screen, a 1400x700 window becomes
        // 1280x700.
        if (wdwSize.height > screenSize.height) {
            wdwSize.height = screenSize.height;
            resize = true;
        }
        if (wdwSize.width > screenSize.width) {
            wdwSize.width = screenSize.width;
            resize = true;
        }
        setSize(wdwSize.width, wdwSize.height);
        // Centring uses integer division. For the example above the location is ((1280-1280)/2,
        // (1024-700)/2), which is (0, 162).
        setLocation((screenSize.width - wdwSize.width) / 2, (screenSize.height - wdwSize.height) / 2);
    }

    /**
     * The labels already exist here because the superclass constructor runs before this class's
     * constructor body. Each icon is stored in its protected field first and then set on its
     * label.
     */
    private void initImageLabels() {
        topLeftImage = AppEnvironment.getIcon(TOOLBAR_LEFT_CORNER_IMG);

        topTileImage = AppEnvironment.getIcon(TOOLBAR_TILE_IMG);
        // Stretches the top tile to 3000 pixels wide at its own height, like the west tile below.
        topTileImage.setImage(topTileImage.getImage().
            getScaledInstance(3000, topTileImage.getIconHeight(), 0));

        topRightImage = AppEnvironment.getIcon(TOOLBAR_DEV_SUITE_IMG);

        westTileImage = AppEnvironment.getIcon(TOOLBAR_VERTICAL_TILE_IMG);
        // Kept at the icon's own width but made 3000 pixels tall, so one image can cover the west
        // strip of a tall window.
        Image image = westTileImage.getImage().
            getScaledInstance(westTileImage.getIconWidth(),
                              3000, 0);
        westTileImage.setImage(image);

        westBottomImage = AppEnvironment.getIcon(TOOLBAR_VERTICAL_DOWN_IMG);

        topLeftLabel.setIcon(topLeftImage);
        topTileLabel.setIcon(topTileImage);
        topRightLabel.setIcon(topRightImage);
        westTileLabel.setIcon(westTileImage);
        westBottomLabel.setIcon(westBottomImage);
    }

    /**
     * Main method.
     * @param args array of strings containing any command line arguments.
     */
    public static void main(String args[]) {
        // Pack runs after setSize, so the frame ends up at the panel's preferred size rather than
        // 800 by 600.
        JFrame frame = new JFrame();
        BaseFrame base = new BaseFrame();
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(base, BorderLayout.CENTER);
        frame.setSize(800, 600);
        frame.pack();
        frame.show();
    }


    /**
     * Cache for the Class handed to addResources, filled the first time a BaseFrame is
     * constructed.
     */
    private static Class baseFrameClass;
    /**
     * Loads the class with the given name.
     * @param aName the fully qualified class name
     * @return the loaded class
     */
    static Class loadClass(String aName) {
        try {
            return Class.forName(aName);
        }
        catch (ClassNotFoundException noClass) {
            // The checked exception becomes an Error, so the static initializer-style call in the
            // constructor needs no try block.
            throw new NoClassDefFoundError(noClass.getMessage());
        }
    }
}
