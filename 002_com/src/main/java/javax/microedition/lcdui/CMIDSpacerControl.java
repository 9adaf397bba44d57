package javax.microedition.lcdui;

import com.nokia.phone.sdk.prototype.b.e.a;

class CMIDSpacerControl extends a {
  
  private final Spacer spacer;
    
  CMIDSpacerControl(Spacer spacer1) {
    spacer = spacer1;
  }
  
}
