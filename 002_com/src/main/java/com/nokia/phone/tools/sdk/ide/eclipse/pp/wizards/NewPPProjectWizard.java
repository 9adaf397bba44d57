package com.nokia.phone.tools.sdk.ide.eclipse.pp.wizards;

import com.nokia.phone.tools.sdk.ide.eclipse.common.UEIPlugin;
import com.nokia.phone.tools.sdk.ide.eclipse.common.wizards.NewProjectWizard;

/**
 *	Custom wizard set to PP specific wizard.
 */
public class NewPPProjectWizard extends NewProjectWizard {

	/**
	 *	Creates a new wizard that will create new PP projects within the workspace.
	 *	This wizard creates and initializes the <code>PPSDKWizard</code> page.
	 */
	public NewPPProjectWizard() {
		super();

		// Notify wizard classes about the special PP filter
		setWiz(new PPSDKWizard());

		// Project type specific
		super.setProject_Type(UEIPlugin.PROJECT_TYPE_PP);
	}
	
	/**
	 * Initializes the project type specific strings.
	 */
	public void initializeVariables() {
		
		// SDK selection wizard page
		wizardSDKTitle 					= UEIPlugin.getDefault().getUIProperty("ppWizardSDKTitle");
		wizardSDKDescription 			= UEIPlugin.getDefault().getUIProperty("ppWizardSDKDescription");
		wizardSDKImage			 		= UEIPlugin.getDefault().getUIProperty("ppWizardSDKImage");
		
		// project main settings wizard page
		wizardMainTitle					= UEIPlugin.getDefault().getUIProperty("ppWizardMainTitle");
		wizardMainDescription			= UEIPlugin.getDefault().getUIProperty("ppWizardMainDescription");
		wizardMainImage					= UEIPlugin.getDefault().getUIProperty("ppWizardMainImage");
		wizardWindowTitle				= UEIPlugin.getDefault().getUIProperty("ppWizardWindowTitle");
		
		// project capability settings wizard page
		wizardCapabilityTitle			= UEIPlugin.getDefault().getUIProperty("ppWizardCapabilityTitle");
		wizardCapabilityDescription		= UEIPlugin.getDefault().getUIProperty("ppWizardCapabilityDescription");
		wizardCapabilityImage			= UEIPlugin.getDefault().getUIProperty("ppWizardCapabilityImage");
	}
}
