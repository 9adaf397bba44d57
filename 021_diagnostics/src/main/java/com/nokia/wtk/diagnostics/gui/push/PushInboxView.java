/*
 * Lists the browser's inbox push messages in a single-selection table and shows the clicked
 * message in a non-modal dialog beside it. Clicking a row fills a shared MessagePanel, positions
 * the dialog level with that row and shows it; clicking the same row again hides it. Hiding
 * disposes the dialog, so the next click builds a new one. While the dialog is shown, a listener
 * on the main window's location keeps it aligned with the selected row. A menu button toggles
 * whether removed messages are visible and restarts the table model.
 */
package com.nokia.wtk.diagnostics.gui.push;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.ApplicationDialogs;
import com.nokia.wtk.app.HelpSystem;
import com.nokia.wtk.app.LookFactory;
import com.nokia.wtk.diagnostics.browser.Browser;
import com.nokia.wtk.diagnostics.browser.PushMessages;
import com.nokia.wtk.diagnostics.views.ViewAndControlsInterface;
import com.nokia.wtk.diagnostics.views.support.Misc;
import com.nokia.wtk.push.PushContent;
import com.nokia.wtk.push.PushDecoderFactory;
import com.nokia.wtk.push.PushMessage;
import com.nokia.wtk.push.SIBuilder;
import com.nokia.wtk.util.MessageWriters;
import com.nokia.wtk.util.gui.MenuButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * PushInboxView displays incoming push messages in a table and shows the
 * selected message in a separate dialog.
 * 
 * PushInboxView contains its own TableModel - PushTableModel.
 * 
 */
