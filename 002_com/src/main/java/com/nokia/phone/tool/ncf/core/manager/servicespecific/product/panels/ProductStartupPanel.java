/*
 * Edits how a product is started: either as a native executable with a command and parameters, or
 * as a Java application with a main class, VM path, VM parameters, class path and its own
 * parameters. setProductData loads a ProductData into the fields and keeps it. updateProductData
 * writes the fields back into that same object. getProcessInfo turns the current fields into a
 * command, a parameter string and a flag. Two grouped radio buttons choose the mode, and
 * setSelectedGroup switches which fields are editable, while hideGroup hides controls for a fixed
 * view. The browse buttons open file dialogs that start from the home directory field.
 */
package com.nokia.phone.tool.ncf.core.manager.servicespecific.product.panels;

import com.nokia.phone.tool.ncf.environment.registry.productgenerated.ProductData;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * This is Startup panel.
 */
public class ProductStartupPanel extends ProductBasePanel implements ActionListener
{
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JLabel lblHomeDir = new JLabel();
    private JTextField txtHomeDir = new JTextField();
    /**
     * Radio button for native mode; actionPerformed recognises it by its action command
     * "NativeApp".
     */
    private JRadioButton cmbApplication = new JRadioButton();
    private JButton btnHomeDir = new JButton();
    private JLabel lblCommand = new JLabel();
    private JTextField txtCommand = new JTextField();
    private JButton btnCommand = new JButton();
    private JLabel lblParameters = new JLabel();
    private JLabel lblJavaParameters = new JLabel();
    private JTextField txtParameters = new JTextField();
    private JTextField txtJavaParameters = new JTextField();
    /**
     * Radio button for Java mode; actionPerformed recognises it by its action command "JavaApp".
     */
    private JRadioButton cbmJava = new JRadioButton();
    private JLabel lblMainClass = new JLabel();
    private JTextField txtMainClass = new JTextField();
    private JLabel lblVMPath = new JLabel();
    private JTextField txtVMPath = new JTextField();
    private JButton btnVMPath = new JButton();
    private JLabel lblVMParameters = new JLabel();
    private JTextField txtVMParameter = new JTextField();
    private JLabel lblLibraries = new JLabel();
    private JTextField txtLibraries = new JTextField();
    private JButton btnLibraries = new JButton();
    /**
     * Holds both radio buttons so that selecting one clears the other.
     */
    private ButtonGroup applicationGroup = new ButtonGroup();
    /**
     * Object given to setProductData and later written by updateProductData; it stays null until
     * setProductData is called.
     */
    private ProductData currentData;

