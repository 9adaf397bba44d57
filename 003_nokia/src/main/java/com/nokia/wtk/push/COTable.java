package com.nokia.wtk.push;

import com.nokia.wtk.app.RCEMSTextField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * COTable <br>
 *
 * <b>Description:</b><br>
 * Quick and Dirty JTable implementation that enforces creation
 * of <code>CacheOperation</code> push messages for a table with columns<br>
 * type: [ invalidate-service, invalidate-object ] uri:
 * <code>uri</code>. <br>
 *
 * <b>Usage:</b><br>
 * <pre>
 * final COTable cot = new COTable();
 * ... add this table into a scrollpane, etc
 * ... call cot.getXML()
 * </pre>
 *
 */

public class COTable extends javax.swing.JTable implements ActionListener
{
  // cached String class, used as the column class
  static Class stringClass = null;

  // the type choices are restrained to the correct keywords
  private static final String INVAL_OBJ = "invalidate-object";
  /**
   * These two strings are the only types the chooser offers, and getXML writes them as element
   * names.
   */
  private static final String INVAL_SVC = "invalidate-service";

  /**
   * Construct a table of CacheOperation messages
   */
  public COTable(){
    // create columns and an empty item
    super();
    // The model must be set before createDefaultColumnsFromModel, so the three columns exist when
    // column 0 is read below.
    setModel( new COTableModel() );

    // show a light grid
    setShowGrid(true);
    setShowVerticalLines(true);
    setGridColor(Color.lightGray);

    // create columns from data model
    createDefaultColumnsFromModel();

    TableColumnModel tcm = getColumnModel();
    TableColumn col0 = tcm.getColumn(0);
    // Column 0 holds only the delete label, so it is kept narrow.
    col0.setMaxWidth(20);

    // resizing a column adjusts the columns after it
    setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

    // set the default editor for editing URIs
    if (stringClass==null) stringClass = loadClass("java.lang.String");
    // getColumnClass reports String for every column, so this one editor serves all cells and
    // branches on the column index.
    setDefaultEditor( stringClass, new COCellEditor() );

    // allow each cell to be independently edited
    setCellSelectionEnabled(true);

    // disable reordering of columns
    getTableHeader().setReorderingAllowed(false);

    setPreferredScrollableViewportSize(new Dimension(150,70));

    // add the first item - nulls are not allowed for CO
    addItem( new COItem( INVAL_SVC, "http://example.service/" ) );
  }

  /**
   * Reached by the Delete key bound in the column 0 editor. The model refuses to delete the only
   * remaining row.
   */
  public void actionPerformed( ActionEvent evt ){
    int row = getSelectedRow();
    if( row<0 ) return; // ignore when no row selected
    COTableModel mdl = (COTableModel)getModel();
    mdl.deleteItem(row);
  }


  public void addInvalidateService( String uri ){
    addItem( new COItem( INVAL_SVC, uri ) );
  }

  public void addInvalidateObject( String uri ){
    addItem( new COItem( INVAL_OBJ, uri ) );
  }

  /**
   * Leaves no rows at all, unlike deleteItem, and leaves the dirty flag as it is.
   */
  public void clear(){
    COTableModel mdl = (COTableModel)getModel();
    mdl.clear();
  }

  /**
   * True when a cell value has been set since the last clearDirty().
   */
  public boolean isDirty(){
    // Any setValueAt call sets the flag, including ones it then ignores.
    COTableModel mdl = (COTableModel)getModel();
    return mdl.isDirty();
  }

  /**
   * Set m_isDirty to false
   */
  public void clearDirty(){
    COTableModel mdl = (COTableModel)getModel();
    mdl.clearDirty();
  }

  /**
   * addItem
   */
  private void addItem(COItem item){
    COTableModel mdl = (COTableModel)getModel();
    mdl.addItem(item);
  }

