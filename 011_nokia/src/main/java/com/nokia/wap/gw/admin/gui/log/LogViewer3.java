/*
 * Shows five log categories on tabs, each with a condition panel above a table, and hands every
 * user action to a LogViewerListener. Almost every method turns the selected tab index into a
 * 1-based log type and switches on it to pick the matching table or condition panel, so tab order
 * and those switches must stay aligned. A search reads the active condition panel and turns it
 * into a severity range, a date range, a text filter and a row limit, which it passes to
 * startQuery. The caller brackets the query with startExecuting and stopExecuting, which lock the
 * controls and animate the execute buttons. updateButtons is rerun on selection, tab and entry
 * changes to keep Show and Export consistent with the current table.
 */
package com.nokia.wap.gw.admin.gui.log;

import com.nokia.wap.gw.util.log.LogEntry;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.ResourceManager;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;

public class LogViewer3 extends LogViewDialog {

	/**
	 * Callback contract for the dialog: showing details, filtering, export, printing, querying,
	 * help and clearing are all passed to it, and the dialog only tracks tabs, tables and button
	 * states.
	 */
	interface LogViewerListener {
		void showDetail(LogEntry lnIn);
		void showFilterDialog(int selectedTab);
		void saveLog();
		void printLog();
		/**
		 * As called from onSearch, logType is the 1-based tab, a null date leaves that side open,
		 * severities default to 1 and 7, cEntityName is null when no text filter applies, and
		 * lResultsLimit is -1 when there is no limit.
		 */
		void startQuery(int logType, Date dFrom, Date dTo, int lSevFrom, int lSevTo, String cEntityName, int lResultsLimit);
		void refresh();
		void showLogView();
		void openClearDialog();
		void clearEntries(int logType);
	}

	/**
	 * Receiver of every user action; it is set once in the constructor and used without a null
	 * check, so it must be non-null.
	 */
	private LogViewerListener listenerIn = null;

	// <---- Log Entry Tables
	private LogTable accessTable;
	private LogTable adminTable;
	private LogTable errorTable;
	private LogEntryTable bearerTable;
	private LogTable2 servletTable;
	// ---->


	// <---- Condition panels
	private LogConditionPanel accessCondition;
	private LogConditionPanel adminCondition;
	private LogConditionPanel errorCondition;
	private LogConditionPanel bearerCondition;
	private LogConditionPanel servletCondition;
	// ---->

	private StopButtonAnimator animator;
	private LocalizedResources labels;

	/**
	 * Localized criterion labels, loaded once when the class initializes. onSearch compares combo
	 * selections to them with ==, so a match needs the combo items to be these very String
	 * objects.
	 */
	public static String textBefore;
	public static String textAfter;
	public static String textEqual;
	public static String textBetween;
	public static String textMoreSevere;
	public static String textLessSevere;

	static {
		textBefore = ResourceManager.getInstance().getLocalizer().getString("log.text.criterion.before");
		textAfter = ResourceManager.getInstance().getLocalizer().getString("log.text.criterion.after");
		textEqual = ResourceManager.getInstance().getLocalizer().getString("log.text.criterion.equal");
		textBetween = ResourceManager.getInstance().getLocalizer().getString("log.text.criterion.between");
		textMoreSevere = ResourceManager.getInstance().getLocalizer().getString("log.text.criterion.moreSevere");
		textLessSevere = ResourceManager.getInstance().getLocalizer().getString("log.text.criterion.lessSevere");
	}

