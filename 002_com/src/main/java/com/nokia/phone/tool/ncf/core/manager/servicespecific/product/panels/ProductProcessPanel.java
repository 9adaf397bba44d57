/*
 * Shows a product's process list as an editable three-column table (name, parameters,
 * multi-instance) with Add and Remove buttons below it. setProductData pulls the list from the
 * resource's product data into an array held by the nested ProcessModel. The buttons and cell
 * edits change only that array, and updateProductData then empties the product's process list and
 * rebuilds it from the array. setProductData has to run before updateProductData, because the
 * latter reads the resource stored by the former. Only the int constructor builds the table and
 * the layout; the other constructors just call the JPanel constructors.
 */
package com.nokia.phone.tool.ncf.core.manager.servicespecific.product.panels;

import com.nokia.phone.tool.ncf.environment.registry.AbsEnvironmentResources;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.Process;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.ProductData;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.ProcessImpl;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Product process panel.
 */
public class ProductProcessPanel extends JPanel implements ActionListener {

    private JScrollPane processScrollPane;

    private ProductData currentData;

    /**
     * Table shown in the panel; its model is processModel, and the int constructor gives column 2
     * a Boolean combo editor.
     */
    private EditingTable tblProcess = new EditingTable();

    private ProcessModel processModel;

    private AbsEnvironmentResources resource;

    private GridBagLayout gridBagLayout = new GridBagLayout();

    private GridBagLayout gridBagLayout2 = new GridBagLayout();

    private JPanel pnlButtons = new JPanel();

    private JScrollPane scrollpane = new JScrollPane();

    private JTable tblTable = new JTable();

    private JButton btnAdd = new JButton();

    private JButton btnRemove = new JButton();