  /**
   * Get the XML representation of the table
   */
  public String getXML(){
    COTableModel mdl = (COTableModel)getModel();
    StringBuffer sbf = new StringBuffer();

    COItem[] coitems = mdl.getItems();

    // Rows with a null or empty uri, such as the blank row appended after editing, are skipped.
    // Output has no co wrapper and is one element per line. For example, a&b"c gives
    // <invalidate-object uri="a&amp;b&quot;c"></invalidate-object>.
    for( int i=0; i<coitems.length; i++ ){
      String uri = coitems[i].getUri();
      if (uri==null) continue;
      if (uri.equals("")) continue;
      // escape the uri so it cannot break out of the attribute
      String attr = uri.replace("&","&amp;").replace("<","&lt;").replace("\"","&quot;");
      sbf.append( "<"+coitems[i].getType() );
      sbf.append( " uri=\""+attr +"\">" );
      sbf.append( "</"+coitems[i].getType() +">\n" );
    }

    return sbf.toString();
  }


  public static void main( String args[] ){
    final COTable cot = new COTable();
    JButton btn = new JButton( "toXML" );
    RCEMSTextField gdsTa = new RCEMSTextField();


    btn.addActionListener( new ActionListener(){
      public void actionPerformed(ActionEvent e){
        System.out.println("XML:\n"+cot.getXML()+"\n");
      }
    } );

    JFrame JF = new JFrame();
    JScrollPane tableScr = new JScrollPane();
    tableScr.setViewportView(cot);
    JF.getContentPane().setLayout( new BoxLayout( JF.getContentPane(), BoxLayout.Y_AXIS ) );
    JF.getContentPane().add( tableScr );
    JF.getContentPane().add( Box.createGlue() );
    JF.getContentPane().add( gdsTa );
    JF.getContentPane().add( Box.createGlue() );
    JF.getContentPane().add( btn );
    JF.setSize( 400, 200 );
    JF.show();
  }


