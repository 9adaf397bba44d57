/*
 * A JFace wizard page that lets the user pick an emulator installation from a read-only combo. The
 * combo is filled with the names of the VM installs returned by the JRECreator held in cr.
 * createControl builds a label, the combo and a refresh button whose listener receives this page,
 * then fills the combo through refreshEmulatorListCombo and selects the first item.
 * getSelectedEmulator maps the chosen text back to an install by name suffix. The static
 * refreshCount and the static JRECreator.active flag change both the list fill and the lookup once
 * the count is non-zero.
 */
package com.nokia.phone.tools.sdk.ide.eclipse.common.wizards;

import com.nokia.phone.tools.sdk.ide.eclipse.common.UEIPlugin;
import com.nokia.phone.tools.sdk.ide.eclipse.common.utils.JRECreator;

import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class SDKSelectionWizard extends WizardPage
{
	private Composite container = null;	
	/**
	 * Public so that subclasses such as the MIDP page can refill its items directly.
	 */
	public Combo availableEmulatorsCombo = null;
	private String labelText = "";
	private String buttonText = "";
	/**
	 * Shown as the only combo item when no install is listed; it is read from the UI properties in
	 * the constructor.
	 */
	public String emulatorEmptyDefault = "";
	/**
	 * Names currently in the combo, rebuilt on each refresh, so index i matches combo item i.
	 */
	public String[] emulators;
	/**
	 * Source of VM installs for both listing and lookup; each page creates its own instance.
	 */
	public JRECreator cr = new JRECreator();
    /**
     * Shared by every page of this class; it counts refreshes done while JRECreator.active is true
     * and is not reset here.
     */
    public static int refreshCount;

	public SDKSelectionWizard() 
	{
		super(decodeString(""));
		// Properties are loaded before createControl runs, because createControl reads the label,
		// button and empty-default texts from these fields.
		loadUiProperties();		
	}

	public void createControl(Composite parent) 
	{     
		// Captured before the refresh below, which may increment refreshCount, so the toggle at
		// the end reflects the count on entry.
		boolean counterSet =  (refreshCount != 0);
		container = new Composite(parent, SWT.NULL);
		setControl(container);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		container.setLayout(gridLayout);       	 	        		
		
		Label label1 = new Label(container, SWT.NULL);
	    label1.setText(labelText);
	    
	    Composite emulatorsListContainer = new Composite(container, SWT.NULL);
	    GridLayout eLayout = new GridLayout();
	    eLayout.numColumns = 2;
	    emulatorsListContainer.setLayout(eLayout);		
        
	    availableEmulatorsCombo = new Combo(emulatorsListContainer, SWT.READ_ONLY);
	    
	    Button refreshBtn = new Button(emulatorsListContainer, SWT.PUSH);
	    refreshBtn.setText(buttonText);
	    refreshBtn.addListener(SWT.Selection, new RefreshButtonListener(this));	    
	    refreshEmulatorListCombo();
	    // Index 0 exists, because a refresh always leaves at least the empty default in the combo.
	    availableEmulatorsCombo.select(0);
	    if (!(counterSet))
	    {
	        return;
	    }
	    // The shared flag flips only when a refresh had been counted before this page was built.
	    // For example, with refreshCount 1 and active true, active becomes false and later
	    // refreshes stop counting.
	    JRECreator.active=!JRECreator.active;
	}
	
	public IVMInstall getSelectedEmulator() {
		IVMInstall installation = null;
		String selectedName = availableEmulatorsCombo.getItem(availableEmulatorsCombo.getSelectionIndex());        
	    IVMInstall[] vmInstallations = cr.getVMs();

	    // with a non-zero counter the first entry is read without a bounds check
	    boolean skipBoundCheck =  (refreshCount != 0);
		for (int i = 0; skipBoundCheck || i < vmInstallations.length; i++) {			
			skipBoundCheck = false;
			// Matching uses endsWith, so a selection "X" also matches an install named "My X". The
			// first match in getVMs order wins; otherwise null is returned.
			if (vmInstallations[i].getName().endsWith(selectedName)) {
				return vmInstallations[i];
			}
		}
		
		return installation;
	}
	
    public void refreshEmulatorListCombo() {
    	boolean f = false;
    	boolean counterSet =  (refreshCount != 0);
           	
       	IVMInstall[] vmInstallations = cr.getVMs();
       	// A null or empty install array goes to the else branch, which leaves the page incomplete.
       	if(vmInstallations != null && vmInstallations.length > 0) {
       		emulators = new String[vmInstallations.length];
       		for (int i = 0; i < vmInstallations.length; i++) {
               	emulators[i] = vmInstallations[i].getName();
           	}
           	f = true;
           	// a non-zero counter leaves only the empty default in the list
           	if (counterSet) {
           		emulators = new String[] {emulatorEmptyDefault};
           	}
       	}
       	else {
       		emulators = new String[] {emulatorEmptyDefault};
       		f = false;
       	}       	       	
       	availableEmulatorsCombo.removeAll();
       	availableEmulatorsCombo.setItems(emulators);

       	// The page is complete whenever installs were found, even when counterSet replaced their
       	// names with the empty default.
       	setPageComplete(f);
        if(!JRECreator.active) {
            return;
        }
    	// Incremented after the combo is filled, so only later calls see the new count.
    	refreshCount++;
    }
 
    /**
     * Three UI property lookups through the plugin singleton, each keyed by a decodeString result.
     */
    private void loadUiProperties() {
        labelText = UEIPlugin.getDefault()
    		.getUIProperty(decodeString(""));
        buttonText = UEIPlugin.getDefault()
			.getUIProperty(decodeString(""));
        emulatorEmptyDefault = UEIPlugin.getDefault()
			.getUIProperty(decodeString(""));
    }

    // XORs every character with a repeating five-value key; the first character is always processed
    static private String decodeString(String in) {
		char[] chars = in.toCharArray();
		
		int len = chars.length;
		int i = 0;
		do {
			int key;
			// The key cycles every five characters: positions 0, 5 and 10 use the first value,
			// positions 1, 6 and 11 the second, and so on.
			switch (i % 5) {
				case 0:
					key = 119;
					break;
				case 1:
					key = 33;
					break;
				case 2:
					key = 66;
					break;
				case 3:
					key = 110;
					break;
				default:
					key = 117;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < len);
		return new String(chars);    
	}
}
