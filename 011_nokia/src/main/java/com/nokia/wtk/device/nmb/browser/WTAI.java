/*
 * Simulates the responses to telephony requests from a browser with Swing dialogs: the user picks
 * a result code with radio buttons, and the requesting thread blocks until the dialog is
 * dismissed. makeCall also starts a hidden phone app through PhoneRuntime; its screen animates
 * "Calling" and its cancel keys reach the current call dialog through the shared callDialog field.
 * The dialog and the app are both torn down in a finally block. Every dialog is tracked in a weak
 * set so updateUI can refresh the look and feel. waitForCompletion blocks by waiting on the
 * dialog's monitor, or on the dispatch thread by pushing an event queue that keeps dispatching
 * until the dialog closes.
 */
package com.nokia.wtk.device.nmb.browser;

import com.nokia.wtk.device.runtime.PhoneApp;
import com.nokia.wtk.device.runtime.PhoneAppFactory;
import com.nokia.wtk.device.runtime.PhoneAppService;
import com.nokia.wtk.device.runtime.PhoneConstants;
import com.nokia.wtk.device.runtime.PhoneDisplay;
import com.nokia.wtk.device.runtime.PhoneEventMap;
import com.nokia.wtk.device.runtime.PhoneIndicator;
import com.nokia.wtk.device.runtime.PhoneKey;
import com.nokia.wtk.device.runtime.PhoneRuntime;
import com.nokia.wtk.device.runtime.util.BasicAction;
import com.nokia.wtk.device.runtime.util.BasicScreen;
import com.nokia.wtk.device.runtime.util.EventMap;
import com.nokia.wtk.device.runtime.util.IconIndicator;
import com.nokia.wtk.device.runtime.util.Icons;
import com.nokia.wtk.device.runtime.util.TextUtils;
import com.nokia.wtk.util.Trace;
import com.nokia.wtk.util.Utils;
import com.nokia.wtk.util.WeakHashSet;
import com.nokia.wtk.util.gui.GUI;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.FontRenderContext;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Class that uses a dialog box to simulate responding to WTAI commands from a WML browser instance.
 */
class WTAI {
    /**
     * Result codes handed back to callers: zero is success, one is "invalid" and negatives are
     * errors. Each dialog's Result table maps its radio buttons to these codes, and every cancel
     * path yields WTAI_UNSPECIFIED_ERROR.
     */
    static final int WTAI_OK                   =    0;
    static final int WTAI_INVALID             =     1;
    static final int WTAI_UNSPECIFIED_ERROR  =    -1;
    static final int WTAI_BAD_NAME            =  -100;
    static final int WTAI_BAD_NUMBER          =  -102;
    static final int WTAI_CANNOT_WRITE_ENTRY  =  -103;
    static final int WTAI_PHONEBOOK_FULL      =  -104;
    static final int WTAI_LINE_BUSY           =  -105;
    static final int WTAI_NETWORK_UNAVAIL     =  -106;
    static final int WTAI_NO_ANSWER           =  -107;
    static final int WTAI_NO_ACTIVE_CALL      =  -108;
    static final int WTAI_INVOCATION_ERROR    =  -200;

    /**
     * Owner of every dialog, and the frame they are positioned against.
     */
    private JFrame parent;
    private PhoneRuntime runtime;
    /**
     * Created lazily on the first makeCall and reused for every later call.
     */
    private PhoneAppFactory appFactory;
    /**
     * Dialog of the call in progress. It is set only while makeCall runs and read by the phone
     * screen's Cancel action, so it is null between calls.
     */
    private WTAIDialog callDialog;
    /**
     * Weak, so a later mailto can find and replace the previous dialog without this object keeping
     * it alive.
     */
    private Reference mailtoDialogRef;
    /**
     * Weak set created lazily by addDialog; entries drop out once their dialogs are garbage
     * collected.
     */
    private Set dialogs;

    WTAI(JFrame parent, PhoneRuntime runtime) {
        this.parent = parent;
        this.runtime = runtime;
    }

    //
    // Wireless Telephony API functions and related methods
    //

    int makeCall(String number) {
        // Returns the code the user chose, for example WTAI_LINE_BUSY (-105) when "Line busy" is
        // selected and OK is pressed.
        return makeCall(number, new WTAICallDialog(parent, number));
    }

    void makeTelCall(String number) {
        // The result is discarded; a TelCallDialog has no result buttons, so its result would be
        // WTAI_OK unless cancelled.
        makeCall(number, new TelCallDialog(parent, number));
    }

