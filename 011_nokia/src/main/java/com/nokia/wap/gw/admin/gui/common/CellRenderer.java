/*
 * Colors table cells from WindowUtils instead of the table's own colors: unselected cells get the
 * active background and text color, selected ones the highlight color with white text. Boolean
 * values keep the superclass's component unchanged.
 */
package com.nokia.wap.gw.admin.gui.common;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class CellRenderer extends DefaultTableCellRenderer {

     public CellRenderer() {
          super();
     }

     public Component getTableCellRendererComponent(JTable table, Object value,
               boolean isSelected, boolean hasFocus, int row, int column) {
          Component c = super.getTableCellRendererComponent(table, value,
                    isSelected, hasFocus, row, column);
          if(value instanceof Boolean){
              return c;
          }
          JComponent jc = (JComponent) c;
          // Made opaque so the background color set below is actually painted.
          jc.setOpaque(true);
          if(!isSelected){
              jc.setBackground(WindowUtils.activeBackground());
	      jc.setForeground(WindowUtils.textColor());
	  }else{
              jc.setBackground(WindowUtils.highlightColor());
	      jc.setForeground(WindowUtils.whiteColor());
          }
          return jc;
     }
}
