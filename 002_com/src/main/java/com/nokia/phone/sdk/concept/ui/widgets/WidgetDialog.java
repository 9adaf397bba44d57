/*
 * A frame whose content container holds a ticker along the top, hidden until text is set, and a
 * command button bar along the bottom. A bar button calls onDialogCommand, which subclasses
 * override, except the bar's more command: that opens an ExtraCommandDialog listing the bar's
 * dialog commands, placed above the button and registered with WindowManager. Choosing an item
 * closes that list, repaints the owner and passes the command to onDialogCommand. Changing ticker
 * text relays out, resizes and recentres the dialog.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.ui.Device;

import java.util.Vector;

import javax.microedition.lcdui.Command;

/**
 * Frame with an optional ticker and a command button bar; commands that do not
 * fit in the bar are offered in a list dialog.
 */
public class WidgetDialog extends WidgetFrame
    implements ButtonWidget.ButtonWidgetListener {
    public static final int COMMAND_INSETS_RIGHT = 35;
    public static final int COMMAND_INSETS_LEFT = 29;
    public static final int MAX_LIST_LINE_COUNT = 5;
    public static final int MAX_LIST_WIDTH = 120;

    protected TickerWidget ticker = new TickerWidget();
    protected DialogButtonBar bar;
    protected ExtraCommandDialog dlgExtraCommands;

    public WidgetDialog() {
        ticker.setVisible(false);
        // The ticker is added before the bar; layout puts it at the top and the bar at the bottom.
        contentContainer.addWidget(ticker);

        bar = new DialogButtonBar();
        bar.setButtonListener(this);
        contentContainer.addWidget(bar);

        dlgExtraCommands = new ExtraCommandDialog(this, this);
        dlgExtraCommands.setNumOfLines(5, 120);
    }

    public void setCommands(Command[] cmds) {
        bar.setCommands(cmds);
    }

    public void setTickerText(String s) {
        ticker.setTickerText(s);
        ticker.setVisible(s != null);
        // Layout first places children with the new ticker visibility, pack then sizes to their
        // preferred size, and center uses that new size.
        layout();
        pack();
        center();

        // The ticker runs only while the dialog is visible.
        if ((s != null) && !ticker.isRunning() && isVisible()) {
            ticker.start();
        }
    }

    public void setVisible(boolean state) {
        center();

        // The ticker is started or stopped by whether it has text, not by state.
        if (ticker.getTickerText() != null) {
            if (!ticker.isRunning()) {
                ticker.start();
            }
        } else {
            ticker.stop();
        }

        try {
            // Blocks the calling thread for 200 ms before the visibility changes.
            Thread.sleep(200);
        } catch (Exception ex) {
        }

        super.setVisible(state);
    }

    public void center() {
        // On a 240x320 display a 200x100 dialog gets dx 20 and dy 160 - 50 + 10 = 120, ten pixels
        // below true centre.
        int dx = (Device.getDisplayWidth() / 2) - (width / 2);
        int dy = (Device.getDisplayHeight() / 2) - (height / 2) + 10;

        setLocation(dx, dy);
    }

    public void pack() {
        // Sizes the frame to its content plus insets and the title height, keeping its current
        // position.
        int pw = contentContainer.getPreferredWidth() +
            (insets[1] + insets[3]);

        int ph = contentContainer.getPreferredHeight() +
            TITLE_NE.getHeight() + insets[2];

        setBounds(x, y, pw, ph);
    }

    public final void onButtonAction(ButtonWidget btn) {
        if (btn.getCommand() == bar.getMoreCommand()) {
            Vector dcm = bar.getDialogCommands();
            // Shows up to 5 lines: 3 commands give 3 lines, 8 give 5.
            dlgExtraCommands.setNumOfLines(Math.min(dcm.size(), 5), 120);

            int tox = btn.getAbsoluteX();
            // The list's bottom sits at the button's top, but its top is never above y 40: a
            // button at y 60 and a list 50 high give 10, raised to 40.
            int toy = btn.getAbsoluteY() - dlgExtraCommands.height;
            toy = (toy < 40) ? 40 : toy;
            dlgExtraCommands.setDialogCommands(dcm);
            dlgExtraCommands.setLocation(tox, toy);
            // The list is registered with the window manager before it is shown.
            WindowManager.getInstance()
                         .registerWindow(dlgExtraCommands);
            dlgExtraCommands.setVisible(true);
        } else {
            onDialogCommand(btn.getCommand());
        }
    }

    public void onDialogCommand(Command c) {
    }

    public void layout() {
        super.layout();

        // Content fills the frame inside the west and east borders, below the title and above the
        // bottom border, in absolute terms from the frame's x and y.
        contentContainer.setBounds(x + WidgetWindow.BORDER_WEST.getWidth(),
            y + WidgetFrame.TITLE_NE.getHeight(),
            width -
            (WidgetWindow.BORDER_WEST.getWidth() +
            WidgetWindow.BORDER_EAST.getWidth()),
            height -
            (WidgetFrame.TITLE_NE.getHeight() +
            WidgetWindow.BORDER_BOTTOM.getHeight()));

        if (ticker.isVisible()) {
            ticker.setBounds(0, 0, contentContainer.getAbsoluteWidth(),
                ticker.getPreferredHeight());
        }

        // The bar spans the full content width at its bottom edge.
        bar.setBounds(0,
            contentContainer.getAbsoluteHeight() - bar.getPreferredHeight(),
            contentContainer.getAbsoluteWidth(),
            bar.getPreferredHeight());
    }

    static class ExtraCommandDialog extends ListDialog {
        private Vector dCommands;
        private WidgetDialog owner;
        private final WidgetDialog dialog;

        ExtraCommandDialog(WidgetDialog dialog, WidgetDialog owner) {
            super(dialog);
            this.dialog = dialog;
            dCommands = new Vector(1);

            setFocusable(true);

            this.owner = owner;
        }

        public boolean handlePointerPress(int px, int py) {
            // A press the list does not handle closes it; the press counts as handled either way.
            if (!super.handlePointerPress(px, py)) {
                // a press outside this dialog closes it
                setVisible(false);
                WindowManager.getInstance()
                             .unregisterWindow(this);
                owner.repaint(owner);
            }

            return true;
        }

        public void onListItemSelected(ListWidget.ListItem i, int index) {
            // Item indexes match dCommands because setDialogCommands adds one item per command in
            // the same order.
            Command c = (Command) dCommands.elementAt(index);
            // The list is closed and the owner repainted before the command runs.
            setVisible(false);
            WindowManager.getInstance()
                         .unregisterWindow(this);
            owner.repaint(owner);
            owner.onDialogCommand(c);
        }

        void setDialogCommands(Vector v) {
            lstMain.removeAllItems();

            // prepare items
            ListWidget.ListItem it;
            Command c;
            // Keeps the passed vector itself, which onListItemSelected indexes into.
            dCommands = v;

            for (int i = 0; i < v.size(); i++) {
                c = (Command) v.elementAt(i);
                it = new ListWidget.ListItem(c.getLabel());
                lstMain.addItem(it);
            }
        }
    }
}
