/*
 * Shows the details of one log entry in a modal dialog. A top area is filled by setContent with a
 * form panel, a scrolling read-only text area sits in the centre, and Previous, Next and Close
 * buttons sit at the bottom right. Buttons reach their handlers through DialogButtonListener, the
 * window close box becomes a click on Close, and resizes are held to a minimum size. addNotify
 * enlarges the requested size once by the window insets after the native peer exists.
 */
package com.nokia.wap.gw.admin.gui.log;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;

import com.nokia.wap.gw.admin.gui.common.FilteredTextArea;
import com.nokia.wap.gw.admin.gui.common.FormPanel;
import com.nokia.wap.gw.admin.gui.common.MinWidthButton;

/**
 * Dialog for showing the details of a log entry.
 */
public class LogEntryDialog extends JDialog {

    /**
     * Smallest width and height in pixels, enforced after every resize by enforceMinimumSize.
     */
    private int minWidth = 240;
    private int minHeight = 200;
    boolean sizeAdjusted = false;
    JPanel topPanel = new JPanel();
    JLabel dateLabel = new JLabel();
    JLabel severityLabel = new JLabel();
    JLabel codeLabel = new JLabel();
    JLabel sourceLabel = new JLabel();
    JLabel messageLabel = new JLabel();
    JLabel detailLabel = new JLabel();
    JScrollPane scrollPane = new JScrollPane();
    FilteredTextArea messageArea = new FilteredTextArea();
    JPanel buttonPanel = new JPanel();
    MinWidthButton closeButton = new MinWidthButton();
    MinWidthButton previousButton = new MinWidthButton();
    MinWidthButton nextButton = new MinWidthButton();
    /**
     * Taken from a fresh JTextField so the scroll pane around the message text gets the
     * look-and-feel border of a text field.
     */
    Border fieldBorder = (new JTextField()).getBorder();

    /**
     * Builds the layout and listeners while hidden. The dialog is modal, so while it is shown it
     * blocks input to the other windows of the application.
     */
    public LogEntryDialog(Frame parent) {
        super(parent);
        setTitle(".Log Entry");
        setModal(true);
        getContentPane().setLayout(new BorderLayout(0, 0));
        // Requested inner size; addNotify adds the window insets to it once.
        setSize(405, 305);
        setVisible(false);
        topPanel.setLayout(new GridBagLayout());
        getContentPane().add("North", topPanel);
        topPanel.setBounds(0, 0, 405, 75);
        getContentPane().add("Center", scrollPane);
        scrollPane.setBounds(0, 75, 405, 195);
        // Adding the text area to the viewport makes it the scroll pane's view.
        scrollPane.getViewport().add(messageArea);
        scrollPane.setBorder(fieldBorder);
        messageArea.setBounds(0, 0, 402, 192);
        // Alignment 2 is FlowLayout.RIGHT: the buttons sit right-aligned with 5-pixel gaps, in the
        // order Previous, Next, Close.
        buttonPanel.setLayout(new FlowLayout(2, 5, 5));
        getContentPane().add("South", buttonPanel);
        buttonPanel.setBounds(0, 270, 405, 35);
        previousButton.setText(".Previous");
        buttonPanel.add(previousButton);
        nextButton.setText(".Next");
        buttonPanel.add(nextButton);
        closeButton.setText(".Close");
        buttonPanel.add(closeButton);
        closeButton.setBounds(333, 5, 67, 25);
        closeButton.setActionCommand("Close");
        // Long messages wrap at word boundaries instead of scrolling sideways, and the user cannot
        // edit the text.
        messageArea.setLineWrap(true);
        messageArea.setWrapStyleWord(true);
        messageArea.setEditable(false);

        // Hook up listeners to events...
        DialogCloseListener windowCloseListener = new DialogCloseListener(this);
        this.addWindowListener(windowCloseListener);

        DialogButtonListener buttonActionListener = new DialogButtonListener();
        this.closeButton.addActionListener(buttonActionListener);
        this.previousButton.addActionListener(buttonActionListener);
        this.nextButton.addActionListener(buttonActionListener);

        DialogSizeListener componentSizeListener = new DialogSizeListener(this);
        this.addComponentListener(componentSizeListener);
    }

    /**
     * No-owner form of the frame constructor.
     */
    public LogEntryDialog() {
        this((Frame) null);
    }

    /**
     * removeAll runs first so that repeated calls replace the previous content; the 1x1 grid makes
     * the single form panel fill the whole top area.
     */
    void setContent(FormPanel content) {
        this.topPanel.removeAll();
        this.topPanel.setLayout(new GridLayout(1, 1));
        this.topPanel.add(content);
    }

    /**
     * Calls the no-owner constructor, then replaces its default title.
     */
    public LogEntryDialog(String title) {
        this();
        setTitle(title);
    }

    /**
     * Every call, including the setVisible(false) inside the constructor, also requests focus for
     * the Close button. The field is already set at that point because field initializers run
     * before the constructor body.
     */
    public void setVisible(boolean b) {
        super.setVisible(b);
        this.closeButton.requestFocus();
    }

    static public void main(String args[]) {
        (new LogEntryDialog()).setVisible(true);
    }

    /**
     * Insets exist only after super.addNotify creates the peer, so the size taken before it is the
     * wanted inner size. With 405x305 and insets of 4, 4, 30 and 4, the dialog becomes 413x339.
     * The flag keeps a second call from adding the insets again.
     */
    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();
        super.addNotify();

        if(sizeAdjusted) {
            return;
        }
        sizeAdjusted = true;

        // Adjust size of frame according to the insets
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom +
              size.height);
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
     * doClick fires Close's action listeners, so the close box ends in onCloseClicked like a real
     * click. Exceptions are discarded so they do not leave the window event.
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

    void onCloseClicked(ActionEvent event) {
    }

    /**
     * Reached from DialogButtonListener when Previous is clicked; Next reaches onNextClicked the
     * same way.
     */
    void onPreviousClicked(ActionEvent event) {
    }

    void onNextClicked(ActionEvent event) {
    }

    // ------------------------------------------------------------------------
    // -- Utility methods
    // ------------------------------------------------------------------------
    void enforceMinimumSize(ComponentEvent event) {

        // Each dimension is raised separately: 200x150 becomes 240x200. The resize this causes
        // arrives already within limits and changes nothing.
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
     * Matches the event source by identity against the three buttons; events from any other source
     * are ignored.
     */
    class DialogButtonListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            if(source == closeButton) {
                onCloseClicked(e);
            } else if(source == previousButton) {
                onPreviousClicked(e);
            } else if(source == nextButton) {
                onNextClicked(e);
            }
        }
    }

    /**
     * Static, so it holds the dialog explicitly; the source check keeps it to the dialog's own
     * resizes.
     */
    static class DialogSizeListener extends ComponentAdapter {

        private final LogEntryDialog dialog;

        DialogSizeListener(LogEntryDialog dialog) {
            this.dialog = dialog;
        }

        public void componentResized(ComponentEvent e) {
            if(e.getSource() == dialog) {
                dialog.enforceMinimumSize(e);
            }
        }
    }

    /**
     * Handles only windowClosing. JDialog's default close operation still hides the dialog after
     * the handler returns.
     */
    static class DialogCloseListener extends WindowAdapter {

        private final LogEntryDialog dialog;

        DialogCloseListener(LogEntryDialog dialog) {
            this.dialog = dialog;
        }

        public void windowClosing(WindowEvent e) {
            if(e.getSource() == dialog) {
                dialog.onWindowClosing(e);
            }
        }
    }
}
