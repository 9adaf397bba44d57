package com.borland.primetime.wizard;

/**
 * Stand-in for JBuilder's OpenTools API (not served): the members the designers' JBuilder integration calls.
 */
public interface Wizard
{
    WizardPage invokeWizard(WizardHost host);
}
