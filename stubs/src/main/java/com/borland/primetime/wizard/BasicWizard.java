package com.borland.primetime.wizard;

import com.borland.primetime.util.VetoException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for JBuilder's OpenTools API (not served): the members the designers' JBuilder integration calls.
 * A wizard of pages; finish runs once every page has passed its check.
 */
public class BasicWizard implements Wizard
{
    private final List pages = new ArrayList();

    /** The stand-in shows no wizard frame to title. */
    public void setWizardTitle(String title)
    {
    }

    public void addWizardPage(WizardPage page)
    {
        pages.add(page);
    }

    public WizardPage invokeWizard(WizardHost host)
    {
        return pages.isEmpty() ? null : (WizardPage) pages.get(0);
    }

    /** Checks every page, then finishes. */
    public void finishWizard() throws VetoException
    {
        for (int i = 0; i < pages.size(); i++)
            ((WizardPage) pages.get(i)).checkPage();
        finish();
    }

    protected void finish() throws VetoException
    {
    }
}
