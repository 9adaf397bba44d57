/*
 * Shows a modal progress window: a caption with an icon, a row of dots that grows once per second,
 * and a Cancel button. One TimerListener class routes both timer ticks and button presses by event
 * source. The timer and the wait cursor run only between setVisible(true) and setVisible(false).
 * Cancelling, whether by the button or by closing the window, only calls the CancelListener;
 * hiding the dialog is left to the caller.
 */
package com.nokia.wap.gw.admin.gui.common.removecookies;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MinWidthButton;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

public class WaitDialog extends JDialog {
  private static final int DELAY_MS = 1000;
  /**
   * The dots grow up to MAX_DOTS and are cleared on the next tick, so one cycle takes eleven
   * ticks.
   */
  private static final int MAX_DOTS = 10;
  private int dotCount = 0;
  private LocalizedResources messages;
  private CancelListener listener = null;
  boolean cancelled = false;
  JPanel messagePanel = new JPanel();
  JLabel messageLabel = new JLabel();
  JLabel dotsLabel = new JLabel();
  JPanel buttonPanel = new JPanel();
  MinWidthButton cancelButton = new MinWidthButton();
  EmptyBorder padding = new EmptyBorder(10, 25, 10, 15);
  /**
   * The timer's events carry dotTimer as their source, which is how TimerListener tells them apart
   * from Cancel presses.
   */
  Timer dotTimer = new Timer(DELAY_MS, new TimerListener());
  Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
  Cursor defaultCursor = Cursor.getDefaultCursor();
  Icon icon = null;

  public WaitDialog(CancelListener listener, Frame owner, Window parent, LocalizedResources messages, String caption, String info) {
    super(owner);
    this.messages = messages;
    setResizable(false);
    setModal(true);
    this.listener = listener;
    getContentPane().setLayout(new BorderLayout(0, 0));
    setSize(300, 120);
    // Calls the JDialog method directly, so building the dialog neither stops the timer nor
    // changes the cursor.
    super.setVisible(false);

    messagePanel.setBorder(padding);
    messagePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));
    getContentPane().add("Center", messagePanel);
    messageLabel.setText(caption);
    icon = messages.getIcon("nk2262.gif");
    messageLabel.setIcon(icon);
    messagePanel.add(messageLabel);
    dotsLabel.setText("");
    messagePanel.add(dotsLabel);

    buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    getContentPane().add("South", buttonPanel);
    messages.localize(cancelButton, "common.button.cancel");
    buttonPanel.add(cancelButton);

    // A second TimerListener serves the button; it acts only on events whose source is
    // cancelButton.
    TimerListener handler = new TimerListener();
    cancelButton.addActionListener(handler);
    setTitle(info);
    WindowUtils.centerOn(this, parent);
 // show the default cursor while over the button

    cancelButton.addMouseListener(new MouseAdapter() {
        public void mouseEntered(MouseEvent evt) {
            // The dialog shows the wait cursor everywhere else, so the button gets the normal
            // pointer to look clickable.
            setCursor(defaultCursor);
        }
        public void mouseExited(MouseEvent evt) {
            setCursor(waitCursor);
        }
    });
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        // doClick fires the button's action listeners, so a window close goes through onCancel and
        // the same listener path.
        cancelButton.doClick();  // closing the window acts as a Cancel button push
      }
    });
  }

  public void setVisible(boolean b){   //wait dialog is about closing when b = false
    if(b){
      setCursor(waitCursor);
      // restart schedules the first tick one delay from now. dotCount is not reset, so the dots
      // carry on from where the last showing stopped.
      dotTimer.restart();
    }else{
      setCursor(defaultCursor);
      dotTimer.stop();
    }
    super.setVisible(b);
  }

  public void setMessage(String message) {
    messageLabel.setText(message);
  }

  void onCancel(ActionEvent ev) {
    // Does not hide the dialog; the listener must call setVisible(false).
    listener.cancel();
  }

  void onTick(ActionEvent ev) {
    // For example, at dotCount 3 the label reads "..." and becomes "...."; once it holds ten dots
    // the next tick empties it and sets the count to 0.
    if (dotCount < MAX_DOTS) {
      dotCount++;
      dotsLabel.setText(dotsLabel.getText() + ".");
    }
    else {
      dotCount = 0;
      dotsLabel.setText("");
    }
  }

  public static interface CancelListener {
    void cancel();
  }

  class TimerListener implements ActionListener {
    public void actionPerformed(ActionEvent ev) {
      Object source = ev.getSource();
      if (source == cancelButton) {
        onCancel(ev);
      }
      if (source == dotTimer) {
        onTick(ev);
      }
    }
  }
}
