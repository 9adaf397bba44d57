package com.borland.primetime.wizard;

/**
 * Stand-in for JBuilder's OpenTools API (not served): the members the designers' JBuilder integration calls.
 * The wizard actions the IDE offers.
 */
public class WizardManager
{
    /** The stand-in IDE has no wizard menu to add the action to. */
    public static void registerWizardAction(WizardAction action)
    {
    }
}
