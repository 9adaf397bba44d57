/*
 * Table model that passes every query and edit to an inner model and re-fires that model's change
 * events to its own listeners.
 */
package com.nokia.wap.gw.admin.gui.common;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class TableModelWrapper extends AbstractTableModel implements TableModelListener
{
  protected TableModel model;
  

  public TableModelWrapper()
  {
    super();
  }


  public TableModel getModel()
  {
    return model;
  }

  
  /**
   * The model must be non-null, since the wrapper registers itself as a listener on it. Until
   * setModel runs, only the row and column counts answer, with 0; the other delegating methods
   * need a model.
   */
  public void setModel(TableModel model)
  {
    this.model = model;
    model.addTableModelListener(this);
  }

  
  public Object getValueAt(int row, int column)
  {
    return model.getValueAt(row, column);
  }

  
  public void setValueAt(Object value, int row, int column)
  {
    model.setValueAt(value, row, column);
  }

  
  public int getRowCount()
  {
    return (model == null) ? 0 : model.getRowCount();
  }

  
  public int getColumnCount()
  {
    return (model == null) ? 0 : model.getColumnCount();
  }


  public String getColumnName(int column )
  {
    return model.getColumnName(column);
  }


  public Class getColumnClass(int col)
  {
    return model.getColumnClass(col);
  }


  public boolean isCellEditable( int row, int column )
  {
    return model.isCellEditable(row, column);
  }


  // ----------------------------------------
  // DELEGATED HANDLING OF TABLE MODEL EVENTS

  /**
     This fowards the event received from the underlying model to
     all of the listeners of this model.
  */
  public void tableChanged(TableModelEvent tme) {
    // The event is passed on unchanged, so its source is still the inner model.
    fireTableChanged(tme);
  }
}
