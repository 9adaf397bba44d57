/*
 * Text field with the same enabled-colour and Alt-filter behaviour as FilteredTextArea, plus Enter
 * handling that is off by default. initField, called by each constructor, installs the filtering
 * document and turns Enter off. setEnterKeyEnabled(true) later makes Enter notify action listeners
 * through the guarded fireActionPerformed.
 */
package com.nokia.wap.gw.admin.gui.common;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Keymap;
import javax.swing.text.PlainDocument;

public class ActionTextField extends JTextField
{
  private boolean altPressed = false;

  /** When set, text holding anything but digits is not taken. */
  private boolean numericOnly = false;

  private static Action enterAction = null;


  /** 
   * Construct a *empty* text field 
   */
  public ActionTextField() {
    super();

    initField();
  }


  /** 
   * Constructor 
   * @param columns number of columns to use to calculate the preferred width;
         if columns is set to zero, the preferred width will be whatever naturally results from the component implementation
   */
  public ActionTextField(int columns) {
    super(columns);

    initField();
  }


  /**
   * @param value value to display 
   * @param width number of columns to use to calculate the preferred width;
   *              if columns is set to zero, the preferred width will be whatever naturally results from the component implementation
   */
  public ActionTextField(String value, int width) {
    super(value, width);

    initField();
    // initField's new document is empty, so the value goes into it.
    setText(value);
  }


  /**
   * super runs first, so isEnabled() already reports the new state when the colour is picked.
   */
  public void setEnabled(boolean isEnabled) {
    super.setEnabled(isEnabled);

    if (!isEnabled())
      setBackground(WindowUtils.inactiveBackground());
    else
      setBackground(WindowUtils.activeBackground());

    updateUI();
  }


  private void initField() {
    setBackground(WindowUtils.activeBackground());
    setDocument(new ActionFilterDocument(this));
    setEnterKeyEnabled(false);
  }


  public void setNumericOnly(boolean numericOnly) {
    this.numericOnly = numericOnly;
  }


  public void setEnterKeyEnabled(boolean isEnabled) {
    KeyStroke enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
    Keymap keymap = getKeymap();

    if (isEnabled) {
      // Registered with WHEN_FOCUSED, so Enter fires only while this field has focus.
      registerKeyboardAction(
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            fireActionPerformed();
          }
        }, enterKey, JComponent.WHEN_FOCUSED);
    } else {
      keymap.removeKeyStrokeBinding(enterKey);
    }
  }


  /**
   * A NullPointerException thrown while listeners are notified is caught and reported on standard
   * output, so it does not escape the Enter key handling.
   */
  protected void fireActionPerformed()
  {
    try {
      super.fireActionPerformed();
    } catch (NullPointerException e) {
      System.out.println("ServerTextField.fireActionPerformed() caused a NullPointerException.");
    }
  }


  // --------------------------------------------------------
  // KEY PRESS

  protected void processEvent(AWTEvent e) {
    if (e instanceof KeyEvent) {
      KeyEvent event = (KeyEvent)e;

      // Exact match: only a key event with Alt alone sets the flag; any other mix of modifiers, or
      // none, clears it.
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
  private static class ActionFilterDocument extends PlainDocument
  {
    private final ActionTextField outer;
    
    private ActionFilterDocument(ActionTextField outer) {
      this.outer = outer;
    }


    /**
     * Drops the text when the last key event had Alt alone, then clears the flag so the next
     * insert goes through.
     */
    public void insertString(int offsiz, String str, AttributeSet atts)
      throws BadLocationException
    {
      if(!outer.altPressed && !(outer.numericOnly && !str.matches("[0-9]*"))) {
        super.insertString(offsiz, str, atts);
      }
      outer.altPressed = false;
    }
  }
}