    /**
     * ProductStartupPanel constructor comment.
     */
    public ProductStartupPanel()
    {
        super();
        // Any exception from building the controls is only printed, and the panel keeps whatever
        // was built up to that point.
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sets texts, action commands and fixed 24x24 sizes for the browse buttons, then places each
     * control in a three-column grid of label, stretching field and browse button.
     */
    private void jbInit() throws java.lang.Exception
    {
        lblHomeDir.setText("Home Directory:");
        this.setLayout(gridBagLayout1);
        txtHomeDir.setText("");
        cmbApplication.setActionCommand("NativeApp");
        cmbApplication.setText("Application:");
        cmbApplication.addActionListener(this);
        btnHomeDir.setMaximumSize(new Dimension(24, 24));
        btnHomeDir.setMinimumSize(new Dimension(24, 24));
        btnHomeDir.setPreferredSize(new Dimension(24, 24));
        // The browse buttons get action commands here, but actionPerformed tells them apart by
        // their source object.
        btnHomeDir.setActionCommand("HomeDir");
        btnHomeDir.setText("...");
        lblCommand.setText("Start-Up Command:");
        txtCommand.setText("");
        btnCommand.setMaximumSize(new Dimension(24, 24));
        btnCommand.setMinimumSize(new Dimension(24, 24));
        btnCommand.setPreferredSize(new Dimension(24, 24));
        btnCommand.setActionCommand("btnCommand");
        btnCommand.setText("...");
        lblParameters.setText("Start-Up Parameters:");
        lblJavaParameters.setText("Start-Up Parameters:");
        txtParameters.setText("");
        txtJavaParameters.setText("");
        cbmJava.setToolTipText("");
        cbmJava.setActionCommand("JavaApp");
        cbmJava.setSelectedIcon(null);
        cbmJava.setText("Java Application:");
        cbmJava.addActionListener(this);
        lblMainClass.setText("Main Class:");
        txtMainClass.setText("");
        lblVMPath.setText("Java VM Path:");
        txtVMPath.setText("");
        btnVMPath.setMaximumSize(new Dimension(24, 24));
        btnVMPath.setMinimumSize(new Dimension(24, 24));
        btnVMPath.setPreferredSize(new Dimension(24, 24));
        btnVMPath.setActionCommand("btnVMPath");
        btnVMPath.setText("...");
        lblVMParameters.setText("Java VM Parameters:");
        txtVMParameter.setText("");
        lblLibraries.setText("Libraries:");
        txtLibraries.setText("");
        btnLibraries.setMaximumSize(new Dimension(24, 24));
        btnLibraries.setMinimumSize(new Dimension(24, 24));
        btnLibraries.setPreferredSize(new Dimension(24, 24));
        btnLibraries.setActionCommand("btnLibraries");
        btnLibraries.setText("...");
        // Grid rows are: 0 home directory, 1 native radio, 2 command, 3 native parameters, 4 Java
        // radio, 5 to 8 main class, VM path, VM parameters and libraries, and 9 Java parameters.
        // Only column 1 has a horizontal weight of 1.0, so the text fields take all extra width.
        this.add( lblHomeDir,        
              new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                               new Insets(7, 7, 10, 7), 0, 0));
        this.add( txtHomeDir,         
              new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                               new Insets(7, 0, 0, 0), 0, 0));
        this.add( btnHomeDir,       
              new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                               new Insets(7, 2, 0, 7), 0, 0));
        this.add( cmbApplication,      
              new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                               new Insets(7, 7, 0, 0), 0, 0));
        // A left inset of 28 instead of 7 indents each label that belongs to a mode under its
        // radio button.
        this.add( lblCommand,          
              new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                new Insets(7, 28, 0, 7), 0, 0));
        this.add(txtCommand,        
              new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                               new Insets(7, 0, 0, 0), 0, 0));
        this.add(btnCommand,     
              new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                              new Insets(7, 2, 0, 7), 0, 0));
        this.add( lblParameters,    
              new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                               new Insets(7, 28, 0, 7), 0, 0));
        this.add( txtParameters,     
              new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                               new Insets(7, 0, 10, 0), 0, 0));
        this.add(cbmJava,      
              new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                              new Insets(7, 7, 0, 7), 0, 0));
        this.add(lblMainClass,     
              new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                              new Insets(7, 28, 0, 7), 0, 0));
        this.add(txtMainClass,      
              new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                              new Insets(7, 0, 0, 0), 0, 0));
        this.add(lblVMPath,       
              new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                              new Insets(7, 28, 0, 7), 0, 0));
        this.add( txtVMPath,    
               new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                               new Insets(7, 0, 0, 0), 0, 0));
        this.add( btnVMPath,    
               new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                               new Insets(7, 2, 0, 7), 0, 0));
        this.add( lblVMParameters,     
              new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                             new Insets(7, 28, 0, 7), 0, 0));
        this.add( txtVMParameter,     
              new GridBagConstraints(1, 7, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                               new Insets(7, 0, 0, 0), 0, 0));
        this.add(lblLibraries,      
              new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                              new Insets(7, 28, 0, 7), 0, 0));
        this.add(txtLibraries,      
              new GridBagConstraints(1, 8, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                               new Insets(7, 0, 7, 0), 0, 0));
        this.add(btnLibraries,     
              new GridBagConstraints(2, 8, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                              new Insets(7, 2, 7, 7), 0, 0));
        this.add(lblJavaParameters,      
              new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                              new Insets(7, 28, 0, 7), 0, 0));
        this.add(txtJavaParameters,         
            new GridBagConstraints(1, 9, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                   new Insets(7, 0, 7, 0), 0, 0));
                            

        btnLibraries.addActionListener(this);
        btnCommand.addActionListener(this);
        btnHomeDir.addActionListener(this);
        btnVMPath.addActionListener(this);
        
        // Grouping makes the two selections exclusive; neither is selected until setProductData
        // picks one.
        applicationGroup.add(cmbApplication);
        applicationGroup.add(cbmJava);

    }
    /**
     * Radio buttons are matched by action command and switch the editable group. Browse buttons
     * are matched by source and open displayFileDialog, starting from the home directory text or a
     * fixed default path.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getActionCommand().equals("NativeApp"))
        {
            setSelectedGroup(0);
        }
        else if (e.getActionCommand().equals("JavaApp"))
        {
            setSelectedGroup(1);
        }

        // Libraries
        else if (e.getSource().equals(btnLibraries))
        {
            String currentDir = txtHomeDir.getText();
            String base = (currentDir == null) ? "c:/Nokia/Devices" : currentDir;

            String path = displayFileDialog(base, false);
            String initialLibraries = txtLibraries.getText();
            // The chosen file goes through parsePath together with the home directory; a null
            // result leaves the libraries field unchanged.
            String parsedPath = parsePath(path, currentDir);
            if (parsedPath != null)
            {
                // A new library is appended after a semicolon, so "a.jar" followed by "b.jar"
                // gives "a.jar;b.jar"; an empty field just takes the new path.
                if ((initialLibraries != null) && (initialLibraries.length() > 0))
                {
                    txtLibraries.setText(initialLibraries + ";" + parsedPath);
                }
                else
                {
                    txtLibraries.setText(parsedPath);
                }
            }
        }
        // Home directory
        else if (e.getSource().equals(btnHomeDir))
        {
            String currentDir = txtHomeDir.getText();
            // Here an empty home directory also falls back to the default path, not only a null
            // one.
            String base =
                (currentDir == null || currentDir.length() == 0) ? "c:/Nokia/Devices" : currentDir;
            // The dialog result is stored as returned, without parsePath.
            String path = displayFileDialog(base, true);
            if (path != null)
                txtHomeDir.setText(path);

        }
        // Command
        else if (e.getSource().equals(btnCommand))
        {
            String currentDir = txtHomeDir.getText();
            String base = (currentDir == null) ? "c:/Nokia/Devices" : currentDir;
            String path = displayFileDialog(base, false);
            // As with libraries, the command field only takes a non-null parsePath result,
            // replacing the old command rather than appending.
            String parsedPath = parsePath(path, currentDir);
            if (parsedPath != null)
                txtCommand.setText(parsedPath);
        }

        // Virtual Machine Path
        else if (e.getSource().equals(btnVMPath))
        {
            String currentDir = txtHomeDir.getText();
            String base = (currentDir == null) ? "c:/Nokia/Devices" : currentDir;
            // Like the home directory, the VM path is stored as the dialog returns it, not run
            // through parsePath.
            String path = displayFileDialog(base, true);
            if (path != null)
                txtVMPath.setText(path);
        }

    }

    /**
     * Keeps the data object for updateProductData and fills every field from it; a null argument
     * throws as soon as its getters are called.
     */
    public void setProductData(ProductData data)
    {
        currentData = data;

        String homeDir = data.getProductHome();
        String startPrms = null;

        // The literal text "null" is treated like a missing value and shown as an empty field; the
        // command gets the same treatment, the Java fields do not.
        if (homeDir == null || homeDir.equals("null"))
        {
            homeDir = "";
        }
        startPrms = data.getStartupParameters();
        String jClassPath = data.getJavaClasspath();
        String mainCls = data.getJavaMainClass();
        String vmParams = data.getJavaVMParam();
        String vmPath = data.getJavaVMPath();

        txtHomeDir.setText(homeDir);
        
        String startType = data.getStartupType();

        String command = data.getExecutableFile();
        if (command == null || command.equals("null"))
        {
            command = "";
        }
        
        txtCommand.setText(command);
        txtMainClass.setText(mainCls);
        txtLibraries.setText(jClassPath);
        txtVMParameter.setText(vmParams);
        txtVMPath.setText(vmPath);
        
        // Only the exact value "Java" selects Java mode; any other value, such as the "Executable"
        // written by updateProductData, selects native mode.
        if (startType != null)
        {
            if (startType.equals("Java"))
            {
                // Calling setSelected on a radio button fires no action event, so setSelectedGroup
                // is called directly to set which fields are editable.
                cbmJava.setSelected(true);
                cmbApplication.setSelected(false);
                setSelectedGroup(1);
                // Start-up parameters are shown only in the field of the selected type. When the
                // start type is null they are shown in the executable field.
                txtJavaParameters.setText(startPrms);
            }
            else
            {
                //It's a executable application
                cbmJava.setSelected(false);
                txtParameters.setText(startPrms);
                cmbApplication.setSelected(true);
                setSelectedGroup(0);
            }
        }
        else
        {
            //Start type is not set, so default is executable application
            cbmJava.setSelected(false);
            txtParameters.setText(startPrms);
            cmbApplication.setSelected(true);
            setSelectedGroup(0);
            
        }

    }

    /**
     * Writes the home directory, start type, command, start-up parameters and all four Java fields
     * back to the stored object. The Java fields are written in native mode too, so both sets
     * survive a round trip.
     */
    public void updateProductData()
    {
        String homeDir = null;
        String startPrms = null;

        // Without an earlier setProductData there is no object to write to, so the call returns
        // without doing anything.
        if (currentData == null)
            return;

        homeDir = txtHomeDir.getText();

        //Home directory
        currentData.setProductHome(homeDir);

        String startType = "";

        // The start type written here, "Executable" or "Java", is what setProductData reads back;
        // parameters come only from the field of the selected mode.
        if (cmbApplication.isSelected())
        {
            //Executable application
            startType = "Executable";
            startPrms = txtParameters.getText();
        }
        else
        {
            //Java application
            startType = "Java";
            startPrms = txtJavaParameters.getText();
        }
        //Start-up type
        currentData.setStartupType(startType);

        String command = txtCommand.getText();
        
        //Executable file
        currentData.setExecutableFile(command);
        // Start-up parameter
        currentData.setStartupParameters(startPrms);

        String mainCls = txtMainClass.getText();
        String vmPath = txtVMPath.getText();
        String jaVmParams = txtVMParameter.getText();
        String jclassPath = txtLibraries.getText();

        //Java class path for java application
        currentData.setJavaClasspath(jclassPath);
        //Java main class for java application
        currentData.setJavaMainClass(mainCls);
        //Java vm parameters for java application
        currentData.setJavaVMParam(jaVmParams);
        //Java vm path for java application
        currentData.setJavaVMPath(vmPath);
    }

    /**
     * Index 0 makes the command and native parameters editable and locks the Java fields and their
     * browse buttons; index 1 does the reverse; any other index changes nothing. Text fields are
     * made non-editable rather than disabled, so their text stays readable.
     */
    private void setSelectedGroup(int groupIndex)
    {
        if (groupIndex == 0)
        {
            //enable executable controls, disable java controls
            txtCommand.setEditable(true);
            btnCommand.setEnabled(true);
            txtParameters.setEditable(true);

            //disable java controls
            txtMainClass.setEditable(false);
            txtVMPath.setEditable(false);
            btnVMPath.setEnabled(false);
            
            txtVMParameter.setEditable(false);
            txtLibraries.setEditable(false);
            btnLibraries.setEnabled(false);
            
            //Disable parameters
            txtJavaParameters.setEditable(false);

        }
        else if (groupIndex == 1)
        {
            //dissable executable controls, enable java controls
            txtCommand.setEditable(false);
            btnCommand.setEnabled(false);
            txtParameters.setEditable(false);

            //enable java controls
            txtMainClass.setEditable(true);
            txtVMPath.setEditable(true);
            btnVMPath.setEnabled(true);
            txtVMParameter.setEditable(true);
            txtLibraries.setEditable(true);
            btnLibraries.setEnabled(true);
            txtJavaParameters.setEditable(true);
            
        }
    }
    
    /**
     * Method for hiding one group. It's like "hard disable"
     * @param disableGroup index of the group that stays visible
     */
    public void hideGroup(int disableGroup)
    {
        //disable first...
        txtHomeDir.setEnabled(false);
        txtHomeDir.setEditable(false);
        btnHomeDir.setVisible(false);
        // The home directory stays visible but locked, while every browse button and both radio
        // buttons are hidden, so neither the mode nor a path can be chosen any more.
        cbmJava.setVisible(false);
        btnCommand.setVisible(false);
        btnVMPath.setVisible(false);
        btnLibraries.setVisible(false);
        cmbApplication.setVisible(false);
        
        
        // Group 0 keeps the command and native parameters and hides all Java fields with their
        // labels. Group 1 hides the native fields and shows the Java fields read-only. Any other
        // value applies only the common part above.
        if (disableGroup == 0)
        {
            //show executable controls
            txtCommand.setVisible(true);
            txtParameters.setVisible(true);
            lblParameters.setVisible(true);

            //hide java controls
            txtMainClass.setVisible(false);
            txtVMPath.setVisible(false);
            txtVMParameter.setVisible(false);
            txtLibraries.setVisible(false);
            
            lblMainClass.setVisible(false);
            lblVMPath.setVisible(false);
            lblVMParameters.setVisible(false);
            lblLibraries.setVisible(false);
            txtJavaParameters.setVisible(false);
            lblJavaParameters.setVisible(false);
            
        }
        else if (disableGroup == 1)
        {
            //hide executable controls
            txtCommand.setVisible(false);
            txtParameters.setVisible(false);
            lblCommand.setVisible(false);
            lblParameters.setVisible(false);

            //make java controls read-only
            txtMainClass.setEditable(false);
            txtVMPath.setEditable(false);
            txtVMParameter.setEditable(false);
            txtLibraries.setEditable(false);
            
            txtMainClass.setVisible(false);
            txtVMPath.setVisible(false);
            txtVMParameter.setVisible(false);
            txtLibraries.setVisible(false);
            
            
            txtMainClass.setVisible(true);
            txtVMPath.setVisible(true);
            txtVMParameter.setVisible(true);
            txtLibraries.setVisible(true);
            txtJavaParameters.setVisible(true);
            
        
        }

        // Places the remaining controls again after the visibility changes.
        this.doLayout();
    }
    
    /**
     * This method returns process info needed for execution
     * index 0 == commandd
     * index 1 == parameters
     * index 2 == asynch.
     * @return String[] process info
     */
    public String[] getProcessInfo()
    {
        // The returned array always has three entries: the command, the parameter string, and a
        // synchronization flag that is always "false".
        String cmd = "";
        String prms = "";
        
        //parameter for synchronizing process
        String synch = "false"; 
        
        // The mode comes from the radio button state at call time, not from the stored start type.
        if (cbmJava.isSelected())
        {
            String vmPath = txtVMPath.getText();

            //if vm path not set - try to find it from path
            if (vmPath == null || vmPath.length() == 0)
            {
                // An empty VM path gives just "java.exe" with no directory.
                cmd = "java.exe";
            }
            else
            {
                //build path to java executable
                if (vmPath.endsWith(File.separator))
                {
                    // With a backslash separator, "C:\jdk" and "C:\jdk\" both become
                    // "C:\jdk\bin\java.exe"; the endsWith check avoids a doubled separator.
                    cmd = vmPath + "bin" + File.separator + "java.exe";

                }
                else
                {
                    cmd = vmPath + File.separator + "bin" + File.separator + "java.exe";

                }
            }
            
            // VM parameters, libraries as class path, main class and start-up parameters are
            // joined into one parameter string.
            String vmParams = txtVMParameter.getText();
            String libs = txtLibraries.getText();
            String startPrms = txtJavaParameters.getText();
            prms = "";
            // With VM parameters -Xmx256m, libraries a.jar;b.jar, main class Main and start-up
            // parameters x, the result is "-Xmx256m -classpath a.jar;b.jar Main x". The main class
            // is appended even when empty.
            if (vmParams != null && vmParams.length() > 0)
                prms += vmParams + " ";
            if (libs != null && libs.length() > 0)
                prms += "-classpath " + libs + " ";
            prms += txtMainClass.getText();
            if (startPrms != null && startPrms.length() > 0)
                prms += " " + startPrms;
        }
        else
        {
            //executable application
            cmd = txtCommand.getText();
            // Native mode passes the command and parameter fields through unchanged.
            prms = txtParameters.getText();

        }
        
        String[] process = new String[3];
        process[0] = cmd;
        process[1] = prms;
        process[2] = synch;
        
        return process;
 
    }
}
