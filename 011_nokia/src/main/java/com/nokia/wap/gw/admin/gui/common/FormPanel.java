/*
 * Builds a titled, read-only form: each row of the given array becomes a label cell and a value
 * cell, with an optional icon cell before them, laid out with GridBagLayout. All constructors
 * funnel into the four-argument one, which also records every row's components in cells so callers
 * can restyle them later through getCell. A filler panel below the last row absorbs spare height.
 */
package com.nokia.wap.gw.admin.gui.common;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/*
 * FormPanel defines a panel used like a form, with rows of
 * 2 or 3 JLabels representing the Icon, Description Label
 * and Value.
 */
 public class FormPanel extends JPanel {

  // ******************************************************************
  // Class Implementation
  // ******************************************************************

  private JComponent[][] cells;
  /**
   * Kept so setFrameBorder can swap the etched line while the title and its font stay.
   */
  TitledBorder titledBorder = null;

  
  /**
   * Empty constructor creates an untitled panel with no rows */
  public FormPanel() {
    this("", null);
  }


  /**
   * Construct and set the panel label */
  public FormPanel(String title) {
    this(title, null, null);
  }


  /**
   * Construction the form panel with panel label and
   * JLabels using the data array in the following format: <p><pre>
   *
   * 	Object[][] pairs = {
	 *   { "Label #1", "Value #1" },
	 *   { "Label #2", "Value #2" },
	 *   { "Label #3", "Value #3" },
	 *   { "Label #4", "Value #4" }
	 * };
   *
   */
  public FormPanel(String title, Object[][] rows) {
    this(title, rows, null);
  }


  /**
   * Constructor with color code table
   */
  public FormPanel(String title, Object[][] rows, Hashtable colorCodes) {
    this(title, rows, colorCodes, null);
  }


  /**
   * Constructor with icon and color code tables
   */
  public FormPanel(String title, Object[][] rows, Hashtable colorCodes, Hashtable labelIcons) {
    // initialize
    cells = new JComponent[rows == null ? 0 : rows.length][3];
    
    titledBorder = new TitledBorder(new EtchedBorder());

    setLayout(null);
    getInsets();
    setSize(423,335);
    titledBorder.setTitleFont(new Font("Dialog", Font.BOLD, 12));      
    titledBorder.setTitle(title);

    setBorder(titledBorder);

    setLayout(new GridBagLayout());

    // add the labels
    int y = 0, x = 0;

    if (rows != null) {
      for (y=0; y < rows.length; y++) {
        // Each row needs at least two entries, each a String or null; any other type fails the
        // cast with ClassCastException.
        String name = (String)rows[y][0];
        String value = (String)rows[y][1];

        if (name != null) {
          JLabel lblLabel = new JLabel();
          JLabel lblValue = new JLabel();
          JLabel lblIcon = new JLabel();
          x = 0;
          
          // -- Set Icon --
          if (labelIcons != null) {
            // The icon is looked up by the label text first, then by the value text.
            Icon icon = (Icon)labelIcons.get(name);
            if (icon == null) {
              icon = (Icon)labelIcons.get(value);
            }
            
            if (icon != null) {
              lblIcon = new JLabel(icon);
              add(lblIcon, 
                     new GridBagConstraints(x, y, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
                                            new Insets(0, 10, 0, 15), 0, 0));
              // A found icon takes column 0 and shifts the label and value one column right, so
              // rows with and without icons use different columns: label at 1 and value at 2,
              // versus 0 and 1.
              x++;
            }
          }
          // ------------------
          lblLabel.setText(name);
          add(lblLabel,
              new GridBagConstraints(x, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                                     new Insets(0, 10, 0, 15), 0, 0));
          x++;

          lblValue.setText(value);
          // Only the value cell has horizontal weight 1.0, so it takes any extra width.
          add(lblValue,
              new GridBagConstraints(x, y, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                                     new Insets(0, 5, 0, 0), 0, 0));

          // -- Set Color --
          if (colorCodes != null) {
            if (colorCodes.get(name) != null) {
              lblLabel.setForeground((Color)colorCodes.get(name));
              lblValue.setForeground((Color)colorCodes.get(name));
            }

            // Checked after the name colour, so a colour keyed by the value wins for both labels
            // when both keys are present.
            if (colorCodes.get(value) != null) {
              lblValue.setForeground((Color)colorCodes.get(value));
              lblLabel.setForeground((Color)colorCodes.get(value));
            }              
          }

          // store
          cells[y][0] = lblIcon;
          // Column 0 holds the icon label or, when no icon was found, an empty JLabel that was
          // never added to the panel. Rows with a null name keep all three entries null.
          cells[y][1] = lblLabel;
          cells[y][2] = lblValue;
        }
      }
    }
    
    // After the loop y equals the row count, or 0 when rows is null, so the filler sits just below
    // the last row. Its weights of 1.0 absorb the spare space and keep the rows at the top.
    JPanel emptyPanel = new JPanel();
    emptyPanel.setOpaque(false);
    add(emptyPanel,
        new GridBagConstraints(1, y, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                               new Insets(0, 5, 5, 0), 0, 0));
  }


  /**
   * Method to get information about a cell.  You may
   * edit the label or icon properties.
   */
  public JComponent getCell(int row, int col) {

    // With zero rows, row >= cells.length holds for any non-negative row, so the expression
    // returns null before cells[0] is read from the empty array.
    if (row < 0 || row >= cells.length || col < 0 || col >= cells[0].length)
      return null;
    else
      return (cells[row][col]);

  }


  public void setFrameBorder(Border border) {
    titledBorder.setBorder(border);
  }


}
