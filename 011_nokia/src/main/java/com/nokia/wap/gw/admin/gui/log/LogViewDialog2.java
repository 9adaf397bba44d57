/*
 * Builds a two-tab log viewer dialog: a log tab and a detail tab, each holding an inner
 * BorderLayout panel that receives content, above a right-aligned row of buttons. Swing events
 * reach the dialog through small listener classes that forward them to the on... handler methods.
 * Button clicks are dispatched by source identity, and table selection and tab changes are
 * forwarded once addSelectionListener or addTabChangeListener has been called. Resizes go to
 * enforceMinimumSize, and the window's close box becomes a click on the Close button. addNotify
 * corrects the size once, after the native peer exists, so that the requested size becomes the
 * area inside the window borders.
 */
package com.nokia.wap.gw.admin.gui.log;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.nokia.wap.gw.admin.gui.common.MinWidthButton;

/**
 * Dialog for viewing log entries in two tabs.
 */
public class LogViewDialog2 extends JDialog {

    /**
     * Lower bounds in pixels that enforceMinimumSize applies to the width and height after every
     * resize of the dialog.
     */
    private int minWidth = 750;
    private int minHeight = 335;
    /**
     * Set by the first addNotify so the inset correction is added only once, even if the peer is
     * created again after dispose.
     */
    boolean sizeAdjusted = false;
    JTabbedPane tabbedPane = new JTabbedPane();
    /**
     * logTab and detailTab are the tab pages; logPanel and detailPanel sit in their centres as the
     * areas for content.
     */
    JPanel logTab = new JPanel();
    JPanel logPanel = new JPanel();
    JPanel detailTab = new JPanel();
    JPanel detailPanel = new JPanel();
    JPanel buttonPanel = new JPanel();
    MinWidthButton showEntryButton = new MinWidthButton();
    MinWidthButton exportButton = new MinWidthButton();
    MinWidthButton printButton = new MinWidthButton();
    MinWidthButton closeButton = new MinWidthButton();
    MinWidthButton configureButton = new MinWidthButton();
    MinWidthButton clearButton = new MinWidthButton();

