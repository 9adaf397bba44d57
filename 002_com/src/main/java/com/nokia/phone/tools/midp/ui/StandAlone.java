/*
 * Starts the desktop application and builds its main window. main sets the look and feel, checks
 * the product status through the registration library and quits when it is EXPIRED, then shows a
 * splash screen, loads the settings repository, records the module and library directories from
 * the first two arguments and creates the module manager before it constructs the frame. The frame
 * takes its tool deck, message area, menu bar and tool buttons from a StandAloneToolManager and
 * lays them out around a vertical split pane. Tool events and resizes move the split divider to
 * fit the visible tool, and both exit paths share one shutdown that saves settings and ends the
 * JVM.
 */
package com.nokia.phone.tools.midp.ui;

import com.nokia.phone.tools.midp.event.ToolEvent;
import com.nokia.phone.tools.midp.event.ToolEventRelay;
import com.nokia.phone.tools.midp.event.ToolListener;
import com.nokia.phone.tools.midp.mm.ModuleEnvironment;
import com.nokia.phone.tools.midp.mm.ModuleException;
import com.nokia.phone.tools.midp.mm.ModuleManager;
import com.nokia.phone.tools.midp.mm.ToolManager;
import com.nokia.phone.tools.midp.mm.event.ActiveToolChangedEvent;
import com.nokia.phone.tools.midp.persistent.NDSData;
import com.nokia.phone.tools.midp.util.ComponentManipulator;
import com.nokia.phone.tools.midp.util.LocaleManager;
import com.nokia.phone.tools.midp.util.NDSIconFrame;
import com.nokia.phone.tools.midp.util.RepositoryException;
import com.nokia.registration.client.ProductStatus;
import com.nokia.registration.client.gui.RegistrationGUI;
import com.nokia.registration.client.gui.nokia.NokiaRegistrationGUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Frame that contains the whole NDS application.
 */
public class StandAlone extends JFrame implements ToolListener 
{
    public static final String HELP_SECTION = "Nokia Developer's Suite for J2ME";
    public static final String HELP_PATH = "/help/standalone/help.hs";
    /**
     * Product identifier handed to every registration GUI this class creates.
     */
    public static final String PID = "Nokia Developer's Suite 3.0 for J2ME(TM)";
    /**
     * File name of the native library that each registration method loads from the installation
     * path before it touches the registration GUI.
     */
    public static final String JNI = "regdll.dll";
    public static final String REG_MENU_ITEM_NAME  = "Register now...";
    public static final String REG_MENU_ITEM_TOOLTIP = "Launches the registration wizard";

    private ResourceBundle bundle = null;
    /**
     * Set in the constructor from the shared ToolManager and set to null during shutdown.
     */
    private StandAloneToolManager toolManager = null;     
    /**
     * Filled in by buildUi and scanned by adjustDividerLocation to find the visible tool.
     */
    private JPanel toolDeck = null;
    
    /**
     * Created by showSplashScreen and disposed by main once the frame has been built.
     */
    private static Window splash = null;

    private static Color defaultColor = null;
    /**
     * Written by isExpired and read by showSplashScreen, so isExpired must run first for the
     * splash to show trial text.
     */
    public static ProductStatus status;

