/*
 * Blank form item whose size comes from a non-negative minimum. It rejects labels and commands
 * with IllegalStateException and never takes focus. Content width is capped at the form width, and
 * preferred size grows to any larger requested preferred size.
 */
package javax.microedition.lcdui;

import com.nokia.phone.sdk.prototype.b.a.Size;

public class Spacer extends Item {

  private Size minimumSize;

  public Spacer(int minWidth, int minHeight) {
    super(null);
    checkSize(minWidth, minHeight);
    create(new Size(minWidth, minHeight));
  }
  
  private void create(Size size) {
    minimumSize = size;
    preferredSize = size;
    // The subclass field hides the inherited one, so super is needed to set Item's copy as well.
    super.minimumSize = size;
    CMIDSpacerControl control = new CMIDSpacerControl(this);
    CapControl().setContent(control);
    control.setFocusing(false);
    CapControl().setFocusing(false);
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
	    minimumSize = new Size(minWidth, minHeight);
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
    // Example: a form 200 wide with a minimum of 300 by 10 gives 200 by 10.
    contentMinimumSize.width = Math.min(FormWidth(), minimumSize.width);
    contentMinimumSize.height = minimumSize.height;
  }

  void ComputeContentPreferredSizeL() {
    // Example: requested width 50, minimum 80 and form width 200 give 80.
    contentPreferredSize.width = Math.min(FormWidth(), Math.max(requestedPreferredSize.width, minimumSize.width));
    contentPreferredSize.height = Math.max(requestedPreferredSize.height, minimumSize.height);
  }

}
