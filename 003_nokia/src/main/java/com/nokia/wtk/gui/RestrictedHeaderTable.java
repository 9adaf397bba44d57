package com.nokia.wtk.gui;

import com.nokia.wtk.app.StubEnv;
import com.nokia.wtk.http.Header;
import com.nokia.wtk.http.HeaderList;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Header table whose leading rows are a fixed set of restricted headers. The ordinary editable
 * header rows follow them.
 */
public class RestrictedHeaderTable extends HeaderEditTable
{
    /**
     * Cached String class, looked up on first use and used as the key for the default cell editor.
     */
    static Class stringClass;

    public RestrictedHeaderTable()
    {
        // Null lists give a table with no restricted headers.
        this(null, null, null);
    }

    public RestrictedHeaderTable(RestrictedHeader rList[], Vector hList, Boolean sList[])
    {
        super();
        RestrictedTableModel hdrModel = new RestrictedTableModel
                (rList, hList, sList);
        setDefaultEditor
            (stringClass == null ?
             (stringClass = classForName("java.lang.String")) :
             stringClass,
             new RestrictedCellEditor(this));
        setModel(hdrModel);
    }

    public void setModel(TableModel model)
    {
        // Any other model, including null, is replaced by an empty RestrictedTableModel, so
        // getModel can always be cast to it. The given model's data is dropped.
        if(!(model instanceof RestrictedTableModel))
            model = new RestrictedTableModel();
        super.setModel((RestrictedTableModel)model);
    }

    public void clip()
    {
        ((RestrictedTableModel)getModel()).clip();
    }

    protected void setRestrictedHeaders(RestrictedHeader rList[])
    {
        // The model treats null the same way; the check keeps the rule clear here.
        if(rList == null)
            rList = new RestrictedHeader[0];
        ((RestrictedTableModel)getModel()).setRestrictedHeaders(rList);
    }

