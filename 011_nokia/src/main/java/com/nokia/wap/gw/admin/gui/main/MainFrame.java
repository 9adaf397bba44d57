/*
 * Builds the administration window: a header with a tool bar and tiled title strip, a body with a
 * side bar, a scrollable three-slot work area and a logo banner, and a one-line status footer. A
 * MainFrameController is passed in at construction and drives the frame. It supplies the tool bar
 * actions through setupToolBar and swaps panels into the list, detail and content slots through
 * the three set methods. User events flow back the other way: the nested listener classes route
 * window closing and mouse clicks on the detail and content slots to that controller. Resizes
 * below the content size are set back to a minimum, and all images come from a localizer fetched
 * once per class and attached to labels at the end of the constructor.
 */
package com.nokia.wap.gw.admin.gui.main;

import com.nokia.wap.gw.admin.gui.common.FormPanel;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ResourceManager;
import com.nokia.wap.gw.admin.gui.common.TiledImagePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreeNode;

public class MainFrame extends JFrame
{
    /**
     * Receives window-closing and slot click events; assigned once in the constructor and read by
     * onWindowClosing and PanelClickListener.
     */
    private MainFrameController controller;
    /**
     * TOOLBAR_SIZE is each button's preferred width and height, while BUTTON_SIZE is the
     * per-button step used to size the bar itself; if they differ, the summed button widths no
     * longer match the bar width.
     */
    private final static int TOOLBAR_SIZE = 32;
    private final static int BUTTON_SIZE = 32;
    /**
     * setupToolBar reads this many entries from both the actions array and toolbarIcons, so both
     * must hold at least this many.
     */
    private final static int BUTTON_COUNT = 5;
    /**
     * Key-to-node lookup read by findNode; findNode needs it to be assigned before it is called.
     */
    private Hashtable nodeTable        = new Hashtable();
    private Hashtable nodeCache        = null;
    TreeNode          treeRoot         = null;
    /**
     * Base content size: the constructor opens the window at 805 x 345, and enforceMinimumSize
     * keeps it at least 800 x 345.
     */
    private int       contentWidth     = 760;
    private int       contentHeight    = 335;
    /**
     * One row per tool bar button, in the same order as the actions passed to setupToolBar, five
     * icons per row.
     */
    private Icon[][]  toolbarIcons     = null;
    boolean           ready            = false;

    JPanel       headerPanel           = new JPanel();
    JLabel       cornerLabel           = new JLabel();
    JPanel       toolbarHolder         = new JPanel();
    JPanel       titlePanel            = new JPanel();
    TiledImagePanel menuPanel          = new TiledImagePanel();
    JLabel         serverLabel         = new JLabel();
    JPanel       bodyPanel             = new JPanel();
    JPanel       sidePanel             = new JPanel();
    TiledImagePanel sideBarPanel       = new TiledImagePanel();
    JLabel         sideBarLabel        = new JLabel();
    JPanel       centerPanel           = new JPanel();
    JPanel       listPanel             = new JPanel();
    JPanel       rightPanel            = new JPanel();
    // right top
    JLabel       globeLabel            = new JLabel();
    JPanel       statusPanel           = new JPanel();
    JLabel         bannerLabel         = new JLabel();
    JPanel       footerPanel           = new JPanel();
    JPanel       statusBar             = new JPanel();
    JLabel         welcomeLabel        = new JLabel();
    JLabel         endBarLabel         = new JLabel();
    JPanel       rightBottomPanel      = new JPanel();
    JLabel       iconLabel             = new JLabel();
    BevelBorder  statusBorder          = new BevelBorder(BevelBorder.LOWERED);
    JPanel       listSlot              = new JPanel();
    JPanel       detailPanel           = new JPanel();
    JPanel       contentSlot           = new JPanel();
    JToolBar     toolBar               = new JToolBar();

    // ResourceManager to use for the images.
    private static ResourceManager resourceFactory = ResourceManager.getInstance();

    /**
     * Local instance of the resources to use for images.
     * */
    private static LocalizedResources localizedResources = resourceFactory.getLocalizer();