    /**
     * Constructor for Frame.
     */
    StandAlone() 
    {
        // The ToolManager singleton has to be created as a StandAloneToolManager before
        // getToolManager is called, because the next line casts the result to that class.
        ToolManager.createToolManager(StandAloneToolManager.class, 
            ModuleManager.getModuleManager());
        
        toolManager = (StandAloneToolManager)ToolManager.getToolManager();
        toolManager.setOwnerFrame(this);
        ToolEventRelay.getRelay().addToolListener(this);
        
        try
        {
            // A failure while building the UI is only printed, so the frame can still open with
            // part of its layout.
            buildUi();            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Runs after buildUi so that updateStates finds the buttons and menus already created.
        initToolListeners();
    }


    /**
     * Appended to the File menu by buildUi and wired to handleExit through ExitItemListener.
     */
    JMenuItem exitItem = new JMenuItem();

    BorderLayout borderLayout = new BorderLayout();
    JPanel westPanel = new JPanel();
    GridBagLayout westLayout = new GridBagLayout();
    GridBagLayout spareLayout = new GridBagLayout();
    JPanel deckPanel = new JPanel();
    JPanel messagePanel = new JPanel();
    GridBagLayout messageLayout = new GridBagLayout();
    JLabel messagesLabel = new JLabel();
    JButton clearButton = new JButton();
    GridBagLayout deckLayout = new GridBagLayout();
    JScrollPane buttonScrollPane = new JScrollPane(
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    JPanel buttonPanel = new JPanel();
    GridBagLayout buttonLayout = new GridBagLayout();
    /**
     * Tool deck above, messages below; adjustDividerLocation keeps at least 200 pixels for the
     * message half.
     */
    JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, 
        deckPanel, messagePanel);
    JLabel leftIconLabel = new JLabel();
    JLabel logoLabel = new JLabel();
    JPanel logoPanel = new JPanel();

    /**
     * Main method
     */
    public static void main(String[] args) 
    {
        try
        {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName()); 
        }
        catch(Exception e)
        {
            System.out.println(
                "Exception while setting Look and Feel: "+e.toString());
        }
        
        // isExpired also stores status, which showSplashScreen reads next.
        if(isExpired(null))
        {
            System.exit(0);
        } 
        
        showSplashScreen();

        try
        {        
            // A RepositoryException here is dropped and startup goes on.
            NDSData.getData().loadRepositoryFromDisk();
        }    
        catch(RepositoryException e)
        {        
        }

        // args[0] is the module directory and args[1] the library directory, so at least two
        // arguments are required.
        NDSData.getData().setModuleDirectory(new File(args[0]).getAbsolutePath()); 
        NDSData.getData().setLibraryDirectory(new File(args[1]).getAbsolutePath());

        ModuleEnvironment.getModuleEnvironment().standalone();

        try
        {
            // A failure is only printed and the frame is still built.
            ModuleManager.createModuleManager(new File(args[0]), new File(args[1]));
        }
        catch(ModuleException e)
        {
            System.out.println("Module manager creation failed: "+e);
        }
        
        StandAlone frame = new StandAlone();
        // The splash stays up until the frame is fully constructed, then is released before the
        // frame is centered and shown.
        splash.dispose();
        splash = null;
        ComponentManipulator.doCenter(frame);
        frame.setVisible(true);
    }

    public static boolean isRegistered()
    {
        try
        {
            // Any Exception from loading the native library is printed and the registration check
            // still runs.
            System.load(NDSData.getData().getInstallationPath() + "/" + JNI);
        }
        catch(Exception e)
        {       
            e.printStackTrace();
        }

        NokiaRegistrationGUI nrg =
        						new NokiaRegistrationGUI(PID);
        return nrg.getRegistration().isRegistered();
    }

    /** 
     *	Check user registration status
     */
    public static boolean isExpired(Component parent)
    {
        try
        {
            System.load(NDSData.getData().getInstallationPath() + "/" + JNI);
        }
        catch(Exception e)
        {       
            e.printStackTrace();
        }

        NokiaRegistrationGUI nrg =
        						new NokiaRegistrationGUI(PID);
        status = nrg.checkProductStatus(parent);
        return(status == ProductStatus.EXPIRED);
    }

    /** 
     *	Returns the number of evaluation days left
     */
    public static int getDaysLeft()
    {
        try
        {
            System.load(NDSData.getData().getInstallationPath() + "/" + JNI);
        }
        catch(Exception e)
        {       
            e.printStackTrace();
        }

        RegistrationGUI nrg =
        						new NokiaRegistrationGUI(PID);

        // Example: a 30-day trial after 12 days since first run gives 18; the result is not
        // clamped and can drop below zero.
        return(nrg.getRegistration().getFreeTrialPeriod() - nrg.getRegistration().getDaysSinceFirstRun());
    }

    /** 
     *	Launches registration wizard
     */
    public static void registerNow(Component parent)
    {
        try
        {
            System.load(NDSData.getData().getInstallationPath() + "/" + JNI);
        }
        catch(Exception e)
        {       
            e.printStackTrace();
        }

        NokiaRegistrationGUI nrg =
        						new NokiaRegistrationGUI(PID);

        nrg.registerNow(parent);
    }


