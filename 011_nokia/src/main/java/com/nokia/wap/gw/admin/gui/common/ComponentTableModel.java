/*
 * Presents a wrapped TableModel in sorted order without moving its data: indexes maps each view
 * row to a model row, and getValueAt, setValueAt and isCellEditable translate through it. sortBy
 * records the column and direction, refills indexes with a stable merge sort built on compareRows
 * and compareValues, moves the header sort markers and passes a whole-table event on. install
 * hooks a JTable header so single clicks on sortable columns flip the direction and re-sort.
 * tableChanged rebuilds the identity mapping and re-sorts by the remembered column whenever the
 * model changes, so indexes must always be as long as the model's row count, which checkSync
 * reports when it is not.
 */
package com.nokia.wap.gw.admin.gui.common;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class ComponentTableModel extends TableModelWrapper {
    /**
     * View-to-model row map: indexes[viewRow] is the model row shown at that view position.
     */
    protected int[] indexes;
    /**
     * Integer model column indexes compared in turn; sortBy always leaves exactly one.
     */
    Vector sortColumns = new Vector();
    boolean ascending = true;
    /**
     * Counts compareRows calls; reset to zero at the start of each sort.
     */
    int compareCount;
    /**
     * Last column given to sortBy, reused by tableChanged to re-sort after a model change.
     */
    int sortColumn;

    protected Component component;
    /**
     * One renderer slot per table column, null for columns that are not sortable; the array itself
     * stays null until install.
     */
    protected SortHeaderRenderer[] headers = null;
    protected JTable table = null;

    /**
     * Starts with an empty mapping and no model; setModel must supply one before rows are read,
     * since the accessors dereference model.
     */
    public ComponentTableModel(Component component) {
        this.indexes = new int[0];
        this.component = component;
    }

    public ComponentTableModel(TableModel model, Component component) {
        setModel(model);
        this.component = component;
    }

    /**
     * Every new model gets a fresh identity mapping sized to its rows; the previous sort order is
     * not reapplied here.
     */
    public void setModel(TableModel model) {
        super.setModel(model);
        resetIndexes();
    }

    /**
     * Compares two model rows, not view rows, in one column and returns only -1, 0 or 1. Null
     * sorts before any value. The branch is chosen by the column's declared class and cells are
     * cast to it, so each non-null cell must be of that class; anything not matched falls back to
     * comparing toString texts.
     */
    public int compareValues(int row1, int row2, int column) {
        Class cls = model.getColumnClass(column);
        TableModel data = model;

        // Check for nulls.
        Object o1 = data.getValueAt(row1, column);
        Object o2 = data.getValueAt(row2, column);
        if(o1 == null && o2 == null) {
            return 0;
        } else if(o1 == null) {
            return -1;
        } else if(o2 == null) {
            return 1;
        }

        // Only classes whose direct superclass is Number, such as Integer or Double, take this
        // branch; values are widened to double before comparing.
        if (cls.getSuperclass() == (numberClass!=null ? numberClass : (numberClass = classForName("java.lang.Number")))) {
            double v1 = ((Number)data.getValueAt(row1, column)).doubleValue();
            double v2 = ((Number)data.getValueAt(row2, column)).doubleValue();

            if (v1 < v2)
            return -1;
            else if (v1 > v2)
            return 1;
            else
            return 0;
        } else if (cls == (dateClass!=null ? dateClass : (dateClass = classForName("java.util.Date")))) {
            long v1 = ((java.util.Date)data.getValueAt(row1, column)).getTime();
           long v2 = ((java.util.Date)data.getValueAt(row2, column)).getTime();

           if (v1 < v2)
               return -1;
           else if (v1 > v2)
               return 1;
           else
               return 0;
        } else if (cls == (serverDateClass!=null ? serverDateClass : (serverDateClass = classForName("com.nokia.wap.gw.admin.gui.common.ServerDate")))) {
            long v1 = ((ServerDate)data.getValueAt(row1, column)).getTime();
           long v2 = ((ServerDate)data.getValueAt(row2, column)).getTime();

           if (v1 < v2)
           return -1;
           else if (v1 > v2)
           return 1;
           else
           return 0;
        } else if (cls == (stringClass!=null ? stringClass : (stringClass = classForName("java.lang.String")))) {
            int v1 = ((String) data.getValueAt(row1, column)).compareTo((String) data.getValueAt(row2, column));

            if(v1 < 0) {
                return -1;
            } else if (v1 > 0) {
                return 1;
            } else {
                return 0;
            }
        } else if (cls == (booleanClass!=null ? booleanClass : (booleanClass = classForName("java.lang.Boolean")))) {
            boolean v1 = ((Boolean) data.getValueAt(row1, column)).booleanValue();
            boolean v2 = ((Boolean) data.getValueAt(row2, column)).booleanValue();
            if (v1 == v2) {
                return 0;
            } else if (v1) {
                return 1;
            } else {
                return -1;
            }
        } else {
            // Text comparison is by character, so "10" sorts before "9".
            int v1 = data.getValueAt(row1, column).toString().compareTo(data.getValueAt(row2, column).toString());

            if (v1 < 0) {
                return -1;
            } else if (v1 > 0) {
                return 1;
            } else {
                return 0;
            }
        }
    }
    /**
     * Compares by each column in sortColumns until one differs; the direction is applied by
     * flipping the sign, so with ascending false a result of -1 becomes 1. Rows equal in every
     * column give 0, which the stable merge keeps in their prior order.
     */
    public int compareRows(int row1, int row2) {
        compareCount++;

        for(int level = 0; level < sortColumns.size(); level++) {
            int column = ((Integer)sortColumns.elementAt(level)).intValue();
            int result = compareValues(row1, row2, column);

            if(result != 0) {
                return ascending ? result : -result;
            }
        }

        return 0;
    }

    /**
     * Identity mapping, e.g. three rows give [0, 1, 2]; any previous sort order is lost.
     */
    public void resetIndexes() {
        int rowCount = model.getRowCount();

        indexes = new int[rowCount];

        for(int row = 0; row < rowCount; row++) {
            indexes[row] = row;
        }
    }

    /**
     * A model change may add or remove rows, so the old mapping is discarded and rows are
     * re-sorted by the last column and direction.
     */
    public void tableChanged(TableModelEvent e) {
        resetIndexes();
        sortBy(sortColumn, ascending);
    }

    /**
     * Only reports a mismatch between the mapping length and the model's row count; it does not
     * repair it.
     */
    public void checkSync() {
        if(indexes.length != model.getRowCount()) {
            System.err.println("Sorter not informed of a change in model.");
        }
    }

    /**
     * The sorter argument is not read. The clone is the source the recursion reads from, and the
     * sorted result lands in indexes itself.
     */
    public void sortIndexes(Object sorter) {
        checkSync();

        compareCount = 0;

        mergeSort(
        indexes.clone(),
        indexes,
        0,
        indexes.length
        );
    }

    /**
    * Sorts the indexes in place by comparing every pair of rows and
    * swapping those that are out of order.
    */
    public void exchangeSort() {
        for(int i = 0; i < getRowCount(); i++) {
            for(int j = i + 1; j < getRowCount(); j++) {
                if(compareRows(indexes[i], indexes[j]) > 0) {
                    swap(i, j);
                }
            }
        }
    }

    /**
    * Stable merge sort of the indexes from low (inclusive) to high
    * (exclusive). It requires twice the space of an in-place algorithm
    * and shuttles the values between the two arrays.
    */
    public void mergeSort(int[] from, int[] to, int low, int high) {
        int length = high - low;

        // Nothing to sort in ranges shorter than two
            if(length < 2) {
                return;
            }

        // Recursively sort halves of from into to
        int middle = (low + high) / 2;

        // The array roles swap at each level, so each half ends up sorted in from, ready to merge
        // into to; this needs both arrays to start with the same contents, which the clone in
        // sortIndexes provides.
        mergeSort(to, from, low, middle);
        mergeSort(to, from, middle, high);

        // If list is already sorted,  just copy from to to.  This is an
        // optimization that results in faster sorts for nearly ordered lists.
        if(length >= 4 && compareRows(from[middle - 1],from[middle]) <= 0) {
            for(int i = low; i < high; i++) {
                to[i] = from[i];
            }

            return;
        }

        // Merge sorted halves (now in from) into to
        int p = low;
        int q = middle;

        for(int i = low; i < high; i++) {
            // Takes from the left half when the right is used up, or when the left head is not
            // greater than the right head; preferring the left on ties keeps equal rows in their
            // prior order.
            if((q >= high) || ((p < middle) &&(compareRows(from[p],from[q])<=0))) {
                to[i] = from[p++];
            } else {
                to[i] = from[q++];
            }
        }
    }

    public void swap(int first, int second) {
        int temp = indexes[first];
        indexes[first] = indexes[second];
        indexes[second] = temp;
    }

    /**
     * row is a view row and is translated to its model row before reading.
     */
    public Object getValueAt(int row, int col) {
        checkSync();

        return model.getValueAt(indexes[row], col);
    }

    /**
     * Writes through to the model row; the order is not recomputed until the model reports a
     * change.
     */
    public void setValueAt(Object aValue, int row, int column) {
        checkSync();

        model.setValueAt(aValue, indexes[row], column);
    }

    public boolean isCellEditable(int row, int column) {
        checkSync();

        return model.isCellEditable(indexes[row], column);
    }

    public void sortBy(int column) {
        sortBy(column, true); // default to ascending
    }

    /**
     * Replaces any previous sort keys with this single column. The event goes to the inherited
     * tableChanged, not this class's override, so the freshly sorted mapping is not reset and
     * sorted again.
     */
    public void sortBy(int column, boolean ascending) {
        this.ascending = ascending;
        this.sortColumn = column;

        sortColumns.removeAllElements();
        sortColumns.addElement(new Integer(column));

        sortIndexes(this);

        updateHeaders(column, ascending);

        super.tableChanged(new TableModelEvent(this));
    }

    /**
    * Set up sorting on all columns in the table.
    */
    public void install(final JTable table) {
        int columnCount = table.getColumnCount();
        int[] all = new int[columnCount];

        for(int i = 0; i < columnCount; i++) {
            all[i] = i;
        }

        install(table, all);
    }

    /**
    * Set up sorting on the specified columns in the table.
    */
    public void install(final JTable table, final int[] sortables) {
        table.setColumnSelectionAllowed(false);

        MouseListener headerMouseListener = new MouseAdapter() {
            private boolean containsColumn(int anInt, int[] ints) {
                for(int i=0; i < ints.length;i++) {
                    if(anInt == ints[i]) {
                        return true;
                    }
                }
                return false;
            }

            // Every single click on a sortable column flips the shared direction before sorting,
            // even on a different column than before; since ascending starts true, the first click
            // sorts descending unless sortBy set it otherwise.
            public void mouseClicked(MouseEvent e) {
                if(component!=null) {
                    component.setCursor( new Cursor(Cursor.WAIT_CURSOR));
                }

                try {
                    TableColumnModel columns = table.getColumnModel();
                    // The view column under the mouse is converted to a model column, because
                    // columns may have been dragged into a different view order.
                    int viewColumn = columns.getColumnIndexAtX(e.getX());
                    int column = table.convertColumnIndexToModel(viewColumn);

                    if(e.getClickCount() == 1 && containsColumn(column, sortables)) {
                        // Toggle
                        ComponentTableModel.this.ascending = !ComponentTableModel.this.ascending;

                        // A running edit is committed before rows move, so its value goes to the
                        // row it was started on rather than whichever row takes that place.
                        if(table.isEditing()) {
                            table.editingStopped(new ChangeEvent(table));
                        }

                        sortBy(column, ComponentTableModel.this.ascending);
                    }
                } finally {
                    if(component!=null) { 
                        component.setCursor( Cursor.getDefaultCursor());
                    }
                }
            }
        };

        JTableHeader th = table.getTableHeader();

        th.addMouseListener(headerMouseListener);
        createHeaders(table, sortables);
    }

    /**
     * Returns the row object for a view row when the model is a ValueTableModel, otherwise null.
     */
    public Object getModelValue(int row) {
        checkSync();

        if (model instanceof ValueTableModel) {
            return ((ValueTableModel) model).getRowValue(indexes[row]);
        }

        return null;
    }
    private void createHeaders(JTable table, int[] sortables) {
        int columnCount = table.getColumnCount();

        headers = new SortHeaderRenderer[columnCount];

        // Remembered so updateHeaders can repaint this table's header after each sort.
        this.table = table;

        for (int i = 0; i < sortables.length; i++) {
            int column = sortables[i];
            if (column < columnCount) {
                // Skip sortable indexes beyond the table's columns.
                headers[column] = new SortHeaderRenderer(table.getColumnName(column));
                table.getColumnModel().getColumn(column).setHeaderRenderer(headers[column]);
            }
        }
    }

    /**
     * Shows the sort marker on the sorted column's header and hides it on the others.
     */
    protected void updateHeaders(int column, boolean ascending) {
        // Before install there are no renderers, as when tableChanged re-sorts early, so there is
        // nothing to update.
        if (headers == null) {
            return;
        }

        for (int i = 0; i < headers.length; i++) {
            if (headers[i] != null) {
                SortHeaderRenderer header = headers[i];

                if (i == column) {
                    header.setSortVisible(true);
                    header.setAscending(ascending);
                } else {
                    header.setSortVisible(false);
                }
            }
        }

        // Force the header to resize and repaint itself
        if (table != null) {
            table.getTableHeader().resizeAndRepaint();
        }
    }

     /**
      * Maps a view row index to its model row index, or -1 if it is out of range.
      */
     public int toModelIndex(int viewIndex) {
          // Example: with indexes [2, 0, 1], view row 0 gives 2 and view row 3 gives -1.
          if (viewIndex >= indexes.length || viewIndex < 0) {
               return -1;
          }
          return indexes[viewIndex];
     }

     /**
      * Lazily filled caches of Class objects for compareValues, each looked up once on first use.
      */
     static Class numberClass;
     static Class dateClass;
     static Class serverDateClass;
     static Class stringClass;
     static Class booleanClass;

     /**
      * A missing class surfaces as NoClassDefFoundError, an unchecked Error, so callers need no
      * catch.
      */
     static Class classForName(String name) {
          Class result;

          try {
               result = Class.forName(name);
          } catch (ClassNotFoundException ex) {
               throw new NoClassDefFoundError(ex.getMessage());
          }

          return result;
     }
}