  /**
   * Load a class by name, failing with NoClassDefFoundError.
   */
  static Class loadClass(String class_name){
    try {
      // The checked ClassNotFoundException becomes an Error, so callers need no try block.
      return Class.forName(class_name);
    } catch (ClassNotFoundException cnfe) {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }

  /**
   * The cell editor for each field in the table. RCEMSTextField is used
   * to deal with pastes.
   */
   static class COCellEditor extends RCEMSTextField implements javax.swing.table.TableCellEditor {
      protected transient Vector listeners;
      protected transient String originalValue;

      private int m_row = -1;
      private int m_col = -1;
      private JTable m_table = null;

      // shared by every row's combo box, so it is only attached once per chooser
      private final ActionListener m_stopListener = new ActionListener(){
        public void actionPerformed(ActionEvent a){
          stopCellEditing();
        }
      };

      /**
       * Every text change is written straight into the table.
       */
      public COCellEditor(){
          super();
          listeners = new Vector(5);

          // Every text change is written straight into the model while a URI cell is bound. Each
          // write marks the model dirty and can append a row.
          getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent de) {
                if (m_table!=null && m_col>=0 && m_row>=0)
                    m_table.setValueAt( getText(), m_row, m_col );
            }
            public void removeUpdate(DocumentEvent de) {
              if (m_table!=null && m_col>=0 && m_row>=0)
                m_table.setValueAt( getText(), m_row, m_col );
            }
            public void changedUpdate(DocumentEvent de) {
              if (m_table!=null && m_col>=0 && m_row>=0)
                m_table.setValueAt( getText(), m_row, m_col );
            }
          } );

      }

      /**
       * getTableCellEditorComponent - return the component to edit
       * the cell
       */
      public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col){
        // Column 0 switches the table to row selection and returns a label whose Delete key calls
        // COTable.actionPerformed. The cast requires the table to be a COTable. The editor stays
        // unbound, so typing reaches no cell.
        if (col==0){
          table.setCellSelectionEnabled(false);
          table.setRowSelectionAllowed(true);
          JLabel jlb = new JLabel("");
          jlb.registerKeyboardAction((COTable)table, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0 ), JComponent.WHEN_IN_FOCUSED_WINDOW );
          jlb.setBackground( table.getSelectionBackground() );
          jlb.setOpaque(true);
          return jlb;
        }else if (col==1){
          // Column 1 returns the row's own combo box. Choosing an entry stops editing, and
          // setValueAt then reads the type from this combo box, not from the editor value.
          COTableModel mdl = (COTableModel)table.getModel();
          JComboBox jcb = mdl.getChooser(row);
          jcb.removeActionListener( m_stopListener );
          jcb.addActionListener( m_stopListener );
          return jcb;
        }
        // The cell is bound before setText, so loading the value already passes through the
        // document listener into setValueAt.
        m_table = table;
        m_row = row;
        m_col = col;
        setBackground(java.awt.Color.white);
        setText( (String)value );
        // Kept so a cancel can restore the editor text.
        originalValue = (String)value;
        return this;
      }

      /**
       * Reset state
       */
      private void reset(){
        m_row = -1;
        m_col = -1;
        m_table = null;
      }

      /**
       * Reset the value and stop editing
       */
      public void cancelCellEditing(){
        // Restore the model value, then unbind, so the setText(originalValue) in
        // fireEditingCanceled is not written back into the table.
        if (m_table!=null && m_table.getEditingRow()==m_row && m_table.getEditingColumn()==m_col)
          m_table.setValueAt( originalValue, m_row, m_col );
        reset();
        fireEditingCanceled();
      }


      /**
       * Cell editor is a string
       */
      public Object getCellEditorValue(){ return getText(); }

      /**
       * Every cell is editable.
       */
      public boolean isCellEditable(EventObject anEvent){ return true; }

      /**
       * See isCellEditable()
       */
      public boolean shouldSelectCell(EventObject anEvent){ return true; }

      /**
       * Stop editing
       */
      public boolean stopCellEditing(){
        fireEditingStopped();
        return true;
      }


      /**
       * Add a CellEditorListener object
       */
      public void addCellEditorListener(javax.swing.event.CellEditorListener cel){ listeners.addElement(cel); }

      /**
       * Remove a CellEditorListener object
       */
      public void removeCellEditorListener(javax.swing.event.CellEditorListener cel){ listeners.removeElement(cel); }

      /**
       * fireEditingCancelled - reset the text to original value
       * and fire editing cancelled to all listeners
       */
      protected void fireEditingCanceled() {
        // set the data back as it was when editing started
        setText(originalValue);

        ChangeEvent changedEvent = new ChangeEvent(this);
        // Listeners are notified last to first.
        for (int i = listeners.size()-1; i >= 0; i--) {
          ((javax.swing.event.CellEditorListener)listeners.elementAt(i)).editingCanceled(changedEvent);
        }
      }

      /**
       * fireEditingStopped - fire editingStopped event to listeners
       */
      protected void fireEditingStopped() {
        ChangeEvent changedEvent = new ChangeEvent(this);
        // Process the listeners last to first, notifying those
        // that are interested in this event
        for (int i = listeners.size()-1; i >= 0; i--) {
          ((javax.swing.event.CellEditorListener)listeners.elementAt(i)).editingStopped(changedEvent);
        }
      }
  }

  /**
   * Table model holding the COItems
   */
  public static class COTableModel extends AbstractTableModel {

    /**
     * The column indexes must match the order of m_headers.
     */
    static final int SELECTION_COLUMN = 0;
    static final int TYPE_COLUMN      = 1;
    static final int URI_COLUMN       = 2;

    // column headers
    private static String[] m_headers = { " ", "Type", "URI" };

    // vector of COItems
    Vector m_list = new Vector(5);

    // one type combo box per row
    ArrayList m_choosers = new ArrayList();

    // state flag
    boolean m_isDirty;

    public int getRowCount(){
      return m_list.size();
    }

    public Class getColumnClass(int col){
        if (stringClass==null) stringClass = loadClass("java.lang.String");
      return stringClass;
    }

    public int getColumnCount(){
      return m_headers.length;
    }

    public String getColumnName(int col){
      return m_headers[col];
    }

    public boolean isCellEditable(int row, int col){ return true; }

    public boolean isDirty(){ return m_isDirty; }

    public void clearDirty(){
      m_isDirty = false;
    }

    public Object getValueAt(int row, int col){
      COItem item = (COItem)m_list.elementAt(row);
      if (item==null) return null;
      switch (col){
        case SELECTION_COLUMN: // this column is a label + listens for [delete] events
          return null;
        case TYPE_COLUMN:
          return item.getType();
        case URI_COLUMN:
          return item.getUri();
        default:
          return new String("<?>");
      }
    }

    /**
     * setValueAt
     */
    public void setValueAt(Object value, int row, int col){
      // mark the model as changed
      m_isDirty = true;
      dbgOut( "setting ("+row+","+col+" to "+value );
      // The model is marked dirty before this guard, so rejected calls also count as a change.
      // Writes to the selection column are dropped.
      if ((row<0) || (row>=m_list.size()) || col==SELECTION_COLUMN ) return;

      COItem item = (COItem)m_list.elementAt(row);
      if (item==null) return;

      // ignore a null value
      String type = null;
      // A null value changes nothing. Leading and trailing spaces are trimmed, so " a.wml " is
      // stored as "a.wml".
      String uri  = (String)value;
      if (uri==null) return;
      uri = uri.trim();

      if (col==URI_COLUMN){
        // if uri is edited then use the old/current type
        type = item.getType();
      }else{
        // otherwise assume the type was edited
        JComboBox jcb = getChooser(row);
        // For the type column the passed value is ignored; the type comes from the row's chooser
        // and the uri is kept.
        type = (String)jcb.getSelectedItem();
        uri = item.getUri();
      }

      // set the new item to this row
      item = new COItem(type,uri);
      // The item is replaced, not modified. Editing a non-empty URI in the last row then appends a
      // blank invalidate-object row, so a spare row is always there to type into.
      m_list.setElementAt(item,row);

      // this will or won't add a row depending on the value of the last row
      if ( col==URI_COLUMN && (row==m_list.size()-1) && uri.length()>0 ) addItem( new COItem( INVAL_OBJ, "" ) );
    }

    /**
     * Add an object to the CO members
     */
    public void addItem( COItem item ){
      dbgOut("adding item");
      m_list.addElement(item);
      // Choosers are appended in step with items, keeping m_choosers index i tied to row i.
      COTypeChooser chooser = new COTypeChooser();
      chooser.setSelectedItem( item.getType() );
      m_choosers.add( chooser );
      fireTableDataChanged();
    }

    /**
     * Remove the object at the specified row
     */
    public void deleteItem( int row ){
      dbgOut( "deleting element "+row+" (has "+m_list.size()+" items)" );
      if ((row<0) || (row>=m_list.size())) return;
      COItem item = null;
      // Only the single remaining row is protected.
      if ( row==0 )
        if ( m_list.size()==1 ) return; // don't delete the last element
      item = (COItem)m_list.elementAt(row);
      if (item==null) return;
      m_list.removeElementAt(row);
      // The chooser is removed at the same index, so later rows keep their own combo boxes.
      m_choosers.remove(row);
      fireTableDataChanged();
    }

    /**
     * Returns the COItems as an array
     */
    public COItem[] getItems(){
      // The array is new on each call, but the items are shared with the model.
      COItem items[] = new COItem[ m_list.size() ];
      for (int i=0; i<m_list.size(); i++)
        items[i] = (COItem)m_list.elementAt(i);
      return items;
    }


    /**
     * Clear the dataSet
     */
    public void clear(){
      m_list.clear();
      m_choosers.clear();
      fireTableDataChanged();
    }

    /**
     * Return the JComboBox influencing this data set
     */
    public JComboBox getChooser(int row){
      // Pads with new choosers up to the requested row, so get never goes out of range.
      while (m_choosers.size()<=row){
        COTypeChooser t = new COTypeChooser();
        m_choosers.add(t);
      }
      return (JComboBox)m_choosers.get(row);
    }

    /**
     * Debug output, currently disabled
     */
    private static void dbgOut( String msg ){
    }

  }

  /**
   * COTypeChooser - a combo box offering the cache operation types
   */
  static class COTypeChooser extends JComboBox {

    public COTypeChooser(){
      // A new chooser shows invalidate-object first, whatever the row's stored type is.
      super(new String[]{ INVAL_OBJ, INVAL_SVC });
    }

  }

  /**
   * COItem Parameters of the COTable objects
   */
  static class COItem {
    private String m_type;
    private String m_uri;


    /**
     * No check is made; null is stored as given.
     */
    public COItem( String type, String uri ){
      m_type = type;
      m_uri = uri;
    }

     /**
      * Get the message type
      */
     public String getType(){ return  m_type; }

     /**
      * Get the payload
      */
     public String getUri(){ return  m_uri; }

  }

}