    /**
     * All the ImageIcon used by the frame.
     * */
    Icon cornerIcon = localizedResources.getIcon("Corner (fixed).jpg");
    /**
     * These instance initializers run before the constructor body, so every icon is already loaded
     * when the constructor assigns them to labels at its end.
     */
    Icon globeIcon = localizedResources.getIcon("globe.jpg");
    Icon activeButtonIcon = localizedResources.getIcon("activ_button_rgb_no_shadow.gif");
    /**
     * horizontalBarIcon and verticalBarIcon are later cast to ImageIcon for the tiled panels, so
     * getIcon must return an ImageIcon for them or the constructor throws ClassCastException.
     */
    Icon horizontalBarIcon = localizedResources.getIcon("Horizontal bar (tile).jpg");

    
    Icon verticalBarIcon = localizedResources.getIcon("Vertical bar (tile).jpg");
    Icon serverIcon = localizedResources.getIcon("server-manager.gif");
    Icon logoIcon = localizedResources.getIcon("logo.gif");
    Icon verticalBarScaleIcon  =  localizedResources.getIcon("Vertical bar (scale).jpg");
    Icon verticalBarEndIcon = localizedResources.getIcon("Vertical bar end (fixed).jpg");
    /**
     * The numbered icons are used only to fill the toolbarIcons rows built in the constructor.
     */
    Icon icon1257 = localizedResources.getIcon("nk1257.gif");

    Icon icon1258 = localizedResources.getIcon("nk1258.gif");
    Icon icon1259 = localizedResources.getIcon("nk1259.gif");
    Icon icon1260 = localizedResources.getIcon("nk1260.gif");
    Icon icon1261 = localizedResources.getIcon("nk1261.gif");
    Icon icon1263 = localizedResources.getIcon("nk1263.gif");
    Icon icon1262 = localizedResources.getIcon("nk1262.gif");
    Icon icon1264 = localizedResources.getIcon("nk1264.gif");
    Icon icon1265 = localizedResources.getIcon("nk1265.gif");
    Icon icon1266 = localizedResources.getIcon("nk1266.gif");
    Icon icon1267 = localizedResources.getIcon("nk1267.gif");
    Icon icon1268 = localizedResources.getIcon("nk1268.gif");
    Icon icon1269 = localizedResources.getIcon("nk1269.gif");
    Icon icon1270 = localizedResources.getIcon("nk1270.gif");
    Icon icon1271 = localizedResources.getIcon("nk1271.gif");
    Icon icon1272 = localizedResources.getIcon("nk1272.gif");
    Icon icon1273 = localizedResources.getIcon("nk1273.gif");
    Icon icon1274 = localizedResources.getIcon("nk1274.gif");
    Icon icon1275w = localizedResources.getIcon("nk1275w.gif");
    Icon icon1276 = localizedResources.getIcon("nk1276.gif");

    JMenuBar menuBar = null;
    JButton deleteButton = new JButton();
    JButton addButton = new JButton();
    JButton editButton = new JButton();
    JButton refreshButton = new JButton();
    JButton closeButton = new JButton();
    
    NavigationTreeWindow handler;

