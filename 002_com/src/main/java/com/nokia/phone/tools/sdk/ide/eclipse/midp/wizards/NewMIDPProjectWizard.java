/*
 * A project wizard for MIDP: it creates its MIDP selection page at field initialization, then
 * hands that page and the MIDP project type to NewProjectWizard in the constructor.
 */
package com.nokia.phone.tools.sdk.ide.eclipse.midp.wizards;

import com.nokia.phone.tools.sdk.ide.eclipse.common.UEIPlugin;
import com.nokia.phone.tools.sdk.ide.eclipse.common.wizards.NewProjectWizard;

public class NewMIDPProjectWizard extends NewProjectWizard {
	
	MIDPSDKSelectionWizard midpw = new MIDPSDKSelectionWizard();

	public NewMIDPProjectWizard() {
		super();
		super.setWiz(midpw);
    	super.setProject_Type(UEIPlugin.PROJECT_TYPE_MIDP);
	}
}
