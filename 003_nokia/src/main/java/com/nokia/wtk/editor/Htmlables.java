/*
 * Offers a "printToHtml" command that saves either a fixed Htmlable or the text of the active
 * editor as an HTML file. getHtmlables builds the instance, creates the action, sets its enabled
 * state and registers it with the editor commands. That order matters because the listener
 * attached in the constructor calls the action on every window-manager property change.
 * findCurrentHtmlable is the one decision point, used both for enabling the action and for running
 * it.
 */
package com.nokia.wtk.editor;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.gui.ApplicationWindowsManager;
import com.nokia.wtk.gui.CommandAction;
import com.nokia.wtk.gui.EditorsPanel;
import com.nokia.wtk.http.FileFilterMIMEUtils;
import com.nokia.wtk.util.MessageWriters;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JEditorPane;

/**
 * Provides the "printToHtml" command, which saves the current
 * <code>Htmlable</code> (a fixed one, or the active editor) as HTML.
 */
class Htmlables
{
    /**
     * May be null, in which case only the fixed Htmlable can be found.
     */
    private ApplicationWindowsManager mWmgr;

    /**
     * When non-null, it takes precedence over the active editor.
     */
    private Htmlable mHtmlable;
    private PrintToHtmlAction mPrintToHtmlAction;

    /**
     * Returns the fixed Htmlable if set. Otherwise it wraps the active EditorsPanel's EditorView
     * pane in a new HtmlImpl, and yields null when there is no such view or HtmlImpl rejects the
     * pane for a wrong kit or empty text. Each call creates a new wrapper, so enabling and saving
     * use different instances over the same pane.
     */
    private Htmlable findCurrentHtmlable()
    {
        if (mHtmlable != null)
            return mHtmlable;
        if (mWmgr == null)
            return null;

        Object currentComponent = mWmgr.getActiveComponent();
        if (currentComponent != null
            && currentComponent instanceof EditorsPanel)
        {
            JComponent vc = ((EditorsPanel)currentComponent).getViewComponent();
            if (vc instanceof EditorView) // "Editor Component"
            {
                // The value is assigned to an RCJEditorPane and then passed as a JEditorPane, so
                // this test fails only when the pane is null.
                if(((EditorView)vc).getEditorPane() instanceof JEditorPane)
		{
                    RCJEditorPane haltableEP = ((EditorView)vc).getEditorPane();
                    try
                    {
                        return new HtmlImpl(haltableEP);
                    }
                    catch (InstantiationException e)
                    {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    Htmlables(ApplicationWindowsManager wmgr, Htmlable htmlable)
    {
        mWmgr = wmgr;
        mHtmlable = htmlable;

        if (mWmgr != null)
        {
            mWmgr.addPropertyChangeListener(
                new PropertyChangeListener()
                {
                    public void propertyChange(PropertyChangeEvent e)
                    {
                        // Re-evaluates enablement whenever the active window or any other manager
                        // property changes.
                        mPrintToHtmlAction.testEnabled();
                    }
                }
                );
        }
    }

    static Htmlables getHtmlables(
        ApplicationWindowsManager wmgr,
        Htmlable h,
        EditorCommands ecmds)
    {
        Htmlables htmlables = new Htmlables(wmgr, h);
        htmlables.mPrintToHtmlAction = htmlables.new PrintToHtmlAction();
        htmlables.mPrintToHtmlAction.testEnabled();

        ecmds.add("printToHtml", htmlables.mPrintToHtmlAction);
        return htmlables;
    }

    /** The "printToHtml" Action
     */
    private class PrintToHtmlAction
        extends CommandAction
        implements MessageWriters
    {
        PrintToHtmlAction()
        {
            super("printToHtml");
        }

        public void actionPerformed(ActionEvent ev)
        {
            Htmlable htmlable = findCurrentHtmlable();
            if (htmlable != null)
            {
                // The filing manager receives the saveable, the HTML filter as the default and the
                // compatible filters as alternatives.
                AppEnvironment.getAppEnvironment().getFilingManager().doSaveFile(
                    htmlable.getHtmlSaveable(),
                    FileFilterMIMEUtils.getFileFilter("text/html"),
                    FileFilterMIMEUtils.getCompatibleFileFilters("text/html"));
            }
            else
            {
                // Reached only if the editor state changed after enablement was last tested; it
                // logs and prints a stack trace instead of saving.
                Log.debug("Htmlable should not have been called!");
                new Exception().printStackTrace();
            }
        }

        public void testEnabled()
        {
            setEnabled(findCurrentHtmlable() != null);
        }
    }
}
