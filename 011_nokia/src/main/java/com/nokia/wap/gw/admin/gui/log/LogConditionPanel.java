/*
 * Builds the log viewer's condition area as a four-row GridBag form (level, date and time,
 * contained text, entry limit). It keeps each row's value controls in step with that row's check
 * box and first combo box. One ConditionItemListener receives every item event and routes it by
 * source. Check boxes enable or disable their row's value controls, and the level and date first
 * combos show the second value and its "and" label only while the LogViewer3.textBetween item is
 * selected. The Execute button passes its event to the controller's onSearch.
 */
package com.nokia.wap.gw.admin.gui.log;

import com.nokia.wap.gw.admin.gui.common.ActionTextField;
import com.nokia.wap.gw.admin.gui.common.ColoredComboBox;
import com.nokia.wap.gw.admin.gui.common.DateFieldEditor;
import com.nokia.wap.gw.admin.gui.common.DatePickerPanel;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MinWidthButton;
import com.nokia.wap.gw.admin.gui.common.TimeEditor;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The panel in Log Viewer dialog that contains components
 * for defining the display conditions.
 */
public class LogConditionPanel extends JPanel
{
   /**
    * Row indices accepted by setRowVisible; they match the gridy values the constructor uses for
    * the level, date, contains and limit rows.
    */
   public static final int ROW_LEVEL = 0;
   public static final int ROW_DATE = 1;
   public static final int ROW_CONTAINS = 2;
   public static final int ROW_LIMIT = 3;

   /**
    * Used only by onExecuteClicked, which hands it the search request; the panel reads
    * LogViewer3's choice texts statically, not through this reference.
    */
   private LogViewer3 controller;
   private LocalizedResources resources;

   JCheckBox levelCheck = new JCheckBox();
   /**
    * First combo of the level row; through onLevelRowToggled its selection decides whether
    * levelExtra and levelAndLabel are shown.
    */
   ColoredComboBox levelFrom = new ColoredComboBox();
   /**
    * Both levelThrough and levelExtra are filled by populateWeekdays with the Integer values 1 to
    * 7.
    */
   ColoredComboBox levelThrough = new ColoredComboBox();

   JLabel levelAndLabel = new JLabel();
   ColoredComboBox levelExtra = new ColoredComboBox();

   JCheckBox dateCheck = new JCheckBox();
   ColoredComboBox dateFrom = new ColoredComboBox();

   /**
    * The date and time editors are never added to the panel directly; each is wrapped in a
    * DatePickerPanel, and the wrappers are what get enabled, disabled and hidden.
    */
   DateFieldEditor dateFromPicker = new DateFieldEditor();
   DateFieldEditor dateToPicker = new DateFieldEditor();
   TimeEditor dateFromPanel = new TimeEditor();
   TimeEditor dateToPanel = new TimeEditor();

   /**
    * Assigned in the constructor before any listener is registered, so the date handlers always
    * find them set.
    */
   DatePickerPanel fromPickerWrapper=null;
   DatePickerPanel toPickerWrapper=null;
   DatePickerPanel fromPanelWrapper=null;
   DatePickerPanel toPanelWrapper=null;

   /**
    * Containers that put each date editor beside its time editor, so the date row can place each
    * pair as one grid cell.
    */
   JPanel fromRow = new JPanel();
   JPanel toRow = new JPanel();
   JLabel dateAndLabel = new JLabel();

   JCheckBox containsCheck = new JCheckBox();
   ActionTextField containsValue = new ActionTextField();

   JCheckBox limitCheck = new JCheckBox();
   ActionTextField limitValue = new ActionTextField();
   JLabel entriesLabel = new JLabel();

   MinWidthButton executeButton = new MinWidthButton();