    //Construct the frame
    public MainFrame(MainFrameController mainController, LocalizedResources resources)
    {
    	controller = mainController;
    	
		// The content pane has three GridBag rows: header at row 0 and footer at row 2 have
		// weighty 0, so the body at row 1 (weighty 1.0) takes all extra height when the window
		// grows.
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().setBackground(Color.white);
        setSize(contentWidth + 45, contentHeight + 10);
		// Closing does nothing by default; WindowCloseListener forwards the event to
		// onWindowClosing, so controller.handleWindowClosing alone decides what happens.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setVisible(false); // hidden until initialized

		// begin contents
		// header
		headerPanel.setOpaque(false);
        headerPanel.setLayout(new GridBagLayout());
		getContentPane().add(headerPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        headerPanel.setBounds(0, 0, 600, 32);
        // The corner image in column 0 keeps its own size; the tool bar holder and the title strip
        // are both placed from column 1, and the title strip (weightx 1.0) takes the spare width.
        headerPanel.add(cornerLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        cornerLabel.setBounds(0, 0, 29, 32);

        toolbarHolder.setOpaque(false);
        toolbarHolder.setLayout(new BorderLayout());
        // The holder stays empty until setupToolBar adds the tool bar to its South edge.
        headerPanel.add(toolbarHolder, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        
        titlePanel.setOpaque(false);
        titlePanel.setLayout(new GridBagLayout());
        headerPanel.add(titlePanel, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        titlePanel.setBounds(29, 0, 571, 32);

        menuPanel.setOpaque(false);
        menuPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        // Tiles the horizontal bar image set at the end of the constructor across the width left
        // beside the server label.
        titlePanel.add(menuPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        menuPanel.setBounds(0, 0, 412, 32);
        titlePanel.add(serverLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        serverLabel.setBounds(412, 0, 159, 32);


        // body
        bodyPanel.setOpaque(false);
        bodyPanel.setLayout(new GridBagLayout());
        // The body has weight 1.0 in both directions, so it absorbs all resizing, while the side
        // bar column (weightx 0) keeps its width.
        getContentPane().add(bodyPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        bodyPanel.setBounds(0, 32, 600, 197);
        sidePanel.setOpaque(true);
        sidePanel.setLayout(new GridBagLayout());
        bodyPanel.add(sidePanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        sidePanel.setBounds(0, 0, 29, 197);
        sideBarPanel.setOpaque(false);
        sideBarPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        // The side bar stacks a tiled vertical strip, a scaled bar image and an end cap; only the
        // tiled strip (weighty 1.0) stretches with height.
        sidePanel.add(sideBarPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        sideBarPanel.setBounds(0, 0, 29, 28);
        
        sidePanel.add(sideBarLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        sideBarLabel.setBounds(0, 28, 29, 169);
        sidePanel.add(endBarLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        
        centerPanel.setOpaque(false);
        centerPanel.setLayout(new GridBagLayout());
        bodyPanel.add(centerPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        centerPanel.setBounds(29, 0, 571, 197);
        listPanel.setOpaque(true);
        listPanel.setBackground(Color.white);
        listPanel.setLayout(new GridBagLayout());
        
        listSlot.setOpaque(false);
        // GridLayout(1, 1) makes the single panel put here by setListContent fill the whole slot.
        listSlot.setLayout(new GridLayout(1, 1));
        detailPanel.setOpaque(false);
        detailPanel.setLayout(new GridBagLayout());
        contentSlot.setOpaque(false);
        contentSlot.setLayout(new GridBagLayout());

        // Columns come from gridx, not from add order: list slot at column 0 (weightx 0, keeps its
        // preferred width), detail panel at column 1 and content slot at column 2, which share
        // extra width equally at weightx 1.0. The 15-pixel top inset aligns all three.
        listPanel.add(listSlot, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(15, 15, 5, 0), 0, 0));
        listPanel.add(contentSlot, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(15, 5, 5, 0), 0, 0));
        listPanel.add(detailPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(15, 5, 5, 5), 0, 0));
        // scroll pane needed to show all the content
        JScrollPane panel = new JScrollPane(listPanel);
        panel.setOpaque(false);
        // Removes the scroll pane's own border so the work area has no frame line around it.
        panel.setBorder(new EmptyBorder(0,0,0,0));
        centerPanel.add(panel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        listPanel.setBounds(0, 0, 486, 172);
        
        rightPanel.setOpaque(false);
        rightPanel.setLayout(new GridLayout(1, 1, 0, 0));
        // The globe image sits top right, spanning columns 1-2 of row 0 at its natural size (fill
        // NONE).
        centerPanel.add(rightPanel, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        rightBottomPanel.setOpaque(false);
        // The indicator image is pinned to the bottom-right corner, column 2 of row 1.
        centerPanel.add(rightBottomPanel, new GridBagConstraints(2, 1, 1, 1, 0.0,  0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        rightBottomPanel.add(iconLabel);

        rightPanel.setBounds(486, 0, 85, 88);
        rightPanel.add(globeLabel);
        globeLabel.setBounds(0, 0, 85, 88);

        // logo banner
        statusPanel.setOpaque(false);
        statusPanel.setLayout(new GridBagLayout());
        // The banner spans columns 0-1 and rows 1-2 below the work area and stretches only
        // horizontally.
        centerPanel.add(statusPanel, new GridBagConstraints(0, 1, 2, 2, 1.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        statusPanel.setBounds(0, 172, 571, 25);
        statusPanel.add(bannerLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        bannerLabel.setBounds(0, 0, 571, 25);

        // status bar
        footerPanel.setLayout(new BorderLayout(0, 0));
        footerPanel.setOpaque(true);
        // A 2-pixel gap above the footer; weighty 0 keeps it one line high while the body grows.
        getContentPane().add(footerPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 0, 0, 0), 0, 0));
        footerPanel.setBounds(0, 231, 600, 19);
        statusBar.setBorder(statusBorder);
        statusBar.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 0));
        footerPanel.add(BorderLayout.CENTER, statusBar);
        // Style 0 equals Font.PLAIN.
        statusBar.setFont(new java.awt.Font("Dialog", 0, 10));
        statusBar.setBounds(0, 0, 600, 19);
        welcomeLabel.setText(".Welcome, administrator!");
        statusBar.add(welcomeLabel);
        welcomeLabel.setForeground(Color.black);
        welcomeLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
        welcomeLabel.setBounds(12, 2, 97, 15);

        // tool bar buttons: normal, pressed, rollover, selected, disabled
        new NoOpActionListener();
        // Rows must follow the order of the actions given to setupToolBar, so reordering the
        // actions means reordering these rows; in every row the rollover and selected entries
        // share one icon.
        toolbarIcons = new Icon[BUTTON_COUNT][5];
        toolbarIcons[0] = new Icon[] {icon1261, icon1264, icon1262, icon1262, icon1263};
        toolbarIcons[1] = new Icon[] {icon1258, icon1260, icon1259, icon1259, icon1257};
        toolbarIcons[2] = new Icon[] {icon1274, icon1276, icon1275w, icon1275w, icon1273};
        toolbarIcons[3] = new Icon[] {icon1266, icon1268, icon1267, icon1267, icon1265};
        toolbarIcons[4] = new Icon[] {icon1270, icon1272, icon1271, icon1271, icon1269};

        // Both listeners only forward to package methods of this frame and are registered on the
        // frame itself.
        addComponentListener( new ComponentResizeListener(this) );
        addWindowListener( new WindowCloseListener(this) );

        // Functional listeners
        PanelClickListener panelListener = new PanelClickListener(this);
        contentSlot.addMouseListener(panelListener);
        detailPanel.addMouseListener(panelListener);
        
        cornerLabel.setIcon(cornerIcon);
        sideBarLabel.setIcon(verticalBarScaleIcon);
        globeLabel.setIcon(globeIcon);
        bannerLabel.setIcon(logoIcon);
        serverLabel.setIcon(serverIcon);
        endBarLabel.setIcon(verticalBarEndIcon); 
        iconLabel.setIcon(activeButtonIcon);
        // The tiled panels take an Image rather than an Icon, hence the unwrapping.
        menuPanel.setImage(((ImageIcon)horizontalBarIcon).getImage());
        sideBarPanel.setImage(((ImageIcon)verticalBarIcon).getImage());
    }

    /**
     * Builds a fresh tool bar from the first BUTTON_COUNT actions and places it in the header.
     * Each button loses its border, margin, focus paint and fill so only its icons show, and gets
     * the five icons from the matching toolbarIcons row. Bar and holder are both sized to 5 x 32 +
     * 1 = 161 by 32 pixels. Requires actions.length >= BUTTON_COUNT; otherwise the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    void setupToolBar(AbstractAction[] actions) {
        toolBar = new JToolBar();
        toolBar.setBorderPainted(false);
        toolBar.setOpaque(false);
        JButton btn = null;

        for (int i = 0; i < BUTTON_COUNT; ++i) {
            btn = toolBar.add(actions[i]);
            btn.setFocusPainted(false);
            btn.setBorderPainted(false);
            btn.setMargin(new Insets(0, 0, 0, 0));
            btn.setPreferredSize(new Dimension(TOOLBAR_SIZE, TOOLBAR_SIZE));
            btn.setContentAreaFilled(false);
            btn.setBorder(new EmptyBorder(0, 0, 0, 0));

            btn.setIcon(toolbarIcons[i][0]);
            btn.setPressedIcon(toolbarIcons[i][1]);
            btn.setRolloverIcon(toolbarIcons[i][2]);
            btn.setSelectedIcon(toolbarIcons[i][3]);
            btn.setDisabledIcon(toolbarIcons[i][4]);

            // The cast fails if SHORT_DESCRIPTION holds a non-String; a null or empty value leaves
            // the tooltip unset.
            String shortDesc = (String)actions[i].getValue(Action.SHORT_DESCRIPTION);
            if (shortDesc!= null && shortDesc.length() > 0) {
                btn.setToolTipText(shortDesc);
            }
            // Clearing the text leaves only the icon on the button, whatever text the action
            // supplied.
            btn.setText("");
        }

        toolBar.setMargin(new Insets(0, 0, 0, 0));
        toolBar.setBorder(new EmptyBorder(0, 0, 0, 0));
        toolBar.setPreferredSize(new Dimension(BUTTON_COUNT * BUTTON_SIZE + 1, BUTTON_SIZE));
        // The holder gets the same preferred size as the bar so the header column fits it exactly.
        toolbarHolder.setPreferredSize(new Dimension(BUTTON_COUNT * BUTTON_SIZE + 1, BUTTON_SIZE));
        toolbarHolder.add("South", toolBar);
        // Marks the frame's layout as stale so the new bar is laid out at the next validation.
        invalidate();
    }

    /**
     * Replaces the list slot's content with the given panel, made transparent over a white
     * background and stripped of its frame border. removeAll first keeps the slot to a single
     * child; updateUI then re-installs the slot's look-and-feel delegate, which also revalidates
     * and repaints it so the swap shows.
     */
    void setListContent(FormPanel panel) {
        panel.setBackground(Color.white);
        panel.setOpaque(false);
    	panel.setFrameBorder( BorderFactory.createEmptyBorder(0,0,0,0));
    	listSlot.removeAll();
    	listSlot.add(panel);
    	listSlot.updateUI();
    }

    /**
     * Same swap for the content slot, but the panel is anchored at the top with fill NONE, so it
     * keeps its preferred size inside the column instead of stretching.
     */
    void setContentPanel(FormPanel panel) {
        panel.setBackground(Color.white);
        panel.setOpaque(false);
        panel.setFrameBorder( BorderFactory.createEmptyBorder(0,0,0,0));
        contentSlot.removeAll();
        contentSlot.add(panel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        contentSlot.updateUI();
    }

    /**
     * Same swap for the detail panel, but without setOpaque(false), so the panel's own opacity
     * decides whether its white background is painted.
     */
    void setDetailContent(FormPanel panel) {
        panel.setBackground(Color.white);
        panel.setFrameBorder( BorderFactory.createEmptyBorder(0,0,0,0));
    	detailPanel.removeAll();
    	detailPanel.add(panel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    	detailPanel.updateUI();
    }

    /**
     * Returns null when the key is absent.
     */
    TreeNode findNode(String key) {
    	return (TreeNode)nodeTable.get(key);
    }

    public void requestFocus() {
    	super.requestFocus();
    }
    /**
     * Reached from ComponentResizeListener on every move of the frame; the body does nothing with
     * the event.
     */
    void onComponentMoved(ComponentEvent e) {
	}
	/**
	 * Reached only through WindowCloseListener.
	 */
	void onWindowClosing(WindowEvent e) {
        controller.handleWindowClosing(e);
	}
	/**
	 * Clamps the frame to at least contentWidth + 40 by contentHeight + 10, that is 800 x 345, 5
	 * pixels narrower than the initial 805. Example: a drag to 700 x 400 is reset to 800 x 400; a
	 * drag to 900 x 500 keeps its size, though setSize is still called with it.
	 */
	void enforceMinimumSize(ComponentEvent e) {
        // cancels resize to smaller than content size
        Dimension size = getSize();
        if (size.width < contentWidth + 40) size.width = contentWidth + 40;
        if (size.height < contentHeight + 10) size.height = contentHeight + 10;
		setSize(size);
	}

    class NoOpActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            e.getSource();
        }
    }

    /**
     * Forwards a closing event only when it came from the frame this listener was built with.
     */
    static class WindowCloseListener extends WindowAdapter {
        private final MainFrame frame;
        WindowCloseListener(MainFrame frame) {
            this.frame = frame;
        }
        public void windowClosing(WindowEvent e) {
            if (e.getSource() == frame) {
                frame.onWindowClosing(e);
            }
        }
    }

    /**
     * Routes resize events to enforceMinimumSize and move events to onComponentMoved, in both
     * cases only for its own frame.
     */
    static class ComponentResizeListener extends ComponentAdapter {
        private final MainFrame frame;
        ComponentResizeListener(MainFrame frame) {
            this.frame = frame;
        }
        public void componentResized(ComponentEvent e) {
            if (e.getSource() == frame) {
                frame.enforceMinimumSize(e);
            }
        }
        public void componentMoved(ComponentEvent e) {
            if (e.getSource() == frame) {
                frame.onComponentMoved(e);
            }
        }
    }

    /**
     * Fires on every completed click, with no click count checked here: clicks on contentSlot go
     * to handleTreeDoubleClick and clicks on detailPanel to handleListDoubleClick. Only clicks on
     * the slot itself reach it, not those on a child that has its own mouse listener.
     */
    static class PanelClickListener extends MouseAdapter {
        private final MainFrame frame;
        PanelClickListener(MainFrame frame) {
            this.frame = frame;
        }
        public void mouseClicked(MouseEvent e) {
            Object src = e.getSource();
            if (src == frame.contentSlot) {
                frame.controller.handleTreeDoubleClick(e);
            } else if (src == frame.detailPanel) {
                frame.controller.handleListDoubleClick(e);
            }
        }
    }
}
