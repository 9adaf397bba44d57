/*
 * Supplies a three-column table model over an array of ExtensionMapping: a 1-based row number, the
 * mapping's URL, and either its chain or its extension, depending on isChained. setMappings
 * replaces the whole array and tells listeners that the whole table changed. getRowValue hands
 * back the mapping object for a row.
 */
package com.nokia.wap.gw.admin.gui.extension;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ValueTableModel;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class ServletMappingTableModel extends AbstractTableModel implements ValueTableModel
{
   public static final int COLUMN_SEQUENCE = 0;
   public static final int COLUMN_URL = 1;
   public static final int COLUMN_NAME = 2;

   private String[] columnNames;
   private LocalizedResources messages;
   private ExtensionMapping[] mappings;

   public ServletMappingTableModel(LocalizedResources messages) 
   {
      this.messages = messages;
      // Header texts are looked up in column order (sequence, URL, name), matching the COLUMN_
      // constants; getColumnCount is this array's length, 3.
      String[] columnNamesData = { messages.getString("extension.mapping.table.sequence"), messages.getString("extension.mapping.table.url"), messages.getString("extension.mapping.table.name"), 
      };
      columnNames = columnNamesData;
   }

   public void setMappings(ExtensionMapping[] mappings) 
   {
      this.mappings = mappings;
      // An event carrying only the source means every row may have changed, so the table refreshes
      // everything, including after a null array.
      fireTableChanged(new TableModelEvent(this));
   }

  public ExtensionMapping[] getMappings() 
  {
     return mappings;
  }

   public int getRowCount() 
   {
      // A null array counts as an empty table.
      if (mappings != null) { return mappings.length; }
      else { return 0; }
   }

   public int getColumnCount() 
   {
      return columnNames.length;
   }

   public boolean  isCellEditable(int rowIndex, int columnIndex)
   {
      // Only column 1, the URL, reports itself as editable.
      if (columnIndex == COLUMN_URL)
                return true;
            else return false;
   }

   public String getColumnName(int column) 
   {
      return columnNames[column];
   }

   public Object getValueAt(int rowIndex, int columnIndex) 
   {
      if (mappings != null && rowIndex < mappings.length) 
      {
         switch (columnIndex) 
         {
            case 0:
               // Row 0 shows 1 and row 4 shows 5; the number is derived from the position and is
               // not stored in the mapping.
               return new Integer(rowIndex + 1);
            case 1:
               return mappings[rowIndex].getUrl();
            case 2:
               // Chained mappings show their chain in the name column; others show their
               // extension.
               if ( mappings[rowIndex].isChained() ) {
                  return mappings[rowIndex].getChain();
               }
                      else return mappings[rowIndex].getExtension();
            default:
               return null;
         }
      }
      else { return null; }
   }

   public Object getRowValue(int rowIndex) 
   {
      // A negative index such as -1 gives null without reading the array; an index at or past the
      // array's length also gives null.
      if (rowIndex >= 0 && rowIndex < mappings.length)    return mappings[rowIndex];
      else            return null;
   }

}