    /**
     * Order matters: create the app, set its number, bring it to front, then show the dialog and
     * block. The finally clause disposes the dialog and terminates the app whether the user
     * answered, cancelled or an exception was thrown.
     */
    private int makeCall(String number, WTAIDialog callDialog) {
        Call call = null;

        try {
            if (appFactory == null) {
                appFactory = new AppFactory();
            }

            // runtime.createApp calls back into AppFactory.createApp, which builds a Call, so the
            // cast holds.
            call = (Call)runtime.createApp(appFactory);
            call.setNumber(number);
            call.appService.toFront();

            // Prepare and show the dialog
            this.callDialog = callDialog;
            // The dialog is stored in the field before it is shown, so the screen's Cancel action
            // can reach it as soon as it is visible.
            addDialog(callDialog);
            callDialog.show();
            // Blocks the calling thread until the dialog is no longer visible.
            callDialog.waitForCompletion();

            return callDialog.getResult();
        }
        catch (Exception e) {
            Trace.Debug.printStackTrace(e);
            return WTAI_UNSPECIFIED_ERROR;
        }
        finally {
            // Checks the field rather than the parameter, since the field is still null if
            // createApp, setNumber or toFront threw first. Clearing it ends the time during which
            // the phone screen's Cancel can set this dialog's result.
            if (this.callDialog != null) {
                removeDialog(this.callDialog);
                this.callDialog.dispose();
                this.callDialog = null;
            }

            // call stays null if createApp threw; Call.terminate asks for an exit only while the
            // app is still marked active.
            if (call != null) {
                call.terminate();
            }
        }
    }

    int sendDTMF(String digits) {
        // Same blocking flow as makeCall, but no phone app is started; cancelling yields
        // WTAI_UNSPECIFIED_ERROR.
        return showDialog(new DTMFDialog(parent, digits));
    }

    int addPBEntry(String number, String name, String email) {
        return showDialog(new PBEntryDialog(parent, number, name, email));
    }

    /**
     * Does not block and returns nothing; at most one mailto dialog is kept, because the previous
     * one is disposed before the new one is shown.
     */
    void mailto(String to, String cc, String body, String subject) {
        if (mailtoDialogRef != null) {
            // get returns null once the old dialog has been collected, in which case there is
            // nothing to close.
            JDialog dialog = (JDialog)mailtoDialogRef.get();

            if (dialog != null) {
                dialog.dispose();
                removeDialog(dialog);
            }
        }

        JDialog dialog = new MailtoDialog(parent, to, cc, body, subject);
        mailtoDialogRef = new WeakReference(dialog);
        addDialog(dialog);
        // Returns immediately, because WTAIDialog is created non-modal.
        dialog.show();
    }

    /**
     * Show the given dialog and wait for it to be dismissed.
     */
    private int showDialog(WTAIDialog dialog) {
        // The result is read before the finally clause disposes the dialog; disposing again after
        // OK or Cancel has already done so is harmless for a JDialog.
        try {
            addDialog(dialog);
            dialog.show();
            dialog.waitForCompletion();

            return dialog.getResult();
        }
        catch (Exception e) {
            Trace.Debug.printStackTrace(e);
            return WTAI_UNSPECIFIED_ERROR;
        }
        finally {
            dialog.dispose();
        }
    }

    //
    // Other support methods
    //

    /**
     * Updates the UI of all dialogs.
     */
    void updateUI() {
        // Works on a snapshot array and re-packs each dialog, since a new look and feel can change
        // component sizes.
        JDialog[] dialogs = getDialogs();
        for (int i = 0; i < dialogs.length; i++) {
            SwingUtilities.updateComponentTreeUI(dialogs[i]);
            dialogs[i].pack();
        }
    }

    private void addDialog(JDialog dialog) {
        if (dialogs == null) {
            dialogs = new WeakHashSet();
        }

        dialogs.add(dialog);
    }

    private void removeDialog(JDialog dialog) {
        if (dialogs != null) {
            dialogs.remove(dialog);
        }
    }

    /**
     * Returns an empty array rather than null when no dialog has been added yet.
     */
    private JDialog[] getDialogs() {
        if (dialogs != null) {
            JDialog[] dialogs = new JDialog[this.dialogs.size()];
            // toArray fills the presized array, or allocates a larger one if the set changed size
            // in between.
            return (JDialog[])this.dialogs.toArray(dialogs);
        }

        return new JDialog[0];
    }

