/*
 * Completes the decorated main frame by loading the toolbar and side images named in a
 * ResourceBundle into the labels that BaseFrameVisual has already laid out. The superclass
 * constructor builds the panels first; this constructor then checks and stores the bundle and
 * calls initImageLabels, which needs myRB to be set. Each image name is looked up as a system
 * class-path resource, and any image that is not found leaves its label without an icon. The frame
 * then starts at 800 by 600, a size that centerAndResizeOnScreen can clamp to the screen.
 */
package com.nokia.phone.tools.updatemanager.ui;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * <p>Main gui component of the package.</p>
 * <p>Other components are added to this</p>
 * <p>Has different look and feel than other components( those are default UI)</p>
 */
public abstract class BaseFrame extends BaseFrameVisual {
        
    /**
     * ResourceBundle reference.
     */
    protected ResourceBundle myRB = null;
        
    /**
     * Constructor
     *
     * @param rb ResourceBundle reference, cannot be null.
     */
    public BaseFrame( ResourceBundle rb ) {
        //
        // Check for "legal" ResourceBundle:
        //
        if( rb == null ) {
            // The bundle is mandatory because initImageLabels reads every image name from it right
            // after this check.
            throw new NullPointerException( getClass().getName()
                                          + " ResourceBundle reference cannot be null." );
        } else {
            myRB = rb;
        }
        //
        initImageLabels();        
        //
    }
    
    /**
     * Sets component Size and centers it on screen.
     */
    protected void centerAndResizeOnScreen() { 
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        //   
        Dimension dlgSize = getSize();
        boolean needToResize = false;
         //
        if (dlgSize.height>screenSize.height) {
            // Each dimension is clamped separately; for example, an 800x600 frame on a 1024x576
            // screen becomes 800x576 and is placed at (112, 0).
            dlgSize.height=screenSize.height;
            needToResize = true;
        }
        if (dlgSize.width > screenSize.width) {
            dlgSize.width= screenSize.width;
            needToResize = true;
        }
        //
        setSize( dlgSize.width
               , dlgSize.height
               );
        //
        setLocation( (screenSize.width-dlgSize.width)/2
                   , (screenSize.height-dlgSize.height)/2
                   );
    }
    /**
     * Initializes images and rootpane labels.
     */
    private void initImageLabels() {
        //
        URL urlInstance = null;
        getClass().getClassLoader();
        //
        //
        // load top left icon image:
        //
        urlInstance = ClassLoader.getSystemResource( myRB.getString( "ToolBarLeftCornerImage" ));
        // getSystemResource returns null when the name is not on the system class path, which
        // leaves the image field null and its label without an icon; a key missing from the bundle
        // instead makes getString throw MissingResourceException.
        if( urlInstance != null ) {
            topLeftImage = new ImageIcon( urlInstance );
        }
        //
        // load top tile image:
        //
        urlInstance = ClassLoader.getSystemResource( myRB.getString( "ToolBarTileImage" ));
        if( urlInstance != null ) {
            topTileImage = new ImageIcon( urlInstance );
            Image img = topTileImage.getImage();
            // The tile is stretched to 3000 pixels wide at its own height, so the centered top
            // label can cover frames up to that width.
            img = img.getScaledInstance( 3000, topTileImage.getIconHeight(), 0 );
            topTileImage.setImage( img );
        }
        //
        // load top right icon image:
        //
        urlInstance = ClassLoader.getSystemResource( myRB.getString( "ToolBarDevSuiteImage" ));
        if( urlInstance != null ) {
            topRightImage = new ImageIcon( urlInstance );
        }
        //
        // load west tile image:
        //
        urlInstance = ClassLoader.getSystemResource( myRB.getString( "ToolBarVerticalTileImage" ));
        if( urlInstance != null ) {
            westTileImage = new ImageIcon( urlInstance );
            Image img = westTileImage.getImage();
            // The same stretching is applied vertically: the west tile keeps its width and becomes
            // 3000 pixels tall.
            img = img.getScaledInstance( westTileImage.getIconWidth(), 3000, 0 );
            westTileImage.setImage( img );
        }
        //
        // load west bottom icon image
        //
        urlInstance = ClassLoader.getSystemResource( myRB.getString( "ToolBarVerticalDownImage" ));
        if( urlInstance != null ) {
            westBottomImage = new ImageIcon( urlInstance );
        }
        //
        //
        //
        // Set icons and images:
        //
        topLeftLabel.setIcon( topLeftImage );
        // setIcon is called even for images that were not found, so those labels receive a null
        // icon.
        topTileLabel.setIcon( topTileImage );
        topRightLabel.setIcon( topRightImage );
        //
        westTileLabel.setIcon( westTileImage );
        westBottomLabel.setIcon( westBottomImage );
        //
        setSize( 800, 600 );
    }
}
