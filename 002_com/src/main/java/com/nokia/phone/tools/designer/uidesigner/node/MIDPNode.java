package com.nokia.phone.tools.designer.uidesigner.node;

import com.nokia.phone.tools.designer.framework.core.AbstractNode;

/**
 * A node of the UI designer: a MIDP screen or item of the designed class, described by the
 * emulator's bean info.
 */
public class MIDPNode extends AbstractNode
{
    public MIDPNode(String type)
    {
        super(type);
    }
}
