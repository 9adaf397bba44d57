/*
 * Provides a Swing table for editing a list of HTTP headers, where each row has a selection cell,
 * a send checkbox, a name and a value. HeaderEditTable is the view and is backed by a
 * HeaderTableModel. That model holds a Vector of HeaderModel rows, and each row wraps a Header
 * plus a send flag. Text cells are edited by HeaderCellEditor, whose stopCellEditing writes
 * through table.setValueAt into the model's setValueAt. The model rewrites the row there and
 * appends a blank fill-in row when the last row gets non-blank text. getHeaders commits any open
 * edit first, then collects the rows that are flagged to send and have a name. Every model change
 * event also sets a dirty flag that callers can query and clear.
 */
package com.nokia.wtk.gui;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.RCEMSTextField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Serves as its own ActionListener so that the Delete key, registered in the constructor and by
 * the selection-column label, removes the selected row from the model.
 */
public class HeaderEditTable extends JTable implements ActionListener
{
    /** Used when a model other than a HeaderTableModel is set. */
    private static final HeaderTableModel nullTableModel =
        new HeaderTableModel(null,null);

    /** Used to adjust the maximum width of the selection column. */
    private static final TableColumnModelListener cml =
        new TableColumnModelListener()
    { 
        // Caps the column at width 20 whenever it is added at index 0, which is the selection
        // column; the listener is static and shared by every table instance.
        public void columnAdded(TableColumnModelEvent tcme) 
        {
            if (tcme.getToIndex() == 0) 
            {
                ((TableColumnModel)tcme.getSource()).
                    getColumn(0).setMaxWidth(20);
            }
        } 

        // Only column addition matters here, so the remaining callbacks do nothing.
        public void columnMarginChanged(javax.swing.event.ChangeEvent ce) { }
        public void columnMoved(TableColumnModelEvent tcme) { }
        public void columnRemoved(TableColumnModelEvent tcme) { }
        public void columnSelectionChanged(ListSelectionEvent listSelectionEvent) {}
    };
	

    /**
     * Creates an editable header table with a single empty row.
     */
    public HeaderEditTable() 
    {
        // Passes null headers, which the next constructor turns into an empty Vector before
        // building the model.
        this(null);
    }

    /**
     * Creates an editable header table.
     *
     * @param headers A vector of actual HTTP headers
     */
    public HeaderEditTable(java.util.Vector headers) 
    {
        // With no send flags, the model marks every header as sent.
        this(headers, null);
    }

    /**
     * Creates an editable header table.
     *
     * @param headers   A vector of actual HTTP headers
     * @param sendFlags Boolean flags indicating whether a header should be sent
     */
    public HeaderEditTable(java.util.Vector headers, Boolean[] sendFlags)
    {
        // Null is replaced by an empty Vector, so the model's own null branch (one blank row) is
        // not taken and the table starts with no rows.
        if (headers == null)
        {
            headers = new java.util.Vector(2);
        }

        // When sendFlags is given, it is read in parallel with headers by index, so it needs at
        // least headers.size() entries.
        HeaderTableModel headerTableModel =  new HeaderTableModel(headers,sendFlags);
        setModel(headerTableModel);
        // Registered before createDefaultColumnsFromModel rebuilds the columns, so re-adding
        // column 0 fires columnAdded and its width gets capped.
        getColumnModel().addColumnModelListener(cml);
        setShowGrid(true);
        setShowVerticalLines(true);
        setGridColor(Color.lightGray);
        createDefaultColumnsFromModel();
        createDefaultRenderers();		

        // Resizing goes to the last column, the header value, so the narrow selection and send
        // columns keep their widths.
        setAutoResizeMode( javax.swing.JTable.AUTO_RESIZE_LAST_COLUMN);

        // Check Column
        getColumnModel().getColumn(HeaderTableModel.SEND_FLAG_COLUMN).setMaxWidth( 65 );
	    
        // Caches the String class lazily; the selection, name and value columns report String and
        // get HeaderCellEditor, while the send column reports Boolean and keeps JTable's default
        // checkbox editor.
        setDefaultEditor( HeaderEditTable.stringClass == null ? (HeaderEditTable.stringClass = HeaderEditTable.lookupClass("java.lang.String")) : HeaderEditTable.stringClass, new HeaderCellEditor());
        setCellSelectionEnabled(true);
	
        // Do not allow columns to be reordered, it scammbles up the model!
        getTableHeader().setReorderingAllowed(false);
        setPreferredScrollableViewportSize(new Dimension(150,70));
        // Delete while the table has focus calls actionPerformed on this table.
        registerKeyboardAction( this, 
            KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0), 
            JComponent.WHEN_FOCUSED );