	/**
	 * Builds the tabs in the order every switch assumes: 1 access, 2 admin, 3 error, 4 bearer, 5
	 * servlet. Labels are applied and the condition panels exist before StopButtonAnimator is
	 * created, because its constructor reads accessCondition.executeButton.
	 */
	LogViewer3(LogViewerListener thisListener, LocalizedResources labels, Frame parent) {
		super(parent);

		listenerIn = thisListener;

		applyLabels(labels);

		accessCondition = new LogConditionPanel(this, labels);
		tabPanel1.add(accessCondition, BorderLayout.NORTH);
		// Row 0 of the condition panel is hidden for access, admin and servlet, and left visible
		// for error and bearer.
		accessCondition.setRowVisible(0, false);

		adminCondition = new LogConditionPanel(this, labels);
		tabPanel2.add(adminCondition, BorderLayout.NORTH);
		adminCondition.setRowVisible(0, false);

		errorCondition = new LogConditionPanel(this, labels);
		tabPanel3.add(errorCondition, BorderLayout.NORTH);

		bearerCondition = new LogConditionPanel(this, labels);
		tabPanel4.add(bearerCondition, BorderLayout.NORTH);

		servletCondition = new LogConditionPanel(this, labels);
		tabPanel5.add(servletCondition, BorderLayout.NORTH);
		servletCondition.setRowVisible(0, false);

		// Each table gets its own scroll pane and a double-click handler that opens the selected
		// entry.
		accessTable = LogTable.create(null, labels, this);
		JScrollPane tableScroller = new JScrollPane(accessTable);
		tabPanel1Body.add(tableScroller, BorderLayout.CENTER);
		accessTable.addMouseListener(new DoubleClickAdapter(this));

		adminTable = LogTable.create(null, labels, this);
		tableScroller = new JScrollPane(adminTable);
		tabPanel2Body.add(tableScroller, BorderLayout.CENTER);
		adminTable.addMouseListener(new DoubleClickAdapter(this));

		errorTable = LogTable.create(null, labels, this);
		tableScroller = new JScrollPane(errorTable);
		tabPanel3Body.add(tableScroller, BorderLayout.CENTER);
		errorTable.addMouseListener(new DoubleClickAdapter(this));

		bearerTable = LogEntryTable.create3(null, labels, this);
		tableScroller = new JScrollPane(bearerTable);
		tabPanel4Body.add(tableScroller, BorderLayout.CENTER);
		bearerTable.addMouseListener(new DoubleClickAdapter(this));

		servletTable = LogTable2.create2(null, labels, this);
		tableScroller = new JScrollPane(servletTable);
		tabPanel5Body.add(tableScroller, BorderLayout.CENTER);
		servletTable.addMouseListener(new DoubleClickAdapter(this));

		// Must come after all five condition panels exist, since the animator relabels every
		// execute button.
		animator = new StopButtonAnimator();

		printButton.setVisible(false);

		WindowUtils.addEscapeKey(this);
		WindowUtils.positionWindow(this, parent, 6);

		addTableSelectionListener(accessTable);
		addTableSelectionListener(adminTable);
		addTableSelectionListener(errorTable);
		addTableSelectionListener(bearerTable);
		addTableSelectionListener(servletTable);
		addTabChangeListener(tabbedPane);

		// Set default button to "Close"
		getRootPane().setDefaultButton(closeButton);
	}

	/**
	 * Keeps the resources so StopButtonAnimator can relabel the execute buttons later, then
	 * localizes the title and the fixed buttons.
	 */
	private void applyLabels(LocalizedResources labels) {
		this.labels = labels;

		setTitle(labels.getString("log.view.title"));

		labels.localize(showEntryButton, 	"log.view.button.show");
		labels.localize(configureButton,  	"log.view.button.configure");
		labels.localize(exportButton, 		"log.view.button.export");
		labels.localize(clearButton, 		"log.view.button.clear");
		labels.localize(printButton, 		"log.view.button.print");
		labels.localize(closeButton,		"common.button.close");
		labels.localize(helpButton,			"common.button.help");
	}

	void hideViewer() {
		setVisible(false);
	}

