/*
 * Lays out the log settings form: an enable check box, a level combo, file name and size fields
 * with a unit label and archive check box, an alarm combo, and a clear button below. The panel
 * keeps no settings state of its own. Three inner listeners route every control event to a method
 * on the owning LogSettingsDialog3. setSectionVisible lets the owner swap the level combo for the
 * enable check box and show or hide the alarm row. Both combos are filled at the end of
 * construction.
 */
package com.nokia.wap.gw.admin.gui.log;

import com.nokia.wap.gw.admin.gui.common.ActionTextField;
import com.nokia.wap.gw.admin.gui.common.ColoredComboBox;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The settings panel of the log viewer.
 */
public class SettingsPanel extends JPanel {
	/** Section holding the level label and field. */
	public static final int LEVEL_FIELD = 0;

	/** Section holding the alarm label and field. */
	public static final int FILE_FIELD = 1;

	/**
	 * Construct Log Settings panel.
	 */
	public SettingsPanel(LogSettingsDialog3 owner, LocalizedResources messages) {
		super();
		this.owner = owner;
		this.messages = messages;

		this.setLayout(new BorderLayout(0, 0));
		// panel holds the form in CENTER, and buttonPanel goes to SOUTH below it.
		this.add(panel, BorderLayout.CENTER);

		panel.setLayout(new GridBagLayout());
		levelLabel.setHorizontalAlignment(SwingConstants.LEFT);
		messages.localize(levelLabel, "log.settings.label.level");
		levelLabel.setLabelFor(levelField);
		// Every row spans two grid rows: enable at 0, level at 2, file at 4, size at 6 and alarm
		// at 8. Labels use columns 0 and 1, and fields use columns 2 to 5.
		panel.add(levelLabel, new GridBagConstraints(0, 2, 2, 2, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 0), 0, 0));

