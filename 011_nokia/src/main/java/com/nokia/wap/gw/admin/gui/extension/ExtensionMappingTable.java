/*
 * Shows extensions in a four-column table whose first column carries a status icon, with a tooltip
 * per column and single-row selection. The static create factory wraps an ExtensionTableModel in a
 * ComponentTableModel, builds the table over the wrapper, keeps the inner model in store, and sets
 * widths, renderers and the initial sort. Reads and replacements of the extension list go straight
 * to store. The renderer maps each view row to its model row through the wrapper before it looks
 * the row up.
 */
package com.nokia.wap.gw.admin.gui.extension;

import com.nokia.wap.gw.admin.gui.common.CellRenderer;
import com.nokia.wap.gw.admin.gui.common.ColumnHitTester;
import com.nokia.wap.gw.admin.gui.common.ComponentTableModel;
import com.nokia.wap.gw.admin.gui.common.GridColorTable;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.main.StatusDisplay;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Displays a list of extensions with their loaded and mapped state.
 */

public class ExtensionMappingTable extends GridColorTable
{

  /**
   * Inner data model; create sets it only after construction, so it is null until create finishes.
   */
  private ExtensionTableModel store;
  private LocalizedResources messages;
  /**
   * Tooltip text for each column index, with keys 0 to 3.
   */
  private Hashtable columnTitles;

  /*
   *  CONSTRUCTOR
   */
  private ExtensionMappingTable(LocalizedResources messages, ComponentTableModel tableModel)
  {
    super(tableModel);

    this.messages = messages;
    this.columnTitles = new Hashtable();

    this.columnTitles.put(new Integer(0), messages.getString("extension.mgmt.table.name.tt"));
    this.columnTitles.put(new Integer(1), messages.getString("extension.mgmt.table.class.tt"));
    this.columnTitles.put(new Integer(2), messages.getString("extension.mgmt.table.loaded.tt"));
    this.columnTitles.put(new Integer(3), messages.getString("extension.mgmt.table.mapped.tt"));
  }


  /*
   *  Factory to create extension table
   */
  public static ExtensionMappingTable create(ExtensionInfo[] extensions, LocalizedResources messages, Component focusRoot)
  {
    // The data is loaded into the inner model before that model is wrapped.
    ExtensionTableModel storeModel = new ExtensionTableModel(messages);
    storeModel.setExtensions(extensions);

    ComponentTableModel tableModel = new ComponentTableModel(storeModel, focusRoot);

    ExtensionMappingTable table = new ExtensionMappingTable(messages, tableModel);

    table.store = storeModel;
    tableModel.install(table);

    // One renderer instance serves all four columns; it adds an icon only in column 0.
    IconCellRenderer renderer = new IconCellRenderer();

    TableColumn col;

    col = table.getColumnModel().getColumn(0);
    // Preferred widths of 120, 300, 120 and 120 add up to 660 pixels before the table fits the
    // columns to its own width.
    col.setPreferredWidth(120);
    col.setCellRenderer(renderer);

    col = table.getColumnModel().getColumn(1);
    col.setPreferredWidth(300);
    col.setCellRenderer(renderer);

    col = table.getColumnModel().getColumn(2);
    col.setPreferredWidth(120);
    col.setCellRenderer(renderer);

    col = table.getColumnModel().getColumn(3);
    col.setPreferredWidth(120);
    col.setCellRenderer(renderer);
    
    // Sets the initial sort on the first column.
    tableModel.sortBy(0, true);

    // set default selection model
    ListSelectionModel listSelectionModel = new DefaultListSelectionModel();
    // Single selection, so getSelectedExtension always has at most one row to return.
    listSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.setSelectionModel(listSelectionModel);

    return table;
  }

  
  /*
   *  Gets extensions in table
   */
  public ExtensionInfo[] getExtensions()
  {
    return store.getExtensions();
  }


  /*
   *  Sets the extensions for display
   */
  public void setExtensions(ExtensionInfo[] extensions)
  {
    // stop editing if in progress
    if (isEditing())
      editingStopped(new ChangeEvent(this));

    // Any open edit was committed above (editingStopped writes the editor value back) against the
    // old rows, so it is not applied to a row after the list is replaced.
    store.setExtensions(extensions);
  }


  /*
   *  get the selected extension from the selected row
   */
  public ExtensionInfo getSelectedExtension()
  {
    ExtensionInfo extension = null;

    int selectedRow = getSelectedRow();
    // getSelectedRow is -1 when nothing is selected; in that case the method returns null.
    if ((!getSelectionModel().isSelectionEmpty()) && (selectedRow >= 0))
    {
      ComponentTableModel tableModel = (ComponentTableModel)getModel();
      // The view row is passed to the wrapper, which returns the ExtensionInfo for that row.
      extension = (ExtensionInfo)tableModel.getModelValue(selectedRow);
    }

    return extension;
  }


   /*
    *  Returns the column tooltip for the cell under the mouse
    */
   public String getToolTipText(MouseEvent event)
   {
     String toolTipText = null;

     // A tooltip is shown only over a data row; below the last row the result stays null and no
     // tooltip appears.
     if (rowAtPoint(new Point(event.getX(), event.getY())) != -1)
     {
      ComponentTableModel model = (ComponentTableModel)getModel();
      int column = ColumnHitTester.modelColumnAt(event);

      // Every row in a column shows the same tooltip; a column index outside 0 to 3 has no entry
      // and yields null.
      toolTipText = (String) columnTitles.get(new Integer(column));
     } // if

    return toolTipText;
  } // getToolTipText

  
  // --------------------------
  //  INNER CLASS: TableCellRenderer
  // --------------------------

  /*
   *  Draws data table cells with status icons
   */
  private static class IconCellRenderer extends DefaultTableCellRenderer
  {
    /**
     * Loaded once when the class is initialized and shared by all renderers; the keys are combined
     * state texts.
     */
    private static Hashtable extensionIcons = StatusDisplay.getServletIcons();

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
        int row, int column)
    {
      // Each call takes a fresh CellRenderer and decorates the JLabel it returns.
      JLabel label = (JLabel)(new CellRenderer().getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column));

      if (table.convertColumnIndexToModel(column) == 0)
      {
        ExtensionMappingTable extensionTable = (ExtensionMappingTable)table;

        ComponentTableModel model = (ComponentTableModel)table.getModel();

        // Sorting makes view order differ from model order, so the view row is converted before
        // the inner model is read.
        int modelRow = model.toModelIndex(row);
        ExtensionInfo extensionInfo = (ExtensionInfo)extensionTable.store.getRowValue(modelRow);
        // The mapped state and the load state are combined into one key, so each pair of states
        // can have its own icon.
        String combinedState = ExtensionLabels.getCombinedStateText(extensionInfo.getMappedState(), extensionInfo.getLoadState());
        ImageIcon icon = (ImageIcon)extensionIcons.get(combinedState);

        // When no icon exists for this state, the label keeps whatever CellRenderer set.
        if (icon != null)
          label.setIcon(icon);
      } else {
        // Other columns have any icon cleared, so they show text only.
        label.setIcon(null);
      }

      return label;
    }

  }

  

}
