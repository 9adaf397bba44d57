/*
 * Thread started by a tap in the popup. Once the popup reports it has painted, it clears the
 * popup's selecting flag and commits the highlighted row through select.
 */
package javax.microedition.lcdui;

class ChoiceGroup$CommitWorker extends Thread {
  private final ChoiceGroup$Popup popup;
  
  ChoiceGroup$CommitWorker(ChoiceGroup$Popup popup1) {
    popup = popup1;
  }
  
  public void run() {
    // Wait until the popup has painted the new selection before committing it.
    while (true) {
      synchronized (ChoiceGroup$Popup._access$900(popup)) {
        if (ChoiceGroup$Popup._access$1000(popup)) {
          try {
            // The sleep runs while the lock is held, so a paint that reaches its final block waits
            // out this half second.
            Thread.sleep(500L);
          } catch (Exception exception) {}
          break;
        }
      } 
      synchronized (ChoiceGroup$Popup._access$900(popup)) {
        try {
          ChoiceGroup$Popup._access$900(popup).wait(100L);
        } catch (InterruptedException interruptedException) {}
      } 
    } 
    ChoiceGroup$Popup._access$1102(popup, false);
    popup.select();
  }
}
