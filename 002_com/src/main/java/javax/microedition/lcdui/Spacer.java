package javax.microedition.lcdui;

import com.nokia.phone.sdk.prototype.b.a.c;

public class Spacer extends Item {

  private c minimumSize;

  public Spacer(int minWidth, int minHeight) {
    super(null);
    checkSize(minWidth, minHeight);
    create(new c(minWidth, minHeight));
  }
  
  private void create(c size) {
    minimumSize = size;
    preferredSize = size;
    super.minimumSize = size;
    CMIDSpacerControl control = new CMIDSpacerControl(this);
    CapControl().d(control);
    control.c(false);
    CapControl().c(false);
  }

  public void setLabel(String label) {
    invalidOperation();
  }

  public void addCommand(Command cmd) {
    invalidOperation();
  }

  public void setDefaultCommand(Command cmd) {
    invalidOperation();
  }

  public void setMinimumSize(int minWidth, int minHeight) {
    checkSize(minWidth, minHeight);
    synchronized(Display.LCDUILock) {
	    minimumSize = new c(minWidth, minHeight);
	    RefreshL();
	    updateForm();
    }
  }

  private void invalidOperation() {
    throw new IllegalStateException();
  }

  private void checkSize(int minWidth, int minHeight) {
    if (minWidth < 0 || minHeight < 0) {
      throw new IllegalArgumentException();
    }
  }

  void ComputeContentMinimumSize() {
    contentMinimumSize.c = Math.min(FormWidth(), minimumSize.c);
    contentMinimumSize.d = minimumSize.d;
  }

  void ComputeContentPreferredSizeL() {
    contentPreferredSize.c = Math.min(FormWidth(), Math.max(requestedPreferredSize.c, minimumSize.c));
    contentPreferredSize.d = Math.max(requestedPreferredSize.d, minimumSize.d);
  }

}
