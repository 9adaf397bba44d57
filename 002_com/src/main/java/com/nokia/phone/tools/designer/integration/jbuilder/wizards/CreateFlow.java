/*
 * Registers the flow-creation wizard action with the IDE's wizard manager when the open tool
 * loads.
 */
package com.nokia.phone.tools.designer.integration.jbuilder.wizards;

import com.borland.primetime.wizard.WizardManager;

public class CreateFlow
{
	public static void initOpenTool(byte major, byte minor)
	{
		WizardManager.registerWizardAction(CreateFlowWizard.WIZARD_CreateFlow);
	}

}
