/*
 * Wraps a base table model in the sorting ComponentTableModel and lets base-model change events
 * either pass to the parent handler or be collapsed into one reload and a single whole-table
 * change notice.
 */
package com.nokia.wap.gw.admin.gui.log;

import com.nokia.wap.gw.admin.gui.common.ComponentTableModel;

import java.awt.Component;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * The table model for the Log Viewer,
 * has a pass-through option for change events.
 */
class LogTableModel2 extends ComponentTableModel
{
   /** Tells the model whether to pass on table data changes. */
   protected boolean passThrough = true;


   /** Creates the model on top of the given base model. */
   LogTableModel2(TableModel baseModel, Component observerComponent)
   {
      super(baseModel, observerComponent);
   }


   /**
    * Forces a resort.
    */
   protected void reload()
   {
      sortBy(0, true);
      sortIndexes(this);
   }


   /**
    * Sets whether to pass on change events from the provided model.
    */
   void setPassThrough(boolean value)
   {
      // passThrough starts true, so events pass through until this is called with false.
      passThrough = value;
   }


   /**
    * Returns the current setting of whether to pass on change events
    * from the provided model.
    */
   boolean isPassThrough()
   {
      return passThrough;
   }


   // begin table model listener methods

   /**
    * React to table change events.
    * Without pass-through, resorts and fires a single data change.
    */
   public void tableChanged(TableModelEvent e)
   {
      if (passThrough)
      {
         super.tableChanged(e);
      }
      else
      {
         // With pass-through off, any base event, whatever rows it covers, triggers a full reload
         // and one fireTableDataChanged, so listeners always see a whole-table change.
         reload();
         fireTableDataChanged();
      }
   }

   // end table model listener methods
}
