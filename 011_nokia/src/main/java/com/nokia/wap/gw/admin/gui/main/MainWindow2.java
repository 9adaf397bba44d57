/*
 * Builds and lays out the main administration window: a header row with a corner image, an empty
 * slot for an icon tool bar and a title, a body with a side bar, a scrollable white area of three
 * form slots beside a globe image and a logo strip, and a status bar with a welcome label. The
 * constructor does all layout and image setup and leaves the window hidden. Afterwards
 * setToolBarActions and the three slot setters fill the empty places. Closing, resizing and clicks
 * on the middle and last slots reach the MainWindow controller or this class through small nested
 * listeners that each hold a back-reference to the window.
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
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreeNode;

public class MainWindow2 extends JFrame {

    /**
     * Receives the window-closing and slot-click events that the nested listeners forward; it is
     * set once, in the constructor.
     */
    private MainWindow controller;

    /**
     * Each tool bar button is given a 32 by 32 preferred size, which matches the 32-pixel header
     * row it sits in.
     */
    private static final int BUTTON_HEIGHT = 32;
    private static final int BUTTON_WIDTH = 32;
    /**
     * Used as both the horizontal and the vertical FlowLayout gap in the tiled header bar and in
     * the side background panel.
     */
    private static final int BUTTON_GAP = 5;

    /**
     * Maps a path string to a TreeNode; getNode reads it and gets null for a path with no entry.
     */
    private Hashtable nodeTable = new Hashtable();
    private Hashtable iconCache = null;
    TreeNode rootNode = null;
    /**
     * Base content size in pixels: the constructor opens the window at 545 by 260, and
     * onComponentResized keeps it at no less than 540 by 260.
     */
    private int contentWidth = 500;
    private int contentHeight = 250;

    /**
     * Holds one row of five icons per tool bar position and is filled in the constructor;
     * setToolBarActions applies row i to buttons[i].
     */
    private Icon[][] toolBarIcons = null;

    boolean initialized = false;

    /**
     * The header panel at the top of the window.
     */
    JPanel headerPanel = new javax.swing.JPanel();

    /**
     * The label in the upper left corner, sized 29 x 32 with corner graphics.
     */
    JLabel cornerLabel = new javax.swing.JLabel();

    /**
     * The transparent panel which contains the tool bar.
     */
    JPanel toolBarContainer = new javax.swing.JPanel();

    /**
     * The right part of the header with the tiled bar and the title.
     */
    JPanel headerRightPanel = new javax.swing.JPanel();

    /**
     * The tiled horizontal bar in the header.
     */
    TiledImagePanel toolBarHost = new TiledImagePanel();

    /**
     * The label with the title image.
     */
    JLabel titleLabel = new javax.swing.JLabel();

    /**
     * The body panel, everything except the header, and the status bar.
     */
    JPanel bodyPanel = new javax.swing.JPanel();

    /**
     * The side panel on the left.
     */
    JPanel sidePanel = new javax.swing.JPanel();

    /**
     * The tiled vertical bar at the top of the side panel.
     */
    TiledImagePanel sideBackgroundPanel = new TiledImagePanel();

    /**
     * The scaled vertical bar of the side panel.
     */
    JLabel sideBarLabel = new javax.swing.JLabel();

    /**
     * The panel in the body that contains the globe at the right.
     */
    JPanel contentPanel = new javax.swing.JPanel();

    /**
     * The white inner panel holding the three slots, shown in a scroll pane.
     */
    JPanel listPanel = new javax.swing.JPanel();

    /**
     * The panel and the label with the globe image.
     */
    JPanel globePanel = new javax.swing.JPanel();
    JLabel globeLabel = new javax.swing.JLabel();

    /**
     * The panel and the label with the logo at the bottom of the body.
     */
    JPanel statusPanel = new javax.swing.JPanel();
    JLabel statusImageLabel = new javax.swing.JLabel();

    /**
     * The status bar at the bottom.
     */
    JPanel statusBar = new javax.swing.JPanel();

    /**
     * The panel and the label on the welcome bar.
     */
    JPanel welcomePanel = new javax.swing.JPanel();
    JLabel welcomeLabel = new javax.swing.JLabel();

    /**
     * The end of the vertical bar in the side panel.
     */
    JLabel sideBarEndLabel = new javax.swing.JLabel();

    /**
     * The spacer panel below the globe, and its label.
     */
    JPanel spacerPanel = new javax.swing.JPanel();
    JLabel spacerLabel = new javax.swing.JLabel();

    /**
     * Lowered bevel drawn around the welcome panel in the status bar.
     */
    BevelBorder welcomeBorder = new javax.swing.border.BevelBorder(
            BevelBorder.LOWERED);

    /**
     * The left slot of the list panel.
     */
    JPanel firstSlot = new javax.swing.JPanel();

    /**
     * The middle slot of the list panel.
     */
    JPanel middleSlot = new javax.swing.JPanel();

    /**
     * The right slot of the list panel.
     */
    JPanel lastSlot = new javax.swing.JPanel();

    /**
     * The mini tool bar in the header.
     */
    JToolBar toolBar = new JToolBar();

    /**
     * Static, so the localizer exists at class load, before the instance icon fields below are
     * initialised from it.
     */
    private static ResourceManager resourceFactory = ResourceManager.getInstance();
    private static LocalizedResources imageLoader = ResourceManager.getLocalizer();

    /**
     * All images are loaded during field initialisation, which runs before the constructor body,
     * so the constructor can hand them straight to the labels.
     */
    Icon
            cornerIcon = imageLoader.getIcon("Corner (fixed).jpg"),
            globeIcon = imageLoader.getIcon("globe.jpg"),
            activeButtonIcon = imageLoader.getIcon("activ_button_rgb_no_shadow.gif"),
            horizontalBarIcon = imageLoader.getIcon("Horizontal bar (tile).jpg"),
            verticalBarIcon = imageLoader.getIcon("Vertical bar (tile).jpg"),
            titleIcon = imageLoader.getIcon("nokiaWapServerTitle.gif"),
            logoIcon = imageLoader.getIcon("logo.gif"),
            sideBarIcon = imageLoader.getIcon("Vertical bar (scale).jpg"),
            sideBarEndIcon = imageLoader.getIcon("Vertical bar end (fixed).jpg"),
            startNormalIcon = imageLoader.getIcon("start_normal.gif"),
            startDisabledIcon = imageLoader.getIcon("start_disabled.gif"),
            startSelectedIcon = imageLoader.getIcon("start_selected.gif"),
            startPressedIcon = imageLoader.getIcon("start_pressed.gif"),
            stopNormalIcon = imageLoader.getIcon("stop_normal.gif"),
            stopDisabledIcon = imageLoader.getIcon("stop_disabled.gif"),
            stopSelectedIcon = imageLoader.getIcon("stop_selected.gif"),
            stopPressedIcon = imageLoader.getIcon("stop_pressed.gif"),
            logDisabledIcon = imageLoader.getIcon("log_disabled.gif"),
            logNormalIcon = imageLoader.getIcon("log_normal.gif"),
            logSelectedIcon = imageLoader.getIcon("log_selected.gif"),
            logPressedIcon = imageLoader.getIcon("log_pressed.gif"),
            configDisabledIcon = imageLoader.getIcon("nk1265.gif"),
            configNormalIcon = imageLoader.getIcon("nk1266.gif"),
            configSelectedIcon = imageLoader.getIcon("nk1267.gif"),
            configPressedIcon = imageLoader.getIcon("nk1268.gif"),
            helpDisabledIcon = imageLoader.getIcon("help_disabled.gif"),
            helpNormalIcon = imageLoader.getIcon("help_normal.gif"),
            helpSelectedIcon = imageLoader.getIcon("help_selected.gif"),
            helpPressedIcon = imageLoader.getIcon("help_pressed.gif");

    JMenuBar menuBar = null;
    NavigationTreeWindow actionHandler;

    /**
     * Lays out the whole window through nested GridBagLayouts. The setBounds calls record the
     * geometry of a 600 by 250 design, but the layout managers recompute positions whenever the
     * container is laid out. The window is left invisible, so the caller decides when it is shown.
     */
    public MainWindow2 (MainWindow controller, LocalizedResources resources) {
        this.controller = controller;
        // Three rows: the header in row 0, the body in row 1 and the status bar in row 2.
        getContentPane().setLayout(new GridBagLayout());

        getContentPane().setBackground(Color.white);
        // With the default values this gives 545 by 260, which is 5 pixels wider than the minimum
        // that onComponentResized enforces.
        setSize(contentWidth + 45, contentHeight + 10);
        // Closing does nothing by itself: WindowCloseListener forwards the event to the
        // controller, and the controller decides whether the window goes away.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        setVisible(false);
        headerPanel.setOpaque(false);
        headerPanel.setLayout(new GridBagLayout());

        // The header has weighty 0, so all extra vertical space goes to the rows below it.
        getContentPane().add(
                headerPanel,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.SOUTH,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        headerPanel.setBounds(0, 0, 600, 32);

        headerPanel.add(cornerLabel,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.SOUTHWEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        cornerLabel.setBounds(0, 0, 29, 32);

        toolBarContainer.setOpaque(false);
        toolBarContainer.setLayout(new BorderLayout());

        // Stays empty until setToolBarActions puts a JToolBar in its South region.
        headerPanel.add(toolBarContainer,
                new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.SOUTHWEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        headerRightPanel.setOpaque(false);
        headerRightPanel.setLayout(new GridBagLayout());

        // Its weightx of 1.0 lets this part absorb extra width, so widening the window stretches
        // the tiled bar rather than the corner.
        headerPanel.add(headerRightPanel,
                new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0,
                GridBagConstraints.SOUTH,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        headerRightPanel.setBounds(29, 0, 571, 32);

        toolBarHost.setOpaque(false);
        toolBarHost.setLayout(new FlowLayout(FlowLayout.CENTER,
                BUTTON_GAP,
                BUTTON_GAP));
        headerRightPanel.add(toolBarHost,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTH,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        toolBarHost.setBounds(0, 0, 412, 32);

        headerRightPanel.add(titleLabel,
                new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        titleLabel.setBounds(412, 0, 159, 32);

        bodyPanel.setOpaque(false);
        bodyPanel.setLayout(new GridBagLayout());

        // The only row of the content pane with weighty 1.0, so resizing the window vertically
        // changes only the body height.
        getContentPane().add(
                bodyPanel,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        bodyPanel.setBounds(0, 32, 600, 197);

        sidePanel.setOpaque(true);
        sidePanel.setLayout(new GridBagLayout());
        // The side panel has weightx 0, so it keeps its preferred width from the side bar images
        // while it grows in height.
        bodyPanel.add(sidePanel,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        sidePanel.setBounds(0, 0, 29, 197);

        sideBackgroundPanel.setOpaque(false);
        sideBackgroundPanel.setLayout(new FlowLayout(FlowLayout.CENTER,
                BUTTON_GAP,
                BUTTON_GAP));
        // The tiled background is the only row of the side panel with weighty 1.0, so it takes any
        // extra height while the scaled bar and the end piece keep their image heights.
        sidePanel.add(sideBackgroundPanel,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        sideBackgroundPanel.setBounds(0, 0, 29, 28);

        sidePanel.add(sideBarLabel,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        sideBarLabel.setBounds(0, 28, 29, 169);

        sidePanel.add(sideBarEndLabel,
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

        contentPanel.setOpaque(false);
        contentPanel.setLayout(new GridBagLayout());
        bodyPanel.add(contentPanel,
                new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.SOUTH,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        contentPanel.setBounds(29, 0, 571, 197);

        // Opaque and white, so the list area stays white behind the transparent slots and forms.
        listPanel.setOpaque(true);
        listPanel.setBackground(Color.white);
        listPanel.setLayout(new GridBagLayout());

        firstSlot.setOpaque(false);
        firstSlot.setLayout(new GridLayout(1, 1));

        middleSlot.setOpaque(false);
        middleSlot.setLayout(new GridBagLayout());

        lastSlot.setOpaque(false);
        lastSlot.setLayout(new GridBagLayout());

        // firstSlot has weightx 0 and keeps its form's preferred width, while middleSlot and
        // lastSlot both have weightx 1.0 and split any extra width equally. Placement follows
        // gridx, so the order of these add calls does not change the layout.
        listPanel.add(firstSlot,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(15, 15, 5, 0), 0, 0));
        listPanel.add(lastSlot,
                new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(15, 5, 5, 0), 0, 0));
        listPanel.add(middleSlot,
                new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(15, 5, 5, 5), 0, 0));

        // Wrapping listPanel in a scroll pane lets slot contents that are larger than the body
        // scroll instead of being clipped; under the default policies the bars appear only when
        // needed.
        JScrollPane sp = new JScrollPane(listPanel);
        sp.setOpaque(false);
        sp.setBorder(new EmptyBorder(0, 0, 0, 0));

        contentPanel.add(sp,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        listPanel.setBounds(0, 0, 486, 172);

        globePanel.setOpaque(false);
        globePanel.setLayout(new GridLayout(1, 1, 0, 0));
        // The globe spans columns 1 and 2 with no fill and a NORTHEAST anchor, so it stays at its
        // image size in the top-right corner.
        contentPanel.add(globePanel,
                new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
                GridBagConstraints.NORTHEAST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        spacerPanel.setOpaque(false);
        contentPanel.add(spacerPanel,
                new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.SOUTHEAST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        spacerPanel.add(spacerLabel);

        globePanel.setBounds(486, 0, 85, 88);
        globePanel.add(globeLabel);
        globeLabel.setBounds(0, 0, 85, 88);

        statusPanel.setOpaque(false);
        statusPanel.setLayout(new GridBagLayout());
        // The logo strip spans columns 0 and 1 across rows 1 and 2, below the scroll pane, and has
        // weighty 0 so it keeps its height.
        contentPanel.add(statusPanel,
                new GridBagConstraints(0, 1, 2, 2, 1.0, 0.0,
                GridBagConstraints.SOUTHWEST,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        statusPanel.setBounds(0, 172, 571, 25);

        statusPanel.add(statusImageLabel,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.SOUTHWEST,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        statusImageLabel.setBounds(0, 0, 571, 25);

        statusBar.setLayout(new BorderLayout(0, 0));
        statusBar.setOpaque(true);
        // The 2-pixel top inset separates the status bar from the body.
        getContentPane().add(
                statusBar,
                new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(2, 0, 0, 0), 0, 0));
        statusBar.setBounds(0, 231, 600, 19);

        welcomePanel.setBorder(welcomeBorder);
        welcomePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 0));
        statusBar.add("Center", welcomePanel);
        // The panel gets a 10-point font, but the label sets its own 12-point font, so only the
        // label's font shapes the visible text.
        welcomePanel.setFont(new Font("Dialog", Font.PLAIN, 10));
        welcomePanel.setBounds(0, 0, 600, 19);

        welcomeLabel.setText("Welcome!");
        welcomePanel.add(welcomeLabel);
        welcomeLabel.setForeground(Color.black);
        welcomeLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        welcomeLabel.setBounds(12, 2, 97, 15);

        // Per button: normal, pressed, rollover, selected, disabled
        toolBarIcons = new Icon[][]{
            {
                startNormalIcon,
                startPressedIcon,
                startSelectedIcon,
                startSelectedIcon,
                startDisabledIcon
            },
            {
                stopNormalIcon,
                stopPressedIcon,
                stopSelectedIcon,
                stopSelectedIcon,
                stopDisabledIcon
            },
            {
                logNormalIcon,
                logPressedIcon,
                logSelectedIcon,
                logSelectedIcon,
                logDisabledIcon
            },
            {
                configNormalIcon,
                configPressedIcon,
                configSelectedIcon,
                configSelectedIcon,
                configDisabledIcon
            },
            {
                helpNormalIcon,
                helpPressedIcon,
                helpSelectedIcon,
                helpSelectedIcon,
                helpDisabledIcon
            }
        };

        new NoOpActionListener();

        // Each listener holds this window and checks the event source before forwarding.
        addComponentListener(new ComponentResizeListener(this));
        addWindowListener(new WindowCloseListener(this));
        PanelClickListener mouseListener = new PanelClickListener(this);
        // Only the middle and last slots report clicks; firstSlot has no mouse listener.
        lastSlot.addMouseListener(mouseListener);
        middleSlot.addMouseListener(mouseListener);

        cornerLabel.setIcon(cornerIcon);
        sideBarLabel.setIcon(sideBarIcon);
        globeLabel.setIcon(globeIcon);
        statusImageLabel.setIcon(logoIcon);
        titleLabel.setIcon(titleIcon);
        sideBarEndLabel.setIcon(sideBarEndIcon);
        // These casts need the localizer to return ImageIcon instances for the two bar images; any
        // other Icon type throws ClassCastException while the window is being built.
        toolBarHost.setImage(((ImageIcon) horizontalBarIcon).getImage());
        sideBackgroundPanel.setImage(((ImageIcon) verticalBarIcon).getImage());
    }

    /**
     * Builds a new icon-only JToolBar from the first five actions and places it in the header
     * slot. The array must have at least five elements. A null entry is skipped and later buttons
     * close the gap, but each button still gets the icon row of its own index. For example, if
     * buttons[1] is null, the action at index 2 still gets row 2, the log images.
     */
    void setToolBarActions(AbstractAction[] buttons) {
        // Fixed tool bar width in pixels, used however many of the actions are non-null.
        int size = 161;

        JButton b = null;

        // Reassigned on every call, so the field always refers to the most recently built bar.
        toolBarContainer.remove(toolBar);
        toolBar = new JToolBar();
        toolBar.setBorderPainted(false);
        toolBar.setOpaque(false);

        for (int i = 0; i < 5; i++) {
            if (buttons[i] == null) {
                continue;
            }

            // JToolBar.add(Action) creates a JButton bound to the action, so disabling the action
            // switches the button to the disabled icon in column 4.
            b = toolBar.add(buttons[i]);
            b.setFocusPainted(false);
            b.setBorderPainted(false);
            // The margin, the border and the content-area fill are removed so that only the icon
            // images are drawn, at the fixed 32 by 32 size.
            b.setMargin(new Insets(0, 0, 0, 0));
            b.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
            b.setContentAreaFilled(false);
            b.setBorder(new EmptyBorder(0, 0, 0, 0));
            b.setIcon(toolBarIcons[i][0]);
            b.setPressedIcon(toolBarIcons[i][1]);
            b.setRolloverIcon(toolBarIcons[i][2]);
            b.setSelectedIcon(toolBarIcons[i][3]);
            b.setDisabledIcon(toolBarIcons[i][4]);
            String s =
                    (String) buttons[i].getValue(AbstractAction.SHORT_DESCRIPTION);
            // A short description becomes the tooltip only when it is non-null and non-empty.
            if (s != null && s.length() > 0) {
                b.setToolTipText(s);
            }
            // Clears the text that the action's name put on the button, leaving only the icon.
            b.setText("");
        }

        toolBar.setMargin(new Insets(0, 0, 0, 0));
        toolBar.setBorder(new EmptyBorder(0, 0, 0, 0));
        toolBar.setPreferredSize(new Dimension(size, BUTTON_HEIGHT));
        toolBarContainer.setPreferredSize(new Dimension(size, BUTTON_HEIGHT));
        toolBarContainer.add("South", toolBar);
        // invalidate only marks the layout as stale; the new bar appears after the next validation
        // of the window.
        invalidate();
    }

    /**
     * Replaces any form the left slot held with this one, made transparent and given an empty
     * frame border so the white list background shows through. The slot's 1 by 1 GridLayout
     * stretches the form to fill the slot.
     */
    void setFirstSlotContent(FormPanel form) {
        form.setBackground(Color.white);
        form.setOpaque(false);
        form.setFrameBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        firstSlot.removeAll();
        firstSlot.add(form);
        // updateUI reinstalls the panel's look-and-feel delegate, which revalidates and repaints
        // it so the swapped form is shown.
        firstSlot.updateUI();
    }

    /**
     * Does the same replacement as setFirstSlotContent, but fill NONE with anchor NORTH keeps the
     * form at its preferred size, centred at the top of the slot.
     */
    void setLastSlotContent(FormPanel form) {
        form.setBackground(Color.white);
        form.setOpaque(false);
        form.setFrameBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        lastSlot.removeAll();

        lastSlot.add(form,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTH,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        lastSlot.updateUI();
    }

    /**
     * Works like setLastSlotContent, except that the form's opacity is left as it is, so an opaque
     * form paints its own white background.
     */
    void setMiddleSlotContent(FormPanel form) {
        form.setBackground(Color.white);
        form.setFrameBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        middleSlot.removeAll();

        middleSlot.add(form,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTH,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        middleSlot.updateUI();

    }

    TreeNode getNode(String path) {
        return (TreeNode) nodeTable.get(path);
    }

    public void requestFocus() {
        super.requestFocus();
    }

    /**
     * Empty hook: move events of this window arrive here and change nothing.
     */
    void onComponentMoved(ComponentEvent p1) {
    }

    /**
     * Reached only for events whose source is this window; whether the window closes is left to
     * the controller.
     */
    void onWindowClosing(WindowEvent p1) {
        controller.onWindowClosing(p1);
    }

    /**
     * Keeps the window from being resized below its minimum size.
     */
    void onComponentResized(ComponentEvent p1) {
        // Worked example: dragging the window to 400 by 200 resets it to 540 by 260, while a 700
        // by 300 window is left unchanged.
        Dimension d = getSize();
        if (d.width < contentWidth + 40) {
            d.width = contentWidth + 40;
        }
        if (d.height < contentHeight + 10) {
            d.height = contentHeight + 10;
        }
        // setSize fires a further resize event only when the size actually changes, so after one
        // correction the next pass finds the minimum already met and the chain stops.
        setSize(d);
    }

    /**
     * Sends clicks from the two slots it is registered on to the controller, lastSlot to
     * onDoubleClick and middleSlot to onClick, without checking the click count.
     */
    static class PanelClickListener extends MouseAdapter {

        private final MainWindow2 owner;

        PanelClickListener(MainWindow2 owner) {
            this.owner = owner;
        }

        public void mouseClicked(MouseEvent me) {
            Object s = me.getSource();
            if (s == owner.lastSlot) {
                owner.controller.onDoubleClick(me);
            } else if (s == owner.middleSlot) {
                owner.controller.onClick(me);
            }
        }
    }

    /**
     * Forwards windowClosing only when the event comes from the owning window.
     */
    static class WindowCloseListener extends WindowAdapter {

        private final MainWindow2 owner;

        WindowCloseListener(MainWindow2 owner) {
            this.owner = owner;
        }

        public void windowClosing(WindowEvent p1) {
            if (p1.getSource() == owner) {
                owner.onWindowClosing(p1);
            }
        }
    }

    /**
     * Forwards resize and move events of the owning window and ignores events from any other
     * source.
     */
    static class ComponentResizeListener extends ComponentAdapter {

        private final MainWindow2 owner;

        ComponentResizeListener(MainWindow2 owner) {
            this.owner = owner;
        }

        public void componentResized(ComponentEvent p1) {
            if (p1.getSource() == owner) {
                owner.onComponentResized(p1);
            }
        }

        public void componentMoved(ComponentEvent p1) {
            if (p1.getSource() == owner) {
                owner.onComponentMoved(p1);
            }
        }
    }

    class NoOpActionListener implements ActionListener {

        public void actionPerformed(ActionEvent p1) {
            Object o = p1.getSource();

        }
    }
}
