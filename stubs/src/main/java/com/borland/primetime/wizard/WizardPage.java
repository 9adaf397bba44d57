package com.borland.primetime.wizard;

import com.borland.primetime.util.VetoException;

/**
 * Stand-in for JBuilder's OpenTools API (not served): the members the designers' JBuilder integration calls.
 */
public interface WizardPage
{
    void checkPage() throws VetoException;
}
