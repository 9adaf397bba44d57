/*
 * Shows SNMP trap hosts in a TrapHostTable and turns add, edit, remove, help and close actions
 * into calls on a TrapHostListener, which performs the actual changes, while setHosts loads the
 * table. Edit and Remove stay enabled only while the table has rows and a selection, kept current
 * by a selection listener and by setHosts. Double-click and Enter on the table both run the same
 * edit path as the Edit button. After a removal the selection moves to a neighbouring row so
 * repeated removals can continue.
 */
package com.nokia.wap.gw.admin.gui.snmp;

import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.Lifecycle;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;
import com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpTrapHost;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class is the snmp trap host dialog.
 */
public class SnmpTrapHostDialog extends TrapHostsDialog implements Lifecycle
{
   interface TrapHostListener extends DialogListener
   {
    void close();
    void showHelp();
      void addHost();
      void editHost(I_SnmpTrapHost trapHost);
      void removeHost(I_SnmpTrapHost trapHost);
   }

   private LocalizedResources messages;
   private TrapHostListener listener = null;
   private TrapHostTable hostTable;

   private static final int DEFAULT_WIDTH  = 470;
   private static final int DEFAULT_HEIGHT = 370;

   /**
    * Builds the dialog, localizes it and sets up the trap host table.
    */
   public SnmpTrapHostDialog(TrapHostListener listener, LocalizedResources messages, Frame owner)
   {
      super(owner);
      this.listener = listener;
      // localize must come first, because the table is created with this.messages, which localize
      // sets.
      localize(messages);

      hostTable = TrapHostTable.create(null, this.messages, this);

      tableScroll.getViewport().add(hostTable);
      hostTable.getSelectionModel().addListSelectionListener(new TrapHostSelectionListener());
      // Ties the hosts label's mnemonic to the table, so the mnemonic key moves focus to it.
      hostsLabel.setLabelFor(hostTable);
      hostTable.addKeyListener(new TrapHostKeyListener(this));
      hostTable.addMouseListener(new TrapHostDoubleClickListener(this));

      addComponentListener(new WindowUtils.MinimumSizeAdapter(DEFAULT_WIDTH, DEFAULT_HEIGHT));
      WindowUtils.addEscapeKey(this);
      WindowUtils.positionWindow(this,owner, 6);

      // Close is the default button, but Enter inside the table is consumed by TrapHostKeyListener
      // and opens the editor instead.
      getRootPane().setDefaultButton(closeButton);
   }

   /**
    * Set the text into all the components in the dialog.
    * @param messages object used for looking up strings and mnemonics.
    */
   private void localize(LocalizedResources messages)
   {
      this.messages = messages;

      setTitle(messages.getString("snmp.trap.title"));

      messages.localize(hostsLabel,  "snmp.trap.label.host");
      messages.localize(addButton,   "snmp.trap.button.add");
      messages.localize(editButton,  "snmp.trap.button.edit");
      messages.localize(removeButton,"snmp.trap.button.remove");
      messages.localize(closeButton, "common.button.close");
      messages.localize(helpButton,  "common.button.help");
   }

   public void open()
   {
      setVisible(true);

      // request the focus once the dialog has been shown
      SwingUtilities.invokeLater(new Runnable() { public void run() { closeButton.requestFocus(); } });
   } 

   public void close()
   {
      setVisible(false);
   }

   /**
    * This method is called to update the state of the edit/remove buttons depending
    * on whether or not there are items in the list and if an item is selected.
    */
   public void updateButtons()
   {
      // Called after each setHosts and on every selection change.
      if (hostTable.getSelectedRowCount() == 0 || hostTable.getRowCount() == 0)
      {
         editButton.setEnabled(false);
         removeButton.setEnabled(false);
      }
      else
      {
         editButton.setEnabled(true);
         removeButton.setEnabled(true);
      }
   }

   /**
    * Show the given trap hosts in the table.
    */
   void setHosts(I_SnmpTrapHost[] hosts)
   {
      hostTable.setHosts(hosts);
      updateButtons();
   }

