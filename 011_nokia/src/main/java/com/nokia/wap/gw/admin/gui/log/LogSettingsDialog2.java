/*
 * A Swing dialog with two empty tab panels over a right-aligned row of OK, Cancel and Apply
 * buttons. The constructor builds every component hidden, then wires the listeners. One
 * ActionHandler dispatches button clicks by source identity to onOk, onCancel or onApply. Closing
 * the window goes through WindowCloseAdapter to cancel, which clicks the Cancel button so that it
 * takes the same path. The first addNotify grows the window by its insets, and ResizeAdapter then
 * clamps every later resize to the minWidth by minHeight floor.
 */
package com.nokia.wap.gw.admin.gui.log;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import com.nokia.wap.gw.admin.gui.common.MinWidthButton;

public class LogSettingsDialog2 extends JDialog {
    /**
     * Size floor applied after every resize; a height below 305, such as the initial 259 plus
     * typical insets, is raised to 305 on the next resize event.
     */
    private int minWidth = 420, minHeight = 305 ;
    /**
     * Set by the first addNotify so the inset growth is added only once, even if the native peer
     * is created again after a dispose.
     */
    boolean sizeAdjusted = false;

    JTabbedPane tabbedPane = new JTabbedPane();
    JPanel accessLogPanel = new JPanel();
    JPanel errorLogPanel = new JPanel();

    JPanel buttonPanel = new JPanel();

    MinWidthButton okButton     = new MinWidthButton();
    MinWidthButton cancelButton = new MinWidthButton();
    MinWidthButton applyButton  = new MinWidthButton();

    /**
     * Leaves the dialog hidden until the caller shows it; the explicit setBounds values below are
     * replaced by the BorderLayout and FlowLayout once the container is laid out.
     */
    public LogSettingsDialog2(Frame frame) {
        super(frame);
        setTitle(".Log Settings");
        getContentPane().setLayout(new BorderLayout(0,0));
        setSize(420,259);
        setVisible(false);
        getContentPane().add("Center", tabbedPane);
        tabbedPane.setBounds(0,0,405,224);
        accessLogPanel.setLayout(new BorderLayout(0,0));
        tabbedPane.add(accessLogPanel);
        accessLogPanel.setBounds(2,27,400,194);
        errorLogPanel.setLayout(new BorderLayout(0,0));
        tabbedPane.add(errorLogPanel);
        errorLogPanel.setBounds(2,27,400,194);
        errorLogPanel.setVisible(false);

        tabbedPane.setSelectedIndex(0);
        tabbedPane.setSelectedComponent(accessLogPanel);
        // setTitleAt throws when no tab has that index; the empty catch lets construction go on,
        // so the buttons and listeners are still set up.
        try {
            tabbedPane.setTitleAt(0,".Access log");
            tabbedPane.setTitleAt(1,".Error log");
        } catch (ArrayIndexOutOfBoundsException e) { }

        // Alignment 2 is FlowLayout.RIGHT, so the buttons sit at the right edge with 5-pixel gaps,
        // left to right in the order they are added.
        buttonPanel.setLayout(new FlowLayout(2,5,5));
        getContentPane().add("South", buttonPanel);
        buttonPanel.setBounds(0,224,405,35);

        okButton.setText(".OK");
        okButton.setActionCommand("OK");
        buttonPanel.add(okButton);
        okButton.setBounds(201,5,51,25);

        cancelButton.setText(".Cancel");
        cancelButton.setActionCommand("Cancel");
        buttonPanel.add(cancelButton);
        cancelButton.setBounds(257,5,73,25);

        applyButton.setText(".Apply");
        applyButton.setActionCommand("Apply");
        applyButton.setMnemonic('a');
        buttonPanel.add(applyButton);
        applyButton.setBounds(335,5,65,25);
        addWindowListener(new WindowCloseAdapter(this));
        new ItemHandler();

        ActionHandler actionHandler = new ActionHandler();
        okButton.addActionListener(actionHandler);
        cancelButton.addActionListener(actionHandler);
        applyButton.addActionListener(actionHandler);

        new KeyTypedAdapter(this);

        addComponentListener(new ResizeAdapter(this));

    } public LogSettingsDialog2(String title) {
        // The cast selects the Frame constructor; a bare null would match both this(Frame) and
        // this(String) and fail to compile.
        this((Frame) null);
        setTitle(title);
    }

