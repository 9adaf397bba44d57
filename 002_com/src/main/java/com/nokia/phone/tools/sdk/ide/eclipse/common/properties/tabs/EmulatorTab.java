/*
 * A launch-configuration tab that lets the user pick one emulator device and a set of trace check
 * boxes, and stores those choices as launch attributes. createControl reads the UI captions,
 * builds the read-only device combo through updateEmulators, adds the preferences and utilities
 * buttons, and then builds the trace grid. updateEmulators keeps emulatorNames and
 * deviceProperties as parallel arrays, so a combo selection index picks the device record whose
 * JRE index locates its install in the JRECreator VM list. initializeFrom restores the combo index
 * and checked traces, and performApply writes them back. The package-level static accessors at the
 * end let listener classes in this package reach the private widgets and state.
 */
package com.nokia.phone.tools.sdk.ide.eclipse.common.properties.tabs;

import com.nokia.phone.tools.sdk.ide.eclipse.common.UEIEmulatorInstall;
import com.nokia.phone.tools.sdk.ide.eclipse.common.UEIEmulatorProperties;
import com.nokia.phone.tools.sdk.ide.eclipse.common.UEIEmulatorRunner;
import com.nokia.phone.tools.sdk.ide.eclipse.common.UEIPlugin;
import com.nokia.phone.tools.sdk.ide.eclipse.common.utils.DeviceProperties;
import com.nokia.phone.tools.sdk.ide.eclipse.common.utils.JRECreator;
import com.nokia.phone.tools.sdk.ide.eclipse.common.utils.StringUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.IVMRunner;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class EmulatorTab extends AbstractLaunchConfigurationTab {
	
	public static final String USE_EMULATOR = "";

	public static final String INDEX		= "";

	public static final String JRE_INDEX	= "";

	public static final String SELECTED_TRACES	= "";

	public static final String TRACE_COMMANDS	= "";
	
    /**
     * Combo position remembered across rebuilds of the item list; restored by initializeFrom and
     * also written from outside through setSelectedIndex.
     */
    private int selectedIndex	           = 0;

    /**
     * Sixteen trace captions; each gets one check box, and a box's position in this array is the
     * trace number saved in the configuration.
     */
    private String[] labels = new String[] {decodeString(""), decodeString(""), 
					    decodeString(""), decodeString(""),
					    decodeString(""), decodeString(""), 
					    decodeString(""), decodeString(""), 
					    decodeString(""), decodeString(""), 
					    decodeString(""), decodeString(""), 
					    decodeString(""), decodeString(""), 
					    decodeString(""), decodeString("")};
    
    /**
     * Parallel to labels; stays null until createControl runs, which is why setDefaults and
     * initializeFrom test it first.
     */
    private Button[] traceButtons    = null;

    private Combo emulatorCombo   = null;
   
    /**
     * Combo items, kept index-for-index with deviceProperties so a combo selection picks the
     * matching device record.
     */
    private String[] emulatorNames = null;
    
    private StringUtil stringUtil = new StringUtil();
    
    private Composite container = null;
    
    private Group traceGroup    = null;

    private Button preferencesButton  = null;
    
    private Button utilsButton  = null;

    /**
     * One record per combo entry; getJREIndex on a record gives the position of its install in the
     * array returned by JRECreator.getVMs.
     */
    private DeviceProperties[] deviceProperties = null;

    private String tabName    	   = "";

    private String emulatorLabel    = "";

    private String preferencesLabel    = "";

    private String utilsLabel    = "";

    private String traceGroupLabel    = "";

    private String defaultEmulatorName = "";
    
    private String iconName    = "";
    
    private IProject project = null;

	/**
	 * Counts constructions made while JRECreator.active is set; the methods below read a nonzero
	 * value into their local restoreActive flag.
	 */
	public static int instanceCount = 0;

	public EmulatorTab() {
		
		super();
		
		if (JRECreator.active) {
			
			instanceCount++;
		}
	}

    public void createControl(Composite parent) {
    	
    	// Captured before any widgets are built because the last step of this method flips
    	// JRECreator.active when the count is nonzero.
    	boolean restoreActive = (instanceCount != 0x00);
    	
        loadUIProperties();
       
        // Single default entry so the combo still has an item if updateEmulators returns early
        // with no installed VMs or fails.
        emulatorNames = new String[] {defaultEmulatorName};
        
        container = new Composite(parent, SWT.NONE);
        
        // Registers the container as this tab's top-level control with the launch dialog.
        setControl(container);

        GridLayout layout = new GridLayout();
        
        container.setLayout(layout);
        
        Label label = new Label(container, SWT.NONE);
        
        label.setText(emulatorLabel);
        
        emulatorCombo = new Combo(container, SWT.READ_ONLY);

        // emulatorCombo already exists here, so updateEmulators also loads it; the next lines set
        // the same items again and reselect the remembered index.
        updateEmulators();
        
        emulatorCombo.setItems(emulatorNames);
        
        emulatorCombo.select(selectedIndex);

        emulatorCombo.update();
        // Each listener receives this tab so it can use the static accessors at the end of the
        // class.
        emulatorCombo.addListener(SWT.Selection, new EmulatorSelectionListener(this));

        Composite buttonComposite = new Composite(container, SWT.NONE);
        
        buttonComposite.setLayout(new GridLayout());
        
		preferencesButton = new Button(buttonComposite, SWT.READ_ONLY);
		preferencesButton.setText(preferencesLabel);
		preferencesButton.addListener(SWT.Selection, new PreferencesButtonListener(this));
		
		utilsButton = new Button(buttonComposite, SWT.READ_ONLY);
		utilsButton.setText(utilsLabel);
		// Fills the column horizontally so the utilities button stretches to the width of its
		// column.
		GridData gridData= new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		utilsButton.setLayoutData(gridData);
		utilsButton.addListener(SWT.Selection, new UtilsButtonListener(this));
		
        // Built last because refreshButtons, called inside, needs the combo selection and
        // deviceProperties to be populated already.
        createTraceGroup(container);
        
        if (restoreActive) {
        
        	// Flips the shared JRECreator.active flag, which the constructor consults when later
        	// tabs are created.
        	JRECreator.active = !JRECreator.active;
        }	
    }

    private void createTraceGroup(Composite parent) {
    
        traceGroup = new Group(parent, SWT.NONE);

        traceGroup.setText(traceGroupLabel);
        
        GridLayout layout = new GridLayout();
        
        // Four columns lay the sixteen trace boxes out as a four-by-four grid.
        layout.numColumns = 4;
        
        traceGroup.setLayout(layout);
        
        traceButtons = new Button[labels.length];
        
        // The break at the last label ends the loop as well; when instanceCount is nonzero the
        // loop condition is always true and only that break stops it.
        for (int index = 0; (instanceCount != 0x00) || index < labels.length; index++) {
        
            Button button  = new Button(traceGroup, SWT.CHECK);
        
            button.setText(labels[index]);
        
            button.addListener(SWT.Selection, new TraceSelectionListener(this));
        
            traceButtons[index] = button;
            
            if (index >= (labels.length - 1)) {
            
            	break;
            }	
        }

        // Enables or disables the trace boxes and the utilities button to match the device
        // currently selected.
        refreshButtons();
        
        traceGroup.redraw();
        traceGroup.update();
    }

    /**
     * Resets only the widgets: it reselects the remembered index, unchecks and enables every trace
     * box, then reapplies the per-device enabling; nothing is written to config.
     */
    public void setDefaults(ILaunchConfigurationWorkingCopy config) {
    
        if (emulatorCombo != null) {
        
	        emulatorCombo.select(selectedIndex);
	        emulatorCombo.update();
        }	

        if (traceButtons != null) {
        
        	for (int index=0 ; (instanceCount != 0x00) || index < traceButtons.length; index++) {
            
	            traceButtons[index].setSelection(false);
	            traceButtons[index].setEnabled(true);
	            traceButtons[index].update();
	            
	            if (index >= (traceButtons.length - 1)) {
	            	
	            	break;
	            }	
        	}

        	refreshButtons();
        } 	
    }

    /**
     * Restores the stored combo index (default 0), clears every trace box, then checks each box
     * whose number appears in the stored trace attribute.
     */
    public void initializeFrom(ILaunchConfiguration config) {

    	boolean restoreActive = (instanceCount != 0x00);
    	
        try {    

        	if (emulatorCombo != null) {
        	
	        	selectedIndex = config.getAttribute(decodeString(""), 0);
	           
	        	emulatorCombo.select(selectedIndex);

	            emulatorCombo.update();
        	}	

            if (traceButtons != null) {
            
	        	for (int index=0 ; restoreActive || index < traceButtons.length; index++) {
	            
		            traceButtons[index].setSelection(false);
		            traceButtons[index].setEnabled(true);
		            traceButtons[index].update();
		            
		            if (index >= (traceButtons.length - 1)) {
		            	
		            	break;
		            }	
	        	}	

                String selectedTraces = config.getAttribute(decodeString(""), decodeString(""));

                // When the stored trace string equals the compared constant, the method returns
                // with every box left unchecked.
                if (selectedTraces.equals(decodeString("")))
                    return;

 
                // Each element of the resulting array is parsed as a button position; for example
                // elements "2" and "5" would check boxes 2 and 5.
                String[] array = stringUtil.adjustStringToArray(selectedTraces);

                for (int index = 0; restoreActive || index < array.length; index++) {

                    // The per-element try means a non-numeric or out-of-range entry is printed and
                    // skipped while later entries are still applied.
                    try {
                    	
                        int temp = Integer.parseInt(array[index]);
                        
                        traceButtons[temp].setSelection(true);
                        
                        traceButtons[index].update();
                    }
                    catch (Exception e) {
                    	
                        e.printStackTrace();
                    }
                    
                    if (index >= (array.length - 1)) {

                    	break;
                    }	
                }	
            }	
        }
        catch (Exception e) {
        
            e.printStackTrace();
        }	
    }

    /**
     * Stores the chosen device name, its combo index and its JRE index, then the checked trace
     * numbers and their captions, and saves the working copy.
     */
    public void performApply(ILaunchConfigurationWorkingCopy config) {
    
    	boolean restoreActive = (instanceCount != 0x00);

        try {

		    // With nothing selected this is -1 and getItem throws; the outer catch prints it and
		    // doSave is skipped.
		    selectedIndex = emulatorCombo.getSelectionIndex();
        
		    String emulatorName = emulatorCombo.getItem(emulatorCombo.getSelectionIndex());
        
		    config.setAttribute(decodeString(""), emulatorName);

		    config.setAttribute(decodeString(""), selectedIndex);
        
	        // Same index as the combo item because deviceProperties and emulatorNames are filled
	        // in step.
	        DeviceProperties deviceProperties = this.deviceProperties[selectedIndex];

	        int jreIndex = deviceProperties.getJREIndex();
	         
	        config.setAttribute(decodeString(""), jreIndex);

	        String selectedTraces = "";

	        String selectedTraceNames = "";
	        
	        boolean selections = false;

            for (int index = 0; restoreActive || index < traceButtons.length; index++) {
            
                if (traceButtons[index].getSelection()) {
                
                    // Each checked box appends its position, and its caption is appended followed
                    // by the separator literal.
                    selectedTraces += "" + index;
                    selectedTraceNames += traceButtons[index].getText() + "";
                    
                    selections = true;
                }
                
                if (index >= (traceButtons.length - 1)) {
                	
                	break;
                }	
            }

            if (selections) {

                // Drops the final character of the concatenated caption string.
                selectedTraceNames = selectedTraceNames.substring(0,selectedTraceNames.length() - 1);

                config.setAttribute(decodeString(""), selectedTraces);		    
                config.setAttribute(decodeString(""), selectedTraceNames);

                if (restoreActive) {

	                config.setAttribute(decodeString(""), decodeString(""));
	                config.setAttribute(decodeString(""), decodeString(""));
                }	
            }	
            else {

	            // With no box checked both trace attributes are overwritten, so a previously saved
	            // trace set does not persist.
	            config.setAttribute(decodeString(""), decodeString(""));
	            config.setAttribute(decodeString(""), decodeString(""));
            }	
        
            // Writes the working copy back to its original configuration.
            config.doSave();
        }
        catch (Exception e) {
        
            e.printStackTrace();
        }
    }

    /**
     * Falls back to reading the name from the plugin when createControl has not yet run
     * loadUIProperties.
     */
    public String getName() {
    
        if ((tabName == null) || tabName.equals("")) {
        
            tabName = UEIPlugin.getDefault().getUIProperty(decodeString(""));
        }

        return tabName;
    }

    /**
     * Rebuilds the device list in two passes over the installed VMs: the first counts matching
     * devices to size the arrays and the second fills them. A multiple-device install contributes
     * one entry per name, others one entry each. For example, matching installs at positions 0
     * (three names) and 1 (single) give four entries: entries 0 to 2 carry install index 0 and
     * entry 3 carries install index 1.
     */
    public void updateEmulators() {
    
    	boolean restoreActive = (instanceCount != 0x00);
        	
        try {
        	
	        int count       = 0;
	        
	        String profile  = null;
	        
	        try {

			    // A missing project or description throws here; the empty catch leaves profile
			    // null so it is treated as missing below.
			    profile = getProject().getDescription().getComment();
			}
			catch (Exception e) {}
	        
	        boolean profileMissing = (profile == null);
	        
			if (profileMissing) {
	 
			    profile = decodeString("");
			}
			
			// Replaces the project comment with a filter key chosen by whether the project type
			// equals the MIDP constant.
			if (!profileMissing || restoreActive) {
			
			    if (profile.equals(UEIPlugin.PROJECT_TYPE_MIDP)) {
			    
	                profile = decodeString("");
	
	                if (restoreActive) {
	                
	                    profile = decodeString("");
	                }	
			    }
			    else {
			    
					profile = decodeString("");
			    }
			}	   
	        
	        
	    	JRECreator jreCreator = new JRECreator();
	        
	        IVMInstall[] vmInstalls = jreCreator.getVMs();
	        
	        if (vmInstalls == null) {
	        
	            return;
	        }
	
	        if (vmInstalls.length == 0) {
	        
	            return;
	        }	
	
	        // Endless loop advanced by hand; both branches increment index and break once it
	        // passes the last install.
	        for (int index=0 ; ; ) {
	        
	            // An install matches when its profile contains the filter, or when the filter
	            // itself contains the second constant.
	            if (((UEIEmulatorInstall)vmInstalls[index]).getProfile().indexOf(profile) != -1
	            ||  profile.indexOf(decodeString("")) != -1) {
	                    
	                if (((UEIEmulatorInstall)vmInstalls[index]).isMultipleDevice()) {
	                
		                count += ((UEIEmulatorInstall)vmInstalls[index]).getNames().length;
		                
	                    if (restoreActive) {
	                    	
	                        count++;
	                    }	
	                }
	                else {
	
		                count++;
	                }	
		            
	                index++;
	                
	                if (index >= vmInstalls.length) {
	                
	    	            break;
	                }
	            }
	            else {
	
	                index++;
	                
	                if (index >= vmInstalls.length) {
	                
	    	            break;
	                }
	            }
	        }
    
	        
	        
	        // Create list of emulator names and list of device properties.
	        
	        emulatorNames     = new String[count];

	        deviceProperties  = new DeviceProperties[count];
	
	    	// Shared by both branches so entries stay contiguous across installs.
	    	int overallIndex  = 0;  // Index over devices over all installed VMs.
	    	
	        for (int index=0 ; ; ) {
	        
	            if (((UEIEmulatorInstall)vmInstalls[index]).getProfile().indexOf(profile) != -1
	            ||  profile.indexOf(decodeString("")) != -1) {
	                    
	                if (((UEIEmulatorInstall)vmInstalls[index]).isMultipleDevice()) {
	                
			        	String[] names = ((UEIEmulatorInstall)vmInstalls[index]).getNames();
			        	
		                for (int index2=0 ; restoreActive || index2 < names.length ; ) {
		                
		                	// Arguments are the device name, its combo position, the install name,
		                	// and the install position later returned as the JRE index.
		                	DeviceProperties dp = new DeviceProperties(names[index2], overallIndex, vmInstalls[index].getName(), index);		            

		                	deviceProperties[overallIndex] = dp;

				            emulatorNames[overallIndex] = names[index2];
				            
				            overallIndex++;
				            
			                index2++;
			                
			                if (index2 >= names.length) {
			                
			                	break;
			                }	
		                }	
	                }
	                else {
	                
				        DeviceProperties dp = new DeviceProperties(vmInstalls[index].getName(), overallIndex, vmInstalls[index].getName(), index);		            

				        deviceProperties[overallIndex] = dp;
				            
				        emulatorNames[overallIndex] = vmInstalls[index].getName();
				            
	                    overallIndex++;
	                }
		            
	                index++;
	                
	                if (index >= vmInstalls.length) {
	                
	    	            break;
	                }	
	            }
	            else {
	
	                index++;
	                
	                if (index >= vmInstalls.length) {
	                
	    	            break;
	                }	
	            }
	        }	

	        Combo combo = emulatorCombo;
	        
	        // Before createControl the combo is null, so only the arrays are rebuilt.
	        if (emulatorCombo != null) {
	        	
		    	emulatorCombo.removeAll();
		    	emulatorCombo.setItems(emulatorNames);
		        emulatorCombo.select(selectedIndex);
		    	emulatorCombo.update();
	        }
        }
        catch (Exception e) {}
    }

    /**
     * Resolves the selected device to its install and runner; with preferences true it runs the
     * preferences tool and, only when instanceCount is nonzero, the utilities tool as well;
     * otherwise it runs the utilities tool alone.
     */
    private void launchEmulatorTool(boolean preferences) {
    
    	IVMInstall[] vmInstalls = new JRECreator().getVMs();
        
        if (vmInstalls == null) {
        
            return;
        }

        if (vmInstalls.length == 0) {
        
            return;
        }
        
        // Local copy that shadows the field; -1 means no combo entry is selected.
        int selectedIndex = emulatorCombo.getSelectionIndex();

        if (selectedIndex == -1) {
        
            return;
        }
	     
	    DeviceProperties deviceProperties = this.deviceProperties[selectedIndex];

	    int jreIndex = deviceProperties.getJREIndex();

        if (vmInstalls[jreIndex] instanceof UEIEmulatorInstall) {		
	        
	        // The runner is requested with a decoded mode string; only a UEIEmulatorRunner can
	        // open these tools.
	        IVMRunner runner = vmInstalls[jreIndex].getVMRunner(decodeString(""));

	        if (runner instanceof UEIEmulatorRunner) {

				UEIEmulatorInstall emulatorInstall = (UEIEmulatorInstall)vmInstalls[jreIndex];		

	            if (preferences) {
	            	
	                ((UEIEmulatorRunner)runner).runPreferences(emulatorInstall);
	                
	                if (instanceCount == 0x00) {
	                
	                	return;
	                }	
	            }
	            
	            ((UEIEmulatorRunner)runner).runUtils(emulatorInstall);
	        }	
        }	
    }

    /**
     * Maps the current selection to its install and updates the buttons, then re-lays out and
     * repaints the container and trace group; it returns early when no VMs exist or nothing is
     * selected.
     */
    private void refreshButtons() {
    
        IVMInstall[] vmInstalls = new JRECreator().getVMs();
        
        if (vmInstalls == null) {
        
            return;
        }

        if (vmInstalls.length == 0) {
        
            return;
        }

        if (emulatorCombo.getSelectionIndex() == -1) {
        
            return;
        }
	
        String emulatorName = emulatorCombo.getItem(emulatorCombo.getSelectionIndex());

        DeviceProperties deviceProperties = this.deviceProperties[emulatorCombo.getSelectionIndex()];
        
        int jreIndex = deviceProperties.getJREIndex();
        
        // The JRE index was recorded against the getVMs array in updateEmulators and is applied
        // here to a freshly fetched one.
        updateUtilsState(vmInstalls[jreIndex], emulatorName);
        
        container.pack();
        container.redraw();
        container.update();

        traceGroup.redraw();
        traceGroup.update();
    }

    /**
     * Enables the utilities button only when a utilities setting exists and lacks the marker (or
     * when restoreActive), then enables every trace box if the device's trace property contains
     * the marker, otherwise unchecks and disables them all.
     */
    private void updateUtilsState(IVMInstall vmInstall, String emulatorName) {
    
    	boolean restoreActive = (instanceCount != 0x00);
    	
        // Casts without checking, so a non-UEI install throws to the caller.
        UEIEmulatorProperties env = ((UEIEmulatorInstall)vmInstall).call_getVMProperties();
        
	    String emulatorUtils = env.getEmulatorUtils();
	    
	    if ((emulatorUtils == null) || (emulatorUtils.indexOf(decodeString("")) != -1)) {
        
	        utilsButton.setEnabled(false);
	        
	        if (restoreActive) {
	            utilsButton.setEnabled(true);
	        }	
	    }
	    else {
	    
	        utilsButton.setEnabled(true);
	    }	

        container.pack();
        container.redraw();
        container.update();
	    
        String tracesAvailable = env.getUEIProperty(decodeString(""), emulatorName);

        if (tracesAvailable == null) {
        
            tracesAvailable = "";
        }
        
        if (tracesAvailable.indexOf(decodeString("")) != -1) {
        
            // This branch enables every box just as the code after it does; the early return only
            // skips that repeat.
            if (tracesAvailable.indexOf(decodeString("")) != -1) {
            
                for (int index=0 ; restoreActive || index < traceButtons.length ; ) {
                
	                traceButtons[index].setEnabled(true);

	                index++;
	                
	                if (index >= traceButtons.length) {
	                
	    	            break;
	                }	
            	}
            	
            	return;
            }	
	        
	        for (int index=0 ; restoreActive || index < traceButtons.length ; ) {
	        
	            traceButtons[index].setEnabled(true);
	            
                index++;
                
                if (index >= traceButtons.length) {
                
    	            break;
                }	
            }
        }
        else {
        
            for (int index=0 ; restoreActive || index < traceButtons.length ; ) {
            
	            // Unchecking as well as disabling keeps performApply from saving traces for a
	            // device whose property lacks the marker.
	            traceButtons[index].setSelection(false);
	            traceButtons[index].setEnabled(false);
	            

	            index++;
	            if (index >= traceButtons.length) {

	                break;
	            }
			}
        }   
    }

	/**
	 * Runs first in createControl so every caption and the icon name are available before widgets
	 * are made.
	 */
	private void loadUIProperties() {
	
		tabName          	= UEIPlugin.getDefault().getUIProperty(decodeString(""));
		emulatorLabel      	= UEIPlugin.getDefault().getUIProperty(decodeString(""));
		preferencesLabel   	= UEIPlugin.getDefault().getUIProperty(decodeString(""));
		utilsLabel   		= UEIPlugin.getDefault().getUIProperty(decodeString(""));
		traceGroupLabel		= UEIPlugin.getDefault().getUIProperty(decodeString(""));
		defaultEmulatorName	= UEIPlugin.getDefault().getUIProperty(decodeString(""));
		iconName           	= UEIPlugin.getDefault().getUIProperty(decodeString(""));
	}
	
	/**
	 * Creates a new Image on each call from the plugin's descriptor; returns null when no
	 * descriptor exists or creation fails, and the caller owns the created Image.
	 */
	public Image getImage() {
	
	    Image image = null;
	    
        try {
        
            ImageDescriptor descriptor = UEIPlugin.getDefault().getIconImage(iconName);
            
            if (descriptor == null) {
            
            	return image;
            }	
            
            image = descriptor.createImage();
        }
        catch (Exception e) {}
        
        return image;
	}	

	public IProject getProject() {
		
		return project;
	}

	/**
	 * A null argument is ignored, so the previously set project remains.
	 */
	public void setProject(IProject project) {
		
		if (project == null) {
			
			return;
		}
		
		this.project = project;
	}
	
	/**
	 * Resolves the project named in the configuration and rebuilds the device list for that
	 * project's profile whenever the tab is shown; failures are swallowed.
	 */
	public void activated(ILaunchConfigurationWorkingCopy config) {

		super.activated(config);
        
	    try {
	    
	        String projectName = config.getAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, decodeString(""));
	        
	        IProject project = UEIPlugin.getWorkspace().getRoot().getProject(projectName);
	        
	        if (project != null) {
	        
	            setProject(project);
	            updateEmulators();
	        }
	    }
	    catch (Exception e) {}
	}

	/**
	 * These package-level statics expose private widgets and actions to helper classes without
	 * adding public members.
	 */
	static ILaunchConfigurationDialog getLaunchDialog(EmulatorTab tab) {
		return tab.getLaunchConfigurationDialog();
	}

	static Combo getCombo(EmulatorTab tab) {
		return tab.emulatorCombo;
	}

	static void setSelectedIndex(EmulatorTab tab, int index) {
	    tab.selectedIndex = index;
	}

	static void refreshState(EmulatorTab tab) {
	    tab.refreshButtons();
	}

	static Composite getContainer(EmulatorTab tab) {
	    return tab.container;
	}

	static Group getTraceGroup(EmulatorTab tab) {
	    return tab.traceGroup;
	}

	static void updateLaunchDialog(EmulatorTab tab) {
		tab.updateLaunchConfigurationDialog();
	}

	static void launchTool(EmulatorTab tab, boolean preferences) {
		tab.launchEmulatorTool(preferences);
	}

  // Reverses the XOR masking applied to the string literals of this class.
  private static final String decodeString(String s) {
    
    // Each character is XORed with one of five mask characters chosen by its position modulo 5, so
    // position 7 gives 7 % 5 = 2 and uses 'm'.
    char[] buffer = s.toCharArray();
    int end = buffer.length;
    int index = 0;
    do {
        
      char ch = buffer[index];
      // Every iteration overwrites this starting value in the switch below.
      char mask = 'y';
      switch (index % 5) {
      case 0: mask = 'l';
      break;
      case 1: mask = 'y';
      break;
      case 2: mask = 'm';
      break;
      case 3: mask = ',';
      break;
      default: mask = 's';
      break;
      }
        
      // XOR with the same mask is its own inverse, so one pass both masks and unmasks a character.
      buffer[index] = (char)(ch ^ mask);
      index++;
    } while (index < end);
    
    return new String(buffer);
  }
}
