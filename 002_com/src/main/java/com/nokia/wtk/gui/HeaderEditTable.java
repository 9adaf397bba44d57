package com.nokia.wtk.gui;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.RCEMSTextField;
import com.nokia.wtk.app.StubEnv;
import com.nokia.wtk.http.Header;
import com.nokia.wtk.http.HeaderList;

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

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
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
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/** <p>A header edit table provides a table editor for
 *  presentating and modifying headers.
 *
 * @see HeaderList
 * @see HeaderTableModel
 */

public class HeaderEditTable extends JTable implements ActionListener {

    /**
     * Built from a null list, so it holds one blank row. Because it is static, every table falling
     * back to it shares its rows and dirty flag.
     */
    private static final HeaderTableModel nullTableModel = new HeaderTableModel(null, null);

    /**
     * Static because it keeps no per-table state; it takes the column model from the event source.
     * It caps only the column added at index 0, the selection column.
     */
    private static final TableColumnModelListener columnModelListener =
    new TableColumnModelListener() {
        public void columnAdded(TableColumnModelEvent e) {
            if (e.getToIndex() == 0) {
                TableColumnModel tcm = (TableColumnModel)e.getSource();
                TableColumn tc = tcm.getColumn(0);
                tc.setMaxWidth(20);
            }
        }
        public void columnMarginChanged(ChangeEvent e) {}
        public void columnMoved(TableColumnModelEvent e) {}
        public void columnRemoved(TableColumnModelEvent e) {}
        public void columnSelectionChanged(ListSelectionEvent e) { }
    };

    /** <p>Creates an empty edit table
     */
    public HeaderEditTable() {
        this(null);
    }

    /** <p>Creates a default edit table from the specified
     * vector
     * @param headers a Vector of Header objects representing initial
     * table values
     */
    public HeaderEditTable(Vector headers) {
        this(headers, null);
    }

