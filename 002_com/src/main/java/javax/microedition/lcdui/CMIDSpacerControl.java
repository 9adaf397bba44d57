/*
 * Control that only stores the Spacer it shows, with no behavior of its own.
 */
package javax.microedition.lcdui;

import com.nokia.phone.sdk.prototype.b.e.Control;

class CMIDSpacerControl extends Control {
  
  private final Spacer spacer;
    
  CMIDSpacerControl(Spacer spacer1) {
    spacer = spacer1;
  }
  
}
