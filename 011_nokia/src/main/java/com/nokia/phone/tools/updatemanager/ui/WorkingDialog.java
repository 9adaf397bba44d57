/*
 * Shows a non-modal, fixed-size progress dialog centred on the screen. Its read-only text area
 * collects progress and error messages, and its single button starts out as a cancel button.
 * Callers append text with updateWithMessage until updateWithError arrives, which relabels the
 * button with the close text and causes later progress messages to be ignored. Neither the button
 * nor the window's close control closes the dialog itself. Each queues a notification on the Swing
 * event thread to every registered WorkingDialogListener, passing which control was used and
 * whether an error was shown, so listeners decide what happens next.
 */
package com.nokia.phone.tools.updatemanager.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;

public class WorkingDialog extends JDialog {
    /**
     * Codes passed to listeners: the window's close control reports HIDE_BUTTON_PRESSED (0), and
     * the dialog's own button reports CLOSE_BUTTON_PRESSED (1), whether it currently reads as
     * cancel or close.
     */
    public static int HIDE_BUTTON_PRESSED = 0;

    public static int CLOSE_BUTTON_PRESSED = 1;

    /**
     * Fixed dialog size in pixels, also used for centring; on a 1920x1080 screen the top-left
     * corner lands at (960 - 200, 540 - 100) = (760, 440).
     */
    private static int myHeight = 200;

    private static int myWidth = 400;

    /**
     * Accumulates the raw message and error strings, without the blank-line separators that are
     * added to the text area.
     */
    private String myMessage = "";

    private JPanel base = new JPanel();

    private JTextArea myTextArea = new JTextArea();

    private JButton myButton = new JButton();

    private JFrame myOwner = null;

    private String myCloseButtonText = "";

    private String myCancelButtonText = "";

    /**
     * Set by updateWithError and never cleared; while it is true, updateWithMessage discards
     * progress text. It is also passed to listeners so they can tell a cancel from a close after a
     * failure.
     */
    boolean hasError = false;

    private EventListenerList myListeners = new EventListenerList();

    /**
     * Screen size is read once when the dialog is built and is used only to centre it.
     */
    private Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    public WorkingDialog(JFrame owner, String title, String message,
            String cancelButton, String closeButton) {
        // Non-modal so the caller's work can keep running and push updates while the dialog is
        // open.
        super(owner, title, false);
        // message is not checked, so a null message is stored as given.
        if (owner == null || title == null || cancelButton == null
                || closeButton == null) {
            throw new NullPointerException(getClass().toString()
                    + "Some parameter value was null "
                    + "Class cannot be instantiated!");
        }
        // Closing the window is turned into a HIDE_BUTTON_PRESSED event instead, so hiding or
        // disposing the dialog is left to listeners.
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        this.setResizable(false);
        this.myMessage = message;
        if (message != null && message.length() > 0) {
            myTextArea.append(message + "\n\n");
        }
        this.myCancelButtonText = cancelButton;
        this.myCloseButtonText = closeButton;
        this.myButton.setText(myCancelButtonText);
        ButtonActionListener myListener = new ButtonActionListener();
        this.myButton.addActionListener(myListener);
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent comp) {
                fireWorkingDialogEventInEventThread(HIDE_BUTTON_PRESSED);
            }
        });

        myTextArea.setBorder(BorderFactory.createLoweredBevelBorder());
        JScrollPane scrollPane = new JScrollPane(myTextArea);
        scrollPane
                .setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        getContentPane().add(base, null);
        base.setLayout(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 2;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.anchor = c.NORTHWEST;
        c.fill = c.BOTH;
        // The text row takes all extra space and fills both directions; it has no bottom inset
        // because the button row adds its own.
        c.insets = new Insets(6, 6, 0, 6);
        c.ipadx = 0;
        c.ipady = 0;
        base.add(scrollPane, c);

        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 2;
        c.gridheight = 1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.anchor = c.CENTER;
        // The button keeps its preferred size and is centred below the text area.
        c.fill = c.NONE;
        c.insets = new Insets(6, 6, 6, 6);
        c.ipadx = 0;
        c.ipady = 0;
        base.add(myButton, c);

        setSize(myWidth, myHeight);
        setModal(false);
        // Painting the caret in the text-area background colour makes it blend into the read-only
        // text.
        myTextArea.setCaretColor(UIManager.getColor("TextArea.background"));
        myTextArea.setLineWrap(true);
        myTextArea.setWrapStyleWord(true);
        myTextArea.setEditable(false);
        // The text area takes the dialog's background so the area reads as a message panel rather
        // than an input field.
        myTextArea.setBackground(this.getBackground());

        setLocation(screenSize.width / 2 - myWidth / 2, screenSize.height / 2
                - myHeight / 2);
    }

    /**
     * Appends the message followed by a blank line, scrolls to the end and sets whether the button
     * can be pressed. After an error, everything here is ignored, including the button state, so
     * the close button stays enabled.
     */
    public void updateWithMessage(String message, boolean buttonEnabled) {

        if (!hasError) {
            myMessage += message;
            myTextArea.append(message + "\n\n");
            scroll();
            myButton.setEnabled(buttonEnabled);
        }
    }

    /**
     * Switches the dialog into its error state: the button becomes the close button and is forced
     * enabled, and the error and its details are appended on separate lines. Repeated calls append
     * again each time.
     */
    public void updateWithError(String error, String details) {
        myButton.setText(myCloseButtonText);
        hasError = true;
        myMessage += error;
        myTextArea.append(error + "\n" + details + "\n\n");
        scroll();
        myButton.setEnabled(true);
    }

    /**
     * Null listeners are ignored; EventListenerList keeps duplicates, so a listener added twice is
     * notified twice.
     */
    public void addWorkingdialogListener(WorkingDialogListener l) {
        if (l != null) {
            myListeners.add(WorkingDialogListener.class, l);
        }
    }

    public void removeWorkingDialogListener(WorkingDialogListener l) {
        if (l != null) {
            myListeners.remove(WorkingDialogListener.class, l);
        }
    }

    /** 
     * Moves the caret to the end of the text so the latest message is visible.
     */
    private void scroll() {
        // Placing the caret at the text length moves the view to the most recently appended text.
        myTextArea.getCaret().setDot(myTextArea.getText().length());
        myTextArea.scrollRectToVisible(myTextArea.getVisibleRect());
    }

    private void fireWorkingDialogEvent(int type) {
        Object[] listeners = myListeners.getListenerList();
        // EventListenerList stores class/listener pairs in one flat array, so the loop steps back
        // two at a time from the last pair and notifies the most recently added listener first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == WorkingDialogListener.class) {
                WorkingDialogListener listener = (WorkingDialogListener) listeners[i + 1];
                listener.workingDialogButtonPressed(type, hasError);
            }
        }
    }

    /**
     * Notification is always deferred with invokeLater, even when already on the event thread, so
     * listeners run after the current event has finished.
     */
    final void fireWorkingDialogEventInEventThread(final int type) {
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                fireWorkingDialogEvent(type);
            }
        });
    }

    /**
     * Reports every press of the dialog's button as CLOSE_BUTTON_PRESSED, whatever its current
     * label.
     */
    class ButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            fireWorkingDialogEventInEventThread(CLOSE_BUTTON_PRESSED);
        }
    }
}