   /**
    * Constructor.
    * @param controller the LogViewer dialog that contains this panel.
    * @param resources the string resources for this panel.
    */
   LogConditionPanel(LogViewer3 controller, LocalizedResources resources)
   {
      this.controller = controller;
      this.resources = resources;


      // L o g g i n g   l e v e l

      setLayout(new GridBagLayout());
      // In the level and date rows, column 0 holds the check box, 1 the first combo, 2 to 3 the
      // second value, 4 the "and" label and 5 the extra value; only column 5 gets weightx 1.0 and
      // takes the spare width.
      resources.localize(levelCheck, "log.condition.check.level");
      add(levelCheck, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                             , GridBagConstraints.WEST, GridBagConstraints.NONE
                                             , new Insets(5, 15, 0, 0), 0, 0));
      levelFrom.setEnabled(false);
      add(levelFrom, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
                                            , new Insets(5, 8, 0, 0), 0, 0));
      levelThrough.setEnabled(false);
      add(levelThrough, new GridBagConstraints(2, 0, 2, 1, 0.0, 0.0
                                               , GridBagConstraints.WEST, GridBagConstraints.NONE
                                               , new Insets(5, 8, 0, 0), 0, 0));
      levelAndLabel.setText(resources.getString("log.condition.label.and"));
      // The top inset of 11 instead of 5 lowers the label relative to the combo boxes beside it;
      // the date row's "and" label uses the same value.
      add(levelAndLabel, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0
                                                , GridBagConstraints.CENTER, GridBagConstraints.NONE
                                                , new Insets(11, 5, 0, 0), 0, 0));
      levelExtra.setEnabled(false);
      add(levelExtra, new GridBagConstraints(5, 0, 1, 1, 1.0, 0.0
                                             , GridBagConstraints.WEST, GridBagConstraints.NONE
                                             , new Insets(5, 5, 0, 15), 0, 0));


      // D a t e   &   t i m e

      resources.localize(dateCheck, "log.condition.check.date");
      add(dateCheck, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                            , GridBagConstraints.WEST, GridBagConstraints.NONE
                                            , new Insets(5, 15, 0, 0), 0, 0));
      dateFrom.setEnabled(false);
      add(dateFrom, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
                                           , new Insets(5, 8, 0, 0), 0, 0));
      // Each editor gets its own wrapper so the from and to halves can be handled separately;
      // onDateRowToggled hides only the two to-wrappers.
      fromPickerWrapper=new DatePickerPanel(dateFromPicker);
      toPickerWrapper=new DatePickerPanel(dateToPicker);
      fromPanelWrapper=new DatePickerPanel(dateFromPanel);
      toPanelWrapper=new DatePickerPanel(dateToPanel);

      // All value controls start disabled because every check box starts unselected; the item
      // handlers enable them only while their check box is selected.
      containsValue.setEnabled(false);
      limitValue.setEnabled(false);
      fromPickerWrapper.setEnabled(false);
      toPickerWrapper.setEnabled(false);
      fromPanelWrapper.setEnabled(false);
      toPanelWrapper.setEnabled(false);


      fromRow.setLayout (new GridBagLayout());
      fromRow.add(fromPickerWrapper, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                             , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL
                                             , new Insets(0, 0, 0, 0), 0, 0));

      fromRow.add(fromPanelWrapper, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                             , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL
                                             , new Insets(0, 5, 0, 0), 0, 0));
       fromRow.add(new JPanel(), new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                                       , GridBagConstraints.CENTER, GridBagConstraints.BOTH
                                       , new Insets(0, 0, 0, 0), 0, 0));


      toRow.setLayout(new GridBagLayout());
      toRow.add(toPickerWrapper, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                       , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
      toRow.add(toPanelWrapper, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                                      , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
      // Unlike the filler in fromRow, this one has weight 1.0 and fills both ways, so extra width
      // in toRow goes to it and the to editors stay at the left.
      toRow.add(new JPanel(), new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0
                                                    , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

      // fromRow spans columns 2 and 3, the same cells as levelThrough, so the from date lines up
      // under the level row's second value.
      add(fromRow, new GridBagConstraints(2, 1, 2, 1, 0.0, 0.0
                                          , GridBagConstraints.WEST, GridBagConstraints.NONE
                                          , new Insets(5, 8, 0, 0), 0, 0));

      dateAndLabel.setText(resources.getString("log.condition.label.and"));
      add(dateAndLabel, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0
                                               , GridBagConstraints.CENTER, GridBagConstraints.NONE
                                               , new Insets(11, 5, 0, 0), 0, 0));
      // toRow sits in column 5 with weightx 1.0, matching levelExtra in the row above.
      add(toRow, new GridBagConstraints(5, 1, 1, 1, 1.0, 0.0
                                     , GridBagConstraints.WEST, GridBagConstraints.NONE
                                     , new Insets(5, 5, 0, 15), 0, 0));


      // C o n t a i n i n g   t h i s   t e x t

      resources.localize(containsCheck, "log.condition.check.contains");
      add(containsCheck, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                                                , GridBagConstraints.CENTER, GridBagConstraints.NONE
                                                , new Insets(5, 15, 0, 0), 0, 0));
      containsValue.setSelectionColor(new Color(204, 204, 255));
      containsValue.setSelectedTextColor(Color.black);
      containsValue.setCaretColor(Color.black);
      containsValue.setDisabledTextColor(new Color(153, 153, 153));
      containsValue.setEnabled(false);
      containsValue.setEnterKeyEnabled(true);
      add(containsValue, new GridBagConstraints(1, 2, 3, 1, 0.0, 0.0
                                             , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
                                             , new Insets(5, 8, 0, 0), 0, 0));
      // Filler over columns 4 and 5 with weight 1.0, so the spare width of this row goes here and
      // not into the text field, which has weightx 0.
      add(new JPanel(), new GridBagConstraints(4, 2, 2, 1, 1.0, 1.0
                                               , GridBagConstraints.CENTER, GridBagConstraints.BOTH
                                               , new Insets(5, 8, 0, 15), 0, 0));


      // L i m i t   e n t r i e s   t o

      resources.localize(limitCheck, "log.condition.check.limit");
      add(limitCheck, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST
                , GridBagConstraints.NONE, new Insets(5, 15, 5, 0), 0, 0));
      limitValue.setSelectionColor(new Color(204, 204, 255));
      limitValue.setSelectedTextColor(Color.black);
      limitValue.setCaretColor(Color.black);
      limitValue.setHorizontalAlignment(SwingConstants.RIGHT);
      limitValue.setDisabledTextColor(new Color(153, 153, 153));
      limitValue.setEnabled(false);
      limitValue.setEnterKeyEnabled(true);
      add(limitValue, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH
                , GridBagConstraints.HORIZONTAL, new Insets(5, 8, 5, 0), 0, 0));
      entriesLabel.setText(resources.getString("log.condition.label.entries"));
      add(entriesLabel, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST
                , GridBagConstraints.NONE, new Insets(11, 5, 5, 0), 0, 0));
      resources.localize(executeButton, "log.condition.button.execute");
      executeButton.setIcon(resources.getIcon("nk1295.gif"));
      // Spanning columns 3 to 5 with weightx 1.0 and a NORTHEAST anchor keeps the button at the
      // panel's right edge.
      add(executeButton, new GridBagConstraints(3, 3, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHEAST
                , GridBagConstraints.NONE, new Insets(5, 15, 5, 15), 0, 0));

      // ---- Listeners -------------------
      ConditionItemListener itemListener = new ConditionItemListener();
      // One listener serves every source and tells them apart by reference in itemStateChanged.
      levelCheck.addItemListener(itemListener);
      dateCheck.addItemListener(itemListener);
      limitCheck.addItemListener(itemListener);

      ExecuteListener executeListener = new ExecuteListener();
      executeButton.addActionListener(executeListener);

      // Toggle value comboboxes into/from range mode.
      levelFrom.addItemListener(itemListener);
      // The first combos are watched for selection changes, so choosing the between item shows or
      // hides the second value without changing what is enabled.
      dateFrom.addItemListener(itemListener);
      containsCheck.addItemListener(itemListener);

      // Must follow listener registration: adding the first item to an empty combo selects it and,
      // for a standard JComboBox, fires an item event, so the row toggles hide the second values
      // from the start because neither first item is textBetween.
      initDates();
   }


   /**
    * Show/hide a condition row. Only ROW_LEVEL has an effect.
    * @param rowIndex ROW_LEVEL, ROW_DATE, ROW_CONTAINS or ROW_LIMIT constants.
    * @param visible true to make the row visible.
    */
   void setRowVisible(int rowIndex, boolean visible)
   {
      switch(rowIndex)
      {
      case ROW_LEVEL:
         // Sets visibility on the level components together; levelAndLabel and levelExtra are
         // shown only while levelFrom has the between item selected.
         levelCheck.setVisible(visible);
         levelFrom.setVisible(visible);
         levelThrough.setVisible(visible);
         levelAndLabel.setVisible(visible && levelFrom.getSelectedItem() == LogViewer3.textBetween);
         levelExtra.setVisible(visible && levelFrom.getSelectedItem() == LogViewer3.textBetween);
         break;

      default:
         break;
      }
   }


   // b e g i n   R o w   s t a t e   c h a n g e   h a n d l e r s

   void onLevelCheckChanged(ItemEvent e)
   {
      // Each update reads the check box's current state instead of the event's state change, so
      // SELECTED and DESELECTED events both leave the controls matching the box.
      updateLevelFrom(e);
      updateLevelThrough(e);
      updateLevelExtra(e);
   }


   void updateLevelFrom(ItemEvent e)
   {
      try
      {
         // An exception from setEnabled is discarded here, as in the other update methods, so one
         // failing control does not stop the handler from updating the rest.
         levelFrom.setEnabled(levelCheck.isSelected());
      }
      catch(Exception ex)
      {
         // Swallow.
      }
   }


   void updateLevelThrough(ItemEvent e)
   {
      try
      {
         levelThrough.setEnabled(levelCheck.isSelected());
      }
      catch(Exception ex)
      {
         // Swallow.
      }
   }


   void updateLevelExtra(ItemEvent e)
   {
      try
      {
         levelExtra.setEnabled(levelCheck.isSelected());
      }
      catch(Exception ex)
      {
         // Swallow.
      }
   }


   void onDateCheckChanged(ItemEvent e)
   {
      // Enables or disables the first combo and both editor pairs together; the to-wrappers follow
      // the check box even while the between choice keeps them hidden.
      updateDateFrom(e);
      
      updateDateWrappers(e);
      updateDateTo(e);
   }


   void updateDateFrom(ItemEvent e)
   {
      try
      {
         dateFrom.setEnabled(dateCheck.isSelected());
      }
      catch(Exception ex)
      {
         // Swallow.
      }
   }


   void updateDateWrappers(ItemEvent e)
   {
      try
      {
         fromPickerWrapper.setEnabled(dateCheck.isSelected());
         fromPanelWrapper.setEnabled(dateCheck.isSelected());
      }
      catch(Exception ex)
      {
         // Swallow.
      }
   }


   void updateDateTo(ItemEvent e)
   {
      try
      {
         toPickerWrapper.setEnabled(dateCheck.isSelected());
         toPanelWrapper.setEnabled(dateCheck.isSelected());
      }
      catch(Exception ex)
      {
         // Swallow.
      }
   }


   void onLimitCheckChanged(ItemEvent e)
   {
      updateLimit(e);
   }


   void updateLimit(ItemEvent e)
   {
      try
      {
         limitValue.setEnabled(limitCheck.isSelected());
      }
      catch(Exception ex)
      {
         // Swallow.
      }
   }


   // E N D   R o w   s t a t e   c h a n g e   h a n d l e r s


   void onExecuteClicked(ActionEvent e)
   {
      controller.onSearch(e);
   }


   // b e g i n   T o g g l e   V a l u e   M o d e   h a n d l e r s


   /**
    * Utility method, shows/hides the "And" label and second
    * value component depending on selection state.
    * @param e the event, which may be any itemEvent that
    * implements getItemSelectable.
    * @param cmbTo the second value component.
    * @param lblAnd the "And" label.
    */
   private void updateRowVisibility(ItemEvent e, JComponent cmbTo, JLabel lblAnd)
   {
      boolean visible = false;

      // getSelectedObjects returns the current selection; only its first element is examined, and
      // a null result leaves the second value hidden.
      Object[] items = e.getItemSelectable().getSelectedObjects();
      // Compares by reference with LogViewer3.textBetween, so the combos must hold that same
      // object, as populateLevels and populateTypes add it; an equal but distinct string would not
      // count.
      if (items != null 
            && (items[0] == LogViewer3.textBetween))
      {
         visible = true;
      }

      cmbTo.setVisible(visible);
      lblAnd.setVisible(visible);

      // validate lays the panel out again so the row closes or opens the space of the components
      // just hidden or shown.
      validate();
   }


   /**
    * Handler for first level-row combobox change.
    * If the "between" choice is selected, show the through-combobox, otherwise hide.
    */
   void onLevelRowToggled(ItemEvent e)
   {
      updateRowVisibility(e, levelExtra, levelAndLabel);
   }


   /**
    * Handler for first date-row combobox change.
    * If the "between" choice is selected, show the second date and time, otherwise hide.
    */

   void onDateRowToggled(ItemEvent e)
   {
      // Both to-wrappers share dateAndLabel, so the label gets the same visibility twice and the
      // panel is validated twice.
      updateRowVisibility(e, toPickerWrapper, dateAndLabel);
      updateRowVisibility(e, toPanelWrapper, dateAndLabel);
   }


   // e n d   T o g g l e   V a l u e   M o d e   h a n d l e r s








   void onContainsChanged(ItemEvent e)
   {
      updateContains(e);
   }


   void updateContains(ItemEvent e)
   {
      try
      {
         containsValue.setEnabled(containsCheck.isSelected());
      }
      catch(Exception ex)
      {
         // Swallow.
      }
   }


   // begin view methods

   private void populateLevels(JComboBox cmb)
   {
      // Fills dateFrom (see initDates); the order makes textBefore the first item and so the
      // default selection.
      cmb.addItem(LogViewer3.textBefore);
      cmb.addItem(LogViewer3.textAfter);
      cmb.addItem(LogViewer3.textEqual);
      cmb.addItem(LogViewer3.textBetween);
   }


   private void populateTypes(JComboBox cmbFrom)
   {
      // Fills levelFrom; textEqual and textBetween are the same objects used for dateFrom, which
      // lets the reference test in updateRowVisibility work for both rows.
      cmbFrom.addItem(LogViewer3.textLessSevere);
      cmbFrom.addItem(LogViewer3.textMoreSevere);
      cmbFrom.addItem(LogViewer3.textEqual);
      cmbFrom.addItem(LogViewer3.textBetween);
   }


   static void populateWeekdays(JComboBox cmb, LocalizedResources resources)
   {
      // Adds the Integers 1 through 7 inclusive, seven items; their display text comes from the
      // SeverityRenderer built with the given resources. Static, so it needs no panel instance.
      for(int i = 1; i <= 7; i ++)
      {
         cmb.addItem(new Integer(i));
      }

      cmb.setRenderer(new SeverityRenderer(resources));
   }


   private void initDates()
   {
      // Current time without milliseconds.
      GregorianCalendar cal = new GregorianCalendar();
      // Zeroing milliseconds makes every editor start at the same whole second, e.g. 10:15:42.731
      // becomes 10:15:42.000.
      cal.set(Calendar.MILLISECOND, 0);
      Date now = cal.getTime();

      // populateTypes fills the level row's first combo and populateLevels fills the date row's.
      populateTypes(levelFrom);
      populateLevels(dateFrom);
      populateWeekdays(levelThrough, resources);
      populateWeekdays(levelExtra, resources);

      // From and to share one instant, so an untouched date range begins and ends at the same
      // second.
      dateFromPicker.setDate(now);
      dateToPicker.setDate(now);

      dateFromPanel.setTime(now);
      dateToPanel.setTime(now);
   }

   // E N D   V i e w   M e t h o d s

   /** Handles the Execute button actions. */
   class ExecuteListener implements ActionListener
   {
      /** Actual delegation. */
      public void actionPerformed(ActionEvent e)
      {
         // Events from any other source are ignored, so this listener acts only for executeButton.
         if (e.getSource() == executeButton)
         {
            onExecuteClicked(e);
         }
      }
   }


   /**
    * Listener for checkbox (check) events can act also
    * as range-combobox (extra) -visibility controller.
    */
   class ConditionItemListener implements ItemListener
   {
      /** Actual delegation. */
      public void itemStateChanged(ItemEvent e)
      {
         // Routes by event source. containsCheck is tested in a separate if after the chain, but
         // the sources are distinct objects, so at most one handler runs per event.
         Object source = e.getSource();
         if (source == levelCheck)
         {
            onLevelCheckChanged(e);
         }
         else if (source == dateCheck)
         {
            onDateCheckChanged(e);
         }
         else if (source == limitCheck)
         {
            onLimitCheckChanged(e);
         }
         else if (source == levelFrom)
         {
            onLevelRowToggled(e);
         }
         else if (source == dateFrom)
         {
            onDateRowToggled(e);
         }
         if (source == containsCheck)
         {
            onContainsChanged(e);
         }
      }
   }
}
