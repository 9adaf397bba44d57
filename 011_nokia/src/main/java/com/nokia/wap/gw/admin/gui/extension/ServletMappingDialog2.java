/*
 * Builds a Swing dialog with a table of servlet mappings above a centered row of Add, Edit,
 * Remove, Move up and Move down buttons, and Close and Help at the bottom right. It holds only
 * layout and event routing. One shared ButtonListener maps each button to an empty onXxx hook.
 * Closing the window is turned into a Close click. Selection changes in a table reach
 * onSelectionChanged once bindTable has been called for it. Subclasses supply behavior by
 * overriding these package-private hooks. The dialog grows by its window insets once, when it
 * first gets a peer, and every resize is clamped to at least 555 by 245.
 */
package com.nokia.wap.gw.admin.gui.extension;

import com.nokia.wap.gw.admin.gui.common.MinWidthButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Servlet mappings dialog layout.
 */
public class ServletMappingDialog2 extends JDialog
{
   /**
    * Lower bounds that enforceMinimumSize applies after each resize; the initial 600 by 350 is
    * above both.
    */
   private int   minWidth  = 555;
   private int   minHeight = 245;
   /**
    * Set by the first addNotify so the inset growth happens only once, even when addNotify runs
    * again for a new peer.
    */
   boolean       packed    = false;
   JPanel        mainPanel     = new JPanel();
   JPanel        tablePanel    = new JPanel();
   JScrollPane   tableScrollPane = new JScrollPane();
   /**
    * The component shown in the scroll pane; bindTable listens to whatever table is passed to it,
    * which need not be this field.
    */
   javax.swing.JTable table = new JTable();
   JPanel        buttonPanel = new JPanel();
   MinWidthButton addButton  = new MinWidthButton();
   MinWidthButton editButton = new MinWidthButton();
   MinWidthButton removeButton = new MinWidthButton();
   MinWidthButton moveUpButton = new MinWidthButton();
   MinWidthButton moveDownButton = new MinWidthButton();
   JPanel        bottomPanel = new JPanel();
   MinWidthButton closeButton = new MinWidthButton();
   MinWidthButton helpButton = new MinWidthButton();
   TitledBorder  border      = new TitledBorder("");