    /**
     * Builds the UI.
     * @throws Exception
     */
    private void buildUi() throws Exception
    {
	    // ToolDialog.stopAfterFirst limits the menu and button loops below to their first entry.
	    boolean linux = ToolDialog.stopAfterFirst;	   

        bundle = ResourceBundle.getBundle("com.nokia.phone.tools.midp.res." +
            "NDSToolsRes",LocaleManager.getLocaleManager().getActiveLocale());

        this.getContentPane().setLayout(borderLayout);
        exitItem.setIcon(new ImageIcon(StandAlone.class.getResource(
            "images/j2me_empty_16x16.gif")));
        exitItem.setText(bundle.getString("exit"));
        exitItem.setMnemonic('X');
        westPanel.setLayout(westLayout);
        this.addComponentListener(
            new StandAloneResizeListener(this));
        this.addWindowListener(
            new StandAloneWindowListener(this));
        messagePanel.setDoubleBuffered(true);
        messagePanel.setLayout(messageLayout);
        messagePanel.setPreferredSize(new Dimension(200, 200));
        messagesLabel.setText(bundle.getString("messages_"));
        clearButton.setText(bundle.getString("clearMessages"));
        clearButton.addActionListener(
            new ClearMessagesListener(this));
        deckPanel.setLayout(deckLayout);
        Font font = new Font(messagesLabel.getFont().getName(), Font.PLAIN, 11);
        buttonPanel.setLayout(buttonLayout);
	    buttonPanel.setBackground(Color.WHITE);
        getContentPane().add(westPanel, BorderLayout.WEST);
        getContentPane().add(splitPane, BorderLayout.CENTER); 
        buttonScrollPane.setBorder(null);
        buttonScrollPane.getViewport().add(buttonPanel);
        buttonScrollPane.setBackground(Color.BLUE);
        // The tile fills column 0 across both rows; the scroll pane takes all spare space in
        // column 1, with the logo panel below it padded 20 pixels in height.
        westPanel.add(leftIconLabel, new GridBagConstraints(0, 0, 1, 2, 0,
            0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
            new Insets(0,0,0,0), 0,0));
        westPanel.add(buttonScrollPane, new GridBagConstraints(1, 0, 1, 1, 1.0,
            1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0,0,0,0), 0,0));
        westPanel.add(logoPanel, new GridBagConstraints(1, 1, 1, 1, 0, 0,
            GridBagConstraints.NORTH, GridBagConstraints.BOTH,
            new Insets(0,0,0,0), 0,20));
        logoPanel.setLayout(new GridLayout(1,1));
	    logoPanel.setBackground(Color.WHITE);
        logoPanel.add(logoLabel);

        messagePanel.add(messagesLabel, new GridBagConstraints(0, 0, 1, 1, 
            0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, 
            new Insets(0, 11, 11, 11), 0, 0));
        // Weight 1.0 on the button's cell pushes it to the east edge, away from the label.
        messagePanel.add(clearButton, new GridBagConstraints(1, 0, 1, 1, 
        	1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, 
        	new Insets(11, 11, 11, 11), 0, 0));
        // The message area spans both columns and takes all remaining space in the message panel.
        messagePanel.add(toolManager.getMessageArea(), new GridBagConstraints(0, 1, 
            2, 1, 1.0, 1.0, GridBagConstraints.CENTER, 
            GridBagConstraints.BOTH, new Insets(0, 11, 11, 11), 0, 0));
        exitItem.addActionListener(new ExitItemListener(
            this));

