/*
 * Edits a table cell by showing its text in a label coloured like the selection. When the text is
 * wider than the cell, a small ... button is added at the right edge. The button carries the full
 * text as its action command. Pressing it builds a modal dialog holding a read-only wrapped text
 * area and a localized close button. The dialog is kept in a shared field so that the close
 * listener can hide it, and owner and ownerWindow supply the dialog's parent and its placement.
 */
package com.nokia.wap.gw.admin.gui.common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * CellTextEditor is a TableCellEditor class, which is based on a Text Field Editor.
 * In addition to adapting the Base Text Field Editor, an editor button is introduced, which shows
 * the full text (multi lines) associated with the field.
 * Pressing the editor button leads to the opening of a modal dialog which can only be closed when the Close
 * button has been pressed.
 */
public class CellTextEditor extends TextCellEditor
{
    /**
     * Supplies the localized text for the dialog's close button.
     */
    private LocalizedResources bundle;
    private Frame owner;
    private Window ownerWindow;

    private static final int DIALOG_WIDTH=300;
    private static final int DIALOG_HEIGHT=195;
    private static final int BUTTON_WIDTH=20;
    private static final int BUTTON_HEIGHT=20;

    /**
     * Holds the most recently opened full-text dialog; each press of the button replaces it, and
     * CloseDialogAction hides whichever dialog it refers to.
     */
    private JDialog dialog=null;


    public CellTextEditor(JTextField field, LocalizedResources bundle, Frame owner, Window ownerWindow)
    {
        super(field);
        // Editing starts on a single click, so one click on a cell shows the label and button
        // instead of needing a double click.
        this.setClickCountToStart(1);
        this.bundle=bundle;
        this.owner=owner;
        this.ownerWindow=ownerWindow;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        // The value is cast to String, so a cell value of another type throws ClassCastException
        // here.
        String fullText=(String)value;
        JLabel textLabel=new JLabel(fullText);
        textLabel.setBackground(table.getSelectionBackground());
        textLabel.setForeground(table.getSelectionForeground());
        textLabel.setOpaque(true);

        JPanel labelPanel=new JPanel(new BorderLayout());
        labelPanel.setBackground(table.getSelectionBackground());
        labelPanel.setForeground(table.getSelectionForeground());
        labelPanel.add(textLabel,BorderLayout.CENTER);

        // verify if a button has to be added to the cell
        Graphics g=table.getGraphics();
        // The width is measured with the font of the table's current graphics, which exists only
        // while the table is displayable.
        Font cellFont=g.getFont();
        g.dispose();
        FontMetrics fontMetrics=table.getFontMetrics(cellFont);
        int textWidth=fontMetrics.stringWidth(fullText);
        // Example: text measuring 180 pixels in a cell 120 pixels wide gets the button, while text
        // that fits is shown as the label alone.
        if (table.getCellRect(row,column,false).width<textWidth)
        {
            // add button to cell
            ShowFullTextAction showFullTextAction=new ShowFullTextAction();

            JPanel cellPanel =new JPanel();
            JButton fullTextButton=new JButton();

            fullTextButton.setText("...");
            fullTextButton.addActionListener(showFullTextAction);
            // The full text travels to ShowFullTextAction as the action command, so the listener
            // needs no reference to the table or the row.
            fullTextButton.setActionCommand(fullText);

            // Override the size of the button
            Dimension buttonSize = new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT);
            fullTextButton.setMinimumSize (buttonSize);
            fullTextButton.setMaximumSize (buttonSize);

            cellPanel.setLayout(new GridBagLayout());
            // An empty box in grid column 0 takes all the extra weight, which pushes the button in
            // column 1 against the east edge with a 2-pixel right inset.
            cellPanel.add(  new Box(BoxLayout.X_AXIS),
                    new GridBagConstraints( 0,  0,
                                1,  1,                // gridx, gridy, gridwidth, gridheight
                                1.0,  1.0,            // weightx, weighty
                                GridBagConstraints.WEST,             // anchor
                                GridBagConstraints.NONE,             // fill
                                new Insets(0, 0, 0, 0),   // insets
                                0,   0)               // padx, pady
            );

            cellPanel.add(  fullTextButton,
                    new GridBagConstraints( 1,  0,
                                1,  1,                // gridx, gridy, gridwidth, gridheight
                                0.0,  0.0,            // weightx, weighty
                                GridBagConstraints.EAST,  // anchor
                                GridBagConstraints.NONE,             // fill
                                new Insets(0, 0, 0, 2),   // insets
                                0,   0)               // padx, pady
            );

            labelPanel.add(cellPanel,BorderLayout.EAST);
            // Transparent so that the label panel's selection background shows around the button.
            cellPanel.setOpaque(false);
        }

        return labelPanel;
    }

    class ShowFullTextAction implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            String fullText=event.getActionCommand();

            // A fresh dialog owned by the owner frame is built on every press.
            dialog=new JDialog(owner);

            JPanel mainPanel=new JPanel();

            JScrollPane fullTextScroll=new JScrollPane();
            JTextArea fullTextArea=new JTextArea(fullText);
            JPanel buttonPanel=new JPanel();

            JButton closeButton=new JButton();

            dialog.getContentPane().setLayout(new BorderLayout(0,0));
            dialog.setSize(DIALOG_WIDTH,DIALOG_HEIGHT);

            mainPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
            dialog.getContentPane().add(BorderLayout.CENTER,mainPanel);
            mainPanel.setBounds(0,0,300,130);

            // mainPanel
            fullTextScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            fullTextScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
            fullTextScroll.setOpaque(true);
            mainPanel.add(fullTextScroll);
            fullTextScroll.setBounds(11,15,278,132);

            // Six rows by thirty columns give the text area its preferred size. Line wrap together
            // with no horizontal scroll bar keeps long lines within that width.
            fullTextArea.setRows(6);
            fullTextArea.setColumns(30);
            fullTextArea.setEditable(false);
            fullTextArea.setEnabled(false);    // grey out
            fullTextArea.setLineWrap(true);
            fullTextScroll.getViewport().add(fullTextArea);
            fullTextArea.setBounds(0,0,275,120);

            // buttonPanel
            buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
            dialog.getContentPane().add(BorderLayout.SOUTH,buttonPanel);
            buttonPanel.setBounds(0,130,300,35);

            // The placeholder text stays only if the key common.button.close is missing, in which
            // case localize prints a warning.
            closeButton.setText(".Close");
            bundle.localize(closeButton, "common.button.close");

            closeButton.addActionListener(new CloseDialogAction());
            buttonPanel.add(closeButton);

            closeButton.setBounds(222,5,73,25);

            // Modality is set before setVisible(true), so that call blocks this listener until the
            // dialog is hidden.
            dialog.setModal(true);
            WindowUtils.decorateDialog(dialog);
            WindowUtils.positionWindow(dialog, ownerWindow, 1);
            dialog.addComponentListener(new WindowUtils.MinimumSizeAdapter(DIALOG_WIDTH, DIALOG_HEIGHT));
            dialog.setVisible(true);
        }
    }

    class CloseDialogAction implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            // Hiding the modal dialog lets the blocked setVisible(true) call in ShowFullTextAction
            // return; the dialog is then disposed.
            dialog.setVisible(false);
            dialog.dispose();
        }
    }

}