   //
   // User Events
   //
   void onEdit(ActionEvent evt)  
   { 
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      try
      {
         // A null result means no row is selected; the user is told, and the listener is not
         // called.
         I_SnmpTrapHost selectedHost = hostTable.getSelectedHost();
         if (selectedHost != null)
         {
            listener.editHost(selectedHost);
         }
         else
         {
            MessageDialogs.showNothingSelected(this, "");
         }
      }
      finally
      {
         setCursor(Cursor.getDefaultCursor());
      }
   }

   void onAdd(ActionEvent evt)   
   { 
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      try
      {
         listener.addHost();
      }
      finally
      {
         setCursor(Cursor.getDefaultCursor());
      }
   }

   void onRemove(ActionEvent evt)
   { 
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      try
      {
         I_SnmpTrapHost selectedHost = hostTable.getSelectedHost();

         if (selectedHost != null)
         {
            // The index is read before removeHost is called, so the reselection below is based on
            // where the removed host was.
            int selectedRow = hostTable.getSelectedRow();
            listener.removeHost(selectedHost);

            // select a row again in the updated table
            int rowCount = hostTable.getRowCount();
            // The row count is read after removeHost returns, so it reflects whatever the listener
            // left in the table. Example: removing row 2 of 5 leaves 4 rows and reselects row 2,
            // the host that followed; removing row 4 of 5 reselects row 3, the new last row.
            ListSelectionModel model = hostTable.getSelectionModel();
            if (selectedRow < rowCount)
               model.setSelectionInterval(selectedRow, selectedRow);
            else if (rowCount == 0)
               model.clearSelection(); // this will disable the edit/remove buttons
            else
               model.setSelectionInterval(rowCount - 1, rowCount - 1);
         }
         else
         {
            MessageDialogs.showNothingSelected(this, "");
         }
      }
      finally
      {
         setCursor(Cursor.getDefaultCursor());
      }
   }

   void onHelp(ActionEvent evt)
   {
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      try
      {
         listener.showHelp();
      }
      finally
      {
         setCursor(Cursor.getDefaultCursor());
      }
   }

   void onClose(ActionEvent evt)
   {
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      try
      {
         // close is not declared in TrapHostListener and so comes from DialogListener; this
         // dialog's own close only hides it.
         listener.close();
      }
      finally
      {
         setCursor(Cursor.getDefaultCursor());
      }
   }

   private static class TrapHostDoubleClickListener extends MouseAdapter
   {
      private final SnmpTrapHostDialog dialog;

      private TrapHostDoubleClickListener(SnmpTrapHostDialog dialog)
      {
         this.dialog = dialog;
      }

      public void mouseClicked(MouseEvent evt)
      {
         // Only the second click of a sequence triggers; a third click reports a count of 3 and is
         // ignored.
         if ((evt.getClickCount() == 2) )
         {
            // The synthetic event uses the Edit button as its source; onEdit never reads the
            // event, so only the current selection matters.
            dialog.onEdit(new ActionEvent(dialog.editButton, ActionEvent.ACTION_PERFORMED, "ActionCommand"));
         }
      }
   }

   private static class TrapHostKeyListener extends KeyAdapter
   {
      private final SnmpTrapHostDialog dialog;

      private TrapHostKeyListener(SnmpTrapHostDialog dialog)
      {
         this.dialog = dialog;
      }

      public void keyReleased(KeyEvent evt)
      {
         if (evt.getKeyCode() == KeyEvent.VK_ENTER)
         {
            dialog.onEdit(new ActionEvent(dialog.editButton, ActionEvent.ACTION_PERFORMED, "ActionCommand"));
            // Edit runs on release, and consuming the event keeps it from being handled further.
            evt.consume();
         }
      }

      public void keyPressed(KeyEvent evt)
      {
         // Consuming the press stops JTable's own Enter binding, which would otherwise move the
         // selection to the next row before the release opens the editor.
         if (evt.getKeyCode() == KeyEvent.VK_ENTER)
            evt.consume();
      }
   }

   /**
    * Listener that forces updating the button states when the list changes.
    */
   private class TrapHostSelectionListener implements ListSelectionListener
   {
      public void valueChanged(ListSelectionEvent e)
      {
         // Runs for every selection change, including intermediate ones while the user drags, so
         // the buttons always match the current selection.
         updateButtons();
      }
   }
}
