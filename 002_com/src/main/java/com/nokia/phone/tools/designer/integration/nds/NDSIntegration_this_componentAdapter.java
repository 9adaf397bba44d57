/*
 * Forwards each resize event of the component it is registered on to the owning NDSIntegration's
 * this_componentResized handler.
 */
package com.nokia.phone.tools.designer.integration.nds;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class NDSIntegration_this_componentAdapter extends ComponentAdapter {

  NDSIntegration owner;

  NDSIntegration_this_componentAdapter(NDSIntegration o) {
    owner = o;
  }

  public void componentResized(ComponentEvent e) {
    owner.this_componentResized(e);
  }
}
