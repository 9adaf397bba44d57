/*
 * Lays out a panel as a north strip, a west strip and a central content area, each a nested
 * JPanel. Empty labels sit in the strips for a subclass to fill with icons. The constructor
 * creates every panel, layout and label, then runs initUI. After that every field is non-null
 * except the five ImageIcon fields, which stay null until a subclass such as BaseFrame sets them.
 * addContent places a component into the central area and stretches it to fill.
 */
package com.nokia.wtk.gui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The <code>BaseFrameVisual</code> is a panel that hosts other graphic components
 * in a main area framed by image labels at the top and on the left.
 */
public abstract class BaseFrameVisual
    extends JPanel {
    protected ImageIcon topLeftImage;
    protected ImageIcon topTileImage;
    protected ImageIcon topRightImage;

    protected ImageIcon westTileImage;
    protected ImageIcon westBottomImage;

    protected JPanel northBasePanel;
    protected JPanel westBasePanel;
    protected JPanel mainBasePanel;

    protected BorderLayout northBasePanelLayout;
    protected BorderLayout westBasePanelLayout;

    protected JLabel topLeftLabel;
    protected JLabel topTileLabel;
    protected JLabel topRightLabel;

    protected JLabel westBottomLabel;
    protected JLabel westTileLabel;

    protected GridBagLayout gridBagLayout1;

    /**
     * Creates a new <code>BaseFrameVisual</code> instance.
     *
     */
    public BaseFrameVisual() {
        // These start null, and BaseFrame assigns them in initImageLabels after this constructor
        // has finished.
        topLeftImage = null;
        topTileImage = null;
        topRightImage = null;

        westTileImage = null;
        westBottomImage = null;

        northBasePanel = new JPanel();
        westBasePanel = new JPanel();
        mainBasePanel = new JPanel();

        northBasePanelLayout = new BorderLayout();
        westBasePanelLayout = new BorderLayout();

        topLeftLabel = new JLabel();
        topTileLabel = new JLabel();
        topRightLabel = new JLabel();

        westBottomLabel = new JLabel();
        westTileLabel = new JLabel();

        gridBagLayout1 = new GridBagLayout();

        // Any exception from the layout setup is printed and not rethrown, so construction
        // completes even if initUI fails partway.
        try {
            initUI();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets up the layouts and places the panels and labels.
     * @throws Exception
     *
     */
    private void initUI() throws Exception {
        setLayout(new BorderLayout());
        mainBasePanel.setLayout(gridBagLayout1);
        northBasePanel.setLayout(northBasePanelLayout);
        westBasePanel.setLayout(westBasePanelLayout);
        // BorderLayout gives the WEST and EAST labels their preferred widths and the CENTER tile
        // label the remaining width. A very wide tile image therefore keeps that gap covered.
        northBasePanel.add(topTileLabel, BorderLayout.CENTER);
        northBasePanel.add(topLeftLabel, BorderLayout.WEST);
        northBasePanel.add(topRightLabel, BorderLayout.EAST);

        // Likewise, the bottom label keeps its preferred height, and the tile label in CENTER
        // takes the rest of the west strip's height.
        westBasePanel.add(westBottomLabel, BorderLayout.SOUTH);
        westBasePanel.add(westTileLabel, BorderLayout.CENTER);

        add(northBasePanel, BorderLayout.NORTH);
        add(westBasePanel, BorderLayout.WEST);
        add(mainBasePanel, BorderLayout.CENTER);
    }

    public void addContent(JComponent component) {
        // Cell (0,0), weights of 1.0 and BOTH fill make the component take all of the main panel's
        // space as it resizes. Every call uses this same cell.
        GridBagConstraints constraints =
            new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                   GridBagConstraints.NORTHWEST,
                                   GridBagConstraints.BOTH,
                                   new Insets(0,
                                              0, 0, 0), 0, 0);
        mainBasePanel.add(component, constraints);
    }
}
