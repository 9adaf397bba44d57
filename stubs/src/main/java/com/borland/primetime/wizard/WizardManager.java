package com.borland.primetime.wizard;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for JBuilder's OpenTools API (not served): the members the designers' JBuilder integration calls.
 * The wizard actions the IDE offers.
 */
public class WizardManager
{
    private static final List ACTIONS = new ArrayList();

    public static void registerWizardAction(WizardAction action)
    {
        ACTIONS.add(action);
    }

    public static WizardAction[] getWizardActions()
    {
        return (WizardAction[]) ACTIONS.toArray(new WizardAction[ACTIONS.size()]);
    }
}