	void showViewer() {

		updateButtons(); // make sure buttons are reflecting what is in table
		setVisible(true);

		// <---- Make sure Close holds keyboard focus
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				closeButton.requestFocus();
			}
		});
		// ---->
	}

	/**
	 * Show needs at least one selected row and Export at least one row. When rows are selected but
	 * the table reports no rows, neither button is touched. An unmatched tab leaves both counts at
	 * 0 and disables both.
	 */
	void updateButtons() {
		int selectedRows = 0;
		int totalRows = 0;

		int selectedTab = tabbedPane.getSelectedIndex() + 1;

		switch (selectedTab) {
			case 1:
				selectedRows = accessTable.getSelectedRowCount();
				totalRows = accessTable.getRowCount();
				break;
			case 2:
				selectedRows = adminTable.getSelectedRowCount();
				totalRows = adminTable.getRowCount();
				break;
			case 3:
				selectedRows = errorTable.getSelectedRowCount();
				totalRows = errorTable.getRowCount();
				break;
			case 4:
				selectedRows = bearerTable.getSelectedRowCount();
				totalRows = bearerTable.getRowCount();
				break;
			case 5:
				selectedRows = servletTable.getSelectedRowCount();
				totalRows = servletTable.getRowCount();
				break;
		}

		if (selectedRows == 0) {
			showEntryButton.setEnabled(false);
			if (totalRows == 0) {
				exportButton.setEnabled(false);
			}
			else {
				exportButton.setEnabled(true);
			}
		}
		else {
			if (totalRows != 0) {
				showEntryButton.setEnabled(true);
				exportButton.setEnabled(true);
			}
		}

	}

	void selectTab(int logType) {
		// Tabs are numbered from 0, log types from 1
		tabbedPane.setSelectedIndex(logType - 1);
	}

	public int getSelectedTab() { // returns what tab is selected, numbered from 1

		int selectedIndex = tabbedPane.getSelectedIndex();

		return selectedIndex+1;
	}

	/**
	 * Returns whatever the current table's getEntries gives; any tab past 4 falls to the servlet
	 * table.
	 */
	public LogEntry[] getSelectedEntries() {
		LogEntry[] selectedEntries = null;

		int selectedTab = tabbedPane.getSelectedIndex() + 1;

		switch (selectedTab) {
			case 1:
				selectedEntries = accessTable.getEntries();
				break;
			case 2:
				selectedEntries = adminTable.getEntries();
				break;
			case 3:
				selectedEntries = errorTable.getEntries();
				break;
			case 4:
				selectedEntries = bearerTable.getEntries();
				break;
			default:
				selectedEntries = servletTable.getEntries();
				break;
		}

		return selectedEntries;
	}

	/**
	 * Replaces the contents of the current tab's table only, then recomputes the buttons.
	 * setControlsEnabled locks the other tabs while a query runs, which keeps the querying tab
	 * selected until results arrive here.
	 */
	void setEntries(LogEntry[] entries) {
		int selectedTab = tabbedPane.getSelectedIndex() + 1;

		switch (selectedTab) {
			case 1:
				accessTable.setEntries(entries);
				break;
			case 2:
				adminTable.setEntries(entries);
				break;
			case 3:
				errorTable.setEntries(entries);
				break;
			case 4:
				bearerTable.setEntries(entries);
				break;
			default:
				servletTable.setEntries(entries);
				break;
		}
		updateButtons();
	}

	public int getSelectedTabIndex() {
		return tabbedPane.getSelectedIndex() + 1;
	}

	/**
	 * Callable from any thread: off the event thread the work is queued with invokeLater, on it
	 * the work runs at once. Disables the controls, then starts the dot animation.
	 */
	void startExecuting() {
		if (SwingUtilities.isEventDispatchThread() == false) {
		    SwingUtilities.invokeLater(
		        new Runnable() {
		        public void run() {
				    setControlsEnabled(false);

				    animator.start();
		          	}
			}
		    );
		}
		else {
			setControlsEnabled(false);
			animator.start();
		}
	}

	/**
	 * Mirror of startExecuting with the same thread handling; the animation is stopped and the
	 * execute labels restored before the controls are re-enabled.
	 */
	void stopExecuting() {
		if (SwingUtilities.isEventDispatchThread() == false) {
		    SwingUtilities.invokeLater(
		        new Runnable() {
		        public void run() {
					animator.resetLabels();

					setControlsEnabled(true);
		          	}
			}
		    );
		}
		else {
			animator.resetLabels();

			setControlsEnabled(true);
		}
	}

	// ---- LISTENER Implementations ----

	public void onTableSelectionChanged(ListSelectionEvent e) {
		updateButtons();
	}

	public void onTabChanged(ChangeEvent e) {
		updateButtons();
	}

	/**
	 * Passes the 0-based tab index, unlike the 1-based log type used elsewhere in this class.
	 */
	void onConfigureClicked(ActionEvent e) {
		listenerIn.showFilterDialog(tabbedPane.getSelectedIndex());
	}

	/**
	 * Close only asks the listener to refresh; the finally block restores the normal cursor even
	 * if refresh throws.
	 */
	void onCloseClicked (ActionEvent e) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));

		try {
	       	listenerIn.refresh();
        } finally {
        	setCursor(Cursor.getDefaultCursor());
        }
	}

	/**
	 * Truncates a date to midnight of the same day in the default time zone; rebuilding from year,
	 * month and day also zeroes the milliseconds. Example: 14:32:07 on a given day becomes
	 * 00:00:00 that day.
	 */
	private Date startOfDay(Date dayPassed) {
		GregorianCalendar calendarHelper = new GregorianCalendar();
		calendarHelper.setTime(dayPassed);

		return (new GregorianCalendar(calendarHelper.get(GregorianCalendar.YEAR), calendarHelper.get(GregorianCalendar.MONTH), calendarHelper.get(GregorianCalendar.DATE), 0, 0, 0)).getTime();
    }
    
	/**
	 * Turns the active condition panel into query arguments and calls startQuery. A limit below 1
	 * shows an error and skips the query; limit text that is not a whole number ends in the
	 * NumberFormatException handler.
	 */
	void onSearch(ActionEvent e) {

		setCursor(new Cursor(Cursor.WAIT_CURSOR));

		try {

			Date dFrom = null, dTo = null;
			// Severities 1 to 7 form the full range used when no level criterion is checked; 1
			// corresponds to the first of the seven severity names in LogStrings.
			int nInitialSeverity = 1;
			int nFinalSeverity = 7;
			int nMaxResults = -1; // no limit unless one is given
			boolean maxRowsOK = true;

			LogConditionPanel activeCondition = getActiveCondition();

			// With the limit box checked but the field empty, nMaxResults stays -1, meaning no
			// limit.
			if (activeCondition.limitCheck.isSelected() && (activeCondition.limitValue.getText().length() > 0)) {
				nMaxResults = Integer.parseInt(activeCondition.limitValue.getText());

				if (nMaxResults < 1) {
					MessageDialogs.showText(this, "log.error.negative");
					maxRowsOK = false;
				}
			}

			if (maxRowsOK == true) {

			// levelThrough index i stands for severity i+1. Less severe keeps the upper end at 7
			// and more severe keeps the lower end at 1. Example: index 2 gives 3..7 for less
			// severe, 1..3 for more severe and 3..3 for equal.
			if (activeCondition.levelCheck.isSelected()) {
				Object levelFrom = activeCondition.levelFrom.getSelectedItem();

				if (levelFrom == textLessSevere) {
					nInitialSeverity = activeCondition.levelThrough.getSelectedIndex() + 1;
				} else if (levelFrom == textMoreSevere) {
					nFinalSeverity = activeCondition.levelThrough.getSelectedIndex() + 1;
				} else if (levelFrom == textEqual) {
					nInitialSeverity = activeCondition.levelThrough.getSelectedIndex() + 1;
					nFinalSeverity = activeCondition.levelThrough.getSelectedIndex() + 1;
				} else if (levelFrom == textBetween) {
					nInitialSeverity = activeCondition.levelThrough.getSelectedIndex() + 1;
					nFinalSeverity = activeCondition.levelExtra.getSelectedIndex() + 1;

					// Between accepts the two levels in either order and swaps them into an
					// ascending range, so 5 and 2 become 2..5.
					if (nInitialSeverity <= nFinalSeverity) {
						// All is fine, do nothing
					} else {
						int swappedSeverity = nFinalSeverity;

						nFinalSeverity = nInitialSeverity;
						nInitialSeverity = swappedSeverity;
					}
				}

			}

			// Each bound combines the date picker's day with the time panel's hour, minute and
			// second, with milliseconds at zero. Both bounds are built even when the chosen
			// criterion uses only the first.
			if (activeCondition.dateCheck.isSelected()) { // a date criterion is selected

					Object offsetValue = activeCondition.dateFrom.getSelectedItem(); // after, before, between, equal
					GregorianCalendar gcDate = new GregorianCalendar();
					GregorianCalendar gcTime = new GregorianCalendar();

					Date dTimeFrom = null, dTimeTo = null;

					gcDate.setTime(activeCondition.dateFromPicker.getDate());
					gcTime.setTime(activeCondition.dateFromPanel.getTime());

					dTimeFrom = new GregorianCalendar(gcDate.get(GregorianCalendar.YEAR), gcDate.get(GregorianCalendar.MONTH), gcDate.get(GregorianCalendar.DATE), gcTime.get(GregorianCalendar.HOUR_OF_DAY), gcTime.get(GregorianCalendar.MINUTE), gcTime.get(GregorianCalendar.SECOND)).getTime();

					gcDate.setTime(activeCondition.dateToPicker.getDate());
					gcTime.setTime(activeCondition.dateToPanel.getTime());

					dTimeTo = new GregorianCalendar(gcDate.get(GregorianCalendar.YEAR), gcDate.get(GregorianCalendar.MONTH), gcDate.get(GregorianCalendar.DATE), gcTime.get(GregorianCalendar.HOUR_OF_DAY), gcTime.get(GregorianCalendar.MINUTE), gcTime.get(GregorianCalendar.SECOND)).getTime();

					// Before and after set only one side and leave the other null, meaning open.
					if (offsetValue == textBefore) {
						dTo = dTimeFrom;
					} else if (offsetValue == textAfter) {
						dFrom = dTimeFrom;
					} else if (offsetValue == textEqual) {
						// Equal covers the whole chosen minute: a from-time of 10:15:30 gives
						// 10:15:00 to 10:15:59.
						GregorianCalendar gcHelper = new GregorianCalendar();
						gcHelper.setTime(dTimeFrom);

						gcHelper.set(GregorianCalendar.SECOND, 0);
						dFrom = gcHelper.getTime();

						gcHelper.set(GregorianCalendar.SECOND, 59);
						dTo = gcHelper.getTime();
					} else if (offsetValue == textBetween) {
					 	dFrom = dTimeFrom;
					 	dTo = dTimeTo;

					 	// Between accepts the bounds in either order and swaps them so that dFrom
					 	// is the earlier one.
					 	if (dTo.before(dFrom)) {
						 	Date swapDate = dTo;

						 	dTo = dFrom;
						 	dFrom = swapDate;
					 	}
					}

				} // END If a date criterion is selected

				int selectedTab = getSelectedTab();

				String partialText = null;

				// Empty contains text is sent as null, so the query applies no text filter.
				if (activeCondition.containsCheck.isSelected()) {
					partialText = activeCondition.containsValue.getText();
					if (partialText.length() <= 0) { // if search criterion string is 0-length => search every entry
						partialText = null;
					}
				}

		        listenerIn.startQuery(selectedTab, dFrom, dTo, nInitialSeverity, nFinalSeverity, partialText, nMaxResults);
			}

        } catch (NumberFormatException nfe) {
			// Raised by parseInt when the limit field is not a whole number.
			MessageDialogs.showText(this, "log.error.number.format");
        } finally {
			// Runs on every path, including a rejected limit, so focus and the normal cursor
			// always come back.
			requestFocus();
			setCursor(Cursor.getDefaultCursor());
		}
	}

	void onHelpClicked(ActionEvent e) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));

		try {
	  		listenerIn.showLogView();
        } finally {
       		setCursor(Cursor.getDefaultCursor());
        }
	}

	/**
	 * Shows detail only when the current table reports a selected entry; with nothing selected the
	 * click does nothing.
	 */
	void onShowEntryClicked(ActionEvent e) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));

		try {
			int selectedTab = tabbedPane.getSelectedIndex() + 1;

			LogEntry selectedEntry;

			selectedEntry = getSelectedEntry();

			if (selectedEntry != null) {
				listenerIn.showDetail(selectedEntry);
	        }
        } finally {
        	setCursor(Cursor.getDefaultCursor());
        }
	}

	/**
	 * Export is left entirely to the listener; the cursor is reset even if saveLog throws.
	 */
	void onExportClicked(ActionEvent e) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));

		try {
        	listenerIn.saveLog();
        } finally {
        	setCursor(Cursor.getDefaultCursor());
        }
	}

	void onPrintClicked(ActionEvent e) {
		listenerIn.printLog();
	}

	void onClearClicked(ActionEvent e) {
		listenerIn.openClearDialog();
	}

	// <---- UTILITY
	private LogEntry getSelectedEntry() {
		LogEntry selectedEntry = null;

		int selectedTab = tabbedPane.getSelectedIndex() + 1;

		switch (selectedTab) {
			case 1:
				selectedEntry = accessTable.getSelectedEntry();
				break;
			case 2:
				selectedEntry = adminTable.getSelectedEntry();
				break;
			case 3:
				selectedEntry = errorTable.getSelectedEntry();
				break;
			case 4:
				selectedEntry = bearerTable.getSelectedEntry();
				break;
			case 5:
				selectedEntry = servletTable.getSelectedEntry();
				break;
		}

		return selectedEntry;
	}

	/**
	 * Tab 4 and any unmatched index select the bearer panel, so this never returns null and
	 * onSearch uses the result directly.
	 */
	private LogConditionPanel getActiveCondition() {

		LogConditionPanel currentCondition = null;

		int selectedTab = tabbedPane.getSelectedIndex() + 1;

		switch (selectedTab) {
				case 1:
					currentCondition = accessCondition;
					break;
				case 2:
					currentCondition = adminCondition;
					break;
				case 3:
					currentCondition = errorCondition;
					break;
				case 4:
				default:
					currentCondition = bearerCondition;
					break;
				case 5:
					currentCondition = servletCondition;
					break;
		}

		return currentCondition;
	}

	/**
	 * Compares the table's selected row with 0; with no selection getSelectedRow gives -1, so this
	 * returns false.
	 */
	public boolean isFirstRowSelected() {

		int selectedTab = tabbedPane.getSelectedIndex() + 1, selectedRow = 0;

		switch (selectedTab) {
			case 1:
				selectedRow = accessTable.getSelectedRow();
				break;
			case 2:
				selectedRow = adminTable.getSelectedRow();
				break;
			case 3:
				selectedRow = errorTable.getSelectedRow();
				break;
			case 4:
				selectedRow = bearerTable.getSelectedRow();
				break;
			case 5:
				selectedRow = servletTable.getSelectedRow();
				break;
		}

		if (selectedRow == 0) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * True when the selected row equals the row count minus one. An empty table with no selection
	 * gives -1 and 0 - 1 and also returns true.
	 */
	public boolean isLastRowSelected() {

		int selectedTab = tabbedPane.getSelectedIndex() + 1, selectedRow = 0, rows = 0;

		switch (selectedTab) {
			case 1:
				selectedRow = accessTable.getSelectedRow();
				rows = accessTable.getRowCount();
				break;
			case 2:
				selectedRow = adminTable.getSelectedRow();
				rows = adminTable.getRowCount();
				break;
			case 3:
				selectedRow = errorTable.getSelectedRow();
				rows = errorTable.getRowCount();
				break;
			case 4:
				selectedRow = bearerTable.getSelectedRow();
				rows = bearerTable.getRowCount();
				break;
			case 5:
				selectedRow = servletTable.getSelectedRow();
				rows = servletTable.getRowCount();
				break;
		}

		if (selectedRow == (rows - 1)) { // rows - 1, cause rows go from 0 to n-1
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Moves the selection by rProgressiveChange rows on the current tab and scrolls the new row
	 * into view. setRowSelectionInterval replaces the current selection with the target row, and
	 * a target outside the table makes the table call throw, so callers can
	 * check isFirstRowSelected and isLastRowSelected first.
	 */
	public Object[] selectRelativeRow(int rProgressiveChange) {
		int selectedTab = tabbedPane.getSelectedIndex() + 1;

		int selectedRow = 0;
		LogEntry selectedEntry = null;
		int rowCount = 0;

    	Object[] returnValues = new Object[4];

		switch (selectedTab) {
			case 1:
				selectedRow = accessTable.getSelectedRow();
				accessTable.setRowSelectionInterval(selectedRow + rProgressiveChange, selectedRow + rProgressiveChange);
				selectedEntry = accessTable.getSelectedEntry();
				rowCount = accessTable.getRowCount();

				accessTable.scrollRectToVisible(accessTable.getCellRect(selectedRow + rProgressiveChange, 0, false));
				break;
			case 2:
				selectedRow = adminTable.getSelectedRow();
				adminTable.setRowSelectionInterval(selectedRow + rProgressiveChange, selectedRow + rProgressiveChange);
				selectedEntry = adminTable.getSelectedEntry();
				rowCount = adminTable.getRowCount();

				adminTable.scrollRectToVisible(adminTable.getCellRect(selectedRow + rProgressiveChange, 0, false));
				break;
			case 3:
				selectedRow = errorTable.getSelectedRow();
				errorTable.setRowSelectionInterval(selectedRow + rProgressiveChange, selectedRow + rProgressiveChange);
				selectedEntry = errorTable.getSelectedEntry();
				rowCount = errorTable.getRowCount();

				errorTable.scrollRectToVisible(errorTable.getCellRect(selectedRow + rProgressiveChange, 0, false));
				break;
			case 4:
				selectedRow = bearerTable.getSelectedRow();
				bearerTable.setRowSelectionInterval(selectedRow + rProgressiveChange, selectedRow + rProgressiveChange);
				selectedEntry = bearerTable.getSelectedEntry();
				rowCount = bearerTable.getRowCount();

				bearerTable.scrollRectToVisible(bearerTable.getCellRect(selectedRow + rProgressiveChange, 0, false));
				break;
			case 5:
				selectedRow = servletTable.getSelectedRow();
				servletTable.setRowSelectionInterval(selectedRow + rProgressiveChange, selectedRow + rProgressiveChange);
				selectedEntry = servletTable.getSelectedEntry();
				rowCount = servletTable.getRowCount();

				servletTable.scrollRectToVisible(servletTable.getCellRect(selectedRow + rProgressiveChange, 0, false));
				break;
		}

    	// The result holds the 1-based tab, the selected entry, the target row index and the row
    	// count, in that order. Example: row 4 with change +1 on tab 2 gives {2, entry, 5,
    	// rowCount}.
    	returnValues[0] = new Integer(selectedTab);
    	returnValues[1] = selectedEntry;
    	returnValues[2] = new Integer(selectedRow + rProgressiveChange);
    	returnValues[3] = new Integer(rowCount);

		return returnValues;
	}

	// <---- Internal classes
	private static class DoubleClickAdapter extends MouseAdapter {
		private final LogViewer3 parent;

		private DoubleClickAdapter(LogViewer3 parentIn) {
			parent = parentIn;
		}

		/**
		 * A double click acts like pressing Show, even while showEntryButton is disabled;
		 * onShowEntryClicked's null check covers the case of no selection.
		 */
		public void mouseClicked(MouseEvent e) {
	   		if (e.getClickCount() == 2) {
				parent.onShowEntryClicked(new ActionEvent(parent.showEntryButton, ActionEvent.ACTION_PERFORMED, "ActionCommand"));
			}
		}
	}

	/**
	 * Disabling turns Show and Export off directly, while enabling lets updateButtons decide them
	 * from the current table. The selected tab is never disabled, so the tab that started a query
	 * stays selected and visible while the others are locked.
	 */
	private void setControlsEnabled(boolean flag) {

		if (!flag) {
			showEntryButton.setEnabled(flag);
			exportButton.setEnabled(flag);
		}
		else { // pass to updateButtons() the task to decide whether to enable buttons or not depending on what tab is on
			updateButtons();
		}

		printButton.setEnabled(flag);
		helpButton.setEnabled(flag);
		closeButton.setEnabled(flag);
		configureButton.setEnabled(flag);
		clearButton.setEnabled(flag);

		for (int cTab = 0;cTab < tabbedPane.getTabCount();cTab++) {
			if (cTab != tabbedPane.getSelectedIndex()) {
				tabbedPane.setEnabledAt(cTab, flag);
			}
		}

	}

	// Animates the execute buttons with trailing dots while a query runs
	private class StopButtonAnimator implements ActionListener {
		private int dots = 0;
		private Timer timer = new Timer(100, this);
		private String baseText;

		/**
		 * Upper bound on the trailing dots; the text after the stop label is always padded to this
		 * many characters.
		 */
		private static final int MAX_DOTS = 18;

		StopButtonAnimator() {
			// Ticks every 100 ms starting at once; coalescing merges queued ticks when the event
			// thread falls behind.
			timer.setInitialDelay(0);
			timer.setCoalesce(true);
			baseText = accessCondition.executeButton.getText();
		}

		void start() {
			timer.start();
		}

		/**
		 * Stops the timer and restores the execute label on all five panels, not only the current
		 * one.
		 */
		void resetLabels() {
			timer.stop();
			    labels.localize(accessCondition.executeButton, "log.condition.button.execute");
			    labels.localize(adminCondition.executeButton, "log.condition.button.execute");
			    labels.localize(errorCondition.executeButton, "log.condition.button.execute");
			    labels.localize(bearerCondition.executeButton, "log.condition.button.execute");
			    labels.localize(servletCondition.executeButton, "log.condition.button.execute");
		}

		/**
		 * Each tick raises dots by one and wraps from 18 back to 0, giving 19 frames. The text is
		 * the stop label, then dots periods, then 18 - dots spaces; with dots at 3 that is three
		 * periods and fifteen spaces. The same text is set on all five execute buttons.
		 */
		public void actionPerformed(ActionEvent ignored) {
			dots = dots + 1;

			if (dots > MAX_DOTS) {
				dots = 0;
			}

			   labels.localize(accessCondition.executeButton, "log.condition.button.stop");
			   labels.localize(adminCondition.executeButton, "log.condition.button.stop");
			   labels.localize(errorCondition.executeButton, "log.condition.button.stop");
			   labels.localize(bearerCondition.executeButton, "log.condition.button.stop");
			   labels.localize(servletCondition.executeButton, "log.condition.button.stop");

		       String text = labels.getString("log.condition.button.stop");
			   int cCar = 0;
			   for (cCar = 0; cCar < dots; cCar++) {
					text = text + ".";
			   }

			   for (;cCar < MAX_DOTS;cCar++) {
					text = text + " ";
			   }

			accessCondition.executeButton.setText(text);

			adminCondition.executeButton.setText(text);

			errorCondition.executeButton.setText(text);

			bearerCondition.executeButton.setText(text);

			servletCondition.executeButton.setText(text);
		}
	}
}