    /**
     * Builds the model, configures the table, then lays out the components in jbInit; an exception
     * from jbInit is printed and the panel is still returned.
     */
    public ProductProcessPanel(int mode) {
        super();

        processModel = new ProcessModel(this);

        tblProcess.setShowGrid(true);
        tblProcess.setRowSelectionAllowed(true);
        tblProcess.setModel(processModel);
        tblProcess.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Column 2 (multi-instance) is edited through a combo of Boolean false and true; the
        // chosen Boolean reaches ProcessModel.setValueAt, which stores it as the string "true" or
        // "false".
        TableColumn tc = tblProcess.getColumnModel().getColumn(2);
        JComboBox jcb = new JComboBox();
        jcb.addItem(new Boolean(false));
        jcb.addItem(new Boolean(true));
        tc.setCellEditor(new DefaultCellEditor(jcb));

        // Wrapping the table in a scroll pane makes its column header show and lets long lists
        // scroll.
        processScrollPane = new JScrollPane(tblProcess);

        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Constructor.
     */
    public ProductProcessPanel() {
        super();
    }

    /**
     * Constructor.
     * 
     * @param layout
     *            LayoutManager
     */
    public ProductProcessPanel(LayoutManager layout) {
        super(layout);
    }

    /**
     * Constructor.
     * 
     * @param isDoubleBuffered
     *            boolean
     */
    public ProductProcessPanel(boolean isDoubleBuffered) {
        super(isDoubleBuffered);

    }

    /**
     * Constructor.
     * 
     * @param layout
     *            LayoutManager
     * @param isDoubleBuffered
     *            boolean
     */
    public ProductProcessPanel(LayoutManager layout, boolean isDoubleBuffered) {
        super(layout, isDoubleBuffered);
    }

    /**
     * Row 0 of the grid holds the table and takes all spare width and height (weights 1.0); row 1
     * holds the button panel, which only stretches across. Inside that panel Add has weightx 1.0
     * and a NORTHEAST anchor, so both buttons sit at the right edge, with Add just left of Remove.
     */
    private void jbInit() throws Exception {
        this.setLayout(gridBagLayout);
        tblProcess.setAutoCreateColumnsFromModel(true);
        tblProcess.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

        pnlButtons.setLayout(gridBagLayout2);

        btnAdd.setText("Add");
        btnAdd.addActionListener(this);

        btnRemove.setText("Remove");
        btnRemove.addActionListener(this);

        processScrollPane.setAutoscrolls(true);
        this.add(processScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                                                           GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        this.add(pnlButtons, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        pnlButtons.add(btnAdd, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHEAST,
                                                      GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        pnlButtons.add(btnRemove, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                         GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));

    }

    /**
     * Update GUI data.
     */
    public void setProductData(AbsEnvironmentResources res) {
        // Copies each Process into one row of name, parameters and multi-instance string; an empty
        // list gives a 0-by-3 array.
        resource = res;
        currentData = resource.getProductData();
        List v = currentData.getProcess();
        int size = v.size();
        String data[][] = new String[size][3];
        for (int i = 0; i < size; i++) {
            Process p = (Process) v.get(i);
            data[i][0] = p.getName();

            data[i][1] = p.getParameters();
            data[i][2] = p.getMultiInstance();
        }
        // setData fires a data-changed event, so the table takes the new row count and sizing.
        processModel.setData(data);
        // Selects the first cell so that a row is already selected for Remove.
        tblProcess.changeSelection(0, 0, false, false);
        this.validate();

    }

    /**
     * Update data.
     */
    public void updateProductData() {

        // Empties the product's own process list in place, from the last index down, before
        // refilling it with one Process per table row.
        List v = resource.getProductData().getProcess();
        for (int i = v.size() - 1; i >= 0; i--) {
            v.remove(i);
        }

        // Reads the model's array directly; it holds the rows as they were last added, removed or
        // edited.
        Object[][] data = processModel.data;
        int length = data.length;
        for (int i = 0; i < length; i++) {
            Process p = new ProcessImpl();

            p.setName((String) data[i][0]);
            // Every rebuilt process gets id "0"; ids read in setProductData are not kept.
            p.setId("0");
            p.setParameters((String) data[i][1]);
            // Column 2 holds a Boolean for a row that was added but never edited (Add puts Boolean
            // false there) and a String otherwise; both become text, e.g. an untouched new row
            // gives "false".
            if (data[i][2] instanceof Boolean) {
                p.setMultiInstance(((Boolean) data[i][2]).toString());
            }
            else {
                p.setMultiInstance(data[i][2].toString());
            }
            v.add(p);
        }
    }

    /**
     * Add appends a row of two empty strings and Boolean false; Remove deletes the selected row.
     * EditingTable.stopCellEdit is called before either change to the rows.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(btnAdd)) {
            EditingTable.stopCellEdit();
            ((ProcessModel) tblProcess.getModel()).addRow(new Object[] { "", "", new Boolean(false) });

        }
        else if (e.getSource().equals(btnRemove)) {
            EditingTable.stopCellEdit();
            // getSelectedRow returns -1 when nothing is selected, so Remove then does nothing.
            if (tblProcess.getSelectedRow() >= 0) {
                ((ProcessModel) tblProcess.getModel()).removeRow(tblProcess.getSelectedRow());
            }
        }
    }

    /**
     * The Process Column class.
     */
    public static class ProcessColumnModel extends DefaultTableColumnModel {

        /** This panel. */
        private final ProductProcessPanel panel;

        /**
         * Constructor.
         * 
         * @param cPanel
         *            Panel
         */
        public ProcessColumnModel(final ProductProcessPanel cPanel) {
            super();
            // Keeps the panel it belongs to; the class adds nothing else to
            // DefaultTableColumnModel.
            this.panel = cPanel;
        }
    }

    /**
     * Table model that keeps its rows in its own Object array and column names instead of the
     * inherited storage, and overrides the row count, cell access, add and remove to use them.
     * Each add or remove builds a new array and fires the matching table event.
     */
    public static class ProcessModel extends DefaultTableModel {

        private String[] columnNames;

        private Object[][] data;

        private final ProductProcessPanel panel;

        public ProcessModel(ProductProcessPanel panel) {
            super();
            this.panel = panel;
            columnNames = new String[] { "Process Name", "Process Parameters", "Process Multi-Instance" };
            // Starts with two rows of three strings; setData replaces the whole array.
            data = new Object[][] { { "Col1", "Col2", "Colo3" }, { "Col1", "Col2", "Colo3" } };
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        /**
         * Copies the row references into an array one row longer and puts o last, e.g. 2 rows
         * become 3 with o at index 2, plus an insert event for row 2. With null data, o becomes
         * the only row.
         */
        public void addRow(Object[] o) {
            if (data != null) {
                int sz = data.length;
                Object[][] data2 = new Object[sz + 1][3];
                System.arraycopy(data, 0, data2, 0, sz);
                data2[sz] = o;
                data = data2;
            }
            else {
                data = new Object[][] { o };
            }
            this.fireTableRowsInserted(data.length - 1, data.length - 1);
        }

        /**
         * Copies the rows into a Vector, removes the given index and copies back, e.g. removing
         * row 1 of 3 keeps old rows 0 and 2 and fires a delete for row 1. An index outside
         * 0..rows-1 makes removeElementAt throw ArrayIndexOutOfBoundsException.
         */
        public void removeRow(int row) {
            Vector v = new Vector();
            for (int i = 0; i < data.length; i++) {
                v.addElement(data[i]);
            }
            v.removeElementAt(row);
            Object o[][] = new Object[v.size()][3];
            v.copyInto(o);
            data = o;
            this.fireTableRowsDeleted(row, row);
        }

        /**
         * Reports zero rows when data is null, the same case addRow handles.
         */
        public int getRowCount() {
            if (data == null) {
                return 0;
            }

            return data.length;
        }

        /**
         * Takes the given array as it is, without copying, and fires a full data-changed event.
         */
        public void setData(Object[][] d) {
            data = d;
            fireTableDataChanged();
        }

        public String getColumnName(int col) {
            return columnNames[col];
        }

        public Object getValueAt(int row, int col) {
            return data[row][col];
        }

        /**
         * The class comes from row 0's value, so this needs at least one row, and column 2 reports
         * String or Boolean depending on what row 0 holds.
         */
        public Class getColumnClass(int c) {
            return getValueAt(0, c).getClass();
        }

        public boolean isCellEditable(int row, int col) {
            return true;
        }

        /**
         * For column 2 the value must be a Boolean, as the combo editor gives; it is stored as the
         * string "true" or "false". Other columns store the value unchanged.
         */
        public void setValueAt(Object value, int row, int col) {
            if (col == 2) {
                if (((Boolean) value).booleanValue()) {
                    data[row][col] = "true";
                }
                else {
                    data[row][col] = "false";
                }
            }
            else {
                data[row][col] = value;
            }
            fireTableCellUpdated(row, col);
        }
    }
}