    /**
     * Base class for WTAI GUI dialogs.
     */
    private abstract static class WTAIDialog extends JDialog {

        /**
         * Starts as WTAI_OK; for dialogs without buttons, getResult returns this unless cancel
         * changed it.
         */
        private int result = WTAI_OK;
        /**
         * Parallel to buttons: buttons[i] stands for results[i].
         */
        private Result[] results;
        private JRadioButton[] buttons;

        /**
         * Constructor that creates a new dialog with a text dialog description.
         */
        WTAIDialog(JFrame frame, String title, String text, Result[] results) {
            this(frame, title, GUI.createTextComponent(text), results);
        }

        /**
         * Constructor that creates a new dialog with a component dialog description.
         */
        WTAIDialog(JFrame frame, String title, Component component, Result[] results) {
            // Non-modal on purpose: blocking is done by waitForCompletion, which also works when
            // the caller is the event dispatch thread.
            super(frame, title, /*modal*/false);

            // Clicking the window close button is routed through CloseListener to cancel, which
            // sets the error code before disposing.
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE); // cancel calls dispose()
            this.results = results;

            // Create radio button group
            if (results != null) {
                // One radio button per Result, all in one ButtonGroup so exactly one can be
                // selected.
                buttons = new JRadioButton[results.length];
                ButtonGroup buttonGroup = new ButtonGroup();

                for (int i = 0; i < results.length; i++) {
                    String text = results[i].getText();
                    buttons[i] = new JRadioButton(text);
                    // GUI helper sets the button's mnemonic from its label text.
                    GUI.setMnemonicFromText(buttons[i]);
                    buttonGroup.add(buttons[i]);
                }

                // Select the default result (first)
                buttonGroup.setSelected(buttons[0].getModel(), true);
            }

            // Built after the buttons exist, because createContent checks whether buttons is null.
            JComponent content = createContent(component);

            Container contentPane = getContentPane();
            contentPane.setLayout(new BorderLayout());
            contentPane.add(content, BorderLayout.CENTER);

            // Map Cancel action
            GUI.registerKeyboardAction(content, KeyEvent.VK_ESCAPE, new Cancel(this));

            // Map window events
            addWindowListener(new CloseListener(this));

            pack();
            pack();
            setResizable(false);

            // Position *near* to parent
            int width = getWidth();
            Rectangle rect = frame.getBounds();
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

            // Try to put us on the right side of parent if there's room
            if (rect.x + rect.width + width <= screenSize.width) {
                setLocation(rect.x + rect.width, rect.y);
            }

            // Try to put us on the left side of parent if there's room
            else if (rect.x - width >= 0) {
                setLocation(rect.x - width, rect.y);
            }

            // Ok, just put us on top of parent
            else {
                // Neither side has room, so the dialog is centred over the parent.
                setLocationRelativeTo(frame);
            }
        }

        /**
         * Stacks the description across the full width, then the result panel if there is one,
         * then the OK button centred at the bottom.
         */
        private JComponent createContent(Component component) {
            JButton button = new JButton(new OK(this));
            // Once the window opens, DefaultButton makes OK the root pane's default button, so
            // Enter presses OK.
            addWindowListener(new DefaultButton(button));

            JPanel panel = new JPanel(new GridBagLayout());

            GridBagConstraints c = new GridBagConstraints();
            c.fill = GridBagConstraints.HORIZONTAL;
            c.anchor = GridBagConstraints.NORTH;
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.insets.bottom = GUI.GAP;
            panel.add(component, c);

            c.weightx = 1.0;
            c.weighty = 1.0;

            // Without buttons, weighty stays 1.0 for the OK row, so the spare vertical height goes
            // to that row and the button sits at its south edge.
            if (buttons == null) {
                c.insets.top = GUI.GAP;
            }
            else {
                panel.add(createResultPanel(buttons), c);
                // With buttons, the result panel keeps weighty 1.0 and takes the spare height,
                // while the OK row gets none.
                c.weighty = 0.0;
            }

            c.insets.bottom = 0;
            // Wide side insets give the OK button some horizontal margin.
            c.insets.left = c.insets.right = 10 * GUI.GAP;
            c.fill = GridBagConstraints.NONE;
            c.anchor = GridBagConstraints.SOUTH;
            c.gridheight = GridBagConstraints.REMAINDER;
            panel.add(button, c);

            panel.setBorder(new EmptyBorder(GUI.GAP, GUI.GAP, GUI.GAP, GUI.GAP));
            return panel;
        }

