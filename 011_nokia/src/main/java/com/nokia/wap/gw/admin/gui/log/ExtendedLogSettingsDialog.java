/*
 * A Swing dialog with five empty tab panels for access, admin, error, servlet and bearer logs,
 * over a right-aligned row of OK, Cancel, Apply and Help buttons. The constructor builds
 * everything hidden and then registers listeners. One ActionHandler routes clicks by source
 * identity to onHelp, onOk, onCancel or onApply. Closing the window reaches cancel, which clicks
 * the Cancel button so that it ends in onCancel as well. The first addNotify grows the window by
 * its insets, and ResizeAdapter holds every later size at or above minWidth by minHeight.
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

public class ExtendedLogSettingsDialog extends JDialog {
    /**
     * Floor checked on each resize; the initial 420 by 259 plus typical insets stays under 305
     * high, so it is lifted to 305 when the first resize event arrives.
     */
    private int minWidth = 420, minHeight = 305 ;
    /**
     * Guards addNotify so the insets are added to the size once only, even when the peer is
     * rebuilt after a dispose.
     */
    boolean sizeAdjusted = false;

    JTabbedPane tabbedPane = new JTabbedPane();
    JPanel accessLogPanel = new JPanel();
    JPanel adminLogPanel = new JPanel();
    JPanel errorLogPanel = new JPanel();
    JPanel servletLogPanel = new JPanel();
    JPanel bearerLogPanel = new JPanel();

    JPanel buttonPanel = new JPanel();

    MinWidthButton helpButton   = new MinWidthButton();
    MinWidthButton okButton     = new MinWidthButton();
    MinWidthButton cancelButton = new MinWidthButton();
    MinWidthButton applyButton  = new MinWidthButton();

    /**
     * Builds the dialog hidden; the caller must call setVisible(true). The setBounds calls are
     * overridden by the layout managers at layout time.
     */
    public ExtendedLogSettingsDialog(Frame frame) {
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
        adminLogPanel.setLayout(new BorderLayout(0,0));
        tabbedPane.add(adminLogPanel);
        adminLogPanel.setBounds(2,27,400,194);
        adminLogPanel.setVisible(false);
        errorLogPanel.setLayout(new BorderLayout(0,0));
        tabbedPane.add(errorLogPanel);
        errorLogPanel.setBounds(2,27,400,194);
        errorLogPanel.setVisible(false);
        servletLogPanel.setLayout(new BorderLayout(0,0));
        tabbedPane.add(servletLogPanel);
        servletLogPanel.setBounds(2,27,400,194);
        servletLogPanel.setVisible(false);
        bearerLogPanel.setLayout(new BorderLayout(0,0));
        tabbedPane.add(bearerLogPanel);
        bearerLogPanel.setBounds(2,27,400,194);
        bearerLogPanel.setVisible(false);

        tabbedPane.setSelectedIndex(0);
        tabbedPane.setSelectedComponent(accessLogPanel);
        // Indices 0 to 4 follow the order the panels were added above; an index with no tab
        // throws, and the catch keeps construction going.
        try {
            tabbedPane.setTitleAt(0,".Access log");
            tabbedPane.setTitleAt(1,".Admin log");
            tabbedPane.setTitleAt(2,".Error log");
            tabbedPane.setTitleAt(3,".Servlet log");
            tabbedPane.setTitleAt(4,".Bearer log");
        } catch (ArrayIndexOutOfBoundsException e) { }

        // Alignment 2 is FlowLayout.RIGHT; the buttons are placed right-aligned with 5-pixel gaps,
        // in the order they are added.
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
        // Alt+A triggers Apply; Help below gets Alt+H.
        applyButton.setMnemonic('a');
        buttonPanel.add(applyButton);
        applyButton.setBounds(335,5,65,25);

        // Help is added last, so FlowLayout places it to the right of Apply even though its bounds
        // give an x of 137, left of OK.
        helpButton.setText(".Help");
        helpButton.setActionCommand("Help");
        helpButton.setMnemonic('h');
        buttonPanel.add(helpButton);
        helpButton.setBounds(137,5,59,25);

        addWindowListener(new WindowCloseAdapter(this));
        new ItemHandler();

        ActionHandler actionHandler = new ActionHandler();
        helpButton.addActionListener(actionHandler);
        okButton.addActionListener(actionHandler);
        cancelButton.addActionListener(actionHandler);
        applyButton.addActionListener(actionHandler);

        new KeyTypedAdapter(this);

        addComponentListener(new ResizeAdapter(this));

    } public ExtendedLogSettingsDialog(String title) {
        // The cast selects the Frame constructor, since a plain null fits both this(Frame) and
        // this(String).
        this((Frame) null);
        setTitle(title);
    }

    public void setVisible(boolean b) {
        super.setVisible(b);
    }

    /**
     * Opens the dialog with no owner frame for a standalone run.
     */
    static public void main(String args[])
    {
        (new ExtendedLogSettingsDialog((Frame) null)).setVisible(true);
    }

    /**
     * Captures the size before super.addNotify, because the insets are real only after the peer is
     * created; that size counts as the content area and the insets and menu bar height are added
     * to it. Example: 420 by 259 with insets 4, 4, 30, 4 and no menu bar gives 428 by 293.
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
        // doClick sends an ActionEvent through ActionHandler to onCancel; any exception is
        // discarded so the closing event never throws.
        try { cancelButton.requestFocus(); cancelButton.doClick(); } catch (Exception e2) { }
    }

    void onHelp(ActionEvent e)
    {
    }

     void onOk(ActionEvent e) {

    }

    void onCancel(ActionEvent e) {


    }

    void onApply(ActionEvent e) {


    }

    /**
     * Tests the source by identity against each button field in turn; a source that matches none
     * is ignored.
     */
    class ActionHandler implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();

               if (source == helpButton)
                onHelp(e);
            else if (source == okButton)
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
     * Raises each dimension separately to its floor: 300 by 500 becomes 420 by 500, and 600 by 250
     * becomes 600 by 305.
     */
    void enforceMinimumSize(ComponentEvent e)
    {
        Dimension d = getSize();
        if (d.width < minWidth) d.width = minWidth;
        if (d.height < minHeight) d.height = minHeight;
        setSize(d);
    }

   /**
    * Keeps the dialog in a field and reacts only to resize events whose source is that dialog.
    */
   static class ResizeAdapter extends ComponentAdapter
  {
    private final ExtendedLogSettingsDialog dialog;

    ResizeAdapter(ExtendedLogSettingsDialog dialog)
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
    private final ExtendedLogSettingsDialog dialog;

    KeyTypedAdapter(ExtendedLogSettingsDialog dialog)
    {
       this.dialog = dialog;
    }

    public void keyTyped(KeyEvent e)
    {
      Object source = e.getSource();

    }
  }

    /**
     * Forwards windowClosing only for this dialog, so the close is handled as a Cancel click.
     */
    static class WindowCloseAdapter extends WindowAdapter {
        private final ExtendedLogSettingsDialog dialog;
        WindowCloseAdapter(ExtendedLogSettingsDialog adaptee) {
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
