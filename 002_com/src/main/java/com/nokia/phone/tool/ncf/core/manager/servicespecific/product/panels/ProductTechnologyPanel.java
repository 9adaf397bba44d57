/*
 * Shows the product's communication types as a read-only table of technology, format and
 * communication type, with a process panel below it. setProductData passes the environment
 * resources to the process panel and builds one table row and one ServicePropertyPanel per
 * communication type. updateProductData then has each of those panels and the process panel write
 * back. In lite properties editor mode, selecting a row rebuilds the panel so that row's property
 * panel appears between the table and the process panel. setProductData has to run before
 * updateProductData or a lite-mode row selection, since both use the property panel array it
 * creates.
 */
package com.nokia.phone.tool.ncf.core.manager.servicespecific.product.panels;

import com.nokia.phone.tool.ncf.environment.registry.AbsEnvironmentResources;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.CommunicationTypes;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.ProductData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;

/**
 * Panel listing the product's communication technologies.
 */
public class ProductTechnologyPanel extends JPanel
{
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private EditingTable tblTechnology = new EditingTable();
    private EditingTable tblValues = new EditingTable();
    /**
     * Model behind tblTechnology; setProductData replaces its rows.
     */
    private TechnologyModel technologyModel;
    private TechnologyColumnModel columnModel;
    /**
     * Holds the technology table at grid row 0; propertyScrollPane is recreated on each lite-mode
     * selection and placed at row 1.
     */
    private JScrollPane scrollPane;
    private JScrollPane propertyScrollPane;
    private ProductData currentData;
    private AbsEnvironmentResources resource;
    
    //Service property panels
    private ServicePropertyPanel pnlServiceProperties[] = null;
    
    //Panel mode
    private int mode;

    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    
    //Product process panel
    private ProductProcessPanel processPanel;
    
    public static class TechnologyColumnModel extends DefaultTableColumnModel
    {
        private final ProductTechnologyPanel panel;

        public TechnologyColumnModel(ProductTechnologyPanel panel)
        {
            super();
            this.panel = panel;
        }
    }

    /**
     * Table model over a three-column array; it starts with two placeholder rows until setData
     * replaces the array and notifies the table.
     */
    public static class TechnologyModel extends AbstractTableModel
    {
        private String[] columnNames;
        private Object[][] data;
        private final ProductTechnologyPanel panel;

        public TechnologyModel(ProductTechnologyPanel panel)
        {
            super();
            this.panel = panel;
            columnNames =
                new String[] { "Technology", "Format", "Communication" };
            data =
                new Object[][] {
                    { "Col1", "Col2", "Colo3" },
                    { "Col1", "Col2", "Colo3" },
                    };

        }

        public int getColumnCount()
        {
            return columnNames.length;
        }

        public int getRowCount()
        {
            return data.length;
        }
        
        public void setData(Object[][] tableData)
        {
            data = tableData;
            fireTableDataChanged();
        }

        public String getColumnName(int col)
        {
            return columnNames[col];
        }

        public Object getValueAt(int row, int col)
        {
            return data[row][col];
        }

        /**
         * Takes the column class from the first row's value, so it relies on at least one row with
         * a non-null cell in that column.
         */
        public Class getColumnClass(int c)
        {
            return getValueAt(0, c).getClass();
        }

        /**
         * No cell can be edited from the table; setValueAt changes a cell from code and notifies
         * listeners of that one cell.
         */
        public boolean isCellEditable(int row, int col)
        {
            return false;
        }

        public void setValueAt(Object value, int row, int col)
        {
            data[row][col] = value;
            fireTableCellUpdated(row, col);
        }
    }



