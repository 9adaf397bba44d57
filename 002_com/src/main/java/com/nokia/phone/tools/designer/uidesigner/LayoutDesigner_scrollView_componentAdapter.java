package com.nokia.phone.tools.designer.uidesigner;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/*
 * ComponentListener for the scroll view
 * Forwards resize events to the UIDesigner
 */
class LayoutDesigner_scrollView_componentAdapter extends java.awt.event.ComponentAdapter
{

    UIDesigner designer;

    LayoutDesigner_scrollView_componentAdapter(UIDesigner designer)
    {
        this.designer = designer;
    }
    public void componentResized(ComponentEvent e)
    {
        designer.scrollView_componentResized(e);
    }
}
