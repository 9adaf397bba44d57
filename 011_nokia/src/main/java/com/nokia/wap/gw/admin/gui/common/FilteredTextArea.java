/*
 * Text area that drops typed text arriving with Alt held. processEvent records in altPressed
 * whether the latest key event carried exactly the Alt modifier, and FilteredDocument checks and
 * clears that flag on each insert.
 */
package com.nokia.wap.gw.admin.gui.common;

import java.awt.AWTEvent;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.JTextArea;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/* 
   Implements text area with filtered document in it, so that text
   inserted right after a key event with the ALT modifier is dropped.
 */
public class FilteredTextArea extends JTextArea
{
  private boolean altPressed = false;


  public FilteredTextArea() {
    super();
    setBackground(WindowUtils.activeBackground());
    setDocument(new FilteredDocument(this));
    setFont(new Font("Dialog", Font.PLAIN, 12));
  }


  public void setEnabled(boolean isEnabled) {
    super.setEnabled(isEnabled);

    // isEnabled() is read after super, so the colour matches the state actually stored.
    if (!isEnabled())
      setBackground(WindowUtils.inactiveBackground());
    else
      setBackground(WindowUtils.activeBackground());

    updateUI();
  }


  // --------------------------------------------------------
  // KEY PRESS

  protected void processEvent(AWTEvent e) {
    if (e instanceof KeyEvent) {
      KeyEvent event = (KeyEvent)e;

      // The comparison is exact: Alt combined with Shift or Ctrl leaves the flag false, so that
      // input is inserted.
      if (event.getModifiers() == KeyEvent.ALT_MASK) {
        altPressed = true;
      } else {
        altPressed = false;
      }
    }

    super.processEvent(e);
  }


  /**
     Ignores text inserted while ALT is pressed.
   */
  private static class FilteredDocument extends PlainDocument
  {
    private final FilteredTextArea outer;
    
    private FilteredDocument(FilteredTextArea outer) {
      this.outer = outer;
    }


    public void insertString(int offsiz, String str, AttributeSet atts)
      throws BadLocationException
    {
      if(!outer.altPressed) {
        super.insertString(offsiz, str, atts);
      }
      // The flag is cleared after every insert, so one Alt key event suppresses at most one
      // insertion.
      outer.altPressed = false;
    }
  }
}
