/*
 * Lets code that holds only a row index fetch the object that row stands for.
 */
package com.nokia.wap.gw.admin.gui.common;

import javax.swing.table.TableModel;

/** 
 * Table model that provides a lookup between rows and the values
 * that the rows describe.
 */
public interface ValueTableModel extends TableModel
{
  public Object getRowValue(int row);
}
