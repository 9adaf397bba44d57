package com.borland.primetime.wizard;

/**
 * Stand-in for JBuilder's OpenTools API (not served): the members the designers' JBuilder integration calls.
 * What runs a wizard.
 */
public interface WizardHost
{
}
