/*
 * Builds the log viewer's filter form. It has four rows: severity level, date, text contains, and
 * entry limit with the execute button. Each row is switched on by a check box. One
 * ConditionItemListener receives every check box and operator combo event and routes it by source.
 * Check boxes enable or disable their row's controls from their current state, and the two
 * operator combos show or hide the row's second value when Between is chosen. The execute button
 * hands its event to the owning LogViewer. All value controls start disabled, and initValues fills
 * them at the end of construction.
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
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The view condition panel of the log viewer used to select the
 * log entries proper to view.
 */
public class ConditionPanel extends JPanel {
	/** Mode controlling the severity level row. */
	public static final int MODE_NONE = 0;

	/** Further panel mode identifier. */
	public static final int MODE_NEW  = 1;

	/** Further panel mode identifier. */
	public static final int MODE_LONG = 2;

	/** Further panel mode identifier. */
	public static final int MODE_INT  = 3;

	/**
	 * Construct the condition panel.
	 * @param owner  The parent viewer
	 * @param messages  The message translation service
	 */
	ConditionPanel(LogViewer owner, LocalizedResources messages) {
		super();
		this.owner = owner;
		this.messages = messages;
		// Grid rows are 0 severity, 1 date, 2 contains and 3 limit plus execute. Column 0 holds
		// each row's check box and column 1 its operator or first field.
		this.setLayout(new GridBagLayout());

		// check for the severity level condition
		this.messages.localize(checkLevel, "log.condition.check.level");
		this.add(checkLevel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));