		panel.add(levelField, new GridBagConstraints(2, 2, 4, 2, 1.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 15), 0, 0));

		messages.localize(this.enableCheck, "log.settings.check.enable");
		// Starts visible. A call to setSectionVisible(LEVEL_FIELD, true) hides it again.
		this.enableCheck.setVisible(true);
		panel.add(enableCheck, new GridBagConstraints(2, 0, 4, 2, 1.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 15), 0, 0));

		fileLabel.setHorizontalAlignment(SwingConstants.LEFT);
		messages.localize(fileLabel, "log.settings.label.file");
		fileLabel.setLabelFor(fileField);
		panel.add(fileLabel, new GridBagConstraints(0, 4, 2, 2, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 0), 0, 0));

		fileField.setColumns(15);
        fileField.setDisabledTextColor(new Color(153, 153, 153));
		panel.add(fileField, new GridBagConstraints(2, 4, 4, 2, 1.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 15), 0, 0));

		sizeLabel.setHorizontalAlignment(SwingConstants.LEFT);
		messages.localize(sizeLabel, "log.settings.label.size");
		sizeLabel.setLabelFor(sizeField);
		panel.add(sizeLabel, new GridBagConstraints(0, 6, 2, 2, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 0), 0, 0));

		sizeField.setColumns(15);
		// Only one column wide, which leaves column 3 for the unit label and columns 4 and 5 for
		// the archive check box.
		panel.add(sizeField, new GridBagConstraints(2, 6, 1, 2, 1.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		sizeField.setBackground(Color.white);

		messages.localize(unitLabel, "log.settings.label.unit");
		panel.add(unitLabel, new GridBagConstraints(3, 6, 1, 2, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 5), 0, 0));

		messages.localize(archiveCheck, "log.settings.check.archive");
		panel.add(archiveCheck, new GridBagConstraints(4, 6, 2, 2, 0.0, 0.0
			,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 15, 0, 15), 0, 0));

		alarmLabel.setHorizontalAlignment(SwingConstants.LEFT);
		messages.localize(alarmLabel, "log.settings.label.alarm");
		alarmLabel.setLabelFor(alarmField);
		panel.add(alarmLabel, new GridBagConstraints(0, 8, 2, 2, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 5), 0, 0));

		panel.add(alarmField, new GridBagConstraints(2, 8, 4, 2, 1.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 15), 0, 0));

		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		this.add(buttonPanel, BorderLayout.SOUTH);

		messages.localize(clearButton, "log.settings.button.clear");
		buttonPanel.add(clearButton);

		// forward control changes to the owner dialog
		SettingsItemListener l = new SettingsItemListener();
		levelField.addItemListener(l);
		alarmField.addItemListener(l);
		archiveCheck.addItemListener(l);
		enableCheck.addItemListener(l);

		// The key listener is a static class, so it is handed this panel and reaches the fields
		// through it.
		SettingsKeyListener kl = new SettingsKeyListener(this);
		fileField.addKeyListener(kl);
		sizeField.addKeyListener(kl);

		SettingsActionListener al = new SettingsActionListener();
		clearButton.addActionListener(al);
		fileField.addActionListener(al);
		sizeField.addActionListener(al);

		fileField.setEnterKeyEnabled(true);
		sizeField.setEnterKeyEnabled(true);

		initAlarms();
	}

	/** Set visible control section panels. */
	public void setSectionVisible(int sectionID, boolean visible) {
		// For LEVEL_FIELD, the level row and enableCheck always get opposite visibility, so
		// exactly one of them shows after this call. FILE_FIELD toggles the alarm label and combo.
		// Any other ID does nothing.
		switch(sectionID) {
			case LEVEL_FIELD:
				levelLabel.setVisible(visible);
				levelField.setVisible(visible);
				this.enableCheck.setVisible(!visible);
				break;
			case FILE_FIELD:
				alarmLabel.setVisible(visible);
				alarmField.setVisible(visible);
				break;
			default:
				break;
		}
	}

	// ---- private, implementation specific  methods ----
	void onLevelToggled(ItemEvent e) {
		// Each handler here is a one-line relay whose target name differs from its own: level to
		// onCheckChanged, alarm to onComboChanged, archive to onSelectionChanged and enable to
		// onTabChanged. Check this mapping before renaming either side.
		owner.onCheckChanged(e);
	}

	void onAlarmToggled(ItemEvent e) {
		owner.onComboChanged(e);
	}

	void onArchiveToggled(ItemEvent e) {
		owner.onSelectionChanged(e);
	}

	/** Forward changes of the enable check box. */
	void onEnableToggled(ItemEvent e) {
		owner.onTabChanged(e);
	}

	void onFileKeyTyped(KeyEvent e) {
		// File field keys go to onKeyTyped, but size field keys go to onKeyReleased, even though
		// both arrive from keyTyped.
		owner.onKeyTyped(e);
	}

	void onSizeKeyTyped(KeyEvent e) {
		owner.onKeyReleased(e);
	}

	/** Clear current log settings. */
	void onClear(ActionEvent e) {
		// The clear button is relayed to the owner's onTabApply; nothing is reset inside this
		// panel.
		owner.onTabApply(e);
	}

	private void initAlarms() {
		// levelField and alarmField get the same entries from LogConditionPanel.populateWeekdays.
		// alarmField then gets one extra localized entry at its end.
		LogConditionPanel.populateWeekdays(levelField, messages);
		LogConditionPanel.populateWeekdays(alarmField, messages);
		alarmField.addItem(messages.getString("log.text.noAlarms"));
	}

	// ---- own members for implementation specific control ----
	/** Owner log settings dialog. */
	LogSettingsDialog3 owner;

	/** The message localization service. */
	private LocalizedResources messages;

	/** Settings area panel. */
	JPanel panel = new JPanel();

	/** Level label. */
	JLabel levelLabel = new JLabel();

	/** Level field. */
	ColoredComboBox levelField = new ColoredComboBox();

	/** File label. */
	JLabel fileLabel = new JLabel();

	/** File field. */
	ActionTextField fileField = new ActionTextField();

	/** Size label. */
	JLabel sizeLabel = new JLabel();

	/** Size field. */
	ActionTextField sizeField = new ActionTextField(10);

	/** Size unit label. */
	JLabel unitLabel = new JLabel();

	/** Archive check box. */
	JCheckBox archiveCheck = new JCheckBox();

	/** Alarm level area label field. */
	JLabel alarmLabel = new JLabel();

	/** Alarm level area field. */
	ColoredComboBox alarmField = new ColoredComboBox();

	/** Button panel. */
	JPanel buttonPanel = new JPanel();

	/** Button to clear settings. */
	JButton clearButton = new JButton();

	/** Enable check box, shown when the level section is hidden. */
	JCheckBox enableCheck = new JCheckBox();


	/** Local action listener class to accept activation events. */
	class SettingsActionListener implements ActionListener {
		/** Handler of action events. */
		public void actionPerformed(ActionEvent e) {
			// Pressing Enter in a JTextField fires an action event. The file and size fields send
			// theirs to different owner methods, onDefaultAction and onEnterAction.
			Object src = e.getSource();
			if(src == clearButton) {
				onClear(e);
			} else
			if(src == fileField) {
				owner.onDefaultAction(e);
			} else
			if(src == sizeField) {
				owner.onEnterAction(e);
			}
		}
	}

	/** Local item listener class to accept combo selection changes. */
	class SettingsItemListener implements ItemListener {
		/** Handler of item events. */
		public void itemStateChanged(ItemEvent e) {
			// A combo selection change fires a deselect and a select event, and both are
			// forwarded, so the owner's handlers receive each change twice.
			Object src = e.getSource();
			if(src == levelField) {
				onLevelToggled(e);
			} else
			if(src == alarmField) {
				onAlarmToggled(e);
			} else
			if(src == archiveCheck) {
				onArchiveToggled(e);
			} else
			if(src == enableCheck) {
				onEnableToggled(e);
			}
		}
	}

	/** Local class to forward typed keys of the text fields.  */
	static class SettingsKeyListener extends KeyAdapter {
		/**
		 * Back reference to the outer panel, required because this class is static.
		 */
		private final SettingsPanel settingsPanel;

		/** Construct generic key listener. */
		SettingsKeyListener(SettingsPanel settingsPanel) {
			this.settingsPanel = settingsPanel;
		}

		/** Handler of key events. */
		public void keyTyped(KeyEvent e) {
			// Matches by field identity. Key events from any other component are ignored.
			Object src = e.getSource();
			if (src == settingsPanel.fileField) {
				settingsPanel.onFileKeyTyped(e);
			} else if (src == settingsPanel.sizeField) {
				settingsPanel.onSizeKeyTyped(e);
			}
		}
	}
}