    /**
     * Builds the component tree and wires the listeners while the dialog stays hidden; nothing is
     * shown until setVisible(true).
     */
    public LogViewDialog2(Frame parent) {
        super(parent);
        setTitle(".View log");
        getContentPane().setLayout(new BorderLayout(0, 0));
        // Requested size; addNotify later enlarges it by the window insets, so this becomes the
        // area inside the borders.
        setSize(800, 518);
        setVisible(false);
        getContentPane().add("Center", tabbedPane);
        // The setBounds calls throughout the constructor are replaced by the BorderLayout and
        // FlowLayout managers when the dialog is laid out, so the layouts decide the real
        // positions.
        tabbedPane.setBounds(0, 0, 690, 473);
        logTab.setLayout(new BorderLayout(0, 0));
        // Tabs are indexed by insertion order: logTab is index 0 and detailTab is index 1, which
        // the setTitleAt calls below rely on.
        tabbedPane.add(logTab);
        logTab.setBounds(2, 27, 685, 443);
        logPanel.setLayout(new BorderLayout(0, 0));
        logTab.add("Center", logPanel);
        logPanel.setBounds(0, 0, 685, 443);
        detailTab.setLayout(new BorderLayout(0, 0));
        tabbedPane.add(detailTab);
        detailTab.setBounds(2, 27, 685, 443);
        detailPanel.setLayout(new BorderLayout(0, 0));
        detailTab.add("Center", detailPanel);
        detailPanel.setBounds(0, 0, 685, 443);
        // If setting the title for tab 0 throws ArrayIndexOutOfBoundsException, the tab keeps its
        // default title and construction continues; the call for tab 1 has no such guard.
        try {
            tabbedPane.setTitleAt(0, LogStrings.getCategoryName(1));
        } catch (ArrayIndexOutOfBoundsException ignore_me) {
        }
        tabbedPane.setTitleAt(1, LogStrings.getCategoryName(3));
        // Alignment value 2 is FlowLayout.RIGHT, so buttons pack against the right edge with
        // 15-pixel horizontal and 10-pixel vertical gaps, in the order they are added.
        buttonPanel.setLayout(new FlowLayout(2, 15, 10));
        getContentPane().add("South", buttonPanel);
        buttonPanel.setBounds(0, 473, 690, 45);
        configureButton.setText(".Configure");
        configureButton.setMnemonic('c');
        // Action command strings are set on the buttons, but ButtonActionListener chooses the
        // handler by comparing the event source, not the command.
        configureButton.setActionCommand("Configure");
        buttonPanel.add(configureButton);
        clearButton.setText(".Clear Log Entries");
        clearButton.setMnemonic('l');
        buttonPanel.add(clearButton);
        showEntryButton.setText(".Show Entry");
        showEntryButton.setMnemonic('s');
        showEntryButton.setActionCommand("Show Entry");
        buttonPanel.add(showEntryButton);
        showEntryButton.setBounds(246, 10, 67, 25);
        exportButton.setText(".Export results");
        exportButton.setMnemonic('x');
        exportButton.setActionCommand("Export results");
        buttonPanel.add(exportButton);
        exportButton.setBounds(328, 10, 115, 25);
        printButton.setText(".Print");
        printButton.setMnemonic('p');
        buttonPanel.add(printButton);
        printButton.setBounds(458, 10, 61, 25);
        closeButton.setText(".Close");
        closeButton.setActionCommand("Close");
        buttonPanel.add(closeButton);
        closeButton.setBounds(608, 10, 67, 25);
        printButton.setActionCommand("Print");

        // Hook up our listeners for all of our components...
        ItemChangeListener itemChangeListener = new ItemChangeListener();

        // Routes the window's close box through onWindowClosing to closeDialog, so closing the
        // window and pressing Close follow the same path.
        WindowCloseListener windowCloseListener = new WindowCloseListener(this);
        this.addWindowListener(windowCloseListener);

        // One listener instance serves all six buttons and picks the handler from the event
        // source.
        ButtonActionListener buttonActionListener = new ButtonActionListener();
        this.closeButton.addActionListener(buttonActionListener);
        this.showEntryButton.addActionListener(buttonActionListener);
        this.exportButton.addActionListener(buttonActionListener);
        this.configureButton.addActionListener(buttonActionListener);
        this.printButton.addActionListener(buttonActionListener);
        this.clearButton.addActionListener(buttonActionListener);

        // Every resize of the dialog is checked against minWidth and minHeight.
        ComponentSizeListener componentSizeListener = new ComponentSizeListener(this);
        this.addComponentListener(componentSizeListener);
    }

    /**
     * Chains to the frame constructor with no owner, then replaces the default title with the
     * given one.
     */
    public LogViewDialog2(String title) {
        this((Frame) null);
        setTitle(title);
    }

    /**
     * Only delegates to JDialog.setVisible.
     */
    public void setVisible(boolean b) {
        super.setVisible(b);
    }

    /**
     * Forwards every change of the given table's selection model to onSelectionChanged; each call
     * adds another listener, so registering one table twice delivers each change twice.
     */
    protected void addSelectionListener(JTable table) {
        TableSelectionListener lsl = new TableSelectionListener();
        table.getSelectionModel().addListSelectionListener(lsl);
    }

    /**
     * Listens on the pane's selection model, so onTabChanged runs whenever the selected tab index
     * changes.
     */
    protected void addTabChangeListener(JTabbedPane pane) {
        TabChangeListener tcl = new TabChangeListener();
        pane.getModel().addChangeListener(tcl);
    }

    /**
     * Shows the dialog on its own, with no owner frame.
     */
    static public void main(String args[]) {
        (new LogViewDialog2((Frame) null)).setVisible(true);
    }

    /**
     * Runs when the native peer is created. Insets are only known after that, so the size recorded
     * before super.addNotify is the wanted inner size. Example: 800x518 with insets of 4 left, 4
     * right, 30 top and 4 bottom and no menu bar gives 808x552.
     */
    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();
        super.addNotify();

        // Later calls leave the size alone so it does not grow by the insets a second time.
        if(sizeAdjusted) {
            return;
        }
        sizeAdjusted = true;