    public static void main(String args[])
    {
        String choices[] = {"foo", "bar", "click", "clack"};
        new StubEnv();
        final CTFirst het = new CTFirst(choices)
        {
            public void contentTypeChanged(String ct)
            {
                System.out.println("Changed ct to " + ct);
            }
        };

        JScrollPane pane = new JScrollPane();
        pane.setViewportView(het);
        JButton btn = new JButton("Print Headers");
        btn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent actionEvent)
            {
                System.out.println(het.getHeaders());
            }
        });

        JButton btn2 = new JButton("clear");
        btn2.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent actionEvent)
            {
                het.clear();
            }

        });
        JFrame jframe = new JFrame();
        jframe.getContentPane().add(pane);
        jframe.getContentPane().add(Box.createHorizontalStrut(10));
        jframe.getContentPane().add(btn);
        jframe.getContentPane().add(btn2);
        jframe.getContentPane().setLayout
                (new BoxLayout(jframe.getContentPane(), BoxLayout.Y_AXIS));
        jframe.setSize(400, 200);
        jframe.show();
    }

    /**
     * Turns the checked lookup failure into an error, so it can be used inside an expression.
     */
    static Class classForName(String s)
    {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException consider) {
            throw new NoClassDefFoundError(consider.getMessage());
        }
    }


    /**
     * Table whose first row is a Content-Type header. Edits to its value are reported through
     * contentTypeChanged.
     */
    public static class CTFirst extends RestrictedHeaderTable
    {
        /**
         * Must keep no initializer. setModel runs during the superclass constructor and creates
         * this listener then. An initializer would reset it afterwards, leave the first listener
         * attached, and cause duplicate notices.
         */
        private TableModelListener  contentTypeTableModelListener_;

        public CTFirst()
        {
            this("");
        }

        public CTFirst(String ct)
        {
            // The superclass constructor installs a plain restricted model and an editor; initCTF
            // replaces both.
            super();
            initCTF(new CTFirstModel(ct));
        }

        public CTFirst(String ctFirstList[])
        {
            super();
            initCTF(new CTFirstModel(ctFirstList));
        }

        private void initCTF(CTFirstModel hdrModel)
        {
            setModel(hdrModel);
            setDefaultEditor
                    (stringClass == null ?
                     (stringClass = classForName("java.lang.String")) :
                     stringClass,
                     new RestrictedCellEditor(this));
        }

        /**
         * Called later on the event thread with the new value as text. A null value arrives as the
         * text "null".
         */
        public void contentTypeChanged(String newContentType)
        {
            // no-op, to be overridden by the application
        }

        //
        // implementation methods
        //

        private TableModelListener
        getContentTypeTableModelListener()
        {
            // Created once and reused, so removeTableModelListener in setModel finds the instance
            // that was added.
            if (contentTypeTableModelListener_ == null) {
                contentTypeTableModelListener_ =
                        new TableModelListener()
                        {
                            public void tableChanged(TableModelEvent e)
                            {
                                // Only cell updates to row 0, column 3 are reported. Whole-table
                                // events such as fireTableDataChanged carry column -1, so a value
                                // set through replaceHeader or clear raises no notice.
                                if (e.getColumn() == 3
                                    && e.getFirstRow() == 0) {

                                    final String fVal =
                                            getModel().getValueAt(0, 3)
                                            + ""
                                            ;
                                    // Deferred so the callback runs after the model has finished
                                    // its update.
                                    SwingUtilities.invokeLater
                                            (new Runnable()
                                             {
                                                 public void run()
                                                 {
                                                     contentTypeChanged
                                                             (fVal);
                                                 }
                                             }
                                            );
                                }
                            }
                        };
            }
            return contentTypeTableModelListener_;
        }


        public void setModel(TableModel newModel)
        {
            // A null model is ignored and the current one kept.
            if (newModel == null) {
                return;
            }
            TableModel model = getModel();

            // Detaches from the old model first so it no longer drives the callback.
            if (model != null)
                model.removeTableModelListener
                    (getContentTypeTableModelListener());
            super.setModel(newModel);
            // Read again because the superclass may have put a different model in place of the one
            // given.
            model = getModel();
            if (model != null) {
                model.addTableModelListener
                        (getContentTypeTableModelListener());
            }
        }
    }


    public static class CTFirstModel extends RestrictedTableModel
    {
        public CTFirstModel()
        {
            this("");
        }

        public CTFirstModel(String contentType)
        {
            // Single Content-Type header that is always sent, with no ordinary headers.
            this(new RestrictedHeader[]
                 {new ContentTypeHeader(contentType)},
                    null, new Boolean[]{Boolean.TRUE});
        }

        public CTFirstModel(String choices[])
        {
            this(new RestrictedHeader[]{new ContentTypeHeader(choices)},
                    null, new Boolean[]{Boolean.TRUE});
        }

        public CTFirstModel(RestrictedHeader list[], Vector hList, Boolean sList[])
        {
            super(list, hList, sList);
        }
    }


    public static class ContentTypeHeader extends RestrictedHeader
    {
        /**
         * Construct a Content-Type header with string choices.
         *
         * @param choices          String array of choices
         */
        public ContentTypeHeader(String choices[])
        {
            // Null choices leave the value as free text.
            super("Content-Type", choices);
        }

        public ContentTypeHeader()
        {
            super("Content-Type", null);
        }

        public ContentTypeHeader(String s)
        {
            super("Content-Type", null);
            // A null type keeps the empty initial value.
            if(s != null)
                setValue(s);
        }

        /**
         * Always sent; setSend has no effect on getHeaders for this header.
         */
        public boolean doSend()
        {
            return true;
        }
    }

    public static class FixedHeader extends RestrictedHeader
    {
        public FixedHeader(String s, String s1)
        {
            // Sent, with no choices; the value is set after construction so it replaces the empty
            // default.
            super(s, null, true);
            setValue(s1);
        }

        public boolean isEditable()
        {
            // Makes the send and value cells read-only as well as the name.
            return false;
        }
    }



    /**
     * TableModel that maintains the Model of the Header Settings panel. This
     * model can accommodate restricted headers, which may also be fixed headers
     * as well.
     */
    public static class RestrictedTableModel extends HeaderTableModel
    {

        // Constructor & initialization
        public RestrictedTableModel()
        {
            this(null,null,null);
        }

        public RestrictedTableModel(RestrictedHeader list[])
        {
            this(list,null,null);
        }

        public RestrictedTableModel(RestrictedHeader list[], Vector hList,
                                    Boolean sList[])
        {
            // Passes only the ordinary headers on; the restricted ones are kept here.
            super(hList,sList);                 // pass hList & sList
            setRestrictedHeaders(list);
            // Set after setRestrictedHeaders has run, so a new model always starts unclipped.
            isClipped = false;
        }

        /**
         * clip - override to also mark this model as clipped
         */
        public void clip()
        {
            super.clip();
            // After clipping, ordinary rows become read-only and new ordinary headers are dropped.
            // Restricted rows can still be edited.
            isClipped = true;
        }

        protected void setRestrictedHeaders(RestrictedHeader list[])
        {
            if(list == null)
                list = new RestrictedHeader[0];

            // Each header gets a back-reference to this model. A null element throws
            // NullPointerException.
            for(int i = 0; i < list.length; i++)
                list[i].setTableModel(this);

            mRList = list;
            // Structure first, then data, since the row count changes with the list.
            fireTableStructureChanged();
            fireTableDataChanged();

        }


        /**
         * getRowCount()
         *    Overridden method - returns the total row count for
         *    this table view by adding the total number of restricted headers
         *    (rows) to that of row count of super's rows.
         */
        public int getRowCount()
        {
            // Restricted headers take rows 0 to length-1; ordinary header n is table row length+n.
            return mRList.length + super.getRowCount();
        }


        /**
         * isCellEditable
         *    This method distinguishes between restricted headers and the
         * other header rows. Cell editability for the leading rows - the
         * restricted headers - is defined entirely in the restricted header.
         * The rest of the table rows are left to the super class, unless the
         * table is clipped.
         *
         * @param row             Row
         * @param col             Column
         * @return boolean  true if editable : false otherwise
         */
        public boolean isCellEditable(int row, int col)
        {
            // Ordinary rows are shifted down by the restricted count before being passed to the
            // superclass.
            if(row >= mRList.length)             // not a restricted header
            {
                if(isClipped)                        // If clipped, not editable
                    return false;                   // else call super
                else
                    return super.isCellEditable(row - mRList.length, col);
            }
            // Columns 0, 1 and 3 follow the header's own isEditable.
            if (col == 2) {   // Name is not editable
                return false;
            }
            return mRList[row].isEditable();
        }


        /**
         * getValueAt()
         *    Overridden method - handles restricted header data in the
         *    leading rows and passes the other rows to the super class.
         *
         * @param row             Row whose value to be looked up
         * @param col             Column whose value to be looked up
         * @return Object         Value at row,col
         */
        public Object getValueAt(int row,int col)
        {

            if(row >= mRList.length)     // not a restricted header
                return super.getValueAt(row-mRList.length,col);

            switch (col) {
                case 0 :
                    // Column 0 is not rendered, so restricted rows have no value there.
                    return null;      // Return nothing - this is not
                                                        // rendered
                case 1 :
                    return new Boolean(mRList[row].doSend());
                case 2 :
                    return mRList[row].getName();
                case 3 :
                    return mRList[row].getValue();
                default :
                    return new String("<?>");         // This should "never"
                                                        // happen
            }
        }

        /**
         * setValueAt()
         *    Overridden method - sets the value of the cell at row,col.
         *    Handles both restricted & unrestricted headers.
         *
         * @param o               Object value to be set
         * @param row             Row
         * @param col             Column
         */
        public void setValueAt(Object o, int row,int col)
        {
            // Writes to ordinary rows are dropped once clipped. The event uses the table row, not
            // the shifted one.
            if (row >= mRList.length) {
                if (!isClipped) {
                    super.setValueAt( o, row - mRList.length, col);
                    fireTableCellUpdated(row, col);
                }
                return;
            }
            // Values that are not Boolean are ignored for the send column.
            if (col == 1) {
                if (o instanceof Boolean) {
                    Boolean b = (Boolean) o;
                    mRList[row].setSend(b);
                    fireTableCellUpdated(row, col);
                }
                return;
            }
            // A value that is not a String throws ClassCastException. Writes to columns 0 and 2
            // are ignored.
            if (col == 3) { // cant set name
                String val = (String) o;
                mRList[row].setValue(val);  // set the value
                fireTableCellUpdated(row, col);
            }
        }

        /**
         * getSendFlag()
         *    Overridden method - returns the header send attribute so that any
         *    external entity gets all the attributes (not just the name/value)
         *    of the header.
         *
         * @param row             Row that is being rendered.
         * @return boolean       true if header at row is to be sent.
         * 
         */
        public boolean getSendFlag(int row)
        {
            if(row >= mRList.length)
                return super.getSendFlag(row - mRList.length);
            else
                return mRList[row]
                        .doSend();
        }

        // Header manipulation methods

        /**
         * deleteHeader()
         *    Overridden method - deletes the header row at "row".
         *    Restricted headers are never deleted.
         *
         * @param row             Row of header to be deleted.
         */

        public void deleteHeader(int row)
        {
            // Restricted rows are never removed. With 2 restricted headers, table row 5 deletes
            // ordinary header 3.
            if(row >= mRList.length)
                super.deleteHeader(row - mRList.length);
                                                       // Convert to new row
                                                        // #
            else
                return;                                 // do nothing
        }

        /**
         * replaceHeader()
         *    Replaces header row whose name matches that of the passed-in
         *    header, marking it to be sent.
         *
         * @param header                 Header to be replaced.
         */
        public void replaceHeader(Header header)
        {
            replaceHeader(header, Boolean.TRUE);
        }


        /**
         * replaceHeader()
         *    Overridden method - replaces the restricted header row whose name
         * matches that of header. If no restricted header matches and the
         * table is not clipped, the header is passed to the super class.
         *
         * @param header          Header which is to be matched.
         * @param send            send flag to be set
         */
        public void replaceHeader(Header header, Boolean send)
        {
            // Restricted headers are matched first, ignoring case, and the first match wins. A
            // null header throws NullPointerException.
            String headerName = header.getName();                                      // Search for header name
            for(int i = 0; i < mRList.length; i++) // search thru
            // rstr headers
            {
                HeaderModel rHdr = (HeaderModel) mRList[i];
                if(headerName.equalsIgnoreCase(rHdr.getName())) // found match!
                {
                    rHdr.setValue(header.getValue());
                    rHdr.setSend(send);
                    // Fires a whole-table change, not a cell update.
                    fireTableDataChanged();
                    return;
                }
            }
            // When clipped, a header with no restricted match is dropped.
            if (!isClipped) {
                super.replaceHeader(header, send);
            }
        }

        /**
         * getHeaders()
         *    Overridden method - returns the header list packed by all the
         *    user entered values.
         *
         * @return HeaderList      List of all the valid headers in the table.
         */
        public HeaderList getHeaders()
        {
            HeaderList hdrList = super.getHeaders();
                                                        // Prepend each
                                                        // restricted header
            for(int i=mRList.length-1; i >= 0;i--)
            {
                if(mRList[i].doSend())
                {
                    String name = mRList[i].getName();
                    String value = mRList[i].getValue();
                    // Headers with no name are left out even when marked to send.
                    if(name == null || name.length() == 0)
                        continue;
                    hdrList.prepend(new Header(name, value));
                }
            }
            return hdrList;
        }

        public void clear()
        {
            super.clear();
            // Restricted headers are reset, not removed; their send flags are kept. A header with
            // no default and no choices keeps its value.
            for (int i = 0; i < mRList.length; i++) {
                mRList[i].setDefault();
            }
            fireTableDataChanged();
        }

        RestrictedHeader[] getList()
        {
            // Returns the model's own array, so changes to it change the table.
            return mRList;
        }


        private RestrictedHeader mRList[];
        private boolean isClipped;

    }

    static class RestrictedCellEditor extends HeaderCellEditor
    {
        public RestrictedCellEditor(RestrictedHeaderTable table)
        {
            // -1 until an edit begins.
            mOriginalRow = -1;
            mTable = table;
            mComboBox = new JComboBox();
            mComboBox.addActionListener
                    (new ActionListener()
                     {
                         public void actionPerformed(ActionEvent e)
                         {
                             // A choice picked while a value cell is being edited is committed at
                             // once as the cell text, and editing ends.
                             if (getRow() >= 0 && getCol() == 3) {
                                 setText((String) mComboBox.getSelectedItem());
                                 fireEditingStopped();
                             }
                         }
                     }
                    );
        }

        // Editing methods
        public Component getTableCellEditorComponent( final JTable table,
                                                      Object value,
                                                      boolean isSelected,
                                                      final int row,
                                                      int column)
        {
            // Read from the table's current model on each call, since the model can be replaced.
            RestrictedHeader[] rList =
                ((RestrictedTableModel)mTable.getModel()).getList();
            // Kept as the table row even when the superclass is given the shifted row.
            mOriginalRow = row;
            if(row >= rList.length)
                return super.getTableCellEditorComponent
                               (table,value,isSelected,row-rList.length,column);
                                                        // Check and act on
                                                        // column
                                                        // value
            if(column == 0)                      // column "0"
                return super.getTableCellEditorComponent
                               (table,value,isSelected,row-rList.length,column);
                                                        // Enable row/col
                                                        // selection
            setRow(row);
            setCol(column);
            setTable(table);                            // Set member table var
            setOriginalValue((String)value);        // reset the value
            setText((String)value);

            // find out if there are any any items to choose from
            RestrictedHeader header = rList[row];
            // Without choices, this editor handles the value as plain text.
            if (header.getChoices() == null) {     // If NO, we're done!
                return this;                    // Return component
            }
            mComboBox.removeAllItems();
            // Falls back to the first choice when none matches; with duplicate matches the last
            // one wins.
            int selIndex = 0;
            String[] choiceList = header.getChoices();
            for (int j = 0; j < choiceList.length; j++) {
                mComboBox.addItem(choiceList[j]);

                if (choiceList[j].equalsIgnoreCase((String)value)) {
                    selIndex = j;
                }
            }
            // An empty choice array makes this throw IllegalArgumentException.
            mComboBox.setSelectedIndex(selIndex);
            return mComboBox;
        }

        /**
         * Puts back the table row saved when editing began before the superclass commits.
         */
        public boolean stopCellEditing()
        {
            // just so the parent class works
            setRow(mOriginalRow);
            return (super.stopCellEditing());
        }

        private RestrictedHeaderTable   mTable;
        private JComboBox               mComboBox;
        private int                     mOriginalRow;
    }


    /**
     * RestrictedHeader
     *    This is a derivation of the HeaderModel which will implement a single
     * row of the Header Settings table. It implements how a header row behaves,
     * by limiting the options on the header value entry.
     */
    public static class RestrictedHeader extends HeaderModel
    {
        public RestrictedHeader(String name, String choices[])
        {
            this(name, choices, true);
        }

        public RestrictedHeader(String name, String choices[], boolean send)
        {
            this(name, choices, send, null);
        }

        public RestrictedHeader(String name, String choices[], boolean send,
                                String defaultChoice)
        {
            // Starts with an empty value, which setDefault may then replace.
            super(name, "", send);
            mChoices = choices;
            mDefault = defaultChoice;
            setDefault();
        }

        public String[] getChoices()
        {
            return mChoices;
        }

        public boolean isEditable()
        {
            return true;
        }

        /**
         * An explicit default comes first, then the first choice; otherwise the value is left as
         * it is. Choices {"a","b"} with no default give "a".
         */
        public void setDefault()
        {
            if (mDefault != null) {     // default header is set
                // The default need not be one of the choices.
                setValue(mDefault);
            }
            else if (mChoices != null && mChoices.length > 0) {
                setValue(mChoices[0]);
            }
        }


        // M e m b e r   V a r i a b l e s
        private String mChoices[] = null;
        private String mDefault = null; // this is the default string header value
    }


}
