/*
 * Renders a table cell as a panel with the text produced by the default renderer, and adds a small
 * "..." button at the right edge when that text is wider than the cell. The default renderer turns
 * the value into text; colors are then taken from the table according to the selection state.
 * Every call builds a new panel and new components. Like any renderer output, the button is only
 * painted and does not receive clicks.
 */
package com.nokia.wap.gw.admin.gui.common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class EllipsisCellRenderer extends DefaultTableCellRenderer {    
    
    /**
     * Used as both minimum and maximum button size, fixing it at 20x20 pixels.
     */
    private final static int BUTTON_WIDTH = 20;
    private final static int BUTTON_HEIGHT = 20;
    
    public Component getTableCellRendererComponent
        (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            // The superclass configures and returns its own label; only the text it produced is
            // reused.
            JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);      
            String labelText = label.getText();
            JPanel panel = new JPanel(new BorderLayout());
            JLabel realLabel = new JLabel(labelText);
            
            // Opaque, so the label paints the selection or table background behind its text.
            realLabel.setOpaque(true);
            if (isSelected) {
                realLabel.setBackground(table.getSelectionBackground());
                realLabel.setForeground(table.getSelectionForeground());
                panel.setBackground(table.getSelectionBackground());
                panel.setForeground(table.getSelectionForeground());
            } else {
                realLabel.setBackground(table.getBackground());
                realLabel.setForeground(table.getForeground());
                panel.setBackground(table.getBackground());
                panel.setForeground(table.getForeground());
            }
            panel.add(realLabel, BorderLayout.CENTER);

            // Show a "..." button when the text does not fit into the cell
            if (table.getCellRect(row, column, false).width < table.getFontMetrics(table.getFont()).stringWidth(labelText)) {
                // Reached when the cell's width, without intercell spacing, is smaller than the
                // pixel width of the text in the table's font; for example, 95-pixel text in an
                // 80-pixel cell gets the button.
                JPanel buttonPanel = new JPanel();
                JButton button = new JButton();
                button.setText("...");
                Dimension bdim = new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT);
                button.setMinimumSize(bdim);
                button.setMaximumSize(bdim);
                buttonPanel.setLayout(new GridBagLayout());                
                // The empty box at column 0 has weight 1.0 and takes all spare width, which pushes
                // the weight-0 button at column 1 to the right, 2 pixels in from the edge.
                buttonPanel.add
                    (new Box(BoxLayout.X_AXIS), 
                     new GridBagConstraints
                     (0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                      GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                buttonPanel.add                    
                    (button, 
                     new GridBagConstraints
                     (1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                      GridBagConstraints.NONE, new Insets(0, 0, 0, 2), 0, 0));
                panel.add(buttonPanel, BorderLayout.EAST);
                // Transparent, so the panel's selection or table background shows around the
                // button.
                buttonPanel.setOpaque(false);
            }            
            return panel;
    }
}
