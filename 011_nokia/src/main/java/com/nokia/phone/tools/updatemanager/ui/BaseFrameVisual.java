/*
 * Builds the frame skeleton that BaseFrame decorates: a north strip with left, tiled center and
 * right image labels, and a west strip with a tiled center and a bottom image. A main panel using
 * GridBagLayout fills the center of the frame. All components are created as protected fields and
 * placed by initUI from the constructor, so subclasses can set icons and add content to
 * mainBasePanel.
 */
package com.nokia.phone.tools.updatemanager.ui;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <p>Base class for main gui component of this package.</p>
 * <p>Contains UI components( instance variables ) and initialized.</p>
 */
public abstract class BaseFrameVisual extends JFrame {
    //
    //
    // Icon images of north and west panels:
    //
    protected ImageIcon topLeftImage  = null;
    /**
     * These are filled in by the subclass after construction; a null value means the matching
     * label shows no icon.
     */
    protected ImageIcon topTileImage  = null;
    protected ImageIcon topRightImage = null;
    protected ImageIcon westTileImage = null;
    protected ImageIcon westBottomImage = null;
    //
    //
    // Main panels:
    //
    protected JPanel northBasePanel   = new JPanel();
    protected JPanel westBasePanel    = new JPanel();
    /**
     * mainBasePanel takes the center of the content pane and holds no components of its own here.
     */
    protected JPanel mainBasePanel    = new JPanel();
    //
    protected BorderLayout   northBasePanelLayout = new BorderLayout();
    protected BorderLayout   westBasePanelLayout = new BorderLayout();
    //
    // Image labels:
    //
    protected JLabel topLeftLabel     = new JLabel();
    protected JLabel topTileLabel     = new JLabel();
    protected JLabel topRightLabel    = new JLabel();
    //
    protected JLabel westBottomLabel  = new JLabel();
    protected JLabel westTileLabel = new JLabel();
    protected GridBagLayout gridBagLayout1 = new GridBagLayout();

    /**
     * Constructor
     */
    public BaseFrameVisual() {
        // Any exception from initUI is only printed, so construction continues with a partly built
        // layout.
        try {
            initUI();
        } catch( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Initializes UI.
     */
    private void initUI() throws Exception {
        //
        mainBasePanel.setLayout( gridBagLayout1); // main panel layout
        northBasePanel.setLayout( northBasePanelLayout );  // north panel layout
        westBasePanel.setLayout( westBasePanelLayout );
        //
        // Image labels on north panel:
        //
        northBasePanel.add( topTileLabel, BorderLayout.CENTER);
        // The north strip spans the whole width above both the west strip and the main panel,
        // because BorderLayout NORTH takes the full top edge.
        getContentPane().add( northBasePanel,  BorderLayout.NORTH );
        //
        // Add top left and right labels to update-panel on their proper locations:
        //
        northBasePanel.add( topLeftLabel, BorderLayout.WEST);
        getContentPane().add( westBasePanel,  BorderLayout.WEST);
        getContentPane().add( mainBasePanel, BorderLayout.CENTER);
        northBasePanel.add( topRightLabel, BorderLayout.EAST);

        //
        // Add west bottom image and west tile image:
        //
        westBasePanel.add( westBottomLabel, BorderLayout.SOUTH );
        // westTileLabel, placed in the center, stretches to fill the height left above
        // westBottomLabel.
        westBasePanel.add( westTileLabel, BorderLayout.CENTER );
    }
}
