/*
 * Combo box whose background follows its enabled state: every constructor paints it with
 * WindowUtils.activeBackground(), and setEnabled switches between the active and the inactive
 * colour.
 */
package com.nokia.wap.gw.admin.gui.common;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class ColoredComboBox extends JComboBox
{
  /**
   * Creates a <code>JComboBox</code> with a default data model.
   */
  public ColoredComboBox() {
    super();

    // Every constructor ends with this same call, so the box starts in the active colour whichever
    // model or items it was built from.
    setBackground(WindowUtils.activeBackground());
  }


  /**
   * Creates a <code>JComboBox</code> that takes its items
   * from an existing <code>ComboBoxModel</code>.  Since
   * the <code>ComboBoxModel</code> is provided, a
   * <code>JComboBox</code> created using this
   * constructor does not create a default combo box model and
   * may impact how the insert, remove and add methods behave.
   * @param model the <code>ComboBoxModel</code> that provides the
   *        displayed list of items
   */
  public ColoredComboBox(ComboBoxModel model) {
    super(model);

    setBackground(WindowUtils.activeBackground());
  }


  /**
   * Creates a <code>JComboBox</code> that contains the elements
   * in the specified array.  By default the first item in the array
   * (and therefore the data model) becomes selected.
   * @param items  an array of objects to insert into the combo box
   */
  public ColoredComboBox(Object[] items) {
    super(items);

    setBackground(WindowUtils.activeBackground());
  }


  /**
   * Creates a <code>JComboBox</code> that contains the elements
   * in the specified Vector.  By default the first item in the Vector
   * (and therefore the data model) becomes selected.
   * @param items  a vector of items to insert into the combo box
   */
  public ColoredComboBox(Vector items) {
    super(items);

    setBackground(WindowUtils.activeBackground());
  }


  /**
   * The enabled flag and the colour must change together; calling super.setEnabled alone would
   * leave a disabled box painted in the active colour.
   */
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    
    if (!enabled) {
      setBackground(WindowUtils.inactiveBackground());
    } else {
      setBackground(WindowUtils.activeBackground());
    }

    // Reinstalls the look-and-feel delegate so the box is rebuilt after the state and colour
    // change.
    updateUI();
  }
}