        private static Component createResultPanel(JRadioButton[] buttons) {
            // Zero rows with one column gives one row per button, however many there are.
            JPanel panel = new JPanel(new GridLayout(0, 1, 0, 0));

            for (int i = 0; i < buttons.length; i++) {
                panel.add(buttons[i]);
            }

            TitledBorder border = new TitledBorder("Select result");
            border.setTitleJustification(TitledBorder.CENTER);
            panel.setBorder(new CompoundBorder(border, new EmptyBorder(0, GUI.GAP, GUI.GAP, GUI.GAP)));
            return panel;
        }

        /**
         * Used by Escape and the window close button; the error code is set before dispose so a
         * waiting thread reads it.
         */
        private void cancel() {
            setResult(WTAI_UNSPECIFIED_ERROR);
            dispose();
        }

        /**
         * Also selects the matching radio button, because getResult prefers the selection.
         * Example: setResult(WTAI_UNSPECIFIED_ERROR) in a call dialog selects "Unspecified error",
         * so getResult returns -1. If no button matches, the earlier selection stays and wins.
         */
        void setResult(int result) {
            this.result = result;

            if (buttons != null) {
                for (int i = 0; i < buttons.length; i++) {
                    if (results[i].getCode() == result) {
                        buttons[i].getModel().setSelected(true);
                        break;
                    }
                }
            }
        }

        int getResult() {
            // A radio button is selected from construction on, so with buttons this loop returns
            // before the field is read.
            if (buttons != null) {
                for (int i = 0; i < buttons.length; i++) {
                    if (buttons[i].isSelected()) {
                        return results[i].getCode();
                    }
                }
            }

            return result;
        }

        /**
         * Blocks until the dialog is no longer visible. The method is synchronized so that wait()
         * holds this dialog's monitor, which is also the lock ModalEventQueue takes before notifyAll; wait()
         * releases it, so ModalEventQueue can get in.
         */
        synchronized void waitForCompletion() {
            if (Trace.isVerbose()) {
                Trace.Debug.println("waiting for " + getTitle() + " dialog to close");
            }

            // On the event dispatch thread a plain wait would stop all event handling, so the
            // dialog could never be dismissed; ModalEventQueue keeps events flowing and signals this dialog once
            // it closes.
            if (EventQueue.isDispatchThread()) {
                // On the dispatch thread we cannot simply block; push an event queue
                // that keeps dispatching events until the dialog is closed.

                Toolkit.getDefaultToolkit().getSystemEventQueue().push(new ModalEventQueue(this));

                // Wait until we really become the dispatch thread
                while (!EventQueue.isDispatchThread()) {
                    // Each wait ends on ModalEventQueue's notifyAll or after at most 5 seconds, and the loop
                    // condition is checked again either way. An interrupt is swallowed and the
                    // loop continues.
                    try {
                        wait(5000);
                    }
                    catch (InterruptedException e) {
                    }
                }
            }
            else {
                try {
                    // Nothing in this class notifies the dialog on this path, so a dismissal is
                    // seen when a 5-second wait times out and isVisible is checked again.
                    while (isVisible()) {
                        wait(5000);
                    }
                }
                catch (InterruptedException e) {
                }
            }

            if (Trace.isVerbose()) {
                Trace.Debug.println(getTitle() + " dialog is done");
            }
        }

        /**
         * A modal event queue implementation that the swing thread can spin while we wait for the user to dismiss the
         * dialog.
         */
        private static class ModalEventQueue extends EventQueue {
            /**
             * The dialog to watch, and also the monitor the waiting thread sleeps on.
             */
            private final WTAIDialog dialog;

            private ModalEventQueue(WTAIDialog dialog) {
                this.dialog = dialog;
            }

            /**
             * Checks visibility after each dispatched event, so closing is noticed on the first
             * event after dispose.
             */
            protected void dispatchEvent(AWTEvent event) {
                super.dispatchEvent(event);

                // If the dialog has been closed, then we must unwind the event loop and notify our
                // dialog that we are done.

                if (!dialog.isVisible()) {
                    // Pops before notifying, so the woken thread is the dispatch thread again when
                    // it rechecks its loop condition.
                    pop();

                    // notifyAll requires holding the dialog's monitor, which the waiter gave up
                    // inside wait.
                    synchronized (dialog) {
                        dialog.notifyAll();
                    }
                }
            }
        }

