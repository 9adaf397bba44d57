/*
 * A labelled entry, optionally backed by a command, whose width follows its font and which reports
 * focus changes to listeners. The listener list is copy-on-write: add and remove build a new
 * Vector under the lock and swap it in. fireEvent then walks a snapshot without locking.
 */
package com.nokia.phone.sdk.concept.cmp;

import com.nokia.phone.sdk.concept.ui.gdi.GDIFont;
import com.nokia.phone.sdk.concept.mirrors.lcdui.ImageCache;

import java.awt.Image;
import java.util.Vector;

public class MenuItem {

  private boolean enabled;

  private String text;

  private Command command;

  private boolean highlighted;

  private boolean focused;

  private GDIFont font;

  private transient Vector listeners;

  public MenuItem(String s) {
    enabled = true;
    text = "";
    highlighted = false;
    focused = false;
    font = new GDIFont(0, 0, 0);
    text = s;
  }

  public MenuItem(Command command) {
    enabled = true;
    text = "";
    highlighted = false;
    focused = false;
    font = new GDIFont(0, 0, 0);
    // A null command throws here because its label is read first.
    text = command.label;
    this.command = command;
  }

  public void setFont(GDIFont gdifont) {
    font = gdifont;
  }

  /**
   * Adds 6 on each side of the text, so text 40 wide gives 52.
   */
  public int getWidth() {
    return font.stringWidth(text) + 6 + 6;
  }

  public GDIFont getFont() {
    return font;
  }

  public void setEnabled(boolean flag) {
    enabled = flag;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setText(String s) {
    text = s;
  }

  public String getText() {
    return text;
  }

  public void setCommand(Command command) {
    this.command = command;
  }

  public Command getCommand() {
    return command;
  }

  public void setFocused(boolean flag) {
    boolean flag1 = focused;
    focused = flag;
    // Gaining focus with a command selects that command. With Command.flowFlag false, no event is
    // fired in that case.
    if(command != null && focused) {
      command.select();
      if(!Command.flowFlag)
        return;
    }
    // Events fire only on a real change: type 1 on gaining focus, type 2 on losing it.
    if(flag1 != focused) {
      int i = focused ? 1 : 2;
      fireEvent(new MenuItemEvent(this, i));
    }
  }

  public boolean isFocused() {
    return focused;
  }

  public Image getIcon() {
    return null;
  }

  public synchronized void removeListener(MenuItemListener menuitemlistener) {
    if(listeners != null && listeners.contains(menuitemlistener)) {
      Vector vector = (Vector) listeners.clone();
      vector.removeElement(menuitemlistener);
      listeners = vector;
    }
  }

  public synchronized void addListener(MenuItemListener menuitemlistener) {
    Vector vector = listeners != null ? (Vector) listeners.clone()
        : new Vector(2);
    // A listener already present is not added twice, and the unchanged list is kept.
    if(!vector.contains(menuitemlistener)) {
      vector.addElement(menuitemlistener);
      listeners = vector;
    }
  }

  protected void fireEvent(MenuItemEvent menuitemevent) {
    if(listeners != null) {
      Vector vector = listeners;
      int i = vector.size();
      int k = 0;
      boolean check = !Command.flowFlag;
      do {
        if(check && k >= i)
          break;
        ((MenuItemListener) vector.elementAt(k)).menuItemChanged(menuitemevent);
        k++;
        check = true;
      } while(true);
    }
  }

  protected Image loadImage(String s) {
    // Uses the first icon that ImageCache.createMaskedIcon returns for s.
    return ImageCache
        .getImage(ImageCache.createMaskedIcon(s, 0xffff00ff)[0]).getImage();
  }
}