        toolDeck = toolManager.getToolDeck();
    	deckPanel.add(toolDeck, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0,0,0,0), 0,0));

        JMenuBar barX = toolManager.createMenuBar(); 
	    
        JMenu file = null;
        for(int i = 0; i < barX.getMenuCount(); i++)
        {
            file = barX.getMenu(i);
            // The File menu is matched by its localized text ignoring case; every matching menu
            // gets a separator and the exit item.
            if(file.getText().compareToIgnoreCase(bundle.getString("file")) == 0)    
            {
                file.addSeparator();
                file.add(exitItem);
            }
	     // When the flag is set, the loop stops after the first menu whether or not it matched.
	     if (linux) {
              break;
	     }	
        }

        this.setJMenuBar(barX);

        int buttonGridY = 0; JButton lastButton = null;

        List buttonList = toolManager.createButtons();

        for(int buttonIx = 0; buttonIx < buttonList.size(); buttonIx++)
        {
            // Each button gets its own row in one column; buttonGridY ends one past the last row
            // used.
            buttonPanel.add((JButton)buttonList.get(buttonIx), new GridBagConstraints(0, 
            buttonGridY++, 1, 1, 0, 0,  GridBagConstraints.CENTER, 
            GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0,0));
    		lastButton = (JButton)buttonList.get(buttonIx);
	        if (linux) {
               break;
	        }
        }
        // The last button takes the remaining vertical space, keeping the buttons at the top
        if (lastButton != null)
        {    
            buttonPanel.remove(lastButton);
            // Re-adding with weighty 1 and a NORTH anchor gives the last row all spare height, so
            // the buttons stay together at the top; buttonGridY-1 is the last row.
            buttonPanel.add(lastButton, new GridBagConstraints(0, 
            buttonGridY-1, 1, 1, 0, 1,  GridBagConstraints.NORTH, 
            GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0,0));
        }    
        // The tile is stretched to 3000 pixels high so the left strip stays covered however tall
        // the frame gets.
        ImageIcon tileIcon = new ImageIcon(StandAlone.class.getResource(
            "images/vertical_tile.gif"));
        tileIcon.setImage(tileIcon.getImage().getScaledInstance( 
            tileIcon.getIconWidth(), 3000, Image.SCALE_DEFAULT));
        leftIconLabel.setIcon(tileIcon);
        logoLabel.setIcon(new ImageIcon(getClass().getResource("images/logo-32bit.png")));
        logoLabel.setHorizontalAlignment(SwingConstants.CENTER);
        setIconImage(new ImageIcon(getClass().getResource(
            "images/j2me_application16x16.gif")).getImage());

 
        this.setTitle(bundle.getString("toolSetName"));
        this.setSize(700, 730);
    }

    /**
     * Called by Windows to close the application.
     */
    void handleWindowClose(WindowEvent e) 
    {
	// Called through StandAloneWindowListener; shares the shutdown with the Exit menu item.
	shutdownApplication();
    }

    /**
     * Called from menu when user selects "Exit" item.
     */
    void handleExit(ActionEvent e) 
    {
    	shutdownApplication();
    }

    /**
     * Common backend to exit paths.
     */
    private void shutdownApplication()
    {
    	try
        {
            // A shutdown failure is only printed so that settings are still saved.
            toolManager.shutdown();
        }
        catch(ModuleException e)
        {
            System.out.println("Module manager shutdown failed: "+e);
        }

        toolManager = null;

        try
        {
            // If saving fails, a dialog is shown and the application still exits.
            NDSData.getData().writeRepositoryToDisk();        
        }
        catch(RepositoryException e)
        {
            JOptionPane.showMessageDialog(null, 
                "Unable to save settings, make sure\n" +
                "[NDSforJ2ME]/bin/configuration/settings.xml\n" +
                "can be written to.");            
        }    
        System.exit(0);
    }

    /**
     * Called from the Clear Messages button.
     */
    void clearMessages(ActionEvent e) 
    {
    	toolManager.clearAllMessages();
    } 

    /**
     * Hook into ToolEvents
     */
    private void initToolListeners()
    {
        // Registered in addition to the frame itself, which the constructor already added as a
        // listener.
        ToolEventRelay.getRelay().addToolListener(new StandAloneToolListener(
            this));
        ToolManager.getToolManager().updateStates();
    }

    /**
     * Shows a splash screen while we're loading.
     */
    private static void showSplashScreen()
    {
        try
        {
            // Uses status set earlier by isExpired; the registration object here only supplies
            // trial figures.
            System.load(NDSData.getData().getInstallationPath() + "/" + JNI);
        }
        catch(Exception e)
        {       
            e.printStackTrace();
        }

        RegistrationGUI nrg =
        						new NokiaRegistrationGUI(PID);
        ImageIcon icon = new ImageIcon(StandAlone.class.getResource(
                "images/SetUp_Launch.jpeg"));
        JLabel label = new JLabel(icon);
        splash = new Window(new NDSIconFrame());
        splash.add(label);
        splash.setSize(icon.getIconWidth(), icon.getIconHeight());
        // Only trial states add a text line; other states show the image alone.
        if(status == ProductStatus.FIRST_RUN || status == ProductStatus.FREE_TRIAL)
        {
            int daysLeft = nrg.getRegistration().getFreeTrialPeriod() - nrg.getRegistration().getDaysSinceFirstRun();
            // Example: 30 - 12 = 18 shows "18 evaluation days left"; zero or less shows the expiry
            // text.
            if(daysLeft > 0)
            {
                label.setText("You have " + daysLeft + " evaluation days left.");
            }
            else
            {
                label.setText("Your evaluation period expires today. Please register.");
            }                
            // When the flag is set, the expiry text replaces whatever was chosen above.
            if (ToolDialog.stopAfterFirst) {
              label.setText("Your evaluation period expires today. Please register.");
            }
            label.setHorizontalTextPosition(SwingConstants.CENTER);
            label.setVerticalTextPosition(SwingConstants.BOTTOM);
            label.setIconTextGap(0);
            Font fon = label.getFont();

            label.setFont(new Font(fon.getName(), Font.BOLD, fon.getSize()));
            // Text sits under the image with no gap, so the window grows by the font size plus 6
            // pixels.
            splash.setSize(icon.getIconWidth(), icon.getIconHeight() + fon.getSize() + 6);
        }

        // Center the window
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension windowSize = splash.getSize();
        // Clamping to the screen keeps the computed location from going negative; example:
        // 1024x768 screen and a 400x300 window place it at (312, 234).
        if (windowSize.height > screenSize.height)
            windowSize.height = screenSize.height;
        if (windowSize.width > screenSize.width)
            windowSize.width = screenSize.width;
        splash.setLocation((screenSize.width - windowSize.width) / 2, (screenSize.height - windowSize.height) / 2);
        splash.show();
        // Sleep a bit to make sure updates happen
        try
        {
            // Gives the splash time to paint before the main thread moves on to loading.
            Thread.sleep(500);
        }
        catch (InterruptedException e) {}
    }

    /**
     * Reacts to ToolEvents
     */
    public void toolSignaled(ToolEvent e)
    {
        // Only a change of active tool moves the divider; other events are ignored.
        if(e instanceof ActiveToolChangedEvent)
        {
            adjustDividerLocation();
        }
    }  


    /**
     * Adjustes the Divider between the Tool Deck and Status Display.
     */
    void adjustDividerLocation()
    {
	    boolean linux = ToolDialog.stopAfterFirst;

        // Only the first visible tool in the deck is considered.
        for(int comp_ix = 0; comp_ix < toolDeck.getComponents().length; 
	    comp_ix++) 
        {
            if(toolDeck.getComponents()[comp_ix].isVisible())
            {
                int loc = splitPane.getDividerLocation();
                // The divider is first pulled up to leave 200 pixels for messages. Example: a
                // 730-high frame with the divider at 600 moves to 530.
                int fromBottom = getSize().height - 200;
                if(loc > fromBottom)
                {
                    splitPane.setDividerLocation(fromBottom);
                    loc = fromBottom;
                }

                int newLoc = toolDeck.getComponents()[comp_ix].getPreferredSize().height;
                // The divider only moves down to fit the tool's preferred height, never up.
                // Example: divider at 530 with a preferred height of 400 stays put; at 300 it
                // moves to 400.
                if(loc >= newLoc )
                    return;			
                splitPane.setDividerLocation(newLoc);
		        if (!linux) {
	                 return;
	            }
	        }
	        // When the flag is set, only the first deck component is checked, whether or not it is
	        // visible.
	        if (linux) {
	            break;
	        }
        }
	}

    /**
     * Called when frame has been resized.
     */
    void handleResize(ComponentEvent e)
    {
        // Enforces a minimum frame size of 650 by 700 before refitting the divider.
        if(this.getSize().width < 650)
            this.setSize(new Dimension(650, this.getSize().height));
        if(this.getSize().height < 700)
            this.setSize(new Dimension(this.getSize().width, 700));
        adjustDividerLocation();
    }
}