        /**
         * Bound to Escape; ends the dialog with WTAI_UNSPECIFIED_ERROR.
         */
        private static class Cancel extends AbstractAction {
            private final WTAIDialog dialog;

            Cancel(WTAIDialog dialog) {
                super("Cancel");
                this.dialog = dialog;
            }

            public void actionPerformed(ActionEvent actionEvent) {
                dialog.cancel();
            }
        }

        /**
         * Disposes without touching the result, so getResult reports the current radio selection,
         * or the stored result when there are none.
         */
        private static class OK extends AbstractAction {
            private final WTAIDialog dialog;

            OK(WTAIDialog dialog) {
                super("OK");
                this.dialog = dialog;
            }

            public void actionPerformed(ActionEvent actionEvent) {
                dialog.dispose();
            }
        }

        /**
         * One-shot listener: it ties the default button once the window opens and then removes
         * itself.
         */
        private static class DefaultButton extends WindowAdapter {
            private JButton button;

            DefaultButton(JButton button) {
                this.button = button;
            }

            public void windowOpened(WindowEvent windowEvent) {
                // Tie default button
                JRootPane rootPane = SwingUtilities.getRootPane(button);
                if (rootPane != null) {
                    rootPane.setDefaultButton(button);
                }

                windowEvent.getWindow().removeWindowListener(this);
            }
        }

        /**
         * Needed because the default close operation does nothing, so without it the close button
         * would leave the dialog open.
         */
        private static class CloseListener extends WindowAdapter {
            private final WTAIDialog dialog;

            private CloseListener(WTAIDialog dialog) {
                this.dialog = dialog;
            }

