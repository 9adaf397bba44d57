/*
 * Builds read-only JTables that show the values of a DeviceProfile, and can pair two of them in a
 * tabbed pane. The constructor creates a DeviceProfileTableModel for the chosen table type and
 * installs it. It then passes itself back to the model through setPT, so the model can size each
 * row to fit its multi-line value text. String cells are drawn by DeviceProfileRenderer, a
 * JTextArea, so values joined with newlines appear on separate lines. main shows the profile of
 * the first installed device in a frame.
 */
package com.nokia.wtk.gui;

import com.nokia.wtk.deploy.DeploymentManager;
import com.nokia.wtk.deploy.DeviceProfile;
import com.nokia.wtk.deploy.InstalledDevice;

import java.awt.Color;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

/**
 * 
 * This class generates a JTable containing model that represents
 *   a DeviceProfile object.
 */
public class DeviceProfileTable extends JTable 
{
    /**
     * CTYPE_TABLE makes the model use its single loadable-types row; the model treats any other
     * value, including PARAM_TABLE, as the general parameter list.
     */
    public static final int CTYPE_TABLE = 1;
    public static final int PARAM_TABLE = 2;
    
    public DeviceProfileTable(DeviceProfile prof)
    {
        this(prof, PARAM_TABLE);
    }

    public DeviceProfileTable(DeviceProfile prof, int tableType)
    {
        DeviceProfileTableModel model
            = new DeviceProfileTableModel(prof, tableType);
        setModel(model);
        // This runs after setModel because setPT calls setRowHeight on this table for each row of
        // the model just installed.
        model.setPT(this);
        
        // The String class is loaded once and kept in the static field. The model reports String
        // for every column, so all cells go through DeviceProfileRenderer.
        setDefaultRenderer(stringClass == null 
            ? (stringClass = classForName("java.lang.String")) 
            : stringClass, new DeviceProfileRenderer());
        setShowGrid(true);
        setShowVerticalLines(true);
        setGridColor(Color.lightGray);
        createDefaultColumnsFromModel();
        setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        getTableHeader().setReorderingAllowed(false);
    }
    
    /**
     * Create a tabbed pane with a parameter table and a types table
     *   for the given profile.
     */
    public static JComponent createTabbedPane(DeviceProfile prof)
    {
        JTabbedPane tp = new JTabbedPane();
        
        DeviceProfileTable cTbl = new DeviceProfileTable(prof, CTYPE_TABLE);
        DeviceProfileTable dTbl = new DeviceProfileTable(prof, PARAM_TABLE);
        
        JScrollPane cPane = new JScrollPane();
        cPane.setViewportView(cTbl);
        
        JScrollPane dPane = new JScrollPane();
        dPane.setViewportView(dTbl);
        
        // The parameter table is added first, so the "Profile" tab is the one shown at first, and
        // the types table comes second.
        tp.addTab("Profile", dPane);
        tp.addTab("Types", cPane);
        
        return tp;
    }
    
    /*************************************************************
     * Entry point - Driver                                      *
     *************************************************************/
    
    public static void main(String[] argv)
    {
        DeploymentManager dm = DeploymentManager.getDeploymentManager();
        InstalledDevice[] devs = dm.getInstalledDevices(null);
        InstalledDevice dev = null;

        // The program exits with status 1 here, because devs[0] below would fail on an empty
        // array.
        if (devs.length == 0)
        {
            System.out.println("No devices installed to test with.");
            System.exit(1);
        }
        
        dev = devs[0];
        JComponent comp = DeviceProfileTable.createTabbedPane(dev.getDeviceProfile());
        
        JFrame fr = new JFrame();
        fr.getContentPane().add(comp);
        fr.getContentPane().setLayout(new BoxLayout(fr.getContentPane(), BoxLayout.Y_AXIS));
        
        fr.setSize(comp.getPreferredSize());
        fr.show();
    }

    static Class stringClass;

    /**
     * A ClassNotFoundException is turned into NoClassDefFoundError, which is an Error, so callers
     * need not handle a checked exception.
     */
    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
}
