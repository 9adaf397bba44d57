package com.borland.primetime.wizard;

import com.borland.primetime.util.VetoException;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Stand-in for JBuilder's OpenTools API (not served): the members the designers' JBuilder integration calls.
 * A wizard page panel.
 */
public class BasicWizardPage extends JPanel implements WizardPage
{
    private String pageTitle;

    /** The stand-in shows no instructions area. */
    public void setInstructions(String instructions)
    {
    }

    public void setPageTitle(String pageTitle)
    {
        this.pageTitle = pageTitle;
    }

    /** Shows the message and puts the focus on the field. */
    public void reportValidationError(JComponent field, String message)
    {
        JOptionPane.showMessageDialog(this, message, pageTitle, JOptionPane.ERROR_MESSAGE);
        field.requestFocus();
    }

    public void checkPage() throws VetoException
    {
    }
}
