/*
 * Builds the table of servlet mappings used in the extension management panel, with three columns,
 * one of them editable and one whose text turns red when the mapped extension is not loaded.
 * create wires the model, renderers, editor and single-row selection. setMappings later swaps in
 * new rows and also records the mappings and extension states in static arrays. Those arrays are
 * shared by every instance and are what MappingCellRenderer reads, so setMappings must run before
 * column 2 is painted.
 */
package com.nokia.wap.gw.admin.gui.extension;

import com.nokia.wap.gw.admin.gui.common.CellRenderer;
import com.nokia.wap.gw.admin.gui.common.ColumnHitTester;
import com.nokia.wap.gw.admin.gui.common.EllipsisCellRenderer;
import com.nokia.wap.gw.admin.gui.common.GridColorTable;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.CellTextEditor;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * A custom table used by the extension management panel.
 */


public class ExtensionMappingTable2 extends GridColorTable {

  //------------------------------------------------------------------------------------
  // Private Data
  //------------------------------------------------------------------------------------

  /** Model for the mapping table */
  private ServletMappingTableModel tableModel = null;

  /** Resources appropriate to the current locale */
  private LocalizedResources resources = null;

  /** Identifies load state of the extensions */
  private static ExtensionInfo[] entries = null;

  /* Extension mapping info */
  private static ExtensionMapping[] mappings = null;

  /* UI text: URL column */
  private String urlTooltip = "";

  /* UI text: Name column */
  private String nameTooltip = "";

  //------------------------------------------------------------------------------------
  // Constructor
  //------------------------------------------------------------------------------------

  /* For construction via factory method */
  private ExtensionMappingTable2(TableModel model, LocalizedResources resources) {

    // The model goes to the superclass here; the typed tableModel field is filled in by create
    // afterwards.
    super(model);
    this.resources = resources;

    // Tooltip texts are looked up once at construction, so a later locale change does not alter
    // them.
    urlTooltip = resources.getString("extension.mapping.table.url.tt");
    nameTooltip = resources.getString("extension.mapping.table.name.tt");

  }

  /**
   * Factory method to create instances of ExtensionMappingTable2.
   *
   * @param mappingArray The mappings being managed.
   * @param resources The resources appropriate to the current locale.
   * @param frame The frame that owns the table.
   * @param window The window passed to the cell text editor
   */
  public static ExtensionMappingTable2 create(ExtensionMapping[] mappingArray,
                                              LocalizedResources resources,
                                              Frame frame,
                                              Window window) {

    ServletMappingTableModel tableModel = new ServletMappingTableModel(resources);
    tableModel.setMappings(mappingArray);

    ExtensionMappingTable2 table = new ExtensionMappingTable2(tableModel, resources);

    table.setBackground(WindowUtils.activeBackground());
    table.setSelectionBackground(WindowUtils.highlightColor());

    // Set after construction because the private constructor only receives the generic TableModel.
    table.tableModel = tableModel;

    CellRenderer rend = new CellRenderer();

    // Column 0 is kept narrow, with a preferred width of 10 pixels, and uses the shared cell
    // renderer.
    TableColumn column = table.getColumnModel().getColumn(0);
    column.setPreferredWidth(10);
    column.setCellRenderer(rend);

    column = table.getColumnModel().getColumn(1);
    column.setPreferredWidth(190);
    column.setCellRenderer(new EllipsisCellRenderer());
    // Column 1 is the only column given an editor; long text is shown truncated by the ellipsis
    // renderer.
    column.setCellEditor(new CellTextEditor(new JTextField(), resources, frame, window));

    // Column 2 colours each row by the load state of its mapped extension.
    MappingCellRenderer rend3 = new MappingCellRenderer();
    column = table.getColumnModel().getColumn(2);
    column.setCellRenderer(rend3);
    column.setPreferredWidth(120);

    ListSelectionModel selectionModel = new DefaultListSelectionModel();
    // Single selection means getSelectedMapping has exactly one row to report.
    selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.setSelectionModel(selectionModel);

    return table;

  }

  //------------------------------------------------------------------------------------
  // External Operations
  //------------------------------------------------------------------------------------

  /**
   * Returns the mappings currently displayed within the table.
   */
  public ExtensionMapping[] getMappings() {
    return tableModel.getMappings();
  }

  /**
   * Sets the mappings to be shown in the table.
   *
   * @param mappingArray An array of mappings
   * @param entryArray An array of extensions.
   */
  public void setMappings(ExtensionMapping[] mappingArray, ExtensionInfo[] entryArray) {

    // A cell being edited is committed into the old data before the model is replaced, so the
    // editor never writes into a row of the new array.
    if (isEditing()) {
      editingStopped(new ChangeEvent(this));
    }

    tableModel.setMappings(mappingArray);
    // Static, so the last call on any instance decides what every table's renderer sees.
    entries = entryArray;
    mappings = mappingArray;

  }

  /**
   * Returns the first selected mapping in the table.
   *
   * @return The selected mapping, or null if there is none.
   */
  public ExtensionMapping getSelectedMapping() {

    TableModel model = getModel();
    int row = getSelectedRow();

    // getSelectedRow returns -1 when nothing is selected, and this range check turns that into
    // null.
    if (row >= 0 && row < model.getRowCount()) {
      return (ExtensionMapping) tableModel.getRowValue(row);
    } else {
      return null;
    }

  }

  /**
   * Returns the appropriate tool tip text for the requested point
   *
   * @param e A mouse event over this table
   *
   * @return Tooltip text, or an empty string if there is none at the point in question
   */
  public String getToolTipText(MouseEvent e) {

    String text = "";
    Point p = new Point(e.getX(), e.getY());
    int row = rowAtPoint(p);

    if (row != -1) {

      TableModel model = getModel();

      // The hit tester's column index picks the text: 1 gives the URL tooltip and 2 the name
      // tooltip; column 0, any other value, or a point below the last row gives an empty string.
      switch (ColumnHitTester.modelColumnAt(e)) {
        case 1: {
          text = urlTooltip;
          break;
        }
        case 2: {
          text = nameTooltip;
          break;
        }
      }

    }

    return (text);

  }

  //------------------------------------------------------------------------------------
  // Inner Classes
  //------------------------------------------------------------------------------------

  /** Shows the mapped extension in red unless it is loaded */
  private static class MappingCellRenderer extends DefaultTableCellRenderer {

    private MappingCellRenderer() {
      super();
    }

    /** {@inheritDoc} */
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {

      // The row index is used directly on the static mappings array, so that array must line up
      // row for row with the model.
      String extensionName = mappings[row].getExtension();

      Component comp = (new CellRenderer()).getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

      if ((comp instanceof JLabel)) {

        // The value stays -1 if no entry has a matching name, and because only 0 counts as loaded,
        // an unknown extension is drawn red. When several entries match, the last one wins.
        int loadedState = -1;

        for (int i = 0; i < entries.length; i++) {

          if ((entries[i].getName().equals(extensionName))) {
            loadedState = entries[i].getLoadState();

          }
        }

        // Example: a load state of 1 gives red; a load state of 0 gives the selection foreground
        // on the selected row and the default label colour on every other row.
        if (loadedState != 0) {
          comp.setForeground(Color.red);
        } else {

          if (row == table.getSelectedRow()) {
            comp.setForeground(table.getSelectionForeground());
          } else {
            comp.setForeground(new JLabel().getForeground());
          }

        }

      }

      return (comp);

    }

  }

}
