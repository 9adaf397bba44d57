package com.nokia.phone.tools.designer.uidesigner;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/*
 * ItemListener for the emulator combo box
 *
 * Forwards the events to the UIDesigner
 */

class LayoutDesigner_cmbEmulators_itemAdapter implements java.awt.event.ItemListener
{
    UIDesigner designer;

    LayoutDesigner_cmbEmulators_itemAdapter(UIDesigner designer)
    {
        this.designer = designer;
    }

    public void itemStateChanged(ItemEvent e)
    {
        designer.cmbEmulators_itemStateChanged(e);
    }
}
