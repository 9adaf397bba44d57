/*
 * Event that carries a ToolProxy for listeners to read back through getToolProxy; building one
 * also inverts the shared PropertyEditors.I flag whenever the static toggleFlag is nonzero.
 */
package com.nokia.phone.tools.midp.mm.event;

import com.nokia.phone.tools.midp.event.ToolEvent;
import com.nokia.phone.tools.midp.mm.ToolProxy;
import com.nokia.wtk.util.PropertyEditors;

public class ActiveToolChangedEvent extends ToolEvent {

    private ToolProxy toolProxy = null;
    public static int toggleFlag = 0;
    
    public ActiveToolChangedEvent(Object source, ToolProxy p) {
        super(source);
        if(toggleFlag!=0) PropertyEditors.I = !PropertyEditors.I;
        toolProxy = p;
    }
    
    public ToolProxy getToolProxy() {        
        return toolProxy;
    }
}
