/*
 * Builds a servlet configuration dialog with a read-only status row and a reload button at the
 * top, a description area and a properties table in the centre, and action buttons at the bottom,
 * all with placeholder text. The constructor lays out every component and wires one ButtonListener
 * to all nine buttons. That listener routes each click by its source to an onX handler, and those
 * handlers do nothing here. The properties table is supplied later through setTable, whose
 * selection listener enables Edit and Remove only while rows are selected. Closing the window is
 * turned into a click of Cancel, and a resize listener keeps the dialog at least 450 by 345
 * pixels.
 */
package com.nokia.wap.gw.admin.gui.extension;

import com.nokia.wap.gw.admin.gui.common.ActionTextField;
import com.nokia.wap.gw.admin.gui.common.FilteredTextArea;
import com.nokia.wap.gw.admin.gui.common.MinWidthButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ServletConfigDialog2 extends JDialog {
   /**
    * Lower bounds applied by enforceMinimumSize after every resize; a dimension below its bound is
    * raised to it.
    */
   private int minWidth = 450;
   private int minHeight = 345;
   /**
    * Set by the first addNotify so the inset adjustment happens only once, even if the dialog's
    * peer is created again later.
    */
   boolean sized = false;

   JPanel topPanel = new JPanel();
   JPanel statusPanel = new JPanel();
   JLabel statusLabel = new JLabel();
   ActionTextField mappedField = new ActionTextField(10);
   ActionTextField loadedField = new ActionTextField(10);
   JPanel reloadPanel = new JPanel();
   JLabel generalLabel = new JLabel();
   JLabel propertiesLabel = new JLabel();
      MinWidthButton reloadButton = new MinWidthButton();
   JPanel centerPanel = new JPanel();
   JPanel generalPanel = new JPanel();
   JScrollPane descriptionScroll = new JScrollPane();
   FilteredTextArea descriptionArea = new FilteredTextArea();
   JPanel propertiesPanel = new JPanel();
   JPanel buttonPanel = new JPanel();
   JPanel listButtonPanel = new JPanel();
   MinWidthButton removeButton = new MinWidthButton();
   MinWidthButton addButton = new MinWidthButton();
   MinWidthButton editButton = new MinWidthButton();
   MinWidthButton mappingsButton = new MinWidthButton();
   MinWidthButton okButton = new MinWidthButton();
   MinWidthButton cancelButton = new MinWidthButton();
   MinWidthButton applyButton = new MinWidthButton();
   MinWidthButton helpButton = new MinWidthButton();

   JPanel southPanel = new JPanel();
   SoftBevelBorder border = new SoftBevelBorder(SoftBevelBorder.LOWERED);

   public ServletConfigDialog2(Frame parent) {
      super(parent);
      this.setTitle(".Configure Servlet:");
      getContentPane().setLayout(new BorderLayout(0, 0));
      // This size covers the content only; addNotify later adds the frame insets to it.
      setSize(500, 474);
      setVisible(false);

      topPanel.setLayout(new GridBagLayout());
      this.getContentPane().add("North", topPanel);
      topPanel.setBounds(0, 0, 433, 45);
      statusPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
      topPanel.add(statusPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 15, 0, 0), 0, 0));
      // FlowLayout and GridBagLayout reassign child bounds whenever the container is laid out, so
      // the fixed setBounds coordinates in this constructor are replaced at that point.
      statusPanel.setBounds(5, 6, 255, 39);
      statusLabel.setText(".Status:");
      statusLabel.setHorizontalAlignment(SwingConstants.LEFT);
      statusPanel.add(statusLabel);
      statusLabel.setBounds(5, 9, 40, 15);
      mappedField.setText(".Mapped");
      // Disabled so the user cannot edit the status; the disabled text colour is set to the normal
      // text colour so the text stays readable instead of greyed out.
      mappedField.setEnabled(false);
      mappedField.setDisabledTextColor(SystemColor.textText);
      statusPanel.add(mappedField);
      mappedField.setBounds(50, 5, 57, 23);
      loadedField.setText(".Loaded");
      loadedField.setEnabled(false);
      loadedField.setDisabledTextColor(SystemColor.textText);
      statusPanel.add(loadedField);
      loadedField.setBounds(112, 5, 54, 23);

      reloadPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
      topPanel.add(reloadPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 0, 15), 0, 0));
      // The separator spans both grid columns in the second row, under the status and reload
      // panels.
      topPanel.add(new JSeparator(), new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 5, 15), 0, 0));
      reloadPanel.setBounds(265, 5, 167, 35);
      reloadButton.setText(".Reload");
      reloadButton.setMnemonic(82);
      reloadPanel.add(reloadButton);
      reloadButton.setBounds(89, 5, 73, 25);
      // The action command is set, but ButtonListener dispatches by comparing the source object,
      // not by this string.
      reloadButton.setActionCommand("Reload");

      centerPanel.setLayout(new GridBagLayout());
      this.getContentPane().add("Center", centerPanel);
      centerPanel.setBounds(0, 10, 415, 410);
      generalPanel.setLayout(new GridBagLayout());
      centerPanel.add(generalPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
      generalPanel.setBounds(0, 0, 415, 128);
      // Horizontal scrolling is off because the area wraps at word boundaries, so long
      // descriptions grow downward and scroll vertically.
      descriptionScroll.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      descriptionScroll.setOpaque(true);
      descriptionScroll.setBorder(border);
      generalLabel.setText(".General Information");
      generalPanel.add(generalLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
      generalPanel.add(descriptionScroll, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 10, 0), 0, 0));
      // A fixed 12-pixel strut sits in a second column beside the description scroll pane.
      generalPanel.add(Box.createVerticalStrut(12), new GridBagConstraints(1, 1, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
      descriptionScroll.setBounds(10, 25, 395, 93);
      descriptionArea.setText(".");
      descriptionArea.setLineWrap(true);
      descriptionArea.setWrapStyleWord(true);
      descriptionArea.setDisabledTextColor(SystemColor.textText);
      // Read-only in the same way as the status fields, with readable disabled text.
      descriptionArea.setEnabled(false);
      descriptionScroll.getViewport().add(descriptionArea);
      descriptionArea.setBounds(0, 0, 392, 90);

      // A single-cell grid lets the table scroll pane added by setTable fill the whole properties
      // area.
      propertiesPanel.setLayout(new GridLayout(1, 1));
            propertiesLabel.setText(".Properties");
      JPanel listPanel = new JPanel();
      listPanel.setLayout(new BorderLayout());
      listPanel.add("North", propertiesLabel);
      listPanel.add("Center", propertiesPanel);
      // Only this row has vertical weight 1.0, so extra height goes to the properties table when
      // the dialog grows; the description and list buttons keep their preferred heights.
      centerPanel.add(listPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
      centerPanel.setBorder(new EmptyBorder(0, 15, 0, 15));
      propertiesPanel.setBounds(0, 128, 415, 282);
      listButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
      addButton.setText(".Add");
      addButton.setMnemonic('d');
      listButtonPanel.add(addButton);
      editButton.setText(".Edit");
      editButton.setMnemonic('e');
      // Edit and Remove start disabled; updateButtons enables them once the table passed to
      // setTable has a selection.
      editButton.setEnabled(false);
      listButtonPanel.add(editButton);
      removeButton.setText(".Remove");
      removeButton.setMnemonic('m');
      removeButton.setEnabled(false);
      listButtonPanel.add(removeButton);
      centerPanel.add(listButtonPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

      buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
      this.getContentPane().add("South", southPanel);
      southPanel.setLayout(new BorderLayout());
      southPanel.add("Center", new JSeparator());
      southPanel.add("South", buttonPanel);
      buttonPanel.setBounds(0, 439, 433, 35);
      mappingsButton.setText(".Mappings");
      mappingsButton.setActionCommand("Mappings");
      mappingsButton.setMnemonic(77);
      buttonPanel.add(mappingsButton);
      mappingsButton.setBounds(38, 5, 89, 25);
      okButton.setText(".Ok");
      okButton.setActionCommand("Ok");
      buttonPanel.add(okButton);
      okButton.setBounds(132, 5, 51, 25);
      cancelButton.setText(".Cancel");
      cancelButton.setActionCommand("Cancel");
      buttonPanel.add(cancelButton);
      cancelButton.setBounds(188, 5, 73, 25);
      applyButton.setText(".Apply");
      applyButton.setActionCommand("Apply");
      applyButton.setMnemonic(65);
      // Apply starts disabled, and nothing in this class enables it.
      applyButton.setEnabled(false);
      buttonPanel.add(applyButton);
      applyButton.setBounds(266, 5, 65, 25);
      helpButton.setText(".Help");
      helpButton.setActionCommand("Help");
      helpButton.setMnemonic(72);
      buttonPanel.add(helpButton);
      helpButton.setBounds(336, 5, 59, 25);

      // add the listeners
      this.addWindowListener(new CloseListener(this));
      // One shared listener serves every button; it compares the event source against each button
      // field.
      ButtonListener buttonListener = new ButtonListener();
      reloadButton.addActionListener(buttonListener);
      mappingsButton.addActionListener(buttonListener);
      okButton.addActionListener(buttonListener);
      cancelButton.addActionListener(buttonListener);
      applyButton.addActionListener(buttonListener);
      helpButton.addActionListener(buttonListener);
      addButton.addActionListener(buttonListener);
      editButton.addActionListener(buttonListener);
      removeButton.addActionListener(buttonListener);
      // ResizeListener calls enforceMinimumSize after each resize of this dialog.
      this.addComponentListener(new ResizeListener(this));
   }

   /**
    * Creates a dialog with no parent; the cast selects the Frame constructor.
    */
   public ServletConfigDialog2() {
      this((Frame) null);
   }

   /**
    * Wraps the table in a new scroll pane inside the properties area and makes the Properties
    * label its accessibility label. It also listens to the table's selection model so Edit and
    * Remove follow the selection. Each call adds another scroll pane rather than replacing the
    * earlier one.
    */
   public void setTable(JTable table) {
      JScrollPane scrollPane = new JScrollPane(table);
      propertiesPanel.add(scrollPane, "Center");
      propertiesLabel.setLabelFor(table);
      ListSelectionModel tableSelection = table.getSelectionModel();
      tableSelection.addListSelectionListener(new SelectionListener());
   }

   public void addNotify() {
      // Record the size of the window prior to calling parents addNotify.
      Dimension d = getSize();
      // The peer is created here, and only after that does getInsets report the real window
      // decorations.
      super.addNotify();

      // The sized flag makes the inset adjustment one-time.
      if (sized)
         return;
      sized = true;

      // Adjust size according to the insets
      Insets insets = getInsets();
      // Grows the window by its insets so the content keeps the size recorded before the peer
      // existed; for example, 500 by 474 with insets of 23 at the top and 4 on each other side
      // becomes 508 by 501.
      setSize(insets.left + insets.right + d.width,
          insets.top + insets.bottom + d.height);
   }

   /**
    * A window close is routed into cancel, so closing from the title bar behaves like pressing
    * Cancel.
    */
   void onWindowClosing(java.awt.event.WindowEvent event) {
      cancel(event);
   }

   /**
    * Focuses Cancel and clicks it programmatically, which fires ButtonListener and so onCancel;
    * any exception on that path is swallowed, so closing never ends with an error.
    */
   void cancel(WindowEvent wevent) {
      try {
         cancelButton.requestFocus();
         cancelButton.doClick();
      } catch (Exception e) {
      }
   }

   /**
    * Button handlers reached through ButtonListener; these bodies do nothing, so a click has no
    * effect unless an overriding class in this package supplies behaviour.
    */
   void onReload(ActionEvent event) {
   }
   void onMappings(ActionEvent event) {
   }
   void onOk(ActionEvent event) {
   }
   void onCancel(ActionEvent event) {
   }
   void onApply(ActionEvent event) {
   }
   void onHelp(ActionEvent event) {
   }
   void onAdd(ActionEvent event) {
   }
   void onEdit(ActionEvent event) {
   }
   void onRemove(ActionEvent event) {
   }
   /**
    * Called by SelectionListener for every selection change in the table given to setTable.
    */
   void onSelectionChanged(ListSelectionEvent event) {
      updateButtons(event);
   }

   void updateButtons(ListSelectionEvent lse) {
      // The cast holds because SelectionListener is registered only on a table's
      // ListSelectionModel in setTable.
      ListSelectionModel sourceData = (ListSelectionModel) lse.getSource();
      boolean selection = true;
      // Any selection, of one row or several, enables both buttons; an empty selection disables
      // them.
      if (sourceData.isSelectionEmpty()) {
         selection = false;
      }
      try {
         removeButton.setEnabled(selection);
         editButton.setEnabled(selection);
      } catch (Exception e) { // fail quietly
      }
   }
   /**
    * Targets of CellEditingHandler; both do nothing here.
    */
   void onEditingCanceled(javax.swing.event.ChangeEvent event) {
   }
   void onEditingStopped(javax.swing.event.ChangeEvent event) {
   }

   /**
    * Raises each dimension below its minimum independently; for example, 400 by 500 becomes 450 by
    * 500. If this setSize triggers another resize, the check finds nothing below the minimum and
    * sets the same size again, so the size settles.
    */
   void enforceMinimumSize(ComponentEvent ce) {
      Dimension size = this.getSize();
      if (size.width < minWidth)
         size.width = minWidth;
      if (size.height < minHeight)
         size.height = minHeight;
      setSize(size);
   }

   /**
    * A static adapter that holds the dialog explicitly and ignores resize events from any other
    * component.
    */
   static class ResizeListener extends ComponentAdapter {
      private final ServletConfigDialog2 dialog;

      ResizeListener(ServletConfigDialog2 adaptee) {
         dialog = adaptee;
      }

      public void componentResized(ComponentEvent ce) {
         if (ce.getSource() == dialog)
            dialog.enforceMinimumSize(ce);
      }
   }

   /**
    * Forwards cell editor notifications to onEditingCanceled and onEditingStopped of the enclosing
    * dialog.
    */
   class CellEditingHandler implements CellEditorListener {
      public void editingCanceled(ChangeEvent event) {
         onEditingCanceled(event);
      }
      public void editingStopped(ChangeEvent event) {
         onEditingStopped(event);
      }
   }

   /**
    * Forwards table selection changes to onSelectionChanged of the enclosing dialog.
    */
   class SelectionListener implements ListSelectionListener {
      public void valueChanged(ListSelectionEvent event) {
         onSelectionChanged(event);
      }
   }

   /**
    * Acts only on windowClosing events whose source is this dialog.
    */
   static class CloseListener extends WindowAdapter {
      private final ServletConfigDialog2 dialog;
      CloseListener(ServletConfigDialog2 adaptee) {dialog = adaptee;}
      public void windowClosing(WindowEvent event) {
         if (event.getSource() == dialog)
            dialog.onWindowClosing(event);
      }
   }

   /**
    * An inner class, so it can compare the source directly with the dialog's button fields; an
    * event from any other source matches no branch and is ignored.
    */
   class ButtonListener implements ActionListener {
      public void actionPerformed(ActionEvent event) {
         Object source = event.getSource();

         if (source == reloadButton)
            onReload(event);
         else if (source == mappingsButton)
            onMappings(event);
         else if (source == okButton)
            onOk(event);
         else if (source == cancelButton)
            onCancel(event);
         else if (source == applyButton)
            onApply(event);
         else if (source == helpButton)
            onHelp(event);
         else if (source == addButton)
            onAdd(event);
         else if (source == editButton)
            onEdit(event);
         else if (source == removeButton)
            onRemove(event);
      }
   }
}
