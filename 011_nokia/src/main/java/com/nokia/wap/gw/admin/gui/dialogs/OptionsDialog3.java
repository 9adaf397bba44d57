/*
 * Builds a tabbed options dialog whose General tab holds three check boxes and a thread pool size
 * field, above a centered row of OK, Cancel, Apply and Help buttons. Each control's events pass
 * through a small listener class that checks the event source and forwards to one package-private
 * handler method, so every reaction lives in those methods. The dialog is sized to 400 by 250
 * before it is realized and then grown by its frame insets the first time its peer is created.
 */
package com.nokia.wap.gw.admin.gui.dialogs;

import com.nokia.wap.gw.admin.gui.common.ActionTextField;
import com.nokia.wap.gw.admin.gui.common.MinWidthButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;

public class OptionsDialog3 extends JDialog {
    /**
     * Set by the first addNotify so the inset growth is applied only once, even if the peer is
     * created again.
     */
    boolean sizeAdjusted = false;
    JTabbedPane tabs = new JTabbedPane();
    JPanel buttonPanel = new JPanel();
    MinWidthButton okButton = new MinWidthButton();
    MinWidthButton cancelButton = new MinWidthButton();
    MinWidthButton applyButton = new MinWidthButton();
    MinWidthButton helpButton = new MinWidthButton();
    JPanel generalPanel = new JPanel();
    JCheckBox autoRestartBox = new JCheckBox();
    JCheckBox showRequestsBox = new JCheckBox();
    JCheckBox wcmpBox = new JCheckBox();
    JLabel threadPoolLabel = new JLabel();
    ActionTextField threadPoolField = new ActionTextField();
    JLabel threadsLabel = new JLabel();
    /**
     * new Box(1) lays children along BoxLayout.Y_AXIS; both boxes here only act as empty fillers
     * in the grid.
     */
    Box filler1 = new Box(1);
    Box filler2 = new Box(1);

