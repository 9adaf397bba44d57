/*
 * Shows one counter group as a titled, etched box containing a two-column grid of name and value
 * labels. When requested, it adds a row holding the last reset text and a reset button. The
 * constructor builds one row per counter through addCounterRow, which stores the label pair in
 * counterLabels and valueLabels at the row's index. updateCounters later rewrites those pairs in
 * place, appends rows when more counters arrive and hides extra rows when fewer do. The owner
 * supplies reset listeners through addResetListener, and setLastReset fills the reset label from a
 * localized pattern.
 */
package com.nokia.wap.gw.admin.gui.statistics;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MinWidthButton;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Panel containing counters and resetButton. Counter names and their values are kept
 * in a tabular manner. Each counter name is held in labels, added in column1 and their
 * values in labels, added in column2 respectively. All these labels are added using
 * GridBagConstraints. If a counter value is -1, a "not applicable" message is
 * displayed instead.
 */

public class CounterGroupPanel extends JPanel {
  /**
   * Labels of counter names used for getting names of respective counters.
   */
  private Vector counterLabels = null;

  /**
   * Labels of counter values used for presenting values of respective counters.
   */
  private Vector valueLabels = null;

  /**
   * Resource strings for console.
   */
  private LocalizedResources messages;


  /**
   * Kept as a field so setGroupBorder can later replace the line drawn around the title.
   */
  TitledBorder groupBorder = null;
  MinWidthButton resetButton = new MinWidthButton();
  JLabel lastResetLabel = new JLabel();
  
  /**
   * Create panel to view counters for certain groupings. A new panel is created for each group name.
   * Each group can have a number of counters. The counter names and the corresponding values are
   * as arrays passed in as arguments.
   * uGrpName [in] - name of the group, the panel corresponds to.
   * uCounterNames [in] - the names of counters which will be displayed in the panel.
   * uCounterValues [in] - corresponding to the counter names. The each counter value in array
   *                       corresponds to counter name in uCounterNames array at the same
   *                       index position.
   * uShowReset [in] - whether the last reset date and the reset button are shown.
   */

  public CounterGroupPanel(
    LocalizedResources messages,
    String uGrpName,
    String[] uCounterNames,
    long[] uCounterValues,
    boolean uShowReset)
  {
    this.messages = messages;
    counterLabels = new Vector();
    valueLabels = new Vector();
    groupBorder = new TitledBorder(new EtchedBorder());
    // Localize reset button; the group name is used as its action command.
    this.messages.localize(resetButton,"statistics.group.button.reset");
    // The group name becomes the button's action command, so a listener could read it from the
    // event.
    resetButton.setActionCommand(uGrpName);

    setLayout(null);

    Insets insets = getInsets();
    setSize(423,335);

    // set title and border for branch panel
    groupBorder.setTitleFont(new Font("Dialog", Font.BOLD, 12));
    groupBorder.setTitle(uGrpName);
    setBorder(groupBorder);

    setLayout(new GridBagLayout());
    // create a counter name and value row for each counter
    int i=0;
    for (i=0;i< uCounterNames.length;i++) {
      addCounterRow(uCounterNames[i],uCounterValues[i],i);
    }
    JPanel buttonPanel = new JPanel();
    buttonPanel.setOpaque(false);
    // Placing this at row i+50 leaves a gap of 50 grid rows, so rows that updateCounters appends
    // later at i, i+1 and onward still sort above it; with 3 counters it sits at row 53. A weight
    // y of 1.0 gives this bottom row the spare height, keeping the counter rows packed at the top.
    add(buttonPanel,new GridBagConstraints(0,i+50,2,1,1.0,1.0
                                  ,GridBagConstraints.WEST,GridBagConstraints.BOTH
                                  ,new Insets(0,5,5,0),0,0));
    buttonPanel.setLayout(new GridLayout(1,2));
    // Without reset, the button panel stays empty. The reset button and last reset label are still
    // created but never added, so setLastReset and addResetListener have no visible effect.
    if (uShowReset) {
      /**
       * display "Last Reset" (Date)
       */
      JPanel labelPanel = new JPanel();
      labelPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
      labelPanel.add(lastResetLabel);
      buttonPanel.add(labelPanel);
      /**
       * display reset button
       */
      JPanel subPanel = new JPanel();
      subPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
      subPanel.add(resetButton);
      buttonPanel.add(subPanel);
    }

  }