        // Attaches a help ID through the application environment, so an environment has to exist
        // before any table is built.
        AppEnvironment.getAppEnvironment().getHelpSystem().setHelpIDResource(
            this, "multipart.editor.headers.helpid"
        );
   }

    /**
     * If the model is not a HeaderTableModel, a shared default model is used.
     */
    public void setModel( TableModel model )
    {
        // Any other model, including a default one JTable may install, is swapped for the shared
        // nullTableModel, so every cast of getModel() to HeaderTableModel in this class succeeds.
        if ( !(model instanceof HeaderTableModel) )
        {
            model = nullTableModel;
        }
        super.setModel( model );
    }


    /**
     * Used to delete header lines
     */
    public void actionPerformed( ActionEvent event )
    {
        // getSelectedRow returns -1 when nothing is selected, and that case is ignored.
        int row = getSelectedRow();
        if ( row < 0 )
            return;

        ((HeaderTableModel)getModel()).deleteHeader( row );
    }

    
    /**
     * Commits any text still in the editor before reading the model, otherwise a value being typed
     * would be left out of the result.
     */
    public com.nokia.wtk.http.HeaderList getHeaders()
    {
        // 1. Stop editing;
        if ( getCellEditor() != null ) getCellEditor().stopCellEditing();
        return ((HeaderTableModel)getModel()).getHeaders();
    }

    public void addHeader( com.nokia.wtk.http.Header header )
    {
        // Adds with sending on; if a row with the same name exists (case-insensitive), its value
        // and flag are updated instead of adding a row.
        replaceHeader( header, Boolean.TRUE );
    }

    public void addHeader( com.nokia.wtk.http.Header header, Boolean doSend )
    {
        replaceHeader( header, doSend );
    }

    public void replaceHeader( com.nokia.wtk.http.Header header )
    {
        replaceHeader( header, Boolean.TRUE );
    }

    public void replaceHeader( com.nokia.wtk.http.Header header, Boolean doSend )
    {
        // A null header is ignored.
        if ( header == null )
        {
            return;
        }
        ((HeaderTableModel)getModel()).replaceHeader( header, doSend );
    }
    
    //================================================================
    // Handy Cover Accessors 
    //================================================================
    public String getHeaderValueAt( int row )
    {
        // Returns null for a row past the end, since the model's getValueAt does.
        return (String) ((HeaderTableModel)getModel()).
                            getValueAt(row,HeaderTableModel.VALUE_COLUMN);
    }
    
    public void setHeaderValueAt( int row, String value )
    {
        ((HeaderTableModel)getModel()).setValueAt(value,row,HeaderTableModel.VALUE_COLUMN);
    }
    
    public String getHeaderNameAt( int row )
    {
        return (String) ((HeaderTableModel)getModel()).
                            getValueAt(row,HeaderTableModel.NAME_COLUMN);
    }

    /**
     * Returns the value of the first row whose name matches, ignoring case; a null or blank key
     * gives null.
     */
    public String getHeaderValue( String key )
    {
        return ((HeaderTableModel)getModel()).
                            getHeaderValue(key);
    }
    
    public boolean isSendOn( int row )
    {
        // Returns false for a row past the end.
        return ((HeaderTableModel)getModel()).getSendFlag(row);
    }
    
    public void clear() 
    {
        ((HeaderTableModel)getModel()).clear();	
    }
    
    /**
     * Returns true if the table has changed since the dirty flag was last cleared
     */
    public boolean isDirty() 
    {
        return ((HeaderTableModel)getModel()).isDirty();
    }	
    
    /**
     * Clears the dirty flag, usually called when the table is opened
     */
    public void clearDirty()
    {
        ((HeaderTableModel)getModel()).clearDirty();	
    }
    
    /** 
     * Forces an update to the table
     */
    public void forceUpdate() 
    {
        ((HeaderTableModel)getModel()).fireTableDataChanged();
    }
    
    /**
     * Runs a standalone demo with two preset headers, a button that prints the collected headers
     * and a button that clears the table.
     */
    public static void main( String[] args )
    {
        // Created first because the table's constructor calls AppEnvironment.getAppEnvironment().
        new com.nokia.wtk.app.StubEnv();
        Vector headers = new Vector(3);

        headers.add(new com.nokia.wtk.http.Header("User-Agent","WAP Toolkit1"));
        headers.add(new com.nokia.wtk.http.Header("Cache-Control","no-cache"));

        final HeaderEditTable het = new HeaderEditTable( headers );
        JScrollPane pane = new JScrollPane();
        pane.setViewportView(het);

        JButton button = new JButton("Print Headers");
        button.addActionListener( new ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {
                    // Prints only rows flagged to send that have a non-empty name.
                    System.out.println(het.getHeaders());
                }
            }
        );

        JButton button1 = new JButton("clear");
        button1.addActionListener( new ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {
                    het.clear();
                }
            }
        );

        javax.swing.JFrame frame = new javax.swing.JFrame();
        frame.getContentPane().add(pane);
        frame.getContentPane().add( javax.swing.Box.createHorizontalStrut(10));
        frame.getContentPane().add(button);
        frame.getContentPane().add(button1);
        // The vertical BoxLayout stacks the scroll pane, the strut and both buttons top to bottom.
        frame.getContentPane().setLayout(new javax.swing.BoxLayout(frame.getContentPane(), javax.swing.BoxLayout.Y_AXIS));
        frame.setSize(400,200);
        frame.show();
    }

    /**
     * Class caches filled on first use through lookupClass; they are shared by the table and the
     * model.
     */
    static Class stringClass;
    static Class booleanClass;

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError; the callers pass only java.lang
     * names.
     */
    static Class lookupClass(String name)
    {
        try
        {
            return(Class.forName(name));
        }
        catch (java.lang.ClassNotFoundException e)
        {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Text-field cell editor that remembers the table, row, column and starting text of the
     * current edit. It restores the starting text on cancel, commits through table.setValueAt on
     * stop, and also commits when focus leaves for a component other than the table.
     */
    public static class HeaderCellEditor extends RCEMSTextField implements TableCellEditor
    {
        ////////////////////////////////////
        //
        // CellEditor Implementation
        //
        ////////////////////////////////////
    
        
        private int mRow = -1;
        /**
         * -1 together with a null mTable means no edit is in progress; reset puts these back.
         */
        private int mColumn = -1;
        /**
         * Null while not editing; stopCellEditing and the focus listener check it to do nothing
         * outside an edit.
         */
        private JTable mTable = null;
        /**
         * Holds CellEditorListeners, such as the JTable, notified on stop and cancel.
         */
        private java.util.Vector mListeners;		//<CellEditorListener>
        private String mOriginalValue = null;
    
        public HeaderCellEditor() 
        {
            super();
            mListeners = new java.util.Vector(5);
            // Commits the edit when focus leaves for somewhere outside the table.
            addFocusListener( new StopEditingFocusListener(this) );
        }
        
        public Component getTableCellEditorComponent(JTable table,
                             Object     value, 
                             boolean    isSelected,
                             int        row, 
                             int        column) 
        {
            // Assumes the editor is used by a HeaderEditTable, which is needed as the
            // ActionListener for the label's Delete key.
            HeaderEditTable tab = (HeaderEditTable)table;
    			
            setTable(table);
            setRow(row);
            setCol(column);
            
            // Column 0 switches the table to row selection and returns a highlighted empty label.
            // From there, Delete anywhere in the window deletes the selected row. A later stop
            // still writes the editor text to column 0, and the model ignores that write apart
            // from setting dirty.
            if ( column == 0 ) 
            {
                table.setCellSelectionEnabled(false);
                table.setRowSelectionAllowed(true);
                JLabel aLabel = new JLabel("");
                aLabel.registerKeyboardAction( tab, 
                    KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0),
                    JComponent.WHEN_IN_FOCUSED_WINDOW );
                aLabel.setBackground( table.getSelectionBackground() );
                aLabel.setOpaque(true);
                return aLabel;
            }
    	
            // Text columns restore cell selection, load the cell text and keep it as the original
            // for cancel.
            table.setCellSelectionEnabled(true);
            setText( (String)value );
            setOriginalValue((String)value);
            setBackground( Color.white );
            return this;
        }
    
        private void reset()
        {
            // Clearing the edit state makes later stopCellEditing calls and focus-lost events do
            // nothing.
            setRow(-1);
            setCol(-1);
            setTable(null);
            setOriginalValue(null);
        }
        
        public void cancelCellEditing()
        {
            // Puts back the text the edit started with; with no original recorded, the text is
            // left as is.
            String str = getOriginalValue();
            if ( str != null ) setText(str);
            reset();
            fireEditingCanceled();
        }
        
        /**
         * Does nothing when no edit is active and still returns true, so stopping is never
         * refused.
         */
        public boolean stopCellEditing()
        {
            if ( getTable() != null )
            {
                getTable().setValueAt( getText(), getRow(), getCol() );
                // Reset runs before listeners are told, so a focus-lost that arrives while they
                // remove the editor finds no table and does nothing.
                reset();
                fireEditingStopped();
            }
            return true;
        }
        
        /**
         * The value is whatever text the field holds now.
         */
        public Object	getCellEditorValue()
        {
            return getText();
        }
        
        public boolean isCellEditable(EventObject anEvent)
        {
            return true;
        }	
        
        public boolean shouldSelectCell(EventObject anEvent)
        {
            return true;
        }
        
        public void addCellEditorListener(CellEditorListener l)
        {
            mListeners.addElement(l);
        }
        
        public void removeCellEditorListener(CellEditorListener l)
        {
            mListeners.removeElement(l);
        }
    
        protected void fireEditingCanceled()
        {
            ChangeEvent evt = new ChangeEvent(this);
            int size = mListeners.size();
            
            // Walks the listeners backwards, so a listener that removes itself during notification
            // does not shift entries that are still to be visited.
            for ( int i = size -1 ; i >= 0 ; i-- ) 
            {
                ((CellEditorListener)mListeners.elementAt(i)).editingCanceled(evt);
            }
        }
        
    
        protected void fireEditingStopped()
        {
            ChangeEvent evt = new ChangeEvent(this);
            int size = mListeners.size();
            
            for ( int i = size -1 ; i >= 0 ; i-- ) 
            {
                ((CellEditorListener)mListeners.elementAt(i)).editingStopped(evt);
            }
        }
           
        //////////////////////////////////////////////////
        //
        // Inter editor communication 
        //
        //////////////////////////////////////////////////

        protected int getRow() 
        {
            return mRow;
        }
    
        protected void setRow(int  row) 
        {
            mRow = row;
        }
    
        protected int getCol() 
        {
            return mColumn;
        }
    
        protected void setCol(int  col) 
        {
            mColumn = col;
        }
    
        protected void setTable(JTable  table) 
        {
            mTable  = table;
        }

        protected JTable getTable()
        {
            return mTable;
        }

        protected void setOriginalValue( String value )
        {
            mOriginalValue = value;
        }

        protected String getOriginalValue()
        {
            return mOriginalValue;
        }
    
        ////////////////////////////////////

        static class StopEditingFocusListener extends FocusAdapter
        {
            StopEditingFocusListener( HeaderCellEditor cellEdit )
            {
                super();
                mCellEdit = cellEdit;
            }
        
            public void focusLost( FocusEvent event )
            {
                if ( mCellEdit.getTable() == null ) 
                {
                    return;
                }
                // Focus moving to the table itself, or lost only temporarily (for example to
                // another window), leaves the edit open; any other loss commits it.
                if( !mCellEdit.getTable().equals(event.getOppositeComponent()) && !event.isTemporary() )
                {
                    mCellEdit.stopCellEditing();
                } 
            }
            
            private final HeaderCellEditor mCellEdit;
        }
     
    }
    
        
    public static class HeaderTableModel extends AbstractTableModel
    {
        ///////////////////////////
        //
        // Table Model Protocol
        //
        ///////////////////////////
    
        ////////////////////////////////////
        //
        // TableModel Implementation
        //
        ////////////////////////////////////
        protected static final int SELECTION_COLUMN = 0;
        /**
         * Column indices; they match the order of the titles in mHeaders.
         */
        protected static final int SEND_FLAG_COLUMN = 1;
        protected static final int NAME_COLUMN      = 2;
        protected static final int VALUE_COLUMN     = 3;
    
        /**
         * Column titles, and through getColumnCount the number of columns, 4.
         */
        private static String[] mHeaders    = { " ", "Send/Save", "Header Name", "Header Value" };
    
        /**
         * One HeaderModel per table row, in display order; normally the last one is a blank
         * fill-in row.
         */
        Vector mHeaderList;	// <HeaderModel>
    
        public int getRowCount()
        {
            return mHeaderList.size();
        }
    
        /**
         * Returns Class around which the editor is built.
	     */
        public Class getColumnClass(int col)
        {    
            // Yuck abstract model should not have this dependency!
            // but there does not appear to be a common place to find this.
    	    if ( col == SEND_FLAG_COLUMN ) 
        	{
                // Boolean makes the send column render and edit as a checkbox; every other column
                // is String and uses HeaderCellEditor.
                return ( HeaderEditTable.booleanClass == null ? (HeaderEditTable.booleanClass = HeaderEditTable.lookupClass("java.lang.Boolean")) : HeaderEditTable.booleanClass );
    		}
    		else
    		{
                return ( HeaderEditTable.stringClass == null ? (HeaderEditTable.stringClass = HeaderEditTable.lookupClass("java.lang.String")) : HeaderEditTable.stringClass );
    	    }
    	}
    
        public int getColumnCount()
        {
            return mHeaders.length;
        }
    
        public String getColumnName(int col)
        {
            return mHeaders[col];
        }
    
        /**
         * Every cell is editable, including the selection column, which is how HeaderCellEditor's
         * column-0 branch is reached.
         */
        public boolean isCellEditable(int row, int col)
        {
            return true;
        }
    
        public Object getValueAt(int row, int col) 
        {
            // Rows past the end read as null instead of throwing.
            if ( row >= mHeaderList.size() ) return null;

            HeaderModel header = (HeaderModel) mHeaderList.elementAt(row);
            if ( header == null  )
            {
                return null;
            }
            
            switch (col)
            {
                case SELECTION_COLUMN:
                    return null;
                case SEND_FLAG_COLUMN:
                    return new Boolean(header.doSend());
                    
                case NAME_COLUMN:
                    return header.getName();
                
                case VALUE_COLUMN:
                    return header.getValue();
                
                default:
                    // Columns outside the four known indices read as "<?>".
                    return new String("<?>");
            }
        }
    
        public void setValueAt(Object value, int row, int col)
        {
            // Dirty is set before any checks, so even an ignored write marks the table changed.
            mIsDirty = true;
            if ( row < 0 || row >= mHeaderList.size() ) return;
            
            HeaderModel  header = (HeaderModel) mHeaderList.elementAt(row);
            if ( header == null ) return;
            
            if ( col == SEND_FLAG_COLUMN ) 
            {
                // A value that is not a Boolean is ignored for the send column.
                if (value instanceof Boolean) 
                {
                    header.setSend(((Boolean)value).booleanValue());
                    fireTableDataChanged();
                }
                return;
            }
    
            // Editing a header name or value
            String stringValue = (String) value;
            
            // Sanity check...
            if (stringValue == null) 
            {
                return;
            }
        
            // Don't create a blank row for a blank stringValue.... 
            boolean isTrimmedBlank = (stringValue.trim().length() == 0);
                    
            // Writes to the selection column are dropped here, after dirty has already been set.
            if (col == SELECTION_COLUMN) 
            {
                // No update, return now.
                return;
            }
            else if (col == NAME_COLUMN)
            { 
                // A header's name cannot be changed, so the row is replaced
                // with a new model carrying the old value and send flag.
                HeaderModel hm = new HeaderModel( stringValue, header.getValue(), header.doSend());
                // The replacement row has no table-model back-reference, so its own setValue and
                // setSend fire nothing; this method still fires at the end.
                mHeaderList.setElementAt(hm,row);
            } 
            else
            {
                // Rows built by the model's constructor fire a data change from setValue as well
                // as at the end.
                header.setValue( stringValue );
            }
    
            // Add an empty header at the end, to provide a fill-in line if it's
            // going to be manipulated immediately.  Only do this if the text in
            // the stringValue is not blank.
            if ( !isTrimmedBlank && row == mHeaderList.size()-1 )
            {
                addHeaderToEnd(new com.nokia.wtk.http.Header("",""));	
            }
            fireTableDataChanged();
        }
        
        /**
         * Puts the header at the top of the list.
         */
        protected void insertHeader( HeaderModel header )
        {
            mHeaderList.insertElementAt( header, 0 );
            fireTableDataChanged();
        }
        
        private void addHeader( com.nokia.wtk.http.Header header, Boolean doSend)
        {
            // Inserts just before the last row, which is normally the blank fill-in row. For
            // example, [A, B, blank] becomes [A, B, new, blank]. With [A, B] and no fill-in row,
            // the result is [A, new, B]. An empty list inserts at 0.
            int size = mHeaderList.size() -1;
            if ( size < 0 ) size =0;
            // insert before the trailing fill-in row.
            HeaderModel hm = new HeaderModel( header.getName(), header.getValue(), doSend.booleanValue());
            mHeaderList.insertElementAt( hm, size );
            fireTableDataChanged();
        }
        
        /**
         * The appended row always has sending on.
         */
        public void addHeaderToEnd(com.nokia.wtk.http.Header header)
        {
            HeaderModel hm = new HeaderModel( header );
            mHeaderList.add( hm );
            fireTableDataChanged();
        }
    
        public String getHeaderValue( String key )
        {
            // Compares names ignoring case and returns the first match.
            if  ( key == null || key.trim().length() == 0 ) return null;
            for ( int i = 0; i < getRowCount(); i++ )
            {
                if ( key.equalsIgnoreCase( 
                    (String)getValueAt( i, NAME_COLUMN) )) 
                {
                    return (String) getValueAt( i, VALUE_COLUMN);
                }
            }
    	    return null;
        }
    
        public void replaceHeader(com.nokia.wtk.http.Header header, Boolean doSend)
        {
            // Updates the first row whose name matches, ignoring case, through setValueAt, so a
            // value written into the last row can append a fill-in row. Only when no row matches
            // is a new row added.
            String name = header.getName();
            for (int i = 0; i < getRowCount(); i++) 
            {
                if (name.equalsIgnoreCase((String)getValueAt(i, NAME_COLUMN))) 
                {
                    setValueAt(header.getValue(), i, VALUE_COLUMN);
                    // setValueAt applies the flag only when it is a Boolean.
                    setValueAt(doSend, i, SEND_FLAG_COLUMN);
                    return;
                }
            }
            addHeader(header, doSend);
        }
    
        public boolean getSendFlag( int row )
        {
            // Rows past the end count as not sent.
            if ( row >= mHeaderList.size() ) return false;
            return ((HeaderModel)mHeaderList.elementAt(row)).doSend();
        }
        
        public boolean isDirty()
        {
            return mIsDirty;
        }
        
        public void clearDirty()
        {
            mIsDirty = false;
        }
    
        public void deleteHeader( int row )
        {
            // Out-of-range rows are ignored.
            if ( row < 0 || row >= mHeaderList.size() ) return;
    
            HeaderModel header = (HeaderModel)mHeaderList.elementAt(row);
            if ( header == null ) return;
    
            mHeaderList.removeElementAt(row);
            // don't delete the last one...
            if ( row == 0 && mHeaderList.size() == 0 ) 
            {
                // row 0 with an empty list means the only row was removed, so a blank row replaces
                // it and deletion never empties the table.
                mHeaderList.addElement( new HeaderModel() );
            }
            fireTableDataChanged();
            return;
        }
    
        public com.nokia.wtk.http.HeaderList getHeaders()
        {
            com.nokia.wtk.http.HeaderList list = new com.nokia.wtk.http.HeaderList();
            for ( int i = 0; i < mHeaderList.size(); i++ )
            {
                HeaderModel header = (HeaderModel)mHeaderList.elementAt(i);
                // Rows switched off are skipped, and so are rows with a null or empty name, such
                // as the blank fill-in row; the order of the kept rows is preserved.
                if ( header.doSend() )
                {
                    String name = header.getName();
                    if ( name == null || name.length() == 0 ) continue;
                    String value = header.getValue();
                    list.append( new com.nokia.wtk.http.Header( header.getName(), value ) );
                }
            }
            return list;
        }
    
        ///////////////////////////
        // 
        // Implementation
        //
        ///////////////////////////
    
        public HeaderTableModel(java.util.Vector headers, Boolean[] sendFlags)
        {
            // 1. Create the vector of delegates
            // 2. Create each HeaderModel delegate
            // 3. Add the listeners (mutually link everybody)
            //
            mHeaderList = new Vector(3);
            // A null Vector gives one blank row, while an empty Vector gives none. Each row gets
            // this model as its delegate so its setters fire change events.
            if (headers != null) 
            {
                for ( int i = 0; i < headers.size(); i++ ) 
                {
                    com.nokia.wtk.http.Header hmi = (com.nokia.wtk.http.Header) headers.elementAt(i);
                    // The send flag is read at the same index as the header.
                    boolean flag = (sendFlags == null ? true : sendFlags[i].booleanValue());
                    HeaderModel hm = new HeaderModel(hmi.getName(), hmi.getValue(), flag, this);
                    mHeaderList.add(hm);
                }
            } 
            else 
            {
                mHeaderList.add(new HeaderModel());
            }	    
            // Dirty starts cleared. The listener below then marks it on every change event,
            // including those from forceUpdate and clear, so clearDirty holds only until the next
            // event.
            mIsDirty = false;
            // Add a table model listener for edit changes
            addTableModelListener(new TableModelListener()
            {
                public void tableChanged(TableModelEvent e)
                {
                    mIsDirty = true;
                }
            });
        }
    
        /**
         * Leaves exactly one blank fill-in row, firing a change from addHeaderToEnd and again
         * here.
         */
        public void clear()
        {
            mHeaderList.clear();	
            addHeaderToEnd(new com.nokia.wtk.http.Header("",""));	
            fireTableDataChanged();
        }
    
        /**
         * Unlike clear, this leaves no rows at all.
         */
        public void clip()
        {
            mHeaderList.clear();	
            fireTableDataChanged();
        }

        /**
         * Package-private so the listener added in the constructor can set it.
         */
        boolean mIsDirty;
    }// HeaderTableModel
    
    /**
     * One table row: a Header plus a send flag. When a table model is attached, every setter fires
     * a full data change on it.
     */
    public static class HeaderModel
    {
        public HeaderModel()
        {
            // A blank row with sending on, used as the fill-in row.
            this("", "", true);
        }
     
        public HeaderModel(String name)
        {
            this(name, "", true);
        }
    
        /**
         * Copies the header's name and value and turns sending on.
         */
        public HeaderModel(com.nokia.wtk.http.Header header)
        {
            this(header.getName(), header.getValue(), true);
        }
    
        public HeaderModel(String name, String value)
        {
            this(name, value, true);
        }
    
        public HeaderModel(  String name, String value, boolean doSend )
        {
            this( name, value, doSend, null );
        }
    
        public HeaderModel(  String name, String value, 
                    boolean doSend, HeaderTableModel delegate )
        {
            super();
            // Builds a new Header, so the row never holds the caller's Header object.
            mHeader     = new com.nokia.wtk.http.Header( name, value );
            // setSend runs before the model is attached, so mTableModel is still null and
            // construction fires no event.
            setSend(doSend);
            setTableModel( delegate );
        }
    
        public String getName()
        {
            return mHeader.getName();
        }
    
        public String getValue()
        {
            return mHeader.getValue();
        }
    
        public void setValue( String value )
        {
            mHeader.setValue( value );
            update();
        }
    
        public void setSend( boolean send )
        {
            mDoSend = send;
            update();
        }
        
        public boolean doSend()
        {
            return mDoSend;
        }
    
        /**
         * Empties the value but keeps the name and the send flag.
         */
        public void setDefault()
        {
            mHeader.setValue( "" );
            update();
        }
    
        public void setTableModel( HeaderTableModel tableModel ) 
        {
            mTableModel = tableModel;
        }
    
        private void update()
        {
            // Rows without an attached model change quietly.
            if (mTableModel != null) 
            {
                mTableModel.fireTableDataChanged();
            }
        }
    
        ////////////////////////
        // 
        // implementation
        //
        ////////////////////////
    
        private boolean mDoSend              = false;
        private com.nokia.wtk.http.Header mHeader                = null; 
        private HeaderTableModel mTableModel = null;
    	
    }
}
