/*
 * Combo box editor whose text field is a 9-column ActionTextField that discards borders, so the
 * editor inherits that field's Alt filter and Enter setting.
 */
package com.nokia.wap.gw.admin.gui.common;

import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicComboBoxEditor;

public class ComboBoxEditor2 extends BasicComboBoxEditor
{
  public ComboBoxEditor2() {
    super();

    editor = new BorderlessTextField("", 9);
    editor.setBorder(null);
  }


  /**
     Text field that ignores every border set on it.
  */
  private static class BorderlessTextField extends ActionTextField
  {
    public BorderlessTextField(String value, int columns) {
      super(value, columns);
    }


    public void setBorder(Border border) {
    }
  }
}
