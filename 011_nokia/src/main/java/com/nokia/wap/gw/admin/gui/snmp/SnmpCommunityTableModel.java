/*
 * Adapts an array of SNMP community objects to a two-column Swing table that shows each
 * community's name and a localized access label. The caller pushes a new array through
 * setCommunities, which notifies listeners so an attached JTable requeries every row, and
 * getRowValue hands back the underlying object for a row. Column headers are looked up once in the
 * constructor, while access labels are looked up on every getValueAt call.
 */
package com.nokia.wap.gw.admin.gui.snmp;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ValueTableModel;
import com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpCommunity;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * This table model can be used for displaying information about the
 * SNMP communities.
 *
 */
public class SnmpCommunityTableModel extends AbstractTableModel implements ValueTableModel
{
   public static final int NAME_COLUMN = 0;  
   public static final int ACCESS_COLUMN = 1;  

   /**
    * Indexed by NAME_COLUMN and ACCESS_COLUMN, so its length fixes the column count reported by
    * getColumnCount.
    */
   private String[] columnNames = new String[2];
   private LocalizedResources messages;
   private I_SnmpCommunity[] communities;
   
   public SnmpCommunityTableModel(LocalizedResources messages)
   {
      this.messages = messages;
      columnNames[NAME_COLUMN] = this.messages.getString("snmp.community.table.name");
      columnNames[ACCESS_COLUMN] = this.messages.getString("snmp.community.table.access");
   }
   
   public void setCommunities(I_SnmpCommunity[] communities)
   {
      // Keeps the caller's array reference as is; a null array shows as an empty table because
      // getRowCount then returns zero.
      this.communities = communities;
      // A TableModelEvent built with only a source tells listeners that all row data changed and
      // must be reread.
      fireTableChanged(new TableModelEvent(this));
   }
 
   public I_SnmpCommunity[] getCommunities()
   {
      return communities;
   }

   public int getRowCount()
   {
      if (communities != null)
         return communities.length;
      return 0;
   }

   public int getColumnCount()
   {
      return columnNames.length;
   }

   public String getColumnName(int index)
   {
      return columnNames[index];
   }
   
   public Object getValueAt(int row, int column)
   {
      if (communities != null && row < communities.length)
      {
         switch (column)
         {
            case NAME_COLUMN:
              return communities[row].getName();
            case ACCESS_COLUMN:
               // Only the char 'r' maps to read-only; every other access level, whatever its
               // value, is shown as read-write.
               if (communities[row].getAccessLevel() == 'r')
                  return messages.getString("snmp.community.access.readOnly");
               else
                  return messages.getString("snmp.community.access.readWrite");
            default:
               return null;  
         }
      }
      else
      {
         return null;
      }
   }

   /**
    * Returns the I_SnmpCommunity object for the specified row.  Usefull
    * for doing things too complex for the table to handle.
    */
   public Object getRowValue(int row)
   {
      if (row >= 0 && row < communities.length)
         return communities[row];
      else
         return null;
   }

}