		// comparison operator for the severity level
		levelField.setEnabled(false);
		this.add(levelField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 8, 0, 0), 0, 0));

		upperField.setEnabled(false);
		// Spans columns 2 and 3 so that the and label lands in column 4 and the second level in
		// column 5, the same columns the date row uses.
		this.add(upperField, new GridBagConstraints(2, 0, 2, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 8, 0, 0), 0, 0));

		andLabel.setText(this.messages.getString("log.condition.label.and"));
		this.add(andLabel, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 5, 0, 0), 0, 0));

		charField.setEnabled(false);
		// Its horizontal weight of 1.0 gives column 5 the spare width of the panel, so the earlier
		// columns stay at their preferred size.
		this.add(charField, new GridBagConstraints(5, 0, 1, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 15), 0, 0));

		// checkbox to select if the date condition is involved
		this.messages.localize(checkDate, "log.condition.check.date");
		this.add(checkDate, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));

		// date comparison fields
		dateField.setEnabled(false);
		add(dateField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 8, 0, 0), 0, 0));

		// The pickers are built here rather than at their declarations because they wrap
		// dateValue, dateValue2, dateChooser and dateChooser2. Field initializers have already run
		// at this point, so those editors exist. levelOp and charOp form the first date and time
		// pair; upperOp and charOp2 form the second pair, which is shown only for Between.
		levelOp = new DatePickerPanel(dateValue);
		upperOp = new DatePickerPanel(dateValue2);
		charOp = new DatePickerPanel(dateChooser);
		charOp2 = new DatePickerPanel(dateChooser2);

		// Every value control starts disabled to match the unchecked boxes. The item listeners
		// enable a control only while its row's box is selected.
		containsField.setEnabled(false);
		limitField.setEnabled(false);
		levelOp.setEnabled(false);
		upperOp.setEnabled(false);
		charOp.setEnabled(false);
		charOp2.setEnabled(false);

		datePanel.setLayout(new GridBagLayout());
		datePanel.add(levelOp, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		datePanel.add(charOp, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
		// Empty filler after the first pair. In dateOpPanel the matching filler has weights of 1.0
		// and soaks up spare space instead.
		datePanel.add(new JPanel(), new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		dateOpPanel.setLayout(new GridBagLayout());
		dateOpPanel.add(upperOp, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		dateOpPanel.add(charOp2, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
		dateOpPanel.add(new JPanel(), new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		add(datePanel, new GridBagConstraints(2, 1, 2, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 8, 0, 0), 0, 0));

		andLabel2.setText(this.messages.getString("log.condition.label.and"));
		add(andLabel2, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 5, 0, 0), 0, 0));

		add(dateOpPanel, new GridBagConstraints(5, 1, 1, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 15), 0, 0));

		this.messages.localize(checkContains, "log.condition.check.contains");
		this.add(checkContains, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));

		containsField.setSelectionColor(new Color(204, 204, 255));
		containsField.setSelectedTextColor(Color.black);
		containsField.setCaretColor(Color.black);
        containsField.setDisabledTextColor(new Color(153, 153, 153));
		containsField.setEnabled(false);
		containsField.setEnterKeyEnabled(true);
		this.add(containsField, new GridBagConstraints(1, 2, 3, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 8, 0, 0), 0, 0));

		// Filler over columns 4 and 5 of the contains row. Its vertical weight of 1.0 gives any
		// extra height to row 2 rather than to the limit row.
		this.add(new JPanel(), new GridBagConstraints(4, 2, 2, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 8, 0, 15), 0, 0));

		this.messages.localize(checkLimit, "log.condition.check.limit");
		this.add(checkLimit, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 15, 5, 0), 0, 0));

		limitField.setSelectionColor(new Color(204, 204, 255));
		limitField.setSelectedTextColor(Color.black);
		limitField.setCaretColor(Color.black);
        limitField.setHorizontalAlignment(SwingConstants.RIGHT);
        limitField.setDisabledTextColor(new Color(153, 153, 153));
		limitField.setEnabled(false);
		limitField.setEnterKeyEnabled(true);
		this.add(limitField, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
			,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 8, 5, 0), 0, 0));

		entriesLabel.setText(this.messages.getString("log.condition.label.entries"));
		this.add(entriesLabel, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(11, 5, 5, 0), 0, 0));

		// Execute button
		this.messages.localize(executeButton, "log.condition.button.execute");
		executeButton.setIcon(this.messages.getIcon("nk1295.gif"));
		// Spans columns 3 to 5 and anchors north-east, so the button sits at the right edge of the
		// limit row.
		this.add(executeButton, new GridBagConstraints(3, 3, 3, 1, 1.0, 0.0
			,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 15, 5, 15), 0, 0));

		// A single listener instance serves all check boxes and both operator combos, and tells
		// them apart by event source.
		ConditionItemListener cil = new ConditionItemListener();
		checkLevel.addItemListener(cil);
		checkDate.addItemListener(cil);
		checkLimit.addItemListener(cil);

		ExecuteListener el = new ExecuteListener();
		executeButton.addActionListener(el);

		// apply the changes when altered from UI
		levelField.addItemListener(cil);
		// dateField changes toggle the second date pickers, just as levelField changes toggle the
		// second severity level.
		dateField.addItemListener(cil);
		checkContains.addItemListener(cil);

		// Runs last, after every control exists and all listeners are attached.
		initValues();
	}

	// ---- private, implementation specific  methods ----
	/**
	 * Shows or hides the controls of the given mode.
	 */
	void setModeVisible(int modeID, boolean visible) {
		// Only MODE_NONE has controls. MODE_NEW, MODE_LONG, MODE_INT and any other value fall to
		// default and change nothing.
		switch(modeID) {
			case ConditionPanel.MODE_NONE:
				// check level for severity
				checkLevel.setVisible(visible);
				levelField.setVisible(visible);
				upperField.setVisible(visible);
				andLabel.setVisible(visible);
				charField.setVisible(visible);
				break;
			default:
				break;
		}
	}

	/** Apply selection of the severity level condition. */
	void onCheckLevelChanged(ItemEvent e) {
		// All three severity controls follow checkLevel. The event is passed on, but each updater
		// reads checkLevel.isSelected() instead, so a select event enables the controls and a
		// deselect event disables them.
		updateLevelEnabled(e);
		updateUpperEnabled(e);
		updateCharEnabled(e);
	}

	/** Apply enable state of the severity operator. */
	void updateLevelEnabled(ItemEvent e) {
		// Any exception from the state change is caught and dropped, so the later updaters in
		// onCheckLevelChanged still run.
		try {
			boolean enable = checkLevel.isSelected();
			levelField.setEnabled(enable);
		} catch(Exception ex) {
		}
	}

	/** Apply enable state of the first severity level. */
	void updateUpperEnabled(ItemEvent e) {
		try {
			boolean enable = checkLevel.isSelected();
			upperField.setEnabled(enable);
		} catch(Exception ex) {
		}
	}

	/** Apply enable state of the second severity level. */
	void updateCharEnabled(ItemEvent e) {
		try {
			boolean enable = checkLevel.isSelected();
			charField.setEnabled(enable);
		} catch(Exception ex) {
		}
	}

	/** Apply selection of the date condition. */
	void onCheckDateChanged(ItemEvent e) {
		updateDateEnabled(e);
		updateDateFieldsEnabled(e);
		updateDateButtonsEnabled(e);
	}

	/** Apply enable state of the date operator. */
	void updateDateEnabled(ItemEvent e) {
		try {
			boolean enable = checkDate.isSelected();
			dateField.setEnabled(enable);
		} catch(Exception ex) {
		}
	}

	/** Apply enable state of the first date pickers. */
	void updateDateFieldsEnabled(ItemEvent e) {
		boolean enable = checkDate.isSelected();
		try {
			// levelOp and charOp are null until the constructor creates them. That happens before
			// any listener is attached, so this handler never sees them unset.
			levelOp.setEnabled(enable);
			charOp.setEnabled(enable);
		} catch(Exception ex) {
		}
	}

	/** Apply enable state of the second date pickers. */
	void updateDateButtonsEnabled(ItemEvent e) {
		boolean enable = checkDate.isSelected();
		try {
			upperOp.setEnabled(enable);
			charOp2.setEnabled(enable);
		} catch(Exception ex) {
		}
	}

	/** Apply changes when select or deselect <b>Check Limit</b> control. */
	void onCheckLimitChanged(ItemEvent e) {
		updateLimitEnabled(e);
	}

	/** Apply enable state of the limit field. */
	void updateLimitEnabled(ItemEvent e) {
		try {
			limitField.setEnabled(checkLimit.isSelected());
		} catch(Exception ex) {
		}
	}

	/** Forward the execute request to the owner viewer. */
	void onExecute(ActionEvent e) {
		this.owner.onApplyFilter(e);
	}

	/**
	 * Shows field and label only when the event's source currently has LogViewer.betweenLabel
	 * selected. getSelectedObjects reports the source's present selection, so the deselect and
	 * select events of one combo change both give the same result. Example: choosing Between in
	 * dateField sets isRow to true and shows the second pickers; choosing Before hides them again.
	 */
	private void setRowVisible(ItemEvent e, JComponent field, JLabel label) {
		boolean isRow = false;
		Object[] sel = e.getItemSelectable().getSelectedObjects();
		// Compares by identity, so the combo must hold the very betweenLabel object that
		// fillOperators and fillLevels add.
		if(sel != null && sel[0] == LogViewer.betweenLabel) isRow = true;
		field.setVisible(isRow);
		label.setVisible(isRow);
		// validate re-runs the layout so that shown or hidden components take or release their
		// grid space at once.
		validate();
	}

	/**
	 * Set visible the second severity level if the selected condition
	 * is <b>Between</b>.
	 * @param e  The selection event
	 */
	void onCheckDateLevel(ItemEvent e) {
		setRowVisible(e, charField, andLabel);
	}

	/**
	 * Set visible the second date pickers if the selected condition
	 * is <b>Between</b>.
	 * @param e  The selection event
	 */
	void onCheckContainsRow(ItemEvent e) {
		// Both second pickers share andLabel2, so the label is set twice to the same visibility.
		setRowVisible(e, upperOp, andLabel2);
		setRowVisible(e, charOp2, andLabel2);
	}

	/** Apply changes when select or deselect <b>Contains</b> control. */
	void onContainsChanged(ItemEvent e) {
		updateContainsEnabled(e);
	}

	/** Apply enable state of the contains field. */
	void updateContainsEnabled(ItemEvent e) {
		try {
			// Only the enabled state follows the check box; Swing keeps the field's text when the
			// field is disabled.
			containsField.setEnabled(checkContains.isSelected());
		} catch(Exception ex) {
		}
	}

	/**
	 * The insertion order fixes the combo indices: 0 before, 1 after, 2 equal, 3 between.
	 */
	private void fillOperators(JComboBox op) {
		op.addItem(LogViewer.beforeLabel);
		op.addItem(LogViewer.afterLabel);
		op.addItem(LogViewer.equalLabel);
		op.addItem(LogViewer.betweenLabel);
	}

	/**
	 * Uses the same equal and between label objects as the date operators, so setRowVisible can
	 * match betweenLabel in either row.
	 */
	private void fillLevels(JComboBox op) {
		op.addItem(LogViewer.lessSevereLabel);
		op.addItem(LogViewer.moreSevereLabel);
		op.addItem(LogViewer.equalLabel);
		op.addItem(LogViewer.betweenLabel);
	}

	/**
	 * Adds the Integer values 1 to 7 and installs a SeverityRenderer. The renderer indexes its
	 * seven icons by value minus one, so these values cover exactly its range.
	 */
	static void fillDays(JComboBox op, LocalizedResources messages) {
		for(int i=1; i<=7; i++) op.addItem(new Integer(i));
		op.setRenderer(new SeverityRenderer(messages));
	}

	private void initValues() {
		// Takes the current time with milliseconds zeroed, so every editor starts at the same
		// whole-second instant.
		GregorianCalendar g = new GregorianCalendar();
		g.set(GregorianCalendar.MILLISECOND, 0);
		Date time = g.getTime();
		fillLevels(levelField);
		fillOperators(dateField);
		fillDays(upperField, messages);
		fillDays(charField, messages);

		// Both the first and the second date and time pairs start at that same instant.
		dateValue.setDate(time);
		dateValue2.setDate(time);
		dateChooser.setTime(time);
		dateChooser2.setTime(time);
	}

	// ---- own members for implementation specific control ----
	/** The parent log viewer. */
	private LogViewer owner;

	/** The message localization service. */
	private LocalizedResources messages;

	/** Check to include the severity level condition. */
	JCheckBox checkLevel = new JCheckBox();

	/** Comparison operator for the severity level. */
	ColoredComboBox levelField = new ColoredComboBox();

	/** First severity level value. */
	ColoredComboBox upperField = new ColoredComboBox();

	/**
	 * Separator between the first and second severity levels. It is hidden together with charField
	 * unless Between is chosen.
	 */
	JLabel andLabel = new JLabel();

	/** Second severity level value, used with <b>Between</b>. */
	ColoredComboBox charField = new ColoredComboBox();

	/**  Check to include the date condition. */
	JCheckBox checkDate = new JCheckBox();

	// before, after, equal or between
	ColoredComboBox dateField = new ColoredComboBox();
	/**
	 * Date part of the first pair, wrapped by levelOp; dateValue2 is the date part of the second
	 * pair, wrapped by upperOp.
	 */
	DateFieldEditor dateValue = new DateFieldEditor();
	DateFieldEditor dateValue2 = new DateFieldEditor();
	/**
	 * Time part of the first pair, wrapped by charOp; dateChooser2 is the time part of the second
	 * pair, wrapped by charOp2.
	 */
	TimeEditor dateChooser = new TimeEditor();
	TimeEditor dateChooser2 = new TimeEditor();
	/**
	 * Created in the constructor from the editors above and null until then.
	 */
	DatePickerPanel levelOp = null;
	DatePickerPanel upperOp = null;
	DatePickerPanel charOp = null;
	DatePickerPanel charOp2 = null;

	/**
	 * Holder for the first pair, placed in row 1 at columns 2 and 3.
	 */
	JPanel datePanel = new JPanel();

	/**
	 * Holder for the second pair, placed in column 5 after andLabel2.
	 */
	JPanel dateOpPanel = new JPanel();

	JLabel entriesLabel = new JLabel();

	JCheckBox checkContains = new JCheckBox();
	ActionTextField containsField = new ActionTextField();

	/**  Check to limit maximum displayed log entries. */
	JCheckBox checkLimit = new JCheckBox();

	/** Limit number of displayed log entries field. */
	ActionTextField limitField = new ActionTextField();

	/**
	 * Separator before the second date pair. It is hidden or shown with upperOp and charOp2.
	 */
	JLabel andLabel2 = new JLabel();

	/** Execute the view according to selected view options. */
	MinWidthButton executeButton = new MinWidthButton();

	/** Local listener class to accept check selections and restore display.  */
	class ConditionItemListener implements ItemListener {
		/** Handler of selection changes. */
		public void itemStateChanged(ItemEvent e) {
			// Routes by identity of the source component. Check boxes drive enabling, and the two
			// operator combos drive the visibility of the second value.
			Object src = e.getSource();

			if(src == checkLevel) {
				onCheckLevelChanged(e);
			} else if(src == checkDate) {
				onCheckDateChanged(e);
			} else if(src == checkLimit) {
				onCheckLimitChanged(e);
			} else if(src == levelField) {
				onCheckDateLevel(e);
			} else if(src == dateField) {
				onCheckContainsRow(e);
			}
			// This is a separate if rather than an else-if. The sources are distinct components,
			// so at most one branch runs per event.
			if(src == checkContains) {
				onContainsChanged(e);
			}
		}
	}

	/** Local listener class to run the execute action.  */
	class ExecuteListener implements ActionListener {
		/** Handler of action events. */
		public void actionPerformed(ActionEvent e) {
			// Only events from executeButton are forwarded; any other source is ignored.
			if(e.getSource() == executeButton) {
				onExecute(e);
			}
		}
	}
}