            public void windowClosing(WindowEvent windowEvent) {
                dialog.cancel();
            }
        }
    }

    //
    // WTAICallDialog
    //

    /**
     * Dialog used for WTAI simulation of makeCall.
     */
    private static class WTAICallDialog extends WTAIDialog {
        /**
         * The text becomes, for number 123, "Simulating making a phone call to number 123".
         */
        private static final String TITLE = "WTAPublic.makeCall";
        private static final String TEXT =
            "Simulating making a phone call to number {0}";

        /**
         * Array order is the order of the radio buttons; the first entry is the default.
         */
        private static final Result [] RESULTS = {
            new Result(WTAI_OK,                 "^Call successful"),
            new Result(WTAI_LINE_BUSY,          "^Line busy"),
            new Result(WTAI_NETWORK_UNAVAIL,    "^Network unavailable"),
            new Result(WTAI_NO_ANSWER,          "No ^answer"),
            new Result(WTAI_INVOCATION_ERROR,   "In^vocation error"),
            new Result(WTAI_UNSPECIFIED_ERROR,  "^Unspecified error"),
            new Result(WTAI_INVALID,           "^Invalid"),
        };

        WTAICallDialog(JFrame frame, String number) {
            super(frame, TITLE, MessageFormat.format(TEXT, new Object[] {number}), RESULTS);
        }
    }

    //
    // TelCallDialog
    //

    /**
     * Dialog used for simulation of tel:{number}.
     */
    private static class TelCallDialog extends WTAIDialog {
        private static final String TEXT =
            "Simulating making a phone call to number {0}";

        TelCallDialog(JFrame frame, String number) {
            // Titled with the number itself and given no Result table, so only the OK button is
            // shown.
            super(frame, number, MessageFormat.format(TEXT, new Object[] {number}), null);
        }
    }

    //
    // DTMFDialog
    //

    /**
     * Dialog used for WTAI simulation of sendDTMF.
     */
    private static class DTMFDialog extends WTAIDialog {
        private static final String TITLE = "WTAPublic.sendDTMF";
        private static final String TEXT = "Simulating sending a DTMF sequence {0}";

        /**
         * Result choices offered for sendDTMF; the first entry is the default.
         */
        private static final Result [] RESULTS = {
            new Result(WTAI_OK,                 "^Success"),
            new Result(WTAI_NO_ACTIVE_CALL,     "^No active call"),
            new Result(WTAI_INVOCATION_ERROR,   "In^vocation error"),
            new Result(WTAI_UNSPECIFIED_ERROR,  "^Unspecified error"),
            new Result(WTAI_INVALID,           "^Invalid"),
        };

        DTMFDialog(JFrame frame, String digits) {
            super(frame, TITLE, MessageFormat.format(TEXT, new Object[] {digits}), RESULTS);
        }
    }

    //
    // PBEntryDialog
    //

    /**
     * Dialog used for WTAI simulation of addPBEntry.
     */
    private static class PBEntryDialog extends WTAIDialog {
        private static final String TITLE = "WTAPublic.addPBEntry";
        private static final String TEXT =
            "Simulating adding a phone book entry";

        private static final Result [] RESULTS = {
            new Result(WTAI_OK,                   "^Success"),
            new Result(WTAI_BAD_NAME,             "^Name is unacceptable"),
            new Result(WTAI_BAD_NUMBER,           "Nu^mber is too long"),
            new Result(WTAI_CANNOT_WRITE_ENTRY,   "^Cannot write entry"),
            new Result(WTAI_PHONEBOOK_FULL,       "^Phonebook is full"),
            new Result(WTAI_INVOCATION_ERROR,     "In^vocation error"),
            new Result(WTAI_UNSPECIFIED_ERROR,    "^Unspecified error"),
            new Result(WTAI_INVALID,             "^Invalid"),
        };

        PBEntryDialog(JFrame frame, String number, String name, String email) {
            // createTopPanel is static because it runs as a constructor argument, before the
            // superclass constructor.
            super(frame, TITLE, createTopPanel(number, name, email), RESULTS);
        }

        /**
         * Adds a right-aligned caption and a bold value only for each non-null argument; the bold
         * font is derived once from the first value label and reused. With all three arguments
         * null, a centred "No parameters" label is shown instead.
         */
        private static Component createTopPanel(String number, String name, String email) {
            Font boldFont = null;
            JComponent paramPanel;

            // Create parameter panel
            {
                List list = new ArrayList();

                if (name != null) {
                    JLabel value = new JLabel(name);
                    if (boldFont == null) {
                        boldFont = value.getFont().deriveFont(Font.BOLD);
                    }

                    value.setFont(boldFont);
                    list.add(new JLabel("Name:", SwingConstants.RIGHT));
                    list.add(value);
                }

                if (number != null) {
                    JLabel value = new JLabel(number);
                    if (boldFont == null) {
                        boldFont = value.getFont().deriveFont(Font.BOLD);
                    }

                    value.setFont(boldFont);
                    list.add(new JLabel("Number:", SwingConstants.RIGHT));
                    list.add(value);
                }

                if (email != null) {
                    JLabel value = new JLabel(email);
                    if (boldFont == null) {
                        boldFont = value.getFont().deriveFont(Font.BOLD);
                    }

                    value.setFont(boldFont);
                    list.add(new JLabel("E-mail:", SwingConstants.RIGHT));
                    list.add(value);
                }

                if (list.size() > 0) {
                    // The list holds caption, value pairs in name, number, email order.
                    paramPanel = GUI.createRowPanel((Component[])list
                            .toArray(new Component[list.size()]), GUI.GAP, 0, 1.0, 1.0);
                }
                else {
                    JLabel value = new JLabel("No parameters", JLabel.CENTER);
                    value.setVerticalAlignment(JLabel.CENTER);
                    paramPanel = value;
                }
            }

            // Now create the panel
            JPanel panel = new JPanel(new BorderLayout(GUI.GAP, GUI.GAP));
            panel.add(GUI.createTextComponent(TEXT), BorderLayout.NORTH);
            panel.add(paramPanel, BorderLayout.CENTER);
            return panel;
        }
    }

    //
    // MailtoDialog
    //

    /**
     * Dialog used for simulation of mailto:
     */
    private static class MailtoDialog extends WTAIDialog {
        private static final String TITLE = "mailto:";

        /**
         * Prefix a subject argument must carry to be shown; it is stripped before display.
         */
        private static final String SUBJECT_EQUALS = "subject=";

        MailtoDialog(JFrame frame, String to, String cc, String body, String subject) {
            super(frame, TITLE, createTopPanel(to, cc, body, subject), null);
        }

        /**
         * Null and empty arguments are both skipped; shown values are URL-decoded, so "x%20y" is
         * displayed as "x y".
         */
        private static Component createTopPanel(String to, String cc, String body, String subject) {
            List list = new ArrayList();

            if (to != null && to.length() != 0) {
                JLabel value = new JLabel(URLDecoder.decode(to));
                value.setFont(value.getFont().deriveFont(Font.BOLD));
                list.add(new JLabel("To:", SwingConstants.RIGHT));
                list.add(value);
            }

            if (cc != null && cc.length() != 0) {
                JLabel value = new JLabel(URLDecoder.decode(cc));
                value.setFont(value.getFont().deriveFont(Font.BOLD));
                list.add(new JLabel("Cc:", SwingConstants.RIGHT));
                list.add(value);
            }

            // A subject without the prefix is ignored; "subject=Hi%21" is stripped and decoded to
            // "Hi!".
            if (subject != null && subject.length() != 0 && subject.startsWith(SUBJECT_EQUALS)) {
                subject = subject.substring(SUBJECT_EQUALS.length());
                JLabel value = new JLabel(URLDecoder.decode(subject));

                value.setFont(value.getFont().deriveFont(Font.BOLD));

                list.add(new JLabel("Subject:", SwingConstants.RIGHT));
                list.add(value);
            }

            if (body != null && body.length() != 0) {
                JComponent text = GUI.createTextComponent(URLDecoder.decode(body));

                text.setBorder(new CompoundBorder(new TitledBorder("Body"), new EmptyBorder(0, GUI.GAP, GUI.GAP,
                        GUI.GAP)));
                list.add(text);
                // The body component is followed by null, so the list stays in pairs like the
                // caption and value entries above.
                list.add(null);
            }

            // If every argument was skipped, an empty array is passed.
            return GUI.createRowPanel((Component[])list.toArray(new Component[list.size()]), GUI.GAP, 0, 1.0, 1.0);
        }
    }

    //
    // Result
    //

    private static class Result {
        /**
         * Immutable pair of a result code and its radio button label.
         */
        private int     code;
        private String  text;

        Result(int code, String text) {
            this.code = code;
            this.text = text;
        }

        String getText() {
            return text;
        }

        int getCode() {
            return code;
        }
    }

    //
    // AppFactory
    //

    /**
     * Factory for the call app.
     */
    private class AppFactory implements PhoneAppFactory {

        public boolean singleton() {
            // Returns false to the runtime.
            return false;
        }

        public PhoneApp createApp(PhoneAppService appService) {
            // WTAI.this gives the Call, and through it the screen's Cancel, a path back to the
            // callDialog field.
            return new Call(WTAI.this, appService);
        }
    }

    //
    // Call
    //

    /**
     * Hidden phone app used to simulate a call.
     */
    private static class Call implements PhoneApp {
        /**
         * True until the runtime calls exitNotify; terminate checks it and asks for an exit only
         * while it is still set.
         */
        private boolean active;
        private Screen screen;
        private PhoneAppService appService;
        private final WTAI wtai;

        Call(WTAI wtai, PhoneAppService appService) {
            this.wtai = wtai;
            active = true;
            this.appService = appService;
            // The screen is built and made visible here, so createApp returns an app that is
            // already showing "Calling".
            screen = new Screen(this, this.appService);
            screen.setVisible(true); // show screen
        }

        public Icon getIcon() {
            return null;
        }

        public boolean isHidden() {
            // Not listed in the app menu; this app can only be started by makeCall.
            return true; // hide from app menu
        }

        public String getTitle() {
            return "WTAI";
        }

        public String getDescription() {
            return "WTAI support";
        }

        public PhoneIndicator[] getLeftIndicators() {
            return null;
        }

        public PhoneIndicator[] getRightIndicators() {
            return null;
        }

        public void exitNotify() {
            active = false;
        }

        /**
         * Can be reached from makeCall's finally clause and from Screen.hidden; a second call
         * requests another exit only if exitNotify has not cleared active.
         */
        void terminate() {
            if (active) {
                appService.exitApp();
            }
        }

        void setNumber(String number) {
            screen.setNumber(number);
        }

        //
        // Screen
        //

        private static class Screen extends BasicScreen implements PhoneConstants {
            private static final String TEXT = "Calling";
            /**
             * Number of trailing dots, cycled 0 to 3 by Tick.
             */
            private int dots;
            private Timer timer;
            private String text;
            private String number;
            /**
             * Cached text layouts, set to null whenever their string changes and rebuilt lazily in
             * render.
             */
            private TextUtils.Line textLine;
            private TextUtils.Line numberLine;
            private PhoneIndicator[] indicator;
            private PhoneEventMap eventMap;
            private final Call call;

            Screen(Call call, PhoneAppService appService) {
                super(appService, "");
                this.call = call;

                // Initialize the text
                dots = 0;
                text = TEXT;
                number = "";

                // Create indicator
                ImageIcon callIcon = Icons.loadIcon(getClass(), "call");
                // If the icon cannot be loaded, indicator stays null and getLeftIndicators returns
                // null.
                if (callIcon != null) {
                    indicator = new PhoneIndicator[] {new IconIndicator(callIcon)};
                }

                // Setup tick
                timer = new Timer(500, new Tick());
                // Initial delay equals the 500 ms period, so the first tick comes half a second
                // after shown starts the timer.
                timer.setInitialDelay(timer.getDelay());
                timer.setRepeats(true);

                // Update text
                updateText();
            }

            /**
             * Rebuilds the label from TEXT each time; for example, dots=3 gives "Calling...".
             */
            private void updateText() {
                StringBuffer buffer = new StringBuffer(text.length() + dots);
                buffer.append(TEXT);

                for (int i = 0; i < dots; i++) {
                    buffer.append('.');
                }

                text = buffer.toString();
                // Drops the cached layout so the next render lays out the new string.
                textLine = null;
                repaint();
            }

            void setNumber(String number) {
                // Null is stored as an empty string, and repainting happens only when the value
                // actually changes.
                if (number == null) {
                    number = "";
                }

                if (!Utils.equals(number, this.number)) {
                    this.number = number;
                    numberLine = null;
                    repaint();
                }
            }

            /**
             * Built once; the right softkey, the call-end key and Escape all run the same Cancel
             * action.
             */
            public PhoneEventMap getEventMap() {
                if (eventMap == null) {
                    EventMap map = new EventMap();
                    Cancel cancel = new Cancel(this);
                    map.registerClick(PhoneConstants.RIGHT_SOFTKEY, cancel);
                    map.registerClick(PhoneKey.CALL_END, cancel);
                    map.registerKeyStroke(PhoneConstants.KEY_ESCAPE, cancel);
                    eventMap = map;
                }

                return eventMap;
            }

            public PhoneIndicator[] getLeftIndicators() {
                return indicator;
            }

            /**
             * With g for GUI.GAP, the bold label baseline is at g plus its ascent; the number is
             * indented by a further g and starts g plus the label height lower.
             */
            public void render(Graphics2D graphics) {
                graphics.setColor(Color.black);

                // Init lines
                if (textLine == null) {
                    PhoneDisplay display = getDisplay();
                    Font font = display.getVariableWidthFont(Font.BOLD, /*size*/0);
                    FontRenderContext frc = display.getFontRenderContext();
                    textLine = TextUtils.createLine(text, font, frc);
                }

                if (numberLine == null) {
                    PhoneDisplay display = getDisplay();
                    Font font = display.getVariableWidthFont(Font.PLAIN, -1);
                    FontRenderContext frc = display.getFontRenderContext();
                    numberLine = TextUtils.createLine(number, font, frc);
                }

                // Draw lines

                int x = GUI.GAP;
                int y = GUI.GAP;
                textLine.draw(graphics, x, y + textLine.getAscent());

                x += GUI.GAP;
                y += GUI.GAP + textLine.getHeight();
                numberLine.draw(graphics, x, y + numberLine.getAscent());
            }

            /**
             * The dots animate only while the screen is shown.
             */
            public void shown() {
                timer.start();
                super.shown();
            }

            /**
             * Hiding the screen stops the animation and also terminates the call app.
             */
            public void hidden() {
                timer.stop();
                call.terminate();
                super.hidden();
            }

            //
            // Tick
            //

            private class Tick implements ActionListener {
                public void actionPerformed(ActionEvent event) {
                    // Cycles 0, 1, 2, 3, 0; from 3 the text falls back to plain "Calling".
                    dots = (dots + 1) % 4;
                    updateText();
                }
            }

            //
            // Cancel
            //

            private static class Cancel extends BasicAction {
                private final Screen screen;

                Cancel(Screen screen) {
                    super("Cancel");
                    this.screen = screen;
                }

                /**
                 * Sets the error code on the current call dialog and disposes it, which ends
                 * makeCall's wait; makeCall then disposes the dialog and terminates the app in its
                 * finally clause.
                 */
                public void perform() {
                    screen.call.wtai.callDialog.setResult(WTAI_UNSPECIFIED_ERROR);
                    screen.call.wtai.callDialog.dispose();
                }
            }
        }
    }
}