   /**
    * Constructor.
    * @param frame a parent frame reference.
    */
   public ServletMappingDialog2(Frame frame)
   {
      super(frame);
      // GridBagLayout gives two rows: mainPanel in row 0 and bottomPanel in row 1.
      getContentPane().setLayout(new GridBagLayout());
      // Treated as the content size; addNotify later adds the window insets to it.
      setSize(new Dimension(600, 350));
      setTitle(".Servlet Mappings");
      setVisible(false);
      mainPanel.setBorder(new EmptyBorder(15, 15, 15, 15));
      mainPanel.setLayout(new BorderLayout(0,0));
      // Weights of 1.0 with fill 1 (BOTH) and anchor 10 (CENTER) let mainPanel take all extra
      // space as the dialog grows.
      getContentPane().add(mainPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 10, 1, new Insets(0, 0, 0, 0), 0, 0));
      // The layout managers recompute bounds whenever they lay out, so this and the later
      // setBounds calls only matter before the first layout.
      mainPanel.setBounds(10,10,593,265);
      // A 1 by 1 GridLayout stretches the scroll pane over the whole center of mainPanel.
      tablePanel.setLayout(new GridLayout(1,1,0,0));
      mainPanel.add("Center", tablePanel);
      tablePanel.setBounds(6,20,581,204);
      tableScrollPane.setOpaque(true);
      tablePanel.add(tableScrollPane);
      tableScrollPane.setBounds(0,0,581,204);
      // Making the table the viewport's view gives it scrolling and lets JScrollPane show the
      // table header.
      tableScrollPane.getViewport().add(table);
      table.setBounds(0,0,578,201);
      // Alignment 1 (CENTER) centers the five edit buttons under the table.
      buttonPanel.setLayout(new FlowLayout(1,5,5));
      mainPanel.add("South", buttonPanel);
      buttonPanel.setBounds(6,224,581,35);
      addButton.setText(".Add");
      // The action commands are set, but ButtonListener dispatches by source identity, so these
      // strings matter only to other listeners.
      addButton.setActionCommand("Add");
      addButton.setMnemonic('A');
      buttonPanel.add(addButton);
      addButton.setBounds(94,5,57,25);
      editButton.setText(".Edit");
      editButton.setActionCommand("Edit");
      editButton.setMnemonic('E');
      buttonPanel.add(editButton);
      editButton.setBounds(156,5,55,25);
      removeButton.setText(".Remove");
      removeButton.setActionCommand("Remove");
      removeButton.setMnemonic('R');
      buttonPanel.add(removeButton);
      removeButton.setBounds(216,5,81,25);
      moveUpButton.setText(".Move up");
      moveUpButton.setActionCommand("Move up");
      moveUpButton.setMnemonic('U');
      buttonPanel.add(moveUpButton);
      moveUpButton.setBounds(302,5,81,25);
      moveDownButton.setText(".Move down");
      moveDownButton.setActionCommand("Move down");
      moveDownButton.setMnemonic('D');
      buttonPanel.add(moveDownButton);
      moveDownButton.setBounds(388,5,99,25);
      // Alignment 2 (RIGHT) pushes Close and Help to the right edge.
      bottomPanel.setLayout(new FlowLayout(2,5,5));
      // Row 1 has a vertical weight of 0 and fill 2 (HORIZONTAL), so it keeps its preferred height
      // while the table row takes all extra height; the insets leave 5 pixels below and 10 on the
      // right.
      getContentPane().add(bottomPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 10, 2, new Insets(0, 0, 5, 10), 0, 0));
      bottomPanel.setBounds(0,275,603,35);
      closeButton.setText(".Close");
      closeButton.setActionCommand("Close");
      bottomPanel.add(closeButton);
      closeButton.setBounds(467,5,67,25);
      helpButton.setText(".Help");
      helpButton.setActionCommand("Help");
      helpButton.setMnemonic('H');
      bottomPanel.add(helpButton);
      helpButton.setBounds(539,5,59,25);

      //{{ Event dispatch
      ButtonListener buttonListener = new ButtonListener();
      // One listener instance serves all seven buttons and tells them apart by event source.
      addButton.addActionListener(buttonListener);
      editButton.addActionListener(buttonListener);
      removeButton.addActionListener(buttonListener);
      moveUpButton.addActionListener(buttonListener);
      moveDownButton.addActionListener(buttonListener);
      closeButton.addActionListener(buttonListener);
      helpButton.addActionListener(buttonListener);

      // Both adapters hold an explicit dialog reference and check the event source, so they act
      // only on this dialog's own events.
      addWindowListener(new CloseAdapter(this));
      addComponentListener(new ResizeAdapter(this));
    }

    /**
     * Constructor.
     */
    public ServletMappingDialog2()
    {
        // A null frame makes the dialog ownerless; main uses this form.
        this((Frame)null);
    }

    /**
     * Constructor.
     * @param title a title
     */
    public ServletMappingDialog2(String title)
    {
        // Chains through the null-frame constructor, then replaces its default title.
        this();
        setTitle(title);

    }

    /**
     * Add listener for selection state.
     * @param table the table to listen to.
     */
    protected void bindTable(ExtensionMappingTable2 table)
    {
        // Each call adds one more listener, so binding the same table twice runs
        // onSelectionChanged twice per change.
        table.getSelectionModel().addListSelectionListener(new SelectionListener());
    }


    /**
     * Main method.
     * @param args command line args
     */
    public static void main(String[] args)
    {
        (new ServletMappingDialog2()).setVisible(true);
    }

    /**
     * AddNotify override.
     * @see java.awt.Component#addNotify()
     */
    public void addNotify()
    {
      // Read before super.addNotify, because the window's insets are only known once the peer
      // exists; the saved value is the size set in the constructor.
      Dimension size = getSize();
      super.addNotify();

      if (packed)
             return;
      packed = true;
             
            // Grow the size by the window insets.
      Insets insets = getInsets();
      // For example, with 600 by 350 and insets of 4 on the left, right and bottom and 23 on top,
      // the dialog becomes 608 by 377, leaving 600 by 350 inside the frame.
      setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    }

    //{{ Methods subject to override
    /**
     * Handle the Add button.
     * @param event an action event object.
     */
    void onAdd(ActionEvent event)
    {
    }

    /**
     * Handle the Edit button.
     * @param event an action event object.
     */
    void onEdit(ActionEvent event)
    {
    }


    /**
     * Handle the Remove button.
     * @param event an action event object.
     */
    void onRemove(ActionEvent event)
    {
    }



    /**
     * Handle the MoveUp button.
     * @param event an action event object.
     */
    void onMoveUp(ActionEvent event)
    {
    }

    /**
     * Handle the MoveDown button.
     * @param event an action event object.
     */
    void onMoveDown(ActionEvent event)
    {
    }

    /**
     * Handle the Close button.
     * @param event an action event object.
     */
    void onClose(ActionEvent event)
    {
    }

    /**
     * Handle the help button.
     * @param event an action event object.
     */
    void onHelp(ActionEvent event)
    {
    }

    /**
     * Handle window closing.
     * @param event a window event object.
     */
    void onWindowClosing(WindowEvent event)
    {
        // Routes closing through the Close button, so a subclass's onClose handles both the button
        // and the window's close box. Focus moves there first. Exceptions from either call are
        // dropped. JDialog's default close operation still applies afterwards.
        try {
            closeButton.requestFocus();
            closeButton.doClick();
        } catch (Exception ignore) {}
    }

  /**
   * Called upon selection change.
   * @see javax.swing.event.ListSelectionEvent
   * @param event a selection event object.
   */
  public void onSelectionChanged(ListSelectionEvent event)
  {
  }


  //{{ Event adapter classes
   static class CloseAdapter extends WindowAdapter
   {
   
         private final ServletMappingDialog2 dialog;
         
         CloseAdapter(ServletMappingDialog2 dialog)
         {
            this.dialog = dialog;
         }

         public void  windowClosing(WindowEvent event)
         {
            // Ignores window events from any other window.
            if (event.getSource() == dialog)
                 dialog.onWindowClosing(event);
         }
   }


  /**
   * Static, with an explicit reference, so the adapter works on any ServletMappingDialog2,
   * including subclasses.
   */
  static class ResizeAdapter extends ComponentAdapter
  {

    private final ServletMappingDialog2 dialog;

    ResizeAdapter(ServletMappingDialog2 dialog)
    {
        this.dialog = dialog;
    }

    public void componentResized(ComponentEvent event)
    {
        if (event.getSource() == dialog)    
          dialog.enforceMinimumSize(event);
    }
  }

    /**
     * Inner rather than static so it can call the enclosing dialog's overridable
     * onSelectionChanged; it passes on every selection event, including adjusting ones.
     */
    class SelectionListener implements ListSelectionListener
      {
        public void valueChanged(ListSelectionEvent event)
        {
            onSelectionChanged(event);
        }
   }

    /**
     * ButtonListener helper.
     */
    class ButtonListener implements ActionListener 
    {

        public void actionPerformed(ActionEvent event)
        {
            // Compares references, not action commands, so events from any other source fall
            // through every branch and are ignored.
            Object object = event.getSource();

            if (object == addButton)
                onAdd(event);
            else if (object == editButton)
                onEdit(event);
            else if (object == removeButton)
                onRemove(event);
            else if (object == moveUpButton)
                onMoveUp(event);
            else if (object == moveDownButton)
                onMoveDown(event);
            else if (object == closeButton)
                onClose(event);
            else if (object == helpButton)
                onHelp(event);
        }

    }



    /**
     * Enforces min dialog size.
     * @param event a component event object.
     */
    void enforceMinimumSize(ComponentEvent event)
    {
        // getSize returns a new Dimension, so changing it has no effect until setSize.
        Dimension size = getSize();

        // Each axis is raised on its own: a resize to 400 by 300 becomes 555 by 300, and 700 by
        // 100 becomes 700 by 245.
        if (size.width <  minWidth)
            size.width = minWidth;

        if (size.height < minHeight)
            size.height = minHeight;

        // Also runs when nothing was raised; setting the current size again leaves the dialog as
        // it is.
        setSize(size);

    }
}
