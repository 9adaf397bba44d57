/*
 * Saving through this cookie writes the editor support's document back to its file, and any
 * IOException from saveDocument goes to the caller.
 */
package com.nokia.phone.tools.designer.integration.netbeans;

import java.io.IOException;

import org.openide.cookies.SaveCookie;

/**
 * Saves a modified .flw file.
 */
public class FlowDesignerSaveCookie implements SaveCookie
{
    private final FlowDesignerEditorSupport support;

    public FlowDesignerSaveCookie(FlowDesignerEditorSupport support)
    {
        this.support = support;
    }

    public void save() throws IOException
    {
        support.saveDocument();
    }
}
