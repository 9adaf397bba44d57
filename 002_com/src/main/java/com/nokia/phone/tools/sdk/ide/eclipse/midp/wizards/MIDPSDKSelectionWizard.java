/*
 * Narrows the base selection page to installs whose profile contains "midp", rebuilding the combo
 * after the inherited refresh has run. Every install is cast to UEIEmulatorInstall, so cr must
 * return only that type.
 */
package com.nokia.phone.tools.sdk.ide.eclipse.midp.wizards;

import com.nokia.phone.tools.sdk.ide.eclipse.common.UEIEmulatorInstall;
import com.nokia.phone.tools.sdk.ide.eclipse.common.wizards.SDKSelectionWizard;

import java.util.Vector;

import org.eclipse.jdt.launching.IVMInstall;

public class MIDPSDKSelectionWizard extends SDKSelectionWizard {
	
    public MIDPSDKSelectionWizard() {
        super();
    }    
    
    public void refreshEmulatorListCombo() {      	
    	// Calling super first keeps the shared refreshCount bookkeeping; the combo items and
    	// page-complete state it sets are overwritten below.
    	super.refreshEmulatorListCombo();    	
    	boolean f = false;
    	
       	IVMInstall[] vmInstallations = cr.getVMs();
       	Vector installations = new Vector(5);
       	if (vmInstallations != null && vmInstallations.length > 0) {
       		for (int i = 0; i < vmInstallations.length; i++) {
           		String profile = ((UEIEmulatorInstall)vmInstallations[i]).getProfile();
           		// A case-sensitive substring test: a profile "midp-2.0" passes, but "MIDP" does
           		// not.
           		if(profile.indexOf("midp") != -1) {
           			installations.addElement(vmInstallations[i]);
           		}
       		}
       	
       		emulators = new String[installations.size()];
       		for (int i = 0; i<emulators.length; i++) {
       			emulators[i] = ((IVMInstall)installations.elementAt(i)).getName();
       		}
       		// Installs exist but none is MIDP. For example, three installs with other profiles
       		// give an empty list, which is replaced by the empty default and leaves the page
       		// incomplete.
       		if (emulators.length == 0) {
       			emulators = new String[] {emulatorEmptyDefault};
       			f = false;        		
       		}
       		else {
       			f = true;
       		}        	
       	}
       	else {
       		// f stays false here, so the page is incomplete when no installs exist.
       		emulators = new String[] {emulatorEmptyDefault};
       	}
       	       	
       	availableEmulatorsCombo.removeAll();
       	availableEmulatorsCombo.setItems(emulators);
       	setPageComplete(f);
    }      	
}
