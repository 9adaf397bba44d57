/*
 * Shows licences in a four-column, single-selection table with a status icon on the id column and
 * a tooltip per column. create puts a LicenceTableModel holding the LicenceInfo rows inside a
 * ComponentTableModel, which is the model the JTable actually sees, and the constructor keeps the
 * inner model so rows can be read and replaced directly. Selection changes go to the superclass
 * first and then to every listener added with addSelectionListener. The id column's renderer
 * fetches each row's LicenceInfo through the outer model to choose the icon.
 */
package com.nokia.wap.gw.admin.gui.licence;

import com.nokia.wap.gw.admin.gui.common.CellRenderer;
import com.nokia.wap.gw.admin.gui.common.ColumnHitTester;
import com.nokia.wap.gw.admin.gui.common.ComponentTableModel;
import com.nokia.wap.gw.admin.gui.common.GridColorTable;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
* Licence table displays a list of licence attributes.
*/
public class LicenceTable
  extends GridColorTable
{
  /**
   * The inner model; getModel() returns the wrapping ComponentTableModel instead.
   */
  private LicenceTableModel     tableModel;
  private LocalizedResources    session;
  private String[]              columnTips;
  /**
   * Own listener list, notified from valueChanged, separate from the listeners of the selection
   * model itself.
   */
  private Vector                listeners = new Vector();


  /**
   * Constructor: Creates a table.
   *
   * @param componentModel the model shown by the table
   * @param session localisation resources
   * @param tableModel the corresponding table model
   */
  private LicenceTable(ComponentTableModel componentModel,
                      LocalizedResources session,
                      LicenceTableModel tableModel)
  {
    super(componentModel);
    this.session = session;
    this.tableModel = tableModel;

    // Tooltips per column: id, limit, name, info
    columnTips = new String[tableModel.getColumnCount()];
    // Assumes the model has at least four columns; fewer would throw
    // ArrayIndexOutOfBoundsException here.
    columnTips[0] = 
      session.getString("licence.view.table.id.tt");
    columnTips[1] = 
      session.getString("licence.view.table.limit.tt");
    columnTips[2] = 
      session.getString("licence.view.table.name.tt");
    columnTips[3] = 
      session.getString("licence.view.table.info.tt");
    columnTips[0] = 
      session.getString("licence.view.table.id.tt");
  }




  /**
   * Creates a table.
   *
   * @param licences the licence rows to display
   * @param session localisation resources
   * @param component the component passed to the table model
   * @return a new table
   */
  public static LicenceTable create(LicenceInfo[] licences,
                                   LocalizedResources session,
                                   Component component)
  {
    LicenceTableModel tableModel = new LicenceTableModel(session);
    tableModel.setLicences(licences);

    ComponentTableModel componentModel = new ComponentTableModel(tableModel, component);
    LicenceTable table = new LicenceTable(componentModel, session, tableModel);
    // The model receives its table back-reference only after construction, because the table needs
    // the model to be built.
    componentModel.setTable(table);

    // Column 0 is editable, which is why setRows first ends any edit in progress.
    componentModel.setColumnEditable(0, true);

    CellRenderer cellRenderer = new CellRenderer();
    ListSelectionModel lsm = new DefaultListSelectionModel();
    // Single selection means getSelectedLicence refers to the one row the user picked.
    lsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.setSelectionModel(lsm);

    TableColumn column = table.getColumnModel().getColumn(0);
    column.setPreferredWidth(50);
    // The id column gets the icon renderer; the other three columns share one plain CellRenderer
    // instance.
    column.setCellRenderer(new LicenceCellRenderer(table, session));

    column = table.getColumnModel().getColumn(1);
    column.setCellRenderer(cellRenderer);
    column.setPreferredWidth(20);

    column = table.getColumnModel().getColumn(2);
    column.setCellRenderer(cellRenderer);
    column.setPreferredWidth(100);

    column = table.getColumnModel().getColumn(3);
    column.setCellRenderer(cellRenderer);
    column.setPreferredWidth(20);

    return table;
  }


  /**
   * Returns the rows of the table.
   *
   * @return the rows of the table
   */
  public LicenceInfo[] getRows()
  {
    return tableModel.getLicences();
  }


  /**
   * Adds a new listener for table selection changes.
   *
   * @param lsl the listener to add
   */
  public void addSelectionListener(ListSelectionListener lsl)
  {
    listeners.add(lsl);
  }


  /**
   * Replaces the rows of the table.
   *
   * @param licences new rows to set
   */
  public void setRows(LicenceInfo[] licences)
  {
    // Ends an active edit before the rows change, so the editor is not left on a row of the old
    // data.
    if (isEditing())
      editingStopped(new ChangeEvent(this));

    tableModel.setLicences(licences);
  }


  /**
   * Returns a currently selected licence.
   *
   * @return the selected licence (or null)
   */
  public LicenceInfo getSelectedLicence()
  {
    ComponentTableModel ctm = (ComponentTableModel)getModel();
    int row = getSelectedRow();
    // Checks the row against the outer model, so null is returned when nothing is selected (row
    // -1) or the index lies past the last row.
    if (row >= 0 && row < ctm.getRowCount())
    {
      String licenceID = (String)ctm.getValueAt(row, 0);
      // The LicenceInfo comes from the outer model's getObjectAt, not from the cell value.
      LicenceInfo ret = (LicenceInfo)ctm.getObjectAt(row);
      return ret;
    }

    return null;
  }


  public void valueChanged(ListSelectionEvent e)
  {
    super.valueChanged(e);

    // listeners is still null while the superclass constructor runs, because field initializers
    // run after it; the check covers any call in that window.
    if (listeners == null)
      return;

    Enumeration enu = listeners.elements();
    while (enu.hasMoreElements())
    {
      ListSelectionListener lsl = (ListSelectionListener)enu.nextElement();
      lsl.valueChanged(e);
    }
  }


  public String getToolTipText(MouseEvent event)
  {
    String tip = null;
    Point p = new Point(event.getX(), event.getY());
    // rowAtPoint returns -1 outside every row, which leaves tip null so no tooltip is shown.
    int row = rowAtPoint(p);

    if (row == -1)
    {

    }
    else
    {
      int col = ColumnHitTester.columnFor(event);
      // The column from ColumnHitTester indexes columnTips directly, so it must be below the
      // column count.
      tip = columnTips[col];
    }

    return(tip);
  }

  // =======================================================================
  // class LicenceCellRenderer
  // ---------------------------------------------------------------------------
  /**
   * LicenceCellRenderer is a table cell renderer.
   */
  // =======================================================================
  static class LicenceCellRenderer
      extends DefaultTableCellRenderer
  {
    /**
     * Loaded once per renderer in the constructor and reused for every cell.
     */
    private Icon  pendingIcon;
    private Icon  activeIcon;
    private Icon  expiredIcon;
    private Icon  lockedIcon;
    private Icon  defaultIcon;

    private LocalizedResources session;

    private final LicenceTable licenceTable;


    /**
     * Constructor.
     *
     * @param table the table whose model holds the licences
     * @param session localisation resources
     */
    public LicenceCellRenderer(LicenceTable table, LocalizedResources session)
    {
      licenceTable = table;

      this.session = session;

      pendingIcon = session.getIcon("nk2137.gif");
      activeIcon = session.getIcon("nk2247.gif");
      expiredIcon = session.getIcon("nk2248.gif");
      lockedIcon = session.getIcon("nk2139.gif");
      defaultIcon = session.getIcon("nk2249.gif");
    }


    /**
     * Renders a table cell.
     *
     * @param table JTable calling this method
     * @param value the value to be assigned into the rendered cell
     * @param isSelected whether the cell is selected
     * @param hasFocus whether the cell has focus
     * @param row row of the cell to render
     * @param column column of the cell to render
     * @return the cell renderer component
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column)
    {
      // A fresh CellRenderer builds the base component for each cell so the styling matches the
      // other columns; only a JLabel result gets an icon.
      Component returnComponent = new CellRenderer().getTableCellRendererComponent(
          table, value, isSelected, hasFocus, row, column);

      if (!(returnComponent instanceof JLabel))
      {
        return returnComponent;
      }

      // The row index goes to the outer model as given, with no view-to-model conversion.
      LicenceInfo licence = (LicenceInfo)
                            ((ComponentTableModel)licenceTable.getModel()).getObjectAt(row);

      JLabel renderer = (JLabel)returnComponent;

      // A trial licence gets lockedIcon before its type is even read.
      if (licence.isTrialLicense())
      {
        renderer.setIcon(lockedIcon);
      }
      else
      {
        // Icon by licence type
        switch (licence.getLicenceType())
        {
        case 3:
          renderer.setIcon(pendingIcon);
          break;
        case 4:
          renderer.setIcon(activeIcon);
          break;
        case 6:
          renderer.setIcon(expiredIcon);
          break;
        // Any licence type other than the three listed gets defaultIcon.
        default:
          renderer.setIcon(defaultIcon);
        }
      }

      // value must be a String, otherwise the cast throws ClassCastException.
      renderer.setText((String)value);

      return renderer;
    }
  }

}
// end of class LicenceTable
