package com.nokia.phone.tools.designer.uidesigner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
 * ActionListener for the apply button
 *
 * Forwards the events to the UIDesigner
 */

class LayoutDesigner_btnApply_actionAdapter implements java.awt.event.ActionListener
{
    UIDesigner designer;

    LayoutDesigner_btnApply_actionAdapter(UIDesigner designer)
    {
        this.designer = designer;
    }

    public void actionPerformed(ActionEvent e)
    {
        designer.btnApply_actionPerformed(e);
    }
}
