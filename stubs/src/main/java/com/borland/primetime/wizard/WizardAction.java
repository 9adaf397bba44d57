package com.borland.primetime.wizard;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Stand-in for JBuilder's OpenTools API (not served): the members the designers' JBuilder integration calls.
 * The menu action that starts a wizard.
 */
public abstract class WizardAction extends AbstractAction
{
    public WizardAction(String name, char mnemonic, String description, Icon smallIcon, Icon largeIcon, boolean enabled, String group)
    {
        super(name, smallIcon);
        putValue(SHORT_DESCRIPTION, description);
        setEnabled(enabled);
    }

    protected abstract Wizard createWizard();

    public void actionPerformed(java.awt.event.ActionEvent e)
    {
        createWizard().invokeWizard(null);
    }
}