    /**
     * ProductTechnologyPanel constructor comment.
     */
    public ProductTechnologyPanel(int panelMode)
    {
        // The mode is stored first because it decides whether the selection listener is attached
        // and is passed on to the process panel.
        mode = panelMode;
        
        technologyModel = new TechnologyModel(this);
        tblTechnology.setShowGrid(true);
        tblTechnology.setRowSelectionAllowed(true);
        tblTechnology.setModel(technologyModel);
        // Single selection keeps getMinSelectionIndex equal to the one selected row.
        tblTechnology.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        if (mode == ProductConfiguration.MODE_LITE_PROPERTIES_EDITOR)
        {
            tblTechnology.getSelectionModel().addListSelectionListener(new ListSelectionListener()
            {
                // Shows the service properties of the selected technology below the table
                public void valueChanged(ListSelectionEvent e)
                {
                    // Skips events while the selection is still changing, so the panel is rebuilt
                    // once per selection.
                    if (e.getValueIsAdjusting()) 
                        return;
    
                    ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                    if (lsm.isSelectionEmpty())
                    {
                        //no rows are selected
                    }
                    else
                    {
                        int selectedRow = lsm.getMinSelectionIndex();
                        String format = (String) technologyModel.getValueAt(selectedRow, 2);
                  
                        // The row index picks the property panel built for the same communication
                        // type, since setProductData fills rows and panels in the same order.
                        propertyScrollPane = new JScrollPane(pnlServiceProperties[selectedRow]);
                        propertyScrollPane.setAutoscrolls(true);
                        // removeAll followed by jbInit puts the table back at grid row 0 and the
                        // process panel at row 2, so the property pane added next sits in row 1
                        // between them; exceptions from jbInit are ignored.
                        ProductTechnologyPanel.this.removeAll();
                        try
                        {
                            jbInit();
                        }
                        catch (Exception e1){}
                        ProductTechnologyPanel.this.add(
                                propertyScrollPane,
                                new GridBagConstraints(
                                    0, 1,
                                    1, 1,
                                    1.0, 1.0,
                                    GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.BOTH,
                                    new Insets(0, 5, 0, 5),
                                    0,
                                    0));
                        // Lays the panel out again after its children changed.
                        ProductTechnologyPanel.this.validate();
                    }
                }
            });
        }
        
        // Both the process panel and the table's scroll pane have to exist before jbInit, which
        // adds them.
        processPanel = new ProductProcessPanel(mode);
        scrollPane = new JScrollPane(tblTechnology);
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs at construction and again after each lite-mode removeAll; it adds only the table at row
     * 0 and the process panel at row 2, leaving row 1 free.
     */
    private void jbInit() throws java.lang.Exception
    {
        tblTechnology.setAutoCreateColumnsFromModel(true);
        tblTechnology.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        this.setLayout(gridBagLayout2);
        scrollPane.setAutoscrolls(true);
        
        this.add(
            scrollPane,
            new GridBagConstraints(
                0, 0,
                1, 1,
                1.0, 1.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5),
                0,
                0));
        this.add(
            processPanel,
            new GridBagConstraints(
                0, 2,
                1, 1,
                1.0, 1.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5),
                0,
                0));
    }
    
    /**
     * Sets the environment resources and fills the technology table.
     * @param value environment resources of the product.
     */
    public void setProductData(AbsEnvironmentResources value)
    {
        resource = value;
        processPanel.setProductData(resource );
        currentData = resource.getProductData();
        List commLst = currentData.getCommunicationTypes();
        
        
                
        // Builds parallel arrays: row i and property panel i describe the same communication type.
        // For two types the table gets two rows of content type, content version and type; an
        // empty list gives no rows and an empty panel array.
        int size = commLst.size();
        String[][] data = new String[size][3];
        pnlServiceProperties = new ServicePropertyPanel[size];
        for (int i = 0; i < size; i++)
        {
            CommunicationTypes comm = (CommunicationTypes)commLst.get(i);
            data[i][0] = comm.getContentType();
            data[i][1] = comm.getContentVersion();
            data[i][2] = comm.getType();
            
            pnlServiceProperties[i] = new ServicePropertyPanel();
            pnlServiceProperties[i].setEnvironmentResource(
                    resource,
                    comm.getType(),
                    comm.getContentType());
        }
        // All property panels exist before the data is set and row 0 is selected, because in lite
        // mode that selection fires the listener, which shows panel 0 at once.
        technologyModel.setData(data);
        tblTechnology.changeSelection( 0, 0, false, false );
        validate();
        
    }
    
    public void updateProductData()
    {
        // Relies on the panel array created by setProductData; each property panel writes its own
        // values first, then the process panel writes its part.
        for (int i = 0; i < pnlServiceProperties.length; i++)
        {
            pnlServiceProperties[i].updateProductData();
        }
     
        processPanel.updateProductData();
    }

    

}
