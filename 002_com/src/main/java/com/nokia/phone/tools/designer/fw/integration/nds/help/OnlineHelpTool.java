/*
 * Implements Tool with no behaviour: every lifecycle call does nothing, and the tool offers no
 * help topic.
 */
package com.nokia.phone.tools.designer.fw.integration.nds.help;

import com.nokia.phone.tools.midp.mm.Tool;
import com.nokia.phone.tools.midp.mm.ToolException;

public class OnlineHelpTool implements Tool
{
    public void init(Object po_Context) throws ToolException
    {
    }

    public void setActive(boolean pbActive)
    {
    }

    public boolean isToolEnabled()
    {
        // Always disabled, because neither init nor setActive records any state.
        return false;
    }

    public String getHelpTopic()
    {
        return null;
    }

    public void destroy()
    {
    }
}
