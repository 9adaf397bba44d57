/*
 * Modal dialog shown while a connection is tried, with a status label, an animated row of dots and
 * a Cancel button. Showing it sets a wait cursor and starts a one-second timer; each tick adds a
 * dot until ten are shown, and the next tick clears them. Pressing Cancel, or closing the window
 * (which clicks Cancel), calls the CancelHandler. Hiding it stops the timer, restores the cursor
 * and closes the HostList chooser. One DialogActionListener class serves both the timer and the
 * button and tells them apart by event source.
 */
package com.nokia.wap.gw.admin.gui.login;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MinWidthButton;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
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

/**
 * Trying Dialog.
 */
public class TryingDialog extends JDialog
{
  private static final int  TIMER_DELAY_MS = 1000;
  /**
   * One cycle is ten ticks that each add a dot and an eleventh tick that clears them, which is
   * eleven seconds.
   */
  private static final int  MAX_DOTS       = 10;
  
  /**
   * Counts the dots shown, from 0 to MAX_DOTS. setVisible does not reset it, so a reshown dialog
   * resumes the cycle where it stopped.
   */
  private int               dotCount            = 0;
  private LocalizedResources  messages;
  boolean                   cancelled           = false;
  JPanel                    contentPanel        = new JPanel();
  JLabel                    statusLabel         = new JLabel();
  JLabel                    dotsLabel           = new JLabel();
  JPanel                    buttonPanel         = new JPanel();
  MinWidthButton            cancelButton        = new MinWidthButton();
  EmptyBorder               border              =
    new EmptyBorder(10, 25, 10, 15);
  /**
   * The timer is not started here; setVisible(true) starts it.
   */
  Timer                     animationTimer      =
    new Timer(TIMER_DELAY_MS, new DialogActionListener());
  Cursor                    waitCursor          =
    new Cursor(Cursor.WAIT_CURSOR);
  Cursor                    defaultCursor       =
      Cursor.getDefaultCursor();
  Icon                      spinnerIcon         = null;
  
  public interface CancelHandler{
    /** called when "cancel" is selected from the user interface */
    void cancel();
  }
  
  /**
   * Called from notifyCancel without a null check, so a null cb throws when Cancel is pressed.
   */
  private CancelHandler callback = null;

  public TryingDialog(
      CancelHandler   cb,
      Frame           parent,
      LocalizedResources usingLocale){
    super(parent);
    messages = usingLocale;
    setResizable(false);
    // Because the dialog is modal, setVisible(true) blocks the caller until the dialog is hidden.
    setModal(true);
    callback = cb;
    this.getContentPane().setLayout(new BorderLayout(0, 0));
    setSize(300, 110);
    // Calls the superclass directly so the overridden setVisible does not close the chooser or
    // touch the timer during construction.
    super.setVisible(false);

    contentPanel.setBorder(border);
    contentPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));
    this.getContentPane().add("Center", contentPanel);

    // Once the layout managers lay out the container, they replace these explicit bounds.
    contentPanel.setBounds(0, 0, 192, 47);
    spinnerIcon = usingLocale.getIcon("nk2262.gif");
    statusLabel.setText(usingLocale.getString("login.connect.label.trying"));
    statusLabel.setIcon(spinnerIcon);
    
    contentPanel.add(statusLabel);
    statusLabel.setBounds(15, 15, 98, 15);
    dotsLabel.setText("");
    contentPanel.add(dotsLabel);
    dotsLabel.setBounds(113, 15, 3, 15);

    buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    this.getContentPane().add("South", buttonPanel);
    buttonPanel.setBounds(0, 47, 192, 35);

    usingLocale.localize(cancelButton, "common.button.cancel");
    buttonPanel.add(cancelButton);
    cancelButton.setBounds(59, 5, 73, 25);

    DialogActionListener buttonListener = new DialogActionListener();
    cancelButton.addActionListener(buttonListener);
    
    this.setTitle(messages.getString("login.connect.trying.title"));
    // Runs after setSize, so centering uses the 300x110 size.
    WindowUtils.centerOn(this, parent);
    
    // The whole dialog shows a wait cursor except over Cancel, which shows the default cursor.
    cancelButton.addMouseListener(
        new MouseAdapter(){
          public void mouseEntered(MouseEvent e){
            TryingDialog.this.setCursor(defaultCursor);
          }
          public void mouseExited(MouseEvent e){
            TryingDialog.this.setCursor(waitCursor);
          }
        });
    
    this.addWindowListener(
        new WindowAdapter(){
          public void windowClosing(WindowEvent e){
            // Closing the window goes through the button, so the callback fires exactly as it does
            // for a real click.
            cancelButton.doClick();
          }
        });
  }

  public void setVisible(boolean visible){
    if(!visible){
      HostList.closeChooser();
    }
    if(visible){
      setCursor(waitCursor);
      // Cursor and timer are set before super.setVisible because a modal show blocks. restart
      // resets the delay, so the first dot appears one full second after showing.
      animationTimer.restart();
    } else {
      setCursor(defaultCursor);
      animationTimer.stop();
    }
    super.setVisible(visible);
  }

  void showHost(String host){
    // Always rebuilt from the base title, so repeated calls never stack hosts; for host "gw1" the
    // title becomes the localized title, a space, then "gw1".
    setTitle(messages.getString("login.connect.trying.title") + " " + host);
  }

  void notifyCancel(ActionEvent e){
    callback.cancel();
  }
  
  void onAnimationTick(ActionEvent e){
    // Example: with dotCount 3 and text "...", a tick gives 4 and "....". With dotCount 10, a tick
    // gives 0 and empty text.
    if(dotCount < MAX_DOTS){
      dotCount++;
      dotsLabel.setText(dotsLabel.getText() + ".");
    } else {
      dotCount = 0;
      dotsLabel.setText("");
    }
    
  }


  class DialogActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      Object object = e.getSource();
      // A source matches at most one of the two checks, so each event reaches one handler.
      if(object == cancelButton)
        notifyCancel(e);
      if(object == animationTimer)
        onAnimationTick(e);
    }
  }

}