        // Adjust size of frame according to the insets and menu bar
        Insets insets = getInsets();
        // A menu bar, if present, takes height from the content area, so its preferred height is
        // added as well.
        JMenuBar menuBar = getRootPane().getJMenuBar();
        int menuBarHeight = 0;
        if(menuBar != null) {
            menuBarHeight = menuBar.getPreferredSize().height;
        }
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom +
              size.height + menuBarHeight);
    }

    // ----------------------------------------------------------------------
    // -- Event handlers
    // ----------------------------------------------------------------------

    void onWindowClosing(WindowEvent event) {
        // This event is fired when the user tries to close the window from the
        // system menu. We route this event to the closeDialog method which
        // makes sure that the cleanup is performed correctly. 
        closeDialog(event);
    }

    /**
     * Called from onWindowClosing. doClick fires the Close button's action listeners, so the close
     * box ends in onCloseClicked just like a real click. Any exception thrown along the way is
     * discarded so it does not escape the window event.
     */
    void closeDialog(WindowEvent e) {
        // Do as if the user pressed the Close button. This makes
        // sure that the cleanup is performed correctly.
        try {
            this.closeButton.requestFocus();
            this.closeButton.doClick();
        } catch(Exception ignored) {
        }
    } // closeDialog ends here

    /**
     * Reached from ButtonActionListener for the Close button, including the simulated click from
     * closeDialog.
     */
    void onCloseClicked(ActionEvent event) {
    }

    void onShowEntry(ActionEvent event) {
    }

    void onExportResults(ActionEvent event) {
    }

    void onConfigure(ActionEvent event) {
    }

    void onPrint(ActionEvent event) {
    }

    void onClearEntries(ActionEvent event) {
    }

    /**
     * Called through TableSelectionListener for each selection change of a table passed to
     * addSelectionListener; the listener does not filter out events where getValueIsAdjusting is
     * true.
     */
    public void onSelectionChanged(ListSelectionEvent event) {
    }

    /**
     * Called through TabChangeListener for each tab selection change of a pane passed to
     * addTabChangeListener.
     */
    public void onTabChanged(ChangeEvent event) {
    }

    // ------------------------------------------------------------------------
    // -- Utility methods
    // ------------------------------------------------------------------------
    void enforceMinimumSize(ComponentEvent event) {

        // Clamps each dimension separately: a drag to 600x400 becomes 750x400. setSize fires
        // another resize event, but that one finds the size within bounds and changes nothing.
        Dimension size = getSize();
        if(size.width < minWidth) {
            size.width = minWidth;
        }
        if(size.height < minHeight) {
            size.height = minHeight;
        }
        setSize(size);
    }

    /**
     * Static, so it holds the dialog explicitly; the source check limits it to the dialog's own
     * resize events.
     */
    static class ComponentSizeListener extends ComponentAdapter {

        private final LogViewDialog2 dialog;

        ComponentSizeListener(LogViewDialog2 dialog) {
            this.dialog = dialog;
        }

        public void componentResized(ComponentEvent e) {
            if(e.getSource() == dialog) {
                dialog.enforceMinimumSize(e);
            }
        }
    }

    /**
     * Non-static, so it can call the enclosing dialog's onTabChanged directly.
     */
    class TabChangeListener implements ChangeListener {

        public void stateChanged(ChangeEvent e) {
            onTabChanged(e);
        }
    }

    class TableSelectionListener implements ListSelectionListener {

        public void valueChanged(ListSelectionEvent e) {
            onSelectionChanged(e);
        }
    }

    /**
     * Compares the source by identity against each button field; an event from any other component
     * falls through and no handler is called.
     */
    class ButtonActionListener implements java.awt.event.ActionListener {

        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            if(source == closeButton) {
                onCloseClicked(e);
            } else if(source == showEntryButton) {
                onShowEntry(e);
            } else if(source == exportButton) {
                onExportResults(e);
            } else if(source == configureButton) {
                onConfigure(e);
            } else if(source == printButton) {
                onPrint(e);
            } else if(source == clearButton) {
                onClearEntries(e);
            }
        }
    }

    /**
     * Only windowClosing is overridden. JDialog's default close operation still hides the dialog
     * after this handler returns.
     */
    static class WindowCloseListener extends WindowAdapter {

        private final LogViewDialog2 dialog;

        WindowCloseListener(LogViewDialog2 dialog) {
            this.dialog = dialog;
        }

        public void windowClosing(WindowEvent e) {
            if(e.getSource() == dialog) {
                dialog.onWindowClosing(e);
            }
        }
    }

    class ItemChangeListener implements ItemListener {

        public void itemStateChanged(ItemEvent e) {
            Object source = e.getSource();

        }
    }
}
