/*
 * Forwards every document edit to UIDesignerEditorSupport for the support it was built with:
 * inserts and removals go to its static isModified, attribute changes to hasModifiedState, and the
 * event itself is not read.
 */
package com.nokia.phone.tools.designer.integration.netbeans;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Marks the Java editor modified when the designer changes its document.
 */
public class DocumentChangeListener implements DocumentListener
{
    private final UIDesignerEditorSupport support;

    public DocumentChangeListener(UIDesignerEditorSupport support)
    {
        this.support = support;
    }

    public void insertUpdate(DocumentEvent e)
    {
        UIDesignerEditorSupport.isModified(support);
    }

    public void removeUpdate(DocumentEvent e)
    {
        UIDesignerEditorSupport.isModified(support);
    }

    public void changedUpdate(DocumentEvent e)
    {
        UIDesignerEditorSupport.hasModifiedState(support);
    }
}