    public OptionsDialog3(Frame parent) {
        super(parent);
        setTitle(".Options");
        getContentPane().setLayout(new BorderLayout(0, 0));
        setSize(400, 250);
        setVisible(false);
        // FlowLayout(1, 5, 5) centers the buttons (FlowLayout.CENTER) with 5 pixel gaps.
        buttonPanel.setLayout(new FlowLayout(1, 5, 5));
        getContentPane().add("South", buttonPanel);
        // The layout managers set in this constructor recompute child bounds when the dialog is
        // laid out, so the absolute setBounds values throughout only hold until then.
        buttonPanel.setBounds(0, 150, 400, 35);
        okButton.setText(".OK");
        buttonPanel.add(okButton);
        okButton.setBounds(74, 5, 55, 25);
        cancelButton.setText(".Cancel");
        buttonPanel.add(cancelButton);
        cancelButton.setBounds(134, 5, 77, 25);
        applyButton.setText(".Apply");
        buttonPanel.add(applyButton);
        applyButton.setBounds(216, 5, 69, 25);
        helpButton.setText(".Help");
        buttonPanel.add(helpButton);
        helpButton.setBounds(290, 5, 63, 25);
        generalPanel.setLayout(new GridBagLayout());
        tabs.add(".General", generalPanel);
        getContentPane().add("Center", tabs);
        generalPanel.setBounds(0, 0, 400, 150);
        autoRestartBox.setText(".Enable Automatic Restart");
        // gridx 0, gridy 0, spanning 3 columns, anchor 17 (WEST), fill 0 (NONE), 15 pixel left
        // inset; the rows below reuse this pattern with growing gridy.
        generalPanel.add(autoRestartBox, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, 17, 0, new Insets(10, 15, 0, 0), 0, 0));
        autoRestartBox.setBounds(21, 20, 174, 25);
        showRequestsBox.setText(".Show Requests on Console");
        generalPanel.add(showRequestsBox, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0, 17, 0, new Insets(0, 15, 0, 0), 0, 0));
        showRequestsBox.setBounds(21, 45, 185, 25);
        wcmpBox.setText(".Send WCMP Message when No Licences Available");
        generalPanel.add(wcmpBox, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0, 17, 0, new Insets(0, 15, 0, 0), 0, 0));
        wcmpBox.setBounds(21, 70, 316, 25);
        // Anchor 10 (CENTER) with fill 2 (HORIZONTAL) stretches the separator across all three
        // columns.
        generalPanel.add(new JSeparator(), new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0, 10, 2, new Insets(10, 15, 0, 0), 0, 0));
        threadPoolLabel.setText(".Thread Pool Size:");
        generalPanel.add(threadPoolLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, 17, 0, new Insets(10, 15, 0, 0), 0, 0));
        threadPoolLabel.setBounds(21, 97, 101, 15);
        threadPoolField.setColumns(12);
        // 4 is SwingConstants.RIGHT, right-aligning the entered number.
        threadPoolField.setHorizontalAlignment(4);
        generalPanel.add(threadPoolField, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, 17, 0, new Insets(10, 10, 0, 0), 0, 0));
        threadPoolField.setBounds(132, 95, 132, 19);
        threadsLabel.setText(".threads");
        generalPanel.add(threadsLabel, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, 17, 0, new Insets(10, 5, 0, 0), 0, 0));
        threadsLabel.setBounds(269, 97, 47, 15);
        generalPanel.add(new JSeparator(), new GridBagConstraints(0, 5, 3, 1, 0.0, 0.0, 10, 2, new Insets(10, 15, 0, 0), 0, 0));
        // Weights of 1.0 in column 3, row 6 let this cell take all spare width and height, pushing
        // the rows above toward the top-left corner; filler2 shares the same cell.
        generalPanel.add(filler1, new GridBagConstraints(3, 6, 1, 1, 1.0, 1.0, 10, 0, new Insets(0, 0, 0, 0), 0, 0));
        filler1.setBounds(0, 0, 0, 0);
        generalPanel.add(filler2, new GridBagConstraints(3, 6, 1, 1, 1.0, 1.0, 10, 0, new Insets(0, 0, 0, 0), 0, 0));
        filler2.setBounds(0, 0, 0, 0);

        // One listener instance serves all three boxes and tells them apart by event source.
        CheckBoxItemListener aCheckBoxItemListener = new CheckBoxItemListener();
        autoRestartBox.addItemListener(aCheckBoxItemListener);
        showRequestsBox.addItemListener(aCheckBoxItemListener);
        wcmpBox.addItemListener(aCheckBoxItemListener);

        ButtonActionListener aButtonActionListener = new ButtonActionListener();
        okButton.addActionListener(aButtonActionListener);
        cancelButton.addActionListener(aButtonActionListener);
        applyButton.addActionListener(aButtonActionListener);
        helpButton.addActionListener(aButtonActionListener);
        // The window and key listeners are static classes given the dialog explicitly, unlike the
        // inner button and check box listeners, which reach the fields through the enclosing
        // instance.
        addWindowListener(new WindowCloseAdapter(this));

        ThreadPoolKeyListener threadPoolListener =
        new ThreadPoolKeyListener(this);
        threadPoolField.addKeyListener(threadPoolListener);

    }
    public OptionsDialog3() {
        // No owner frame, so the dialog is not tied to any window.
        this((Frame)null);
    }
    public OptionsDialog3(String sTitle) {
        // The given title replaces the title set by the main constructor.
        this();
        setTitle(sTitle);
    }
    public void setVisible(boolean b) {
        super.setVisible(b);
    }
    static public void main(String args[]) {
        // Shows the dialog on its own with no owner.
        new OptionsDialog3().setVisible(true);
    }
    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension d = getSize();

        super.addNotify();

        if (sizeAdjusted)
            return;
        sizeAdjusted = true;

        // Adjust size of frame according to the insets
        Insets insets = getInsets();
        // The earlier size is treated as the content size and the frame borders are added: 400 by
        // 250 with insets left 4, right 4, top 30, bottom 4 becomes 408 by 284.
        setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
    }

    static class ThreadPoolKeyListener extends KeyAdapter {
        private final OptionsDialog3 dialog;

        ThreadPoolKeyListener(OptionsDialog3 dialog) {
            this.dialog = dialog;
        }

        public void keyPressed(KeyEvent e) {
            // Only key presses from the thread pool field are forwarded, although the listener
            // would accept any source.
            if (e.getSource() == dialog.threadPoolField) {
                dialog.onThreadPoolKeyPressed(e);
            }


        }
    }

    static class WindowCloseAdapter extends WindowAdapter {
        private final OptionsDialog3 dialog;

        WindowCloseAdapter(OptionsDialog3 dialog) {
            this.dialog = dialog;
        }

        public void windowClosing(WindowEvent e) {
            // Only closing events of this dialog reach the handler.
            if (e.getSource() == dialog) {
                dialog.onWindowClosing(e);
            }


        }
    }

    class ButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            // Sources other than the four buttons fall through with no handler called.
            if (object == okButton)
                onOk(event);
            else if (object == cancelButton)
                onCancel(event);
            else if (object == applyButton)
                onApply(event);
            else if (object == helpButton)
                onHelp(event);
        }
    }

    class CheckBoxItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();
            if (object == autoRestartBox)
                onAutoRestartToggled(event);
            else if (object == showRequestsBox)
                onShowRequestsToggled(event);
            else if (object == wcmpBox)
                onWcmpToggled(event);
        }
    }

    /**
     * These handlers are package-private with empty bodies here, so the dialog reacts to none of
     * these events unless a subclass in this package overrides them.
     */
    void onAutoRestartToggled(ItemEvent item) {

    }

    void onShowRequestsToggled(ItemEvent item) {

    }

    void onWcmpToggled(ItemEvent item) {

    }


    void onOk(ActionEvent item) {

    }

    void onCancel(ActionEvent item) {

    }

    void onApply(ActionEvent item) {

    }

    void onHelp(ActionEvent item) {

    }

    void onWindowClosing(WindowEvent item) {

    }

    void onThreadPoolKeyPressed(KeyEvent k) {

    }

}
