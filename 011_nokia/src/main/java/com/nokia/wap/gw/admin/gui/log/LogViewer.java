/*
 * Drives the log viewer dialog, which has two tabs (kind 1 on the first tab, kind 3 on the
 * others), each with a criteria panel and a table of log entries. Button, mouse, selection and tab
 * events arrive through handlers that turn the active tab's state into calls on a LogViewListener,
 * which does the actual work. The controller passes results back through setEntries and brackets
 * long work with beginBusy and endBusy. Every per-tab method maps the selected tab through
 * tabToKind, so they all act on the same table and criteria panel. The static labels are the combo
 * items the filter code matches against.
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
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;

public class LogViewer extends LogViewDialog2 {

    /**
     * Callback contract for the controller: every user action in the dialog goes out through
     * exactly one of these methods, and the dialog keeps no log data of its own beyond the tables.
     */
    interface LogViewListener {
        void export();
        void showHelp();
        void applyFilter(int kind, Date startDate, Date endDate,
                         int minLevel, int maxLevel, String text, int maxEntries);
        void selectPage(int pageNumber);
        void showDetails(LogEntry entry);
        void openEntry(int kind);
        void clearLog();
        void printLog();
        void configure();

    }

    /**
     * Receives every user action; set once in the constructor and never null-checked, so a null
     * control fails only when an action fires.
     */
    private LogViewListener controller = null;

    private LogTable logTable;
    private LogTable queryTable;
    private ConditionPanel detailCriteria;
    private ConditionPanel logCriteria;
    private StatusTextAnimator statusAnimator;
    private LocalizedResources resources;
    /**
     * Loaded once when the class loads and shared by every viewer; onApplyFilter compares combo
     * selections to these exact String instances with ==, not equals.
     */
    public static String beforeLabel;
    public static String afterLabel;
    public static String equalLabel;
    public static String betweenLabel;
    public static String moreSevereLabel;
    public static String lessSevereLabel;

    static {
        ResourceManager.getInstance();
        beforeLabel = ResourceManager.getLocalizer().getString(
        "log.text.criterion.before");
        ResourceManager.getInstance();
        afterLabel = ResourceManager.getLocalizer().getString(
        "log.text.criterion.after");
        ResourceManager.getInstance();
        equalLabel = ResourceManager.getLocalizer().getString(
        "log.text.criterion.equal");
        ResourceManager.getInstance();
        betweenLabel = ResourceManager.getLocalizer().getString(
        "log.text.criterion.between");
        ResourceManager.getInstance();
        moreSevereLabel = ResourceManager.getLocalizer().getString(
        "log.text.criterion.moreSevere");
        ResourceManager.getInstance();
        lessSevereLabel = ResourceManager.getLocalizer().getString(
        "log.text.criterion.lessSevere");
    }

    /**
     * Order matters here: both criteria panels must exist before StatusTextAnimator is built,
     * because its constructor reads logCriteria.executeButton and its stop() uses detailCriteria.
     */
    LogViewer(LogViewListener control, LocalizedResources resources, Frame owner) {
        super(owner);

        controller = control;
        applyResources(resources);

        logCriteria = new ConditionPanel(this, resources);
        logTab.add(logCriteria, BorderLayout.NORTH);
        logCriteria.setModeVisible(0, false);

        detailCriteria = new ConditionPanel(this, resources);
        detailTab.add(detailCriteria, BorderLayout.NORTH);

        logTable = LogTable.create(null, resources, this);
        JScrollPane scroller =
        new JScrollPane(logTable);
        logPanel.add(scroller, BorderLayout.CENTER);

        // Both tables get their own handler instance, and a double-click on either opens the
        // selected entry of whichever tab is active.
        logTable.addMouseListener(new DoubleClickHandler(this));

        queryTable = LogTable.create(null, resources, this);
        JScrollPane scroller2 =
        new JScrollPane(queryTable);
        detailPanel.add(scroller2, BorderLayout.CENTER);

        queryTable.addMouseListener(new DoubleClickHandler(this));

        this.statusAnimator = new StatusTextAnimator();

        this.printButton.setVisible(false);

        WindowUtils.addEscapeKey(this);
        this.setTitle(resources.getString("log.view.title"));
        WindowUtils.positionWindow(this, owner, 6);

        // Row selection and tab switches both end in refreshButtonStates, so Show and Export
        // always follow the visible table.
        addSelectionListener(logTable);
        addSelectionListener(queryTable);

        addTabChangeListener(this.tabbedPane);

        // Enter in the dialog activates Close unless a focused component consumes it.
        this.getRootPane().setDefaultButton(closeButton);

    }

    private void applyResources(LocalizedResources resources) {
        this.resources = resources;
        setTitle(resources.getString("log.view.title"));
        resources.localize(showEntryButton, "log.view.button.show");
        resources.localize(configureButton, "log.view.button.configure");
        resources.localize(exportButton, "log.view.button.export");
        resources.localize(clearButton, "log.view.button.clear");
        resources.localize(printButton, "log.view.button.print");
        resources.localize(closeButton, "common.button.close");
    }

    void hideWindow() {
        this.setVisible(false);
    }

    /**
     * Button states are recomputed before the dialog appears, and focus is requested later so it
     * lands after the window has actually been shown.
     */
    void showWindow() {
        refreshButtonStates();
        this.setVisible(true);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                closeButton.requestFocus();
            }
        });

    }

    /**
     * Derives Show and Export from the active table: no selection disables Show and enables Export
     * only when rows exist. With a selection and rows both are enabled; with a selection but 0
     * rows neither button is changed.
     */
    void refreshButtonStates() {
        int kind = tabToKind();

        int selection = 0;
        int rowCount = 0;

        switch (kind) {
        case 1: {
            selection = logTable.getSelectedRowCount();
            rowCount = logTable.getRowCount();
            break;
        }
        case 3: {
            selection = queryTable.getSelectedRowCount();
            rowCount = queryTable.getRowCount();
            break;
        }
        default: {
            selection = 0;
            rowCount = 0;
        }
        }
        if (selection == 0) {
            this.showEntryButton.setEnabled(false);
            if (rowCount == 0) {
                this.exportButton.setEnabled(false);
            } else {
                this.exportButton.setEnabled(true);
            }
        } else {
            if (rowCount != 0){
                this.showEntryButton.setEnabled(true);
                this.exportButton.setEnabled(true);
            }
        }
    }

    /**
     * Takes a 1-based tab number, so selectTab(1) selects tab index 0 (kind 1).
     */
    void selectTab(int tabIndex) {
        this.tabbedPane.setSelectedIndex(tabIndex-1);
    }

    public int getCurrentKind() {

        return tabToKind();
    }

    /**
     * Any kind other than 1, including 3, reads the query table, matching the fallback in
     * tabToKind.
     */
    public LogEntry[] getEntries() {
        int kind = tabToKind();
        LogEntry[] entries = null;
        switch (kind) {
        case 1: {
            entries = logTable.getEntries();
            break;
        }
        case 3:
        default: {
            entries = queryTable.getEntries();
            break;
        }
        }
        return entries;
    }

    /**
     * Fills whichever table is visible at call time, so a caller must not switch tabs between
     * issuing a query and delivering its results; buttons are refreshed because the row count
     * changed.
     */
    void setEntries(LogEntry[] entries) {
        int kind = tabToKind();
        switch (kind) {
        case 1: {
            logTable.setEntries(entries);
            break;
        }
        case 3:
        default: {
            queryTable.setEntries(entries);
            break;
        }
        }
        refreshButtonStates();

    }

    public int getActiveKind() {
        return tabToKind();
    }

    /**
     * May be called from a worker thread; Swing components are only touched on the event dispatch
     * thread, either directly or through invokeLater.
     */
    void beginBusy() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setControlsEnabled(false);
                    statusAnimator.start();
                }
            });
        } else {
            setControlsEnabled(false);
            statusAnimator.start();
        }
    }

    /**
     * Stops the animation before re-enabling, so the execute buttons get their localized label
     * back before they become usable.
     */
    void endBusy() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    statusAnimator.stop();
                    setControlsEnabled(true);
                }
            });
        } else {
            statusAnimator.stop();
            setControlsEnabled(true);
        }
    }

    public void onSelectionChanged(ListSelectionEvent e) {

        refreshButtonStates();
    }

    public void onTabChanged(ChangeEvent e) {

        refreshButtonStates();
    }

    void onConfigure(ActionEvent e) {
        this.controller.openEntry(tabbedPane.getSelectedIndex());
    }



    void onCloseClicked(ActionEvent e) {

        // The wait cursor is always restored in finally, even if the controller throws.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            this.controller.export();
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }

    }

    /**
     * Keeps only year, month and day in the default time zone; for example 14:37:12.500 on a date
     * becomes 00:00:00.000 on that date, since the field constructor leaves milliseconds at 0.
     */
    private Date truncateToDay(Date time) {
        GregorianCalendar gcal = new GregorianCalendar();
        gcal.setTime(time);
        return new GregorianCalendar(gcal.get(gcal.YEAR), gcal.get(gcal.MONTH),
                                     gcal.get(gcal.DATE), 0, 0, 0).getTime();
    }
     /**
      * Builds a filter from the active tab's criteria panel and passes it to the controller.
      * Unchecked criteria keep their defaults: no dates, levels 1 to 7, no text, limit -1.
      */
     void onApplyFilter(ActionEvent e) {

             setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            Date startDate = null;
            Date endDate = null;
            int minL = 1;
            int maxL = 7;

            boolean isValid = true;
            int limit =  -1;
            ConditionPanel act = getActiveCriteria();

            // A non-numeric limit makes parseInt throw NumberFormatException, caught below; a
            // value of 0 or less shows an error and skips the filter call entirely.
            if (act.checkLimit.isSelected() && act.limitField.getText().length() > 0 ) {
                limit = Integer.parseInt(act.limitField.getText());
                if (limit < 1) {
                    MessageDialogs.showText(this, "log.error.negative");
                    isValid = false;
                }
            }

            if (isValid == true){


            // Level choices are 1-based combo indexes; for "between" with indexes 5 and 2, minL=6
            // and maxL=3 are swapped to give 3..6.
            if (act.checkLevel.isSelected()) {
                Object item = act.levelField.getSelectedItem();
                if (item == lessSevereLabel){
                    minL = act.upperField.getSelectedIndex() + 1;
                }else if(item == moreSevereLabel){
                     maxL = act.upperField.getSelectedIndex() + 1;
                } else if(item == equalLabel){
                    minL = act.upperField.getSelectedIndex() + 1;
                    maxL = act.upperField.getSelectedIndex() + 1;
                }else if(item == betweenLabel){
                    minL = act.upperField.getSelectedIndex() + 1;
                    maxL = act.charField.getSelectedIndex() + 1;
                    if (minL > maxL){
                        int n = maxL;
                        maxL = minL;
                        minL = n;
                    }
                }
            }
            if(act.checkDate.isSelected()) {
                Object item = act.dateField.getSelectedItem();
                // combine the day of the date field with the time of the time field
                GregorianCalendar gcal0 = new GregorianCalendar();
                GregorianCalendar gcal1 = new GregorianCalendar();
                Date d1 = null;
                // Each bound takes the day from one chooser and the time of day from another; d2
                // is built even when only d1 is used.
                gcal0.setTime(act.dateValue.getDate());
                gcal1.setTime(act.dateChooser.getTime());
                d1 = new GregorianCalendar(gcal0.get(gcal0.YEAR), gcal0.get(gcal0.MONTH),
                                             gcal0.get(gcal0.DATE), gcal1.get(gcal1.HOUR_OF_DAY),
                                             gcal1.get(gcal1.MINUTE), gcal1.get(gcal1.SECOND)).getTime();
                gcal0.setTime(act.dateValue2.getDate());
                gcal1.setTime(act.dateChooser2.getTime());
                Date d2 =new GregorianCalendar(gcal0.get(gcal0.YEAR), gcal0.get(gcal0.MONTH),
                                             gcal0.get(gcal0.DATE), gcal1.get(gcal1.HOUR_OF_DAY),
                                             gcal1.get(gcal1.MINUTE), gcal1.get(gcal1.SECOND)).getTime();



                if (item == beforeLabel) {
                    endDate = d1;
                } else if (item == afterLabel) {
                    startDate = d1;
                }else if (item == equalLabel){
                    // "Equal" widens d1 to its whole minute: 12:30:45 gives start 12:30:00 and end
                    // 12:30:59.
                    GregorianCalendar gcal = new GregorianCalendar();
                    gcal.setTime(d1);
                    gcal.set(Calendar.SECOND, 0);
                    startDate = gcal.getTime();
                    gcal.set(Calendar.SECOND, 59);
                    endDate = gcal.getTime();
                }else if (item == betweenLabel){
                    startDate = d1;
                    endDate = d2;

                    // Reversed "between" dates are swapped rather than rejected, so the range is
                    // always ordered.
                    if (endDate.before(startDate)) {
                       Date d = endDate;
                       endDate = startDate;
                       startDate = d;
                    }
                }

            }

                int kind = tabToKind();
                String text = null;
                 if (act.checkContains.isSelected()){
                     text = act.containsField.getText();
                     // An empty contains field is sent as null, the same as an unchecked text
                     // criterion.
                     if (text.length() <= 0) text = null;
                }
                this.controller.applyFilter(kind, startDate, endDate, minL, maxL, text,
                                               limit);


        }
        }
        catch (NumberFormatException nfe)
        {

            // The return still runs the finally block, so focus and cursor are restored after a
            // bad number.
            MessageDialogs.showText(this, "log.error.number.format");
            return;
        }  finally {
            requestFocus();
            setCursor(Cursor.getDefaultCursor());
        }
    }


    void onShowEntry(ActionEvent e) {

        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            int kind = tabToKind();
            // Does nothing when no row is selected, so a double-click on empty space is harmless.
            LogEntry entry = getSelectedEntry();
            if (entry != null) {
                this.controller.showDetails(entry);
            }
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }

    }

    void onExportResults(ActionEvent e) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            this.controller.clearLog();
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }

    }
    /**
     * Runs without a wait cursor, unlike the other button handlers.
     */
    void onPrint(ActionEvent e) {
           this.controller.printLog();
     }


    void onClearEntries(ActionEvent e) {
       this.controller.configure();
    }

    /**
     * Returns null when the active table has no selection.
     */
    private LogEntry getSelectedEntry() {
        int kind = tabToKind();
        LogEntry entry = null;
        switch (kind) {
        case 1: {
            entry = this.logTable.getSelectedEntry();
            break;
        }
        case 3: {
            entry = this.queryTable.getSelectedEntry();
            break;
        }
        }
        return entry;
    }

    /**
     * Only kind 1 uses logCriteria; kind 3 and anything else use detailCriteria.
     */
    private ConditionPanel getActiveCriteria() {
        int kind = tabToKind();
        ConditionPanel act = null;
        switch (kind) {
        case 1: {
            act = this.logCriteria;
            break;
        }
        case 3: {
            act = this.detailCriteria;

        }
        default: {
            act = this.detailCriteria;
        }
        }
        return act;
    }

    /**
     * The row is compared with 0, so no selection (JTable reports -1) yields false.
     */
    public boolean isFirstRowSelected() {
        int kind = tabToKind();
        int selected = 0;
        switch (kind) {
        case 1: {
            selected = this.logTable.getSelectedRow();
            break;
        }
        case 3: {
            selected = this.queryTable.getSelectedRow();
        }
        }
        if(selected == 0)
            return true;
        else return false;
    }

    /**
     * With an empty table both selected and total-1 are -1, so this returns true when nothing is
     * selected.
     */
    public boolean isLastRowSelected() {
        int kind = tabToKind();
        int selected = 0;
        int total = 0;

        switch (kind) {
        case 1: {
            selected = this.logTable.getSelectedRow();
            total = this.logTable.getRowCount();
            break;
        }
        case 3: {
            selected = this.queryTable.getSelectedRow();
            total = this.queryTable.getRowCount();
            break;
        }
        }
        if(selected == (total - 1))
            return true;
        else return false;
        }

    /**
     * Adds row selected+offset to the active table's selection, scrolls it into view and returns
     * {kind, selected entry, new row index, row count}. The target row must be within
     * 0..rowCount-1; isFirstRowSelected and isLastRowSelected let a caller check the edges before
     * moving by -1 or +1.
     */
    public Object[] moveSelection(int offset) {

        LogEntry entry = null;
        int kind = tabToKind();
        int selected = 0;
        int total = 0;
        Object[] result;
        switch (kind) {
        case 1: {
            selected = this.logTable.getSelectedRow();
            this.logTable.addRowSelectionInterval(selected + offset, selected +
                                                  offset);
            entry = this.logTable.getSelectedEntry();
            total = this.logTable.getRowCount();
            this.logTable.scrollRectToVisible(this.logTable.getCellRect(selected + offset, 0, false));
            break;
        }
        case 3: {
            selected = this.queryTable.getSelectedRow();
            this.queryTable.addRowSelectionInterval(selected + offset, selected +
                                                    offset);
            entry = this.queryTable.getSelectedEntry();
            total = this.queryTable.getRowCount();
            this.queryTable.scrollRectToVisible(this.queryTable.getCellRect(selected + offset, 0, false));
        }
        }
        result = new Object[4];
        result[0] = new Integer(kind);
        result[1] = entry;
        result[2] = new Integer(selected + offset);
        result[3] = new Integer(total);


        return result;


    }


    /**
     * Disabling turns Show and Export off outright, but enabling recalculates them from the
     * selection instead of turning them on blindly.
     */
    private void setControlsEnabled(boolean enabled) {

        if(enabled == false) {
            this.showEntryButton.setEnabled(enabled);
            this.exportButton.setEnabled(enabled);

        } else {
            this.refreshButtonStates();
        }

        this.printButton.setEnabled(enabled);
        this.closeButton.setEnabled(enabled);
        this.configureButton.setEnabled(enabled);
        this.clearButton.setEnabled(enabled);

        // The current tab stays enabled while every other tab follows the flag, so the user cannot
        // switch tabs during a busy period.
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            if (i != tabbedPane.getSelectedIndex()){
                tabbedPane.setEnabledAt(i, enabled);

            }
        }
    }

    // Maps the selected tab to the log kind: first tab is 1, others are 3.
    private int tabToKind() {
        switch (tabbedPane.getSelectedIndex()) {
        case 0:
            return 1;
        case 1:
        default:
            return 3;
        }
    }


    /**
     * While busy, relabels both execute buttons every 100 ms with the stop text followed by a
     * cycling row of dots.
     */
    private class StatusTextAnimator implements ActionListener {
        /**
         * Total padded width after the stop text, so the label length stays constant while dots
         * come and go.
         */
        private static final int MAX_DOTS = 18;

        private int dotCount = 0;
        private Timer timer = new Timer(100, this);
        private String savedText;

        StatusTextAnimator() {
            // Zero initial delay shows the stop label as soon as start() is called; coalescing
            // drops queued ticks if the event thread falls behind.
            this.timer.setInitialDelay(0);
            this.timer.setCoalesce(true);
            savedText = logCriteria.executeButton.getText();
        }

        void start() {
            timer.start();
        }

        void stop() {
            timer.stop();
            resources.localize(logCriteria.executeButton, "log.condition.button.execute");
            resources.localize(detailCriteria.executeButton, "log.condition.button.execute");
        }

        /**
         * dotCount runs 1..18 and then resets to 0, so after 18 ticks the dots start over from an
         * empty row.
         */
        public void actionPerformed(ActionEvent e) {
            this.dotCount++;
            if (dotCount > MAX_DOTS) {
                dotCount = 0;
            }

            resources.localize(logCriteria.executeButton, "log.condition.button.stop");
            resources.localize(detailCriteria.executeButton, "log.condition.button.stop");

            String text = resources.getString("log.condition.button.stop");

            // Dots then spaces always total MAX_DOTS characters; for dotCount 3 the label is the
            // stop text, "...", and 15 spaces.
            int ii = 0;
            while (ii < dotCount) {
                text = text.concat(".");
                ii++;
            }
            while (ii < MAX_DOTS) {
                text = text.concat(" ");
                ii++;
            }

            logCriteria.executeButton.setText(text);
            detailCriteria.executeButton.setText(text);
        }

    }

    /**
     * Static, so it holds the viewer explicitly; it fakes a Show button action and reuses the same
     * path as clicking Show.
     */
    private static class DoubleClickHandler extends MouseAdapter {
        private final LogViewer viewer;

        private DoubleClickHandler(LogViewer viewer) {
            this.viewer = viewer;
        }

        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() == 2) {
                this.viewer.onShowEntry(
                new ActionEvent(this.viewer.showEntryButton, ActionEvent.ACTION_PERFORMED,
                                "ActionCommand"));
            }
        }
    }


}