public class PushInboxView extends JScrollPane implements MessageWriters,
        ViewAndControlsInterface, Resource {

    /**
     * Echoes to standard output only when verbose is set, and always forwards the prefixed text to
     * DebugMsg; warnOut and errOut forward the text without the prefix.
     */
    static void debugOut(String msg) {
        if (verbose) System.out.println("PushView:" + msg);
        DebugMsg.println("PushView:" + msg);
    }

    static void warnOut(String msg) {
        if (verbose) System.out.println("PushView:" + msg);
        WarnMsg.println(msg);
    }

    static void errOut(String msg) {
        if (verbose) System.out.println("PushView:" + msg);
        ErrorMsg.println(msg);
    }

    /**
     * Built in createInboxPanel during construction, so getMenuButton can read its
     * removed-visibility setting.
     */
    PushTableModel m_tm = null;

    // GUI
    private JTable m_jt = null;

    private MessagePanel messagePanel_;

    private JScrollPane m_listsp = null;

    private MenuButton m_MB = null;

    private Action showRemoveds_;

    private Action m_flushA;

    /**
     * Shared by all instances; each fake message whose content decodes takes the next value as its
     * id, starting at 1.
     */
    private static int m_counter = 1;

    /**
     * Null after each hide, since hiding disposes the dialog and clears this field.
     */
    JDialog pushMessageDisplay_;

    PropertyChangeListener pushMessageDisplayMover_;

    /**
     * Row currently shown in the dialog, or -1 when none; showMessage compares the clicked row
     * with it to choose between showing and hiding.
     */
    int row_ = -1;

    private static HelpSystem m_help = null;

    private final PushMessages m_pushEnv;

    static {
        AppEnvironment.addResources("resources/PushInboxView.properties",
                PushInboxView.class);
    }

    // Constructor
    public PushInboxView(Browser browser) {
        m_pushEnv = browser.getPushMessages();
        Misc.setOpaque(this, false);
        setViewportView(createInboxPanel());

        setPreferredSize(new Dimension(100, 100));
    }

    /**
     * One panel is created lazily and reused, so every newly built dialog receives the same panel
     * instance.
     */
    final MessagePanel getMessagePanel() {
        if (messagePanel_ == null) {
            messagePanel_ = new MessagePanel();
        }
        return messagePanel_;
    }

    private JDialog getMessageDisplay() {
        if (pushMessageDisplay_ == null) {
            pushMessageDisplay_ = ApplicationDialogs.createDialog("message",
                    false);
            pushMessageDisplay_.addComponentListener(new ComponentAdapter() {
                // Resetting the shown row lets the next click on any row, including the last one,
                // open the dialog again. Detaching the mover stops further main-window moves from
                // repositioning the dialog.
                public void componentHidden(ComponentEvent e) {
                    row_ = -1;
                    AppEnvironment.getAppEnvironment().getMainWindow()
                            .getProperties().removePropertyChangeListener(
                                    "location", pushMessageDisplayMover_);
                    pushMessageDisplay_.dispose();
                    pushMessageDisplay_ = null;
                }

                public void componentShown(ComponentEvent e) {
                    // Relies on showMessage having set the message before making the dialog
                    // visible.
                    PushMessage pm = getMessagePanel().getMessage();
                    pushMessageDisplay_.setTitle(pm.getDate() + " "
                            + pm.getContentType());
                    AppEnvironment.getAppEnvironment().getMainWindow()
                            .getProperties().addPropertyChangeListener(
                                    "location", pushMessageDisplayMover_);
                }
            });
            pushMessageDisplay_.setLocationRelativeTo(m_jt);
            pushMessageDisplay_.setResizable(true);
            pushMessageDisplay_.getContentPane().add(getMessagePanel());
            pushMessageDisplay_.pack();
        }

        // The mover is created once and kept; it is added on each show and removed on each hide of
        // the dialog.
        if (pushMessageDisplayMover_ == null) {
            pushMessageDisplayMover_ = new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    // Places the dialog's top-left corner at the table's right edge, level with
                    // the top of the selected row, in screen coordinates; getMessageDisplay
                    // rebuilds the dialog if it has been disposed.
                    int row = m_jt.getSelectedRow();
                    Rectangle cell = m_jt.getCellRect(row, 0, true);
                    Point location = new Point(m_jt.getWidth(), cell.y);
                    SwingUtilities.convertPointToScreen(location, m_jt);
                    getMessageDisplay().setLocation(location);
                }
            };
        }

        return pushMessageDisplay_;
    }

    // View Interface
    public JComponent getPodContent() {
        return this;
    }

    private void setPushUsable(final boolean getsPush) {
        // Queued onto the event dispatch thread; the flush action is enabled only while push is
        // usable.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                m_flushA.setEnabled(getsPush);
                // tell push is unavailable
                if (getsPush) {
                    m_listsp.setViewportView(m_jt);
                } else {
                    JTextArea ta = new JTextArea(AppEnvironment
                            .getString("push.nopush.text"));
                    ta.setEnabled(false);
                    ta.setFont(LookFactory.getStandardBoldFont());
                    m_listsp.setViewportView(ta);
                }
            }
        });
    }

    public JComponent getControlsPanel() {
        return null;
    }

    public MenuButton getMenuButton() {
        // Built once and then cached: a checkbox toggling removed-message visibility and a flush
        // action that restarts the model.
        if (m_MB == null) {
            MenuButton button = new MenuButton("ok!");
            JPopupMenu menu = button.getPopupMenu();
            JCheckBoxMenuItem mitem = new JCheckBoxMenuItem();
            showRemoveds_ = new AbstractAction(AppEnvironment
                    .getString("push.control.filter")) {
                // Starts from the model's current setting; after each toggle it re-reads the model
                // rather than assuming the flip took effect.
                private boolean selected_ = m_tm.isRemovedVisible();

                public void actionPerformed(ActionEvent e) {
                    m_tm.setRemovedsVisible(!selected_);
                    selected_ = m_tm.isRemovedVisible();
                }
            };
            showRemoveds_.putValue(Action.SHORT_DESCRIPTION, AppEnvironment
                    .getString("push.control.delete.filter"));
            mitem.setSelected(m_tm.isRemovedVisible());
            mitem.setAction(showRemoveds_);
            menu.add(mitem);
            m_flushA = new AbstractAction(AppEnvironment
                    .getString("push.control.flush")) {

                public void actionPerformed(ActionEvent e) {
                    m_tm.startModel();
                }

            };

            m_flushA.putValue(Action.SHORT_DESCRIPTION, AppEnvironment
                    .getString("push.control.flush.tooltip"));
            menu.add(m_flushA);
            m_MB = button;
            m_MB.setMargin(new Insets(0, 0, 0, 0));
            Misc.setOpaque(m_MB, false);
        }
        return m_MB;
    }

    // Helpers for Setting up Component
    private Component createInboxPanel() {
        m_tm = new PushTableModel(m_pushEnv);

        m_jt = new JTable(m_tm);
        m_jt.setColumnSelectionAllowed(false);
        m_jt.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_jt.getTableHeader().setReorderingAllowed(false);

        m_jt.setGridColor(Color.lightGray);
        m_jt.setShowVerticalLines(false);
        // Every click on the table goes through showMessage, which also handles hiding on a
        // repeated row.
        m_jt.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                showMessage();
            }
        });
        m_jt.setToolTipText(AppEnvironment.getString("push.inbox.tooltip"));

        HelpSystem help = getHelp();
        if (help != null) {
            help.setHelpIDResource(this, "push.inbox.helpid");
        }

        return m_jt;
    }

    final void showMessage() {
        final int row = m_jt.getSelectedRow();
        if (row == row_) {
            // clicking again on selected row will hide window
            getMessageDisplay().setVisible(false);
            return;
        }

        row_ = row;

        PushMessage pm = m_tm.getPushMessage(row);
        getMessagePanel().setMessage(pm);
        getMessageDisplay().pack();

        // Called with a null event to position the dialog once before it is shown, because the
        // listener otherwise reacts only to later main-window moves.
        pushMessageDisplayMover_.propertyChange(null);
        getMessageDisplay().setVisible(true);

    }

    static HelpSystem getHelp() {
        // The help system is fetched once and cached statically; without an application
        // environment a standalone HelpSystem is created instead.
        if (m_help == null) {
            if (AppEnvironment.getAppEnvironment() != null) {
                m_help = AppEnvironment.getAppEnvironment().getHelpSystem();
            } else {
                m_help = new HelpSystem();
            }
        }
        return m_help;
    }

    public void clearAll() {
        // Also resets the message panel to its empty state, whether or not the dialog is showing.
        m_pushEnv.clearInboxMessages();
        getMessagePanel().setMessage(null);
    }

    public PushTableModel getTableModel() {
        return m_tm;
    }

    public static PushMessage genFakePushMessage() {
        // Builds a header block dated today, decodes the SIBuilder example bytecode into content,
        // and attaches both the bytes and the content; an id is assigned only when decoding
        // returns content.
        String tag = "Content-Type:application/vnd.wap.sic\nX-Wap-Application-Id: 1\nX-Wap-Initiator-URI: http://internal.test\nDate:"
                + DateFormat.getDateInstance().format(new Date());

        byte[] b = SIBuilder.getExampleBytecode();
        PushMessage pm = new PushMessage(tag);
        PushContent pc = PushDecoderFactory.decodePushMessage(b, pm);
        if (pc != null) {
            pc.setID(Integer.toString(m_counter++));
        }
        pm.setData(b);
        pm.setContent(pc);
        return pm;
    }

} // PushInboxView