  public void setGroupBorder(Border uBorder) {
    this.groupBorder.setBorder(uBorder);
  }
  /**
   * Updates counter names with the strings in uCounterNames and their values with uCounterValues.
   * A value of -1 is shown as "not applicable". Rows beyond the given counters are hidden.
   * uCounterNames [in] - new names for the counters.
   * uCounterValues [in] - new values for the counters respectively.
   * NOTE:
   *     uCounterNames array and uCounterValues must be of same size otherwise unexpected behaviour results.
   */

  public void updateCounters(String[] uCounterNames,long[] uCounterValues) {
    int i = 0;
    // For example, with 4 existing rows and 2 new names, rows 0 and 1 are rewritten and rows 2 and
    // 3 are hidden. A later call with 5 names shows rows 0 to 3 again and appends row 4.
    for (i=0;i< uCounterNames.length;i++) {
      if (i < counterLabels.size()) {
        JLabel counterLabel = (JLabel)counterLabels.elementAt(i);
        JLabel valueLabel = (JLabel)valueLabels.elementAt(i);

        counterLabel.setVisible(true);
        valueLabel.setVisible(true);
        counterLabel.setText(uCounterNames[i] + ":");

        // A value of -1 marks a counter with no value and is shown as the localized not-applicable
        // text.
        if (uCounterValues[i] == -1)
          valueLabel.setText(messages.getString("common.text.notApplicable"));
        else
          valueLabel.setText(""+uCounterValues[i]);
      } else {
        // Appends at index i, which equals counterLabels.size() here because rows are only ever
        // added in order.
        addCounterRow(uCounterNames[i],uCounterValues[i],i);
      }
    }
    // now hide not used labels
    for (;i<counterLabels.size();i++) {
      JLabel counterLabel = (JLabel)counterLabels.elementAt(i);
      JLabel valueLabel = (JLabel)valueLabels.elementAt(i);
      counterLabel.setVisible(false);
      valueLabel.setVisible(false);
    }
  }

  /**
   * Show the given text as the last reset date of this group.
   */

  public void setLastReset(String uDate) {
    // The pattern's first argument receives the date text, which the view passes as either a
    // formatted date or the not-applicable text.
    lastResetLabel.setText(MessageFormat.format(messages.getString("statistics.group.label.lastReset"),
                                        new String[] {uDate} ));
  }

  /**
   * Add action listener to reset button.
   */

  public void addResetListener(ActionListener uListener) {
    // Each listener added here is notified on every click of the reset button.
    resetButton.addActionListener(uListener);
  }

  /**
   * Add new counter row: a pair of a counter name and its value are added as labels
   * using GridBagConstraints.
   * uCounterName - name of the counter added to panel with this row
   * uCounterValue - value of counter to be added to panel with this row.
   * uRowPos - grid row of the new labels.
   */

  private void addCounterRow(String uCounterName,long uCounterValue,int uRowPos) {
    // Labels are appended to both vectors together, so the name and value for row n are always at
    // index n of each vector.
    JLabel counterLabel = new JLabel();
    JLabel valueLabel = new JLabel();
    // Add name of counter to be added for this panel
    counterLabels.add(counterLabel);
    // Add counter value labels to be added for this panel.
    valueLabels.add(valueLabel);
    // Add counter name label to this panel
    add(counterLabel
        ,new GridBagConstraints(0, uRowPos, 1, 1, 1.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.VERTICAL
                    ,new Insets(0, 10, 0, 15), 0, 0));
    // Add counter value labels to be added for this panel.
    add(valueLabel
        ,new GridBagConstraints(1, uRowPos, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.BOTH
                ,new Insets(0, 5, 0, 5), 0, 0));
    valueLabel.setHorizontalAlignment(11);
    // Set new counter name and its values.
    counterLabel.setText(uCounterName+":");
    // Uses the same -1 rule as updateCounters, so a new row and a rewritten row display a missing
    // value the same way.
    if (uCounterValue == -1) {
      valueLabel.setText(messages.getString("common.text.notApplicable"));
    } else {
      valueLabel.setText(""+uCounterValue);
    }
  }
}