    public void setVisible(boolean b) {
        super.setVisible(b);
    }

    static public void main(String args[])
    {
        (new ExtendedLogSettingsDialog((Frame) null)).setVisible(true);
    }

    /**
     * Reads the size before super.addNotify because the real insets are known only once the peer
     * exists; the saved size is treated as the content size, and the insets and any menu bar
     * height are added to it. Example: 420 by 259 with insets 4, 4, 30, 4 and no menu bar becomes
     * 428 by 293.
     */
    public void addNotify() {
        Dimension size = getSize();
        super.addNotify();

        // Grow the dialog once so the insets and menu bar do not eat into the content area
        if (sizeAdjusted) return;
        sizeAdjusted = true;

        Insets insets = getInsets();
        JMenuBar menuBar = getRootPane().getJMenuBar();
        int menuHeight = 0;
        if (menuBar != null)
            menuHeight = menuBar.getPreferredSize().height;

        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height + menuHeight);
    }


    void onWindowClosing(WindowEvent e)
    {
        cancel(e);
    }

    // Closing the window acts like pressing Cancel
    void cancel(WindowEvent e)
    {
        // doClick fires an ActionEvent through ActionHandler to onCancel; any exception is
        // discarded so none escapes the window-closing event.
        try { cancelButton.requestFocus(); cancelButton.doClick(); } catch (Exception e2) { }
    }

    void onOk(ActionEvent e) {
    }

    void onCancel(ActionEvent e) {
    }

    void onApply(ActionEvent e) {
    }

    /**
     * Compares the event source by identity against the three button fields; events from any other
     * component do nothing.
     */
    class ActionHandler implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            if (source == okButton)
                onOk(e);
            else if (source == cancelButton)
                onCancel(e);
            else if(source == applyButton)
                onApply(e);
        }
    }


    class ItemHandler implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
     Object source = e.getSource();
        }
    }


    /**
     * Clamps each dimension on its own, so 300 by 500 becomes 420 by 500 and 500 by 200 becomes
     * 500 by 305.
     */
    void enforceMinimumSize(ComponentEvent e)
    {
        Dimension d = getSize();
        if (d.width < minWidth) d.width = minWidth;
        if (d.height < minHeight) d.height = minHeight;
        setSize(d);
    }

   /**
    * Holds the dialog through a field rather than an outer instance and ignores resize events
    * whose source is any other component.
    */
   static class ResizeAdapter extends ComponentAdapter
  {
    private final LogSettingsDialog2 dialog;

    ResizeAdapter(LogSettingsDialog2 dialog)
    {
       this.dialog = dialog;
    }

    public void componentResized(ComponentEvent e)
    {
      Object source = e.getSource();
      if (source == dialog)
      {
        dialog.enforceMinimumSize(e);
      }
    }
  }

   static class KeyTypedAdapter extends KeyAdapter
  {
    private final LogSettingsDialog2 dialog;

    KeyTypedAdapter(LogSettingsDialog2 dialog)
    {
       this.dialog = dialog;
    }

    public void keyTyped(KeyEvent e)
    {
      Object source = e.getSource();
    }
  }

    /**
     * Passes windowClosing on only when this dialog is the source, leading to cancel.
     */
    static class WindowCloseAdapter extends WindowAdapter {
        private final LogSettingsDialog2 dialog;
        WindowCloseAdapter(LogSettingsDialog2 adaptee) {
            this.dialog = adaptee;
        }
        public void windowClosing(WindowEvent e) {
            if (e.getSource() == dialog)
            {
                dialog.onWindowClosing(e);
            }
        }
    }
}
