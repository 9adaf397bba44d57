/*
 * Renders table column headers as one shared label with a raised bevel border. When enabled, it
 * adds a three-layer grey arrow near the right edge showing the sort direction. The table gets
 * this same component back for every header cell, so the text and flags set on the instance apply
 * to each cell it paints. paintComponent paints the label first, overlays the arrow, and then
 * restores the graphics color.
 */
package com.nokia.wap.gw.admin.gui.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * This class is used to display column headings for tables.
 */
public class SortHeaderRenderer extends JLabel implements TableCellRenderer {
    
    /* --------------- INSTANCE VARIABLES --------------- */
    protected static final Color arrowColor = new Color(188, 188, 188);
    protected Border headerBorder = new BevelBorder(BevelBorder.RAISED);

    boolean hovered;

    boolean borderVisible = true;
    boolean fillVisible = true;
    boolean selected = false;
    boolean sortVisible = false;
    boolean ascending = true;
    
    /* ------------------ CONSTRUCTORS ------------------ */
    /**
     * Creates SortHeaderRenderer component with the specified label text. The
     * label is centered horizontally within its display area.
     * 
     * @param text the text for this label
     */
    public SortHeaderRenderer(String text) {
        setText(text);
        setBorder(headerBorder);
        setOpaque(true);
        setHorizontalAlignment(CENTER);
    }
    
    /**
     * Override paintComponent to add a sort direction arrow.
     * 
     * @param g graphics
     */
    public void paintComponent(Graphics g) {
        // The label paints its background, bevel border and text first, so the arrow drawn
        // afterwards sits on top.
        super.paintComponent(g);
        
        // Save the graphics color
        Color oldColor = g.getColor();
        
        // Arrow x positions are measured back from the right edge, so the arrow follows the header
        // width.
        Dimension size = this.getSize();

        if (this.sortVisible) {
            // ascending draws the downward-pointing arrow, and descending draws the upward one.
            if (ascending) {
                // Draw the downward arrow in light grey
                g.setColor(arrowColor.brighter());
                // Each arrow is three filled triangles of the same shape in light, dark and medium
                // grey, offset 0, 2 and 1 pixels right and down. The medium one is drawn last and
                // covers most of the others, leaving a light edge at top left and a dark edge at
                // bottom right. With a width of 100, the light triangle is (86,4), (95,4),
                // (91,15).
                int x[] = new int[3];
                x[0] = size.width - 14;
                x[1] = size.width - 5;
                x[2] = size.width - 10;
                int y[] = new int[3];
                y[0] = y[1] = 4;
                y[2] = 15;
                g.fillPolygon(x, y, x.length);
                
                // Draw the downward arrow in dark grey
                g.setColor(arrowColor.darker());
                x = new int[3];
                x[0] = size.width - 12;
                x[1] = size.width - 3;
                x[2] = size.width - 8;
                y = new int[3];
                y[0] = y[1] = 6;
                y[2] = 17;
                g.fillPolygon(x, y, x.length);
                
                // Draw the downward arrow in medium grey
                g.setColor(arrowColor);
                x = new int[3];
                x[0] = size.width - 13;
                x[1] = size.width - 4;
                x[2] = size.width - 9;
                y = new int[3];
                y[0] = y[1] = 5;
                y[2] = 16;
                g.fillPolygon(x, y, x.length);
            } else {
                // Draw the upward arrow in light grey
                g.setColor(arrowColor.brighter());
                // The upward arrow has its base at y 15 and its tip at y 4, and sits one pixel
                // further right than the downward arrow.
                int x[] = new int[3];
                x[0] = size.width - 13;
                x[1] = size.width - 4;
                x[2] = size.width - 9;
                int y[] = new int[3];
                y[0] = y[1] = 15;
                y[2] = 4;
                g.fillPolygon(x, y, x.length);
                
                // Draw the upward arrow in dark grey
                g.setColor(arrowColor.darker());
                x = new int[3];
                x[0] = size.width - 11;
                x[1] = size.width - 2;
                x[2] = size.width - 7;
                y = new int[3];
                y[0] = y[1] = 17;
                y[2] = 6;  
                g.fillPolygon(x, y, x.length);
                
                // Draw the upward arrow in medium grey
                g.setColor(arrowColor);
                x = new int[3];
                x[0] = size.width - 12;
                x[1] = size.width - 3;
                x[2] = size.width - 8;
                y = new int[3];
                y[0] = y[1] = 16;
                y[2] = 5;
                g.fillPolygon(x, y, x.length);
            }
        }
        
        // Restore the graphics color
        g.setColor(oldColor);
    } // end paintComponent
    
    /**
     * Set the sorting display arrow visibility.
     * 
     * @param sortVisible true to show the arrow
     */
    public void setSortVisible(boolean sortVisible) {
        // This only stores the flag; the arrow appears or disappears the next time the header is
        // painted.
        this.sortVisible = sortVisible;
    }
    
    /**
     * Set the display direction of the sort arrow.
     * 
     * @param ascending true for a downward-pointing arrow
     */
    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }
    /**
     * @see javax.swing.JComponent#getPreferredSize()
     */
    public Dimension getPreferredSize() {
        // The preferred size is a fixed 22 by 22 whatever the text, and the arrows, which reach y
        // 17, fit inside that height.
        return new Dimension(22, 22);
    } // end getPreferredSize
    
    // ------------------ INTERFACE MEMBERS ------------------
    
    /**
     * Unused parameters and the returned reference are there because this is
     * part of the table cell renderer interface.
     * 
     * @return the renderer component (the receiver)
     */
    public Component getTableCellRendererComponent(JTable list, Object value,
            boolean isSelected, boolean cellHasFocus, int index, int column) {
        // The same instance is returned for every cell and value is ignored, so each header it
        // renders shows this label's own text and arrow state.
        return this;
    }

    /**
     * @param b The selected to set.
     */
    public void setSelected(boolean b) {
        // The value is stored only; painting does not read it.
        selected = b;
    }

    /**
     * @return Returns the selected.
     */
    public boolean isSelected() {
        return selected;
    }
}
