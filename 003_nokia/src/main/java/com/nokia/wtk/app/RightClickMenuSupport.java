package com.nokia.wtk.app;

import java.awt.event.MouseEvent;

/**
 * A component with a popup menu: the actions (Actions, null for a separator) to show for the
 * mouse event.
 */
public interface RightClickMenuSupport {
    Object[] getRightClickActions(MouseEvent event);
}