    /** <p>Creates a default edit table from the specified
     * vector
     * @param headers a Vector of Header objects representing initial
     * table values
     * @param sendFlags an array of flags indicating whether to send
     * each of the corresponding headers
     */
    public HeaderEditTable(Vector headers, Boolean[] sendFlags) {
        // A null list becomes an empty Vector, so a table built without headers starts with no
        // rows. Only a null list passed straight to HeaderTableModel gets the single blank row.
        if (headers == null) headers = new Vector(2);
        HeaderTableModel htm = new HeaderTableModel(headers, sendFlags);
        setModel(htm);
        getColumnModel().addColumnModelListener(columnModelListener);
        setShowGrid(true);
        setShowVerticalLines(true);
        setGridColor(Color.lightGray);
        createDefaultColumnsFromModel();
        createDefaultRenderers();
        setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        // Column 1 holds the send flag; this needs the four columns created above.
        getColumnModel().getColumn(1).setMaxWidth(65);
        // Columns 0, 2 and 3 report String.class and use this editor. Column 1 reports
        // Boolean.class and keeps JTable's check-box editor and renderer.
        setDefaultEditor(String.class, new HeaderCellEditor());
        setCellSelectionEnabled(true);
        getTableHeader().setReorderingAllowed(false);
        setPreferredScrollableViewportSize(new Dimension(150,70));
        // this is a hack to recognize the delete key in the header
        // column, but the delete key can be used to delete an entry only
        // if the user selects the row by clicking on the left most column
        registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0), JComponent.WHEN_FOCUSED);

        AppEnvironment.getAppEnvironment().getHelpSystem().setHelpIDResource(this, "multipart.editor.headers.helpid");
    }

    /** <p>sets the data model for the table to the specified model, if
     * the data model is not of the type HeaderTableModel, the set
     * request is ignored.
     * @param tm the new data model for the table
     */
    public void setModel(TableModel tm) {
        // Any other model is replaced by the shared nullTableModel, so every cast to
        // HeaderTableModel in this class succeeds. The JTable constructor also passes its default
        // model through here.
        if (!(tm instanceof HeaderTableModel))
            tm = nullTableModel;
        super.setModel(tm);
    }

    /**
     * Invoked by the Delete key; does nothing when no row is selected. Deleting the only row
     * leaves a blank one in its place.
     */
    public void actionPerformed(ActionEvent ae){
        int i = getSelectedRow();
        if (i < 0)
            return;
        HeaderTableModel model = (HeaderTableModel)getModel();
        model.deleteHeader(i);
    }

    /** <p>gets the vector of headers from this edit table.
     */
    public HeaderList getHeaders() {
        // Commits the cell being edited first; otherwise text typed into the active cell would be
        // missing from the result.
        if (getCellEditor() != null)
            getCellEditor().stopCellEditing();
        HeaderTableModel model = (HeaderTableModel)getModel();
        return model.getHeaders();
    }

    /** <p>Adds the specified header to this edit table.  If
     * the header name does not exist it is appended to the
     * table, otherwise the value is replaced with the given
     * value.  This method is equivalent to the replaceHeader
     * method.
     * @param h the header to be added to this table.
     * @see #getHeaders
     */
    public void addHeader(Header h) {
        replaceHeader(h, Boolean.TRUE);
    }

    /** <p>Adds the specified header to this edit table.  If
     * the header name does not exist it is appended to the
     * table, otherwise the value is replaced with the given
     * value.
     * @param h the header to be added to this table.
     * @param sendFlag true if this header should be sent, otherwise
     *                 the header is saved with not be sent
     */
    public void addHeader(Header h, Boolean sendFlag) {
        replaceHeader(h, sendFlag);
    }

    /** <p>Replaces the specified header to this edit table.  If
     * the header name does not exist it is appended to the
     * table, otherwise the value is replaced with the given
     * value.
     * </p><p>
     * This method is equivalent to the addHeader method.
     * </p>
     * @param h the header to be added to this table.
     * @see #getHeaders
     */
    public void replaceHeader(Header h) {
        replaceHeader(h, Boolean.TRUE);
    }

    /** <p>Replaces the specified header to this edit table.  If
     * the header name does not exist it is appended to the
     * table, otherwise the value is replaced with the given
     * value and the send flag is set appropriately.
     * @param h the header to be added to this table.
     * @param sendFlag true if this header should be sent, otherwise
     *                 the header is saved and not sent
     */
    public void replaceHeader(Header h, Boolean sendFlag) {
        // A null header is ignored.
        if (h == null) return;
        HeaderTableModel model = (HeaderTableModel)getModel();
        model.replaceHeader(h, sendFlag);
    }

    /** <p>returns the value of the header at the given row
     */
    public String getHeaderValueAt(int i) {
        HeaderTableModel model = (HeaderTableModel)getModel();
        // A row at or past the end yields null; a negative row throws.
        return (String)model.getValueAt(i, model.VALUE_COLUMN);
    }

    /** <p>changes the value of the header at the given row.
     * If the row does not exist in the table, the method is ignored.
     */
    public void setHeaderValueAt(int i, String val) {
        HeaderTableModel model = (HeaderTableModel)getModel();
        // Rows out of range are ignored. A non-blank value in the last row also appends a blank
        // row.
        model.setValueAt(val, i, model.VALUE_COLUMN);
    }

    /** <p>returns the name of the header at the given row
     */
    public String getHeaderNameAt(int i) {
        HeaderTableModel model = (HeaderTableModel)getModel();
        return (String)model.getValueAt(i, model.NAME_COLUMN);
    }

    /** <p>returns the value of the header with the given name
     */
    public String getHeaderValue(String name) {
        HeaderTableModel model = (HeaderTableModel)getModel();
        return model.getHeaderValue(name);
    }

    /** <p>determines whether a given header in this table
     * is flagged to be sent or not.
     *
     * @return true if row is flagged to be sent, otherwise
     * false
     *
     */
    public boolean isSendOn(int row) {
        HeaderTableModel model = (HeaderTableModel)getModel();
        // Rows past the end report false; a negative row throws.
        return model.getSendFlag(row);
    }

    /** <p>Removes all headers in this table.  After clear() is called
     * the table at least contains a blank line for the first
     * header.
     */
    public void clear() {
        HeaderTableModel model = (HeaderTableModel)getModel();
        model.clear();
    }

    /** <p>Determines whether this header table has been modified since
     * creation, or since the dirty flag was last cleared.
     *
     * @return true if content of this table has been modified since it
     * was created
     */
    public  boolean isDirty() {
        HeaderTableModel model = (HeaderTableModel)getModel();
        return model.isDirty();
    }

    /** <p>clear this table's dirty flag
     *
     * @see #isDirty
     */
    public void clearDirty() {
        HeaderTableModel model = (HeaderTableModel)getModel();
        model.clearDirty();
    }

    /** <p>force all the edit table to be redrawn
     */
    public void forceUpdate() {
        HeaderTableModel model = (HeaderTableModel)getModel();
        // This also sets the dirty flag, since the model treats every change event as a
        // modification.
        model.fireTableDataChanged();
    }

    // test harness for building and testing edit table
    public static void main(String[] args) {
        final HeaderEditTable het;
        // Created before the table because the constructor looks up the help system through
        // AppEnvironment.
        new StubEnv();
        Vector v = new Vector(3);
        v.add(new Header("User-Agent","WAP Toolkit1"));
        v.add(new Header("Cache-Control","no-cache"));
        het = new HeaderEditTable(v);
        JScrollPane scroller = new JScrollPane();
        scroller.setViewportView(het);
        JButton printit = new JButton("Print Headers");
        printit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                System.out.println(het.getHeaders());
            }
        });
        JButton clearit = new JButton("clear");
        clearit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                het.clear();
            }
        });
        JFrame f = new JFrame();
        f.getContentPane().add(scroller);
        f.getContentPane().add(Box.createHorizontalStrut(10));
        f.getContentPane().add(printit);
        f.getContentPane().add(clearit);
        f.getContentPane().setLayout(new BoxLayout(f.getContentPane(),BoxLayout.Y_AXIS));
        f.setSize(400,200);
        f.show();
    }

    /** <p>In order to place a header model in the HeaderTable model, the
     * class must implement a <code>getName()</code> method that returns a
     * string representing the name of the field, and <code>getValue()</code>
     * method that returns a String representing the value of the field.
     * Objects that are intended to be placed on the HeaderTable model must alter the
     * table model through <code>insertHeader()</code> or
     * <code>addHeader(Header)</code> when any of the fields change.
     */
    public static class HeaderModel {
        private boolean mDoSend;
        private Header mHeader;
        private HeaderTableModel mTableModel;

        public HeaderModel() {
            this("", "", true);
        }

        public HeaderModel(String name) {
            this(name, "", true);
        }

        public HeaderModel(Header h) {
            // h must be non-null.
            this(h.getName(), h.getValue(), true);
        }

        public HeaderModel(String name, String val) {
            this(name, val, true);
        }

        public HeaderModel(String name, String val, boolean doSend) {
            this(name, val, doSend, null);
        }

        public HeaderModel(String name, String val, boolean doSend,
                           HeaderTableModel tm) {
            mHeader = new Header(name, val);
            // setSend calls update(), which fires only when a table model is attached. The model
            // is attached on the next line, so construction never fires an event, even when tm is
            // given.
            setSend(doSend);
            setTableModel(tm);
        }

        // this method returns the name of the header, for example
        // for the header "Accept: text/plain" this would be "Accept"
        public String getName() {
            return mHeader.getName();
        }

        // this method returns the value of the header, for example
        // for the header "Accept: text/plain" this would be "text/plain"
        public String getValue() {
            return mHeader.getValue();
        }

        public void setValue(String val) {
            mHeader.setValue(val);
            update();
        }

        public void setSend(boolean s) {
            mDoSend = s;
            update();
        }

        public boolean doSend() {
            return mDoSend;
        }

        public void setDefault() {
            mHeader.setValue("");
            update();
        }

        public void setTableModel(HeaderTableModel tm) {
            mTableModel = tm;
        }

        /**
         * Repaints the whole table for any field change and, through the model's listener, marks
         * it dirty.
         */
        private void update() {
            if (mTableModel != null)
                mTableModel.fireTableDataChanged();
        }
    }

    /** <p>In order for a cell editor to be usable in the HeaderTable (ala the Editor pattern),
     * the object returned needed to specify where the editor was used and the location in the table.
     * Since one instance is used for all the cells of a HeaderEditTable, this extension remembers the
     * cell currently being edited and updates the table model when editing is finished.
     */
    public static class HeaderCellEditor extends RCEMSTextField
    implements TableCellEditor {
        private int mRow;
        private int mColumn;
        private JTable mTable;
        private Vector mListeners;
        private String mOriginalValue;

        /* By design, a cell editor should always be in receipt of its respective
         * focus lost event.  This is very important in order for the stopCellEditing
         * to actually commit the changes.  Otherwise the changes update is simply lost.
         */
        static class StopEditingFocusListener extends FocusAdapter {
            private final HeaderCellEditor editor;
            StopEditingFocusListener(HeaderCellEditor editor) {
                this.editor = editor;
            }
            /**
             * When focus moves into the table itself, JTable handles the edit. Temporary losses,
             * such as a popup opening, keep the edit open. Any other loss commits it. A null table
             * means no cell is being edited.
             */
            public void focusLost(FocusEvent fe) {
                if (editor.getTable() == null)
                    return;
                if (!editor.getTable().equals(fe.getOppositeComponent()) &&
                    !fe.isTemporary())
                    editor.stopCellEditing();
            }
        }

        public HeaderCellEditor() {
            super();
            mRow = -1;
            mColumn = -1;
            mTable = null;
            mOriginalValue = null;
            mListeners = new Vector(5);
            addFocusListener(new StopEditingFocusListener(this));
        }

        /**
         * The cast means this editor only works inside a HeaderEditTable. Column 0 returns a label
         * instead of this text field and switches the table to row selection.
         */
        public Component getTableCellEditorComponent(JTable table, Object value,
        boolean isSelected, int row, int column) {
            HeaderEditTable htbl = (HeaderEditTable)table;
            setTable(table);
            setRow(row);
            setCol(column);
            if (column == 0) {
                // selecting the leftmost column selects the whole row
                table.setCellSelectionEnabled(false);
                table.setRowSelectionAllowed(true);
                JLabel lab = new JLabel("");
                // A new label is built on every call, so the Delete binding lasts only for this
                // edit. It routes to the table's actionPerformed, which deletes the selected row.
                lab.registerKeyboardAction(htbl, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0), JComponent.WHEN_IN_FOCUSED_WINDOW);
                lab.setBackground(table.getSelectionBackground());
                lab.setOpaque(true);
                return lab;
            }
            // other columns select single cells
            table.setCellSelectionEnabled(true);
            setText((String)value);
            // The original text is kept so cancelCellEditing can restore it.
            setOriginalValue((String)value);
            setBackground(Color.white);
            return this;
        }

        private void reset() {
            setRow(-1);
            setCol(-1);
            setTable(null);
            setOriginalValue(null);
        }

        public void cancelCellEditing() {
            String orig = getOriginalValue();
            if (orig != null) {
                setText(orig);
            }
            reset();
            fireEditingCanceled();
        }

        /**
         * When no cell is being edited this only returns true, so a second call writes nothing.
         * One example is the focus listener calling it after JTable has already stopped editing.
         * reset() runs before listeners are notified, so a reentrant call from them is also a
         * no-op.
         */
        public boolean stopCellEditing() {
            if (getTable() != null) {
                getTable().setValueAt(getText(), getRow(), getCol());
                reset();
                fireEditingStopped();
            }
            return true;
        }

        public Object getCellEditorValue() {
            return getText();
        }

        public boolean isCellEditable(EventObject eo) {
            return true;
        }

        public boolean shouldSelectCell(EventObject e) {
            return true;
        }

        public void addCellEditorListener(CellEditorListener l) {
            mListeners.addElement(l);
        }

        public void removeCellEditorListener(CellEditorListener l) {
            mListeners.removeElement(l);
        }

        protected void fireEditingCanceled() {
            ChangeEvent ce = new ChangeEvent(this);
            // Walks listeners from the end, so a listener that removes itself during notification
            // does not cause another to be skipped.
            for (int i = mListeners.size()-1; i >= 0; i--) {
                ((CellEditorListener)mListeners.elementAt(i)).editingCanceled(ce);
            }
        }

        protected void fireEditingStopped() {
            ChangeEvent ce = new ChangeEvent(this);
            for (int i = mListeners.size()-1; i >= 0; i--) {
                ((CellEditorListener)mListeners.elementAt(i)).editingStopped(ce);
            }
        }

        protected int getRow() { return mRow; }
        protected void setRow(int r) { mRow = r; }
        protected int getCol() { return mColumn; }
        protected void setCol(int c) { mColumn = c; }
        protected void setTable(JTable t) { mTable = t; }
        protected JTable getTable() { return mTable; }
        protected void setOriginalValue(String s) { mOriginalValue = s; }
        protected String getOriginalValue() { return mOriginalValue; }
    }

    /** <p>A HeaderTableModel is used to manipulate and access a vector of
     * Header objects.
     * <p>
     * When getValueAt/setValueAt is called on the HeaderTableModel, the call is redirected
     * to the header model's get/set method for the given column.
     *
     * @see HeaderEditTable
     *
     */
    public static class HeaderTableModel extends AbstractTableModel {
        protected static final int SELECTION_COLUMN = 0;
        protected static final int SEND_FLAG_COLUMN = 1;
        protected static final int NAME_COLUMN = 2;
        protected static final int VALUE_COLUMN = 3;
        private static String[] mHeaders = { " ", "Send/Save", "Header Name", "Header Value" };

        Vector mHeaderList;
        boolean mIsDirty;

        /** <p>Creates a table model from the specified
         * vector
         * @param headerlist a Vector of Header objects representing initial
         * table values
         * @param sendFlags an array of flags indicating whether to send
         * each of the corresponding headers
         */
        public HeaderTableModel(Vector headerlist, Boolean[] sendFlags)  {
            mHeaderList = new Vector(3);
            if (headerlist != null) {
                for (int i=0; i<headerlist.size(); i++) {
                    Header h = (Header) headerlist.elementAt(i);
                    // When sendFlags is given it must hold a non-null entry for every header, or
                    // this throws.
                    boolean flag = (sendFlags == null ? true :sendFlags[i].booleanValue());
                    // Only these initial rows get this model attached, so their own setters
                    // refresh the table. Rows created later by setValueAt, addHeader and
                    // addHeaderToEnd are unattached, and the model fires the change itself.
                    mHeaderList.add(new HeaderModel(h.getName(),h.getValue(),flag,this));
                }
            } else
                mHeaderList.add(new HeaderModel());
            // No event fires during construction, so the model starts clean. After this, every
            // table-model event sets the dirty flag, including repaints forced through forceUpdate
            // or HeaderModel.update.
            mIsDirty = false;
            addTableModelListener(new TableModelListener() {
                public void tableChanged(TableModelEvent e) {
                    mIsDirty = true;
                }
            });
        }

        public int getRowCount() {
            return mHeaderList.size();
        }

        public Class getColumnClass(int c) {
            return (c == SEND_FLAG_COLUMN) ? Boolean.class : String.class;
        }

        public int getColumnCount() {
            return mHeaders.length;
        }

        public String getColumnName(int c) {
            return mHeaders[c];
        }

        public boolean isCellEditable(int r, int c) {
            return true;
        }

        public Object getValueAt(int r, int c) {
            // Rows past the end and the selection column read as null.
            if (r >= mHeaderList.size()) return null;
            HeaderModel hd = (HeaderModel)mHeaderList.elementAt(r);
            if (hd == null) return null;
            switch(c) {
                case SELECTION_COLUMN:
                    return null;
                case SEND_FLAG_COLUMN:
                    return new Boolean(hd.doSend());
                case NAME_COLUMN:
                return hd.getName();
                case VALUE_COLUMN:
                return hd.getValue();
                default:
                return new String("<?>");
            }
        }

        public void setValueAt(Object aValue, int r, int c) {
            mIsDirty = true;

            boolean whitespaceOnly = false;
            if (r < 0 || r >= mHeaderList.size())
                return;
            HeaderModel oldHeader = (HeaderModel)mHeaderList.elementAt(r);
            if (oldHeader == null)
                return;

            // handle the save/send column first
            if ( c == SEND_FLAG_COLUMN) {
                if (aValue instanceof Boolean) {
                    Boolean sflag = (Boolean) aValue;
                    oldHeader.setSend( sflag.booleanValue() );
                    // Refreshes all rows so the header name is redrawn as enabled or disabled.
                    fireTableDataChanged(); // insure that header name displays as disabled/enabled
                }
                return;
            }

            HeaderModel newHeader = null;
            String s = (String)aValue;
            if (s == null)
                return;
            if (s.trim().length() == 0)
                whitespaceOnly = true;

            // Editing column 0 shows only a label, so stopCellEditing commits the editor's
            // leftover text here; it is dropped.
            if (c == SELECTION_COLUMN)
                return;
            else if (c == NAME_COLUMN) {
                // A name change swaps in a new HeaderModel that keeps the value and send flag but
                // has no table model attached.
                newHeader = new HeaderModel(s, oldHeader.getValue(), oldHeader.doSend());
                mHeaderList.setElementAt(newHeader, r);
            } else
                oldHeader.setValue(s);
            // Entering non-blank text in the last row appends a fresh blank row, so there is
            // always a spare row to type a new header into. Whitespace-only text, or edits to
            // earlier rows, add nothing.
            if (!whitespaceOnly && (r == (mHeaderList.size()-1)))
                addHeaderToEnd(new Header("",""));
            fireTableDataChanged();
        }

        protected void insertHeader(HeaderModel h) {
            mHeaderList.insertElementAt(h, 0);
            fireTableDataChanged();
        }
        private void addHeader(Header h, Boolean sendFlag) {
            // Inserts before the last row so a trailing blank row stays at the end. With 3 rows
            // the header becomes row 2 and the old row 2 moves to row 3. An empty list inserts at
            // 0. sendFlag must be non-null here.
            int i = mHeaderList.size() - 1;
            if (i < 0)
                i = 0;
            HeaderModel hm = new HeaderModel(h.getName(), h.getValue(), sendFlag.booleanValue());
            mHeaderList.insertElementAt(hm, i);
            fireTableDataChanged();
        }
        public void addHeaderToEnd(Header h) {
            mHeaderList.add(new HeaderModel(h));
            fireTableDataChanged();
        }

        public String getHeaderValue(String name) {
            // Blank or null names never match. Comparison ignores case and the first matching row
            // wins.
            if (name == null || name.trim().length() == 0)
                return null;
            for (int i = 0; i < getRowCount(); i++) {
                String curHdr = (String)getValueAt(i, NAME_COLUMN);
                if (name.equalsIgnoreCase(curHdr))
                    return (String)getValueAt(i, VALUE_COLUMN);
            }
            return null;
        }

        public void replaceHeader(Header h, Boolean sendFlag) {
            String hName = h.getName();
            for (int i = 0; i < getRowCount(); i++) {
                String curHdr = (String)getValueAt(i, NAME_COLUMN);
                // h.getName() must be non-null. Matching ignores case and only the first match is
                // updated. A null sendFlag is not a Boolean, so setValueAt leaves the flag
                // unchanged, but addHeader throws on it when no row matches. Updating the last row
                // through setValueAt may also append a blank row.
                if (hName.equalsIgnoreCase(curHdr)) {
                    setValueAt(h.getValue(), i, VALUE_COLUMN);
                    setValueAt(sendFlag, i, SEND_FLAG_COLUMN);
                    return;
                }
            }
            addHeader(h, sendFlag);
        }

        public boolean getSendFlag(int index){
            if(index >= mHeaderList.size())
                return false;
            HeaderModel h = (HeaderModel)mHeaderList.elementAt(index);
            return h.doSend();
        }

        public  boolean isDirty() {
            return mIsDirty;
        }

        public void clearDirty() {
            mIsDirty = false;
        }

        public void deleteHeader(int i) {
            if (i < 0 || i >= mHeaderList.size()) return;
            HeaderModel oldHeader = (HeaderModel)mHeaderList.elementAt(i);
            if (oldHeader == null)
                return;
            mHeaderList.removeElementAt(i);
            // Removing the only row puts a blank row back, so deleting never leaves the table
            // empty.
            if (i == 0 && mHeaderList.size() == 0)
                mHeaderList.addElement(new HeaderModel());
            fireTableDataChanged();
        }
        public HeaderList getHeaders() {
            // return a vector of headers that corresponds to the table contents.
            // entry in table must be "on" and have a nonempty name to be included
            // in the resulting vector
            HeaderList hl = new HeaderList();
            // Rows with the send flag off or an empty name, such as the trailing blank row, are
            // left out. An empty value is still included.
            for (int i = 0; i < mHeaderList.size(); i ++) {
                HeaderModel hdr = (HeaderModel)mHeaderList.elementAt(i);
                // only add header to list if "enabled" in table
                if (hdr.doSend()) {
                    String name = hdr.getName();
                    if (name != null && name.length() != 0) {
                        String val = hdr.getValue();
                        hl.append(new Header(hdr.getName(),val));
                    }
                }
            }
            return hl;
        }

        public void clear() {
            mHeaderList.clear();
            // Leaves a single blank row for a new entry.
            addHeaderToEnd(new Header("",""));
            fireTableDataChanged();
        }

        /**
         * Unlike clear(), leaves no rows at all.
         */
        public void clip() {
            mHeaderList.clear();
            fireTableDataChanged();
        }
    }
}
