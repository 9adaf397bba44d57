/*
 * Supplies two-column rows, a label and its values, for a DeviceProfile table, taken from a fixed
 * list of profile parameter keys. The constructor picks the key list from the table type. Each
 * value cell is rebuilt on every getValueAt call from DeviceProfile.getValues, with the values
 * joined by newlines. setPT is called by the table once this model is installed; it measures each
 * row's text in a scratch JTextArea and sets that row's height to fit. Cells cannot be edited, and
 * setValueAt discards what it is given.
 */
package com.nokia.wtk.gui;

import com.nokia.wtk.deploy.DeviceProfile;

import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;

class DeviceProfileTableModel extends AbstractTableModel
{
    /*
        This inner class is used to associate a 'label' with the
          corresponding profile parameter.  It's just a convenient
          way to store data that is used in more than one place.
    */

    static class ProfParam
    {
        private String mParam;
        private String mLabel;

        public ProfParam(String param, String label)
        {
            mParam = param;
            mLabel = label;
        }

        public String getParam() { return mParam; }
        public String getLabel() { return mLabel; }
    }

    /*
        This list defines all the parameters that are displayed in the
          parameter table.
    */

    static private final ProfParam[] gParamTable = {
        new ProfParam("device.name", "Name"),
        new ProfParam("device.version", "Version"),
        new ProfParam("device.executable", "Executable"),
        new ProfParam("device.load-charenc", "Character Encoding"),
        new ProfParam("device.mms.support", "MMS Support"),
        new ProfParam("device.mms.message-types", "MMS Message Support"),
        new ProfParam("device.mms.media-types", "MMS Media Types"),
        new ProfParam("device.mms.max-message-size", "Max MMS Message Size")
    };
    
    /**
     * The types table therefore has exactly one row, which lists every loadable type on its own
     * line.
     */
    static private final ProfParam[] gTypeParamTable = {
        new ProfParam("device.load-types", "Supported Loadable Types")
    };

    static final String[] HEADER_NAMES = { "Device Parameter", "Values" };
    static final int NAME_COLUMN = 0;
    static final int VALUE_COLUMN = 1;

    private static final int MAX_LEN = 40;

    private DeviceProfile mProf;
    private ProfParam[] mParams;
    private int mType;
    private DeviceProfileTable mTbl = null;

    public DeviceProfileTableModel(DeviceProfile prof, int type)
    {
        mProf = prof;
        if (type == DeviceProfileTable.CTYPE_TABLE) {
            mParams = gTypeParamTable;
        } else {
            mParams = gParamTable;
        }
    }

    /**
     * Row i is measured with the same text that getValueAt gives for row i, because both walk
     * mParams in the same order. For example, a parameter with three values gets a row about three
     * text lines tall, and a parameter with no values shows " - " at a height of one line.
     */
    public void setPT(DeviceProfileTable table) {
        this.mTbl = table;

        JTextArea r = new JTextArea();
        for (int i = 0; i < mParams.length; i++) {
            String str = buildValueListText(mParams[i].getParam());
            r.setText(str);
            mTbl.setRowHeight(i, r.getPreferredSize().height);
        }
    }
    /**
     * @see javax.swing.table.AbstractTableModel#getRowCount
     */
    public int getRowCount() {
        return mParams.length;
    }

    /**
     * @see javax.swing.table.AbstractTableModel#getColumnClass
     */
    public Class getColumnClass(int column) {
        // The String class is loaded on the first call and cached in the static field. Every
        // column reports String, so the table renders both columns with DeviceProfileRenderer.
        return stringClass = stringClass == null 
            ? stringClass = classForName("java.lang.String") 
            : stringClass;
    }

    /**
     * @see javax.swing.table.AbstractTableModel#getColumnCount
     */
    public int getColumnCount() {
        return HEADER_NAMES.length;
    }

    /**
     * @see javax.swing.table.AbstractTableModel#getColumnName
     */
   	public String getColumnName(int col) {
        // There is no bounds check, so a col outside 0..1 throws ArrayIndexOutOfBoundsException.
        return HEADER_NAMES[col];
   	}

    /**
     * @see javax.swing.table.AbstractTableModel#setValueAt
     */
    public void setValueAt(Object aValue, int row, int column) {
        // Ignore
    }
    
    /**
     * @see javax.swing.table.AbstractTableModel#isCellEditable
     */
    public boolean isCellEditable(int rowIndex, int colIndex) {
        return false;
    }
    
    /**
     * @see javax.swing.table.AbstractTableModel#getValueAt
     */
    public Object getValueAt(int row, int column) {
        // A row past the end returns null. A negative row is not checked and would throw from the
        // array access below.
        if (row >= mParams.length) {
            return null;
        }
        
        ProfParam param = mParams[row];
		switch(column)
		{
			case NAME_COLUMN:
				return param.getLabel();

            case VALUE_COLUMN:
                return buildValueListText(param.getParam());

			default:
				return new String("<?>");
		}
    }

    private String buildValueListText(String profParam)
    {
        // Example: values {"a","b","c"} give "a\nb\nc" with no trailing newline. A null or empty
        // array gives " - ", so the cell is never blank.
        String[] values = mProf.getValues(profParam);
    
        if ((values == null) || (values.length == 0)) {
            return " - ";
        } else {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < values.length; i++) {
                sb.append(values[i]);
                if (i != values.length - 1) {
                    sb.append("\n");
                }
            }
            
            return sb.toString();
        }
    }
    
    /**
     * Returns the widest preferred pixel width among the cells of column col, measured with a new
     * JTextArea for each row's text. A multi-line value is as wide as its longest line.
     */
    int getMaxWidth(int col) {
        int max = 0;
        for (int r = 0; r < getRowCount(); r++) {
            String str = (String) getValueAt(r, col);
            JTextArea comp = new JTextArea(str);
            if (comp.getPreferredSize().width > max) {
                max = comp.getPreferredSize().width;
            }
        }
        return max;
    }
    
    /**
     * Adds up the preferred heights of the value-column texts. This is the same measure setPT uses
     * per row, so the result is the height all rows need together.
     */
    int getTotalHeight() {
        int max = 0;
        for (int r = 0; r < getRowCount(); r++) {
            String str = (String) getValueAt(r, 1);
            JTextArea comp = new JTextArea(str);
            max += comp.getPreferredSize().height;
        }
        return max;
    }
    
    static Class stringClass;

    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
